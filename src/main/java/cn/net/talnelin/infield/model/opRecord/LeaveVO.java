/*
 * Holds one keep-in-warehouse record: the reason code and text, source and destination
 * organisations, route and remark, plus operator and creation fields. As with the sign-off
 * records, equality rests on waybillNo alone, so a collection that checks equals holds at most one
 * record per waybill number.
 */
package cn.net.talnelin.infield.model.opRecord;

import java.util.Objects;

/**
 * 留仓记录 (mty 0120, op 150).
 */
public class LeaveVO extends BaseOpRecord {

    private String waybillNo;
    private int opCode;
    private String expType;
    private int pkgQty;
    /** 留仓原因代码 */
    private String stayType;
    /** 留仓原因 */
    private String stayReason;
    /**
     * The source and destination codes are stored independently; the class neither compares them
     * nor requires them to differ.
     */
    private String sourceOrgCode;
    private String desOrgCode;
    /**
     * Because this is an int, a route that is never set reads as 0.
     */
    private int routeCode;
    private String remark;
    private String orgCode;
    private String auxOpCode;
    private String deviceType;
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

    public void setStayType(String stayType) {
        this.stayType = stayType;
    }

    public void setStayReason(String stayReason) {
        this.stayReason = stayReason;
    }

    public void setSourceOrgCode(String sourceOrgCode) {
        this.sourceOrgCode = sourceOrgCode;
    }

    public void setDesOrgCode(String desOrgCode) {
        this.desOrgCode = desOrgCode;
    }

    public void setRouteCode(int routeCode) {
        this.routeCode = routeCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    /**
     * Equal to a record with the same waybillNo (two null numbers match), so contained() refuses a
     * waybill that is already listed.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof LeaveVO && Objects.equals(waybillNo, ((LeaveVO) obj).waybillNo);
    }

    /**
     * Uses only waybillNo, matching equals. A null number hashes to 0, so records without a
     * waybill collide and compare equal.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(waybillNo);
    }
}
