/*
 * Keeps device and server settings in a private SharedPreferences file and exposes them through
 * one lazily created instance. The getters for the server, upgrade server, API and log-upload
 * settings read a preference once and keep it in a field. They fall back to a built-in default
 * when nothing is stored. The service and upgrade setters update both the field and the file,
 * while the other settings are read from the file on every call. The upgrade URL helpers build on
 * getUpgradeServiceAddress, and setNodeNumber also pushes the value into UserManager.
 */
package cn.net.talnelin.infield.biz.imp;

import android.content.SharedPreferences;

import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.constant.Configuration;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.StringUtils;

/**
 * 类描述：参数设置管理类
 */
public final class ParamterSetManager {

    /**
     * 存储key名(电子秤地址)
     */
    private static final String KEY_BLUETOOTH_MAC = "bluetooth_mac";

    /**
     * 存储key名(蓝牙打印机地址)
     */
    private static final String KEY_BLUETOOTH_MAC_PRINT = "bluetooth_mac_print";

    /**
     * 存储key名(API地址)
     */
    private static final String KEY_NAME_API_IP = "api_ip";

    /**
     * 存储key名(服务器IP)
     */
    private static final String KEY_NAME_SERVICE_IP = "service_ip";

    /**
     * 存储key名(服务器端口)
     */
    private static final String KEY_NAME_SERVICE_PORT = "service_port";

    /**
     * 存储key名(升级服务器IP)
     */
    private static final String KEY_NAME_UPGRADE_SERVICE_IP = "upgrade_service_ip";

    /**
     * 存储key名(升级服务器端口)
     */
    private static final String KEY_NAME_UPGRADE_SERVICE_PORT = "upgrade_service_port";

    /**
     * 存储key名(Web服务器地址)
     */
    private static final String KEY_NAME_WEB_SERVICE_ADDRESS = "web_service_address";

    /**
     * 存储key名(日志上传地址)
     */
    private static final String KEY_NAME_LOG_UPLOAD_ADDRESS = "log_upload_address";

    /**
     * 存储key名(网点编号)
     */
    private static final String KEY_NAME_NODE_NUMBER = "node_number";
    /**
     * 配置文件名
     */
    private static final String SHARED_PREFERENCES_NAME = "parameter_set";

    /**
     * IP
     */
    private String mIp;
    /**
     * Filled from CommonUtils.getPhoneIMEI in the constructor; setDeviceSerialNumber changes it
     * only in memory and never writes it to the file.
     */
    private String strDeviceSerialNumber = "";
    private String mApiIp = null;

    /**
     * 服务器的端口号
     */
    private int mPort;

    /**
     * 升级服务器的IP地址
     */
    private String mUpgradeIp;

    /**
     * 升级服务器的端口
     */
    private int mUpgradePort;

    /**
     * 日志上传地址
     */
    private String mLogUploadAddress;
    private static ParamterSetManager paramterSetManager = null;
    /**
     * Initialized when the instance is built, so AppContext must already hold a context before the
     * first getInstance call.
     */
    private SharedPreferences sharedPreferences = AppContext.getAppContext().getSharedPreferences(SHARED_PREFERENCES_NAME,
            AppContext.getAppContext().MODE_PRIVATE);

    /**
     * Created on the first call and reused after, so all callers share the cached fields.
     */
    public static ParamterSetManager getInstance() {
        if (paramterSetManager == null) {
            paramterSetManager = new ParamterSetManager();
        }

        return paramterSetManager;
    }

    private ParamterSetManager() {
        /** 取出设备序列号 */
        strDeviceSerialNumber = CommonUtils.getPhoneIMEI(AppContext.getAppContext());
    }

    public String getElectronicScaleAddress() { // 将对应key的值取出来
        return sharedPreferences.getString(KEY_BLUETOOTH_MAC, "");
    }

    public void setElectronicScaleAddress(String electronicScaleAddress) { // 将对应key值的value存进来
        commit(KEY_BLUETOOTH_MAC, electronicScaleAddress);

    }

    public void setBlueToothPrintAddress(String bluetoothAddress) {
        commit(KEY_BLUETOOTH_MAC_PRINT, bluetoothAddress);

    }

    public String getBlueToothPrintAddress() {
        return sharedPreferences.getString(KEY_BLUETOOTH_MAC_PRINT, "");
    }

    public String getApiIp() {
        // No setter writes mApiIp, so once a non-empty value is read it stays for the life of this
        // instance even if the stored preference changes.
        if (StringUtils.isEmpty(mApiIp)) {
            mApiIp = sharedPreferences.getString(KEY_NAME_API_IP, "http://203.0.113.1:8889");
        }
        return mApiIp;
    }

    public String getServiceIp() {
        // An empty or null cache triggers a read, and the value is then kept. setServiceIp
        // replaces both the cache and the stored value, so later reads skip the file.
        if (StringUtils.isEmpty(mIp)) {
            mIp = sharedPreferences.getString(KEY_NAME_SERVICE_IP, "172.16.51.117");
        }

        return mIp;
    }

    public int getServicePort() {
        // A port below 1 counts as unread. Because the int field starts at 0, the first call loads
        // the stored port or the default. If 0 was stored, getInt returns 0 and the file is read
        // again on every call.
        if (mPort < 1) {
            mPort = sharedPreferences.getInt(KEY_NAME_SERVICE_PORT, 8103);
        }

        return mPort;
    }


    public String getUpgradeServiceIp() {
        if (StringUtils.isEmpty(mUpgradeIp)) {
            mUpgradeIp = sharedPreferences.getString(KEY_NAME_UPGRADE_SERVICE_IP, "upgrade.example");

        }

        return mUpgradeIp;
    }

    public int getUpgradeServicePort() {
        if (mUpgradePort < 1) {
            mUpgradePort = sharedPreferences.getInt(KEY_NAME_UPGRADE_SERVICE_PORT, 8080);
        }

        return mUpgradePort;
    }

    public String getLogUploadAddress() {
        // setLogUploadAddress writes only the file, not this field, so a new address shows here
        // only while the cache is still empty.
        if (StringUtils.isEmpty(mLogUploadAddress)) {
            mLogUploadAddress = sharedPreferences.getString(KEY_NAME_LOG_UPLOAD_ADDRESS, "http://192.168.25.109:8080/UpFile1/UploadServlet");
        }

        return mLogUploadAddress;
    }

    /**
     * The upgrade server's address and port, as the settings page saves them.
     */
    public String getUpgradeServiceAddress() {
        return "http://" + getUpgradeServiceIp() + ":" + getUpgradeServicePort();
    }

    public String getWebServiceAddress() {
        // Read from the file on every call with no cache, so setWebServiceAddress takes effect on
        // the next read.
        return sharedPreferences.getString(KEY_NAME_WEB_SERVICE_ADDRESS, "203.0.113.2:8066");
    }


    public String getDownloadApkPreUrl() {
        return getUpgradeServiceAddress() + "/versionfile/app/";
    }

    public String getQueryApkUrl() {
        return getUpgradeServiceAddress() + "/uniossweb/AjaxTMTaskLssuedApp.action";
    }


    public String getDeviceSerialNumber() {
        return strDeviceSerialNumber;
    }

    public void setDeviceSerialNumber(String strDeviceSerialNumber) {
        this.strDeviceSerialNumber = strDeviceSerialNumber;
    }


    public String getNodeNumber() {
        // Read uncached; setNodeNumber stores it and also forwards it to UserManager.
        return sharedPreferences.getString(KEY_NAME_NODE_NUMBER, "210045");
    }

    public void setServiceIp(String ip) {
        mIp = ip;
        commit(KEY_NAME_SERVICE_IP, ip);

    }

    public void setServicePort(int port) {
        mPort = port;
        commit(KEY_NAME_SERVICE_PORT, port);

    }

    public void setUpgradeServiceIp(String ip) {
        mUpgradeIp = ip;
        commit(KEY_NAME_UPGRADE_SERVICE_IP, ip);

    }


    public void setUpgradeServicePort(int port) {
        mUpgradePort = port;
        commit(KEY_NAME_UPGRADE_SERVICE_PORT, port);

    }

    public void setWebServiceAddress(String adress) {
        commit(KEY_NAME_WEB_SERVICE_ADDRESS, adress);
    }

    public void setNodeNumber(String nodeNumber) {
        commit(KEY_NAME_NODE_NUMBER, nodeNumber);
        // UserManager.getInstance may create that singleton here, which opens its DAO and its own
        // preference file.
        UserManager.getInstance().setOrganizationCode(nodeNumber);

    }

    public void setLogUploadAddress(String adress) {

        commit(KEY_NAME_LOG_UPLOAD_ADDRESS, adress);
    }


    public boolean isFileSpecialDevice() {

        // This flag's key is a literal rather than a KEY_ constant, so the getter and the setter
        // must keep the same string.
        return sharedPreferences.getBoolean("is_file_special_device", false);
    }

    /**
     * 设置是否为文件专用设备
     */
    public void setFileSpecialDevice(boolean isFileSpecialDevice) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_file_special_device", isFileSpecialDevice).commit();
    }


    /**
     * Editor.commit writes synchronously and its boolean result is ignored here, so a failed write
     * goes unreported.
     */
    private void commit(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void commit(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

}
