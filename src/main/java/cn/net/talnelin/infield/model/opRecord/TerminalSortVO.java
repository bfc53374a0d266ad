/*
 * Holds one terminal-sort query as a bean on top of BaseOpRecord. The caller fills the waybill,
 * operation and creator fields through setters, and the answer comes back on the same type, read
 * through the three getters. Fields that have only a setter are never read by the code shown here.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 末端分拣查询 (mty 0280, op 280). The reply fills snNo, orgCode and remark (the org name).
 */
public class TerminalSortVO extends BaseOpRecord {

    /**
     * The query key. It has no getter, so the reply's copy of it is not read through this class.
     */
    private String waybillNo;
    /** 分拣号 */
    private String snNo;
    /**
     * A primitive int, so a record whose setter was never called carries 0, not null.
     */
    private int opCode;
    private String expType;
    private String remark;
    private String orgCode;
    /**
     * Held as a String, unlike the int opCode.
     */
    private String auxOpCode;
    private String deviceType;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    /**
     * A plain String; this class does no date parsing or formatting.
     */
    private String createTime;

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getSnNo() {
        return snNo;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setCreateTerminal(String createTerminal) {
        this.createTerminal = createTerminal;
    }

    public void setCreateOrgCode(String createOrgCode) {
        this.createOrgCode = createOrgCode;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setCreateUserCode(String createUserCode) {
        this.createUserCode = createUserCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
