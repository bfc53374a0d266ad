/*
 * Builds one online unpacking request over BaseOpRecord. Callers set the waybill, container,
 * weight, route and creator fields, and only destationNo can be read back. Beyond the fields the
 * uncaging record has, it carries an operating area and that station number.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 拆包记录 (mty 0140): op 180 checks the package, op 181 takes an item out of it.
 */
public class UnpackageVO extends BaseOpRecord {

    private String waybillNo;
    private String containerNo;
    /**
     * A primitive int, so an unset value is 0 and matches neither operation in the class comment.
     */
    private int opCode;
    private String expType;
    /**
     * Defaults to 0 when the count is not set.
     */
    private int pkgQty;
    private String remark;
    private String expressContentCode;
    private String ioType;
    private String feeFlag;
    private String frequencyNo;
    private String effectiveTypeCode;
    /**
     * The three org codes are independent strings; nothing here checks their order or that they
     * differ.
     */
    private String sourceOrgCode;
    private String previousOrgCode;
    private String nextOrgCode;
    /**
     * Both weights are doubles that stay 0.0 unless set.
     */
    private double weighWeight;
    private double inputWeight;
    /**
     * The operating area as text. It is set only and has no getter.
     */
    private String optArea;
    /**
     * Read from the reply; the accessor is spelled DeStationNo, as in UnloadGoodsVO.
     */
    private String destationNo;
    private String orgCode;
    /**
     * Kept as a String, apart from the int opCode.
     */
    private String auxOpCode;
    private String deviceType;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    /**
     * Plain text, not parsed here.
     */
    private String createTime;

    /**
     * All setters just assign and none validates its argument, so null or empty values pass
     * straight through.
     */
    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExpressContentCode(String expressContentCode) {
        this.expressContentCode = expressContentCode;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public void setFeeFlag(String feeFlag) {
        this.feeFlag = feeFlag;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public void setEffectiveTypeCode(String effectiveTypeCode) {
        this.effectiveTypeCode = effectiveTypeCode;
    }

    public void setSourceOrgCode(String sourceOrgCode) {
        this.sourceOrgCode = sourceOrgCode;
    }

    public void setPreviousOrgCode(String previousOrgCode) {
        this.previousOrgCode = previousOrgCode;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    public void setWeighWeight(double weighWeight) {
        this.weighWeight = weighWeight;
    }

    public void setInputWeight(double inputWeight) {
        this.inputWeight = inputWeight;
    }

    public void setOptArea(String optArea) {
        this.optArea = optArea;
    }

    /**
     * The class has no setter for this field, so this returns null on a record built only through
     * setters, and callers must handle that.
     */
    public String getDeStationNo() {
        return destationNo;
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
