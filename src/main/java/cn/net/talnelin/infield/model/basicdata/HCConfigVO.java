/*
 * Maps one camera configuration to an ORMLite table row keyed by a string id. Beside the common
 * key, value, type and extType columns it stores the camera's address and login as separate
 * columns, with port and channel as ints and the rest as text. Each column has a getter and
 * setter, and toString gives value.
 */
package cn.net.talnelin.infield.model.basicdata;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 海康摄像头配置 (downType HC_CONFIG), read by HCNetUtils: type is the operation code the camera serves
 * (HCNetUtils.OPCODE: 111 package, 131 load, 177 unload, 711 dispatch) and key the line key (load) or
 * the courier's employee code (dispatch) it is bound to; oprName is the operator shown; ip, port, userName,
 * password and channel address the camera.
 */
@DatabaseTable
public class HCConfigVO extends BasicDataVO {
    /**
     * Primary key, so each camera configuration row has a distinct id.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String key;
    @DatabaseField
    private String value;
    @DatabaseField
    private String type;
    @DatabaseField
    private String extType;
    /**
     * The operator name kept for display, separate from value, which toString returns.
     */
    @DatabaseField
    private String oprName;
    @DatabaseField
    private String ip;
    /**
     * A Java int starts at 0, so a configuration whose port was never set holds 0, not null.
     */
    @DatabaseField
    private int port;
    @DatabaseField
    private String userName;
    /**
     * Stored as plain text in the row next to userName.
     */
    @DatabaseField
    private String password;
    /**
     * Also an int, so an unset channel holds 0.
     */
    @DatabaseField
    private int channel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public String getOprName() {
        return oprName;
    }

    public void setOprName(String oprName) {
        this.oprName = oprName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Returns value, not oprName or ip.
     */
    @Override
    public String toString() {
        return value;
    }
}
