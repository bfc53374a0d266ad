/*
 * Input screen for exception sign records. The operator fills in employee, contact, contact date
 * and time, contact result and a failure reason, then scans or types a waybill. onScanned
 * validates the form and checks the code against rule CODE0001; sendData then builds an
 * ExceptionSignVO from the fields and uploads it with message type "0200". The mCanScan flag drops
 * further scans until onUploadFinished runs. On success it inserts the record at the head of the
 * shared ExceptionSignVO manager, refreshes the list and count, resets the lock group and clears
 * the waybill. The form fields are registered with the LockManager for ExceptionSignVO, which is
 * released on destroy.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.opRecord.ExceptionSignVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ExceptionSignInput extends BaseInputFragment {
	private TextView mConnectDate;
	private TextView mConnectTime;
	private EditText mWaybillNo;
	private EditText mEmp;
	private EditText mContact;
	private EditText mConnectResult;
	private CheckBox mReasonLock;
	private Spinner mFailReasons;
	/**
	 * Filled by the employee key listener and checked by validateEmp; its key and value become the
	 * record's employee code and name.
	 */
	private EmpVO mEmpVO = new EmpVO();
	private List<DataDictVO> mExceptionList;
	
	/**
	 * Holds the record being uploaded. onUploadFinished inserts this same object into the list, so
	 * it must not be replaced while mCanScan is false.
	 */
	private ExceptionSignVO mExceptionVO;
	
	private View mContentView;
	
	/**
	 * Set to false at the start of sendData and back to true in onUploadFinished's finally block
	 * or on a duplicate, so scans that arrive while an upload is pending are dropped.
	 */
	private boolean mCanScan = true;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// configureLock registers the view fields, so those fields must already be bound.
		configureLock();
		configMainBarcodeView();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Releases the ExceptionSignVO lock group that configureLock filled.
		LockManager.getInstance(ExceptionSignVO.class).release();
	}
	
	@Override
	public void onScanned(String barCode) {
		if (!mCanScan)
			return;
		// Form validation runs before the barcode is examined, so an incomplete form rejects every
		// scan with a warning.
		if (!validate()) {
			mSoundUtils.warn();
			return;
		}
		if (StringUtils.isEmpty(barCode)) {
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(
					R.string.tips_barcode_error);
			return;
		}
		if (BarcodeManager.getInstance().validate(barCode,
				"CODE0001")) {
			// Return-back waybills lose their first four characters, so a twelve-character code
			// becomes its last eight.
			if (BarcodeManager.getInstance().isReturnBackWaybill(barCode)) {
				barCode = barCode.substring(4);
			}
			
			ViewUtils.initEditText(mWaybillNo, barCode);
			sendData();
		} else {
			// A code that fails the rule clears the waybill field and plays a warning, and nothing
			// is uploaded.
			ViewUtils.initEditText(mWaybillNo, "");
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(
					R.string.tips_barcode_error);
			return;
		}
		
	}

	@Override
	public void onUploadFinished(int resultCode, BaseResponseMsgVO requestMsgVO,
			String responseMsg) {
		// mCanScan is restored in finally on every outcome: a bad network code, a rejected
		// response or an exception.
		super.onUploadFinished(resultCode, requestMsgVO, responseMsg);
		try {
			if (!ValidateManager
					.commonValidateNetCodeResult(resultCode)) {
				mSoundUtils.warn();
				return;
			}
			// A null result from the response check counts as failure; the record is not added and
			// the form keeps its values.
			BaseResponseMsgVO response = ValidateManager
					.commonValidateResponse(responseMsg);
			if (response != null) {
				// The record inserted here is mExceptionVO, the object built by the last sendData
				// call.
				BizFactory.createEntityOperateManager(ExceptionSignVO.class)
						.insertOpToFirst(mExceptionVO);
				if (BizFactory.createEntityOperateManager(
						ExceptionSignVO.class).getListView() != null) {
					BizFactory.createEntityOperateManager(
							ExceptionSignVO.class).getListView()
							.notifyDataSetChanged();
				}
				mRefreshCountListener.setOperateCount(BizFactory
						.createEntityOperateManager(ExceptionSignVO.class)
						.getTotalOpCount());
				// The lock group is reset first; after that only the waybill field is cleared.
				lockReset();
				clearText();
			} else {
				mSoundUtils.warn();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			mCanScan = true;
		}
	}
	
	private void clearText(){
		mWaybillNo.setText("");
	}

	@Override
	public int initContentView() {
		return R.layout.activity_exception_sign_input;
	}

	@Override
	public void initViews(View contentView) {
		mContentView = contentView;
		mFailReasons = (Spinner) mContentView
				.findViewById(R.id.spinner_fail_reason);
		mReasonLock = (CheckBox) mContentView
				.findViewById(R.id.checbox_receive_dispatch_lock);
		mEmp = (EditText) mContentView.findViewById(R.id.operator);
		mContact = (EditText) mContentView.findViewById(R.id.edit_contact);
		mConnectDate = (TextView) mContentView
				.findViewById(R.id.text_view_connect_date);
		mConnectTime = (TextView) mContentView
				.findViewById(R.id.text_view_connect_time);
		mConnectResult = (EditText) mContentView
				.findViewById(R.id.text_view_connect_result);
		mWaybillNo = (EditText) mContentView
				.findViewById(R.id.edit_waybill_barcode);
		// Fills in the current date and time before the listeners are built, and the pickers
		// created in setListener also start at the current instant.
		setDate();
		setListener();
		loadBasicData();
	}
	
	private void setListener(){
		mReasonLock
				.setOnCheckedChangeListener(mLockListener);
		mEmp.setOnKeyListener(CommonListener
				.createEmpKeyLsn(mEmpVO));
		mWaybillNo.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 // On Enter key release, a leading "R02T" is stripped, so "R02T12345" becomes
				 // "12345", and the text then goes through onScanned like a scan. Returning true
				 // consumes the key.
				 if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER){
					 	String barCode = YTOViewUtils.getBarcodeFromEditText(mWaybillNo);
					 	if(barCode!=null && barCode.startsWith("R02T")){
			        		barCode = barCode.substring(4);
			        	}
					 	onScanned(barCode);					 	
		                return true;
		            }
		            return false;
			}
			
		});
		
		// Calendar.MONTH is zero-based, so January is passed as 0.
		Calendar c = Calendar.getInstance();  
		mConnectDate.setOnClickListener(CommonListener.createDateClickLsn(mContext,
				mConnectDate, 
				c.get(Calendar.YEAR), 
				c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)));
		
		mConnectTime.setOnClickListener(CommonListener.createTimeClickLsn(mContext, 
				mConnectTime,
				c.get(Calendar.HOUR_OF_DAY), 
				c.get(Calendar.MINUTE),
				true));
	}
	
	private void setDate() {
		// Uses a pattern without zero padding, so the fifth of March gives month 3 and day 5
		// rather than 03 and 05. getContactTime uses this text as it stands.
		mConnectDate.setText(DateUtils
				.getFormatedDateTime("yyyy-M-d"));
		mConnectTime.setText(DateUtils
				.getFormatedDateTime("HH:mm"));
	}
	
	private void loadBasicData() {
		mExceptionList = BasicDataHelper.getDataDictList("DELIVERY_FAIL_REASON");
		// With no dictionary entries the spinner is left unset and getReason returns null, so the
		// record carries no failure reason.
		if(mExceptionList!=null&&mExceptionList.size()>0){
			YTOViewUtils.initSpinner(mContext,mFailReasons,mExceptionList,
					"64",null);
		}
	}
	
	private void configureLock(){
		// The reason checkbox is registered together with the spinner; each other field is
		// registered on its own.
		LockManager.getInstance(ExceptionSignVO.class).addLockItem(mReasonLock, mFailReasons);
		LockManager.getInstance(ExceptionSignVO.class).addLockItem(mEmp);
		LockManager.getInstance(ExceptionSignVO.class).addLockItem(mContact);
		LockManager.getInstance(ExceptionSignVO.class).addLockItem(mConnectResult);
		LockManager.getInstance(ExceptionSignVO.class).addLockItem(mConnectDate);
		LockManager.getInstance(ExceptionSignVO.class).addLockItem(mConnectTime);
	}
	
	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			LockManager.getInstance(ExceptionSignVO.class).updateState(buttonView.getId());
		}
	};
	
	protected boolean validate(){
		// Checks run in order and stop at the first failure; the contact time field is not
		// checked.
		if(TextUtils.isEmpty(mEmp.getText().toString())){
			PromptUtils.getInstance().showPrompts(R.string.plz_input_emp_code_and_enter);
			return false;
		}		
		if(!ValidateManager.validateEmp(mEmp, mEmpVO)){
			return false;
		}
		if(!ValidateManager.validateEmpty(mContact, R.string.contact_no_empty)){
			return false;
		}
		if(!ValidateManager.validateEmpty(mConnectDate, R.string.connect_date_no_empty)){
			return false;
		}
		if(!ValidateManager.validateEmpty(mConnectResult, R.string.connect_result_no_empty)){
			return false;
		}
		return true;
	}
	
	private void sendData(){
		mCanScan = false;
		EntityOperateManager manager = BizFactory.createEntityOperateManager(ExceptionSignVO.class);
		mExceptionVO = createVO();
		// On a duplicate, mCanScan is restored here, because no upload is sent that would reach
		// onUploadFinished.
		if(manager.contained(mExceptionVO)){//防止扫描到已收货列表中已有的单号
			PromptUtils.getInstance().showPrompts(R.string.tips_data_already_exist);
			mSoundUtils.warn();
			mCanScan = true;
    		return;
		}
		
		BaseRequestMsgVO msg = new BaseRequestMsgVO<ExceptionSignVO>();
		msg.setOpRecord(mExceptionVO);
		msg.setMty("0200");
		// The success sound plays when the request is sent, before the server answers.
		mSoundUtils.success();
		uploadData(msg);
	}
	
	private ExceptionSignVO createVO(){
		ExceptionSignVO exceptionSignVO = new ExceptionSignVO();
		exceptionSignVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		exceptionSignVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		exceptionSignVO.setCreateUserName(UserManager.getInstance().getUserName());
		exceptionSignVO.setCreateUserCode(UserManager.getInstance().getUserCode());
		exceptionSignVO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		exceptionSignVO.setAuxOpCode("NEW");
		exceptionSignVO.setPkgQty(1);
		exceptionSignVO.setExpType("10");
		// The waybill is upper-cased with the English locale and then trimmed, so " ab12 " becomes
		// "AB12" regardless of the device locale's case rules.
		exceptionSignVO.setWaybillNo(mWaybillNo.getText().toString().toUpperCase(Locale.ENGLISH).trim());
		exceptionSignVO.setOrgCode(UserManager.getInstance().getOrganizationCode());
		exceptionSignVO.setOpCode(741);
		exceptionSignVO.setEmpName(mEmpVO.getValue());
		exceptionSignVO.setEmpCode(mEmpVO.getKey());
		exceptionSignVO.setContact(mContact.getText().toString().trim());
		exceptionSignVO.setContactResult(mConnectResult.getText().toString().trim());
		exceptionSignVO.setContactTime(getContactTime());
		// The fail reason fields stay unset when getReason returns null.
		DataDictVO structureInfo = getReason();
		if (structureInfo != null) {
			exceptionSignVO.setDeliveryFailReason(structureInfo.getValue());
			exceptionSignVO.setDeliveryFailReasonCode(structureInfo.getKey());
		}
		
		return exceptionSignVO;
	}
	
	private void lockReset(){
		LockManager.getInstance(ExceptionSignVO.class).reset();
	}
	
	@Override
	public void onPreUpload() {
		
	}
	
	private String getContactTime(){
		// Joins the date text, a space, the time text and ":00.000", so a time of 14:30 ends as
		// "14:30:00.000".
		return mConnectDate.getText().toString().trim() + " " + 
		mConnectTime.getText().toString().trim() + ":00.000";
	}
	
	/**
	 * 获取异常原因
	 */
	private DataDictVO getReason(){
		if(mExceptionList != null && mExceptionList.size() != 0){
			// The spinner position indexes the same list that was passed to initSpinner, so the
			// two must stay in step.
			return mExceptionList.get(mFailReasons.getSelectedItemPosition());
		} else {
			return null;
		}
	}
	
	private void configMainBarcodeView(){
		// Only the employee field is linked to barcode rule CODE0012.
		List<EditText> editInputs = new ArrayList<EditText>();
		editInputs.add(mEmp);
		addBarcodeViewItem("CODE0012", editInputs);
	}
}
