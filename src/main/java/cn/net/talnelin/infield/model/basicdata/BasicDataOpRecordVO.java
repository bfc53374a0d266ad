/*
 * Abstract base holding a download type, op code, org code and version, read and written through
 * plain getters and setters with no checks.
 */
package cn.net.talnelin.infield.model.basicdata;

/**
 * 基础数据变更记录基类，该类的属性适用于各类基础数据
 *
 */
public abstract class BasicDataOpRecordVO {

    private String   downType;
    /**
     * The int and long fields default to 0 until set, while the String fields default to null.
     */
    private int      opCode;
    private String   orgCode;
    private long     version;

    public String getDownType() {
        return downType;
    }

    public void setDownType(String downType) {
        this.downType = downType;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

}
