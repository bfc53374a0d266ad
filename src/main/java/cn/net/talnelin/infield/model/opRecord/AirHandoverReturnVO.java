/*
 * Holds one handover record's fields as a mutable JavaBean. Every getter and setter returns or
 * stores the value exactly as given, with no validation, conversion or cross-field checks. String,
 * UUID and list fields start as null, the int fields as 0 and itemInOutDiff as false, so a new
 * object reports those values until they are set. Each time value is kept as two separate strings
 * (for example createTime and createTimeStr), and nothing keeps the two in step. The class defines
 * no equals, hashCode or toString, so two instances with identical field values are still unequal
 * under equals.
 */
package cn.net.talnelin.infield.model.opRecord;

import java.util.List;
import java.util.UUID;

/**
 * No constructor is declared, so instances start empty through the implicit no-argument
 * constructor and are filled only through the setters below.
 */
public class AirHandoverReturnVO {
    private String auxOpCode;          //	辅助操作码
    private String auxRouteCode;      //	辅助路由代码
    private String containerNo;      //	集装箱号
    private String createOrgCode;    //	录入机构代码
    private String createTerminal;   //	录入来源 关联数据来源表-DATASOURCE
    private String createTime;       //	录入时间
    /**
     * createTimeStr is independent of createTime: setting one never changes the other, so the two
     * can disagree if a caller updates only one.
     */
    private String createTimeStr;   //	录入时间
    private String createUserCode;  //录入人工号
    private String createUserName;  //录入人姓名
    private String datasource;		//数据来源 0离线，1在线
    private String deviceType;		//设备类型
    private String empCode;		    //经办人工号
    private String empName;         //经办人姓名
    private String empPhone;		//经办人电话
    /**
     * Held by reference and null until set. getExpCheckResults returns the same list instance the
     * setter stored, so changes made through either side show up in this object.
     */
    private List<String> expCheckResults;		//校验结果
    private String expOrgDbInfoDto;		//轨迹所在机构库信息
    private String expType;		//快件类型
    /**
     * feeFlag and feeAmt are independent. No setter updates the other, so a record can hold
     * feeFlag "0" with a non-zero feeAmt if callers set them that way.
     */
    private String feeFlag;        //已缴费标志，0未缴费，1已缴费
    private String frequencyNo;		//班次号
    private String fstSuccessSiginoff;		//首次成功签收操作单号
    private String handonId;		//交接单号
    private String handonType;		//交接单类型
    /**
     * Typed as UUID here, whereas AirReturnRecordVO keeps its id as a String. Moving an id between
     * the two needs an explicit conversion such as UUID.fromString, which throws
     * IllegalArgumentException on malformed text.
     */
    private UUID id;		//主键Id
    private String isSupportFrontDb;		//是否支持前置库
    /**
     * This is a primitive, so it can never be null. An object where it was never set reads false,
     * which is the same as the "consistent" case.
     */
    private boolean itemInOutDiff;		//true 表示进出港信息不一致；false 表示一致
    private String modifyOrgCode;		//修改机构代码
    private String modifyTerminal;		//修改来源 关联数据来源表-DATASOURCE
    private String modifyTime;		//修改时间
    private String modifyTimeStr;		//修改时间
    private String modifyUserCode;		//修改人工号
    private String modifyUserName;		//修改人姓名
    private String nextOrgCode;		//发往机构编号
    private String opOrgType;		//机构类型
    private String orgCode;		//机构编号
    private String orgCodeCity;		//机构所在城市编号
    private String previousOrgCode;		//	来源机构编号
    /**
     * Kept as one raw string; this class never splits it. Readers must split it themselves: for
     * example "A1,B2" gives two entries with split(",").
     */
    private String refId;		//关联单号（多只单号用英文逗号隔开）
    private String remark;		//	描述信息（备注）
    private String siginoffId;		//签收操作单号
    private String snNo;		//快件号（安能单号）
    /**
     * Any string is accepted, because nothing restricts status to Y or N. It stays null until set,
     * which is neither of the two documented values.
     */
    private String status;		//	状态：Y 生效；N 失效
    private String traceStatus;		//有效轨迹状态 0 失效；1生效
    private String transferStatus;		//转移状态
    /**
     * Kept as text rather than a number. A 13-digit millisecond value overflows int, so converting
     * it needs Long.parseLong; Integer.parseInt would throw NumberFormatException.
     */
    private String uploadTime;		//上传时间时间戳，毫秒
    private String uploadTimeStr;		//上传时间
    private String waybillNo;		//运单编号
    /**
     * The explicit 0 matches Java's default for int. Because 0 is also the documented offline
     * marker, an object whose dataId was never set cannot be told apart from one explicitly given
     * 0.
     */
    private int dataId = 0;		//数据标识id	 0表示离线生成的id,自增
    private int deliverySeq = 0;		//	派件序号
    private int feeAmt = 0;		//已缴费金额
    private int opCode = 0;		//操作动作码
    private int pkgQty = 0;		//件数
    private int routeCode = 0;		//路由标识码
    private int siginoffOpCode = 0;		//签收操作码
    /**
     * volumeWeight and weighWeight are whole ints with no unit handling here. A fractional weight
     * must be rounded or scaled by the caller before it is stored.
     */
    private int volumeWeight = 0;       //	体积总重
    private int weighWeight = 0;		//称重重量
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
	public int getDeliverySeq() {
		return deliverySeq;
	}
	public void setDeliverySeq(int deliverySeq) {
		this.deliverySeq = deliverySeq;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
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
	public String getEmpPhone() {
		return empPhone;
	}
	public void setEmpPhone(String empPhone) {
		this.empPhone = empPhone;
	}
	/**
	 * Returns the stored list itself, not a copy, and null if setExpCheckResults was never called.
	 */
	public List<String> getExpCheckResults() {
		return expCheckResults;
	}
	/**
	 * Stores the given list without copying; passing null resets the field to its initial state.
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
	public String getFstSuccessSiginoff() {
		return fstSuccessSiginoff;
	}
	public void setFstSuccessSiginoff(String fstSuccessSiginoff) {
		this.fstSuccessSiginoff = fstSuccessSiginoff;
	}
	public String getHandonId() {
		return handonId;
	}
	public void setHandonId(String handonId) {
		this.handonId = handonId;
	}
	public String getHandonType() {
		return handonType;
	}
	public void setHandonType(String handonType) {
		this.handonType = handonType;
	}
	/**
	 * May return null, because the field has no initializer and setId accepts null.
	 */
	public UUID getId() {
		return id;
	}
	public void setId(UUID id) {
		this.id = id;
	}
	/**
	 * The field is a String despite its is-prefixed name, so the accessor uses get. JavaBeans
	 * introspection therefore reports the property as isSupportFrontDb.
	 */
	public String getIsSupportFrontDb() {
		return isSupportFrontDb;
	}
	public void setIsSupportFrontDb(String isSupportFrontDb) {
		this.isSupportFrontDb = isSupportFrontDb;
	}
	/**
	 * Boolean getter with the is-prefix, so bean introspection exposes the property under the name
	 * itemInOutDiff.
	 */
	public boolean isItemInOutDiff() {
		return itemInOutDiff;
	}
	public void setItemInOutDiff(boolean itemInOutDiff) {
		this.itemInOutDiff = itemInOutDiff;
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
	public String getOrgCodeCity() {
		return orgCodeCity;
	}
	public void setOrgCodeCity(String orgCodeCity) {
		this.orgCodeCity = orgCodeCity;
	}
	public int getPkgQty() {
		return pkgQty;
	}
	public void setPkgQty(int pkgQty) {
		this.pkgQty = pkgQty;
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
	public String getSiginoffId() {
		return siginoffId;
	}
	public void setSiginoffId(String siginoffId) {
		this.siginoffId = siginoffId;
	}
	public int getSiginoffOpCode() {
		return siginoffOpCode;
	}
	public void setSiginoffOpCode(int siginoffOpCode) {
		this.siginoffOpCode = siginoffOpCode;
	}
	public String getSnNo() {
		return snNo;
	}
	public void setSnNo(String snNo) {
		this.snNo = snNo;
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
	/**
	 * Returns the raw text last stored by setUploadTime; no parsing or formatting happens here.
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
