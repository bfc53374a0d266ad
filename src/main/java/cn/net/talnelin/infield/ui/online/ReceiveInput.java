/*
 * Runs the receive-record entry screen: a two-page form (main and additional) fed by barcode
 * scans, keyboard entry and an electronic scale, which it turns into a ReceiveVO and uploads.
 * Input enters through onScanned. A code containing '*' fills the destination org and effective
 * type. Otherwise, on the main page, the form is validated, the waybill number is filled in, and
 * sendData builds and uploads the record while scanning stays blocked until onUploadFinished. A
 * successful upload stores the returned id, puts the record at the head of the operation list,
 * updates the count, resets the locks and clears the per-item fields. Lockable views are
 * registered with the LockManager for ReceiveVO, and each page registers its own barcode-to-view
 * routes when it is selected.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.OrgDbOperator;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.BusinessTypeVO;
import cn.net.talnelin.infield.model.basicdata.CusVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.ReceiveVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.CommonOptionsFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.view.YtoPagerAdapter;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.google.gson.stream.JsonReader;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class ReceiveInput extends BaseInputFragment {

	/**
	 * Page indices into mViewPager. They match the order the two pages are added in
	 * createViewPager (main first, additional second), and onScanned and the parent-checkbox
	 * listener compare getCurrentItem against them.
	 */
	private final int ITEM_MAIN = 0;
	private final int ITEM_ADDITIONAL = 1;

	private View mInputMainView;
	private View mInputAdditionalView;
	
	private ViewPager mViewPager;

	private List<View> mTabViews;
	
	private EditText mEmpName;
	/**
	 * setListener hands this same EmpVO to a key listener, and validate and createVO read it. It
	 * is therefore updated in place and must not be replaced with a new object. mCustomerVO and
	 * mDesOrgVO follow the same rule.
	 */
	private EmpVO mEmpVO = new EmpVO();

	private EditText mCustomerName;
	private CusVO mCustomerVO = new CusVO();

	private EditText mDesOrg;
	private OrgVO mDesOrgVO = new OrgVO();

	private EditText mLength;
	private EditText mWidth;
	private EditText mHeight;

	private EditText mReturnWaybillNo;
	private EditText mParentWaybillNo;

	private EditText mOrderNo;
	private CheckBox mAirForbidden; // 1 选中 0默认

	private EditText mWaybillNo;
	private EditText mWeightInput;
	private EditText mWeighWeight;
	private EditText mQuantity;
	private Spinner mEffectiveTypes;
	private Spinner mExpressContent;
	private Spinner mPaymentWays;
	private Spinner mBusinessTypes;
	private Spinner mOpFreqs;
	private CheckBox mFreqLock;
	private CheckBox mEffectiveTypesLock;

	private CheckBox mPaymentWaysLock;
	private CheckBox mBusinessTypesLock;
	private CheckBox mIE;
	private CheckBox mParentCheck;
	private CheckBox mCustomerLock;
	/**
	 * These lists are kept so the getX helpers can turn a spinner position back into a key. Each
	 * spinner's items are built from its list in loadBasicData, so positions line up.
	 */
	private List<EffectiveTypeVO> mEffList;
	private List<ExpressContentVO> mExpressContentList;
	private List<BusinessTypeVO> mBusinessList;
	private List<OpFrequencyVO> mFreList;
	private List<DataDictVO> mPayList;

	/**
	 * The record most recently built by sendData. onUploadFinished sets its id and inserts this
	 * same object into the operation list, so it must stay untouched between the send and the
	 * reply.
	 */
	private ReceiveVO mReceiveVO;

	@Override
	public int initContentView() {
		return R.layout.activity_receive_input;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Needs initViews to have run already. loadBasicData fills the spinners found in
		// createViewPager and configureLock registers the views. The main page's barcode routes
		// are set here because the page-change listener fires only on a change, not for the first
		// page.
		super.onActivityCreated(savedInstanceState);
		// update operate count
		mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(ReceiveVO.class).getTotalOpCount());
		loadBasicData();
		configureLock();
		
		configMainBarcodeView();
	}
	


	@Override
	public void initViews(final View parentActivity) {
		mViewPager = (ViewPager) parentActivity.findViewById(R.id.viewpager);
		createViewPager(parentActivity);
		setListener();
	}

	@Override
	public void onPreUpload() {
	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO BaseVO,
			String responseData) {
		super.onUploadFinished(netCode, BaseVO, responseData);

		// Scanning is re-enabled before any check, so a failed upload still lets the next scan
		// through. On failure the entered fields are left as they are.
		mCanScan = true;
		if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
			mSoundUtils.warn();
			return;
		}

		BaseResponseMsgVO msg = ValidateManager.commonValidateResponse(responseData);
		if (msg == null) {
			mSoundUtils.warn();
			return;
		}
		// 添加到list第一位
		mReceiveVO.setId(findId(responseData));
		// findId yields an empty string when the reply has no id, and the record is inserted
		// anyway.
		BizFactory.createEntityOperateManager(ReceiveVO.class).insertOpToFirst(mReceiveVO);
		// 通知UI刷新list
		if (BizFactory.createEntityOperateManager(ReceiveVO.class).getListView() != null) {
			// The list view may be null. In that case only the count below is updated.
			BizFactory.createEntityOperateManager(ReceiveVO.class).getListView().notifyDataSetChanged();
		}
		// update operate count
		mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(ReceiveVO.class).getTotalOpCount());

		// 重置锁定操作
		lockReset();
		// 重置单项录入
		clearInputContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the scale reading on every resume so a weight from before the pause is not
		// reused. The listener added next writes fresh readings.
		mWeighWeight.setText("0");
		ElectronicScaleManager.getInstance().addListener(mEScaleListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so readings stop reaching mWeighWeight while
		// paused.
		ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every LockManager call in this class uses the ReceiveVO.class instance. Releasing it
		// here ends the registrations made in configureLock.
		LockManager.getInstance(ReceiveVO.class).release();
	}

	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Shared by the four lock checkboxes wired in setListener. LockManager learns which
			// one changed from its view id.
			LockManager.getInstance(ReceiveVO.class).updateState(buttonView.getId());
		}
	};

	private boolean mCanScan = true;// 是否可以扫描状态 可以是可以扫描，否则不可以 默认为可以扫描状态
	@Override
	public void onScanned(String barcode) {
		// The '*' form is handled before the mCanScan check and the page switch. It therefore
		// works on either page and even while an upload is pending.
		if (setEffectiveAndDes(barcode)) {
			return;
		}
		
		if(!mCanScan){
			mSoundUtils.warn();
			return;
		}
		
		// Only the main page is handled. On the additional page, any other scan has no effect
		// here.
		switch (mViewPager.getCurrentItem()) {
		case ITEM_MAIN:
			// The form checks run before the barcode is examined, so an invalid form rejects every
			// scan until it is corrected.
			if(!validate()){
				mSoundUtils.warn();
				return;
			}
			
			if (StringUtils.isEmpty(barcode)) {
				PromptUtils.getInstance().showPrompts(R.string.plz_input_reveice_code);
				mSoundUtils.warn();
				return;
			}else if(BarcodeManager.getInstance().validate(barcode, "CODE0019")){
				PromptUtils.getInstance().showPrompts(R.string.tips_barcode_error);				
				mSoundUtils.warn();
				return;
			}

			if (BarcodeManager.getInstance().validate(barcode, "CODE0001")) {
				//去掉前缀后再发送OP
				if(BarcodeManager.getInstance().isReturnBackWaybill(barcode)){
					barcode = barcode.substring(4);
				}
				ViewUtils.initEditText(mWaybillNo, barcode);
				mSoundUtils.success();
				// sendData blocks scanning until onUploadFinished, so a second scan during the
				// upload warns instead of sending twice.
				sendData();
			}else {
				// A code that fails the CODE0001 check empties the waybill field, so no earlier
				// number stays visible.
				ViewUtils.initEditText(mWaybillNo, "");
				PromptUtils.getInstance().showPrompts(R.string.tips_barcode_error);				
				mSoundUtils.warn();
			}
			break;

		}
	}
	/**
	 * 解析“机构*有效类型”格式的条码，分发到目的机构和有效类型
	 * 
	 * @param barcode
	 */
	private boolean setEffectiveAndDes(final String barcode) {
		// Splits at the first '*': "AB12*K3" gives org "AB12" and key "K3", and anything after
		// that first star, further stars included, becomes the key. Any non-empty code with a star
		// returns true, even when the org or key is unknown.
		if (!StringUtils.isEmpty(barcode) && barcode.contains("*")) {
			int length = barcode.indexOf("*");
			String org = barcode.substring(0, length);
			String effKey = barcode.substring(length + 1, barcode.length());
			setEffectiveType(effKey);
			setDesOrg(org);
			mSoundUtils.success();
			return true;
		}
		return false;
	}

	private void setEffectiveType(String key) {
		// A null list is skipped. The first item whose key equals the text is selected, and with
		// no match the current selection stays.
		if (mEffList != null) {
			for (int i = 0; i < mEffList.size(); i++) {
				if (mEffList.get(i).getKey().equals(key)) {
					mEffectiveTypes.setSelection(i);
					break;
				}
			}
		}
	}

	private void setDesOrg(String orgCode) {
		// The raw code is written first so the field shows it even when the lookup fails. A match
		// replaces it with the org's value and passes mDesOrgVO to copyData, because createVO
		// takes the destination code from mDesOrgVO, not from the text.
		ViewUtils.initEditText(mDesOrg, orgCode);
		OrgVO org = OrgDbOperator.getOrgInstance().getByKey(orgCode);
		if (org != null) {
			try {
				ViewUtils.initEditText(mDesOrg, org.getValue());
				if (mDesOrgVO != null) {
					org.copyData(mDesOrgVO);
					mDesOrg.setTag(org);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(R.string.tips_orgcode_not_exist);
		}
	}

	@SuppressWarnings("unused")
	private ReceiveVO mockCreateVO() {
		ReceiveVO mReceiveVO = new ReceiveVO();
		mReceiveVO.setAirForbidden("0");
		mReceiveVO.setAuxOpCode("NEW");
		mReceiveVO.setBusinessTypeCode("B098");
		mReceiveVO.setCreateOrgCode("YT00101");
		mReceiveVO.setCreateTerminal("099817722");
		mReceiveVO.setCreateTime("2013-03-12 19:59:04.953");
		mReceiveVO.setCreateUserCode("E11223");
		mReceiveVO.setCreateUserName("llwl");
		mReceiveVO.setCustomerCode("K21000171");
		mReceiveVO.setCustomerName("llwl");
		mReceiveVO.setDesOrgCode("YT004");
		mReceiveVO.setDeviceType("PDA");
		mReceiveVO.setEffectiveTypeCode("EF0092");
		mReceiveVO.setEmpCode("E091872");
		mReceiveVO.setEmpName("睁着");
		mReceiveVO.setExpType("10");
		mReceiveVO.setExpressContentCode("EC0093");
		mReceiveVO.setFeeFlag("0");
		mReceiveVO.setFrequencyNo("FN11091");
		mReceiveVO.setIeFlag("0");
		mReceiveVO.setOpCode(310);
		mReceiveVO.setOrderNo("098277662839");
		mReceiveVO.setOrgCode("YT001");
		mReceiveVO.setParentchildFlag("1");
		mReceiveVO.setPayType("0110");
		mReceiveVO.setRemark("");
		mReceiveVO.setReturnWaybillNo("B098765432");
		mReceiveVO.setSourceOrgCode("YT0002");
		mReceiveVO.setWaybillNo("1007018188");
		return mReceiveVO;
	}

	// 从响应数据中读取记录id
	private String findId(String responseData) {
		// Returns the first "id" found, either at the top level or inside "opRecord", which it
		// enters and never leaves. For {"code":"0","opRecord":{"waybillNo":"X","id":"42"}} it
		// skips "code", enters opRecord, skips "waybillNo" and returns "42". No id, or an
		// IOException, gives "".
		JsonReader reader = new JsonReader(new StringReader(responseData));
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				String tagName = reader.nextName();
				if (tagName.equals("opRecord")) {
					reader.beginObject();
					continue;
				} else if (tagName.equals("id")) {
					return reader.nextString();
				} else {
					reader.skipValue();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	private String getPayType() {

		// A spinner with no selection reports position -1, which yields "". Any other position
		// indexes the list the spinner was built from. The four getters below follow the same
		// pattern.
		int selectedItemPos = mPaymentWays.getSelectedItemPosition();
		if (selectedItemPos < 0) {
			return "";
		}
		DataDictVO item = mPayList.get(selectedItemPos);
		return item.getKey();
	}

	private String getBusinessType() {
		int selectedItemPos = mBusinessTypes.getSelectedItemPosition();
		if (selectedItemPos < 0) {
			return "";
		}
		BusinessTypeVO item = mBusinessList.get(selectedItemPos);
		return item.getKey();
	}

	private String getEffType() {
		int selectedItemPos = mEffectiveTypes.getSelectedItemPosition();
		if (selectedItemPos < 0) {
			return "";
		}
		EffectiveTypeVO item = mEffList.get(selectedItemPos);
		return item.getKey();
	}

	private String getExpressContent() {
		int selectedItemPos = mExpressContent.getSelectedItemPosition();
		if (selectedItemPos < 0) {
			return "";
		}
		ExpressContentVO item = mExpressContentList.get(selectedItemPos);
		return item.getKey();
	}

	private String gerFrequent() {
		int selectedItemPos = mOpFreqs.getSelectedItemPosition();
		if (selectedItemPos < 0) {
			return "";
		}
		OpFrequencyVO item = mFreList.get(selectedItemPos);
		return item.getKey();
	}

	/**
	 * Any parse failure gives 0, empty text included: "1.5 " gives 1.5, while "" and "abc" give
	 * 0.0. Callers cannot tell an empty field from a real zero.
	 */
	private float getFloat(TextView view) {
		try {
			String weigh = view.getText().toString().trim();
			return Float.parseFloat(weigh);
		} catch (Exception e) {
			return 0.0f;
		}
	}

	/**
	 * Clears the per-item fields after a successful upload. The customer is kept when its lock box
	 * is checked; otherwise mCustomerVO is emptied in place so the listener bound to it keeps
	 * working.
	 */
	private void clearInputContent() {
		mWaybillNo.setText("");
		mWeightInput.setText("0");
		mReturnWaybillNo.setText("");
		if (!mCustomerLock.isChecked()) {
			mCustomerVO.setKey("");
			mCustomerVO.setValue("");
			mCustomerName.setText("");
		}
	}

	private void sendData() {
		// Scanning is blocked at once. Within this class only onUploadFinished sets the flag back
		// to true.
		mCanScan = false;

		// Runs before createVO so the express-content code sent matches the weight just entered or
		// weighed.
		changeContentSpinner();

		mReceiveVO = createVO();
		BaseRequestMsgVO msgVo = new BaseRequestMsgVO();
		msgVo.setOpRecord(mReceiveVO);
		// send data
		msgVo.setMty("0220");
		uploadData(msgVo);

	}


	/**
	 * Needs the spinners looked up in createViewPager. Each list is stored in its field for the
	 * getX lookups, and a spinner is filled only when its list is non-empty.
	 */
	private void loadBasicData() {
		BasicDataOperator basicOperator = BasicDataFactory
				.createrBasicDataOperator(mContext);

		// 获取有效类型
		mEffList = BasicDataHelper.getEffectiveList(mContext, "OUTTER");
		if (mEffList != null && mEffList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mEffectiveTypes, mEffList,
					"C002", null);
		}

		// 获取快件内容
		mExpressContentList = basicOperator
				.getBasicDataList(ExpressContentVO.class);
		if (mExpressContentList != null && mExpressContentList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mExpressContent,
					mExpressContentList, "DOC", null);
		}

		// 业务类型
		mBusinessList = basicOperator.getBasicDataList(BusinessTypeVO.class);
		if (mBusinessList != null && mBusinessList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mBusinessTypes, mBusinessList,
					"EXP", null);
		}

		// 频次
		mFreList = basicOperator.queryVOListByField("parentKey", "10",
				OpFrequencyVO.class);
		// The frequency list holds only the rows whose parentKey field equals "10".
		if (mFreList != null && mFreList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mOpFreqs, mFreList, "FC99999907",
					null);
		}

		// 支付方式
		mPayList = BasicDataHelper.getDataDictList("SETTLEMENT_TYPE");

		if (mPayList != null && mPayList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mPaymentWays, mPayList, "O110",
					null);
		}
	}

	/**
	 * 根据基础设置信息，生成对应的数据对象
	 */
	private ReceiveVO createVO() {
		// Builds a fresh record from the current screen state. The UserManager organization code
		// fills the create, org and source codes alike. Employee, customer and destination codes
		// come from the bound VOs, while the names come from the text fields.
		ReceiveVO opVO = new ReceiveVO();

		opVO.setAirForbidden(mAirForbidden.isChecked() ? "1" : "0");
		opVO.setAuxOpCode("NEW");
		opVO.setBusinessTypeCode(getBusinessType());
		opVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		opVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		opVO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		opVO.setCreateUserCode(UserManager.getInstance().getUserCode());
		opVO.setCreateUserName(UserManager.getInstance().getUserName());
		opVO.setCustomerCode(mCustomerVO.getKey());
		opVO.setCustomerName(mCustomerName.getText().toString());
		opVO.setDesOrgCode(mDesOrgVO.getKey());
		opVO.setEffectiveTypeCode(getEffType());
		opVO.setEmpCode(mEmpVO.getKey());
		opVO.setEmpName(mEmpName.getText().toString().trim());

		opVO.setExpType("10");
		opVO.setExpressContentCode(getExpressContent());
		opVO.setFeeFlag(ReceiveOptions.isNeedPayment()?"1":"0");
		opVO.setFrequencyNo(gerFrequent());
		opVO.setIeFlag(mIE.isChecked() ? "1" : "0");
		opVO.setOrderNo(mOrderNo.getText().toString().trim());
		opVO.setOrgCode(UserManager.getInstance().getOrganizationCode());
		opVO.setParentchildFlag(mParentCheck.isChecked() ? "1" : "0");
		// The parent waybill number is set only when the parent-child box is checked. Otherwise
		// the field's text is ignored even if filled.
		if (mParentCheck.isChecked()) {
			opVO.setParentWaybillNo(mParentWaybillNo.getText().toString().trim());
		}
		opVO.setPayType(getPayType());
		opVO.setReturnWaybillNo(mReturnWaybillNo.getText().toString().trim());
		opVO.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());

		opVO.setWaybillNo(mWaybillNo.getText().toString());
		// Numeric fields that do not parse are sent as 0 through getFloat.
		opVO.setInputWeight(getFloat(mWeightInput));
		opVO.setWeighWeight(getFloat(mWeighWeight));
		opVO.setPkgLength(getFloat(mLength));
		opVO.setPkgWidth(getFloat(mWidth));
		opVO.setPkgHeight(getFloat(mHeight));
		// A quantity that does not parse leaves pkgQty as the new ReceiveVO had it. validate has
		// already checked the quantity before a scan gets here.
		try {
			opVO.setPkgQty(Integer.parseInt(mQuantity.getText().toString()
					.trim()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		opVO.setCheckPdaTaking(CommonOptionsFragment.IsCheckPdaTaking());
		opVO.setAutoDesOrg(CommonOptionsFragment.isCalculateOrg());

		return opVO;
	}

	/**
	 * The checks run in a fixed order, and the first failure returns false, which makes onScanned
	 * play a warning. The three-way weight check runs only when ReceiveOptions requires weight.
	 * The destination org is checked only when automatic org calculation is off.
	 */
	protected boolean validate() {
		if(ReceiveOptions.isNeedWeight()){
			if(!ValidateManager.validate3Weight(mWeightInput, mWeighWeight)){
				return false;
			}
		}
		//验证输入重量
		if(!ValidateManager.validateInputWeight(mWeightInput)){
			return false;
		}
		if(!ValidateManager.validateWeight(mWeighWeight)){
			return false;
		}
		
		if (!ValidateManager.validatePositiveFloat(mQuantity,
				R.string.express_quantity_not_empty)) {
			return false;
		}
		
		if(!ValidateManager.validateQuantity(mQuantity)){
			return false;
		}
		
		if(!ValidateManager.validateEmp(mEmpName, mEmpVO)){
			return false;
		}

		if(!ValidateManager.validateCustomerNotRrequired(mCustomerName, mCustomerVO)){
			return false;
		}
		
		if(!CommonOptionsFragment.isCalculateOrg()){
			if(!ValidateManager.validateOrg(mDesOrg, mDesOrgVO)){
				return false;
			}
		}
		if(!ValidateManager.validateLength(mLength)){
			return false;
		}
		if(!ValidateManager.validateWidth(mWidth)){
			return false;
		}
		if(!ValidateManager.validateHeight(mHeight)){
			return false;
		}

		// These lookups use the same ids on the additional page, so they find the views also held
		// in mParentCheck and mParentWaybillNo.
		CheckBox mParent = (CheckBox) mInputAdditionalView.findViewById(R.id.parent_child);
		if(mParent.isChecked()){
			EditText parent = (EditText) mInputAdditionalView.findViewById(R.id.parent_waybill_no);
			if(!ValidateManager.validateBarcodeText(parent, "CODE0001", R.string.parent_goods_number)){
				return false;
			}
		}
		return true;
	}
	
	@SuppressWarnings("deprecation")
	private void createViewPager(final View parentActivity) {
		// Inflates both pages and looks up every form view from them. The order the pages are
		// added fixes ITEM_MAIN and ITEM_ADDITIONAL, and titles has exactly one slot per page, so
		// adding a page also needs a new title and tab.
		List<View> views = new ArrayList<View>();
		mInputMainView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_receive_input_main, null);
		mInputAdditionalView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_receive_input_additional, null);
		
		views.add(mInputMainView);
		views.add(mInputAdditionalView);
		
		mTabViews = new ArrayList<View>();
		TextView mainTab = (TextView) parentActivity.findViewById(R.id.tab_main);
		TextView additionTabTab = (TextView) parentActivity.findViewById(R.id.tab_additional);
		mainTab.setBackgroundResource(R.drawable.tab_selected);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Moves to the index of the tab whose tag equals the clicked one. Each tab needs a
				// non-null, distinct tag for this to pick a single page.
				String tag = view.getTag().toString();
				for(int i = 0; i < mTabViews.size(); i++){
					if(mTabViews.get(i).getTag().equals(tag)){
						mViewPager.setCurrentItem(i);
					}
				}
			}
		};
		mainTab.setOnClickListener(listener);
		additionTabTab.setOnClickListener(listener);
		mTabViews.add(mainTab);
		mTabViews.add(additionTabTab);
		
		String []titles = new String[views.size()];
		titles[0] = getResources().getString(R.string.receive_tab_input_main);
		titles[1] = getResources().getString(R.string.receive_tab_input_additional);
		YtoPagerAdapter adapter = new YtoPagerAdapter(views,titles);
		mViewPager.setAdapter(adapter);

		mEffectiveTypes = (Spinner) mInputMainView
				.findViewById(R.id.effective_types);
		mExpressContent = (Spinner) mInputMainView
				.findViewById(R.id.express_content);
		mPaymentWays = (Spinner) mInputMainView.findViewById(R.id.payment_ways);
		mBusinessTypes = (Spinner) mInputAdditionalView
				.findViewById(R.id.business_types);
		mOpFreqs = (Spinner) mInputMainView.findViewById(R.id.op_freq);

		mFreqLock = (CheckBox) mInputMainView.findViewById(R.id.lock_freq);
		mEffectiveTypesLock = (CheckBox) mInputMainView
				.findViewById(R.id.checkbox_effective_lock);
		mPaymentWaysLock = (CheckBox) mInputMainView
				.findViewById(R.id.checkbox_payment_ways_lock);
		mBusinessTypesLock = (CheckBox) mInputAdditionalView
				.findViewById(R.id.checkbox_business_types_lock);

		mWaybillNo = (EditText) mInputMainView.findViewById(R.id.waybillNo);
		mWeighWeight = (EditText) mInputMainView.findViewById(R.id.weighWeight);

		mWeightInput = (EditText) mInputMainView.findViewById(R.id.weight_input);
		mQuantity = (EditText) mInputMainView.findViewById(R.id.quantity);

		mEmpName = (EditText) mInputMainView.findViewById(R.id.empName);
		mCustomerName = (EditText) mInputMainView.findViewById(R.id.customerName);
		mCustomerLock = (CheckBox) mInputMainView.findViewById(R.id.lock_customer);

		mDesOrg = (EditText) mInputMainView.findViewById(R.id.desOrg);

		mLength = (EditText) mInputAdditionalView.findViewById(R.id.lenght);
		mWidth = (EditText) mInputAdditionalView.findViewById(R.id.width);
		mHeight = (EditText) mInputAdditionalView.findViewById(R.id.height);

		mOrderNo = (EditText) mInputAdditionalView.findViewById(R.id.order_no);
		mReturnWaybillNo = (EditText) mInputAdditionalView
				.findViewById(R.id.return_bill_no);
		mParentWaybillNo = (EditText) mInputAdditionalView
				.findViewById(R.id.parent_waybill_no);

		mAirForbidden = (CheckBox) mInputAdditionalView
				.findViewById(R.id.air_forbidden);
		mIE = (CheckBox) mInputAdditionalView.findViewById(R.id.international);
		mParentCheck = (CheckBox) mInputAdditionalView
				.findViewById(R.id.parent_child);

		// 监听页面切换（用于更新标签页的选中）
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int page) {
				// Barcode routes are cleared and rebuilt on every page change, so a scan only
				// fills views on the visible page. The parent-number route is added only while
				// that field is enabled.
				clearBarcodeViewItem();
				
				switch (page) {
				case 0:
					configMainBarcodeView();
					break;
				case 1:
					configAdditionBarcodeView();
					if(mParentWaybillNo.isEnabled()){
						configParentBarcodeView();
					}else {
						removeBarcodeViewItem("CODE000X");
					}
					break;
				}
				
				// 更新标签页的选中状态
				for (int j = 0; j < mTabViews.size(); j++) {
					// Only the tab at the selected index keeps the selected background; every
					// other tab's background is removed.
					View tabView = mTabViews.get(j);

					if (page == j) {

						tabView.setBackgroundResource(R.drawable.tab_selected);
					} else {
						tabView.setBackgroundDrawable(null);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void setListener() {
		
		mEmpName.setOnKeyListener(CommonListener.createEmpKeyLsn(mEmpVO));

		mCustomerName.setOnKeyListener(CommonListener.createCusKeyLsn(mCustomerVO));

		mDesOrg.setOnKeyListener(CommonListener.createOrgKeyLsn(mDesOrgVO));

		mWaybillNo.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On key-up of Enter, the typed code loses a leading "R02T" and goes through the
				// same onScanned path as a hardware scan. Returning true consumes the key.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						String barcode = YTOViewUtils.getBarcodeFromEditText(mWaybillNo);
						if(barcode != null){
							// 去掉退回单前缀
							if(barcode.startsWith("R02T")){
								barcode = barcode.substring(4);
							}
						}
						
						onScanned(barcode);
						return true;
					}
				}
				return false;
			}
		});
		mReturnWaybillNo.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter validates the typed number against CODE0019. A valid number is written
				// back and the key consumed; an invalid one shows a prompt and returns false,
				// leaving the key unconsumed.
				if(event.getAction()== KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER){
					String barcode = mReturnWaybillNo.getText().toString();
					if(BarcodeManager.getInstance().validate(barcode, "CODE0019")){
						ViewUtils.initEditText(mReturnWaybillNo, barcode);
						return true;
					}else {
						PromptUtils.getInstance().showPrompts(R.string.tips_return_barcode_error);
						return false;
					}
				}
				return false;
			}
		});
		
		mParentWaybillNo.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Same handling as the return-waybill field, but checked against CODE0001 with its
				// own prompt.
				if(event.getAction()== KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER){
					String barcode = mParentWaybillNo.getText().toString();
					if(BarcodeManager.getInstance().validate(barcode, "CODE0001")){
						ViewUtils.initEditText(mParentWaybillNo, barcode);
						return true;
					}else {
						PromptUtils.getInstance().showPrompts(R.string.tips_parent_barcode_error);
						return false;
					}
				}
				return false;
			}
		});
		// 设置业务类型等监听
		mBusinessTypesLock.setOnCheckedChangeListener(mLockListener);
		// All four lock boxes share mLockListener, so any of them updates LockManager by id.
		mPaymentWaysLock.setOnCheckedChangeListener(mLockListener);
		mEffectiveTypesLock.setOnCheckedChangeListener(mLockListener);
		mFreqLock.setOnCheckedChangeListener(mLockListener);
		CheckBox childWaybillCheckbox = (CheckBox) mInputAdditionalView.findViewById(R.id.parent_child);
		childWaybillCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Enabling and focus follow the checkbox, and the parent-number barcode route is
				// added or removed to match, so scans only go to the field while it is usable and
				// shown (LockManager may check the box again on a new screen's main page).
				mParentWaybillNo.setEnabled(isChecked);
				mParentWaybillNo.setFocusable(isChecked);
				mParentWaybillNo.setFocusableInTouchMode(isChecked);
				
				if(mParentWaybillNo.isEnabled() && mViewPager.getCurrentItem() == ITEM_ADDITIONAL){
					configParentBarcodeView();
				}else {
					removeBarcodeViewItem("CODE000X");
				}
			}
		});
	}

	private void configureLock() {
		// Checkbox-and-view pairs are registered first, then single views. All go to the ReceiveVO
		// instance that lockReset resets after each upload and onDestroy releases.
		LockManager.getInstance(ReceiveVO.class).addLockItem(mFreqLock, mOpFreqs);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mEffectiveTypesLock, mEffectiveTypes);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mPaymentWaysLock, mPaymentWays);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mBusinessTypesLock,mBusinessTypes);

		LockManager.getInstance(ReceiveVO.class).addLockItem(mExpressContent);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mWeightInput);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mQuantity);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mEmpName);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mCustomerLock,mCustomerName);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mDesOrg);

		LockManager.getInstance(ReceiveVO.class).addLockItem(mLength);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mWidth);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mHeight);

		LockManager.getInstance(ReceiveVO.class).addLockItem(mReturnWaybillNo);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mParentWaybillNo);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mOrderNo);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mAirForbidden);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mIE);
		LockManager.getInstance(ReceiveVO.class).addLockItem(mParentCheck);
		
	}

	private void lockReset(){
		LockManager.getInstance(ReceiveVO.class).reset();
	}
	
	private  ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {
		
		@Override
		public void onWeightChanged(final String weight) {
			System.out.println("weight :" + weight);
			// The text update is posted through mMainHandler, so the EditText is changed on that
			// handler's thread rather than on the thread delivering the reading.
			mMainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					mWeighWeight.setText(weight);
				}
			});
		}
		
		@Override
		public void onStopped() {
			
		}
		
		@Override
		public void onConnected(boolean isSuccess) {
			
		}
	};
		
	
	private void changeContentSpinner(){
		// Needs at least two items because index 1 is chosen for heavier parcels. If either weight
		// is above 0.15, index 1 is picked. For example, input 0.2 gives 1, while input 0.1 with
		// scale 0 gives 0, and exactly 0.15 still counts as light.
		if(mExpressContent.getCount() < 2){
			return;
		}
		if(getFloat(mWeightInput) > 0.15 ||
				getFloat(mWeighWeight) > 0.15 ){
			mExpressContent.setSelection(1);//非文件
		}else {
			mExpressContent.setSelection(0);//文件
		}
	}
	
	/**
	 * Routes five barcode types to main-page views, one view each. It runs at startup and whenever
	 * page 0 is selected after clearBarcodeViewItem.
	 */
	private void configMainBarcodeView(){
		List<View> viewList;
		//目的机构
		viewList = new ArrayList<View>();
		viewList.add(mDesOrg);
		addBarcodeViewItem("CODE0010", viewList);
		//员工
		viewList = new ArrayList<View>();
		viewList.add(mEmpName);
		addBarcodeViewItem("CODE0012", viewList);
		//客户
		viewList = new ArrayList<View>();
		viewList.add(mCustomerName);
		addBarcodeViewItem("CODE0011", viewList);
		//快件效限类型
		viewList = new ArrayList<View>();
		viewList.add(mEffectiveTypes);
		addBarcodeViewItem("CODE0007", viewList);
		//付款方式
		viewList = new ArrayList<View>();
		viewList.add(mPaymentWays);
		addBarcodeViewItem("CODE0015", viewList);
	}
	
	private void configAdditionBarcodeView(){
		// The additional page always gets the return-number route. The parent-number route is
		// added separately because it depends on the parent-child checkbox.
		List<View> viewList = new ArrayList<View>();
		viewList.add(mReturnWaybillNo);
		addBarcodeViewItem("CODE0019", viewList);
	}
	
	private void configParentBarcodeView(){
		List<View> viewList = new ArrayList<View>();
		viewList.add(mParentWaybillNo);
		addBarcodeViewItem("CODE000X", viewList);
	}
}
