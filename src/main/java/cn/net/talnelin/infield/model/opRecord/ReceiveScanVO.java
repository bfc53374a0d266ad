/*
 * Holds one scan record as mutable state that is read and written only through getter and setter
 * pairs, with no checks or derived values. Unlike ReceivePackageVO, several fields start filled
 * in: customerCode, customerName, frequencyNo, ieFlag, orderNo, parentchildFlag, payType and both
 * extra waybill numbers begin as "", the size and weight floats as 0f, deviceType as "PDA",
 * expType as "10" and opCode as 311. A record used before those setters run therefore carries
 * these values rather than null. Equality and hashing use waybillNo alone, so records for the same
 * waybill collapse to one in hash sets and as map keys.
 */
package cn.net.talnelin.infield.model.opRecord;

public class ReceiveScanVO extends BaseOpRecord {
	
	/**
	 * String flag values matching the String type of airForbidden; compare them with equals, not
	 * ==.
	 */
	public static final String FORBIDDEN = "1";	//运营禁运
	public static final String NO_FORBIDDEN = "0";	//非运营禁运
	
	private String airForbidden;
	private String auxOpCode;
	private String auxRouteCode;
	private String businessTypeCode;
	private String createOrgCode;
	private String createTerminal;
	private String createTime;
	private String createUserCode;
	private String createUserName;
	/**
	 * Starts as "" rather than null, like customerName, frequencyNo, ieFlag, orderNo,
	 * parentchildFlag and payType below, so reading any of them before its setter gives an empty
	 * string.
	 */
	private String customerCode = "";
	private String customerName = "";
	private String desOrgCode;
	/**
	 * Starts as "PDA", so an unset device type never reads as null.
	 */
	private String deviceType = "PDA";
	private String effectiveTypeCode;
	private String empCode;
	private String empName;
	private String expType = "10";
	private String expressContentCode;
	private String feeFlag;
	private String frequencyNo = "";
	private String ieFlag = "";
	/**
	 * The explicit 0f matches Java's default for float, so this weight and the sizes below read as
	 * 0.0 until set, the same as an explicit zero.
	 */
	private float inputWeight = 0f;
	/**
	 * Starts at 311, so every new scan record carries that op code unless setOpCode replaces it;
	 * ReceivePackageVO starts at 0 instead.
	 */
	private int opCode = 311;
	private String orderNo = "";
	private String orgCode;
	private String parentchildFlag = "";
	private String payType = "";
	private float pkgHeight = 0f;
	private float pkgLength = 0f;
	/**
	 * Has no initializer, so it starts at 0, and getPkgQty hands it back widened to float.
	 */
	private int pkgQty;
	private float pkgWidth = 0f;
	private String remark;
	private String returnWaybillNo = "";
	private String sourceOrgCode;
	private float volumeWeight = 0f;
	private String waybillNo;
	private float weighWeight = 0f;

	// 以下为审核成功后需要返回的信息
	private String respMessage;
	private String id;
	private String feeAmt;
	private String transportTypeCode;// 运输方式（产品类型）编码
	private String vehiclePlateNo;// 车牌号
	/**
	 * Starts as "", like returnWaybillNo, so the main-waybill number reads as empty until it is
	 * set.
	 */
	private String parentWaybillNo = "";// 主单号

	private String status;
	private String transferStatus;
	private String refId;
	/**
	 * Numeric route code starting at 0, separate from the String auxRouteCode.
	 */
	private int routeCode;
	private String uploadTime;
	
	//修改信息
	private String modifyTime;
	private String modifyUserCode;
	private String modifyUserName;
	private String modifyOrgCode;
	private String modifyTerminal;
	private String delegateOrgCode;	//代理的机构代码
	private String goods;
	
	/**
	 * Both flags start false, so neither behaviour is switched on until its setter is called with
	 * true.
	 */
	private boolean checkPdaTaking;	//是否规则判断该运单是否产生揽件
	
	private boolean autoDesOrg;	//是否让PDA自动判断目的地，不让人工选择
	 
	public String getAirForbidden() {
		return airForbidden;
	}

	public void setAirForbidden(String airForbidden) {
		this.airForbidden = airForbidden;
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

	public String getBusinessTypeCode() {
		return businessTypeCode;
	}

	public void setBusinessTypeCode(String businessTypeCode) {
		this.businessTypeCode = businessTypeCode;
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

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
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

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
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

	public String getIeFlag() {
		return ieFlag;
	}

	public void setIeFlag(String ieFlag) {
		this.ieFlag = ieFlag;
	}

	public float getInputWeight() {
		return inputWeight;
	}

	public void setInputWeight(float inputWeight) {
		this.inputWeight = inputWeight;
	}

	public int getOpCode() {
		return opCode;
	}

	public void setOpCode(int opCode) {
		this.opCode = opCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getParentchildFlag() {
		return parentchildFlag;
	}

	public void setParentchildFlag(String parentchildFlag) {
		this.parentchildFlag = parentchildFlag;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public float getPkgHeight() {
		return pkgHeight;
	}

	public void setPkgHeight(float pkgHeight) {
		this.pkgHeight = pkgHeight;
	}

	public float getPkgLength() {
		return pkgLength;
	}

	public void setPkgLength(float pkgLength) {
		this.pkgLength = pkgLength;
	}

	/**
	 * Widens the int field to float, so a quantity of 2 reads back as 2.0f and needs a cast to
	 * return to an int.
	 */
	public float getPkgQty() {
		return pkgQty;
	}

	public void setPkgQty(int pkgQty) {
		this.pkgQty = pkgQty;
	}

	public float getPkgWidth() {
		return pkgWidth;
	}

	public void setPkgWidth(float pkgWidth) {
		this.pkgWidth = pkgWidth;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReturnWaybillNo() {
		return returnWaybillNo;
	}

	public void setReturnWaybillNo(String returnWaybillNo) {
		this.returnWaybillNo = returnWaybillNo;
	}

	public String getSourceOrgCode() {
		return sourceOrgCode;
	}

	public void setSourceOrgCode(String sourceOrgCode) {
		this.sourceOrgCode = sourceOrgCode;
	}

	public float getVolumeWeight() {
		return volumeWeight;
	}

	public void setVolumeWeight(float volumeWeight) {
		this.volumeWeight = volumeWeight;
	}

	public String getWaybillNo() {
		return waybillNo;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public float getWeighWeight() {
		return weighWeight;
	}

	public void setWeighWeight(float weighWeight) {
		this.weighWeight = weighWeight;
	}

	public String getRespMessage() {
		return respMessage;
	}

	public void setRespMessage(String respMessage) {
		this.respMessage = respMessage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFeeAmt() {
		return feeAmt;
	}

	public void setFeeAmt(String feeAmt) {
		this.feeAmt = feeAmt;
	}

	public String getVehiclePlateNo() {
		return vehiclePlateNo;
	}

	public void setVehiclePlateNo(String vehiclePlateNo) {
		this.vehiclePlateNo = vehiclePlateNo;
	}

	public String getTransportTypeCode() {
		return transportTypeCode;
	}

	public void setTransportTypeCode(String transportTypeCode) {
		this.transportTypeCode = transportTypeCode;
	}

	public String getParentWaybillNo() {
		return parentWaybillNo;
	}

	public void setParentWaybillNo(String parentWaybillNo) {
		this.parentWaybillNo = parentWaybillNo;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(String transferStatus) {
		this.transferStatus = transferStatus;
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

	public String getDelegateOrgCode() {
		return delegateOrgCode;
	}

	public void setDelegateOrgCode(String delegateOrgCode) {
		this.delegateOrgCode = delegateOrgCode;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public boolean isCheckPdaTaking() {
		return checkPdaTaking;
	}

	public void setCheckPdaTaking(boolean checkPdaTaking) {
		this.checkPdaTaking = checkPdaTaking;
	}

	public boolean isAutoDesOrg() {
		return autoDesOrg;
	}

	public void setAutoDesOrg(boolean autoDesOrg) {
		this.autoDesOrg = autoDesOrg;
	}

	//判断两个单号是否一致
	public boolean equals(Object obj) {
		// Only waybillNo decides equality: the same reference matches at once, and an object that
		// is not a ReceiveScanVO never matches, including null and a ReceivePackageVO with the
		// same waybill number.
		if(this == obj)
			return true;
		if(obj == null || !(obj instanceof ReceiveScanVO))
			return false;
		ReceiveScanVO vo = (ReceiveScanVO) obj;
		// Two records that both lack a waybill number are equal, and one null against one non-null
		// never is; otherwise String.equals decides, so two scans of "B7" match even with
		// different weights or times.
		if(this.waybillNo == null && vo.getWaybillNo() == null)
			return true;
		else if(this.waybillNo != null && vo.getWaybillNo() != null)
			return this.waybillNo.equals(vo.getWaybillNo());
		return false;
	}

	//运单号的哈希码
	public int hashCode() {
		// Uses the waybill number's String hash so that records equal by waybillNo share a hash;
		// e.g. every scan of "B7" returns "B7".hashCode().
		if(this.waybillNo != null)
			return this.waybillNo.hashCode(); 
		// With a null waybill number the hash comes from BaseOpRecord's hashCode.
		return super.hashCode();
	}
}
