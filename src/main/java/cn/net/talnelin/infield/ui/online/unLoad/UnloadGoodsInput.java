/*
 * Android fragment for the online unloading screen: it builds UnloadGoodsVO records for scanned
 * waybills and container checks, validates the form before each upload, and reacts to the server's
 * replies. The base fragment drives scanning and uploading and calls back into the hooks here.
 * Spinner positions are mapped to codes through the lists filled in loadBasicData, so each list
 * must stay index-aligned with its spinner. The pre and next org VOs are shared between the key
 * listeners, setDesOrg and the getters. Locked controls are registered in LockManager under
 * UnloadGoodsVO.class and reset after each insert. File-special devices pin both weights at 0.15,
 * and several lifecycle and upload steps re-apply that value after resetting the weight fields.
 */
package cn.net.talnelin.infield.ui.online.unLoad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.OrgDbOperator;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.base.NetActionManager;
import cn.net.talnelin.infield.biz.imp.JsonTcpActionImp;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.helper.MessageHelper;
import cn.net.talnelin.infield.model.basicdata.BillingAgingVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.HCConfigVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.model.opRecord.UnloadGoodsVO;
import cn.net.talnelin.infield.publish.Pub;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.online.unLoad.autoSort.UnloadRepairCodeInput;
import cn.net.talnelin.infield.ui.online.unLoad.diff.CommDiff;
import cn.net.talnelin.infield.ui.online.unLoad.diff.DiffDetailRequest;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.UnloadResponse;

import com.google.gson.reflect.TypeToken;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.HCNetUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the UnloadGoodsVO type to the base fragment: this class builds the records, runs the
 * checks and handles the hooks, while the base class does the scan dispatch and upload.
 */
public class UnloadGoodsInput extends ContainerOperationOnlineFragment<UnloadGoodsVO>{
	private static final String TAG = UnloadGoodsInput.class.getSimpleName();
	/**
	 * Index-aligned with mEffectiveSpinner. Position 0 holds a blank BillingAgingVO inserted in
	 * loadBasicData, so that entry gives no usable effective code until the user picks one.
	 */
	private List<BillingAgingVO> mEffectiveList;

	/**
	 * Index-aligned with mOpFreqSpinner and read by getFrequencyNo.
	 */
	private List<OpFrequencyVO> mFreqList;

	/**
	 * Index-aligned with mContentSpinner. On file-special devices it holds at most the DOC entry,
	 * and it is empty if no DOC entry exists.
	 */
	private List<ExpressContentVO> mExpressContentList;
	private List<DataDictVO> mIoTypeList;// 收发件类型

	// -------view-------------

	private View mContentView;

	private Spinner mEffectiveSpinner, mOpFreqSpinner, mIoTypeSpinner, mContentSpinner;

	/**
	 * mInputWeigtEdit takes the typed weight, and mWeighWeigtEdit is filled by the electronic
	 * scale listener. Both are parsed as doubles by the weight getters.
	 */
	private EditText mInputWeigtEdit, mFieldLineEdit,mWeighWeigtEdit, mPreStationEdit, mNextStationEdit,mPdaNoEdit;


	private RadioGroup mTransportType;

	/**
	 * Each checkbox is paired with one control in configureLock, and its check changes are
	 * forwarded to LockManager by mLockListener.
	 */
	private CheckBox mOpLock, mEffLock, mTransportLock, mReceiveDispatchLock;
	
	private Spinner mScanTypeSpinner;
	private CheckBox mScanTypeLock;
	private View mOpAreaLay;
	private EditText mOpAreaEdit;
	
	/**
	 * Holds the chosen destination org. It is filled by the key listener from setListener and by
	 * setDesOrg through copyData. getNextOrgCode trusts its key only while its value still matches
	 * the field text.
	 */
	private OrgVO mNextOrgVO = new OrgVO();
	private OrgVO mPreOrgVO = new OrgVO();
	
	/**
	 * Created on first use in getNetActionManger and reused for every diff-comparison request.
	 */
	private NetActionManager mNetActionManager;
	
	boolean isSpinnerFirst = true;
	
	@Override
	public int initContentView() {
		return R.layout.activity_unload_goods_input;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sets the shared HCNetUtils opcode for this screen before any camera call is made here.
		HCNetUtils.OPCODE=177;
		// Fills the spinners and lists that validation and record building later read by position.
		loadBasicData();
		configureLock();
		configBarcodeView();
		// Camera monitoring is opt-in through a stored preference. With an unload camera config it
		// logs in and sets the screen; without one it logs the device out.
		if(SharedPreferenceUtils.getInstance(getContext()).getBoolean("CAMERA_MONITORING", false)) {
			HCConfigVO unloadConfig = HCNetUtils.getInstance().getUnloadConfig();
			if(unloadConfig != null) {
				HCNetUtils.getInstance().loginAndSetScreen(mMainHandler, getContext(),UserManager.getInstance().getUserName(), UserManager.getInstance().getUserName(), unloadConfig);
			}else {
				//不找到相关相机配置，登出设备
				HCNetUtils.getInstance().loginDeviceOut();
			}
        }
		
		// Runs last so that, on file-special devices, the fixed 0.15 weight overrides any earlier
		// value.
		setFileWeight();
	}
	/*
	 * 文件专用设备固定重量为0.15且不可编辑
	 */
	private void setFileWeight() {
		// Both fields get exactly 0.15, so the file-special checks in validate pass, because 0.15
		// > 0.15 is false.
		if(ParamterSetManager.getInstance().isFileSpecialDevice()) {
			mWeighWeigtEdit.setText("0.15");
			mInputWeigtEdit.setText("0.15");
			mWeighWeigtEdit.setEnabled(false);
			mInputWeigtEdit.setEnabled(false);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 重置上一次的重量
		mWeighWeigtEdit.setText("0");

		// The scale listener is attached only on normal devices, and onPause removes it under the
		// same condition, so registration stays balanced.
		if(!ParamterSetManager.getInstance().isFileSpecialDevice()) {
			ElectronicScaleManager.getInstance().addListener(mEScaleListener);
		}
		
		setFileWeight();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(!ParamterSetManager.getInstance().isFileSpecialDevice()) {
			ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the lock state kept under UnloadGoodsVO.class, which configureLock filled for
		// this screen.
		LockManager.getInstance(UnloadGoodsVO.class).release();
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);

		mContentView = view;

		mEffectiveSpinner = (Spinner) mContentView.findViewById(R.id.eff_type);
		mOpFreqSpinner = (Spinner) mContentView.findViewById(R.id.op_freq);
		mIoTypeSpinner = (Spinner) mContentView.findViewById(R.id.receive_dispatch);
		mContentSpinner = (Spinner) mContentView.findViewById(R.id.express_contents);

		mInputWeigtEdit = (EditText) mContentView.findViewById(R.id.input_weight);
		mWeighWeigtEdit = (EditText) mContentView.findViewById(R.id.weighWeight);
		
		mPreStationEdit = (EditText) mContentView.findViewById(R.id.pre_org);
		mNextStationEdit = (EditText) mContentView.findViewById(R.id.next_org);
		// mContainerCodeEdit is a base-class field, so the base fragment reads the container code
		// from the view assigned here.
		mContainerCodeEdit = (EditText) mContentView.findViewById(R.id.auto_number);

		mTransportType = (RadioGroup) mContentView.findViewById(R.id.radio_group_transport);

		mEffLock = (CheckBox) mContentView.findViewById(R.id.eff_lock);
		mOpLock = (CheckBox) mContentView.findViewById(R.id.op_fre_lock);

		mTransportLock = (CheckBox) mContentView.findViewById(R.id.transport_lock);
		mReceiveDispatchLock = (CheckBox) mContentView.findViewById(R.id.receive_dispatch_lock);
		// The receive/dispatch type starts out locked.
		mReceiveDispatchLock.setChecked(true);
		mFieldLineEdit=(EditText) mContentView.findViewById(R.id.field_line);
		
		mPdaNoEdit=(EditText) mContentView.findViewById(R.id.device_no);
		mScanTypeSpinner = (Spinner) mContentView.findViewById(R.id.sp_scan_type);
		mScanTypeLock = (CheckBox) mContentView.findViewById(R.id.checbox_scan_type_lock);

		// 请求卸车差异对比
		Button mSubmit = (Button) mContentView.findViewById(R.id.submit);
		// Sends a diff-comparison request with message type 0700, carrying the user code, the
		// user's org as the unloading org, and the container number. The reply is handled by the
		// listener set in getNetActionManger.
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseRequestMsgVO requestMsgVO = new BaseRequestMsgVO ();
				DiffDetailRequest opCode = new DiffDetailRequest();
				UserManager manager = UserManager.getInstance();
				opCode.setUserCode(manager.getUserCode() );
				opCode.setDownOrgCode(manager.getOrganizationCode());
				opCode.setContainerNo(getContainerCode());
				requestMsgVO.setOpRecord(opCode);
				requestMsgVO.setMty("0700");
				requestMsgVO.setIsFirstTransfer("1");
				requestMsgVO.setTrace("0");
				getNetActionManger().upload(getContext(),requestMsgVO.toJson());
			}
		});
		
		mOpAreaLay = mContentView.findViewById(R.id.op_area_lay);
		mOpAreaEdit = (EditText) mContentView.findViewById(R.id.op_area_et);
		// The operation area field is shown only when isCenter() is true.
		mOpAreaLay.setVisibility(isCenter() ? View.VISIBLE : View.GONE);
		setListener();
	}

	@Override
	public void onScanned(String barcode) {
		// An empty barcode goes straight to the base handler without any checks.
		if (StringUtils.isEmpty(barcode)) {
			super.onScanned(barcode);
			return;
		}
		// A barcode containing '*' sets the destination org from the text before the first '*' and
		// is not passed on. For example, "ABC*123" calls setDesOrg("ABC").
		if (barcode.contains("*")) {
			setDesOrg(barcode.substring(0, barcode.indexOf("*")));
			mSoundUtils.success();
			return;
		}else {
			// 在最前面先把参数校验了再去做后续逻辑
			if (StringUtils.isEmpty(getEffectiveType())) {
				mSoundUtils.warn();
				PromptUtils.getInstance().showPrompts(R.string.tips_calculate_effect_is_empty);
				return;
			}
		}
		super.onScanned(barcode);
	}

	@Override
	protected void onEntityCodeScan(String barcode) {
		// In public-area mode the area code is upper-cased and written back to the field. It must
		// be non-empty and accepted by validOpAreaCode before the waybill is processed.
		if (Pub.isPubArea) {
			String code = getString(mOpAreaEdit).toUpperCase();
			mOpAreaEdit.setText(code);
			if (StringUtils.isEmpty(code)) {
				PromptUtils.getInstance().showPrompts(R.string.oparea_code_empty);
				mSoundUtils.warn();
				return;
			} else if (!validOpAreaCode(code)) {
				PromptUtils.getInstance().showPrompts(R.string.oparea_code_error);
				mSoundUtils.warn();
				return;
			}
		}
		// 如果是退件单，把前4位收发件类型取出来，重新选择
		if (BarcodeManager.getInstance().isReturnBackWaybill(barcode)) {
			String type = barcode.substring(0, 4);
			for (int i = 0; i < mIoTypeList.size(); i++) {
				if (type.equals(mIoTypeList.get(i).getKey())) {
					mIoTypeSpinner.setSelection(i);
				}
			}
			barcode = barcode.substring(4);
		}
		super.onEntityCodeScan(barcode);
	}

	@Override
	protected void onOpAreaCodeScan(String barcode) {
		mOpAreaEdit.setText(barcode);
	}
	/**
	 * 设置目的网点
	 * 
	 * @param key
	 */
	private void setDesOrg(String key) {
		ViewUtils.initEditText(mNextStationEdit, key);
		OrgVO org = OrgDbOperator.getOrgInstance().getByKey(key);
		if (org != null) {
			try {
				ViewUtils.initEditText(mNextStationEdit, org.getValue());
				if (mNextOrgVO != null) {
					org.copyData(mNextOrgVO);
					mNextStationEdit.setTag(org);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
		}
	}
	
	@Override
	protected void onPreInsertEntity(BaseResponseMsgVO response,String responseText, UnloadGoodsVO entityVo) {
		// Reads the server reply as an UnloadResponse. A next org code in it overrides the
		// destination field; when none comes back, file-special devices clear the field. The
		// record is then stored as the communication VO, which onActivityResult later re-uploads.
		// Parse or view errors are only logged.
		try {
			UnloadResponse unpvo = JsonUtils.fromJson(responseText,UnloadResponse.class);
			if (unpvo != null) {
				UnloadGoodsVO unloadGoodsVO = unpvo.getOpRecord();
				if (unloadGoodsVO != null) {
					String nextOrgCode = unloadGoodsVO.getNextOrgCode();
					if (!TextUtils.isEmpty(nextOrgCode)) {
						setDesOrg(nextOrgCode);
						unloadGoodsVO.setNextOrgCode(nextOrgCode);
					}else {
						if(ParamterSetManager.getInstance().isFileSpecialDevice()) {
							ViewUtils.initEditText(mNextStationEdit, "");// 目的网点
						}
					}
					setCommunicationVO(unloadGoodsVO);
				}
			}
		
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
	}

	@Override
	protected void cleanNextStation() {
		// Only file-special devices clear the destination. The VO is cleared too, so
		// getNextOrgCode returns "".
		if(ParamterSetManager.getInstance().isFileSpecialDevice()) {
			ViewUtils.initEditText(mNextStationEdit, "");// 目的网点
			mNextOrgVO.setKey("");
			mNextOrgVO.setValue("");
		}
	}
	@Override
	public String getResponseDeStationNo(String responseText) {
		UnloadResponse unpvo = JsonUtils.fromJson(responseText,UnloadResponse.class);
		// Returns "" when the reply, its record or its station number is missing.
		if(unpvo != null && unpvo.getOpRecord() != null && unpvo.getOpRecord().getDeStationNo() != null) {
			return unpvo.getOpRecord().getDeStationNo();
		}
		return "";
	}
	private void setListener() {
		// 前网点目的网点绑定数据
		mPreStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mPreOrgVO));
		mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
		
		mEffLock.setOnCheckedChangeListener(mLockListener);
		mOpLock.setOnCheckedChangeListener(mLockListener);
		mTransportLock.setOnCheckedChangeListener(mLockListener);
		mReceiveDispatchLock.setOnCheckedChangeListener(mLockListener);
	}

	@Override
	protected String[] entityBarcodeType() {
		// These are the same three types getExpType maps to export type codes.
		return new String[] { "CODE0001", "CODE0002", "CODE0003" };
	}

	@Override
	protected void onPostInsertEntity() {
		// 运单录入成功之后，释放锁住不可更改的项目
		lockReset();

		// 释放完之后，录入重量重置
		viewReset();
	}

	@Override
	protected UnloadGoodsVO createAddEntityOpRecord(String barcode) {
		UnloadGoodsVO record = new UnloadGoodsVO();
		record.setOpCode(UnloadGoodsVO.OP_CODE_ADD);

		// 固定值
		record.setExpType(getExpType(barcode));
		record.setContainerNo(getContainerCode());
		record.setExpressContentCode(getContentTypeCode());
		record.setPkgQty(1);
		record.setFeeFlag(UnloadGoodsOptions.isNeedPayment() ? "1" : "0");
		record.setRemark("10020001");

		record.setIoType(getIoType());
		record.setWaybillNo(barcode);
		record.setOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setFrequencyNo(getFrequencyNo());
		record.setVehiclePlateNo(getVehiclePlateNo());
		record.setSourceOrgCode(getPreOrgCode());
		record.setPreviousOrgCode(getPreOrgCode());
		record.setNextOrgCode(getNextOrgCode());

		record.setWeighWeight(getWeighWeight());// 称重重量
		record.setInputWeight(getInputWeight());// 录入重量

		record.setAuxOpCode("NEW");

		// The timestamp has millisecond precision and is passed to setHSScreen below, so the
		// camera capture and the record share the same time.
		record.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		record.setCreateUserCode(UserManager.getInstance().getUserCode());
		record.setCreateUserName(UserManager.getInstance().getUserName());
		record.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		record.setDeviceType("PDA");
		record.setEffectiveTypeCode(getEffectiveType());

		// 现场线号、PDA枪号、扫描类型
		record.setLine(getFieldLineCode());
		record.setPdaNo(getPdaNo());
		// The scan type is sent as the spinner position in text form. For example, the third item
		// gives "2".
		record.setAuxRouteCode(getScanTypeNo());
		if (ParamterSetManager.getInstance().isFileSpecialDevice()) {
			record.setModifyUserName(UserManager.getInstance().getUserName()+"_1");
		}
		
		record.setNeedArrTruck(UnloadGoodsOptions.isArrivalCar() ? "1" : "0");
		record.setOptArea(getString(mOpAreaEdit));
		//组装调用摄像的数据,调用HC相关摄像接口实现摄像
		HCNetUtils.getInstance().setHSScreen(getContext(), UserManager.getInstance().getUserName(), barcode, record.getCreateTime());
		return record;
	}

	@Override
	protected UnloadGoodsVO createCheckContainerOpRecord(String containerCode) {
		UnloadGoodsVO record = new UnloadGoodsVO();
		record.setOpCode(UnloadGoodsVO.OP_CODE_CHECK);

		// 固定值
		record.setExpType("40");
		record.setPkgQty(0);
		record.setRemark("10020007");

		record.setNeedArrTruck(UnloadGoodsOptions.isArrivalCar() ? "1" : "0");

		record.setIoType(getIoType());
		record.setWaybillNo(containerCode);
		record.setOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setFrequencyNo(getFrequencyNo());
		record.setVehiclePlateNo(getVehiclePlateNo());
		record.setSourceOrgCode(getPreOrgCode());
		record.setPreviousOrgCode(getPreOrgCode());
		record.setNextOrgCode(getNextOrgCode());

		record.setWeighWeight(getWeighWeight());// 称重重量
		record.setInputWeight(getInputWeight());// 录入重量

		record.setAuxOpCode("NEW");

		record.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		record.setCreateUserCode(UserManager.getInstance().getUserCode());
		record.setCreateUserName(UserManager.getInstance().getUserName());
		record.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		record.setDeviceType("PDA");

		record.setEffectiveTypeCode(getEffectiveType());
		if(ParamterSetManager.getInstance().isFileSpecialDevice()) {
			record.setModifyUserName(UserManager.getInstance().getUserName()+"_1");
		}
		record.setOptArea(getString(mOpAreaEdit));
		//组装调用摄像的数据,调用HC相关摄像接口实现摄像
		HCNetUtils.getInstance().setHSScreen(getContext(), UserManager.getInstance().getUserName(), containerCode, record.getCreateTime());
		return record;
	}
	/**
	 * 上传运单前校验录入项及卸车号
	 */
	@Override
	protected boolean onPreUploadEntity() {
		// validate runs first, and because && short-circuits, the container code is checked
		// against CODE0004 only when the form is valid. Any failure plays the warning sound.
		if(validate() && ValidateManager.validateBarcodeText(mContainerCodeEdit, "CODE0004", R.string.vehicle_barcode)) {
			return true;
		}else {
			mSoundUtils.warn();
			return false;
		}
	}

	@Override
	protected boolean onPreUploadContainer() {
		// Container uploads need only the form checks, not the container barcode check.
		if(validate()) {
			return true;
		}else {
			mSoundUtils.warn();
			return false;
		}
	}
	private void viewReset() {
		// Only the typed weight is zeroed here. The scale weight is zeroed in onResume.
		mInputWeigtEdit.setText("0");
		
		setFileWeight();
	}

	/**
	 * Picks content position 1 when either weight exceeds 0.15, otherwise position 0. For example,
	 * an input weight of 0.2 selects position 1. It is skipped on file-special devices and when
	 * fewer than two entries exist.
	 */
	private void changeContentSpinner() {
		if(ParamterSetManager.getInstance().isFileSpecialDevice()) {
			return;
		}
		if (mContentSpinner.getCount() < 2)
			return;

		if (getInputWeight() > 0.15 || getWeighWeight() > 0.15) {
			mContentSpinner.setSelection(1);
		} else {
			mContentSpinner.setSelection(0);
		}
	}

	private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {

		@Override
		public void onStopped() {
			// nothing to do
		}

		@Override
		public void onWeightChanged(final String number) {
			// The weight text is posted through mMainHandler so the EditText is updated on that
			// handler's thread.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mWeighWeigtEdit.setText(number);
				}
			});
		}

		@Override
		public void onConnected(boolean isConnected) {
			// nothing to do
		}
	};

	private void loadBasicData() {
		// Each list is loaded and bound to its spinner with a default key. All later lookups use
		// the spinner position as an index into these lists.
		BasicDataOperator opt = BasicDataFactory.createrBasicDataOperator(mContext);

		// 计费时效
		mEffectiveList = BasicDataHelper.getBillingAgingList(mContext, null);
		// Inserts the blank entry at position 0, which shifts every real effective type down by
		// one in both the list and the spinner.
		mEffectiveList.add(0, new BillingAgingVO());
		if (mEffectiveList != null && mEffectiveList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList, "", "", null);
		}

		// 货量频次
		mFreqList = opt.queryVOListByField("parentKey", "30", OpFrequencyVO.class);
		if (mFreqList != null && mFreqList.size() > 0)
			YTOViewUtils.initSpinner(mContext, mOpFreqSpinner, mFreqList, "FC99999901", null);

		// 物品类型
		mExpressContentList = opt.getBasicDataList(ExpressContentVO.class);
		if (mExpressContentList != null && mExpressContentList.size() > 0) {
			// On file-special devices the content list is reduced to the DOC entry only. If none
			// exists the list is left empty and the spinner is not bound.
			if(ParamterSetManager.getInstance().isFileSpecialDevice()) {
				ExpressContentVO expVo = null;
				for(ExpressContentVO vo : mExpressContentList) {
					if("DOC".equals(vo.getKey())) {
						expVo = vo;
						break;
					}
				}
				mExpressContentList.clear();
				if(expVo != null) {
					mExpressContentList.add(expVo);
					YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "DOC", null);
				}
			}else {
				YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "PKG", null);
			}
		}

		// 延迟设置默认选中项
		if (mExpressContentList.size() > 1) {
			mMainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(ParamterSetManager.getInstance().isFileSpecialDevice()) {
						for (int i = 0; i < mExpressContentList.size(); i++) {
							if (mExpressContentList.get(i).getKey().equals("DOC")) {
								mContentSpinner.setSelection(i);
							}
						}
						
					}else {
						for (int i = 0; i < mExpressContentList.size(); i++) {
							if (mExpressContentList.get(i).getKey().equals("PKG")) {
								mContentSpinner.setSelection(i);
							}
						}
					}
				}
			}, 200);
		}
		// The content type cannot be changed by hand; it follows the defaults set above.
		mContentSpinner.setEnabled(false);
		// 收发件类型
		mIoTypeList = BasicDataHelper.getDataDictList("EXP_IO_TYPE");
		if (mIoTypeList != null && mIoTypeList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);
		}
	}
	//'HBD'开头的单号允许录入重量为0
	private boolean isHBD(String str ){
		// Expects a non-null string; validate passes the trimmed barcode field text.
		return str.startsWith("HBD");
	}
	// -------------validate start---------------
	protected boolean validate() {

		// The checks run in order and the first failure returns false, so only one prompt is shown
		// per attempt.
		if (!ValidateManager.validateTransportType(mTransportType)) {
			return false;
		}
		// 输入重量校验
		if(isHBD(mBarcodeEdit.getText().toString().trim())){
			// HBD waybills accept a zero weight. Only values below -1e-6 fail, so "0" passes and
			// "-0.5" fails, and text that cannot be parsed, such as an empty field, also fails.
			try{
				String str = mInputWeigtEdit.getText().toString();
				float f = Float.parseFloat(str);
				if(f < -1e-6 ){
					PromptUtils.getInstance().showPrompts("重量输入要大于0！");
					return false;
				}
			}catch(NumberFormatException e) {
				PromptUtils.getInstance().showPrompts("重量输入要大于0！");
				return false;
			}
		}else{
			if (!ValidateManager.validateInputWeight(mInputWeigtEdit)) {
				return false;
			}
		}

		if (!ValidateManager.validateWeight(mWeighWeigtEdit)) {
			return false;
		}
		
		// 需要称重时校验称重重量与录入重量
		if(UnloadGoodsOptions.isNeedWeight() && !ValidateManager.validate3Weight(mWeighWeigtEdit, mInputWeigtEdit)) {
			return false;
		}
		
		if (!ValidateManager.validateOrgNotRequeired(mPreStationEdit, mPreOrgVO, R.string.plz_input_pre_org_code_and_enter)) {
			return false;
		}

		// The destination org is required except on file-special devices, whose destination can
		// come from the server reply.
		if(!ParamterSetManager.getInstance().isFileSpecialDevice()){
			if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO, R.string.plz_input_next_org_code_and_enter,
					R.string.plz_input_next_org_code_and_enter)) {
				return false;
			}
		}

		if (StringUtils.isEmpty(getEffectiveType())) {
			PromptUtils.getInstance().showPrompts("计费时效不能为空");
			return false;
		}
		// Field line and PDA number are optional, and when given they are checked against the
		// range 1 to 100.
		if (!ValidateManager.validatePositiveIntNotRequired(mFieldLineEdit, R.string.field_line_input_error, 1, 100)) {
			return false;
		}
		if (!ValidateManager.validatePositiveIntNotRequired(mPdaNoEdit, R.string.pda_no_input_error, 1, 100)) {
			return false;
		}
		double real=getInputWeight();
		double scl = getWeighWeight();
		// On file-special devices either weight above 0.15 fails. Other devices apply the same
		// ceiling only when the content type is DOC, so 0.15 itself passes and 0.16 fails.
		if(ParamterSetManager.getInstance().isFileSpecialDevice()) {
			// 文件专用设备：重量不能超过0.15
			if(real > 0.15) {
				PromptUtils.getInstance().showPrompts(R.string.file_weight_error);
				return false;
			}else if (scl > 0.15) {
				PromptUtils.getInstance().showPrompts(R.string.file_weight_error);
				return false;
			}
		} else {

			// 物品类型为文件时：重量不能超过0.15
			if ("DOC".equals(getContentTypeCode())) {
				if(real > 0.15 ) {
					PromptUtils.getInstance().showPrompts(R.string.file_weight_error2);
					return false;
				}
				if(scl > 0.15 ) {
					PromptUtils.getInstance().showPrompts(R.string.file_weight_error2);
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected void onEntitySoundSuccess(String barcode) {
		// Barcodes starting with "D" get their own success sound.
		if(!StringUtils.isEmpty(barcode) && barcode.startsWith("D")) {//D开头的给特殊提示
			mSoundUtils.startWithD();
		}else {
			super.onEntitySoundSuccess(barcode);
		}
	}

	/**
	 * 获得单据类型
	 * 
	 * @param barcode
	 * @return
	 */
	private String getExpType(String barcode) {
		// The first matching barcode type wins: CODE0001 gives "10", CODE0002 gives "20" and
		// CODE0003 gives "30". Anything else falls back to "10".
		String expType = "";
		if (BarcodeManager.getInstance().validate(barcode, "CODE0001")) {
			expType = "10";
		} else if (BarcodeManager.getInstance().validate(barcode, "CODE0002")) {
			expType = "20";
		} else if (BarcodeManager.getInstance().validate(barcode, "CODE0003")) {
			expType = "30";
		} else {
			expType = "10";
		}
		return expType;
	}

	/**
	 * <p>
	 * Discription:[车牌号]
	 * </p>
	 * 
	 * @return
	 */
	private String getVehiclePlateNo() {
		String vehiclePlateNo = null;
		// Looks up the checked radio button's label as a TransportTypeVO value and returns that
		// key. It returns null when nothing is checked or nothing matches.
		int id = mTransportType.getCheckedRadioButtonId();
		if (id > 0) {
			RadioButton radioButton = (RadioButton) mContentView.findViewById(id);
			if (radioButton != null) {
				String transVal = radioButton.getText().toString();
				if (!StringUtils.isEmpty(transVal)) {
					BasicDataOperator basicDataoperator = BasicDataFactory.createrBasicDataOperator(mContext);
					TransportTypeVO vo = basicDataoperator.queryVOByValue(transVal, TransportTypeVO.class);
					if (vo != null) {
						vehiclePlateNo = vo.getKey();
					}
				}
			}
		}
		return vehiclePlateNo;
	}

	private String getContentTypeCode() {
		int ix = mContentSpinner.getSelectedItemPosition();
		// The bounds check returns "" when nothing is selected, since the spinner then reports
		// position -1.
		if (ix >= 0 && ix < mExpressContentList.size()) {
			return mExpressContentList.get(ix).getKey();
		}
		return "";
	}

	/**
	 * <p>
	 * Discription:[获得货量频次代码]
	 * </p>
	 * 
	 * @return
	 */
	private String getFrequencyNo() {
		int ix = mOpFreqSpinner.getSelectedItemPosition();
		if (ix >= 0 && ix < mFreqList.size()) {
			return mFreqList.get(ix).getKey();
		}
		return "";
	}

	/**
	 * <p>
	 * Discription:[目标站点]
	 * </p>
	 * 
	 * @return
	 */
	private String getNextOrgCode() {
		String nextOrgCode = "";
		// Returns the key only when the VO's value equals the current field text. For example, if
		// the VO holds "X" but the user has since typed "Y", the result is "".
		if (!StringUtils.isEmpty(mNextOrgVO.getKey())
				&& StringUtils.equals(mNextOrgVO.getValue(), ViewUtils.getTextFromEditText(mNextStationEdit))) {
			nextOrgCode = mNextOrgVO.getKey();
		}
		return nextOrgCode;
	}

	/**
	 * <p>
	 * Discription:[前网点]
	 * </p>
	 * 
	 * @return
	 */
	private String getPreOrgCode() {
		String preOrgCode = "";
		if (!StringUtils.isEmpty(mPreOrgVO.getKey())
				&& StringUtils.equals(mPreOrgVO.getValue(), ViewUtils.getTextFromEditText(mPreStationEdit))) {
			preOrgCode = mPreOrgVO.getKey();
		}
		return preOrgCode;
	}

	/**
	 * <p>
	 * Discription:[收发件类型]
	 * </p>
	 * 
	 * @return
	 */
	private String getIoType() {
		String ioType = "";
		int ix = mIoTypeSpinner.getSelectedItemPosition();
		if (ix >= 0 && ix < mIoTypeList.size()) {
			ioType = mIoTypeList.get(ix).getKey();
		}
		return ioType;
	}

	/**
	 * Discription:[卸车号]
	 * 
	 * @return
	 */
	private String getContainerCode() {
		// The container, line and PDA getters each read the barcode text from their own field.
		return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
	}
	
	
	/**
	 * Discription:[现场号]
	 * 
	 * @return
	 */
	private String getFieldLineCode() {
		return YTOViewUtils.getBarcodeFromEditText(mFieldLineEdit).toString();
	}
	
	/**
	 * Discription:[PDA枪号]
	 * 
	 * @return
	 */
	private String getPdaNo() {
		return YTOViewUtils.getBarcodeFromEditText(mPdaNoEdit).toString();
	}

	/**
	 * Discription:[录入重量]
	 * 
	 * @return
	 */
	private double getInputWeight() {
		return ViewUtils.getDoubleFromEditText(mInputWeigtEdit);
	}

	/**
	 * <p>
	 * Discription:[称重重量]
	 * </p>
	 * 
	 * @return
	 */
	private double getWeighWeight() {
		return ViewUtils.getDoubleFromEditText(mWeighWeigtEdit);
	}

	/**
	 * Discription:[计费时效]
	 * 
	 * @return
	 */
	private String getEffectiveType() {
		String effectiveType = "";
		int ix = mEffectiveSpinner.getSelectedItemPosition();
		if (ix >= 0 && ix < mEffectiveList.size()) {
			effectiveType = mEffectiveList.get(ix).getEffectiveCode();
		}
		return effectiveType;
	}
	/**
	 * 扫描类型字段
	 * 
	 * @return
	 */
	private String getScanTypeNo() {
		// When nothing is selected the position is -1, which is sent as "-1".
		return ""+mScanTypeSpinner.getSelectedItemPosition();
	}
	
	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			// Only the checkbox id is forwarded; LockManager maps it to the control registered in
			// configureLock.
			LockManager.getInstance(UnloadGoodsVO.class).updateState(id);
		}
	};

	/**
	 * Discription:[锁定卸车项]
	 * 
	 */
	private void configureLock() {
		// The first five calls pair a lock checkbox with its control. The rest register controls
		// without a checkbox, and LockManager.reset handles all of them after each insert.
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mOpLock, mOpFreqSpinner);
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mReceiveDispatchLock, mIoTypeSpinner);
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mTransportLock, mTransportType);
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mEffLock, mEffectiveSpinner);
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mScanTypeLock, mScanTypeSpinner);
		
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mContentSpinner);
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mInputWeigtEdit);
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mNextStationEdit);
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mPreStationEdit);
		LockManager.getInstance(UnloadGoodsVO.class).addLockItem(mContainerCodeEdit);
	}
	
	/**
	 * <p>Discription:[重置已锁定项]</p>
	 *
	 */
	private void lockReset() {
		LockManager.getInstance(UnloadGoodsVO.class).reset();
	}
	
	/**
	 * <p>Discription:[条码类型与输入控件绑定]</p>
	 */
	private void configBarcodeView(){
	    // Routes scanned barcode types to views: CODE0010 to both org fields, CODE0026 to the
	    // frequency spinner and CODE0007 to the effective spinner.
	    List editViews = new ArrayList();
		editViews.add(mPreStationEdit);
		editViews.add(mNextStationEdit);
		addBarcodeViewItem("CODE0010", editViews);
	    List spinners = new ArrayList();
		spinners.add(mOpFreqSpinner);
		addBarcodeViewItem("CODE0026", spinners);
	    List effspinners = new ArrayList();
		effspinners.add(mEffectiveSpinner);
		addBarcodeViewItem("CODE0007", effspinners);
	}
	
	
	//========= error handle ==========
	
	@Override
	protected void handleErrAutoSort() {
		// Request code 100 must match the check in onActivityResult.
		Intent intent = new Intent(mContext, UnloadRepairCodeInput.class);
		startActivityForResult(intent, 100);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On OK, the repair code is attached to the last stored communication VO with type "1" and
		// uploaded again. When no VO is stored, nothing happens.
		if(100 == requestCode && resultCode == Activity.RESULT_OK) {
			String repairCode = data.getStringExtra("repairCode");
			UnloadGoodsVO vo = getCommunicationVO();
			if(vo != null) {
				//仍然是为了更新异常标志，所以使用upload
				vo.setRepairCode(repairCode);
				vo.setType("1");
				upload(vo, true);
			}
		}
	}

	@Override
	public void onUploadFinished(int code, BaseResponseMsgVO response, String responseText) {
		// 文件专用设备上传后恢复固定重量
		setFileWeight();
		super.onUploadFinished(code, response, responseText);
		
		if(response != null) {
			// The untruck count is taken from the first unpackage entry and must be numeric text.
			// It updates both the fragment counter and the host UnloadGoodsMain activity.
			List<BaseResponseMsgVO.Unpackage> ugList = response.getUnpackageMap();
			if(ugList != null && ugList.size() > 0) {
				String untruckCount = ugList.get(0).getUntruckCount();
				if(untruckCount != null) {
					mRefreshCountListener.setContainerOperateCount(0, Integer.parseInt(untruckCount));
					((UnloadGoodsMain) getActivity()).setUpLoadCount(untruckCount);
				}
			}
		}
		
	}
	// 卸车差异对比请求
	private NetActionManager getNetActionManger() {
		// The manager is created once, but a new listener is set on every call, replacing the
		// previous one.
		if (mNetActionManager == null) {
			mNetActionManager = new JsonTcpActionImp();
		}
		mNetActionManager.setListener(new NetActionManager.NetActioListener() {

			@Override
			public void preUpload() {
				PromptUtils.showProgressDialog(mContext, "正在生产差异对比请稍后..");
			}

			@Override
			public void postUpload(String responseText, int requestCode) {
				PromptUtils.closeProgressDialog();
				// The message head is stripped and the body is parsed as
				// BaseRequestMsgVO<CommDiff>. An empty or unparsable reply only closes the
				// progress dialog.
				String response = MessageHelper.removeHead(responseText);
				BaseRequestMsgVO msgVO = null;
				if (!StringUtils.isEmpty(response)) {
					TypeToken<BaseRequestMsgVO<CommDiff>> type = new TypeToken<BaseRequestMsgVO<CommDiff>>() {
					};
					msgVO = (BaseRequestMsgVO) JsonUtils.fromJson(response, type.getType());
				}
				if (msgVO != null) {
					// Respcode "000" hands the untruck diff data to UnloadGoodsMain and jumps to
					// its diff view. Any other code shows the server message.
					if ("000".equals(msgVO.getRespcode())) {
						// 卸车差异页面
						UnloadGoodsMain act = (UnloadGoodsMain) getActivity();
						act.setDff(((CommDiff) msgVO.getOpRecord()).getUntruckData());
						act.jump();
					} else {
						PromptUtils.getInstance().showPrompts(msgVO.getResponse());
					}

				}
			}
		});
		return mNetActionManager;
	}

	@Override
	protected String containerBarcodeType() {
		// This is the same type onPreUploadEntity checks the container field against.
		return "CODE0004";
	}

	@Override
	protected boolean isShowValue() {
		return true;
	}

	@Override
	protected String getMtyType() {
		// Message type this screen supplies to the base fragment, separate from the 0700 type used
		// by the diff request.
		return "0140";
	}
}
