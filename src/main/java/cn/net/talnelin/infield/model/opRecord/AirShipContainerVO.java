/*
 * Holds one record of putting an air waybill onto a container, mapped to a table by ORMLite and
 * compared by waybill number. Only fields marked @DatabaseField become columns. opCode, expType,
 * pkgQty, auxOpCode, remark and deviceType have no annotation, so they exist only on the in-memory
 * object and are not written to the table. A new instance starts as operation 135, grouping type
 * "40", one package, handling "NEW" and device "PDA". equals and hashCode both key on waybillNo,
 * so hashed collections keep one entry per waybill number.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * 上集装箱实体对象
 */
@DatabaseTable
public class AirShipContainerVO extends AirOfflinVO implements OfflineOpRecord{

    //航空面单编号
    @DatabaseField
    private String waybillNo;
    
    /**
     * ORMLite generates this UUID key when the row is created, so a new record can leave it null.
     */
    @DatabaseField(generatedId = true)
    private UUID id;
    @DatabaseField
    private String transportTypeCode;
    
    //航空运单类型
    public static final String AVI_TYPE = "1";
    
    /**
     * Add, delete and check all hold 135, so comparing opCode with any one of them gives the same
     * answer.
     */
    public static final int OP_CODE_ADD = 135;
    
    public static final int OP_CODE_DELETE = 135;
    
    public static final int OP_CODE_CHECK = 135;
    
    /**
     * Not a column; every new instance starts at 135 through OP_CODE_ADD.
     */
    private int opCode = OP_CODE_ADD;
    
    //组货类型
    private String expType = BaseOpRecord.EXP_TYPE_VEHICLE;
    
    /**
     * Not a column; each record counts as one package unless a caller changes it.
     */
    private int pkgQty = 1;
    
    @DatabaseField
    private String orgCode;
    
    //集装箱号
    @DatabaseField
    private String lineNo;//上集装箱
    
    //运力单号
    @DatabaseField
    private String lineFrequencyNo;//运力单号
    
    @DatabaseField
    private String frequencyNo;
    
    //处理：NEW，MODIFY，DELETE
    private String auxOpCode = BaseOpRecord.AUX_OP_NEW;
    
    /**
     * Not annotated, so a removal reason set here stays on the object and is not stored in the
     * row.
     */
    private String remark;  //取消移除时  在备注里填写移除原因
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
    private String deviceType = "PDA";
    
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

    public String getLineFrequencyNo() {
        return lineFrequencyNo;
    }

    public void setLineFrequencyNo(String lineFrequencyNo) {
        this.lineFrequencyNo = lineFrequencyNo;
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

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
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
        // Identity is checked first, so an object always equals itself, even with a null
        // waybillNo.
        if (this == obj) {
            return true;
        } else if (obj instanceof String) {
            // A bare String is compared with waybillNo, so a record equals its own waybill number;
            // with a null waybillNo this branch gives false.
            return obj.equals(this.waybillNo);
        } else if (obj != null && obj instanceof AirShipContainerVO) {
            AirShipContainerVO bat = (AirShipContainerVO) obj;
            // Two records that both lack a waybill number count as equal.
            if (this.waybillNo == null && bat.getWaybillNo() == null) {
                return true;
            } else if (this.waybillNo != null && bat.getWaybillNo() != null) {
                // When both numbers are present they must match exactly; if only one side is null,
                // control falls through to false.
                return this.waybillNo.equals(bat.getWaybillNo());
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The hash comes from the same key equals uses, so records with equal waybill numbers
        // share a hash.
        if (this.waybillNo != null) {
            return this.waybillNo.hashCode();
        }
        // Without a waybill number the superclass hash is used instead.
        return super.hashCode();
    }
    /**
     * These static accessors return the class constants: type "1" here against "2" in the entity
     * record, and 135 for all three operation codes.
     */
    public static String getAviType() {
        return AVI_TYPE;
    }

    public static int getOpCodeAdd() {
        return OP_CODE_ADD;
    }

    public static int getOpCodeCheck() {
        return OP_CODE_CHECK;
    }

    public static int getOpCodeDelete() {
        return OP_CODE_DELETE;
    }
    
}
