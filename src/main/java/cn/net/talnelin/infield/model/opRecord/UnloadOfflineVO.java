/*
 * Persists one offline unloading scan as an ORMLite table row, so it can wait on the device until
 * upload. Each annotated field becomes a column named after the field, so renaming or retyping a
 * field changes the layout that stored rows depend on. The class also extends WarehouseOfflinVO
 * and implements OfflineOpRecord. It defines only setters, and no getters, for its own columns.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * 离线卸车记录 (op 177), uploaded one row at a time with mty 0140.
 */
@DatabaseTable
public class UnloadOfflineVO extends WarehouseOfflinVO implements OfflineOpRecord {

    /** ORMLite fills this UUID when the row is created. */
    @DatabaseField(generatedId = true)
    private UUID id;
    /**
     * A plain column, not a key or unique field, so the table accepts several rows for the same
     * waybill.
     */
    @DatabaseField
    private String waybillNo;
    @DatabaseField
    private String containerNo;
    /**
     * Stored as an integer column; a row saved without calling setOpCode holds 0.
     */
    @DatabaseField
    private int opCode;
    @DatabaseField
    private String expType;
    /**
     * An integer column with the same 0 default when unset.
     */
    @DatabaseField
    private int pkgQty;
    @DatabaseField
    private String remark;
    @DatabaseField
    private String expressContentCode;
    @DatabaseField
    private String ioType;
    @DatabaseField
    private String feeFlag;
    /**
     * Kept as a String flag rather than a boolean, so whatever text the caller passes is stored as
     * is.
     */
    @DatabaseField
    private String needArrTruck;
    @DatabaseField
    private String frequencyNo;
    /**
     * The offline unpacking record lacks this column, as it lacks needArrTruck, line, pdaNo and
     * auxRouteCode.
     */
    @DatabaseField
    private String vehiclePlateNo;
    @DatabaseField
    private String effectiveTypeCode;
    @DatabaseField
    private String sourceOrgCode;
    @DatabaseField
    private String previousOrgCode;
    @DatabaseField
    private String nextOrgCode;
    /**
     * Both weight columns are doubles and hold 0.0 when their setters were never called.
     */
    @DatabaseField
    private double weighWeight;
    @DatabaseField
    private double inputWeight;
    /** 场地线路 */
    @DatabaseField
    private String line;
    /** PDA 编号 */
    @DatabaseField
    private String pdaNo;
    /** 扫描类型 (the spinner position) */
    @DatabaseField
    private String auxRouteCode;
    @DatabaseField
    private String orgCode;
    @DatabaseField
    private String auxOpCode;
    /**
     * Device type and terminal are free-text columns, with no length or value check in this class.
     */
    @DatabaseField
    private String deviceType;
    @DatabaseField
    private String createTerminal;
    @DatabaseField
    private String createOrgCode;
    @DatabaseField
    private String createUserName;
    @DatabaseField
    private String createUserCode;
    /**
     * Stored as text exactly as set; ORMLite does no date conversion on a String field.
     */
    @DatabaseField
    private String createTime;

    /**
     * Setters only assign and do not save. The row must be written through ORMLite after the
     * fields are filled, or nothing reaches the table.
     */
    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public void setPkgQty(int pkgQty) {
        this.pkgQty = pkgQty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExpressContentCode(String expressContentCode) {
        this.expressContentCode = expressContentCode;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public void setFeeFlag(String feeFlag) {
        this.feeFlag = feeFlag;
    }

    public void setNeedArrTruck(String needArrTruck) {
        this.needArrTruck = needArrTruck;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public void setVehiclePlateNo(String vehiclePlateNo) {
        this.vehiclePlateNo = vehiclePlateNo;
    }

    public void setEffectiveTypeCode(String effectiveTypeCode) {
        this.effectiveTypeCode = effectiveTypeCode;
    }

    public void setSourceOrgCode(String sourceOrgCode) {
        this.sourceOrgCode = sourceOrgCode;
    }

    public void setPreviousOrgCode(String previousOrgCode) {
        this.previousOrgCode = previousOrgCode;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    public void setWeighWeight(double weighWeight) {
        this.weighWeight = weighWeight;
    }

    public void setInputWeight(double inputWeight) {
        this.inputWeight = inputWeight;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setPdaNo(String pdaNo) {
        this.pdaNo = pdaNo;
    }

    public void setAuxRouteCode(String auxRouteCode) {
        this.auxRouteCode = auxRouteCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setCreateTerminal(String createTerminal) {
        this.createTerminal = createTerminal;
    }

    public void setCreateOrgCode(String createOrgCode) {
        this.createOrgCode = createOrgCode;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setCreateUserCode(String createUserCode) {
        this.createUserCode = createUserCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
