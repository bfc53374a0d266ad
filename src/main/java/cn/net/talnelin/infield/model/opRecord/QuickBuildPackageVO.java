/*
 * A mutable record of one package's data that extends BaseOpRecord. Private fields hold waybill
 * numbers, weights, size, organisation codes, people, fees and status flags, and each is reached
 * through a getter and setter that store and return the value as given. A few fields start with
 * set values: expType "10", deviceType "PDA", viewType "1", and returnWaybillNo and
 * parentWaybillNo as empty strings. Every other object field starts as null, and every number or
 * flag starts at zero or false. Equality and hashing depend only on waybillNo, so two records with
 * the same waybill match even when all their other fields differ.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * The four int constants are distinct (110, 114, 112, 115) and belong to the class rather than to
 * any one instance. No method here reads them, and opCode is never checked against them.
 */
public class QuickBuildPackageVO extends BaseOpRecord {

	/** 验证包裹  */
	public static final int OP_CODE_CHECK = 110;
	
	/** 添加包裹  */
	public static final int OP_CODE_ADD = 114;
	
	/** 包裹删除 */
	public static final int OP_CODE_DELETE = 112;

	/**查询未拆包记录*/
	public final static int OP_CODE_QUERYUNPACKAGE = 115;
	//空运禁运
	public static final String FORBIDDEN="1";//开启
	/**
	 * Both air-embargo values are Strings, so comparing them with airForbidden needs equals rather
	 * than ==. A null airForbidden matches neither value.
	 */
	public static final String NO_FORBIDDEN="0";//关闭
	/**
	 * Has no initializer, so it reads null until setTransportTypeCode is called.
	 */
	private String transportTypeCode;
	//贷方物流公司编号
	private String delegateOrgCode;
	//空运属性
	private String expType = "10";
	//空运禁运
	private String airForbidden;
	//跨省标志
	private String effectiveTypeCode;
	//运费类型
	private String effectiveFeeCode;
	//物品
	private String expressContentCode;
	//走货类型
	private String businessTypeCode;
	//费用利润标志-应付
	private String feeFlag;
	//寄件人工号
	private String empCode;
	//寄件人姓名
	private String empName;
	//渠道编码
	private String customerCode;
	//渠道名称
	private String customerName;
	//采集重量
	private float weighWeight;
	//固定重量
	private float inputWeight;
	//计费重量
	private float volumeWeight;
	//包裹高度
	private float pkgHeight;
	//包裹长度
	private float pkgLength;
	//包裹宽度
	private float pkgWidth;
	//包裹标志
	private String parentchildFlag;
	//快件编码
	private String waybillNo;
	//转寄运单号
	private String returnWaybillNo = "";
	//父运单号
	private String parentWaybillNo = "";
	//备注
	private String remark;
	//创建时间
	private String createTime;
	//创建人代码
	private String createUserCode;
	//创建人姓名
	private String createUserName;
	//货物信息、内件物品
	private String goods;
	//设备类型
	private String deviceType = "PDA";
	//创建机构
	private String createOrgCode;
	
	/**
	 * Has no comment or initializer, so it is null until set. Like most fields, it plays no part
	 * in equals or hashCode.
	 */
	private String orderNo;

	//推送时间
	private String uploadTime;
	//扫描方式
	private String ieFlag;
	//机构编码
	private String orgCode;
	//物流渠道
	private int routeCode;
	
	//接收(input)/派送(output)
	private String ioType;
	//下一站网络编码
	private String nextOrgCode;
	//外场操作码  0-收件扫描     2-集包扫描    1-外场分拣
	private String auxOpCode;
	//主生产码 
	private int opCode;
	//外场路由码
	private String auxRouteCode;
	//来源网点
	private String sourceOrgCode;
	//目的网点
	private String desOrgCode;
	//状态: input=通知,output=出库
	private String status;
	//状态: 0=已上传，1=未上传' 
	private String transferStatus;
	/**
	 * This id is separate from waybillNo and is ignored by equals and hashCode. Two records with
	 * different ids but the same waybill therefore compare equal.
	 */
	private String id;
	//提交数据的唯一ID标识
	private String refId;
	//修改人代码
	private String modifyUserCode;
	//修改人姓名
	private String modifyUserName;
	//修改机构
	private String modifyOrgCode;
	//修改时间
	private String modifyTime;
	//修改终端
	private String modifyTerminal;
	//创建终端
	private String createTerminal;

	
	//是否使用PDA称重数据  false:不使用，true:使用
	private boolean checkPdaTaking;
	
	//是否自动获取目的网点编码
	private boolean autoDesOrg;
	
	//重货运单/轻货运单
	//轻货运单必须有目的地，应该同按键目的地相同
	//重货运单如果录入目的地应该同按键目的地相同
	private String frequencyNo;
	
	//收件容器号
	private String containerNo;
	
	/**
	 * Holds free text that is not used for identity. Setting it never changes equality or hash
	 * results.
	 */
	private String respMessage;
	
	//Text Box上显示的是：费用代码——费用名称   
	//如：DD-到付，JS-寄付
	private String payType;
	
	//费用总额
	private String feeAmt;
	
	//车牌号码
	private String vehiclePlateNo;
	
	//最大包裹数
	private int pkgQty;
	
	//视图类型 1 2
	private String viewType = "1";
	
	public String getParentchildFlag() {
		return parentchildFlag;
	}

	public void setParentchildFlag(String parentchildFlag) {
		this.parentchildFlag = parentchildFlag;
	}
	public String getContainerNo() {
		return containerNo;
	}

	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
	}

	public String getIoType() {
		return ioType;
	}

	public void setIoType(String ioType) {
		this.ioType = ioType;
	}

	public String getNextOrgCode() {
		return nextOrgCode;
	}

	public void setNextOrgCode(String nextOrgCode) {
		this.nextOrgCode = nextOrgCode;
	}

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

	/**
	 * Starts as "PDA" rather than null. The setter can replace it with any string, including null.
	 */
	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getEffectiveTypeCode() {
		return effectiveTypeCode;
	}
		
	public String getEffectiveFeeCode() {
		return effectiveFeeCode;
	}

	public void setEffectiveFeeCode(String effectiveFeeCode) {
		this.effectiveFeeCode = effectiveFeeCode;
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

	/**
	 * Returns "10" until setExpType is called, because the field is initialized at declaration.
	 */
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

	/**
	 * The three weight fields are independent floats. Setting one never recalculates the others,
	 * and any weight that was never set reads 0.0f.
	 */
	public float getInputWeight() {
		return inputWeight;
	}

	public void setInputWeight(float inputWeight) {
		this.inputWeight = inputWeight;
	}

	/**
	 * opCode is a primitive int, so an unset record reports 0. The setter accepts any int, not
	 * only the OP_CODE constants.
	 */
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

	/**
	 * Starts as an empty string, so an unset record returns "" here, not null. A caller can still
	 * store null through the setter.
	 */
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

	/**
	 * Changes the only value that equals and hashCode use. If a record sits in a HashSet or is a
	 * HashMap key, changing its waybill afterwards leaves it filed under its old hash.
	 */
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

	/**
	 * Like returnWaybillNo, this starts as "" instead of null, so reading it before any set gives
	 * an empty string.
	 */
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

	/**
	 * routeCode is an int, so an unset record returns 0 rather than null.
	 */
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
	 * A primitive boolean, so an unset record reports false.
	 */
	public boolean isCheckPdaTaking() {
		return checkPdaTaking;
	}

	public void setCheckPdaTaking(boolean checkPdaTaking) {
		this.checkPdaTaking = checkPdaTaking;
	}
	
	/**
	 * Also defaults to false. Nothing in this class derives or uses the destination code on its
	 * own.
	 */
	public boolean isAutoDesOrg() {
		return autoDesOrg;
	}

	public void setAutoDesOrg(boolean autoDesOrg) {
		this.autoDesOrg = autoDesOrg;
	}
		

	/**
	 * Starts as "1" until replaced through setViewType.
	 */
	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	/**
	 * Equality depends only on waybillNo. The instanceof check excludes null and any other type,
	 * and accepts subclasses. For example, two records both with waybill "A1" are equal whatever
	 * their weights. A record with "A1" and one with a null waybill are unequal. Two records whose
	 * waybills are both null are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj != null && obj instanceof QuickBuildPackageVO) {
			QuickBuildPackageVO other = (QuickBuildPackageVO) obj;
			if(this.waybillNo == null && other.getWaybillNo() == null) return true;
			else if (this.waybillNo != null && other.getWaybillNo() != null){
				return this.waybillNo.equals(other.getWaybillNo());
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// When waybillNo is set, the hash is the String hash of that waybill, so records with the
		// same waybill get the same hash. When it is null, the superclass hashCode is used
		// instead.
		if(waybillNo != null) {
			return waybillNo.hashCode();
		} else {
			return super.hashCode();
		}
	}
}
