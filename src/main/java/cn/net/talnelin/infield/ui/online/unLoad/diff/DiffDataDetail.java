/*
 * Holds one difference entry as string fields with plain get/set pairs and no checks. In this
 * code, DiffConfAdapter reads waybillNo as the row text and expStatus to choose the row icon.
 */
package cn.net.talnelin.infield.ui.online.unLoad.diff;

public class DiffDataDetail {

    private String downOrgName;

    private String expStatusDesc;

    private String expType;

    private String id;


    private String sysNo;

    private String upOrgName;

    /**
     * Shown as the text of each row in the difference list.
     */
    private String waybillNo;

    /**
     * DiffConfAdapter compares this with "notArriving": that value selects the ic_icon_litter
     * icon, and any other value selects ic_icon_more.
     */
    private String expStatus;

    public String getDownOrgName() {
        return downOrgName;
    }

    public void setDownOrgName(String downOrgName) {
        this.downOrgName = downOrgName;
    }

    public String getExpStatusDesc() {
        return expStatusDesc;
    }

    public void setExpStatusDesc(String expStatusDesc) {
        this.expStatusDesc = expStatusDesc;
    }

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public String getUpOrgName() {
        return upOrgName;
    }

    public void setUpOrgName(String upOrgName) {
        this.upOrgName = upOrgName;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getExpStatus() {
        return expStatus;
    }

    public void setExpStatus(String expStatus) {
        this.expStatus = expStatus;
    }
}
