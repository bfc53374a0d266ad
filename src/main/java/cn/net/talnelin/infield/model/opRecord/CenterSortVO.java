/*
 * Holds one center sorting scan as mutable fields set through setters, with no getters or equality
 * rules. opCode starts at a fixed default instead of 0, so a record is usable for sending even
 * when the screen sets only the waybill, remark, frequency and next-org fields.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 中心分拣记录 (mty 0140).
 */
public class CenterSortVO extends BaseOpRecord {

    /**
     * Each record names a single waybill; no equals is defined, so two records for the same number
     * are still distinct objects.
     */
    private String waybillNo;
    /**
     * The input screen never sets opCode, so every record carries 128, the code its delete tab
     * sends.
     */
    private int opCode = 128;
    /**
     * expType is a String with no default, so it stays null until setExpType is called.
     */
    private String expType;
    private String remark;
    private String frequencyNo;
    /**
     * nextOrgCode is stored as given; nothing here checks it against orgCode.
     */
    private String nextOrgCode;
    private String orgCode;
    private String auxOpCode;
    private String deviceType;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    private String createTime;

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    /**
     * Calling this replaces the 128 start value; a record built without the call keeps 128.
     */
    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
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
        // createTime is stored as raw text with no parsing or format check.
        this.createTime = createTime;
    }
}
