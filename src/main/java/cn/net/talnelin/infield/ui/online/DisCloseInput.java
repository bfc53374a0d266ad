/*
 * Collects a back-gate seal, an optional mid-gate seal, a seal status with a change reason, and a
 * waybill number, then validates them and uploads one DisCloseVO as a message of type "0100". A
 * save starts either from a scan that passes the CODE0004 check or from Enter on the waybill
 * field. mCanScan blocks further saves from the moment a record is sent until onUploadFinished
 * runs. Only after the server accepts the record is it inserted at the head of the DisCloseVO
 * operation list; the fields are then cleared, the lock state reset and the count refreshed. The
 * seal fields, status and reason are registered with the DisCloseVO LockManager, which is released
 * in onDestroy.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.opRecord.DisCloseVO;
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
import java.util.List;
import java.util.Locale;

/**
 * 开关箱输入
 */
public class DisCloseInput extends BaseInputFragment {

	/**
	 * Set to false in sendDisClose and back to true only in onUploadFinished's finally block, so a
	 * second scan or Enter cannot send a duplicate while an upload is pending.
	 */
	private boolean mCanScan = true;
	/**背柜铅封号**/
	private EditText mBackGateSeal;
	/**中柜铅封号**/
	private EditText mMidGateSeal;
	/**铅封状态**/
	private Spinner mSealStatusSpinnder;
	/**铅封状态改变原因**/
	private EditText mSealStatusChangeReason;
	/**面单号**/
	private EditText mCarSignNumber;

	/**
	 * Holds the record most recently sent, so that onUploadFinished can store it once the server
	 * accepts it.
	 */
	private DisCloseVO discloseVO;
	/**
	 * When checked, clearText keeps the current seal status selection instead of resetting it to
	 * the first entry.
	 */
	private CheckBox mSealStatusCheck;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both calls read the view fields, so they rely on initViews having bound the views before
		// this point.
		configMainBarcodeView();
		configureLock();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the shared DisCloseVO lock instance so the registered views are not kept after
		// the fragment is gone.
		LockManager.getInstance(DisCloseVO.class).release();
	}

	@Override
	public void onScanned(String result)
	{
		// The base handling runs first, even while an upload is pending; only the local save is
		// skipped.
		super.onScanned(result);
		if (!mCanScan)
		{
			return;
		}
		// Only a barcode that passes the CODE0004 check fills the waybill field. Any other scan
		// warns and leaves the form untouched.
		if (BarcodeManager.getInstance().validate(result, "CODE0004"))
		{
			ViewUtils.initEditText(mCarSignNumber, result);
			// The seal numbers are taken from whatever is currently typed in the form; only the
			// waybill comes from the scan.
			save();
		}
		else
		{
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
		}

	}

	@Override
	public void onPreUpload() {

	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO responseMsg, String desc)
	{
		super.onUploadFinished(netCode, responseMsg, desc);
		try
		{
			// If either check fails, the method warns and returns with the fields still filled, so
			// the user can retry. The finally block still re-enables scanning.
			if (!ValidateManager.commonValidateNetCodeResult(netCode))
			{
				mSoundUtils.warn();
				return;
			}

			if (ValidateManager.commonValidateResponse(desc) == null)
			{
				mSoundUtils.warn();
				return;
			}
			EntityOperateManager bizManger = BizFactory.createEntityOperateManager(DisCloseVO.class);
			// The record is stored locally only after a successful response, so failed uploads
			// never appear in the list or the count.
			bizManger.insertOpToFirst(discloseVO);
			if (bizManger.getListView() != null)
			{
				bizManger.getListView().notifyDataSetChanged();
			}
			clearText();
			lockReset();
			mRefreshCountListener.setOperateCount(bizManger.getTotalOpCount());
		}
		finally
		{
			// This runs in finally so that a failed response or an exception cannot leave scanning
			// disabled for good.
			mCanScan = true;
		}
	}

	@Override
	public void initViews(View view) {
		mBackGateSeal = (EditText) view.findViewById(R.id.back_gate_seal);
		CommonListener.createBackGateSealKeyLsn(mBackGateSeal);
		mMidGateSeal = (EditText) view.findViewById(R.id.mid_gate_seal);
		CommonListener.createMiddleGateSealKeyLsn(mMidGateSeal);
		mSealStatusChangeReason = (EditText) view.findViewById(R.id.change_reason);
		mCarSignNumber = (EditText) view.findViewById(R.id.car_sign_number);
		mCarSignNumber.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter triggers a save, and it is consumed even while a send
				// is pending. Key-down and other keys return false and pass on.
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					if (mCanScan) {
						save();
					}
					return true;
				}
				return false;
			}
		});
		initLineNoSpinnder(view);
		mSealStatusCheck = (CheckBox) view.findViewById(R.id.seal_status_check);
		mSealStatusCheck.setOnCheckedChangeListener(mLockListener);
	}

	private void initLineNoSpinnder(View view) {
		// 初始化铅封状态下拉框
		mSealStatusSpinnder = (Spinner) view.findViewById(R.id.seal_status);
		List codeLists = BasicDataFactory.createrBasicDataOperator(mContext)
				.queryVOListByField("type", "SEAL_STATUS", DataDictVO.class);
		// Fills the spinner with the dictionary entries whose type is SEAL_STATUS.
		YTOViewUtils.initSpinner(mContext, mSealStatusSpinnder, codeLists, "ST10", null);
	}

	private void configMainBarcodeView() {
		List<EditText> editTexts = new ArrayList<>();
		editTexts.add(mBackGateSeal);
		editTexts.add(mMidGateSeal);
		// Registers both seal fields for CODE0020 barcodes, the same type their validation uses
		// below.
		addBarcodeViewItem("CODE0020", editTexts);
	}

	@Override
	public int initContentView() {
		return R.layout.activity_disclose_input;
	}

	/**
	 * Checks run in the order back seal, mid seal, waybill. The first failure focuses and clears
	 * only that field, warns, and stops. Unlike the other two, the mid-seal check receives no
	 * "please input" message.
	 */
	protected boolean validate() {
		// 校验背柜铅封号
		if (!ValidateManager.validateVehicleeNoText(mBackGateSeal, "CODE0020", R.string.tips_plz_input_back_gate_seal, R.string.tips_back_gate_seal_illegal)) {
			mBackGateSeal.requestFocus();
			mBackGateSeal.setText("");
			mSoundUtils.warn();
			return false;
		}

		// 校验中柜铅封号
		if (!ValidateManager.validatemMidGateSealText(mMidGateSeal, "CODE0020", R.string.tips_mid_gate_seal_illegal)) {
			mMidGateSeal.requestFocus();
			mMidGateSeal.setText("");
			mSoundUtils.warn();
			return false;
		}
		// 校验运单号是否合法
		if (!ValidateManager.validateVehicleeNoText(mCarSignNumber, "CODE0004", R.string.tips_plz_input_car_sign_number, R.string.tips_car_sign_number_illegal)) {
			mCarSignNumber.requestFocus();
			mCarSignNumber.setText("");
			mSoundUtils.warn();
			return false;
		}
		return true;

	}

	private void save()
	{
		if (!validate()) {
			return;
		}

		DisCloseVO disclosevo = new DisCloseVO();
		// Upper-casing with Locale.ENGLISH keeps the result the same whatever the device locale
		// is.
		disclosevo.setBackGateSealNo(mBackGateSeal.getText().toString().toUpperCase(Locale.ENGLISH).trim());
		String midGateSeal = mMidGateSeal.getText().toString();
		// An empty mid-gate seal is left unset on the record rather than stored as an empty
		// string.
		if (!StringUtils.isEmpty(midGateSeal)) {
			disclosevo.setMidGateSealNo(midGateSeal.toUpperCase(Locale.ENGLISH).trim());
		}

		disclosevo.setSealBreakReason(mSealStatusChangeReason.getText().toString().trim());
		disclosevo.setSealStatus(getSealState());
		disclosevo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		disclosevo.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		disclosevo.setCreateUserName(UserManager.getInstance().getUserName());
		disclosevo.setCreateUserCode(UserManager.getInstance().getUserCode());
		disclosevo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		// These are fixed operation fields, identical for every record this page sends.
		disclosevo.setAuxOpCode("NEW");
		disclosevo.setPkgQty(1);
		disclosevo.setOpCode(169);
		disclosevo.setExpType("40");
		disclosevo.setWaybillNo(mCarSignNumber.getText().toString().toUpperCase(Locale.ENGLISH).trim());
		disclosevo.setOrgCode(UserManager.getInstance().getOrganizationCode());

		// A record the operation manager already contains is rejected with a warning before
		// anything is uploaded.
		if (BizFactory.createEntityOperateManager(DisCloseVO.class).contained(disclosevo))
		{
			mSoundUtils.warn();
			PromptUtils.getInstance().showPrompts(R.string.tips_data_already_exist);
			return;
		}

		sendDisClose(disclosevo);

	}

	private void sendDisClose(DisCloseVO disclosevo)
	{
		// Scanning is disabled before the upload starts. The success sound marks the send itself,
		// not the server's answer.
		mCanScan = false;
		this.discloseVO = disclosevo;
		BaseRequestMsgVO<DisCloseVO> request = new BaseRequestMsgVO<>();
		request.setOpRecord(disclosevo);
		request.setMty("0100");
		mSoundUtils.success();
		uploadData(request);
	}

	/**
	 * Returns the key of the selected dictionary entry, or "" when the spinner has no selection.
	 */
	private String getSealState()
	{
		DataDictVO dict = (DataDictVO) mSealStatusSpinnder.getSelectedItem();
		if (dict != null) {
			return dict.getKey();
		}
		return "";
	}

	private void clearText() {
		mBackGateSeal.setText("");
		mMidGateSeal.setText("");
		mSealStatusChangeReason.setText("");
		mCarSignNumber.setText("");
		// With the lock box checked, the status selection carries over to the next record.
		if (!mSealStatusCheck.isChecked()) {
			mSealStatusSpinnder.setSelection(0);
		}
	}

	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Passes the id of the toggled checkbox so the lock manager can update the views
			// paired with it.
			LockManager.getInstance(DisCloseVO.class).updateState(buttonView.getId());
		}
	};

	private void configureLock() {
		// The checkbox is paired with the spinner. The other three fields are registered on their
		// own.
		LockManager.getInstance(DisCloseVO.class).addLockItem(mSealStatusCheck, mSealStatusSpinnder);
		LockManager.getInstance(DisCloseVO.class).addLockItem(mMidGateSeal);
		LockManager.getInstance(DisCloseVO.class).addLockItem(mBackGateSeal);
		LockManager.getInstance(DisCloseVO.class).addLockItem(mSealStatusChangeReason);
	}

	private void lockReset() {
		LockManager.getInstance(DisCloseVO.class).reset();
	}

}
