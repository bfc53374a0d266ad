/*
 * Holds one operation record as a mutable bean whose fields are written and read only through
 * plain setters and getters, with no validation, conversion or checks between fields. Identity
 * rests on the waybill number alone: equals and hashCode compare and hash only waybillNo, so
 * hash-based collections treat two records for the same waybill as one item whatever their
 * weights, codes or times hold. State inherited from HandoverOpRecord is never consulted by either
 * method. The three int constants are declared here but not read by any code in this class.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * A new instance starts with null strings, zeroed numbers and deviceType set to PDA, and keeps
 * that state until a caller runs the setters. No order of setter calls is required.
 */
public class ClearanceUnloadVO extends HandoverOpRecord{
    
    /**
     * No method here reads these constants, and opCode starts at 0 rather than at any of them, so
     * a caller that needs one of these codes must pass it to setOpCode itself.
     */
    public static final int OP_CODE_CHECK = 570;
    
    public static final int OP_CODE_ADD = 571;
    public static final int OP_CODE_DELETE = 571;

    /**
     * String fields default to null. Codes, times and the fee amount are stored as raw text that
     * is never parsed, so their format is up to whoever fills them.
     */
    private String auxOpCode;
    private String auxRouteCode; 
    private String containerNo;
    private String createOrgCode;
    private String createTerminal;
    private String createTime;
    private String createUserCode;
    private String createUserName;
    private String desOrgCode;
    private String effectiveTypeCode;
    private String expType;
    private String expressContentCode;
    private String feeAmt;
    private String feeFlag;
    private String frequencyNo;
    private String getStatus;
    private String id;
    private String ioType;    
    private String lineNo;
    private String modifyOrgCode;
    private String modifyTerminal;
    private String modifyTime;
    private String modifyUserCode;
    private String modifyUserName;
    private String nextOrgCode;
    private String orgCode;
    private String previousOrgCode;
    private String refId;
    private String remark;
    private String resMessage; // 返回消息
    private String sourceOrgCode;
    private String status;
    private String transferStatus;
    private String transportTypeCode;    
    private String uploadTime;
    private String vehiclePlateNo;
    /**
     * The only field that equals and hashCode look at, so two records that differ in every other
     * field but share this value count as the same record.
     */
    private String waybillNo;
    /**
     * Preset to PDA at construction. setDeviceType overwrites it with any value, null included,
     * because the setter does no check.
     */
    private String deviceType = "PDA";
    private String needArrTruck;
    private String uploadStatu; // 当前记录的上传状态
    /**
     * Numeric fields start at zero, so a weight, dimension, quantity or code that was never set
     * reads as 0 and can't be told apart from a real zero.
     */
    private double inputWeight = 0.0;
    private int opCode = 0;
    private double pkgHeight = 0.0;
    private double pkgLength = 0.0;
    private int pkgQty = 0;
    private double pkgWidth = 0.0;
    private int routeCode = 0;
    private double volumeWeight = 0.0;
    private double weighWeight = 0.0;

    
    
    
    /**
     * Getters return each field exactly as stored. A String getter returns null when its setter
     * was never called, so callers that format or compare the result must handle null.
     */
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
    /**
     * Returns 0.0 until setInputWeight runs. This weight, volumeWeight and weighWeight are
     * separate values, and no method here derives one from another or from the package dimensions.
     */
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

    /**
     * Returns 0 until setOpCode is called. The class constants are never applied automatically.
     */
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

    /**
     * Returns 0 when no count was set, so a zero here does not by itself show that the record
     * holds no packages.
     */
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
    
    /**
     * Setters store the argument without validation, trimming or range checks. A later call simply
     * overwrites the earlier value.
     */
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

    /**
     * Accepts any double, including negative values or NaN. Nothing in this class rejects them.
     */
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

    /**
     * Any int is stored as given. Nothing checks it against OP_CODE_CHECK or OP_CODE_ADD.
     */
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

    /**
     * Changing the waybill changes both equals and hashCode. A record held in a HashSet, or used
     * as a HashMap key, must be removed before this call and added again afterwards, or later
     * lookups will miss it.
     */
    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }
    public void setWeighWeight(double weighWeight) {
        this.weighWeight = weighWeight;
    }
    
    /**
     * Compares waybill numbers only. For example, two records with waybill 123 but weights 1.0 and
     * 5.0 are equal, so adding both to a HashSet keeps only the first. The instanceof test rejects
     * null and unrelated types but also admits subclass instances.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || !(obj instanceof ClearanceUnloadVO))
            return false;
        ClearanceUnloadVO tmp = (ClearanceUnloadVO)obj;
        // Two records with no waybill are treated as equal. A record with no waybill never equals
        // one that has a waybill.
        if (this.waybillNo == null && tmp.getWaybillNo() == null) {
            return true;
        } else if (this.waybillNo != null && tmp.getWaybillNo() != null) {
            return this.waybillNo.equals(tmp.getWaybillNo());
        } else {
            return false;
        }
    }

    /**
     * Hashes the waybill string, so records with the same non-null waybill get the same hash, as
     * equals requires for hash-based collections.
     */
    public int hashCode() {
        if (this.waybillNo != null) {
            return this.waybillNo.hashCode();
        } else {
            // With no waybill set, the result comes from the superclass hashCode instead of from
            // any field in this class.
            return super.hashCode();
        }
    }
    
}
