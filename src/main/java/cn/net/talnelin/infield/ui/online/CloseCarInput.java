/*
 * Builds close-car records from a form: the line spinner is filled from basic data, scanned
 * barcode types are routed to their fields, and several fields are held by a LockManager keyed on
 * CloseCarVO.class. onPreUploadEntity gates each upload with ordered validation, and
 * createAddEntityOpRecord builds a fresh CloseCarVO from the fields, the logged-in user and the
 * CloseCarOptions add-car flag. After an insert, lock state is reset and the plate and seal fields
 * are cleared. Lock items are registered 200 ms after the fragment's activity is created and
 * released in onDestroy.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.DriverVO;
import cn.net.talnelin.infield.model.basicdata.LineFreqVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.CloseCarVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 关车录入界面
 *
 */
public class CloseCarInput extends ContainerOperationOnlineFragment<CloseCarVO> {

	private Spinner mLineNoSpinner;
	private Spinner mFrequencyNoSpinnder;
	private EditText mVehiclePlateNo;
	private EditText mVolume;
	private EditText mNextOrgCode;
	private CheckBox mNextOrgCodeCheck;
	private EditText mMidGateSeal;
	private EditText mBackGateSeal;
	private CloseCarVO mCloseCarVO = new CloseCarVO();
	/**
	 * Its key is written as the driver number of every record this screen builds.
	 */
	private DriverVO mDriverVO = new DriverVO();
	/**
	 * Passed to the org key listener on mNextOrgCode and checked against that field as the last
	 * org check before upload.
	 */
	private OrgVO mOrgVO = new OrgVO();
	private boolean mCanScan = true;
	/**
	 * Source of the next-org code written to each record; it is also the first org check run in
	 * onPreUploadEntity.
	 */
	private OrgVO mNextOrgVO = new OrgVO();

	@Override
	public int initContentView() {
		return R.layout.activity_closecar_input;
	}

	/**
	 * A scan while the plate field has focus runs the plate Enter handling instead of the base
	 * routing; the barcode argument is not used on that path.
	 */
	@Override
	public void onScanned(String barcode) {
		LogUtils.i("", "" + mVehiclePlateNo.isFocused());
		if (mVehiclePlateNo.isFocused()) {
			verhiclePlateDo();
		} else {
			super.onScanned(barcode);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadBasicData();
		// configureLock is posted 200 ms later on the main handler, so no lock items exist until
		// that delay has passed.
		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				configureLock();
			}
		}, 200);
		configBarcodeView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The lock manager is looked up by CloseCarVO.class, so this releases the registrations
		// made in configureLock.
		LockManager.getInstance(CloseCarVO.class).release();
	}

	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);
		mLineNoSpinner = (Spinner) rootView.findViewById(R.id.line_no);
		mFrequencyNoSpinnder = (Spinner) rootView.findViewById(R.id.frequency_no);
		mVehiclePlateNo = (EditText) rootView.findViewById(R.id.vehicle_plate_no);
		mVolume = (EditText) rootView.findViewById(R.id.volume);
		mNextOrgCode = (EditText) rootView.findViewById(R.id.next_org_code);
		mNextOrgCodeCheck = (CheckBox) rootView.findViewById(R.id.next_org_code_check);
		mMidGateSeal = (EditText) rootView.findViewById(R.id.mid_gate_seal);
		mBackGateSeal = (EditText) rootView.findViewById(R.id.back_gate_seal);
		// Runs after every findViewById because the listeners it attaches need the views to be
		// non-null.
		setLietener();
	}

	private void setLietener() {
		mNextOrgCode.setOnKeyListener(CommonListener.createOrgKeyLsn(mOrgVO));
		CommonListener.createBackGateSealKeyLsn(mBackGateSeal);
		CommonListener.createMiddleGateSealKeyLsn(mMidGateSeal);
		// Checkbox changes go to the shared lock manager, where configureLock pairs the checkbox
		// with mNextOrgCode.
		mNextOrgCodeCheck.setOnCheckedChangeListener(mLockListener);
		mVehiclePlateNo.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter is handled; any other key event returns false and
				// reaches the EditText's default handling.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						return verhiclePlateDo();
					}
				}

				return false;
			}
		});
	}

	/**
	 * 车牌回车处理
	 * 
	 * @return
	 */
	protected boolean verhiclePlateDo() {
		// Each path returns true, so the Enter event is always consumed; on the path that reaches
		// the end, focus moves to the volume field.
		if (mVehiclePlateNo.getText().toString() == null) {
			Toast.makeText(mContext, getString(R.string.error_query), Toast.LENGTH_SHORT).show();
			return true;
		}
		if (getLineNoType() == null) {
			Toast.makeText(mContext, getString(R.string.error_line), Toast.LENGTH_SHORT).show();
			return true;
		}
		mVolume.requestFocus();
		return true;
	}

	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the view id is passed; isChecked is not used.
			LockManager.getInstance(CloseCarVO.class).updateState(buttonView.getId());
		}

	};

	@Override
	protected String getMtyType() {
		// The same mty value CloseCarScanList passes to setMty.
		return "0100";
	}

	@Override
	protected String containerBarcodeType() {
		// Null because this screen declares only the entity barcode type CODE0004 and no container
		// type.
		return null;
	}

	@Override
	protected String[] entityBarcodeType() {
		return new String[]{
				"CODE0004"
		};
	}

	@Override
	protected CloseCarVO createCheckContainerOpRecord(String containerNo) {
		return null;
	}

	@Override
	protected void onPostInsertEntity() {
		// Locks are reset before the fields are cleared; viewReset clears only the plate and the
		// two seals, so volume and next org keep their text.
		lockReset();
		viewReset();
	}

	@Override
	protected CloseCarVO createAddEntityOpRecord(String waybillNo) {
		// A new record on each call; none of the form fields are cleared here.
		CloseCarVO opRecord = new CloseCarVO();
		// Seal numbers are upper-cased with Locale.ENGLISH, so device locale rules such as Turkish
		// dotted and dotless i don't change the letters; the text is then trimmed.
		opRecord.setBackGateSealNo(mBackGateSeal.getText().toString().toUpperCase(Locale.ENGLISH).trim());
		opRecord.setMidGateSealNo(mMidGateSeal.getText().toString().toUpperCase(Locale.ENGLISH).trim());
		String vehiclePlateNo = mVehiclePlateNo.getText().toString();
		// An empty plate leaves the record's plate unset instead of storing an empty string.
		if (!StringUtils.isEmpty(vehiclePlateNo)) {
			opRecord.setVehiclePlateNo(vehiclePlateNo);
		}
		opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		opRecord.setCreateUserName(UserManager.getInstance().getUserName());
		opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
		opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		opRecord.setAuxOpCode("NEW");

		opRecord.setDriverNo(mDriverVO.getKey());
		opRecord.setPkgQty(1);
		opRecord.setOpCode(139);
		opRecord.setExpType("40");
		opRecord.setTraceStatus("");
		opRecord.setExpCheckResults(new Object[]{});
		opRecord.setWaybillNo(waybillNo);
		opRecord.setFrequencyNo(getLineFrequencyNo());
		opRecord.setLineNo(getLineNo());
		// OtFlag is "1" when the options tab's add-car box is set, otherwise "0".
		if (CloseCarOptions.isAddCar()) {
			opRecord.setOtFlag("1");
		} else {
			opRecord.setOtFlag("0");
		}
		// This may be "" when the field text no longer matches the looked-up org.
		opRecord.setNextOrgCode(getNextOrgCode());
		opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
		opRecord.setFeeFlag("0");
		// Volume is parsed as an int; text that Integer.parseInt rejects, such as "2.5", is caught
		// and leaves volume unset.
		String volume = mVolume.getText().toString();
		if (!StringUtils.isEmpty(volume)) {
			try {
				opRecord.setVolume(Integer.parseInt(volume));
			} catch (Exception e) {

			}
		}
		return opRecord;
	}

	@Override
	protected boolean onPreUploadEntity() {
		// The checks run in a fixed order: frequency, next org against mNextOrgVO, volume, back
		// seal, mid seal, next org against mOrgVO, plate present, then plate format. The first
		// failure plays a warning and stops the upload.
		if (!ValidateManager.validateSpinnerNoSelected(mFrequencyNoSpinnder, R.string.tips_line_fre_no_selected)) {
			mSoundUtils.warn();
			return false;
		}

		if (!ValidateManager.validateOrg(mNextOrgCode, mNextOrgVO)) {
			mSoundUtils.warn();
			return false;
		}

		if (!ValidateManager.validateNotNegativeFloat(mVolume, R.string.tips_volume_invalid)) {
			mVolume.requestFocus();
			mSoundUtils.warn();
			return false;
		}

		if (!ValidateManager.validateVehicleeNoText(mBackGateSeal, "CODE0020", R.string.tips_plz_input_back_gate_seal,
				R.string.tips_back_gate_seal_illegal)) {
			// A failing seal field is refocused and emptied so it can be entered again.
			mBackGateSeal.requestFocus();
			mBackGateSeal.setText("");
			mSoundUtils.warn();
			return false;
		}
		if (!ValidateManager.validatemMidGateSealText(mMidGateSeal, "CODE0020", R.string.tips_mid_gate_seal_illegal)) {
			mMidGateSeal.requestFocus();
			mMidGateSeal.setText("");
			mSoundUtils.warn();
			return false;
		}
		if (!ValidateManager.validateOrg(mNextOrgCode, mOrgVO)) {
			mSoundUtils.warn();
			return false;
		}
		// A blank plate gets its own prompt here, before the CODE0018 format check.
		if (mVehiclePlateNo == null || mVehiclePlateNo.getText() == null || mVehiclePlateNo.getText().toString().trim().equals("")) {
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_vehicleplate);
			return false;
		}

		if (!ValidateManager.validateVehicleeNoText(mVehiclePlateNo, "CODE0018", R.string.tips_plz_input_vehicleplate,
				R.string.tips_vehicleplate_illegal)) {
			mSoundUtils.warn();
			return false;
		}
		return true;
	}

	@Override
	protected boolean onPreUploadContainer() {
		// Container uploads are always refused on this screen.
		return false;
	}

	private void loadBasicData() {
		List linetList = BasicDataFactory.createrBasicDataOperator(mContext).getBasicDataList(LineVO.class);
		// The spinner starts at index 0, and its selection listener is built with the next-org
		// field and the frequency spinner.
		YTOViewUtils.initSpinner(mContext, mLineNoSpinner, linetList, 0, CommonListener.createLineNoSelectedLsn(mContext, mNextOrgCode,
				mFrequencyNoSpinnder, null));
	}

	private void configBarcodeView() {
		// Each barcode type is mapped to the views that accept it. CODE0020 maps to both seal
		// fields, with the back seal listed first.
		List<View> vehiclePlateNoViewList = new ArrayList<View>();
		vehiclePlateNoViewList.add(mVehiclePlateNo);
		addBarcodeViewItem("CODE0018", vehiclePlateNoViewList);
		List<View> lineNoViewList = new ArrayList<View>();
		lineNoViewList.add(mLineNoSpinner);
		addBarcodeViewItem("CODE0021", lineNoViewList);
		List<View> frequecyViewList = new ArrayList<View>();
		frequecyViewList.add(mFrequencyNoSpinnder);
		addBarcodeViewItem("CODE0015", frequecyViewList);
		List<View> nextOrgCodeViewList = new ArrayList<View>();
		nextOrgCodeViewList.add(mNextOrgCode);
		addBarcodeViewItem("CODE0010", nextOrgCodeViewList);

		List<View> gateSealNoViewList = new ArrayList<View>();
		gateSealNoViewList.add(mBackGateSeal);
		gateSealNoViewList.add(mMidGateSeal);
		addBarcodeViewItem("CODE0020", gateSealNoViewList);
	}

	private String getLineNo() {
		// Returns "" when no line is selected.
		LineVO lineNoVO = (LineVO) mLineNoSpinner.getSelectedItem();
		if (lineNoVO == null) {
			return "";
		}
		return lineNoVO.getKey();
	}

	private String getLineNoType() {
		LineVO lineNoVO = (LineVO) mLineNoSpinner.getSelectedItem();
		// Returns "" rather than null when no line is selected.
		if (lineNoVO == null) {
			return "";
		}
		return lineNoVO.getExtType();
	}

	private String getLineFrequencyNo() {
		// Returns "" when no frequency is selected.
		LineFreqVO lineFrequencyVO = (LineFreqVO) mFrequencyNoSpinnder.getSelectedItem();
		if (lineFrequencyVO != null) {
			return lineFrequencyVO.getKey();
		}
		return "";
	}

	private String getNextOrgCode() {
		// The key is used only when it is non-empty and mNextOrgVO's value equals the field text.
		// For example, if the user edits the field after a lookup, the text differs and "" is
		// returned.
		if (!StringUtils.isEmpty(mNextOrgVO.getKey()) && StringUtils.equals(mNextOrgVO.getValue(), ViewUtils.getTextFromEditText(mNextOrgCode))) {
			return mNextOrgVO.getKey();
		}
		return "";
	}

	private void viewReset() {
		ViewUtils.initEditText(mVehiclePlateNo, "");
		ViewUtils.initEditText(mBackGateSeal, "");
		ViewUtils.initEditText(mMidGateSeal, "");
	}

	private void lockReset() {
		LockManager.getInstance(CloseCarVO.class).reset();
	}

	private void configureLock() {
		// Next org, the checkbox tied to next org, plate, volume and both seals are registered in
		// the CloseCarVO lock manager, which mLockListener updates by view id.
		LockManager.getInstance(CloseCarVO.class).addLockItem(mNextOrgCode);
		LockManager.getInstance(CloseCarVO.class).addLockItem(mNextOrgCodeCheck, mNextOrgCode);
		LockManager.getInstance(CloseCarVO.class).addLockItem(mVehiclePlateNo);
		LockManager.getInstance(CloseCarVO.class).addLockItem(mVolume);
		LockManager.getInstance(CloseCarVO.class).addLockItem(mBackGateSeal);
		LockManager.getInstance(CloseCarVO.class).addLockItem(mMidGateSeal);
	}
}
