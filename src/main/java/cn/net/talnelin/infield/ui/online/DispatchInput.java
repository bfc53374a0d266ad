/*
 * Fragment that takes a courier, an operation frequency, an optional child section code and a
 * scanned waybill number, then builds a dispatch record and uploads it. A scan, or Enter in the
 * waybill field, goes to onScanned. onScanned checks the form with validate, builds the record
 * with createVO and posts it through sendData. The reply arrives in onUploadFinished: a success
 * code stores the record locally through handleSuccess, and a confirm feedback can resend the same
 * record. The mCanScan flag is cleared before each send and set again when the reply comes, so new
 * scans are ignored in between. onSettingComplete sets operName from the camera-monitoring
 * settings, and sendData passes it to the screen overlay.
 */
package cn.net.talnelin.infield.ui.online;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.helper.BarcodeSettingInterface;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.HCConfigVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.opRecord.DispatchVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.HCNetUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DispatchInput extends BaseInputFragment implements
	BarcodeSettingInterface {

	/** log tag */
	private static final String TAG = "DispatchInput";
	
	/** 快递员工号 */
	private EditText mEtEmpCode;

	/**运单号*/
	private EditText mEtWaybillNo;
	
	/**是否锁定操作频次*/
	private CheckBox mCbLockFrequency;
	
	/**操作频次*/
	private Spinner mSpinnerOpFrequency;
	
	/**子区段码*/
	private EditText mEtChildSectionCode;
	
	/**
	 * Record built for the latest accepted scan. The confirm dialog in onUploadFinished resends it
	 * and handleSuccess inserts it into local storage, so it must stay the same between a send and
	 * its reply.
	 */
	private DispatchVO mDispatchvo;
	/**
	 * Handed to the key listener made in setListener and to ValidateManager.validateEmp; validate
	 * checks its value, and createVO copies its key as the courier code and its value as the name.
	 */
	private EmpVO mEmpVO = new EmpVO();
	private List<OpFrequencyVO> opFreList;
	/**
	 * False from the moment a record is sent until onUploadFinished runs; while it is false,
	 * onScanned returns at once.
	 */
	private boolean mCanScan = true;
	/**
	 * Camera operator name set by onSettingComplete. It is empty when no camera config matches,
	 * and each send passes it to the screen overlay.
	 */
	private String operName = "";

	/**锁定复选框状态改变监听*/
	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// 更新锁定信息
			LockManager.getInstance(DispatchVO.class).updateState(button.getId());
		}
	};
	
	//活动创建后执行的方法
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 更新操作记录数
		mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(
				DispatchVO.class).getTotalOpCount());

		// Hands this fragment, as the BarcodeSettingInterface, to the barcode adapter.
		mBarcodeAdapter.setBsi(this);
		
		configMainBarcodeView();

		// When the courier field already holds text, configureLock may replay a stored camera
		// setting.
		configureLock();

		// Sets a static opcode field on HCNetUtils, which is shared by every screen that uses that
		// class.
		HCNetUtils.OPCODE = 711;
	}

	@Override
	public void onDestroy() {
		//输出方法开始日志
		TraceHelper.start(TAG, "onDestroy");
		
		// The lock items registered in configureLock are released after the base class has torn
		// down.
		super.onDestroy();

		// 释放锁定项资源
		LockManager.getInstance(DispatchVO.class).release();
		
		//输出方法结束日志
		TraceHelper.end(TAG, "onDestroy");
	}
	
	/**
	 * 扫描模块提供回调功能
	 */
	@Override
	public void onScanned(final String barcode) {
		//输出方法开始日志
		TraceHelper.start(TAG, "onScanned");
		
		//在控制台输出日志
		LogUtils.d(TAG, "onScanned barcode=" + barcode);
		
		// 防止连续扫描，在onUploadFinished中重新将mCanScan改为true。
		if (!mCanScan) {
			// A send is still waiting for its reply, so the scan is dropped silently, with no
			// warning sound.
			return;
		}
		
		// 确保扫描之前，快递员工号都有效
		if (!validate()) {
			// validate has already shown its own prompt, so only the warning sound is added here.
			mSoundUtils.warn();
			return;
		}
		
		// 先判断非空
		if (TextUtils.isEmpty(barcode)) {
			// The empty check runs after validate, so an empty scan with a bad courier shows the
			// courier prompt, not this one.
			PromptUtils.getInstance()
					.showPrompts(R.string.plz_input_reveice_code);
			mSoundUtils.warn();
			return;
		}

		// 扫描校验，条码类型为：单件运单
		boolean isBarcodeValided = BarcodeManager.getInstance().validate(
				barcode, "CODE0001");
		
		// A code of exactly 3 characters is a child section code. It only fills that field and
		// nothing is sent.
		if (barcode.length() == 3) {
			// The length check runs before the validation result is used. A three-character code
			// therefore never reaches sendData, even if it would pass as a waybill.
			ViewUtils.initEditText(mEtChildSectionCode, barcode);
		} else if (isBarcodeValided) {
				String temBarcode = barcode;
				//返程运单号，需要去掉前4位前缀
				if (BarcodeManager.getInstance().isReturnBackWaybill(barcode)) {
					// Drops the first four characters of a return waybill; for example, a
					// 16-character scan keeps its last 12.
					temBarcode = barcode.substring(4);
				}
				
				// createVO reads the waybill from this field, not from the barcode argument, so
				// the field must be filled before the record is built.
				ViewUtils.initEditText(mEtWaybillNo, temBarcode);
				// Blocks further scans until onUploadFinished clears the flag.
				mCanScan = false;
				mDispatchvo = null;
				mDispatchvo = createVO();
				// "1" is sent as the first-transfer flag. The confirm dialog in onUploadFinished
				// resends the same record with "2".
				sendData("1");

		} else {
			// Invalid code: prompt, warning sound, and the waybill field is cleared.
			PromptUtils.getInstance().showPrompts(
					R.string.tips_plz_input_barcode_again);
			mSoundUtils.warn();
			mEtWaybillNo.setText("");
		}
		
		//输出方法结束日志
		TraceHelper.end(TAG, "onScanned");
	}

	/**
	 * 上送完成回调
	 */
	@Override
	public void onUploadFinished(int requestId, BaseResponseMsgVO respMsgVO,
			String error) {
		
		//输出方法开始日志
		TraceHelper.start(TAG, "onUploadFinished");
		
		// 调用父类的更新操作
		super.onUploadFinished(requestId, respMsgVO, error);
		
		//输出调用super.onUploadFinished 方法后的日志
		LogUtils.e(TAG, "after super onUploadFinished");
		LogUtils.e(TAG, "baseResponseMsg=" + respMsgVO);
		
		// 扫描完成，可以扫描下一单了
		mCanScan = true;
		
		// Scanning was re-enabled just above, before any result check, so a failed or rejected
		// reply still frees the next scan.
		if (!ValidateManager.commonValidateNetCodeResult(requestId)) {
			mSoundUtils.warn();
			return;
		}
		try {
			if (respMsgVO != null) {
				String respcode = respMsgVO.getRespcode();
				//当返回000或者101时，按上送成功处理
				if ("000".equals(respcode)|| "101".equals(respcode)) {
					// Both 000 and 101 count as success; for example, a 101 reply still stores the
					// record and clears the waybill field.
					handleSuccess();
				} else {
					// respcode不在000/101范围内，需要显示接口返回时的message
					String feedBack = respMsgVO.getFeedback();
					//判断feedback的处理
					if (!StringUtils.isEmpty(feedBack)
							&& !"ALERT".equals(feedBack)) {
						// A LABEL feedback returns with no prompt or sound. Any other non-empty
						// feedback apart from ALERT and COMFIRM matches neither branch and shows
						// nothing.
						if ("LABEL".equals(feedBack)) {
							return;
						} else if ("COMFIRM".equals(feedBack)) {
							// The dialog text is the server message, a comma, then the localized
							// resend question.
							String tips = getString(R.string.whether_upload_again);
							String msg = respMsgVO.getResMessage() + ","
									+ tips;

							// The progress dialog is closed first so that the alert is not hidden
							// behind it.
							PromptUtils.closeProgressDialog();
							PromptUtils.showAlertDialog(mContext, msg,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Yes resends the unchanged mDispatchvo with flag "2"
											// and blocks scanning until that reply arrives.
											mCanScan = false;
											sendData("2");
										}
									},
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// No only dismisses the dialog; the record is neither
											// stored nor cleared.
											dialog.dismiss();
										}
									});
						}
					} else {
						// Empty or ALERT feedback shows the server message with a warning sound.
						PromptUtils.getInstance().showPrompts(
								respMsgVO.getResMessage());
						PromptUtils.closeProgressDialog();
						mSoundUtils.warn();
					}
				}
			} else {
				//如果respMsgVO为空，则进行错误提示
				PromptUtils.closeProgressDialog();
				// No response at all gives a generic error prompt.
				PromptUtils.getInstance().showPrompts(R.string.tips_exception);
				mSoundUtils.warn();
				return;
			}
		} catch (Exception e) {
			
			//捕获异常后输出日志
			LogUtils.e(TAG, e);
			
			// Any exception while handling the reply is logged and shown as a network error.
			PromptUtils.getInstance().showPrompts(
					R.string.tips_network_error);
			mSoundUtils.warn();
		}
		
		//输出方法结束日志
		TraceHelper.end(TAG, "onUploadFinished");
	}
	
	/**
	 * Resets the lock state and the waybill field, puts mDispatchvo at the head of the stored
	 * operations, refreshes the list view if one is set, and updates the record count shown by the
	 * host.
	 */
	private void handleSuccess() {
		//输出方法开始日志
		TraceHelper.start(TAG, "handleSuccess");
		
		//重置锁定状态
		lockReset();
		
		resetView();
		
		//向数据库中插入新的操作信息
		BizFactory.createEntityOperateManager(DispatchVO.class).insertOpToFirst(mDispatchvo);
		
		// The null check skips the refresh when no list view is set on the manager.
		if (BizFactory.createEntityOperateManager(DispatchVO.class)
				.getListView() != null) {
			BizFactory.createEntityOperateManager(DispatchVO.class)
					.getListView().notifyDataSetChanged();
		}
		
		// 更新操作记录数
		mRefreshCountListener.setOperateCount(BizFactory
						.createEntityOperateManager(DispatchVO.class)
						.getTotalOpCount());
		
		//输出方法结束日志
		TraceHelper.end(TAG, "handleSuccess");
	}
	
	/**
	 * 初始化界面
	 */
	@Override
	public void initViews(View mRootView) {
		mEtEmpCode = (EditText) mRootView.findViewById(R.id.express_man);
		
		mEtWaybillNo = (EditText) mRootView.findViewById(R.id.ship_bill_number);
		
		mCbLockFrequency = (CheckBox) mRootView.findViewById(R.id.lock_frequency);
		
		mSpinnerOpFrequency = (Spinner) mRootView.findViewById(R.id.op_frequency);
		
		mEtChildSectionCode = (EditText)mRootView.findViewById(R.id.et_child_section_code);
		
		// Both calls use the views looked up above, so they must run after the findViewById calls.
		loadBaseData();

		// 注册事件监听器
		setListener();
	}
	
	/**
	 * 加载基础数据
	 */
	private void loadBaseData() {
		//从业务配置表中查询操作频次
		String parentKey = "20";
		
		// Frequency options are the basic-data rows whose parentKey is "20".
		opFreList = BasicDataFactory.createrBasicDataOperator(mContext)
				.queryVOListByField("parentKey", parentKey,
				OpFrequencyVO.class);
		
		// With no rows the spinner is left unfilled, so getOpFre then returns null and the record
		// carries no frequency.
		if (opFreList != null && opFreList.size() > 0) {
			//初始化下拉列表
			YTOViewUtils.initSpinner(mContext,
					mSpinnerOpFrequency, opFreList,"FC99999905", null);
		}
	}
	
	/**
	 * 注册相关的事件监听器
	 */
	private void setListener() {
		// 注册快递员工号事件监听器
		mEtEmpCode.setOnKeyListener(CommonListener.createEmpKeyLsn(mEmpVO));
		
		CommonListener.setOnBarSettingListener(this);
		
		//运单号监听
		mEtWaybillNo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-up of Enter starts a scan. Key-down and other keys return false so the
				// field handles them normally.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						String barcode = YTOViewUtils
								.getBarcodeFromEditText(mEtWaybillNo);
						String temBarcode = barcode;
						//返程运单号，需要去掉R02T
						if (null != barcode && barcode.startsWith("R02T")) {
							temBarcode = barcode.substring(4);
						}
						// Typed input follows the same path as a scanned code.
						onScanned(temBarcode);
						return true;
					}
					return false;
				}

				return false;
			}
		});
		
		//设置锁定监听
		mCbLockFrequency.setOnCheckedChangeListener(mLockListener);
	}

	/**
	 * 校验
	 */
	protected boolean validate() {
		//输出方法开始日志
		TraceHelper.start(TAG, "validate");
		
		// 验证快递员工号
		if (!ValidateManager.validateEmp(mEtEmpCode, mEmpVO)) {
			PromptUtils.getInstance().showPrompts(R.string.input_emp_tips);
			return false;
		}
		
		// The value of mEmpVO, which createVO stores as the courier name, must also be non-empty.
		String empCode = mEmpVO.getValue();
		if (TextUtils.isEmpty(empCode)) {
			PromptUtils.getInstance().showPrompts(R.string.have_no_emp_no_send);
			return false;
		}
		
		//验证子区段
		String childSectionCode = mEtChildSectionCode.getText().toString();
		
		//正则判断子区段是否为三位数字
		Pattern pattern = Pattern.compile("[0-9][0-9][0-9]");
		Matcher matcher = pattern.matcher(childSectionCode);
		
		//如果子区段不为空，则必须为001-999
		if (!StringUtils.isEmpty(childSectionCode)) {
			// Accepts exactly three digits other than 000: "007" passes, while "000", "12" and
			// "12a" fail. An empty field skips the check.
			if(!(matcher.matches()) || childSectionCode.equals("000")){//不是三位数字或为000时，子区段就是错的
				PromptUtils.getInstance().showPrompts(R.string.child_section_code_error);
				return false;
			}
		}
		
		//输出方法结束日志
		TraceHelper.end(TAG, "validate");
		
		//所有验证通过
		return true;
	}
	
	/**
	 * Builds the record from the current form and user session. The waybill and child section code
	 * are read from their fields at call time, and the child section code is stored as
	 * containerNo. Type, opcode, remark, route, package count and weights are fixed values.
	 */
	private DispatchVO createVO() {
		//输出方法开始日志
		TraceHelper.start(TAG, "createVO");
		
		DispatchVO dispatch = new DispatchVO();
		
		UserManager mUserManager = UserManager.getInstance();

		// "1" when DispatchOptions reports the in-out difference flag as set, otherwise "0".
		dispatch.setInOutDiff(
				DispatchOptions.isInOutDiff()?"1":"0");
		
		dispatch.setAuxOpCode("NEW");
		
		dispatch.setCreateOrgCode(mUserManager.getOrganizationCode());
		
		dispatch.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		
		// A millisecond timestamp; sendData also passes it to the screen overlay.
		dispatch.setCreateTime(DateUtils
				.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		
		dispatch.setCreateUserCode(mUserManager.getUserCode());
		
		dispatch.setCreateUserName(mUserManager.getUserName());

		dispatch.setDeviceType("PDA");
		
		dispatch.setEmpCode(mEmpVO.getKey());
		
		dispatch.setEmpName(mEmpVO.getValue());
		
		dispatch.setExpType("10");
		
		// May be null when the spinner has no OpFrequencyVO selected.
		dispatch.setFrequencyNo(getOpFre());
		
		dispatch.setOpCode(710);
		
		dispatch.setOrgCode(mUserManager.getOrganizationCode());
		
		dispatch.setPkgQty(1);
		
		dispatch.setRemark("10010001");
		
		dispatch.setRouteCode(0);
		
		dispatch.setVolumeWeight(0D);
		
		dispatch.setWaybillNo(YTOViewUtils
				.getBarcodeFromEditText(mEtWaybillNo));
		
		dispatch.setWeighWeight(0D);

		//设置子区段码
		String text = mEtChildSectionCode.getText().toString();
		// Stored as an empty string when the field is blank.
		dispatch.setContainerNo(text);
		
		//输出方法结束日志
		TraceHelper.end(TAG, "createVO");
		return dispatch;
	}
	
	/**
	 * 配置主条码扫描项
	 */
	private void configMainBarcodeView() {

		// Registers the courier field under barcode type CODE0012 and the frequency spinner under
		// CODE0022, with a separate view list for each.
		List<View> listViews = new ArrayList<View>();

		// 快递员工号
		listViews.add(mEtEmpCode);
		addBarcodeViewItem("CODE0012", listViews);

		// 操作频次
		listViews = new ArrayList<View>();
		listViews.add(mSpinnerOpFrequency);
		addBarcodeViewItem("CODE0022", listViews);
	}
	
	/**
	 * 操作频次下拉列表得到值
	 */
	private String getOpFre() {
		// The instanceof test also rejects null, so anything other than an OpFrequencyVO gives
		// null.
		Object frequencySelected = mSpinnerOpFrequency.getSelectedItem();
		if (frequencySelected != null
				&& frequencySelected instanceof OpFrequencyVO) {
			OpFrequencyVO opFrequencyVO = (OpFrequencyVO) frequencySelected;
			return opFrequencyVO.getKey();
		} else {
			return null;
		}
	}
	

	/**
	 * 设置锁定项
	 */
	private void configureLock() {
		// 锁定操作频次
		LockManager.getInstance(DispatchVO.class).addLockItem(mCbLockFrequency,
				mSpinnerOpFrequency);
		
		// 员工号锁定
		LockManager.getInstance(DispatchVO.class).addLockItem(mEtEmpCode);
		
		// Same registration as in setListener.
		CommonListener.setOnBarSettingListener(this);
		
		// When the courier field already has text, the camera setting saved under DISPATCH_BARCODE
		// is replayed through onSettingComplete, which restores operName.
		if (!StringUtils.isEmpty(mEtEmpCode.getText().toString())) {
			String barcode = SharedPreferenceUtils.getInstance(getContext())
					.getString("DISPATCH_BARCODE", "");
			this.onSettingComplete(mEtEmpCode, barcode);
		}
	}
	
	/**
	 * 重置锁定项
	 */
	private void lockReset() {
		//输出方法开始日志
		TraceHelper.start(TAG, "lockReset");
		
		LockManager.getInstance(DispatchVO.class).reset();
		
		//输出方法结束日志
		TraceHelper.end(TAG, "lockReset");
	}
	
	/**
	 * 重置界面元素
	 */
	private void resetView() {
		//输出方法开始日志
		TraceHelper.start(TAG, "resetView");
		
		// Only the waybill field is cleared here; any reset of the locked fields is left to
		// lockReset.
		mEtWaybillNo.setText("");
		
		//输出方法结束日志
		TraceHelper.end(TAG, "resetView");
	}
	
	/**
	 * 获取内容区域布局
	 */
	@Override
	public int initContentView() {
		// 此方法只设置内容区域，这里只是内容区域
		return R.layout.activity_delivery_input;
	}
	
	/**
	 * 发送请求
	 */
	private void sendData(String formalNo) {
		//输出方法开始日志
		TraceHelper.start(TAG, "sendData");
		
		// Wraps mDispatchvo in a request of message type 0160, the same type the scan list page
		// uses. mDispatchvo must already be set, because its waybill and time are read below.
		final BaseRequestMsgVO baseRequestMsg = new BaseRequestMsgVO<DispatchVO>();
		
		baseRequestMsg.setOpRecord(mDispatchvo);
		
		baseRequestMsg.setMty("0160");
		
		baseRequestMsg.setIsFirstTransfer(formalNo);
		
		HCNetUtils.getInstance().setHSScreen(getContext(), operName,
				mDispatchvo.getWaybillNo(), mDispatchvo.getCreateTime());
		
		// The success sound plays when the request is sent, before any reply arrives.
		mSoundUtils.success();
		
		uploadData(baseRequestMsg);
		
		//输出方法结束日志
		TraceHelper.end(TAG, "sendData");
	}

	/**
	 * 不需要数据
	 */
	@Override
	public void onPreUpload() {
		
	}

	/**
	 * 处理设置结果回调事件。
	 * 
	 * @param view
	 * @param result
	 */
	@Override
	public void onSettingComplete(EditText view, String result) {
		// Does nothing unless camera monitoring is on and the result is non-empty. The result is
		// stored under DISPATCH_BARCODE for configureLock. A matching dispatch camera config then
		// logs in with its operator name; no match clears operName and logs the device out.
		if (SharedPreferenceUtils.getInstance(getContext()).getBoolean(
				"CAMERA_MONITORING", false)) {
			if (!StringUtils.isEmpty(result)) {
				SharedPreferenceUtils.getInstance(getContext()).putString(
						"DISPATCH_BARCODE", result);
				
				HCConfigVO mHcConfigVO = HCNetUtils.getInstance()
						.getDispatchConfig(result);
				if (mHcConfigVO != null) {
					operName = mHcConfigVO.getOprName();
					HCNetUtils.getInstance().loginAndSetScreen(mMainHandler,
							getContext(), operName, operName, mHcConfigVO);
				} else {
					operName = "";
					HCNetUtils.getInstance().loginDeviceOut();
				}
			}
		}
	}
}
