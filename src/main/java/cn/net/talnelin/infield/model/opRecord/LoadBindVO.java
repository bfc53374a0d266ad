/*
 * Holds one load-binding operation record on top of BaseOpRecord, with plain getters and setters
 * that store each code, number and display name unchanged. The operation code starts at 278, and
 * identity rests on vehicleNo alone: equals and hashCode both use it, so two bindings with the
 * same vehicleNo but different lattice or route values are treated as equal.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 说明：装车绑定
 */
public class LoadBindVO extends BaseOpRecord {

    private String auxOpCode; // 辅助键入号码
    private String frequencyNo; // 次日/下次
    private String createTime; // 创建时间
    private String nextOrgCode; // 目的快递网点/机场代码/物理网点代码
    private String vehicleNo; // 封号
    private String latticeNo; // 格口号
    private String createUserCode; // 创建人
    private String lineNo; // 路由号
    /**
     * Starts at 278 for every new instance; setOpCode may replace it with any int.
     */
    private int opCode = 278; // 操作编码
    private String lineValue; //路由值
    private String frequencyName; //次日/下次 名称
    private String nextOrgName; //目的快递网点/机场代码/物理网点代码名称

    public String getAuxOpCode() {
        return auxOpCode;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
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

    public String getLatticeNo() {
        return latticeNo;
    }

    public void setLatticeNo(String latticeNo) {
        this.latticeNo = latticeNo;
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

    public String getNextOrgCode() {
        return nextOrgCode;
    }

    public void setNextOrgCode(String nextOrgCode) {
        this.nextOrgCode = nextOrgCode;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getLineValue() {
        return lineValue;
    }

    public void setLineValue(String lineValue) {
        this.lineValue = lineValue;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public String getNextOrgName() {
        return nextOrgName;
    }

    public void setNextOrgName(String nextOrgName) {
        this.nextOrgName = nextOrgName;
    }
    /**
     * Equal when both vehicleNo values are null or both are the same string with exact case; a
     * null or non-LoadBindVO argument fails the instanceof test and returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadBindVO)) {
            return false;
        }
        LoadBindVO od = (LoadBindVO) o;
        // Two bindings with no vehicleNo count as equal to each other.
        if (this.vehicleNo == null && od.vehicleNo == null) {
            return true;
        } else if (this.vehicleNo == null || od.vehicleNo == null) {
            return false;
        }
        return this.vehicleNo.equals(od.vehicleNo);
    }

    @Override
    public int hashCode() {
        // String.hashCode of vehicleNo keeps hashing in step with equals for records that have
        // one; fields other than vehicleNo never affect the hash.
        if (this.vehicleNo != null) {
            return vehicleNo.hashCode();
        }
        return super.hashCode();
    }
}
