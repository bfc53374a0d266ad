/*
 * Holds one record of putting an air waybill item on board, mapped to a table by ORMLite, with
 * count, weight, next stop and container number. Unlike the container record, every instance field
 * except the generated id is a stored column, including opCode, pkgQty, auxOpCode, remark, expType
 * and deviceType. Numeric fields start at 0 and the string fields start null, so callers fill them
 * before storing. Equality and hashing key on waybillNo alone, in the same way as the container
 * record.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * 上实体对象
 */
@DatabaseTable
public class AirShipEntityVO extends AirOfflinVO implements OfflineOpRecord {

    //航空面单编号
    @DatabaseField
    private String waybillNo;
    
    /**
     * ORMLite generates this UUID key when the row is created.
     */
    @DatabaseField(generatedId = true)
    private UUID id;
    
    //运力类型编码
    @DatabaseField
    private String transportTypeCode;
  
    //航空运单类型
    public static final String AVI_TYPE = "2";
    
    /**
     * Add, check and delete all hold 136, so opCode cannot tell these three apart by value.
     */
    public static final int OP_CODE_ADD = 136;
    
    public static final int OP_CODE_CHECK = 136;
    
    public static final int OP_CODE_DELETE = 136;
    
    /**
     * Starts at 0, not 136, so a new record carries 0 until setOpCode is called.
     */
    @DatabaseField
    private int opCode = 0;
    //件数
    @DatabaseField
    private int pkgQty = 0;
    /**
     * Stored as a double column and left at 0 until a weight is set.
     */
    @DatabaseField
    private double weighWeight = 0;
    //下一站
    @DatabaseField
    private String nextOrgCode;
    //处理：NEW，MODIFY，DELETE
    @DatabaseField
    private String auxOpCode;
    
    /**
     * Stored as a column here, so the remark survives a save and reload.
     */
    @DatabaseField
    private String remark;
    
    //业务发生时间
    @DatabaseField
    private String createTime;
    //操作员工号码
    @DatabaseField
    private String createUserCode;
    
    //操作员名称
    @DatabaseField
    private String createUserName;
    
    //操作网点
    @DatabaseField
    private String createOrgCode;
    
    //摆渡类型
    @DatabaseField
    private String ioType;
    //终端号
    @DatabaseField
    private String createTerminal;
    
    //设备类型
    @DatabaseField
    private String deviceType;
    
    /**
     * Kept as a plain string; nothing in this class checks it against a container record.
     */
    @DatabaseField
    private String containerNo;
    
    //组货类型
    @DatabaseField
    private String expType;
    
    /**
     * No default, so the column stays null unless a caller sets it.
     */
    @DatabaseField
    private String orgCode;
    
    //有效单据类型编码
    @DatabaseField
    private String effectiveTypeCode;
    
    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getExpType() {
        return expType;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public int getPkgQty() {
        return pkgQty;
    }

    public void setPkgQty(int pkgQty) {
        this.pkgQty = pkgQty;
    }
    
    public double getWeighWeight() {
        return weighWeight;
    }

    public void setWeighWeight(double weighWeight) {
        this.weighWeight = weighWeight;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getNextOrgCode() {
        return nextOrgCode;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }
    
    public String getAuxOpCode() {
        return auxOpCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
    }

    public String getIoType() {
        return ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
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

    public String getTransportTypeCode() {
        return transportTypeCode;
    }

    public void setTransportTypeCode(String transportTypeCode) {
        this.transportTypeCode = transportTypeCode;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Identity is checked first, so a record equals itself even with a null waybillNo.
        if (this == obj) {
            return true;
        } else if (obj instanceof String) {
            // A String argument is compared with waybillNo directly; a null waybillNo makes this
            // false.
            return obj.equals(this.waybillNo);
        } else if (obj != null && obj instanceof AirShipEntityVO) {
            AirShipEntityVO bat = (AirShipEntityVO) obj;
            // Two records with no waybill number count as equal.
            if (this.waybillNo == null && bat.getWaybillNo() == null) {
                return true;
            } else if (this.waybillNo != null && bat.getWaybillNo() != null) {
                // Both numbers present: equal only on an exact match; one null and one set ends at
                // false.
                return this.waybillNo.equals(bat.getWaybillNo());
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hash follows the equality key, so equal waybill numbers give equal hashes.
        if (this.waybillNo != null) {
            return this.waybillNo.hashCode();
        }
        // With no waybill number the superclass hash is used.
        return super.hashCode();
    }
    
}
