/*
 * Central holder of application constants: upgrade server base URLs and query paths, upload and
 * network timeouts, the message header length and text charset, line-number transfer prefixes, the
 * scan cache size and build switches. Most members are static final, but PDA_IMEI,
 * DEFAULT_UPGRADE_PRE_URL and NETWORK_ACTION_IMP are plain statics that can be reassigned at
 * runtime.
 */
package cn.net.talnelin.infield.constant;

public class Configuration {
	public static final int UPLOAD_TIME = 3;

	public static String PDA_IMEI = "pda_imei";

	public static String DEFAULT_UPGRADE_PRE_URL ="http://upgrade.example";
	// 备用升级URL
	private static final String UPGRADE_PRE_URL_WUXI = "http://203.0.113.10:8080";
	// 升级URL
	private static final String UPGRADE_PRE_URL_YTO = "http://upgrade.example";

	public static final int NETWORK_TASK_IMP = 2;

	public static final String APK_VERSION_QUERY_POST_URL ="/uniossweb/AjaxTMTaskLssuedApp.action";
	public static final String APK_VERSION_DOWNLOAD_PRE_URL ="/versionfile/app/";

	/**
	 * Upgrade Time out Conf
	 */
	// 注册设备
	public static final int CONNECT_TIMEOUT_UP_LOGIN = 25500;
	public static final int READ_TIMEOUT_UP_LOGIN = 30000;

	public static final int CONNECT_TIMEOUT_UP = 30000;
	public static final int READ_TIMEOUT_UP = 30000;

	// N1
	public static final int CONNECT_TIMEOUT_UP_N1 = 30000;
	public static final int READ_TIMEOUT_UP_N1 = 30000;

	public static final int CONNECT_TIMEOUT = 20000;

	public static final int READ_TIMEOUT = 120000;

	
	/**
	 * Common Conf
	 * */
	public static final int HEAD_LENGTH = 8;// 包头长度
	public static final String GBK = "GBK";
	public static final String UTF_8 = "UTF-8";
	/**
	 * ENCODE_CHARSET is bound to GBK rather than UTF_8, so any code that encodes through it writes
	 * GBK bytes; changing this one alias changes that encoding everywhere it is used.
	 */
	public static final String ENCODE_CHARSET = GBK;
	
	
	/**
	 * 航空运输方式
	 * */
	public static final String LINE_NO_TRANSFER_TYPE_PREFIX_AIR = "FLT";
	/**
	 * 转运方式：汽运
	 * */
	public static final String LINE_NO_TRANSFER_TYPE_PREFIX_CAR = "MOT";
	
	/**
	 * Scan list cache max size
	 */
	public static final int SCAN_LIST_MAX_SIZE = 200;
	
	/**
	 * These static final booleans are compile-time constants, so Java inlines them into the
	 * classes that read them; flipping one needs those classes recompiled, and branches guarded by
	 * a false value are dropped.
	 */
	public static final boolean TRACE_TIME_OPENED = false;
	
	public static final boolean MONKEY_TEST = false;
	
	public static final boolean NEED_LOGIN = true;

	public static final boolean SHORT_CONNECT = true;
	
	/**
	 * 发送日志接口地址
     */
	public static final String LOG_UPLOAD_URL = "http://192.168.25.109:8080/UpFile1/UploadServlet";

	/**
	 * 选择网络通信类型
	 */
	public static final int NET_CLIENT_IMP = 1;
	public static int NETWORK_ACTION_IMP = 1;
}
