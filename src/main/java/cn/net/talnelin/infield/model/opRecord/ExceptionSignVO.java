/*
 * Holds one problem-parcel sign-off record: the contact attempt and its result, the delivery
 * failure reason, and the usual waybill, operator and creation fields. Its identity is the waybill
 * number alone, through equals and hashCode. Lists and sets therefore treat two records for one
 * waybill as the same entry, whatever their other fields hold.
 */
package cn.net.talnelin.infield.model.opRecord;

import java.util.Objects;

/**
 * 问题件签收记录 (mty 0200, op 741).
 */
public class ExceptionSignVO extends BaseOpRecord {

    private String waybillNo;
    private int opCode;
    private String expType;
    private int pkgQty;
    private String empCode;
    private String empName;
    private String contact;
    private String contactResult;
    private String contactTime;
    /**
     * The failure reason text and its code have independent setters and nothing keeps them
     * consistent, so a caller changing one has to set the other as well.
     */
    private String deliveryFailReason;
    private String deliveryFailReasonCode;
    private String orgCode;
    private String auxOpCode;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    private String createTime;

    /**
     * Changing the waybill number changes both equality and the hash. Do not call this on a record
     * already stored in a hash-based set or used as a map key, or later lookups will miss it.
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

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactResult(String contactResult) {
        this.contactResult = contactResult;
    }

    public void setContactTime(String contactTime) {
        this.contactTime = contactTime;
    }

    public void setDeliveryFailReason(String deliveryFailReason) {
        this.deliveryFailReason = deliveryFailReason;
    }

    public void setDeliveryFailReasonCode(String deliveryFailReasonCode) {
        this.deliveryFailReasonCode = deliveryFailReasonCode;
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

    /**
     * Equal to a record with the same waybillNo (two null numbers match), so contained() refuses a
     * waybill that is already listed.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExceptionSignVO && Objects.equals(waybillNo, ((ExceptionSignVO) obj).waybillNo);
    }

    /**
     * Hashes only waybillNo, which keeps it consistent with equals. A null number hashes to 0, so
     * all records without a waybill share one bucket and are equal to each other.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(waybillNo);
    }
}
