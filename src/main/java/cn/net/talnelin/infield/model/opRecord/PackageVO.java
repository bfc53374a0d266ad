/*
 * Describes one operation record for a waybill as a mutable bean on top of BaseOpRecord, exposing
 * every field through plain accessors that store and return values without checking them. Its
 * fields match LoadGoodsVO's, except that it lacks lineFrequencyNo, isOtTruck, otFlag and
 * returnPart and adds queryFlag and delPackageFlag. New records start with deviceType "PDA",
 * delPackageFlag "0", a null expType and zero in every numeric field. equals and hashCode rest on
 * waybillNo alone, so records are deduplicated in sets by waybill.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 干支封发对象
 */
public class PackageVO extends BaseOpRecord {

	/**
	 * Callers pass one of these values to setOpCode. They form their own block, apart from
	 * LoadGoodsVO's 130 to 133, so the constants of the two record types never coincide.
	 */
	public final static int OP_CODE_CHECK = 110;

	public final static int OP_CODE_ADD = 111;

	public final static int OP_CODE_DELETE = 112;

	public final static int OP_CODE_GETUNPACAGE = 113;

	/** 辅助作业事件类型 */
	private String auxOpCode;

	/** 辅助路由编码 */
	private String auxRouteCode;

	/** 封发代码 */
	private String containerNo;

	/** 创建机构代码 */
	private String createOrgCode;

	/** 登录终端 */
	private String createTerminal;

	/** 创建时间 */
	private String createTime;

	/** 创建工号 */
	private String createUserCode;

	/** 创建用户名称 */
	private String createUserName;

	/** 设备类型 */
	private String deviceType = "PDA";

	/** 目的机构代码 */
	private String desOrgCode;

	/** 有效类型编码 */
	private String effectiveTypeCode;

	/** 物品类型编码 */
	private String expressContentCode;

	/** 快递类型 */
	private String expType;

	/** 费用 */
	private String feeAmt;

	/** 费用标志 */
	private String feeFlag;

	/** 频次号 */
	private String frequencyNo;

	/** 主键 */
	private String id;

	/** 进港出港差异代码 */
	private String inOutDiff;

	/** 输入重量 */
	private double inputWeight = 0;

	/**
	 * Has no preset, so like the other string fields it stays null until setIoType is called.
	 */
	private String ioType;

	/** 路由线路代码 */
	private String lineNo;

	/** 修改机构编号 */
	private String modifyOrgCode;

	/** 操作终端 */
	private String modifyTerminal;

	/** 修改时间 */
	private String modifyTime;

	/** 修改工号 */
	private String modifyUserCode;

	/** 修改操作员 */
	private String modifyUserName;

	/** 下一机构代码 */
	private String nextOrgCode;

	/** 业务操作代码 */
	private int opCode = 0;

	/**
	 * Starts null and is read and written only through getOptArea and setOptArea.
	 */
	private String optArea;

	/** 机构编号 */
	private String orgCode;

	/** 货物包装高度 */
	private double pkgHeight = 0;

	/** 货物包装长度 */
	private double pkgLength = 0;

	/** 货物包装数量 */
	private int pkgQty = 0;

	/** 货物包装宽度 */
	private double pkgWidth = 0;

	/** 上一机构代码 */
	private String previousOrgCode;

	/** 关联编号 */
	private String refId;

	/** 备注 */
	private String remark;

	/** 路由投向编码 */
	private int routeCode = 0;

	/**
	 * Starts null and is only stored and returned, since this class never branches on it.
	 */
	private String queryFlag;

	/** 源机构编号 */
	private String sourceOrgCode;

	/** 状态 */
	private String status;

	/** 传输状态 */
	private String transferStatus;

	/** 运输方式编码 */
	private String transportTypeCode;

	/** 上传时间 */
	private String uploadTime;

	/** 车辆牌照号码 */
	private String vehiclePlateNo;

	/** 体积重量 */
	private double volumeWeight = 0;

	/** 运单号 */
	private String waybillNo;

	/** 称量重量 */
	private double weighWeight = 0;

	/** 删除包裹标记 */
	private String delPackageFlag = "0";

	public String getQueryFlag() {
		return queryFlag;
	}

	public void setQueryFlag(String queryFlag) {
		this.queryFlag = queryFlag;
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

	public String getId() {
		return id;
	}

	public String getInOutDiff() {
		return inOutDiff;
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

	public String getNextOrgCode() {
		return nextOrgCode;
	}

	/**
	 * Returns 0 until setOpCode is called, and 0 is none of the OP_CODE constants.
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

	/**
	 * expType has no preset here, so it reads null until this runs, unlike in LoadGoodsVO, where
	 * it starts as "40".
	 */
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

	/**
	 * id is an ordinary field with no effect on equals or hashCode, which look only at waybillNo.
	 */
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
	 * Any int is stored, and no check ties it to OP_CODE_CHECK, OP_CODE_ADD, OP_CODE_DELETE or
	 * OP_CODE_GETUNPACAGE.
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

	/**
	 * Accepts zero and negative counts as given, and pkgQty is not derived from any other field
	 * here.
	 */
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
	 * Stored as given, not worked out from pkgLength, pkgWidth and pkgHeight, so it stays 0 unless
	 * it is set.
	 */
	public void setVolumeWeight(double volumeWeight) {
		this.volumeWeight = volumeWeight;
	}

	/**
	 * Because equals and hashCode use only waybillNo, change it only while the record is outside
	 * any HashSet or HashMap key. Otherwise it stays filed under a stale hash.
	 */
	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public void setWeighWeight(double weighWeight) {
		this.weighWeight = weighWeight;
	}

	/**
	 * Returns "0" on a new record until setDelPackageFlag changes it, and this class compares the
	 * flag nowhere.
	 */
	public String getDelPackageFlag() {
		return delPackageFlag;
	}

	public void setDelPackageFlag(String delPackageFlag) {
		this.delPackageFlag = delPackageFlag;
	}

	public String getOptArea() {
		return optArea;
	}

	public void setOptArea(String optArea) {
		this.optArea = optArea;
	}

	@Override
	public boolean equals(Object obj) {
		// A reference compared with itself is equal at once, before any field is read.
		if (this == obj) {
			return true;
		} else if (obj == null || !(obj instanceof PackageVO)) {
			// Rejects null and any object that is not a PackageVO, so a LoadGoodsVO carrying the
			// same waybill never matches.
			return false;
		} else {
			PackageVO vo = (PackageVO) obj;
			// Both waybillNo values being null counts as a match, so two records without a waybill
			// are equal even if their containerNo or opCode differ.
			if (this.waybillNo == null && vo.getWaybillNo() == null) {
				return true;
			} else if (!(this.waybillNo != null && vo.getWaybillNo() != null)) {
				// Reached when exactly one side is null, which gives no match.
				return false;
			} else {
				// An exact, case-sensitive String comparison. Records that share a waybillNo
				// compare equal even when their weights or opCode differ.
				return this.waybillNo.equals(vo.getWaybillNo());
			}
		}
	}

	@Override
	public int hashCode() {
		// Follows equals, so equal non-null waybill numbers share String's hash.
		if (this.waybillNo != null) {
			return this.waybillNo.hashCode();
		} else {
			// Without a waybillNo, the value comes from BaseOpRecord's hashCode rather than from
			// this class's fields.
			return super.hashCode();
		}
	}

}
