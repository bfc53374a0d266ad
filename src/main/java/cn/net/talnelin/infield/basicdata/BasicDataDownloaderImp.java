/*
 * Downloads reference tables from a server on a background thread and writes each one into the
 * local database. A caller names the modules as display strings; a DownloadTask then, for each
 * module in turn, reads the highest version already stored and sends a "0800" request through
 * either a NetworkTask subclass or a TCP client. It strips an 8-character header from the reply,
 * parses the JSON into a response class, and uses reflection to pull out the downloaded list and
 * store it through the matching ORM class. Four maps keyed by name, built lazily by initial() from
 * string resources, tie each display name to its request type, response class, record class and
 * table class. mReason is written by the network callbacks and reported when the task finishes,
 * and LightedGreenRoom is entered before the task starts and left after it ends.
 */
package cn.net.talnelin.infield.basicdata;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.base.BasicDataDownloader;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.constant.Configuration;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.model.basicdata.AirUser;
import cn.net.talnelin.infield.model.basicdata.BasicDataVO;
import cn.net.talnelin.infield.model.basicdata.BillingAgingVO;
import cn.net.talnelin.infield.model.basicdata.BusinessRuleVO;
import cn.net.talnelin.infield.model.basicdata.BusinessTypeVO;
import cn.net.talnelin.infield.model.basicdata.CusVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.DriverVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.EvnOrgVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.HCConfigVO;
import cn.net.talnelin.infield.model.basicdata.LineFreqVO;
import cn.net.talnelin.infield.model.basicdata.LineSectionVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.ScanRuleVO;
import cn.net.talnelin.infield.model.basicdata.StayVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.model.opRecord.BasicDataOpRecord;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.AirUsetListResponseMsg;
import cn.net.talnelin.infield.vo.response.BillingAgingListResponseMsg;
import cn.net.talnelin.infield.vo.response.BussinessRuleResponseMsg;
import cn.net.talnelin.infield.vo.response.BussinessTypeResponseMsg;
import cn.net.talnelin.infield.vo.response.CusResponseMsg;
import cn.net.talnelin.infield.vo.response.DataDictResponseMsg;
import cn.net.talnelin.infield.vo.response.DriverResponseMsg;
import cn.net.talnelin.infield.vo.response.EffectiveTypeResponseMsg;
import cn.net.talnelin.infield.vo.response.EmpResponseMsg;
import cn.net.talnelin.infield.vo.response.EnvOrgListResponseMsg;
import cn.net.talnelin.infield.vo.response.ExpressContentResponseMsg;
import cn.net.talnelin.infield.vo.response.HCConfigListResponseMsg;
import cn.net.talnelin.infield.vo.response.LineFreqResponseMsg;
import cn.net.talnelin.infield.vo.response.LineResponseMsg;
import cn.net.talnelin.infield.vo.response.LineSectionResponseMsg;
import cn.net.talnelin.infield.vo.response.OpFrequencyResponseMsg;
import cn.net.talnelin.infield.vo.response.OrgResponseMsg;
import cn.net.talnelin.infield.vo.response.ScanRuleResponseMsg;
import cn.net.talnelin.infield.vo.response.StayResponseMsg;
import cn.net.talnelin.infield.vo.response.TransportTypeResponseMsg;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.backgroundTask.LightedGreenRoom;
import com.ixnevik.yto.net.NetClient;
import com.ixnevik.yto.net.NetListener;
import com.ixnevik.yto.net.TCPClient;
import com.ixnevik.yto.netTask.NetworkTask;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础数据下载
 */
public class BasicDataDownloaderImp implements BasicDataDownloader {
	private final String TAG = "BasicDataDownloaderImp";

	/**
	 * Notified before a download starts, once per module as it begins, and at the end; every call
	 * is guarded, so it may be null.
	 */
	private BasicDataDownloader.DownloadDataListener mDownloadListener;
	private Context mContext;
	/**
	 * The NetworkTask subclass created by reflection for each request when
	 * Configuration.NETWORK_ACTION_IMP is 2, so it needs an accessible no-argument constructor.
	 */
	private Class<? extends NetworkTask> mClz;

	// 映射-字符串名称与请求响应类
	private Map<String, Class<? extends BaseResponseMsgVO>> mNameResponseKeyValue;
	// 映射-字符串名称与持久化类
	private Map<String, Class<? extends BasicDataVO>> mNameOrmKeyValue;
	// 映射-字符串名称与下载数据类
	private Map<String, Class<?>> mNameOpRecordKeyValue;
	// 映射-字符串名称与上传请求类型
	private Map<String, String> mTypeNameKeyValue;
	/**
	 * Failure code passed to onFinish. Only the network callbacks assign it, so it keeps the last
	 * failure code set on this instance, even across later downloads.
	 */
	private int mReason = 0;

	/**
	 * 基础数据下载构造方法
	 * 
	 * @param context
	 * @param clz
	 *            不同网络类型的网络Task
	 */
	public BasicDataDownloaderImp(Context context,
			Class<? extends NetworkTask> clz) {
		// The context supplies resources, shared preferences and the context used for network
		// sends.
		mContext = context;
		mClz = clz;
	}

	@Override
	public void downloadBasicData(String... moduleNames) {
		// Runs on the caller's thread before the background task exists, so listeners can prepare
		// UI synchronously.
		if (mDownloadListener != null) {
			mDownloadListener.onPreDownload();
		}
		// Paired with s_leave() in DownloadTask.onPostExecute, which always runs after the task,
		// even when it returns false.
		LightedGreenRoom.setup(mContext);
		LightedGreenRoom.s_enter();

		// AsyncTask requires execute() to be called on the UI thread; doInBackground then runs on
		// a worker thread and the callbacks return to the UI thread.
		new DownloadTask(moduleNames).execute();
	}

	/**
	 * 下载全部基础数据
	 * 
	 */
	@Override
	public void downloadBasicAll() {
		// With no resources the method returns quietly, and no listener callback is fired.
		Resources r = mContext.getResources();
		if (r == null) {
			return;
		}
		// 开始下载 先删除计费时效历史数据
		BasicDataOperator operator = BasicDataFactory
				.createrBasicDataOperator(mContext);
		// 删除历史数据
		operator.deleteBasicData(BillingAgingVO.class);

		// 数组名称
		String[] names = r.getStringArray(R.array.download_type_array);
		// 判断是否启动监控功能
		SharedPreferenceUtils sharedPreferenceUtils = SharedPreferenceUtils
				.getInstance(mContext);
		// The monitoring flag defaults to false, so the camera configuration is only downloaded
		// after the preference has been switched on.
		boolean startMonitoring = sharedPreferenceUtils.getBoolean(
				"CAMERA_MONITORING", false);
		// The array is copied one element longer with the literal name appended last; for example,
		// 20 resource names become 21 modules. The literal only resolves in the lookup maps if it
		// equals one of the resource strings they are keyed by.
		if (startMonitoring) {
			// 增加摄像头配置
			String[] strs = new String[names.length + 1];
			for (int i = 0; i < names.length; i++) {
				strs[i] = names[i];
			}
			strs[names.length] = "海康配置";
			downloadBasicData(strs);
		} else {// 未启动监控功能
			downloadBasicData(names);
		}
	}

	@Override
	public void setDownloadListener(DownloadDataListener listener) {
		mDownloadListener = listener;
	}

	@Override
	public void clearDownloadListener() {
		mDownloadListener = null;
	}

	/**
	 * 构建下载数据任务
	 */
	public NetworkTask createBasicDataDownloadTask(String downType,
			long version, Class clz) {
		// 发送请求
		BaseRequestMsgVO<BasicDataOpRecord> requestMsgVO = new BaseRequestMsgVO<BasicDataOpRecord>();
		// Every optional part of the request is cleared, leaving only the "0800" message type and
		// the single record built below.
		requestMsgVO.setAviType(null);
		requestMsgVO.setOpRecords(null);
		requestMsgVO.setOpRecordsOffLine(null);
		requestMsgVO.setResponse(null);
		requestMsgVO.setMty("0800");// 数据表下载请求

		BasicDataOpRecord record = new BasicDataOpRecord();

		// downType is a request-type key such as "ORG", and version is the highest version stored
		// locally (-1 when the table is empty).
		record.setDownType(downType);
		record.setVersion(version);
		requestMsgVO.setOpRecord(record);
		// The trace number and organisation code come from the current user, so a user must be set
		// up before downloading.
		requestMsgVO.setTrace(UserManager.getInstance().getTraceNumber());

		record.setOrgCode(UserManager.getInstance().getOrganizationCode());
		NetworkTask task = null;
		try {
			// Reflective creation of the configured NetworkTask subclass.
			task = mClz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		task.setUrl(ParamterSetManager.getInstance().getServiceIp());
		task.setPort(ParamterSetManager.getInstance().getServicePort());
		if (task != null) {
			// useNetworkTask reads its result buffer right after execute(), so it relies on this
			// synchronous mode to have run the listener by then.
			task.setSynchExcute(true);
			task.setRequest(requestMsgVO.toRequest());
		}
		return task;
	}

	/**
	 * Builds all four maps in one pass, so whichever getter finds its map null fills every map.
	 * The keys are display strings from resources, so module names passed in must be exactly those
	 * strings. mTypeNameKeyValue runs the other way from the rest: request type to display name.
	 */
	private void initial() {
		Resources r = mContext.getResources();
		// 初始化 上传请求类型与字符串名称 映射
		mTypeNameKeyValue = new HashMap<String, String>();
		mTypeNameKeyValue.put("BUSINESS_TYPE",
				r.getString(R.string.data_type_business_type));
		mTypeNameKeyValue.put("EXPRESS_CONTENT",
				r.getString(R.string.data_type_express_content));
		mTypeNameKeyValue.put("EFFECTIVE_TYPE",
				r.getString(R.string.data_type_effective_type));
		mTypeNameKeyValue.put("TRANSPORT_TYPE",
				r.getString(R.string.data_type_transport_type));
		mTypeNameKeyValue.put("STAY", r.getString(R.string.data_type_stay));
		mTypeNameKeyValue.put("CUS", r.getString(R.string.data_type_cus));
		mTypeNameKeyValue.put("EMP", r.getString(R.string.data_type_emp));
		mTypeNameKeyValue.put("ORG", r.getString(R.string.data_type_org));
		mTypeNameKeyValue.put("LINE", r.getString(R.string.data_type_line));
		mTypeNameKeyValue.put("OP_FREQ",
				r.getString(R.string.data_type_op_freq));
		mTypeNameKeyValue.put("DATADICT",
				r.getString(R.string.data_type_data_dict));
		mTypeNameKeyValue.put("BUSINESS_RULE",
				r.getString(R.string.data_type_business_rule));
		mTypeNameKeyValue.put("LINE_FREQ",
				r.getString(R.string.data_type_line_freq));
		mTypeNameKeyValue.put("LINE_SECTION",
				r.getString(R.string.data_type_line_section));
		mTypeNameKeyValue.put("SCAN_RULE",
				r.getString(R.string.data_type_scan_rule));
		mTypeNameKeyValue.put("DRIVER", r.getString(R.string.data_type_driver));
		mTypeNameKeyValue.put("USER_LIST",
				r.getString(R.string.data_type_air_user));
		mTypeNameKeyValue.put("HC_CONFIG",
				r.getString(R.string.data_type_hc_config));
		// The billing-aging module is keyed by the calculate_given_time string rather than a
		// data_type_ string, and is the table that downloadBasicAll empties first.
		mTypeNameKeyValue.put("BILLING_AGING",
				r.getString(R.string.calculate_given_time));
		mTypeNameKeyValue
				.put("SPECIALORG", r.getString(R.string.env_org));

		// 初始化 字符串名称与持久化类 映射
		mNameOrmKeyValue = new HashMap<String, Class<? extends BasicDataVO>>();
		mNameOrmKeyValue.put(r.getString(R.string.data_type_business_type),
				BusinessTypeVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_express_content),
				ExpressContentVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_effective_type),
				EffectiveTypeVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_transport_type),
				TransportTypeVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_stay),
				StayVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_cus),
				CusVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_emp),
				EmpVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_org),
				OrgVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_line),
				LineVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_op_freq),
				OpFrequencyVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_data_dict),
				DataDictVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_business_rule),
				BusinessRuleVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_line_freq),
				LineFreqVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_line_section),
				LineSectionVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_scan_rule),
				ScanRuleVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_driver),
				DriverVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_air_user),
				AirUser.class);
		mNameOrmKeyValue.put(r.getString(R.string.data_type_hc_config),
				HCConfigVO.class);
		mNameOrmKeyValue.put(r.getString(R.string.calculate_given_time),
				BillingAgingVO.class);
		mNameOrmKeyValue.put(r
				.getString(R.string.env_org), EvnOrgVO.class);
		// 初始化 字符串名称与请求响应类 映射
		mNameResponseKeyValue = new HashMap<String, Class<? extends BaseResponseMsgVO>>();
		mNameResponseKeyValue.put(
				r.getString(R.string.data_type_business_type),
				BussinessTypeResponseMsg.class);
		mNameResponseKeyValue.put(
				r.getString(R.string.data_type_express_content),
				ExpressContentResponseMsg.class);
		mNameResponseKeyValue.put(
				r.getString(R.string.data_type_effective_type),
				EffectiveTypeResponseMsg.class);
		mNameResponseKeyValue.put(
				r.getString(R.string.data_type_transport_type),
				TransportTypeResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_stay),
				StayResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_cus),
				CusResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_emp),
				EmpResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_org),
				OrgResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_line),
				LineResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_op_freq),
				OpFrequencyResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_op_freq),
				OpFrequencyResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_data_dict),
				DataDictResponseMsg.class);
		mNameResponseKeyValue.put(
				r.getString(R.string.data_type_business_rule),
				BussinessRuleResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_line_freq),
				LineFreqResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_line_section),
				LineSectionResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_scan_rule),
				ScanRuleResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_driver),
				DriverResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_air_user),
				AirUsetListResponseMsg.class);
		mNameResponseKeyValue.put(r.getString(R.string.data_type_hc_config),
				HCConfigListResponseMsg.class);
		mNameResponseKeyValue.put(
				r.getString(R.string.calculate_given_time),
				BillingAgingListResponseMsg.class);
		mNameResponseKeyValue
				.put(r
						.getString(R.string.env_org),
						EnvOrgListResponseMsg.class);
		// 初始化 字符串名称与下载数据类 映射
		mNameOpRecordKeyValue = new HashMap<String, Class<?>>();
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_business_type),
				BussinessTypeResponseMsg.BussinessTypeOpRecordVO.class);
		mNameOpRecordKeyValue.put(
				r.getString(R.string.data_type_express_content),
				ExpressContentResponseMsg.ExpressContentOpRecordVO.class);
		mNameOpRecordKeyValue.put(
				r.getString(R.string.data_type_effective_type),
				EffectiveTypeResponseMsg.EffectiveTypeOpRecordVO.class);
		mNameOpRecordKeyValue.put(
				r.getString(R.string.data_type_transport_type),
				TransportTypeResponseMsg.TransportTypeOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_stay),
				StayResponseMsg.StayOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_cus),
				CusResponseMsg.CusOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_emp),
				EmpResponseMsg.EmpOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_org),
				OrgResponseMsg.OrgOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_line),
				LineResponseMsg.LineOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_op_freq),
				OpFrequencyResponseMsg.OpFrequencyOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_data_dict),
				DataDictResponseMsg.DataDictOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_business_rule),
				BussinessRuleResponseMsg.BussinessRuleOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_line_freq),
				LineFreqResponseMsg.LineFreqOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_line_section),
				LineSectionResponseMsg.LineSectionOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_scan_rule),
				ScanRuleResponseMsg.ScanRuleOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_driver),
				DriverResponseMsg.DriverOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_air_user),
				AirUsetListResponseMsg.AirUsetListOpRecordVO.class);
		mNameOpRecordKeyValue.put(r.getString(R.string.data_type_hc_config),
				HCConfigListResponseMsg.HCConfigVOListOpRecordVO.class);
		mNameOpRecordKeyValue.put(
				r.getString(R.string.calculate_given_time),
				BillingAgingListResponseMsg.BillingAgingListOpRecordVO.class);
		mNameOpRecordKeyValue.put(
						r
								.getString(R.string.env_org),
						EnvOrgListResponseMsg.EnvOrgListOpRecordVO.class);
	}

	/**
	 * 下载基础数据，拼装请求参数发送请求
	 * 
	 * @param moduleName
	 *            数据名称
	 * @param version
	 *            版本号
	 * @param responseClass
	 *            基础数据类
	 */
	private <T> T downloadBasicData(String moduleName, long version,
			Class<T> responseClass) {
		// Returns the parsed response, or null when the reply is empty, shorter than 8 characters,
		// not parseable, or an exception occurs; a null makes doInBackground stop and report
		// failure.
		try {
			String response = null;

			// A value of 2 selects the NetworkTask path; any other value uses the TCP client.
			if (Configuration.NETWORK_ACTION_IMP == 2) {
				response = useNetworkTask(moduleName, version, responseClass);
			} else {
				response = useNeClient(moduleName, version, responseClass);
			}

			LogUtils.i(TAG, response);
			// An empty reply is what both transports leave behind after a network failure. For
			// example, a 30-character reply keeps only its last 22 characters as JSON after the
			// cut below.
			if (StringUtils.isEmpty(response) || response.length() < 8) {
				// 当网络情况不好，没有接收到服务器的数据，直接返回
				return null;
			}
			// 去除 8 个字节头
			response = response.substring(8);
			// Parse errors are logged and turned into null rather than thrown.
			try {
				return JsonUtils.fromJson(response, responseClass);
			} catch (Exception e) {
				LogUtils.e(TAG, e);
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns -1 when the DAO cannot be obtained, which is the same value used for an empty table,
	 * so the request then asks for data from the start.
	 */
	private long getMaxVersion(String moduleName) {
		Dao dao = null;
		try {
			dao = DaoManager.getDao(getOrmClass(moduleName));
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
		long version = getMaxVersion(dao);
		LogUtils.d("版本号", moduleName + " 最高版本号 = " + version);
		return version;
	}

	/**
	 * Sorts descending by the "version" column and takes one row; for stored versions 3, 7 and 5
	 * it returns 7. An empty table or a query error gives -1.
	 */
	private <T extends BasicDataVO, ID> long getMaxVersion(Dao<T, ID> dao) {
		QueryBuilder<T, ID> qb = dao.queryBuilder();
		qb.orderBy("version", false).limit(1l);
		List<T> list;
		try {
			list = dao.query(qb.prepare());
			if (list == null || list.size() <= 0) {
				return -1;
			} else {
				return list.get(0).getVersion();
			}
		} catch (SQLException e) {
			return -1;
		}
	}

	/**
	 * 更新
	 * 
	 * @param response
	 * @param moduleName
	 */
	private boolean update(Object response, String moduleName) {
		// Looks up the response, record and table classes for the module and passes them on; an
		// object that is not a BaseResponseMsgVO is refused.
		if (!(response instanceof BaseResponseMsgVO)) {
			return false;
		}

		// 接口请求响应类型
		Class<? extends BaseResponseMsgVO> responseClass = getResponseClass(moduleName);
		// 基础数据数据类型
		Class<?> opRecordClass = getOpRecordClass(moduleName);
		Class<? extends BasicDataVO> ormClass = getOrmClass(moduleName);

		return moduleUpdate(responseClass, opRecordClass, ormClass, response);
	}

	/**
	 * Walks the response by reflection: getOpRecord() on the response, then getDownParam() on the
	 * record, to get the rows. A null record returns false; a null row list returns true with
	 * nothing written.
	 */
	private <T, D, K extends BasicDataVO> boolean moduleUpdate(
			Class<T> responseClass, Class<D> opRecordClass,
			Class<K> ormClass, Object response) {
		if (!(response instanceof BaseResponseMsgVO)) {
			return false;
		}

		Dao dao = null;

		try {
			responseClass.cast(response);
			Object opRecord = responseClass.getDeclaredMethod("getOpRecord",
					new Class[] {}).invoke(response);
			if (opRecord == null) {
				return false;
			}

			Iterable iterable = Iterable.class
					.cast(opRecordClass.getDeclaredMethod("getDownParam",
							new Class[] {}).invoke(opRecord));

			// The DAO is fetched even for the three table types that are written through their own
			// operators below.
			dao = DaoManager.getDao(ormClass);

			if (iterable != null) {
				try {
					LogUtils.i(TAG, ormClass + "insert start");
					// Organisation, driver and dictionary rows go through their dedicated
					// operators as whole lists, so for these types the Iterable must really be a
					// List.
					if (ormClass.equals(OrgVO.class)) {
						List<OrgVO> l = (List<OrgVO>) iterable;
						OrgDbOperator.getOrgInstance().createOrUpdateList(l);
					} else if (ormClass.equals(DriverVO.class)) {
						List<DriverVO> l = (List<DriverVO>) iterable;
						DriverDbOperator.getDriverInstance().createOrUpdateList(
								l);
					} else if (ormClass.equals(DataDictVO.class)) {
						List<DataDictVO> l = (List<DataDictVO>) iterable;
						DataDictDbOperator.getDataDictInstance()
								.createOrUpdateList(l);
					} else {
						// Other types are written row by row with ORMLite createOrUpdate, which
						// updates a row whose id already exists instead of adding a duplicate.
						for (BasicDataVO basicData : (Iterable<BasicDataVO>) iterable) {
							dao.createOrUpdate(basicData);
						}
					}

					LogUtils.i(TAG, ormClass + "insert end");
				} catch (Throwable e) {
					e.printStackTrace();
					LogUtils.e("基础数据下载异常", "下载出错 ");
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private <T> void filterInvalid(Iterable<T> list, Class<T> destClazz) {
		try {
			Field field = null;
			if (destClazz.getSuperclass().equals(BasicDataVO.class)) {
				field = BasicDataVO.class.getDeclaredField("status");
			} else {
				field = destClazz.getDeclaredField("status");
			}
			field.setAccessible(true);

			Iterator<T> it = list.iterator();
			while (it.hasNext()) {
				T t = it.next();
				if ("INVALID".equals(field.get(t))) {
					it.remove();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazy lookup; a name that is not one of the resource strings returns null.
	 */
	private Class<? extends BaseResponseMsgVO> getResponseClass(String moduleName) {
		if (mNameResponseKeyValue == null) {
			initial();
		}
		return mNameResponseKeyValue.get(moduleName);
	}

	/**
	 * Lazy lookup that also serves getMaxVersion; an unknown name returns null.
	 */
	private Class<? extends BasicDataVO> getOrmClass(String moduleName) {
		if (mNameOrmKeyValue == null) {
			initial();
		}
		return mNameOrmKeyValue.get(moduleName);
	}

	/**
	 * Lazy lookup of the record class whose getDownParam() moduleUpdate calls.
	 */
	private Class<?> getOpRecordClass(String moduleName) {
		if (mNameOpRecordKeyValue == null) {
			initial();
		}
		return mNameOpRecordKeyValue.get(moduleName);
	}

	/**
	 * Reverse lookup by scanning every entry; the data_type_org string, for example, returns
	 * "ORG". An unknown name returns an empty string, which is then sent as the download type.
	 */
	private String moduleNameToDownloadType(String moduleName) {
		if (mTypeNameKeyValue == null) {
			initial();
		}
		Set<String> keys = mTypeNameKeyValue.keySet();
		for (String k : keys) {
			if (moduleName.equals(mTypeNameKeyValue.get(k).toString()))
				return k;
		}
		return "";
	}

	/**
	 * Builds the same request as createBasicDataDownloadTask, sends it over TCP, and returns
	 * whatever reply text the listener collected.
	 */
	private String useNeClient(String moduleName, long version,
			Class responseClass) {
		// 发送请求
		BaseRequestMsgVO<BasicDataOpRecord> requestMsgVO = new BaseRequestMsgVO<BasicDataOpRecord>();
		requestMsgVO.setAviType(null);
		requestMsgVO.setOpRecords(null);
		requestMsgVO.setOpRecordsOffLine(null);
		requestMsgVO.setResponse(null);
		requestMsgVO.setMty("0800");// 数据表下载请求

		BasicDataOpRecord record = new BasicDataOpRecord();
		record.setDownType(moduleNameToDownloadType(moduleName));
		record.setVersion(version);
		requestMsgVO.setOpRecord(record);
		requestMsgVO.setTrace(UserManager.getInstance().getTraceNumber());

		record.setOrgCode(UserManager.getInstance().getOrganizationCode());
		LogUtils.i(TAG, "opreationType=" + moduleName);
		// Only the organisation module asks the server for a paged reply; the paging loop in
		// doInBackground follows hasNextPage for every module.
		if (mContext.getResources().getString(R.string.data_type_org)
				.equals(moduleName)) {
			LogUtils.i(TAG, "downPage=true");
			requestMsgVO.setDownPage(true);
		}

		// The listener fills this buffer, and the method returns it after send() comes back; an
		// empty buffer means no usable reply.
		final StringBuffer result = new StringBuffer();

		NetClient client = new TCPClient(requestMsgVO.toRequest(),
				new NetListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExecute(String response, int resultCode) {
						// Connection and routing failures map to REASON_NETWORK_ERROR, bind, other
						// and HTTP 404 failures to REASON_SERVER_ERROR, and I/O failures to
						// REASON_HAS_EXCETION. Unlisted codes leave mReason unchanged, and a
						// successful but empty reply appends nothing.
						switch (resultCode) {
						case NetClient.NET_SUCCESS:
							if (!StringUtils.isEmpty(response)) {
								result.append(response);
							}
							break;
						case NetClient.NET_FAILED_PORT_UNREACHABLE_EXCEPTION:
						case NetClient.NET_FAILED_CONNECT_EXCEPTION:
						case NetClient.NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION:
						case NetClient.NET_FAILED_TIMEOUT_EXCEPTION:
						case NetClient.NET_FAILED_UNKOWN_HOST_EXCEPTION:
						case NetClient.NET_FAILED_NO_ACTIVE_NETWORK:
							mReason = DownloadDataListener.REASON_NETWORK_ERROR;
							break;
						case NetClient.NET_FAILED_BIND_EXCEPTION:
						case NetClient.NET_FAILED_OTHER_EXCEPTION:
						case NetworkTask.NET_FAILED_HTTP_404:
							mReason = DownloadDataListener.REASON_SERVER_ERROR;
							break;
						case NetClient.NET_FAILED_IO_EXCEPTION:
							mReason = DownloadDataListener.REASON_HAS_EXCETION;
							break;
						default:
							break;
						}
					}
				});

		// The server address and port come from ParamterSetManager, and the reply is decoded as
		// GBK.
		client.setmIp(ParamterSetManager.getInstance().getServiceIp());
		client.setPort(ParamterSetManager.getInstance().getServicePort());
		client.setBackground(true);
		client.setEncode("GBK");
		client.send(mContext);

		return result.toString();
	}

	/**
	 * Same flow as useNeClient but through the configured NetworkTask, with the same mapping from
	 * result codes to reasons. Unlike useNeClient, it does not set the paged-reply flag for
	 * organisations.
	 */
	private String useNetworkTask(String moduleName, long version,
			Class responseClass) {
		final StringBuffer result = new StringBuffer();
		NetworkTask task = createBasicDataDownloadTask(
				moduleNameToDownloadType(moduleName), version, responseClass);
		task.setTaskListener(new NetworkTask.NetworkListener() {
			@Override
			public void onPreSubmit() {
			}

			@Override
			public void onPostSubmit(String response, int resultCode) {
				switch (resultCode) {
				case NetworkTask.NET_SUCCESS:
					if (!StringUtils.isEmpty(response)) {
						result.append(response);
					}
					break;
				case NetworkTask.NET_FAILED_PORT_UNREACHABLE_EXCEPTION:
				case NetworkTask.NET_FAILED_CONNECT_EXCEPTION:
				case NetworkTask.NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION:
				case NetworkTask.NET_FAILED_TIMEOUT_EXCEPTION:
				case NetworkTask.NET_FAILED_UNKOWN_HOST_EXCEPTION:
				case NetworkTask.NET_FAILED_NO_ACTIVE_NETWORK:
					mReason = DownloadDataListener.REASON_NETWORK_ERROR;
					break;
				case NetworkTask.NET_FAILED_BIND_EXCEPTION:
				case NetworkTask.NET_FAILED_OTHER_EXCEPTION:
				case NetworkTask.NET_FAILED_HTTP_404:
					mReason = DownloadDataListener.REASON_SERVER_ERROR;
					break;
				case NetworkTask.NET_FAILED_IO_EXCEPTION:
					mReason = DownloadDataListener.REASON_HAS_EXCETION;
					break;
				default:
					break;
				}
			}
		});
		// Runs the request in synchronous mode, so the buffer is read only after the listener has
		// run.
		task.execute();
		return result.toString();
	}

	/**
	 * Background worker that returns true only if every requested module was downloaded and
	 * stored; its progress values are module names.
	 */
	private class DownloadTask extends AsyncTask<Void, String, Boolean> {

		private String[] mModuleNames;

		public DownloadTask(String... moduleNames) {
			super();
			mModuleNames = moduleNames;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// values[0] is the name of the module about to be downloaded.
			if (mDownloadListener != null) {
				mDownloadListener.onProgressUpdate(values[0]);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread with the overall result and the last recorded reason.
			if (mDownloadListener != null) {
				mDownloadListener.onFinish(result, mReason);
			}

			// Leaves the green room here, on both success and failure, to balance s_enter() in
			// downloadBasicData.
			LightedGreenRoom.s_leave();

			// Clears cached operators and barcode rules so that later use reloads them from the
			// new data.
			BasicDataFactory.clearOperator();

			// 清空条形码规则校验
			BarcodeManager.clearBarcodeManager();
		}

		@Override
		protected Boolean doInBackground(Void... arg) {
			// Nothing to download counts as failure; onPostExecute still runs, so cleanup still
			// happens.
			if (mModuleNames == null || mModuleNames.length == 0) {
				return false;
			}

			// Modules run in order, and the first failure abandons the rest, while modules already
			// stored stay in the database.
			for (String moduleName : mModuleNames) {
				publishProgress(moduleName);

				// getMaxVersion is re-read on each pass, so every request carries the highest
				// version stored by the page before it.
				int page = 0;// 记录当前页数
				boolean hasNextPage = false;

				// 每种数据最多向服务器请求 50 页
				do {
					// 当前页数 + 1
					page++;

					// 下载从服务器请求到的数据
					Object response = downloadBasicData(moduleName,
							getMaxVersion(moduleName),
							getResponseClass(moduleName));

					if (response == null) {
						return false;
					}
					// 跟新数据库
					boolean bSuc = update(response, moduleName);
					if (!bSuc) {
						return false;
					}

					if (response instanceof BaseResponseMsgVO) {
						hasNextPage = ((BaseResponseMsgVO) response)
								.isHasNextPage();
					}

					// Stops when the server reports no further page, or after 50 pages. For
					// example, a server that always sets hasNextPage gets exactly 50 requests for
					// that module, and the loop then moves on without reporting failure.
					if (!hasNextPage || page >= 50) {
						break;
					}
				} while (true);
			}
			return true;
		}

	}
}
