/*
 * Drives the clearance-upload input screen, turning form fields and scans into ClearanceUploadVO
 * records for the container-operation base class. loadBasicData fills the lists that sit behind
 * each spinner, and the index-based getters read those lists, so the lists must be loaded before
 * any scan is handled. The two record builders copy the same form fields but differ in op code,
 * express type, package count, remark and what goes into waybillNo. The weigh field is fed by the
 * electronic-scale listener between onResume and onPause. Lock checkboxes share one LockManager
 * keyed by ClearanceUploadVO, which is reset after each insert and released on destroy.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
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
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.LineFreqVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.model.opRecord.ClearanceUploadVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
* @ClassName: ClearanceUploadInput
* @Description: 清关上传
*/
public class ClearanceUploadInput extends ContainerOperationOnlineFragment<ClearanceUploadVO> {

	private EditText mNextStationEdit;
	/**
	 * Filled by the key listener set in setLietener; getNextOrgCode trusts its key only while its
	 * value still matches the next-station text.
	 */
	private OrgVO mNextOrgVO = new OrgVO();
	private Spinner mLineNoSpinner;
	private Spinner mLineFreqSpinner;
	private Spinner mOpFreqSpinner;
	private Spinner mIoTypeSpinner;
	private Spinner mContentSpinner;
	private EditText mInputWeigtEdit;
	private EditText mWeighWeigtEdit;
	private RadioGroup mTransportType;
	private CheckBox mOpFreLock;
	private CheckBox mIOLock;
	private CheckBox mReceiveDipatchLock;
	/**
	 * These lists hold the items shown in the matching spinners; getters map a spinner position
	 * back to an item's key through them.
	 */
	private List<ExpressContentVO> mExpressContentList;
	private List<OpFrequencyVO> mFreqList;
	private List<DataDictVO> mIoTypeList;
	private List<LineVO> mLineNoList;
	private List<LineFreqVO> mLineFrqList;
	/**
	 * Root view, kept so getVehiclePlateNo can resolve the checked radio button by id.
	 */
	private View mContentView;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Spinners are populated first, and lock items are registered 300 ms later on the main
		// handler.
		loadBasicData();
		this.mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				configureLock();
			}
		}, 300);
		configBarcodeView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The weigh field restarts at "0" on every resume, and the scale listener is added only
		// when the weighing option is on.
		mWeighWeigtEdit.setText("0");
		if (LoadGoodsOptions.isNeedWeight()) {
			ElectronicScaleManager.getInstance().addListener(mEScaleListener);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the lock state shared by every screen that uses LockManager for ClearanceUploadVO.
		LockManager.getInstance(ClearanceUploadVO.class).release();
	}
	
	@Override
	public void initViews(View contentView) {
		super.initViews(contentView);
		this.mContentView = contentView;
		mOpFreqSpinner = (Spinner) this.mContentView
				.findViewById(R.id.freq);
		mIoTypeSpinner = (Spinner) this.mContentView
				.findViewById(R.id.receive_dispatch);
		mLineNoSpinner = (Spinner) this.mContentView
				.findViewById(R.id.line_code);
		mLineFreqSpinner = (Spinner) this.mContentView
				.findViewById(R.id.line_freq);
		mContentSpinner = (Spinner) this.mContentView
				.findViewById(R.id.express_contents);
		mInputWeigtEdit = (EditText) this.mContentView
				.findViewById(R.id.input_weight);
		mWeighWeigtEdit = (EditText) this.mContentView
				.findViewById(R.id.weighWeight);
		mNextStationEdit = (EditText) this.mContentView
				.findViewById(R.id.next_org);
		// mContainerCodeEdit is declared by the base class; it is also registered as a lock item
		// and checked in onPreUploadEntity.
		mContainerCodeEdit =  (EditText) this.mContentView
				.findViewById(R.id.auto_number);
		
		mTransportType = (RadioGroup) this.mContentView
				.findViewById(R.id.radio_group_transport);
		
		mOpFreLock = (CheckBox) this.mContentView
				.findViewById(R.id.checkbox_op_freq_lock);
		mReceiveDipatchLock = (CheckBox) this.mContentView
				.findViewById(R.id.checbox_receive_dispatch_lock);
		// The receive/dispatch lock starts checked, so the IO type is locked by default.
		mReceiveDipatchLock.setChecked(true);
		mIOLock = (CheckBox) this.mContentView
				.findViewById(R.id.checkbox_io_lock);
		setLietener();
	}
	private void setLietener() {
		mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
		mOpFreLock.setOnCheckedChangeListener(mLockListener);
		mReceiveDipatchLock.setOnCheckedChangeListener(mLockListener);
		mIOLock.setOnCheckedChangeListener(mLockListener);
	}
	@Override
	protected String[] entityBarcodeType() {
		// These are the three entity barcode types; getExpType maps them to express types "10",
		// "20" and "30".
		return new String[] { "CODE0001", "CODE0002",
				"CODE0003" };
	}
	
	@Override
	public int initContentView() {
		return R.layout.activity_clearance_load_goods_input;
	}
	
	@Override
	protected void onPostInsertEntity(){
		// After a successful insert, lock states are reset and the input weight goes back to "0".
		lockReset();
		viewReset();
	}
	
	@Override
	protected ClearanceUploadVO createCheckContainerOpRecord(String containerNo) {
		// The container number is stored as waybillNo here, with package count 0, express type
		// "40" and an empty in/out difference flag.
		ClearanceUploadVO record = new ClearanceUploadVO();
		record.setOpCode(ClearanceUploadVO.OP_CODE_CHECK);
		record.setExpType("40");
		record.setPkgQty(0);
		record.setInOutDiff("");
		record.setRemark("10020007");
		// Fee flag is "1" when the payment option is on and "0" otherwise.
		record.setFeeFlag(ClearanceUploadOptions.isNeedPayment()?"1":"0");
		record.setLineNo(getLineNo());
		record.setFrequencyNo(getFrequencyNo());
		record.setVehiclePlateNo(getVehiclePlateNo());
		record.setOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setNextOrgCode(getNextOrgCode());
		record.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setLineFrequencyNo(getLineFrequencyNo());
		record.setIoType(getIoType());
		record.setWaybillNo(containerNo);
		record.setRouteCode(0);
		record.setWeighWeight(getWeighWeight());
		record.setInputWeight(getInputWeight());
		record.setAuxOpCode("NEW");
		
		// Creation time is a formatted string with milliseconds rather than a date object.
		record.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		
		record.setCreateUserCode(UserManager.getInstance().getUserCode());
		record.setCreateUserName(UserManager.getInstance().getUserName());
		record.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		record.setDeviceType("PDA");
		
		return record;
	}
	
    /** @Title: createAddEntityOpRecord** @Description: 创建添加条目操作记录**/
	@Override
	protected ClearanceUploadVO createAddEntityOpRecord(String scanCode) {
		// Each scanned entity becomes one package: waybillNo holds the scan, and containerNo comes
		// from the container field.
		ClearanceUploadVO record = new ClearanceUploadVO();
		// "1" when the in/out difference option is on, "0" otherwise.
		record.setInOutDiff(LoadGoodsOptions.isInOutDiff() ? "1" : "0");
		record.setOpCode(ClearanceUploadVO.OP_CODE_ADD);
		record.setExpType(getExpType(scanCode));
		record.setContainerNo(getContainerCode());
		record.setExpressContentCode(getContentTypeCode());
		record.setPkgQty(1);
		record.setRemark("10020001");
		record.setFeeFlag(ClearanceUploadOptions.isNeedPayment()?"1":"0");
		record.setLineNo(getLineNo());
		record.setFrequencyNo(getFrequencyNo());
		record.setVehiclePlateNo(getVehiclePlateNo());
		record.setOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setNextOrgCode(getNextOrgCode());
		record.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setLineFrequencyNo(getLineFrequencyNo());
		record.setIoType(getIoType());
		record.setWaybillNo(scanCode);
		record.setRouteCode(0);
		record.setWeighWeight(getWeighWeight());
		record.setInputWeight(getInputWeight());
		record.setAuxOpCode("NEW");
		
		record.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		
		record.setCreateUserCode(UserManager.getInstance().getUserCode());
		record.setCreateUserName(UserManager.getInstance().getUserName());
		record.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		record.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		record.setDeviceType("PDA");
	
		
		return record;
	}
	@Override
	protected void onEntityCodeScan(String scanCode) {
		// The first four characters of the scan are matched against IO type keys, so the scan must
		// be at least four characters long. If several keys match, the last match wins. The
		// spinner is set before the scan is passed to the base class.
		String iotype = scanCode.substring(0, 4);
		for (int i = 0; i < mIoTypeList.size(); i++) {
			if (iotype.equals(mIoTypeList.get(i).getKey())) {
				mIoTypeSpinner.setSelection(i);
			}
		}
		super.onEntityCodeScan(scanCode);
	}
	
	/**
	 * Scale callbacks update the weigh field through mMainHandler instead of touching the view
	 * directly.
	 */
	private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {

		@Override
		public void onWeightChanged(final String weight) {
			System.out.println("weight"+weight);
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

		@Override
		public void onConnected(boolean isConnected) {

		}

	};

	@Override
	protected boolean onPreUploadEntity() {
		// Entity uploads need both the form checks and a valid container code. On failure a
		// warning sounds and false stops the upload.
		if(!validate() || !ValidateManager.validateVehicleeCode(mContainerCodeEdit)){
			mSoundUtils.warn();
			return false;
		}
		// The content type is chosen from the weights just before the record is built.
		changeContentSpinner();
		return true;
	}
	
	@Override
	protected boolean onPreUploadContainer() {
		// Container uploads run only the form checks, without the container code check.
		if(!validate()){
			mSoundUtils.warn();
			return false;
		}
		return true;
	}

	/**
	 * Needs at least two content entries. If either weight exceeds 0.15, position 1 is selected;
	 * otherwise position 0. For example, input 0.2 and scale 0 select 1, while 0.15 and 0.1 select
	 * 0.
	 */
	private void changeContentSpinner() {
		if (mContentSpinner.getCount() < 2) {
			return;
		}
		if(getInputWeight() > 0.15 || getWeighWeight() > 0.15){
			mContentSpinner.setSelection(1);
		}else{
			mContentSpinner.setSelection(0);
		}
	}
	

	/**
	* @Title: loadBasicData
	* @Description: 加载基础数据
	 */
	private void loadBasicData() {
		
		BasicDataOperator op = BasicDataFactory.createrBasicDataOperator(mContext);
		HashMap<String, String> constraint = new HashMap<String, String>();
		// Operation frequencies are filtered by parent key "40", and the spinner defaults to the
		// "FC99999909" entry.
		constraint.put("parentKey", "40");
		this.mFreqList = op.getBasicDataList(OpFrequencyVO.class, constraint);
		
		if (mFreqList !=null && mFreqList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mOpFreqSpinner, mFreqList, "FC99999909", null);
		}
		// The constraint map is reused below, so it is cleared here.
		constraint.clear();
		
	
		this.mLineNoList = op.getBasicDataList(LineVO.class);
		if (mLineNoList !=null && mLineNoList.size() > 0) {
			// Line frequencies are loaded only for the first line here. The line listener is given
			// the next-station field and the line-frequency spinner.
			YTOViewUtils.initSpinner(mContext, mLineNoSpinner, mLineNoList, 0, CommonListener.createLineNoSelectedLsn(mContext, mNextStationEdit, mLineFreqSpinner, null));
			//加载线路频次
			HashMap<String,String> param1 = new HashMap<String, String>();
			param1.put("parentKey", mLineNoList.get(0).getKey());
			mLineFrqList = op.getBasicDataList(LineFreqVO.class, param1 );
			if (mLineFrqList != null && mLineFrqList.size() > 0) {
				YTOViewUtils.initSpinner(mContext, mLineFreqSpinner, mLineFrqList, 0, null);
			}	
		}
		
		this.mExpressContentList = op.getBasicDataList(ExpressContentVO.class);
		if (mExpressContentList !=null && mExpressContentList.size() > 0) {
			// Content defaults to "DOC" and IO type to "01". A spinner is set up only when its
			// list is non-empty.
			YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "DOC", null);
		}
		
		this.mIoTypeList = BasicDataHelper.getDataDictList("IO_TYPE");
		if (mIoTypeList !=null && mIoTypeList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);
		}
	}
	/**
	 * @Title: validate
	 * @Description: 验证
	 * @return boolean 返回类型
	 */
	protected boolean validate() {
		// Checks run in order, and the first failing check returns false.
		if (!ValidateManager.validateTransportType(mTransportType)) {
			return false;
		}
		if (!ValidateManager.validateSpinnerNoSelected(mLineFreqSpinner, R.string.tips_line_fre_no_selected)) {
			return false;
		}
		if (!ValidateManager.validateWeight(mWeighWeigtEdit)) {
			return false;
		}
		if (!ValidateManager.validateInputWeight(mInputWeigtEdit)) {
			return false;
		}
		// This unbraced if guards only the nested scale-against-input check, which runs only when
		// weighing is on.
		if (LoadGoodsOptions.isNeedWeight())
			if (!ValidateManager.validate3Weight(mWeighWeigtEdit, mInputWeigtEdit)) {
				return false;
			}
		if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO)) {
			return false;
		}
		return true;
	}
	
	private String getExpType(String scanCode) {
		BarcodeManager barcodeManager = BarcodeManager.getInstance();
		if (barcodeManager.validate(scanCode, "CODE0001")) {
			return "10";
		} else if (barcodeManager.validate(scanCode, "CODE0002")) {
			return "20";
		} else if (barcodeManager.validate(scanCode, "CODE0003")) {
			return "30";
		} else {
			// Codes matching none of the three types fall back to "10", the same as CODE0001.
			return "10";
		}
	}
	
	private String getVehiclePlateNo() {
		// Returns the key of the transport type whose value equals the checked radio button's
		// label. It returns null when nothing is checked (id -1), the label is empty, or no type
		// matches.
		int id = mTransportType.getCheckedRadioButtonId();
		if (id > 0) {
			RadioButton radioButton = (RadioButton) mContentView.findViewById(id);
			if (radioButton != null) {
				String value = radioButton.getText().toString();
				if (!StringUtils.isEmpty(value)) {
					BasicDataOperator op = BasicDataFactory.createrBasicDataOperator(mContext);
					TransportTypeVO vo = op.queryVOByValue(value, TransportTypeVO.class);
					if (vo != null) {
						return vo.getKey();
					}
				}
			}
		}
		return null;
	}
	
	private String getContentTypeCode() {
		// A position of -1 (nothing selected) or one beyond the list gives "".
		int i = mContentSpinner.getSelectedItemPosition();
		if (i >= 0 && i < mExpressContentList.size()) {
			return mExpressContentList.get(i).getKey();
		}
		return "";
	}
	
	private String getFrequencyNo() {
		int i = mOpFreqSpinner.getSelectedItemPosition();
		if (i >= 0 && i < mFreqList.size()) {
			return mFreqList.get(i).getKey();
		}
		return "";
	}

	private String getLineFrequencyNo() {
		// Reads the selected item directly instead of indexing a list, because mLineFrqList holds
		// only the first line's frequencies.
		LineFreqVO lineFreqVO = (LineFreqVO) mLineFreqSpinner.getSelectedItem();
		if (lineFreqVO != null) {
			return  lineFreqVO.getKey();
		}
		return "";
	}
	/**
	* @Title: getNextOrgCode
	* @Description: 获取下一站点代码
	 */
	private String getNextOrgCode() {
		// If the user edits the text after a lookup, the stale key is not used and "" is returned.
		if (!StringUtils.isEmpty(mNextOrgVO.getKey()) && StringUtils.equals(mNextOrgVO.getValue(), ViewUtils.getTextFromEditText(this.mNextStationEdit))) {
			return mNextOrgVO.getKey();
		}
		return "";
	}
	
	private String getIoType() {
		int i = mIoTypeSpinner.getSelectedItemPosition();
		if (i >= 0 && i < mIoTypeList.size()) {
			return mIoTypeList.get(i).getKey();
		}
		return "";
	}
	
	private String getContainerCode() {
		return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
	}

	private CompoundButton.OnCheckedChangeListener mLockListener =new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Every lock checkbox reports its own id to the shared lock manager.
			LockManager.getInstance(ClearanceUploadVO.class).updateState(buttonView.getId());
		}
	};


	private void lockReset() {
		LockManager.getInstance(ClearanceUploadVO.class).reset();
	}

	private double getInputWeight() {
		return ViewUtils.getDoubleFromEditText(mInputWeigtEdit);
	}

	private double getWeighWeight() {
		return ViewUtils.getDoubleFromEditText(mWeighWeigtEdit);
	}

	private String getLineNo() {
		int i = mLineNoSpinner.getSelectedItemPosition();
		if (i >= 0 && i < mLineNoList.size()) {
			return mLineNoList.get(i).getKey();
		}
		return "";
	}
	private void viewReset() {
		mInputWeigtEdit.setText("0");
	}
	private void configureLock() {
		// The first three items pair a checkbox with the view it locks; the rest are registered
		// alone. This must run after initViews has bound the views.
		LockManager.getInstance(ClearanceUploadVO.class).addLockItem(mOpFreLock, mOpFreqSpinner);
		LockManager.getInstance(ClearanceUploadVO.class).addLockItem(mReceiveDipatchLock, mIoTypeSpinner);
		LockManager.getInstance(ClearanceUploadVO.class).addLockItem(mIOLock, mTransportType);
		LockManager.getInstance(ClearanceUploadVO.class).addLockItem(mContentSpinner);
		LockManager.getInstance(ClearanceUploadVO.class).addLockItem(mInputWeigtEdit);
		LockManager.getInstance(ClearanceUploadVO.class).addLockItem(mLineNoSpinner);
		LockManager.getInstance(ClearanceUploadVO.class).addLockItem(mNextStationEdit);

		LockManager.getInstance(ClearanceUploadVO.class).addLockItem(mContainerCodeEdit);

	}
	private void configBarcodeView(){
		// Registers barcode types with the base class per view: CODE0010 for next station,
		// CODE0026 for operation frequency, CODE0021 for line and CODE0021's partner CODE0022 for
		// line frequency.
		List<EditText> viewList = new ArrayList<EditText>();
		viewList.add(mNextStationEdit);
		this.addBarcodeViewItem("CODE0010",viewList);
		
		List<Spinner> viewList2 = new ArrayList<Spinner>();
		viewList2.add(mOpFreqSpinner);
		this.addBarcodeViewItem("CODE0026",viewList2);
		
		
		List<Spinner> viewList3 = new ArrayList<Spinner>();
		viewList3.add(mLineNoSpinner);
		this.addBarcodeViewItem("CODE0021",viewList3);
		
		List<Spinner> viewList4 = new ArrayList<Spinner>();
		viewList4.add(mLineFreqSpinner);
		this.addBarcodeViewItem("CODE0022",viewList4);
	}
	@Override
	protected String containerBarcodeType() {
		// Container barcodes must be of type CODE0004.
		return "CODE0004";
	}
	@Override
	protected String getMtyType() {
		// Message type "0260", the same value the scan-list tab passes to setMty.
		return "0260";
	}
}
