/*
 * Shared constants for the handheld client: preference keys, upgrade flags, operation types,
 * result codes, debug levels, default hardware key codes, date patterns and billing flags. Result
 * codes are kept as three-digit strings, while operation, debug and key values are ints. Several
 * members (the KEY_ names, the date patterns and the SOUND_TYPE values) are instance fields rather
 * than static, so reading them requires a YtoConstants instance.
 */
package cn.net.talnelin.infield.constant;

/**
 * YTO Constants
 */
public class YtoConstants {

    public static final String SOFTWARE_SHARE_KEY ="SOFTWARE_SHARE";
	public static final boolean TEST = false;
	
	/** configure for network communication service */
	public final String KEY_NETWORK_TYPE = "network_type";
	
	/** blue micro printer */
    public static final String BLUETOOTH_PRINTER_DEVICE_NAME = "deviceName";
    /**
     * blue_buffer is a mutable static, so a change made anywhere applies to every later reader.
     */
    public static int blue_buffer = 32;
    
    public static final String RECEIVER_INSTALL_APK_ACTION = "receiver_install_apk_action";

    public static final String KEY_CAN_UPGRADE = "can_upgrade";
    public static final int KEY_CANNOT_UP = 0;
    public static final int KEY_CAN_UP= 1;

    /** configure for common function */
    public final String KEY_USERNAME = "username";
	
	public static final int OPERATION_TYPE_ADD = 0;
	public static final int OPERATION_TYPE_CHECK = 1;
	public static final int OPERATION_TYPE_DELETE = 2;

	
	public static final String CODE_OP_ERROR_DELIVERY_ABSENT = "107";
	public static final String CODE_OP_ERROR_ABSENT = "104";
	public static final String CODE_OP_ERROR_TAKING_ABSENT = "105";
    public static final String CODE_OP_ERROR_TRUCK_LOADING_ABSENT = "106";
    public static final String CODE_OP_ERROR_DUE_AMOUNT_COLLECTED = "200";
	public static final String CODE_OP_ERROR_DUE_AMOUNT_AGENCY = "201";
	public static final String CODE_OP_ERROR_INBOUND_PREVIOUS_DEPENDENCY = "103";
	public static final String CODE_OP_ERROR_IO_COMPARISON = "102";
	/**
	 * CODE_OP_ERROR_CONTAINER_IO_TYPE and CODE_OP_ERROR_TRUCK_SEAL both equal "220", so a received
	 * 220 cannot by itself tell which case applies, and a switch over these strings cannot list
	 * both as case labels.
	 */
	public static final String CODE_OP_ERROR_CONTAINER_IO_TYPE = "220";
	public static final String CODE_OP_ERROR_FLT_CONTAINER_NOTEXIST = "210";
    public static final String CODE_OP_ERROR_TRUCK_SEAL = "220";

	public static final String CODE_OP_ERROR_MAT_NO_WAYBILL = "150";
	public static final String CODE_OP_ERROR_MAT_ERR_ORG = "151";

	public static final String CODE_EXP_INNER_ERROR = "900";
	public static final String CODE_EXP_INNER_MANDATORY_ERROR = "901";
	public static final String CODE_EXP_INNER_SCANRULE_ERROR = "902";
	/**
	 * CODE_EXP_INNER_TAKING_SUB_ERROR shares "910" with CODE_EXP_INNER_TAKING_WEIGHT_ERROR below,
	 * so an equality check on either matches both.
	 */
	public static final String CODE_EXP_INNER_TAKING_SUB_ERROR = "910";
	public static final String CODE_EXP_INNER_BILL_DELEGATEORG_ERROR = "920";

    public static final String CODE_EXP_INNER_TAKING_WEIGHT_ERROR = "910";
	
	public static final String CODE_OP_ERROR = "100";
	public static final String CODE_OP_ERROR_REPEAT = "101";
	/**
	 * CODE_OP_REPEAT_ERROR ("001") is distinct from CODE_OP_ERROR_REPEAT ("101"); the two names
	 * differ only in word order.
	 */
	public static final String CODE_OP_REPEAT_ERROR = "001";
	public static final String CODE_BASEDATA_ERROR = "030";
	
	
	public static final String CODE_LOGIN_ERROR = "010";
	public static final String CODE_LOGIN_ERROR_ILLEGALUSERNAME = "011";//非法用户名
	public static final String CODE_LOGIN_ERROR_ILLPASSWORD = "012";//非法密码
	public static final String CODE_LOGIN_ERROR_NOTEXISTUSER = "013";//用户名不存在
	public static final String CODE_LOGIN_ERROR_INVALIDUSER = "014";//无效用户
	public static final String CODE_LOGIN_ERROR_ERRORPASSWORD = "015";//密码错误
	public static final String CODE_LOGIN_ERROR_ERRORORG = "016";//装卸组织失败
	
	public static final String CODE_OFFLINE_ERROR = "003";
	
	
	/**
	 * CODE_NO_ERROR has the same value "000" as RESPONSE_SECCUSS, so comparing against either
	 * gives the same result.
	 */
	public static final String CODE_NO_ERROR = "000";

	public static final String CODE_MESSAGE_FORMAT_ERROR = "002";
	

	public static final int DEBUG_LEVEL_RELEASE = 0;
	public static final int DEBUG_LEVEL_DEBUG_LOW = 1;
	public static final int DEBUG_LEVEL_DEBUG_HIGH = 2;
	/**
	 * The default debug level resolves to DEBUG_LEVEL_DEBUG_HIGH, that is 2, not the release level
	 * 0.
	 */
	public static final int DEBUG_LEVEL_DEFAULT = DEBUG_LEVEL_DEBUG_HIGH;
	
	// 0: 标准速递  1：国际速递
	public static final String IE_FLAG_NATIVE = "0";
	public static final String IE_FLAG_INTERNATIONAL = "1";

    /** Default Key Code */
    public static final int DEFAULT_SCAN_KEY_CODE = 96;
    public static final int DEFAULT_CONTINUE_SCAN_KEY_CODE = 97;
    public static final int DEFAULT_SAVE_KEY_CODE = 98;
    /**
     * Enter, left and right use the same numbers as Android's KeyEvent.KEYCODE_ENTER,
     * KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT.
     */
    public static final int DEFAULT_ENTER_KEY_CODE = 66;
    public static final int DEFAULT_LEFT_KEY_CODE = 21;
    public static final int DEFAULT_RIGHT_KEY_CODE = 22;

	/** field for VO */
	public static final String VO_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";


    public final String KEY_PDA_SERVER_URL = "pda_server_url";

    public final String KEY_PDA_ORGID = "pda_orgid";

    public static final String ITOSS_SERVICE_PACKAGE_NAME = "Com.zltd.itoss.client.service";
	
	/** Switch for debugging */
    public final String KEY_DEBUG_SWITCH = "debug_switch";

    /** Simple DateTime Format */
    public final String DATETIME_PATTERN_SIMPLE = "MM-dd HH:mm";

    public final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 24-hour time without separators: 14:05:09 formats as 140509.
     */
    public final String TIME_PATTERN = "HHmmss";

    public static final String RESPONSE_FAILED_AUTOSORT = "400";
	public static final String RESPONSE_SECCUSS = "000";


	/** Net response messages ID */
	public static final int NET_RESPONSE_MSG_ID = 100;


	public final int SOUND_TYPE_SUCCESS = 0x00;
	public final int SOUND_TYPE_WARNING = 0x01;
	public final int SOUND_TYPE_QUERY = 0x02;

    public static final String PARENT_CHILD_TRUE = "1";
    public static final String PARENT_CHILD_FALSE = "0";

	/** Billing Fee Type **/
	public static final String BILLING_FEE = "1";
	public static final String BILLING_NO_FEE = "0";

    public static final int CHANGE_FOCUS_KEY_CODE = 23;

}
