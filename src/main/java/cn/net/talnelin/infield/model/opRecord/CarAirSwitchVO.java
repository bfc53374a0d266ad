/*
 * Holds one handover record for a waybill switching between car and air transport, as a plain bean
 * with no ORMLite mapping. It inherits the grouping-type and handling-action constants from
 * BaseOpRecord and defines two operation codes, 238 for car to air and 237 for air to car. It
 * carries the waybill, handover and container identifiers, the previous and next org, the employee
 * and operator fields, the weights, and the sign-off fields. No field has an initializer, so
 * numbers start at 0, the boolean at false and the strings at null until a caller sets them.
 */
package cn.net.talnelin.infield.model.opRecord;

public class CarAirSwitchVO extends BaseOpRecord{

	/* 面单号 */
	private String waybillNo;
	/*装车交货单id*/
	private String handonId;
	/*货物包号 */
	private String containerNo;
	/* 运单类型 */
	private String expType;

	/* 操作类型 */
	private int opCode;

	/* 处理类型 MODIFY，DELETE，NEW */
	private String auxOpCode;
	/* 设备类型 */
	private String deviceType;
	/* 交接类型 */
	private String handonType;

	/* 上一网点代码 */
	private String previousOrgCode;
	/* 下一网点代码 */
	private String nextOrgCode;
	/* 派件人员 */
	private String empCode;
	/* 派件人员姓名 */
	private String empName;
	/*员工电话*/
	private String empPhone;
	/* 机构代码 */
	private String orgCode;
	/* 操作机构代码 */
	private String createOrgCode;
	/* 机构名称 */
	private String createOrgName;
	/* 操作终端 */
	private String createTerminal;

	/*
	 * 业务发生时间
	 */
	private String createTime;

	/**
	 * 操作人，登录员工号码
	 */
	private String createUserCode;
	/**
	 * 操作人名字
	 */
	private String createUserName;

	/* 秤重量 */
	private double weighWeight;

	/* 体积重量 */
	private double volumeWeight;

	/*备注*/
	private String remark;
	/**配送序号*/
	private String deliverySeq;
	/**签收操作类型*/
	private int siginoffOpCode;
	/**是否是补签*/
	private String fstSuccessSiginoff;
	/**配送单id*/
	private String siginoffId;
	/*机构类型*/
	private String orgType;
	/**城市名字*/
	private String orgCityName;
	/*中转类型*/
	private String transitType;
	
	/**有单无件标识*/
    private boolean itemInOutDiff;
	/**
	 * The id field is declared below these accessors; it is a plain String that no code here
	 * generates, unlike the UUID keys of the ORMLite records.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/*主键*/
	private String id;


	/**
	 * 获取：交接类型
	 */
	public String getHandonType() {
		return handonType;
	}

	/**
	 * 设置：交接类型
	 */
	public void setHandonType(String handonType) {
		this.handonType = handonType;
	}
	
	/**
	 * empCode, empName and empPhone describe the dispatching employee, kept apart from the
	 * createUser fields that name the operator.
	 */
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
	 * The weighed weight is a double starting at 0.0, separate from volumeWeight.
	 */
	public double getWeighWeight() {
		return weighWeight;
	}

	public void setWeighWeight(double weighWeight) {
		this.weighWeight = weighWeight;
	}

	/**
	 * The volume weight is also 0.0 until set; nothing here derives it from the weighed weight.
	 */
	public double getVolumeWeight() {
		return volumeWeight;
	}

	public void setVolumeWeight(double volumeWeight) {
		this.volumeWeight = volumeWeight;
	}
	/**
	 * The handover id is a String; nothing in this class links it to another record.
	 */
	public String getHandonId() {
		return handonId;
	}

	public void setHandonId(String handonId) {
		this.handonId = handonId;
	}
	public String getContainerNo() {
		return containerNo;
	}

	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
	}

	/** 操作类型 */
	public int getOpCode() {
		// opCode has no default, so a new record reads 0 until it is set to OP_CODE_CAR_TO_AIR
		// (238) or OP_CODE_AIR_TO_CAR (237).
		return opCode;
	}

	/** 操作类型 */
	public void setOpCode(int opCode) {
		this.opCode = opCode;
	}

	public String getWaybillNo() {
		return waybillNo;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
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

	/**
	 * Holds a free string; the inherited AUX_OP_NEW, AUX_OP_MODIFY and AUX_OP_DELETE constants
	 * hold the three values named in its field comment.
	 */
	public String getAuxOpCode() {
		return auxOpCode;
	}

	public void setAuxOpCode(String auxOpCode) {
		this.auxOpCode = auxOpCode;
	}

	/**
	 * Holds a free string; the inherited EXP_TYPE_* constants supply the codes "10" to "40".
	 */
	public String getExpType() {
		return expType;
	}

	public void setExpType(String expType) {
		this.expType = expType;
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

	public String getDeliverySeq() {
		return deliverySeq;
	}

	public void setDeliverySeq(String deliverySeq) {
		this.deliverySeq = deliverySeq;
	}

	/**
	 * The sign-off operation code is a separate int from opCode and also starts at 0.
	 */
	public int getSiginoffOpCode() {
		return siginoffOpCode;
	}

	public void setSiginoffOpCode(int siginoffOpCode) {
		this.siginoffOpCode = siginoffOpCode;
	}

	/**
	 * The resign flag is stored as a String, not a boolean, and stays null until set.
	 */
	public String getFstSuccessSiginoff() {
		return fstSuccessSiginoff;
	}

	public void setFstSuccessSiginoff(String fstSuccessSiginoff) {
		this.fstSuccessSiginoff = fstSuccessSiginoff;
	}

	public String getSiginoffId() {
		return siginoffId;
	}

	public void setSiginoffId(String siginoffId) {
		this.siginoffId = siginoffId;
	}

	/**
	 * Uses the boolean "is" accessor form; it starts false, meaning no waybill-without-item mark.
	 */
	public boolean isItemInOutDiff() {
		return itemInOutDiff;
	}

	public void setItemInOutDiff(boolean itemInOutDiff) {
		this.itemInOutDiff = itemInOutDiff;
	}

	public String getEmpPhone() {
		return empPhone;
	}

	public void setEmpPhone(String empPhone) {
		this.empPhone = empPhone;
	}

	public String getOrgCityName() {
		return orgCityName;
	}

	public void setOrgCityName(String orgCityName) {
		this.orgCityName = orgCityName;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getTransitType() {
		return transitType;
	}

	public void setTransitType(String transitType) {
		this.transitType = transitType;
	}

	/**
	 * The business time is kept as a String; no format is imposed here.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}


	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 获取：机构代码
	 */
	public String getOrgCode() {
		// orgCode is kept separate from createOrgCode, which names the operating org.
		return orgCode;
	}

	/**
	 * 设置：机构代码
	 */
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	/**
	 * These constants are declared at the end but are plain static values, usable before any
	 * instance exists.
	 */
	public static final int OP_CODE_CAR_TO_AIR = 238;

	/**
	 * This is the reverse direction of the code above, one lower at 237.
	 */
	public static final int OP_CODE_AIR_TO_CAR = 237;
	
}
