/*
 * Defines an airport operation record that ORMLite persists as a table row, each annotated field
 * becoming a column and the UUID id being filled in by ORMLite when a row is created. Field
 * defaults give a new record one package, zero weight and operation code 0, and static constants
 * with matching static getters supply the AVI_TYPE value and the add, check and delete codes.
 * Equality is keyed on the waybill number with exact case, and a bare String is also accepted and
 * compared against that number.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable
public class ExcAirportVO extends AirOfflinVO implements OfflineOpRecord {

    /**
     * Exposed through getAviType; nothing in this class copies it into a field.
     */
    public static final String AVI_TYPE = "5";
    /**
     * The add, check and delete codes are all 138, so opCode alone cannot tell these three
     * operations apart.
     */
    public static final int OP_CODE_ADD = 138;
    public static final int OP_CODE_CHECK = 138;
    public static final int OP_CODE_DELETE = 138;

    /**
     * With generatedId on a UUID field, ORMLite creates a random UUID when a row is inserted with
     * no id, so callers leave this null before create.
     */
    @DatabaseField(generatedId = true)
    private UUID id;

    /**
     * 运单号
     */
    @DatabaseField
    private String waybillNo;

    /**
     * 结算类型
     */
    @DatabaseField
    private String transportTypeCode;

    /**
     * 操作时间
     */
    @DatabaseField
    private String createTime;

    /**
     * 操作人
     */
    @DatabaseField
    private String createUserName;

    /**
     * 操作人代码
     */
    @DatabaseField
    private String createUserCode;

    /**
     * 操作网点
     */
    @DatabaseField
    private String createOrgCode;

    /**
     * 操作机器
     */
    @DatabaseField
    private String createTerminal;

    /**
     * 操作类型
     */
    @DatabaseField
    private int opCode = 0;

    /**
     * 件数
     */
    @DatabaseField
    private int pkgQty = 1;

    /**
     * 重量
     */
    @DatabaseField
    private double weighWeight = 0;

    @DatabaseField
    private String remark;

    /**
     * 外网点操作备用标识
     */
    @DatabaseField
    private String auxOpCode;

    @DatabaseField
    private String nextOrgCode;

    /**
     * ptl快件类型
     */
    @DatabaseField
    private String expType;

    /**
     * ptl 入站出站标志
     */
    @DatabaseField
    private String ioType;

    /**
     * 航空大件标识
     */
    @DatabaseField
    private String effectiveTypeCode;

    /**
     * ptl orgCode
     */
    @DatabaseField
    private String orgCode;

    @DatabaseField
    private String containerNo;

    /**
     * 扫描器型号，RID、PDA等
     */
    @DatabaseField
    private String deviceType;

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

    public String getNextOrgCode() {
        return nextOrgCode;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    public String getIoType() {
        return ioType;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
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

    public String getAuxOpCode() {
        return auxOpCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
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

    /**
     * These static getters only return the constants, so they can be called without an instance.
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

    /**
     * Equality follows the waybill number exactly, with case mattering: two records are equal when
     * both numbers are null or both are the same string, and every other field, including the
     * generated id, is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A String argument counts as equal when it matches this record's waybill number exactly;
        // when the waybill number is null no String matches.
        if (o instanceof String) {
            return o.equals(this.waybillNo);
        }
        // Any other type, or null, is unequal.
        if (o == null || !(o instanceof ExcAirportVO)) {
            return false;
        }
        ExcAirportVO od = (ExcAirportVO) o;
        // Two records without waybill numbers count as equal to each other.
        if (this.waybillNo == null && od.getWaybillNo() == null) {
            return true;
        } else if (this.waybillNo == null || od.getWaybillNo() == null) {
            return false;
        }
        return this.waybillNo.equals(od.getWaybillNo());
    }

    @Override
    public int hashCode() {
        // Uses String.hashCode on the same waybill number equals compares, so exactly matching
        // records share a hash; "ab1" and "AB1" are unequal here and hash apart.
        if (this.waybillNo != null) {
            return waybillNo.hashCode();
        }
        return super.hashCode();
    }
}
