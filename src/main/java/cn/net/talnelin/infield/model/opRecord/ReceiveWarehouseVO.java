/*
 * Holds one warehouse-entry record with the waybill, operator, measured weight and creation
 * fields; only the waybill number and the employee code can be read back. It has no expType or
 * pkgQty, and nothing is validated.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 收货入仓记录 (mty 0220, op 309).
 */
public class ReceiveWarehouseVO extends BaseOpRecord {

    private String waybillNo;
    private int opCode;
    private String empCode;
    private String empName;
    /**
     * A double, unlike the float weights of the offline receipt row; an unset weight reads as 0.0.
     */
    private double weighWeight;
    private String orgCode;
    private String auxOpCode;
    private String createTerminal;
    private String createOrgCode;
    private String createUserName;
    private String createUserCode;
    private String createTime;

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    /**
     * Returns the stored code, or null if setEmpCode was never called.
     */
    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setWeighWeight(double weighWeight) {
        this.weighWeight = weighWeight;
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
