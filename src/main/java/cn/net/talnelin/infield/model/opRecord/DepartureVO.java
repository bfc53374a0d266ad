/*
 * Holds one vehicle departure record as mutable fields set through setters, with no getters or
 * equals. It carries a subset of the sealing record's fields: counts, next org, otFlag, trace
 * status, check results and fee flag. Every field is independent and may be left unset.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 发车记录 (mty 0100, op 140); the waybill number is the vehicle tag.
 */
public class DepartureVO extends BaseOpRecord {

    private String waybillNo;
    private int opCode;
    private String expType;
    /**
     * A primitive int, so pkgQty stays 0 unless set.
     */
    private int pkgQty;
    private String nextOrgCode;
    /** 加车标志 */
    private String otFlag;
    /**
     * traceStatus is a free String with no fixed set of values in this class.
     */
    private String traceStatus;
    /**
     * expCheckResults accepts any Object elements; this class only holds the array.
     */
    private Object[] expCheckResults;
    /**
     * feeFlag is stored as given with no default, so it is null until set.
     */
    private String feeFlag;
    private String orgCode;
    private String auxOpCode;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    private String createTime;

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public void setPkgQty(int pkgQty) {
        this.pkgQty = pkgQty;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    public void setOtFlag(String otFlag) {
        this.otFlag = otFlag;
    }

    public void setTraceStatus(String traceStatus) {
        this.traceStatus = traceStatus;
    }

    /**
     * Keeps the caller's array itself, not a copy, so edits to it after the call change this
     * record too; null is stored as given.
     */
    public void setExpCheckResults(Object[] expCheckResults) {
        this.expCheckResults = expCheckResults;
    }

    public void setFeeFlag(String feeFlag) {
        this.feeFlag = feeFlag;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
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
