/*
 * Drives the offline unload entry tab, turning each accepted waybill scan into one UnloadOfflineVO
 * record built from the form fields. After the views are bound, setup loads the spinners from
 * basic data, registers lockable views with the LockManager instance keyed by UnloadOfflineVO, and
 * maps barcode types to views. A scan arrives through onScanned or the barcode field's Enter key.
 * It then goes either to the next-org field or to the ContainerOperationOfflineFragment base,
 * whose hooks this class overrides for validation, record creation and post-insert reset. While
 * the tab is resumed and weighing is enabled, an electronic scale listener writes live weights
 * into the weigh field.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.view.KeyEvent;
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
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.model.opRecord.UnloadOfflineVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOfflineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.online.unLoad.UnloadGoodsOptions;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卸车离线录入界面
 */
public class UnloadOfflineInput extends ContainerOperationOfflineFragment<UnloadOfflineVO> {

	private Spinner mContentSpinner;
	private RadioGroup mTransportType;
	private CheckBox mEffLock;
	private CheckBox mTransportLock;
	private CheckBox mOpLock;
	private EditText mInputWeigtEdit;
	private EditText mPreStationEdit;
	private EditText mNextStationEdit;
	private Spinner mOpFreqSpinner;
	private CheckBox mReceiveDispatchLock;
	private Spinner mIoTypeSpinner;
	private Spinner mEffectiveSpinner;
	private List<EffectiveTypeVO> mEffectiveList;
	private List<ExpressContentVO> mExpressContentList;
	private List<DataDictVO> mIoTypeList;
	private View mContentView;
	private List<OpFrequencyVO> mFreqList;
	/**
	 * Shared with the key listener on the previous-station field; getPreOrgCode trusts its key
	 * only while its value still equals that field's text.
	 */
	private OrgVO mPreOrgVO = new OrgVO();
	/**
	 * Filled from the scale on the handler thread and reset to "0" on every resume; read by
	 * validate and changeContentSpinner.
	 */
	private EditText mWeighWeigtEdit;

	private Spinner mScanTypeSpinner;
	private CheckBox mScanTypeLock;

	Button moniBtn;
	EditText moniCode;
	/**
	 * Every lock checkbox wired in setLietener reports its view id to the per-class LockManager
	 * when toggled.
	 */
	private CheckBox.OnCheckedChangeListener mLockListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			LockManager.getInstance(UnloadOfflineVO.class).updateState(buttonView.getId());
		}
	};
	/**
	 * Shared by the next-station key listener and setDesOrg; getNextOrgCode returns its key only
	 * while its value matches the field text.
	 */
	private OrgVO mNextOrgVO = new OrgVO();
	private EditText mFieldLineEdit;
	private EditText mPdaNoEdit;
	/**
	 * Scale callbacks do not touch views directly; onWeightChanged hands the text to mMainHandler
	 * so the EditText is updated on that handler's thread.
	 */
	private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {

		@Override
		public void onConnected(boolean success) {
			
		}

		@Override
		public void onWeightChanged(final String weight) {
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					mWeighWeigtEdit.setText(weight);
				}
			});
		}

		@Override
		public void onStopped() {
		}

	};

	/**
	 * All three steps use views bound in initViews, so that must have run first.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadBasicData();
		configureLock();
		configBarcodeView();
	}
	
	/**
	 * The weigh field starts at "0" on each resume, so a weight from before the pause is not
	 * carried into the next record.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mWeighWeigtEdit.setText("0");
		if (UnloadGoodsOptions.isNeedWeight()) {
			ElectronicScaleManager.getInstance().addListener(mEScaleListener);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Removal does not check isNeedWeight, so a listener added under an earlier setting is
		// still removed when the option has since been turned off.
		if (mEScaleListener != null) {
			ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The LockManager instance is keyed by class, so releasing it here drops the lock
		// registrations made in configureLock.
		LockManager.getInstance(UnloadOfflineVO.class).release();
	}

	
	@Override
	public void initViews(View contentView) {
		mContentView = contentView;
		mEffectiveSpinner = (Spinner) mContentView.findViewById(R.id.eff_type);
		mOpFreqSpinner = (Spinner) mContentView.findViewById(R.id.op_freq);
		mIoTypeSpinner = (Spinner) mContentView.findViewById(R.id.receive_dispatch);
		mContentSpinner = (Spinner) mContentView.findViewById(R.id.express_contents);
		mInputWeigtEdit = (EditText) mContentView.findViewById(R.id.input_weight);
		mWeighWeigtEdit = (EditText) mContentView.findViewById(R.id.weighWeight);
		mPreStationEdit = (EditText) mContentView.findViewById(R.id.pre_org);
		mNextStationEdit = (EditText) mContentView.findViewById(R.id.next_org);
		mContainerCodeEdit = (EditText) mContentView.findViewById(R.id.auto_number);
		mBarcodeEdit = (EditText) mContentView.findViewById(R.id.barcode_edit);
		mTransportType = (RadioGroup) mContentView.findViewById(R.id.radio_group_transport);
		mEffLock = (CheckBox) mContentView.findViewById(R.id.eff_lock);
		mOpLock = (CheckBox) mContentView.findViewById(R.id.op_fre_lock);
		mTransportLock = (CheckBox) mContentView.findViewById(R.id.transport_lock);
		mReceiveDispatchLock = (CheckBox) mContentView.findViewById(R.id.receive_dispatch_lock);
		// Checked before setLietener installs mLockListener, so this default does not reach
		// LockManager.updateState.
		mReceiveDispatchLock.setChecked(true);
		mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the Enter key-up triggers a scan; other keys return false and keep their
				// normal handling in the field.
				if (event.getAction() == KeyEvent.ACTION_UP) {

					if (keyCode == KeyEvent.KEYCODE_ENTER) {

						String userInput = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);
						onScanned(userInput);
						handled = true;
					}
				}
				return handled;
			}
		});
		setLietener();
		
		moniBtn = (Button) mContentView.findViewById(R.id.test_moni);
		moniCode = (EditText) mContentView.findViewById(R.id.test_code);
		
		
		// Sends the trimmed moniCode text to the hosting UnloadOfflineMain's onDeviceScanSuccess;
		// the cast needs the fragment to be attached to that activity.
		moniBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((UnloadOfflineMain)getActivity()).onDeviceScanSuccess(moniCode.getText().toString().trim());
			}
		});
		mFieldLineEdit = (EditText) mContentView.findViewById(R.id.field_line);
		mPdaNoEdit = (EditText) mContentView.findViewById(R.id.device_no);
		mScanTypeSpinner =(Spinner) mContentView.findViewById(R.id.sp_scan_type);
		mScanTypeLock = (CheckBox) mContentView.findViewById(R.id.checbox_scan_type_lock);
	}

	@Override
	public void onScanned(String barcodeText) {
		// Text with a '*' sets the destination org instead of saving a record: "ABC*12" uses "ABC"
		// as the org code. The success sound plays even when setDesOrg then warns about an unknown
		// code.
		if (!StringUtils.isEmpty(barcodeText) && barcodeText.contains("*")) {
			barcodeText = barcodeText.substring(0, barcodeText.indexOf("*"));
			setDesOrg(barcodeText);
			mSoundUtils.success();
		} else {
			// A non-empty barcode with no effective type selected is refused here. An empty
			// barcode, or one with a type selected, goes to the base class.
			if (!StringUtils.isEmpty(barcodeText) && StringUtils.isEmpty(getEffectiveType())) {
				mSoundUtils.warn();
				PromptUtils.getInstance().showPrompts(R.string.tips_calculate_effect_is_empty);
			} else {
				super.onScanned(barcodeText);
			}
		}
	}
	
	
	/**
	 * Shows the raw code first so the field is filled even when the lookup fails. On a hit, the
	 * field shows the org's value instead, and the same value is what getNextOrgCode compares
	 * against.
	 */
	private void setDesOrg(String pCode) {
		ViewUtils.initEditText(mNextStationEdit, pCode);
		OrgVO vo = OrgDbOperator.getOrgInstance().getByKey(pCode);
		if (vo != null) {
			try {
				ViewUtils.initEditText(mNextStationEdit, vo.getValue());
				if (mNextOrgVO != null) {
					// copyData is handed mNextOrgVO, the object that validate and getNextOrgCode
					// read.
					vo.copyData(mNextOrgVO);
					mNextStationEdit.setTag(vo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
		}
		
	}

	/**
	 * The same OrgVO instances later read by validate and the org-code getters are handed to the
	 * key listeners.
	 */
	private void setLietener() {
		mPreStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mPreOrgVO));
		mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
		mEffLock.setOnCheckedChangeListener(mLockListener);
		mOpLock.setOnCheckedChangeListener(mLockListener);
		mTransportLock.setOnCheckedChangeListener(mLockListener);
		mReceiveDispatchLock.setOnCheckedChangeListener(mLockListener);
	}
	
	@Override
	protected String[] entityBarcodeType() {
		// getExpType maps these same three types to record type codes.
		return new String[] { "CODE0001", "CODE0002", "CODE0003" };
	}

	@Override
	protected void onPostInsertEntity(boolean success) {
		// On failure nothing is reset, so the operator can correct the form and scan again.
		if (success) {
			lockReset();
			viewReset();
		}
	}

	@Override
	protected UnloadOfflineVO createEntityOpRecord(String barcode) {
		// One record per waybill with package quantity 1; the option flags are stored as "1" or
		// "0".
		UnloadOfflineVO t = new UnloadOfflineVO();

		t.setOpCode(177);

		t.setExpType(getExpType(barcode));
		t.setContainerNo(getContainerCode());
		t.setExpressContentCode(getContentTypeCode());
		t.setPkgQty(1);
		t.setFeeFlag(UnloadGoodsOptions.isNeedPayment() ? "1" : "0");
		t.setRemark("10020001");
		t.setNeedArrTruck(UnloadGoodsOptions.isArrivalCar() ? "1" : "0");
		t.setIoType(getIoType());
		t.setWaybillNo(barcode);
		t.setOrgCode(UserManager.getInstance().getOrganizationCode());
		t.setFrequencyNo(getFrequencyNo());
		t.setVehiclePlateNo(getVehiclePlateNo());
		// Source and previous org both take the previous-station code, which is "" when the field
		// text no longer matches the looked-up org.
		t.setSourceOrgCode(getPreOrgCode());
		t.setPreviousOrgCode(getPreOrgCode());
		t.setNextOrgCode(getNextOrgCode());
		t.setWeighWeight(getWeighWeight());
		t.setInputWeight(getInputWeight());
		t.setAuxOpCode("NEW");
		// The creation time carries milliseconds, e.g. "2000-01-01 08:30:05.123".
		t.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		t.setCreateUserCode(UserManager.getInstance().getUserCode());
		t.setCreateUserName(UserManager.getInstance().getUserName());
		t.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		t.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		t.setDeviceType("PDA");
		t.setEffectiveTypeCode(getEffectiveType());
		t.setOrgCode(UserManager.getInstance().getOrganizationCode());
		t.setLine(getFieldLineCode());
		t.setPdaNo(getPdaNo());
		t.setAuxRouteCode(getScanTypeNo());
		return t;
	}

	@Override
	protected boolean onPreSaveEntity(String waybillNo) {

		// The entity checks run in order. A failed validate, a bad container or a duplicate waybill
		// stops the save.
		if (!validate()) {
			mSoundUtils.warn();
			return false;
		}
		if (!ValidateManager.validateBarcodeText(mContainerCodeEdit, "CODE0004", R.string.vehicle_barcode)) {
			PromptUtils.getInstance().showPrompts(R.string.plz_input_vehiclee_code);
			mSoundUtils.warn();
			return false;
		}

		// A waybill already stored offline is rejected and the barcode field cleared, so each
		// waybill yields at most one record.
		if (BizFactory.createDaoHelper(UnloadOfflineVO.class).queryForFirst("waybillNo", waybillNo) != null) {
			PromptUtils.getInstance().showPrompts(R.string.unload_offline_already_entity);
			mSoundUtils.warn();
			ViewUtils.initEditText(mBarcodeEdit, "");
			return false;
		}
		
		// Runs only after every check passes, so a rejected scan leaves the content selection as
		// it was.
		changeContentSpinner();
		return true;
	}

	@Override
	protected boolean onPreSaveContainer(String containerNo) {
		// Unlike the entity path, the duplicate check runs before validate, so a repeated
		// container is reported even when the form is incomplete.
		if (BizFactory.createDaoHelper(UnloadOfflineVO.class).queryForFirst("containerNo", containerNo) != null) {
			PromptUtils.getInstance().showPrompts(R.string.unload_offline_already_container);
			mSoundUtils.warn();
			ViewUtils.initEditText(mBarcodeEdit, "");
			return false;
		}

		if (!validate()) {
			mSoundUtils.warn();
			return false;
		}
		return true;
	}
	
	@Override
	protected UnloadOfflineVO createCheckContainerOpRecord(String barcode) {
		return null;
	}

	
	private void viewReset() {
		mInputWeigtEdit.setText("0");
	}

	/**
	 * Picks the content entry by weight once the spinner has at least two entries. Input 0.2 with
	 * weigh 0 selects position 1; 0.1 in both fields selects position 0 because neither exceeds
	 * 0.15.
	 */
	private void changeContentSpinner() {
		if (mContentSpinner.getCount() < 2) {
			return;
		}
		if (getInputWeight() > 0.15 || getWeighWeight() > 0.15) {
			mContentSpinner.setSelection(1);
		} else {
			mContentSpinner.setSelection(0);
		}
	}

	/**
	 * Each spinner is set up only when its list is non-empty. The lists stay in fields because the
	 * getters map the selected position back into them by index.
	 */
	private void loadBasicData() {
		BasicDataOperator operator = BasicDataFactory.createrBasicDataOperator(mContext);
		// 加载时效Spinner
		mEffectiveList = BasicDataHelper.getEffectiveList(mContext, "INNER");
		if (mEffectiveList != null && mEffectiveList.size() > 0)
			YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList, "T006", null);

		// 加载操作频次
		mFreqList = operator.queryVOListByField("parentKey", "30", OpFrequencyVO.class);
		if (mFreqList != null && mFreqList.size() > 0)
			YTOViewUtils.initSpinner(mContext, mOpFreqSpinner, mFreqList, "FC99999901", null);
		
		// 加载内件种类Spinner
		mExpressContentList = operator.getBasicDataList(ExpressContentVO.class);

		if (mExpressContentList != null && mExpressContentList.size() > 0)
			YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "DOC", null);

		// 加载收件代发Spinner
		mIoTypeList = BasicDataHelper.getDataDictList("IO_TYPE");
		if (mIoTypeList != null && mIoTypeList.size() > 0)
			YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);
	}

	/**
	 * Checks stop at the first failure: transport type first, weights only when weighing is
	 * enabled, then the optional previous org, the required next org, and the optional field line
	 * with bounds 1 and 100.
	 */
	protected boolean validate() {

		if (!ValidateManager.validateTransportType(mTransportType)) {
			return false;
		}

		// Both weight fields are checked together only when the weighing option is on; otherwise
		// weights are not validated at all.
		if (UnloadGoodsOptions.isNeedWeight()) {
			if (!ValidateManager.validate3Weight(mWeighWeigtEdit, mInputWeigtEdit)) {
				return false;
			}
		}

		if (!ValidateManager.validateOrgNotRequeired(mPreStationEdit, mPreOrgVO, R.string.plz_input_pre_org_code_and_enter)) {
			return false;
		}

		if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO, R.string.plz_input_next_org_code_and_enter, R.string.plz_input_next_org_code_and_enter)) {
			return false;
		}
		if (!ValidateManager.validatePositiveIntNotRequired(mFieldLineEdit, R.string.field_line_input_error, 1, 100)) {// 校验线路
			return false;
		}
		return true;
	}
	
	/**
	 * 获取扫描类型
	 */
	private String getScanTypeNo() {
		// Stores the spinner position itself, not an item key: position 2 gives "2", and no
		// selection gives "-1".
		int select = mScanTypeSpinner.getSelectedItemPosition();
		return select + "";
	}
	
	/**
	 * The first matching barcode type wins; a barcode matching none of the three falls back to
	 * "10", the same code as CODE0001.
	 */
	private String getExpType(String barcode) {
		if (BarcodeManager.getInstance().validate(barcode, "CODE0001"))
			return "10";

		if (BarcodeManager.getInstance().validate(barcode, "CODE0002"))
			return "20";

		if (BarcodeManager.getInstance().validate(barcode, "CODE0003"))
			return "30";

		return "10";
	}

	private String getFieldLineCode() {
		CharSequence txt = YTOViewUtils.getBarcodeFromEditText(mFieldLineEdit);
		return txt.toString();
	}
	
	private String getPdaNo() {
		CharSequence txt = YTOViewUtils.getBarcodeFromEditText(mPdaNoEdit);
		return txt.toString();
	}

	private String getVehiclePlateNo() {
		// Maps the checked radio button's label to a TransportTypeVO key through queryVOByValue.
		// With no button checked the id is -1, so it returns null, as it does when no VO matches
		// the label.
		int checkId = mTransportType.getCheckedRadioButtonId();
		if (checkId > 0) {
			RadioButton rb = (RadioButton) mContentView.findViewById(checkId);
			if (rb != null) {
				String key = rb.getText().toString();
				if (!StringUtils.isEmpty(key)) {
					BasicDataOperator operator = BasicDataFactory.createrBasicDataOperator(mContext);
					TransportTypeVO vo = operator.queryVOByValue(key, TransportTypeVO.class);
					if (vo != null) {
						return vo.getKey();
					}
				}
			}
		}
		return null;
	}

	private String getContentTypeCode() {
		int pos = mContentSpinner.getSelectedItemPosition();
		// No selection gives position -1, so the bounds check returns "" instead of indexing the
		// list.
		if (pos >= 0 && pos < mExpressContentList.size()) {
			ExpressContentVO bean = mExpressContentList.get(pos);
			return bean.getKey();
		}
		return "";
	}


	private String getFrequencyNo() {
		int pos = mOpFreqSpinner.getSelectedItemPosition();
		if (pos >= 0 && pos < mFreqList.size()) {
			OpFrequencyVO bean = mFreqList.get(pos);
			return bean.getKey();
		}
		return "";
	}


	/**
	 * A key loaded earlier becomes void once the field text is edited away from the org's value,
	 * and then "" is returned.
	 */
	private String getNextOrgCode() {
		// 判断是否是正确的组织code输入
		if (!StringUtils.isEmpty(mNextOrgVO.getKey()) && StringUtils.equals(mNextOrgVO.getValue(), ViewUtils.getTextFromEditText(mNextStationEdit)))
			return mNextOrgVO.getKey();

		return "";
	}

	private String getPreOrgCode() {
		if (!StringUtils.isEmpty(mPreOrgVO.getKey()) && StringUtils.equals(mPreOrgVO.getValue(), ViewUtils.getTextFromEditText(mPreStationEdit)))
			return mPreOrgVO.getKey();

		return "";
	}
	
	private String getIoType() {
		int pos = mIoTypeSpinner.getSelectedItemPosition();
		if (pos >= 0 && pos < mIoTypeList.size()) {
			DataDictVO vo = mIoTypeList.get(pos);
			return vo.getKey();
		}
		return "";
	}

	private String getContainerCode() {
		return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
	}

	private double getInputWeight() {
		return ViewUtils.getDoubleFromEditText(mInputWeigtEdit);
	}

	private double getWeighWeight() {
		return ViewUtils.getDoubleFromEditText(mWeighWeigtEdit);
	}

	/**
	 * Returns the VO's id, not its key; the "" returned for no selection is what makes onScanned
	 * refuse a scan.
	 */
	private String getEffectiveType() {
		int pos = mEffectiveSpinner.getSelectedItemPosition();
		if (pos >= 0 && pos < mEffectiveList.size()) {
			EffectiveTypeVO bean = mEffectiveList.get(pos);
			return bean.getId();
		}
		return "";
	}
	
	@SuppressWarnings("unchecked")
	private void configureLock() {

		// Each of these pairs ties a field to its lock checkbox. The five below are registered
		// without a checkbox.
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mOpLock, mOpFreqSpinner);
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mReceiveDispatchLock, mIoTypeSpinner);
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mTransportLock, mTransportType);
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mEffLock, mEffectiveSpinner);
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mScanTypeLock, mScanTypeSpinner);

		// Registered without a checkbox, so the LockManager reset that follows each successful
		// insert applies to them alone.
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mContentSpinner);
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mInputWeigtEdit);
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mPreStationEdit);
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mNextStationEdit);
		LockManager.getInstance(UnloadOfflineVO.class).addLockItem(mContainerCodeEdit);
	}
	
	private void lockReset() {
		LockManager.getInstance(UnloadOfflineVO.class).reset();
	}
	
	private void configBarcodeView() {
		// Registers, through the base class's addBarcodeViewItem, which views each of three
		// barcode types is tied to; the station fields share one type.
		List<View> views = new ArrayList<View>();
		views.add(mPreStationEdit);
		views.add(mNextStationEdit);
		addBarcodeViewItem("CODE0010", views);

		List<View> views0 = new ArrayList<View>();
		views0.add(mOpFreqSpinner);
		addBarcodeViewItem("CODE0026", views0);

		List<View> views1 = new ArrayList<View>();
		views1.add(mEffectiveSpinner);
		addBarcodeViewItem("CODE0007", views1);
	}

	@Override
	protected String containerBarcodeType() {
		// The same type onPreSaveEntity requires in the container field.
		return "CODE0004";
	}

	@Override
	public int initContentView() {
		return R.layout.activity_unload_goods_input;
	}
}
