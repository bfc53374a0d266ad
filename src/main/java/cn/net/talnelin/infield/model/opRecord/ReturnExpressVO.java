/*
 * Holds one operation record for a waybill as a flat bean, extending BaseOpRecord, with route,
 * origin and next organization, container, line and frequency, package size and weight, and
 * create/modify audit fields. Setters store values unchecked, so nulls and any numeric value pass
 * straight through. A new instance starts with opCode 831 and zero weights, while expType and
 * deviceType start null, unlike in ReceiveVO. Sizes and weights are double here rather than float.
 * Identity again rests on waybillNo alone in equals and hashCode, so records for the same waybill
 * collapse to one in hash-based collections.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * Carries no ORMLite table annotation, unlike ReceiveVO.
 */
public class ReturnExpressVO extends BaseOpRecord {
	private String id;
	private String waybillNo;
	private String auxOpCode;
	private String auxRouteCode;
	/**
	 * Default operation code for every new instance; setOpCode replaces it.
	 */
	private int opCode=831;	
	private String expType;
	/**
	 * Its accessors are named getStatu and setStatu, so bean tooling that derives property names
	 * from getters and setters sees this property as statu.
	 */
	private String status;
	private String vehiclePlateNo;
	private String desOrgCode;
	private String previousOrgCode;
	private String nextOrgCode;
	private String containerNo;
	private String expressContentCode;
	private String effectiveTypeCode;
	private String createTime;
	private String createOrgCode;
	private String createTerminal;
	private String createUserCode;
	/**
	 * No default value here, so it stays null until setDeviceType is called.
	 */
	private String deviceType;
	private String orgCode;
	private String feeFlag;
	private String feeAmt;
	private String frequencyNo;
	private String createOrgName;
	private String lineNo;
	private String transportTypeCode;
	/**
	 * Sizes and weights are double, so copying values to or from ReceiveVO's float fields widens
	 * or narrows them.
	 */
	private double pkgLength;
	private double pkgWidth;
	private double pkgHeight;
	private double volumeWeight;
	/**
	 * The explicit 0.0d equals Java's default for double; both weights read 0.0 until set.
	 */
	private double weighWeight=0.0d;
	private double inputWeight=0.0d;
	/**
	 * Held as int and returned as int by getPkgQty, so the getter and setter types agree.
	 */
	private int pkgQty;
	private int routeCode;
	private String sourceOrgCode;
	private String uploadTime; //上传时间
	private String refId;
	private String remark;
	private String modifyTime;
	private String modifyUserCode;
	private String modifyUserName;
	private String modifyOrgCode;
	private String modifyTerminal;
	/**
	 * Reached through getTransferStatu and setTransferStatu, with the same shortened naming as
	 * status.
	 */
	private String transferStatus; //转录状态
	private String createUserName;
	private String lineFrequencyNo;
	/**
	 * inOutDiff, handonType, isDepart and ioType are plain strings, and this class defines no
	 * allowed values for them.
	 */
	private String inOutDiff;
	private String handonType;
	private String isDepart;//是否已发走
	private String ioType;//进出类型
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAuxOpCode() {
		return auxOpCode;
	}
	public void setAuxOpCode(String auxOpCode) {
		this.auxOpCode = auxOpCode;
	}
	public String getWaybillNo() {
		return waybillNo;
	}
	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}
	public String getExpType() {
		return expType;
	}
	public void setExpType(String expType) {
		this.expType = expType;
	}
	public int getOpCode() {
		return opCode;
	}
	public void setOpCode(int opCode) {
		this.opCode = opCode;
	}
	/**
	 * Returns the status field; callers must use this name because no getStatus is declared here.
	 */
	public String getStatu() {
		return status;
	}
	/**
	 * Writes status under the same shortened name, with no check on the value.
	 */
	public void setStatu(String status) {
		this.status = status;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateOrgCode() {
		return createOrgCode;
	}
	public void setCreateOrgCode(String createOrgCode) {
		this.createOrgCode = createOrgCode;
	}
	public String getCreateOrgName() {
		return createOrgName;
	}
	public void setCreateOrgName(String createOrgName) {
		this.createOrgName = createOrgName;
	}
	public String getCreateTerminal() {
		return createTerminal;
	}
	public void setCreateTerminal(String createTerminal) {
		this.createTerminal = createTerminal;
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
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getSourceOrgCode() {
		return sourceOrgCode;
	}
	public void setSourceOrgCode(String sourceOrgCode) {
		this.sourceOrgCode = sourceOrgCode;
	}
	public int getPkgQty() {
		return pkgQty;
	}
	public void setPkgQty(int pkgQty) {
		this.pkgQty = pkgQty;
	}
	public String getFeeFlag() {
		return feeFlag;
	}
	public void setFeeFlag(String feeFlag) {
		this.feeFlag = feeFlag;
	}
	public String getFeeAmt() {
		return feeAmt;
	}
	public void setFeeAmt(String feeAmt) {
		this.feeAmt = feeAmt;
	}
	public String getLineNo() {
		return lineNo;
	}
	public void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}
	public String getFrequencyNo() {
		return frequencyNo;
	}
	public void setFrequencyNo(String frequencyNo) {
		this.frequencyNo = frequencyNo;
	}
	public String getVehiclePlateNo() {
		return vehiclePlateNo;
	}
	public void setVehiclePlateNo(String vehiclePlateNo) {
		this.vehiclePlateNo = vehiclePlateNo;
	}
	public String getDesOrgCode() {
		return desOrgCode;
	}
	public void setDesOrgCode(String desOrgCode) {
		this.desOrgCode = desOrgCode;
	}
	public String getPreviousOrgCode() {
		return previousOrgCode;
	}
	public void setPreviousOrgCode(String previousOrgCode) {
		this.previousOrgCode = previousOrgCode;
	}
	public String getNextOrgCode() {
		return nextOrgCode;
	}
	public void setNextOrgCode(String nextOrgCode) {
		this.nextOrgCode = nextOrgCode;
	}
	public String getContainerNo() {
		return containerNo;
	}
	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
	}
	public String getExpressContentCode() {
		return expressContentCode;
	}
	public void setExpressContentCode(String expressContentCode) {
		this.expressContentCode = expressContentCode;
	}
	public String getEffectiveTypeCode() {
		return effectiveTypeCode;
	}
	public void setEffectiveTypeCode(String effectiveTypeCode) {
		this.effectiveTypeCode = effectiveTypeCode;
	}
	public String getTransportTypeCode() {
		return transportTypeCode;
	}
	public void setTransportTypeCode(String transportTypeCode) {
		this.transportTypeCode = transportTypeCode;
	}
	/**
	 * Returns 0.0 for a record whose weight was never set, which cannot be told apart from an
	 * explicit zero.
	 */
	public double getWeighWeight() {
		return weighWeight;
	}
	public void setWeighWeight(double weighWeight) {
		this.weighWeight = weighWeight;
	}
	public double getInputWeight() {
		return inputWeight;
	}
	public void setInputWeight(double inputWeight) {
		this.inputWeight = inputWeight;
	}
	public double getPkgLength() {
		return pkgLength;
	}
	public void setPkgLength(double pkgLength) {
		this.pkgLength = pkgLength;
	}
	public double getPkgWidth() {
		return pkgWidth;
	}
	public void setPkgWidth(double pkgWidth) {
		this.pkgWidth = pkgWidth;
	}
	public double getPkgHeight() {
		return pkgHeight;
	}
	public void setPkgHeight(double pkgHeight) {
		this.pkgHeight = pkgHeight;
	}
	public double getVolumeWeight() {
		return volumeWeight;
	}
	public void setVolumeWeight(double volumeWeight) {
		this.volumeWeight = volumeWeight;
	}
	public String getUploadTime() {
		return uploadTime;
	}
	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}
	public int getRouteCode() {
		return routeCode;
	}
	public void setRouteCode(int routeCode) {
		this.routeCode = routeCode;
	}
	public String getAuxRouteCode() {
		return auxRouteCode;
	}
	public void setAuxRouteCode(String auxRouteCode) {
		this.auxRouteCode = auxRouteCode;
	}
	/**
	 * Returns transferStatus under the shortened accessor name.
	 */
	public String getTransferStatu() {
		return transferStatus;
	}
	/**
	 * Writes transferStatus; any string or null is accepted.
	 */
	public void setTransferStatu(String transferStatus) {
		this.transferStatus = transferStatus;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRefId() {
		return refId;
	}
	public void setRefId(String refId) {
		this.refId = refId;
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
	public String getInOutDiff() {
		return inOutDiff;
	}
	public void setInOutDiff(String inOutDiff) {
		this.inOutDiff = inOutDiff;
	}
	public String getHandonType() {
		return handonType;
	}
	public void setHandonType(String handonType) {
		this.handonType = handonType;
	}
	/**
	 * Returns isDepart as a String; there is no boolean form.
	 */
	public String getIsDepart() {
		return isDepart;
	}
	public void setIsDepart(String isDepart) {
		this.isDepart = isDepart;
	}
	
	/**
	 * Applies the same waybill-only rules as ReceiveVO.equals, but for ReturnExpressVO arguments,
	 * so a ReceiveVO and a ReturnExpressVO with the same waybill never compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj){
			return true;
		}
		// instanceof also admits subclasses, so a subclass instance with a matching waybill number
		// is equal.
		if(obj == null || !(obj instanceof ReturnExpressVO)){
			return false;
		}else{
			ReturnExpressVO av = (ReturnExpressVO)obj;
			// Both waybill numbers null counts as equal, for example two new instances.
			if(this.waybillNo == null && av.getWaybillNo() == null){
				return true;
			}
			// Both set: case-sensitive String.equals decides; exactly one null gives false.
			if(this.waybillNo != null && av.getWaybillNo() != null){
				return this.waybillNo.equals(av.getWaybillNo());
			}else{
				return false;
			}
			
		}
	}

	/**
	 * Hashes by waybillNo so records equal by waybill land in the same bucket.
	 */
	@Override
	public int hashCode() {
		// For example, two records with waybillNo "B7" and different routeCode hash alike and are
		// equal, so a HashMap keyed by them holds a single entry.
		if(waybillNo != null){
			return waybillNo.hashCode();
		}else{
			// With no waybill number the hash comes from BaseOpRecord's hashCode.
			return super.hashCode();
		}
		
	}
}
