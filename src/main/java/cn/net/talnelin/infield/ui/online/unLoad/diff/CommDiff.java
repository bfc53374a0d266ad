/*
 * Carries the data for a difference query: container number, unloading org code, user code, an
 * unload type and the DiffResponse that came back. All five fields are plain get/set pairs with no
 * checks, so any of them may be null.
 */
package cn.net.talnelin.infield.ui.online.unLoad.diff;

public class CommDiff {
    private String containerNo;

    private String downOrgCode;

    private String userCode;

    private String untruckType;

    /**
     * Holds a whole DiffResponse, the same type UnloadGoodsMain keeps in dff.
     */
    private DiffResponse untruckData;

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getDownOrgCode() {
        return downOrgCode;
    }

    public void setDownOrgCode(String downOrgCode) {
        this.downOrgCode = downOrgCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUntruckType() {
        return untruckType;
    }

    public void setUntruckType(String untruckType) {
        this.untruckType = untruckType;
    }

    public DiffResponse getUntruckData() {
        return untruckData;
    }

    public void setUntruckData(DiffResponse serverData) {
        this.untruckData = serverData;
    }
}
