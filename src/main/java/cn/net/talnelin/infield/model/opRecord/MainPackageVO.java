/*
 * Records which chute, line and chip number a trunk package is bound to, with the operator and the
 * time. Every field is text and is set without checks. The class has no getters, and equality is
 * the default identity comparison.
 */
package cn.net.talnelin.infield.model.opRecord;

/**
 * 干线包绑定记录 (mty 0140); it carries no opCode or orgCode.
 */
public class MainPackageVO extends BaseOpRecord {

    private String waybillNo;
    /** 格口号 */
    private String lattice;
    /** 线路号 */
    private String line;
    /** 芯片号 */
    private String chipNo;
    private String optArea;
    private String auxOpCode;
    private String createTime;
    private String createUserCode;
    private String createUserName;

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public void setLattice(String lattice) {
        this.lattice = lattice;
    }

    public void setLine(String line) {
        this.line = line;
    }

    /**
     * The chip number is kept as a String, so any leading zeros or letters stay exactly as
     * scanned.
     */
    public void setChipNo(String chipNo) {
        this.chipNo = chipNo;
    }

    public void setOptArea(String optArea) {
        this.optArea = optArea;
    }

    public void setAuxOpCode(String auxOpCode) {
        this.auxOpCode = auxOpCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserCode(String createUserCode) {
        this.createUserCode = createUserCode;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }
}
