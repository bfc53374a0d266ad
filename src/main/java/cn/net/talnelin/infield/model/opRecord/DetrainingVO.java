/*
 * Holds the fields of one unloading operation record as a mutable bean on top of BaseOpRecord,
 * with a getter and setter pair that reads or writes each field directly and never checks the
 * value passed in. The no-argument constructor zeroes the sizes, weights, fee and route code and
 * sets operation code 161, while field initialisers preset the truck-arrival flag to "0" and the
 * device type to "PDA". Identity is the waybill number alone: equals compares it ignoring letter
 * case, and hashCode folds each character's case the same way so that records equal under equals
 * get the same hash.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 说明：卸车model
 */
public class DetrainingVO extends BaseOpRecord {

    /**
     * Stored as given; nothing in this class derives it from the package length, width and height
     * fields, so it stays at 0 unless a caller sets it.
     */
    private double volumeWeight;// 体积重量
    private String createUserName;// 创建人
    private double pkgHeight;// 高
    private String getStatus;// 收发件标志
    private String vehiclePlateNo;// 车牌号码
    private String waybillNo;// 运单号
    private String nextOrgCode;// 下一站
    /**
     * Not assigned by the constructor, so a new record starts with 0 packages until setPkgQty is
     * called.
     */
    private int pkgQty;// 包裹数
    private String desOrgCode;
    /**
     * Holds whatever array the caller passes to the setter, and the getter hands back that same
     * array, so changes made through either reference show up on this record.
     */
    private Object[] expCheckResults;
    private String expType;// 产品类型
    private int feeAmt;// 费用合计
    private String orgCode;
    /**
     * Zeroed by the constructor and kept apart from the String auxRouteCode; no method here
     * relates the two.
     */
    private int routeCode;// 路由标志
    private String effectiveTypeCode;
    private String opOrgType;//操作网点类型
    private String previousOrgCode;// 上一站
    /**
     * weighWeight, volumeWeight and inputWeight are three independent values; no method in this
     * class compares them or picks one over another.
     */
    private double weighWeight;// 重量
    /**
     * Set to 161 by the constructor rather than by this declaration; setOpCode may replace it with
     * any int.
     */
    private int opCode;// 操作编码
    private String id;// 操作ID（扫描的Code）
    private double pkgWidth;// 宽
    private String modifyTerminal;
    private String modifyUserName;
    private String refId;
    private String ioType;
    private String createTerminal;
    private String remark;// 备注
    private String lineNo;
    private double pkgLength;// 长
    private String feeFlag;
    private String transportTypeCode;
    private String status;// 状态
    private String expressContentCode;// 结算类型
    private String modifyOrgCode;
    private String billSourceOrgCode;//始发网点
    private String sourceOrgCode;
    private String auxRouteCode;
    private String inOutFlag;
    private String createOrgCode;
    private String modifyUserCode;
    private String auxOpCode;
    private String traceStatus;
    private String createUserCode;
    private String containerNo;
    /**
     * The time fields are plain strings with no parsing or format check, so whatever format the
     * caller supplies is stored unchanged.
     */
    private String outTime;//发出时间
    private String modifyTime;//修改时间
    private String createTime;//创建时间
    private String frequencyNo;//版次号
    /**
     * Preset to the string "0", so a record built with the no-argument constructor reports "0"
     * until setNeedArrTruck overwrites it.
     */
    private String needArrTruck = "0";// 是否需要到车
    private String transferStatus;
    /**
     * Every new record starts as "PDA"; setDeviceType replaces it with any value, including null.
     */
    private String deviceType = "PDA";
    private String uploadStatu;// 上传状态
    private String resMessage;// 错误信息
    private String lineFrequencyNo;// 运单信息表中的frequencyNo,区别于frequencyNo
    private double inputWeight;//录入重量
    private String uploadTime;//上传时间

    /**
     * The explicit zero assignments repeat Java's default for numeric fields, so setting opCode is
     * the only effect beyond the defaults; pkgQty and inputWeight also start at 0 without being
     * named here.
     */
    public DetrainingVO() {
        this.pkgHeight = 0;
        this.pkgLength = 0;
        this.pkgWidth = 0;
        this.routeCode = 0;
        this.feeAmt = 0;
        this.volumeWeight = 0;
        this.weighWeight = 0;
        // 161 is the starting operation code for records made this way; callers that need another
        // code change it afterwards through setOpCode.
        this.opCode = 161;
    }

    public String getAuxOpCode() {
        return auxOpCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
    }

    public String getAuxRouteCode() {
        return auxRouteCode;
    }

    public void setAuxRouteCode(String auxRouteCode) {
        this.auxRouteCode = auxRouteCode;
    }

    public String getBillSourceOrgCode() {
        return billSourceOrgCode;
    }

    public void setBillSourceOrgCode(String billSourceOrgCode) {
        this.billSourceOrgCode = billSourceOrgCode;
    }


    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getCreateOrgCode() {
        return createOrgCode;
    }

    public void setCreateOrgCode(String createOrgCode) {
        this.createOrgCode = createOrgCode;
    }

    public String getCreateTerminal() {
        return createTerminal;
    }

    public void setCreateTerminal(String createTerminal) {
        this.createTerminal = createTerminal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserCode() {
        return createUserCode;
    }

    public void setCreateUserCode(String createUserCode) {
        this.createUserCode = createUserCode;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getDesOrgCode() {
        return desOrgCode;
    }

    public void setDesOrgCode(String desOrgCode) {
        this.desOrgCode = desOrgCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEffectiveTypeCode() {
        return effectiveTypeCode;
    }

    public void setEffectiveTypeCode(String effectiveTypeCode) {
        this.effectiveTypeCode = effectiveTypeCode;
    }

    /**
     * The stored array itself is returned, not a copy.
     */
    public Object[] getExpCheckResults() {
        return expCheckResults;
    }

    /**
     * Keeps the caller's array reference without copying, so later writes to that array change
     * this record's check results.
     */
    public void setExpCheckResults(Object[] expCheckResults) {
        this.expCheckResults = expCheckResults;
    }

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public String getExpressContentCode() {
        return expressContentCode;
    }

    public void setExpressContentCode(String expressContentCode) {
        this.expressContentCode = expressContentCode;
    }

    public int getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(int feeAmt) {
        this.feeAmt = feeAmt;
    }

    public String getFeeFlag() {
        return feeFlag;
    }

    public void setFeeFlag(String feeFlag) {
        this.feeFlag = feeFlag;
    }

    public String getFrequencyNo() {
        return frequencyNo;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInOutFlag() {
        return inOutFlag;
    }

    public void setInOutFlag(String inOutFlag) {
        this.inOutFlag = inOutFlag;
    }

    public double getInputWeight() {
        return inputWeight;
    }

    public void setInputWeight(double inputWeight) {
        this.inputWeight = inputWeight;
    }

    public String getIoType() {
        return ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public String getLineFrequencyNo() {
        return lineFrequencyNo;
    }

    public void setLineFrequencyNo(String lineFrequencyNo) {
        this.lineFrequencyNo = lineFrequencyNo;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getModifyOrgCode() {
        return modifyOrgCode;
    }

    public void setModifyOrgCode(String modifyOrgCode) {
        this.modifyOrgCode = modifyOrgCode;
    }

    public String getModifyTerminal() {
        return modifyTerminal;
    }

    public void setModifyTerminal(String modifyTerminal) {
        this.modifyTerminal = modifyTerminal;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyUserCode() {
        return modifyUserCode;
    }

    public void setModifyUserCode(String modifyUserCode) {
        this.modifyUserCode = modifyUserCode;
    }

    public String getModifyUserName() {
        return modifyUserName;
    }

    public void setModifyUserName(String modifyUserName) {
        this.modifyUserName = modifyUserName;
    }

    public String getNextOrgCode() {
        return nextOrgCode;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    public int getOpCode() {
        return opCode;
    }

    /**
     * Overwrites the 161 set by the constructor; no range check is applied.
     */
    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getOpOrgType() {
        return opOrgType;
    }

    public void setOpOrgType(String opOrgType) {
        this.opOrgType = opOrgType;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public double getPkgHeight() {
        return pkgHeight;
    }

    public void setPkgHeight(double pkgHeight) {
        this.pkgHeight = pkgHeight;
    }

    public double getPkgLength() {
        return pkgLength;
    }

    public void setPkgLength(double pkgLength) {
        this.pkgLength = pkgLength;
    }

    public int getPkgQty() {
        return pkgQty;
    }

    public void setPkgQty(int pkgQty) {
        this.pkgQty = pkgQty;
    }

    public double getPkgWidth() {
        return pkgWidth;
    }

    public void setPkgWidth(double pkgWidth) {
        this.pkgWidth = pkgWidth;
    }

    public String getPreviousOrgCode() {
        return previousOrgCode;
    }

    public void setPreviousOrgCode(String previousOrgCode) {
        this.previousOrgCode = previousOrgCode;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(int routeCode) {
        this.routeCode = routeCode;
    }

    public String getSourceOrgCode() {
        return sourceOrgCode;
    }

    public void setSourceOrgCode(String sourceOrgCode) {
        this.sourceOrgCode = sourceOrgCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTraceStatus() {
        return traceStatus;
    }

    public void setTraceStatus(String traceStatus) {
        this.traceStatus = traceStatus;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public String getTransportTypeCode() {
        return transportTypeCode;
    }

    public void setTransportTypeCode(String transportTypeCode) {
        this.transportTypeCode = transportTypeCode;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getVehiclePlateNo() {
        return vehiclePlateNo;
    }

    public void setVehiclePlateNo(String vehiclePlateNo) {
        this.vehiclePlateNo = vehiclePlateNo;
    }

    public double getVolumeWeight() {
        return volumeWeight;
    }

    public void setVolumeWeight(double volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public double getWeighWeight() {
        return weighWeight;
    }

    public void setWeighWeight(double weighWeight) {
        this.weighWeight = weighWeight;
    }

    /**
     * The property name follows the field spelling, so bean-based tools see it as "uploadStatu".
     */
    public String getUploadStatu() {
        return uploadStatu;
    }

    public void setUploadStatu(String uploadStatu) {
        this.uploadStatu = uploadStatu;
    }

    /**
     * Accessor for the field named getStatus, so JavaBeans introspection derives the property name
     * "getStatus" from getGetStatus.
     */
    public String getGetStatus() {
        return getStatus;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public String getResMessage() {
        return resMessage;
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }

    /**
     * Returns "0" on a fresh record because of the field initialiser.
     */
    public String getNeedArrTruck() {
        return needArrTruck;
    }

    public void setNeedArrTruck(String needArrTruck) {
        this.needArrTruck = needArrTruck;
    }

    /**
     * Two records are equal when this record's waybill number is non-null and matches the other's
     * ignoring case, so "ab1" equals "AB1"; opCode, vehiclePlateNo and every other field play no
     * part. A record whose waybill number is null is equal to no record, and any object that is
     * not a DetrainingVO gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof DetrainingVO) {
            DetrainingVO od = (DetrainingVO) o;
            // equalsIgnoreCase returns false when the other record's waybill number is null, so no
            // separate null check on od is needed here.
            if (this.waybillNo != null && this.waybillNo.equalsIgnoreCase(od.getWaybillNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This hashes the waybill number with each character case-folded, matching equals. When no
     * waybill number is set, it falls back to the superclass hash.
     */
    @Override
    public int hashCode() {
        if (this.waybillNo != null) {
            int h = 0;
            for (int i = 0; i < waybillNo.length(); i++) {
                // Upper-casing then lower-casing each character mirrors the per-character checks
                // equalsIgnoreCase makes, so strings it treats as equal hash alike; for "ab1" and
                // "AB1" both run h = 97, then 31*97+98 = 3105, then 31*3105+49 = 96304.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(waybillNo.charAt(i)));
            }
            return h;
        }
        return super.hashCode();
    }

}
