/*
 * Holds one login's user, password, organisation and terminal details as an ORMLite table row
 * keyed by userName, so each user name maps to at most one stored row. Every annotated field is a
 * stored column, while deviceInfoMap is not annotated and is only kept in memory. toString turns
 * the stored values into a JSON-style string.
 */
package cn.net.talnelin.infield.model.opRecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ixnevik.yto.utils.DateUtils;

import java.util.Map;

/**
 * 登录持久化对象
 */
@DatabaseTable
public class LoginVO extends BaseOpRecord {
    /**
     * With id = true, ORMLite uses userName as the primary key, so it has to be set before the
     * object is created or updated in the table.
     */
    @DatabaseField(id = true)
    private String userName;

    /**
     * The accessors here are spelled password, opcode and username, while the fields are passWord,
     * opCode and userName. Tools that map by bean property rather than by field use the accessor
     * spelling.
     */
    public String getPassword() {
        return passWord;
    }

    public void setPassword(String passWord) {
        this.passWord = passWord;
    }

    @DatabaseField
    private String passWord;

    @DatabaseField
    private String orgCode;
    @DatabaseField
    private String timId;
    @DatabaseField
    private String opName;
    @DatabaseField
    private String modifyTerminal;
    @DatabaseField
    private int opCode = 1;
    @DatabaseField
    private String org;
    /**
     * Computed through DateUtils with this pattern every time an object is constructed. That
     * includes when ORMLite builds one from a stored row, where the stored value then replaces it.
     */
    @DatabaseField
    private String serTime = DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss");
    @DatabaseField
    private String createTerminal;
    private Map<String, String> deviceInfoMap;

    /**
     * ORMLite needs a no-argument constructor to create objects for the rows it reads.
     */
    public LoginVO() {
    }

    public Map<String, String> getDeviceInfoMap() {
        return deviceInfoMap;
    }

    public void setDeviceInfoMap(Map<String, String> deviceInfoMap) {
        this.deviceInfoMap = deviceInfoMap;
    }

    public String getOpName() {
        return opName;

    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getModifyTerminal() {
        return modifyTerminal;
    }

    public void setModifyTerminal(String modifyTerminal) {
        this.modifyTerminal = modifyTerminal;
    }

    public String getOrg() {
        return org;

    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getSerTime() {
        return serTime;
    }

    public void setSerTime(String serTime) {
        this.serTime = serTime;
    }

    public String getCreateTerminal() {
        return createTerminal;
    }

    public void setCreateTerminal(String createTerminal) {
        this.createTerminal = createTerminal;
    }


    public int getOpcode() {
        return opCode;
    }

    public void setOpcode(int opCode) {
        this.opCode = opCode;
    }


    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getTimId() {
        return timId;
    }

    public void setTimId(String timId) {
        this.timId = timId;
    }

    public String getUsername() {
        return userName;
    }

    public void setUsername(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation with no escaping, so values go in as they are and
        // a null field prints as the word null. opCode is quoted, so an opCode of 1 appears as
        // "opCode":"1", and deviceInfoMap is left out.
        return "{" + "\"createTerminal\":" +
                '"' + createTerminal + '"' +
                ',' + "\"opCode\":" +
                '"' + opCode + '"' +
                ',' + "\"userName\":" +
                '"' + userName + '"' +
                ',' + "\"passWord\":" +
                '"' + passWord + '"' +
                ',' + "\"orgCode\":" +
                orgCode +
                ',' + "\"timId\":" +
                '"' + timId + '"' +
                ',' + "\"userName\":" +
                '"' + userName + '"' +
                ',' + "\"opName\":" +
                '"' + opName + '"' +
                ',' + "\"modifyTerminal\":" +
                '"' + modifyTerminal + '"' +
                ',' + "\"org\":" +
                '"' + org + '"' +
                ',' + "\"serTime\":" +
                '"' + serTime + '"' +
                '}';
    }
}
