/*
 * Request body for difference details. The caller sets the container number, unloading org code
 * and user code, while untruckType starts as "detail".
 */
package cn.net.talnelin.infield.ui.online.unLoad.diff;

public class DiffDetailRequest {
    private String containerNo;

    private String downOrgCode;

    private String userCode;

    /**
     * This field has no getter or setter, so the code here never changes it from "detail".
     */
    private String untruckType = "detail";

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
}
