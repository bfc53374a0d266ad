/*
 * Holds one return record's fields as a mutable JavaBean whose getters and setters store and
 * return values unchanged, with no validation or cross-field logic. Unlike AirHandoverReturnVO,
 * every String field starts as "" and id is a String, so an untouched object yields empty strings
 * rather than nulls. The int fields start at 0, itemInOutDiff at false and expCheckResults at
 * null. It adds route, line, vehicle, package-dimension and several weight fields, but has no
 * siginoff, employee or delivery-sequence fields. Nothing in the shown code converts between this
 * class and AirHandoverReturnVO.
 */
package cn.net.talnelin.infield.model.opRecord;

import java.util.List;

/**
 * No constructor is declared, so each instance starts from the field initializers below and is
 * filled only through its setters.
 */
public class AirReturnRecordVO {

        /**
         * The "" initializers hold only until a setter runs. Every setter assigns its argument
         * directly, so passing null replaces the empty string and the matching getter then returns
         * null.
         */
        private String auxOpCode = "";
        private String auxRouteCode = "";
        private String billSourceOrgCode = "";
        private String containerNo = "";
        private String createOrgCode = "";
        private String createTerminal = "";
        private String createTime = "";
        private String createTimeStr = "";
        private String createUserCode = "";
        private String createUserName = "";
        /**
         * Int fields cannot be null, and 0 is both the initial value and a possible real value. A
         * caller therefore cannot tell an unset count, id or weight from a genuine zero.
         */
        private int dataId = 0;
        private String datasource = "";
        private String desOrgCode = "";
        private String deviceType = "";
        private String effectiveTypeCode = "";
        /**
         * This is the only reference field without an initializer, so getExpCheckResults returns
         * null until set while the String getters return "". Check for null before iterating.
         */
        private List<String> expCheckResults;
        private String expOrgDbInfoDto = "";
        private String expType = "";
        private String expressContentCode = "";
        private int feeAmt = 0;
        private String feeFlag = "";
        /**
         * feeWeight, inputWeight, maxWeight, weighWeight and volumeWeight are separate ints. None
         * is derived from another and no setter compares them, so weighWeight may exceed maxWeight
         * without any error.
         */
        private int feeWeight = 0;
        private String frequencyNo = "";
        /**
         * A String here, not a UUID as in AirHandoverReturnVO. It holds "" until set, and its
         * format is never checked.
         */
        private String id = "";
        /**
         * inOutFlag and ioType are stored independently, and nothing keeps their values consistent
         * with each other.
         */
        private String inOutFlag = "";
        private int inputWeight = 0;
        private String ioType = "";
        private String isSupportFrontDb = "";
        /**
         * No initializer, so Java's default false applies until setItemInOutDiff is called.
         */
        private boolean itemInOutDiff;
        /**
         * lineFrequencyNo, lineNo and frequencyNo are three unrelated strings; setting one leaves
         * the others unchanged.
         */
        private String lineFrequencyNo = "";
        private String lineNo = "";
        private int maxWeight = 0;
        private String modifyOrgCode = "";
        private String modifyTerminal = "";
        private String modifyTime = "";
        private String modifyTimeStr = "";
        private String modifyUserCode = "";
        private String modifyUserName = "";
        private String nextOrgCode = "";
        private int opCode = 0;
        private String opOrgType = "";
        private String orgCode = "";
        /**
         * outTime is plain text that is never parsed, so any format passes through unchanged.
         */
        private String outTime = "";
        /**
         * pkgHeight, pkgLength and pkgWidth are stored as given, and volumeWeight is never
         * computed from them. For example, setting 10, 20 and 30 leaves volumeWeight at 0 unless
         * it is set separately.
         */
        private int pkgHeight = 0;
        private int pkgLength = 0;
        private int pkgQty = 0;
        private int pkgWidth = 0;
        private String previousOrgCode = "";
        /**
         * refId is a single string. Any splitting of it into several entries is left to the code
         * that reads it.
         */
        private String refId = "";
        private String remark = "";
        private int routeCode = 0;
        private String snNo = "";
        private String sourceOrgCode = "";
        /**
         * Any text is accepted for status, traceStatus and transferStatus, and each starts as ""
         * rather than any meaningful state value.
         */
        private String status = "";
        private String traceStatus = "";
        private String transferStatus = "";
        private String transportTypeCode = "";
        private String uploadTime = "";
        private String uploadTimeStr = "";
        private String vehiclePlateNo = "";
        private int volumeWeight = 0;
        private String waybillNo = "";
        private int weighWeight = 0;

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

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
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

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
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
     * Returns the stored list reference itself, so edits a caller makes to the returned list
     * change this object's list too.
     */
    public List<String>  getExpCheckResults() {
        return expCheckResults;
    }

    /**
     * Stores the given list without copying it. null is accepted and makes the getter return null
     * again.
     */
    public void setExpCheckResults(List<String> expCheckResults) {
        this.expCheckResults = expCheckResults;
    }

    public String getExpOrgDbInfoDto() {
        return expOrgDbInfoDto;
    }

    public void setExpOrgDbInfoDto(String expOrgDbInfoDto) {
        this.expOrgDbInfoDto = expOrgDbInfoDto;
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

    public int getFeeWeight() {
        return feeWeight;
    }

    public void setFeeWeight(int feeWeight) {
        this.feeWeight = feeWeight;
    }

    public String getFrequencyNo() {
        return frequencyNo;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    /**
     * Returns "" for a new object, or null if setId was given null; callers that need a UUID must
     * parse the text themselves.
     */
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

    public int getInputWeight() {
        return inputWeight;
    }

    public void setInputWeight(int inputWeight) {
        this.inputWeight = inputWeight;
    }

    public String getIoType() {
        return ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    /**
     * The field is a String read with get, so JavaBeans introspection names this property
     * isSupportFrontDb, not supportFrontDb.
     */
    public String getIsSupportFrontDb() {
        return isSupportFrontDb;
    }

    public void setIsSupportFrontDb(String isSupportFrontDb) {
        this.isSupportFrontDb = isSupportFrontDb;
    }

    /**
     * Boolean getter with the is-prefix, so bean introspection exposes the property as
     * itemInOutDiff.
     */
    public boolean isItemInOutDiff() {
        return itemInOutDiff;
    }

    public void setItemInOutDiff(boolean itemInOutDiff) {
        this.itemInOutDiff = itemInOutDiff;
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

    public int getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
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

    public String getModifyTimeStr() {
        return modifyTimeStr;
    }

    public void setModifyTimeStr(String modifyTimeStr) {
        this.modifyTimeStr = modifyTimeStr;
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

    public int getPkgHeight() {
        return pkgHeight;
    }

    public void setPkgHeight(int pkgHeight) {
        this.pkgHeight = pkgHeight;
    }

    public int getPkgLength() {
        return pkgLength;
    }

    public void setPkgLength(int pkgLength) {
        this.pkgLength = pkgLength;
    }

    public int getPkgQty() {
        return pkgQty;
    }

    public void setPkgQty(int pkgQty) {
        this.pkgQty = pkgQty;
    }

    public int getPkgWidth() {
        return pkgWidth;
    }

    public void setPkgWidth(int pkgWidth) {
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

    public String getSnNo() {
        return snNo;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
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

    /**
     * Returns the upload time as stored text. Any numeric use needs parsing by the caller, and ""
     * is returned if it was never set.
     */
    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUploadTimeStr() {
        return uploadTimeStr;
    }

    public void setUploadTimeStr(String uploadTimeStr) {
        this.uploadTimeStr = uploadTimeStr;
    }

    public String getVehiclePlateNo() {
        return vehiclePlateNo;
    }

    public void setVehiclePlateNo(String vehiclePlateNo) {
        this.vehiclePlateNo = vehiclePlateNo;
    }

    /**
     * Returns whatever setVolumeWeight last stored. It is never recomputed from the package
     * dimension fields.
     */
    public int getVolumeWeight() {
        return volumeWeight;
    }

    public void setVolumeWeight(int volumeWeight) {
        this.volumeWeight = volumeWeight;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public int getWeighWeight() {
        return weighWeight;
    }

    public void setWeighWeight(int weighWeight) {
        this.weighWeight = weighWeight;
    }
}
