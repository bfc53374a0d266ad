/*
 * Holds the fields of one unload-goods operation record on top of BaseOpRecord. The fields cover
 * organisation codes, creator and modifier details, package size, weights, route and vehicle data,
 * and upload state, each with a plain getter and setter. Record identity depends only on the
 * waybill number: equals and hashCode ignore every other field. A new instance starts with type
 * "0", deviceType "PDA", destationNo "" and numeric fields at zero, while every other String field
 * starts as null.
 */
package cn.net.talnelin.infield.model.opRecord;

public class UnloadGoodsVO extends BaseOpRecord {

    /**
     * Defaults to "0"; getType returns this value until setType replaces it.
     */
    private String type = "0";
    /**
     * Public op-code constants; nothing in this class assigns them to opCode, which starts at 0
     * and so matches none of them until a caller sets it.
     */
    public static final int OP_CODE_ADD = 177;
    public static final int OP_CODE_CHECK = 170;
    public static final int OP_CODE_DELETE = 172;

    private String auxOpCode;
    private String auxRouteCode;
    private String containerNo;//集包号
    private String createOrgCode;
    private String createTerminal;
    /**
     * Create and modify times are kept as plain strings, so this class neither parses nor checks
     * their format.
     */
    private String createTime;
    private String createUserCode;
    private String createUserName;
    private String desOrgCode;

    /**
     * Starts as "PDA", so a record built without calling setDeviceType still carries a device
     * type.
     */
    private String deviceType = "PDA";
    private String effectiveTypeCode;
    private String expressContentCode;
    private String expType;//快件类型
    /**
     * The fee amount is text; no numeric parsing or range check happens here.
     */
    private String feeAmt;
    private String feeFlag;
    private String frequencyNo;
    private String getStatus;
    private String id;
    private double inputWeight = 0.00;//输入的重量
    private String ioType;//出入检标示
    private String line;// 录入线路

    private String lineNo;
    private String modifyOrgCode;
    private String modifyTerminal;
    private String modifyTime;
    private String modifyUserCode;
    private String modifyUserName;
    private String needArrTruck;
    private String nextOrgCode;
    /**
     * Zero until setOpCode is called, which lets a reader tell an unset code apart from the three
     * constants above.
     */
    private int opCode = 0;
    private String optArea;
    private String orgCode;
    /**
     * Package dimensions, quantity and all weights default to zero; volumeWeight is stored as
     * given and is not computed from these dimensions anywhere in this class.
     */
    private double pkgHeight = 0.00;
    private double pkgLength = 0.00;
    private int pkgQty = 0;
    private double pkgWidth = 0.00;
    private String pdaNo;// PDA编号
    private String previousOrgCode;
    private String refId;
    private String remark;
    private String resMessage;

    /**
     * Unlike auxRouteCode, which is a String, routeCode is an int and defaults to 0.
     */
    private int routeCode = 0;

    private String sourceOrgCode;
    private String status;
    private String transferStatus;
    private String transportTypeCode;

    private String uploadStatu;

    private String uploadTime;

    private String vehiclePlateNo;

    private double volumeWeight = 0.00;
    
    private String waybillNo;
    
    private String repairCode;

    
    private double weighWeight = 0.00;//称重机重量
    /**
     * Starts as an empty string rather than null; its accessors are spelled DeStationNo, so tools
     * that derive property names from getters see deStationNo, not the field name.
     */
    private String destationNo = "";

    /**
     * Returns "" on a fresh record and returns null only if null was passed to the setter.
     */
    public String getDeStationNo() {
        return destationNo;
    }

    public void setDeStationNo(String destationNo) {
        this.destationNo = destationNo;
    }

    public String getAuxOpCode() {
        return auxOpCode;
    }

    public String getAuxRouteCode() {
        return auxRouteCode;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public String getCreateOrgCode() {
        return createOrgCode;
    }

    public String getCreateTerminal() {
        return createTerminal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserCode() {
        return createUserCode;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getDesOrgCode() {
        return desOrgCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEffectiveTypeCode() {
        return effectiveTypeCode;
    }

    public String getExpressContentCode() {
        return expressContentCode;
    }

    public String getExpType() {
        return expType;
    }

    public String getFeeAmt() {
        return feeAmt;
    }

    public String getFeeFlag() {
        return feeFlag;
    }

    public String getFrequencyNo() {
        return frequencyNo;
    }

    public String getGetStatus() {
        return getStatus;
    }

    public String getId() {
        return id;
    }

    public double getInputWeight() {
        return inputWeight;
    }

    public String getIoType() {
        return ioType;
    }

    public String getLineNo() {
        return lineNo;
    }

    public String getModifyOrgCode() {
        return modifyOrgCode;
    }

    public String getModifyTerminal() {
        return modifyTerminal;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getModifyUserCode() {
        return modifyUserCode;
    }

    public String getModifyUserName() {
        return modifyUserName;
    }

    public String getNeedArrTruck() {
        return needArrTruck;
    }

    public String getNextOrgCode() {
        return nextOrgCode;
    }

    public int getOpCode() {
        return opCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public double getPkgHeight() {
        return pkgHeight;
    }

    public double getPkgLength() {
        return pkgLength;
    }

    public int getPkgQty() {
        return pkgQty;
    }

    public double getPkgWidth() {
        return pkgWidth;
    }

    public String getPreviousOrgCode() {
        return previousOrgCode;
    }

    public String getRefId() {
        return refId;
    }

    public String getRemark() {
        return remark;
    }

    public String getResMessage() {
        return resMessage;
    }

    public int getRouteCode() {
        return routeCode;
    }

    public String getSourceOrgCode() {
        return sourceOrgCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public String getTransportTypeCode() {
        return transportTypeCode;
    }

    public String getUploadStatu() {
        return uploadStatu;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getVehiclePlateNo() {
        return vehiclePlateNo;
    }

    public double getVolumeWeight() {
        return volumeWeight;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public double getWeighWeight() {
        return weighWeight;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
    }

    public void setAuxRouteCode(String auxRouteCode) {
        this.auxRouteCode = auxRouteCode;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public void setCreateOrgCode(String createOrgCode) {
        this.createOrgCode = createOrgCode;
    }

    public void setCreateTerminal(String createTerminal) {
        this.createTerminal = createTerminal;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserCode(String createUserCode) {
        this.createUserCode = createUserCode;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setDesOrgCode(String desOrgCode) {
        this.desOrgCode = desOrgCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEffectiveTypeCode(String effectiveTypeCode) {
        this.effectiveTypeCode = effectiveTypeCode;
    }

    public void setExpressContentCode(String expressContentCode) {
        this.expressContentCode = expressContentCode;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public void setFeeAmt(String feeAmt) {
        this.feeAmt = feeAmt;
    }

    public void setFeeFlag(String feeFlag) {
        this.feeFlag = feeFlag;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputWeight(double inputWeight) {
        this.inputWeight = inputWeight;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public void setModifyOrgCode(String modifyOrgCode) {
        this.modifyOrgCode = modifyOrgCode;
    }

    public void setModifyTerminal(String modifyTerminal) {
        this.modifyTerminal = modifyTerminal;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setModifyUserCode(String modifyUserCode) {
        this.modifyUserCode = modifyUserCode;
    }

    public void setModifyUserName(String modifyUserName) {
        this.modifyUserName = modifyUserName;
    }

    public void setNeedArrTruck(String needArrTruck) {
        this.needArrTruck = needArrTruck;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setPkgHeight(double pkgHeight) {
        this.pkgHeight = pkgHeight;
    }

    public void setPkgLength(double pkgLength) {
        this.pkgLength = pkgLength;
    }

    public void setPkgQty(int pkgQty) {
        this.pkgQty = pkgQty;
    }

    public void setPkgWidth(double pkgWidth) {
        this.pkgWidth = pkgWidth;
    }

    public void setPreviousOrgCode(String previousOrgCode) {
        this.previousOrgCode = previousOrgCode;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResMessage(String resMessage) {
        this.resMessage = resMessage;
    }

    public void setRouteCode(int routeCode) {
        this.routeCode = routeCode;
    }

    public void setSourceOrgCode(String sourceOrgCode) {
        this.sourceOrgCode = sourceOrgCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public void setTransportTypeCode(String transportTypeCode) {
        this.transportTypeCode = transportTypeCode;
    }

    public void setUploadStatu(String uploadStatu) {
        this.uploadStatu = uploadStatu;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setVehiclePlateNo(String vehiclePlateNo) {
        this.vehiclePlateNo = vehiclePlateNo;
    }

    public void setVolumeWeight(double volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setWeighWeight(double weighWeight) {
        this.weighWeight = weighWeight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getRepairCode() {
        return repairCode;
    }

    public void setRepairCode(String repairCode) {
        this.repairCode = repairCode;
    }

    public String getPdaNo() { return pdaNo; }

    public void setPdaNo(String pdaNo) {
        this.pdaNo = pdaNo;
    }

    public String getOptArea() {
        return optArea;
    }

    public void setOptArea(String optArea) {
        this.optArea = optArea;
    }

    /**
     * Two records are equal when both waybill numbers are null or when both are non-null and equal
     * strings. Lists therefore use this test in contains and remove, and records sharing a waybill
     * number are treated as the same record.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also accepts subclasses of UnloadGoodsVO, so a subclass instance
        // with the same waybill number compares equal.
        if (o == null || !(o instanceof UnloadGoodsVO)) {
            return false;
        }
        UnloadGoodsVO p = (UnloadGoodsVO) o;
        // Two records that both lack a waybill number count as equal, whatever their other fields
        // hold.
        if (waybillNo == null && p.getWaybillNo() == null) {
            return true;
        } else if (waybillNo != null && p.getWaybillNo() != null) {
            // Only the waybill string is compared, so records with waybillNo "W1" but different
            // weights or org codes are still equal.
            return waybillNo.equals(p.getWaybillNo());
        }
        // Reached when exactly one side has a null waybill number.
        return false;
    }

    @Override
    public int hashCode() {
        // Equal non-null waybill numbers give equal hash codes, which keeps hashing in line with
        // equals for records that have a waybill.
        if (waybillNo != null) {
            return waybillNo.hashCode();
        } else {
            // With no waybill number, the hash comes from BaseOpRecord's hashCode instead of the
            // waybill string.
            return super.hashCode();
        }
    }

}
