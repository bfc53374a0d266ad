/*
 * Holds one normal sign-off: who signed, the sign-off type, the amounts collected on delivery and
 * as agent, plus operator and creation fields. Equality rests on waybillNo only. A duplicate check
 * built on equals therefore keeps one record per waybill even when the amounts or the signer
 * differ.
 */
package cn.net.talnelin.infield.model.opRecord;

import java.util.Objects;

/**
 * 正常签收记录 (mty 0200, op 740). The list shows the record the server
 * echoes.
 */
public class RegularSignVO extends BaseOpRecord {

    private String waybillNo;
    private int opCode;
    private String expType;
    private int pkgQty;
    private String empCode;
    private String empName;
    /** 签收人 */
    private String receiverSignoff;
    /** 签收类型 */
    private String signoffTypeCode;
    /** 到付金额 */
    private double amountCollected;
    /** 代收金额 */
    private double amountAgency;
    private String orgCode;
    private String auxOpCode;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    private String createTime;

    /**
     * Equality and the hash follow this value, so do not change it on a record already held in a
     * hash-based set or map.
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

    public void setReceiverSignoff(String receiverSignoff) {
        this.receiverSignoff = receiverSignoff;
    }

    public void setSignoffTypeCode(String signoffTypeCode) {
        this.signoffTypeCode = signoffTypeCode;
    }

    /**
     * Amounts are doubles with no rounding or sign check. A sum such as 0.1 + 0.2 is stored as
     * 0.30000000000000004, not as an exact two-decimal value.
     */
    public void setAmountCollected(double amountCollected) {
        this.amountCollected = amountCollected;
    }

    public void setAmountAgency(double amountAgency) {
        this.amountAgency = amountAgency;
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
        return obj instanceof RegularSignVO && Objects.equals(waybillNo, ((RegularSignVO) obj).waybillNo);
    }

    /**
     * Hashes only waybillNo, consistent with equals. Every record with a null number hashes to 0
     * and compares equal to the others.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(waybillNo);
    }
}
