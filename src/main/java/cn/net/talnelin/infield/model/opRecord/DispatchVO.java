/*
 * Holds one dispatch record as plain fields. Callers fill it through the setters and then pass the
 * object on; only the waybill number and the creation time can be read back from this class.
 * Nothing is checked or derived, and each setter stores its argument exactly as given.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 派件记录 (mty 0160, op 710).
 */
public class DispatchVO extends BaseOpRecord {

    private String waybillNo;
    /**
     * This is a primitive int, so a record whose code is never set carries 0 rather than an absent
     * value.
     */
    private int opCode;
    private String expType;
    private int pkgQty;
    private String empCode;
    private String empName;
    private String frequencyNo;
    /** 子段码 (three digits) */
    private String containerNo;
    private String inOutDiff;
    private String remark;
    /**
     * Like opCode, an unset routeCode stays 0, which cannot be told apart from an explicit route
     * of 0.
     */
    private int routeCode;
    /**
     * The class keeps two separate weights. Neither is computed from the other or from pkgQty, and
     * each stays 0.0 if its setter is never called.
     */
    private double volumeWeight;
    private double weighWeight;
    private String orgCode;
    private String auxOpCode;
    private String deviceType;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    /**
     * The time is kept as text in whatever format the caller supplies; the class neither parses
     * nor checks it.
     */
    private String createTime;

    /**
     * This is one of only two getters. equals is not overridden, so two records for the same
     * waybill remain distinct entries in any collection.
     */
    public String getWaybillNo() {
        return waybillNo;
    }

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

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public void setInOutDiff(String inOutDiff) {
        this.inOutDiff = inOutDiff;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRouteCode(int routeCode) {
        this.routeCode = routeCode;
    }

    public void setVolumeWeight(double volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    public void setWeighWeight(double weighWeight) {
        this.weighWeight = weighWeight;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
