/*
 * Holds one operation record for a waybill as a flat bean of package, weight, organization,
 * customer, employee and create/modify audit fields, extending BaseOpRecord and annotated as an
 * ORMLite table. Nearly every member is a plain get/set pair with no validation, so null strings
 * and zero or negative numbers are stored exactly as given. A new instance starts with opCode 310,
 * expType "10" and deviceType "PDA" until a setter overwrites them. Identity rests on the waybill
 * number alone: equals and hashCode read only waybillNo, so two records for the same waybill count
 * as one element in hash-based collections whatever their other fields hold.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.table.DatabaseTable;

/**
 * The annotation gives no table name, so ORMLite derives it from the class.
 */
@DatabaseTable
public class ReceiveVO extends BaseOpRecord {
	/**
	 * Flag values are the strings "1" and "0", not booleans; compare a stored flag string against
	 * them with equals, because == tests reference identity.
	 */
	public static final String FORBIDDEN = "1";
	public static final String NO_FORBIDDEN = "0";
	private String id;
	/**
	 * The only field that equals and hashCode read; whether it is null changes how instances
	 * compare.
	 */
	private String waybillNo;
	/**
	 * Default operation code given to every new instance; setOpCode replaces it.
	 */
	private int opCode = 310;
	private String expType = "10";//揽件快件类型
	/**
	 * Stored as int, although getPkgQty hands it back as float.
	 */
	private int pkgQty;
	/**
	 * Length, width and height are float with no unit or range check, and read 0.0f until set.
	 */
	private float pkgLength;
	private float pkgWidth;
	private float pkgHeight;
	private String ieFlag;
	/**
	 * Weighed and entered weights are kept apart as floats; nothing in this class chooses between
	 * them or checks them against volumeWeight.
	 */
	private float weighWeight;
	private float inputWeight;
	private String auxRouteCode;
	private String auxOpCode;
	private String orderNo;
	/**
	 * Primitive, so it reads false on a new record and can never be null.
	 */
	private boolean checkPdaTaking;// 是否校验pda揽件权限
	private boolean autoDesOrg;// 是否需要填充目的中心代码
	private String payType;
	private String createTime;
	private String businessTypeCode;
	private String parentchildFlag;
	private String createOrgCode;
	private String createTerminal;
	private String expressContentCode;
	private String airForbidden;
	private String createUserCode;
	private String createUserName;
	/**
	 * Default device type for new instances; setDeviceType overwrites it and also accepts null.
	 */
	private String deviceType = "PDA";
	private String orgCode;
	private String customerCode;// 客户编码
	private String customerName;// 客户名称
	private String desOrgCode;// 目标机构
	private String effectiveTypeCode;// 到达时效类型
	private String empCode;// 揽件员工编号 
	private String empName;// 揽件员工姓名 
	private String feeFlag;// 托寄物是否收费
	private String frequencyNo;// 班次号
	private float volumeWeight;// 体积重量
	private String transportTypeCode;//运输方式
	private String vehiclePlateNo;//车牌号
	private String respMessage;
	private String sourceOrgCode;//揽件来源机构
	/**
	 * Held as int while auxRouteCode is a String, so the two are not directly comparable.
	 */
	private int routeCode;
	private String status; //状态
	private String transferStatus; //转录状态
	private String returnWaybillNo;//退回件运单号
	private String refId;//关联ID
	private String modifyTime;//修改时间
	private String modifyUserCode;//修改人code
	private String modifyUserName;//修改人name
	private String modifyOrgCode;//修改人机构
	private String modifyTerminal;//修改操作终端
	private String remark;//备注
	private String delegateOrgCode;//代发站点
	private String uploadTime; //上传时间
	/**
	 * Kept as a String, so any numeric parsing and its failure handling happen outside this class.
	 */
	private String feeAmt;
	private String parentWaybillNo;
	private String goods;// 物品类型
	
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
	 * Returns the int field widened to float, so a stored 3 comes back as 3.0f; the matching
	 * setter takes an int.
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

	/**
	 * Boolean getter in the is-prefix form; returns false until setCheckPdaTaking(true) is called.
	 */
	public boolean isCheckPdaTaking() {
		return checkPdaTaking;
	}

	public void setCheckPdaTaking(boolean checkPdaTaking) {
		this.checkPdaTaking = checkPdaTaking;
	}

	/**
	 * Same is-prefix form for autoDesOrg, also false on a new record.
	 */
	public boolean isAutoDesOrg() {
		return autoDesOrg;
	}

	public void setAutoDesOrg(boolean autoDesOrg) {
		this.autoDesOrg = autoDesOrg;
	}

	/**
	 * Compares records by waybill number only: the same reference is equal at once, a null or
	 * non-ReceiveVO argument is not, and otherwise the two waybillNo values decide.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj){
			return true;
		}
		// instanceof also accepts subclasses of ReceiveVO, so a subclass instance with the same
		// waybill number compares equal.
		if(obj == null || !(obj instanceof ReceiveVO)){
			return false;
		}else{
			ReceiveVO av = (ReceiveVO)obj;
			// Two records that both lack a waybill number count as equal, for example two fresh
			// instances that were never given one.
			if(this.waybillNo == null && av.getWaybillNo() == null){
				return true;
			}
			// With both set, String.equals decides case-sensitively: "A1" matches "A1" but not
			// "a1"; with exactly one side null the result is false.
			if(this.waybillNo != null && av.getWaybillNo() != null){
				return this.waybillNo.equals(av.getWaybillNo());
			}else{
				return false;
			}
			
		}
	}

	/**
	 * Hashes by waybillNo so that records equal by waybill fall into the same hash bucket.
	 */
	@Override
	public int hashCode() {
		// For example, two records with waybillNo "A1" and different pkgQty give the same hash and
		// equals returns true, so a HashSet keeps only the first one added.
		if(waybillNo != null){
			return waybillNo.hashCode();
		}else{
			// Without a waybill number the hash comes from BaseOpRecord's hashCode.
			return super.hashCode();
		}
		
	}
	
}
