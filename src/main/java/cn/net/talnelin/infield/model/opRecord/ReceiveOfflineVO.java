/*
 * Saves a receipt taken while offline as a row in a local ORMLite table so that it can be sent
 * later. Each annotated field is a column named after the field, and the UUID key is generated
 * when the row is inserted. Callers build the object through the setters, store it, and then read
 * rows back for upload. Renaming a field or changing its type changes the table layout, so rows
 * already saved on the device would no longer map.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * 离线收件记录 (op 310), uploaded one row at a time with mty 0220.
 */
@DatabaseTable
public class ReceiveOfflineVO extends WarehouseOfflinVO implements OfflineOpRecord {

    /** ORMLite fills this UUID when the row is created. */
    @DatabaseField(generatedId = true)
    private UUID id;
    /**
     * No column declares a default or a not-null constraint, so ORMLite accepts a row even when
     * the waybill number is null.
     */
    @DatabaseField
    private String waybillNo;
    /**
     * Primitive columns such as this int are written as 0 when never set, not as null.
     */
    @DatabaseField
    private int opCode;
    @DatabaseField
    private String expType;
    @DatabaseField
    private int pkgQty;
    @DatabaseField
    private String empCode;
    @DatabaseField
    private String empName;
    @DatabaseField
    private String customerCode;
    @DatabaseField
    private String customerName;
    @DatabaseField
    private String desOrgCode;
    @DatabaseField
    private String sourceOrgCode;
    @DatabaseField
    private String effectiveTypeCode;
    @DatabaseField
    private String businessTypeCode;
    @DatabaseField
    private String expressContentCode;
    @DatabaseField
    private String payType;
    @DatabaseField
    private String frequencyNo;
    @DatabaseField
    private String feeFlag;
    @DatabaseField
    private String airForbidden;
    @DatabaseField
    private String ieFlag;
    @DatabaseField
    private String orderNo;
    /**
     * The parent/child flag and the parent and return waybill numbers are separate columns;
     * nothing here ties the flag to whether parentWaybillNo is filled.
     */
    @DatabaseField
    private String parentchildFlag;
    @DatabaseField
    private String parentWaybillNo;
    @DatabaseField
    private String returnWaybillNo;
    /**
     * Weights and dimensions are floats, whereas the online records keep double weights, so
     * copying between them narrows the value and can lose precision. All five read 0.0 when unset.
     */
    @DatabaseField
    private float inputWeight;
    @DatabaseField
    private float weighWeight;
    @DatabaseField
    private float pkgLength;
    @DatabaseField
    private float pkgWidth;
    @DatabaseField
    private float pkgHeight;
    /**
     * Boolean columns read false when never set, so an unset flag cannot be told apart from an
     * explicit false.
     */
    @DatabaseField
    private boolean checkPdaTaking;
    @DatabaseField
    private boolean autoDesOrg;
    @DatabaseField
    private String orgCode;
    @DatabaseField
    private String auxOpCode;
    @DatabaseField
    private String createTerminal;
    @DatabaseField
    private String createOrgCode;
    @DatabaseField
    private String createUserName;
    @DatabaseField
    private String createUserCode;
    /**
     * The time is stored as text, so sorting rows by this column compares strings rather than
     * times.
     */
    @DatabaseField
    private String createTime;

    /**
     * ORMLite creates rows through the implicit no-argument constructor and by default fills
     * fields directly, so these setters serve callers who build a record. Adding a constructor
     * that takes arguments requires keeping an explicit no-argument one alongside it.
     */
    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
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

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDesOrgCode(String desOrgCode) {
        this.desOrgCode = desOrgCode;
    }

    public void setSourceOrgCode(String sourceOrgCode) {
        this.sourceOrgCode = sourceOrgCode;
    }

    public void setEffectiveTypeCode(String effectiveTypeCode) {
        this.effectiveTypeCode = effectiveTypeCode;
    }

    public void setBusinessTypeCode(String businessTypeCode) {
        this.businessTypeCode = businessTypeCode;
    }

    public void setExpressContentCode(String expressContentCode) {
        this.expressContentCode = expressContentCode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setFrequencyNo(String frequencyNo) {
        this.frequencyNo = frequencyNo;
    }

    public void setFeeFlag(String feeFlag) {
        this.feeFlag = feeFlag;
    }

    public void setAirForbidden(String airForbidden) {
        this.airForbidden = airForbidden;
    }

    public void setIeFlag(String ieFlag) {
        this.ieFlag = ieFlag;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setParentchildFlag(String parentchildFlag) {
        this.parentchildFlag = parentchildFlag;
    }

    public void setParentWaybillNo(String parentWaybillNo) {
        this.parentWaybillNo = parentWaybillNo;
    }

    public void setReturnWaybillNo(String returnWaybillNo) {
        this.returnWaybillNo = returnWaybillNo;
    }

    public void setInputWeight(float inputWeight) {
        this.inputWeight = inputWeight;
    }

    public void setWeighWeight(float weighWeight) {
        this.weighWeight = weighWeight;
    }

    public void setPkgLength(float pkgLength) {
        this.pkgLength = pkgLength;
    }

    public void setPkgWidth(float pkgWidth) {
        this.pkgWidth = pkgWidth;
    }

    public void setPkgHeight(float pkgHeight) {
        this.pkgHeight = pkgHeight;
    }

    public void setCheckPdaTaking(boolean checkPdaTaking) {
        this.checkPdaTaking = checkPdaTaking;
    }

    public void setAutoDesOrg(boolean autoDesOrg) {
        this.autoDesOrg = autoDesOrg;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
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
