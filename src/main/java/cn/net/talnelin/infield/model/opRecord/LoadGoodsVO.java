/*
 * Carries one load-goods operation record as a mutable bean on top of BaseOpRecord. Every value is
 * set and read through plain accessors that do no checking or conversion. Codes, times, fees and
 * flags are held as text, while weights, package sizes, quantity, opCode and routeCode are
 * primitives that start at 0. A few fields are preset, so a freshly built record already has a
 * device type and an express type. Two records count as the same when their waybillNo values
 * match, and hashCode follows that same field, so waybillNo acts as the record's identity in sets
 * and maps.
 */
package cn.net.talnelin.infield.model.opRecord;

public class LoadGoodsVO extends BaseOpRecord {

    /**
     * Callers pass one of these values to setOpCode to pick the kind of load-goods request. opCode
     * itself starts at 0, which is none of them, so a record names an operation only after
     * setOpCode is called with one of these.
     */
    public final static int OP_CODE_CHECK = 130;
    public final static int OP_CODE_ADD = 131;
    public final static int OP_CODE_DELETE = 132;
    public final static int OP_CODE_QUERY_FREQ = 133;

    private String auxOpCode;
    private String auxRouteCode;
    private String containerNo;
    private String createOrgCode;
    private String createTerminal;
    /**
     * createTime, modifyTime and uploadTime are plain strings, and no date format is parsed or
     * enforced anywhere in this class.
     */
    private String createTime;
    private String createUserCode;
    private String createUserName;
    /**
     * Preset to "PDA", so a new record reports a device type without any setter call.
     * setDeviceType replaces it, and passing null leaves it null.
     */
    private String deviceType = "PDA";
    private String desOrgCode;
    private String effectiveTypeCode;
    private String expressContentCode;
    /**
     * Preset to "40" on every new record, whereas PackageVO leaves expType null. setExpType
     * overwrites it.
     */
    private String expType = "40";
    /**
     * Kept as text and never parsed here, so whatever number format the caller supplies is passed
     * on unchanged.
     */
    private String feeAmt;
    private String feeFlag;
    private String frequencyNo;
    private String id;
    private String inOutDiff;
    /**
     * The weights and package sizes are primitive doubles, so an unset one reads back as 0 and
     * never as null. The explicit 0 matches Java's own default.
     */
    private double inputWeight = 0;
    private String ioType;
    private String lineFrequencyNo;
    private String lineNo;
    private String modifyOrgCode;
    private String modifyTerminal;
    private String modifyTime;
    private String modifyUserCode;
    private String modifyUserName;
    private String nextOrgCode;
    /**
     * Stays 0 until setOpCode runs, since this class never assigns it itself.
     */
    private int opCode = 0;
    private String optArea;
    private String orgCode;
    private double pkgHeight = 0;
    private double pkgLength = 0;
    /**
     * Holds the count of packages. setPkgQty stores any int, zero and negatives included, with no
     * range check.
     */
    private int pkgQty = 0;
    private double pkgWidth = 0;
    private String previousOrgCode;
    private String refId;
    private String remark;
    /**
     * This is an int, while auxRouteCode is a String, so values cannot be copied between the two
     * route codes without conversion.
     */
    private int routeCode = 0;
    private String sourceOrgCode;
    private String status;
    private String transferStatus;
    private String transportTypeCode;
    private String uploadTime;
    private String vehiclePlateNo;
    private double volumeWeight = 0;
    private String waybillNo;
    private double weighWeight = 0;


    /**
     * Starts non-null, unlike otFlag and returnPart, which start null. Callers reading
     * getIsOtTruck on a fresh record therefore get a string rather than null.
     */
    private String isOtTruck = "";
    private String otFlag;
    //装车退件
    private String returnPart;

    public String getAuxOpCode() {
        return this.auxOpCode;
    }

    public String getAuxRouteCode() {
        return this.auxRouteCode;
    }

    public String getContainerNo() {
        return this.containerNo;
    }

    public String getCreateOrgCode() {
        return this.createOrgCode;
    }

    public String getCreateTerminal() {
        return this.createTerminal;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreateUserCode() {
        return this.createUserCode;
    }

    public String getCreateUserName() {
        return this.createUserName;
    }

    public String getDesOrgCode() {
        return this.desOrgCode;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getEffectiveTypeCode() {
        return this.effectiveTypeCode;
    }

    public String getExpressContentCode() {
        return this.expressContentCode;
    }

    public String getExpType() {
        return this.expType;
    }

    public String getFeeAmt() {
        return this.feeAmt;
    }

    public String getFeeFlag() {
        return this.feeFlag;
    }

    public String getFrequencyNo() {
        return this.frequencyNo;
    }

    public String getId() {
        return this.id;
    }

    public String getInOutDiff() {
        return this.inOutDiff;
    }

    public double getInputWeight() {
        return this.inputWeight;
    }

    public String getIoType() {
        return this.ioType;
    }

    public String getLineFrequencyNo() {
        return this.lineFrequencyNo;
    }

    public String getLineNo() {
        return this.lineNo;
    }

    public String getModifyOrgCode() {
        return this.modifyOrgCode;
    }

    public String getModifyTerminal() {
        return this.modifyTerminal;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public String getModifyUserCode() {
        return this.modifyUserCode;
    }

    public String getModifyUserName() {
        return this.modifyUserName;
    }

    public String getNextOrgCode() {
        return this.nextOrgCode;
    }

    public int getOpCode() {
        return this.opCode;
    }

    public String getOrgCode() {
        return this.orgCode;
    }

    public double getPkgHeight() {
        return this.pkgHeight;
    }

    public double getPkgLength() {
        return this.pkgLength;
    }

    public int getPkgQty() {
        return this.pkgQty;
    }

    public double getPkgWidth() {
        return this.pkgWidth;
    }

    public String getPreviousOrgCode() {
        return this.previousOrgCode;
    }

    public String getRefId() {
        return this.refId;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getRouteCode() {
        return this.routeCode;
    }

    public String getSourceOrgCode() {
        return this.sourceOrgCode;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTransferStatus() {
        return this.transferStatus;
    }

    public String getTransportTypeCode() {
        return this.transportTypeCode;
    }

    public String getUploadTime() {
        return this.uploadTime;
    }

    public String getVehiclePlateNo() {
        return this.vehiclePlateNo;
    }

    public double getVolumeWeight() {
        return this.volumeWeight;
    }

    public String getWaybillNo() {
        return this.waybillNo;
    }

    public double getWeighWeight() {
        return this.weighWeight;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setInOutDiff(String inOutDiff) {
        this.inOutDiff = inOutDiff;
    }

    public void setInputWeight(double inputWeight) {
        this.inputWeight = inputWeight;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public void setLineFrequencyNo(String lineFrequencyNo) {
        this.lineFrequencyNo = lineFrequencyNo;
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

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    /**
     * Stores the code as given. Nothing here checks that it is one of OP_CODE_CHECK, OP_CODE_ADD,
     * OP_CODE_DELETE or OP_CODE_QUERY_FREQ.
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

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setVehiclePlateNo(String vehiclePlateNo) {
        this.vehiclePlateNo = vehiclePlateNo;
    }

    /**
     * Stored independently of pkgLength, pkgWidth and pkgHeight. Nothing here derives it from the
     * dimensions, so it stays 0 unless it is set.
     */
    public void setVolumeWeight(double volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    /**
     * equals and hashCode depend only on waybillNo. Changing it while the record is held in a
     * HashSet, or used as a HashMap key, leaves the record filed under its old hash, and it may no
     * longer be found.
     */
    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setWeighWeight(double weighWeight) {
        this.weighWeight = weighWeight;
    }

    public String getIsOtTruck() {
        return isOtTruck;
    }

    public void setIsOtTruck(String isOtTruck) {
        this.isOtTruck = isOtTruck;
    }

    public String getOtFlag() {
        return otFlag;
    }

    public void setOtFlag(String otFlag) {
        this.otFlag = otFlag;
    }

    public String getReturnPart() {
        return returnPart;
    }

    public void setReturnPart(String returnPart) {
        this.returnPart = returnPart;
    }

    public String getOptArea() {
        return optArea;
    }

    public void setOptArea(String optArea) {
        this.optArea = optArea;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is always equal, which keeps equals reflexive even when waybillNo is
        // null.
        if (this == obj) {
            return true;
        } else if (obj == null || !(obj instanceof LoadGoodsVO)) {
            // Only a LoadGoodsVO or a subclass of it can match. A PackageVO with the same
            // waybillNo is never equal, since PackageVO does not extend this class.
            return false;
        } else {
            LoadGoodsVO vo = (LoadGoodsVO) obj;
            // Two records whose waybillNo values are both null count as equal whatever their other
            // fields hold. For example, two fresh records with different opCode values are equal.
            if (this.waybillNo == null && vo.getWaybillNo() == null) {
                return true;
            } else if (!(this.waybillNo != null && vo.getWaybillNo() != null)) {
                // Reached when exactly one side has a waybillNo, so one null and one set value
                // never match.
                return false;
            } else {
                // Compares with String.equals, so the match is exact and case-sensitive, and every
                // other field is ignored. A record with opCode 131 equals one with opCode 132 when
                // both carry the same waybillNo.
                return this.waybillNo.equals(vo.getWaybillNo());
            }
        }
    }

    @Override
    public int hashCode() {
        // Equal non-null waybillNo values give the same String hash, so records that equals treats
        // as the same land in the same HashMap bucket.
        if (this.waybillNo != null) {
            return this.waybillNo.hashCode();
        } else {
            // With no waybillNo, the hash comes from BaseOpRecord's hashCode instead of from any
            // field of this class.
            return super.hashCode();
        }
    }


}
