/*
 * Scan screen for car-to-air and air-to-car switching. A barcode entered with the edit field's
 * Enter key is normalised and checked against two barcode kinds. It is then turned into a
 * CarAirSwitchVO and uploaded. onPreUpload and onUploadFinished bracket each upload through
 * mCanScan, so scans that arrive while a request is pending are dropped. On response code "000"
 * the record is added to the front of the shared EntityOperateManager and the count listener is
 * updated; other responses go to handleErrMsg, which behaves differently depending on mIsFirst.
 */
package cn.net.talnelin.infield.ui.online;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.opRecord.CarAirSwitchVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.Locale;

/**
 * @<车转空 / 空转车 扫描上传>
 */
public class CarAirSwitchInput extends BaseInputFragment {
	private static final String TAG = CarAirSwitchInput.class.getSimpleName();
	
	private EditText mBarcodeEdit;
	private RadioButton mCarToAirRb;// 车转空
	private RadioButton mAirToCarRb;// 空转车
	/**
	 * Holds the record currently being uploaded, so that the response handlers and the resend
	 * dialog act on the same object.
	 */
	private CarAirSwitchVO mCommunicationVO; // 当前上传的操作记录
	/**
	 * Created in onActivityCreated; onUploadFinished and handleErrMsg insert uploaded records into
	 * it, and its total count feeds the count listener.
	 */
	protected EntityOperateManager<CarAirSwitchVO> mManager;
	
	/**
	 * Cleared by onPreUpload and set again by onUploadFinished; while false, onScanned returns
	 * before touching the field.
	 */
	private boolean mCanScan = true;
	
	/**
	 * Whether the upload in progress is the first transfer; handleErrMsg acts on server feedback
	 * codes only when this is true.
	 */
	private boolean mIsFirst = true;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mManager = BizFactory.createEntityOperateManager(CarAirSwitchVO.class);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the LockManager instance keyed by CarAirSwitchVO when the fragment is
		// destroyed.
		LockManager.getInstance(CarAirSwitchVO.class).release();
	}

	@Override
	public void initViews(View contentView) {
		mBarcodeEdit = (EditText) contentView.findViewById(R.id.barcode_edit);
		mCarToAirRb = (RadioButton) contentView.findViewById(R.id.rb_car_to_air);
		mAirToCarRb = (RadioButton) contentView.findViewById(R.id.rb_air_to_car);

		setLietener();
	}

	@Override
	public int initContentView() {
		return R.layout.activity_car_air_switch_input;
	}


	protected void setLietener() {
		this.mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the key-up of Enter and consumes it; other keys return false so the
				// EditText handles them normally.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					String entityCode = YTOViewUtils.getBarcodeFromEditText(CarAirSwitchInput.this.mBarcodeEdit);
					
					// 去掉"R02T"前缀
					if (entityCode != null && entityCode.startsWith("R02T")) {
						// For example, "R02T12345678" becomes "12345678" before onScanned sees it.
						entityCode = entityCode.substring(4);
					}
					CarAirSwitchInput.this.onScanned(entityCode);
		            return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onScanned(String code) {
		super.onScanned(code);
		TraceHelper.start(TAG, "onScanned");
		// Upper-casing with a fixed locale keeps the result independent of the device language.
		code = code.toUpperCase(Locale.ENGLISH);
		// Scans are dropped while an upload is pending.
		if (!mCanScan) {
			return;
		}
		// Shows the normalised code in the field; an invalid code is cleared again below.
		ViewUtils.initEditText(mBarcodeEdit, code);
		if (StringUtils.isEmpty(code)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
			mSoundUtils.warn();
		} else if (valideEntityCode(code)) {
			onEntityCodeScan(code);
		} else {
			PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
			mSoundUtils.warn();
			ViewUtils.initEditText(mBarcodeEdit, "");
		}
		TraceHelper.end(TAG, "onScanned");
	}

	/**
	 * @< 验证条码是否合法>
	 * @param entityCode
	 */
	private boolean valideEntityCode(String entityCode) {
		// Returns true as soon as either barcode kind accepts the code, and false when neither
		// does.
		BarcodeManager manager = BarcodeManager.getInstance();
		String[] kind = new String[] {"CODE0001","CODE0002"};
		int len = kind.length;
		for (int i = 0; i < len; i++) {
			if (manager.validate(entityCode, kind[i])) {
				return true;
			}
		}
		return false;
	}


	protected void onEntityCodeScan(String entityCode) {
		String waybillNo = null;
		// When BarcodeManager reports a return-back waybill, the first four characters are dropped
		// to get the waybill number; otherwise the code is used as is.
		boolean is = BarcodeManager.getInstance().isReturnBackWaybill(entityCode);
		if (is == true) {
			waybillNo = entityCode.substring(4);// 去掉前4位
		} else {
			waybillNo = entityCode;
		}

		// The success sound plays as soon as the code is accepted, before the server has replied.
		mSoundUtils.success();

		mCommunicationVO = createAddEntityOpRecord(waybillNo);
		upload(mCommunicationVO, true);
	}

	protected CarAirSwitchVO createAddEntityOpRecord(String barCode) {
		CarAirSwitchVO bean = new CarAirSwitchVO();
		// Transit type is "1" for car-to-air and "0" for air-to-car, and handonType takes the
		// checked button's label; if neither button is checked, these fields and the op code stay
		// unset.
		if (mCarToAirRb.isChecked()) {// 车转空
			bean.setOpCode(CarAirSwitchVO.OP_CODE_CAR_TO_AIR);
			bean.setTransitType("1");
			bean.setHandonType(mCarToAirRb.getText().toString());
		} else if (mAirToCarRb.isChecked()) {// 空转车
			bean.setOpCode(CarAirSwitchVO.OP_CODE_AIR_TO_CAR);
			bean.setTransitType("0");
			bean.setHandonType(mAirToCarRb.getText().toString());
		}

		// The remaining fields come from constants, the logged-in user and organisation, the
		// current time with milliseconds, and the device IMEI.
		bean.setAuxOpCode("NEW");
		bean.setExpType("10");
		bean.setWaybillNo(barCode);
		bean.setOrgCode(UserManager.getInstance().getOrganizationCode());
		bean.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		bean.setCreateUserCode(UserManager.getInstance().getUserCode());
		bean.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		bean.setCreateUserName(UserManager.getInstance().getUserName());
		bean.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		bean.setDeviceType("PDA");

		return bean;
	}

	protected void upload(CarAirSwitchVO vo, boolean isFirstUpload) {
		this.mIsFirst = isFirstUpload;
		BaseRequestMsgVO<CarAirSwitchVO> request = new BaseRequestMsgVO<CarAirSwitchVO>();
		request.setOpRecord(vo);
		request.setMty(getMtyType());
		// A first transfer is sent as "1" and a user-confirmed resend as "2".
		request.setIsFirstTransfer(isFirstUpload ? "1" : "2");

		uploadData(request);
	}

	
	@Override
	public void onPreUpload() {
		// Blocks further scans until onUploadFinished runs.
		mCanScan = false;
	}

	protected void onPostInsertEntity() {
		viewReset();
	}

	private void viewReset() {
		ViewUtils.initEditText(mBarcodeEdit, "");
	}

	@Override
	public void onUploadFinished(int resultCode, BaseResponseMsgVO baseResponseMsg, String data) {
		// Scanning is re-enabled on every outcome, including a network failure.
		mCanScan = true;
		// A network-level failure only closes the progress dialog and warns; the record is not
		// inserted into the manager.
		if (!ValidateManager.commonValidateNetCodeResult(resultCode)) {
			PromptUtils.closeProgressDialog();
			mSoundUtils.warn();
		} else {
			if (baseResponseMsg == null) {
				PromptUtils.closeProgressDialog();
				PromptUtils.getInstance().showPrompts(R.string.tips_exception);
				mSoundUtils.warn();
			} else {
				LogUtils.d(TAG, "baseResponseMsg=" + baseResponseMsg);
				// "000" marks success: the record goes to the top of the manager's list, the list
				// view and operate count are refreshed, and the field is cleared.
				if ("000".equals(baseResponseMsg.getRespcode())) {
					mManager.insertOpToFirst(mCommunicationVO);
					if (mManager.getListView() != null) {
						mManager.getListView().notifyDataSetChanged();
					}
					mRefreshCountListener.setOperateCount(mManager.getTotalOpCount());
					onPostInsertEntity();
				} else {
					handleErrMsg(baseResponseMsg);
				}
			}
		}
	}


	protected void handleErrMsg(BaseResponseMsgVO baseResponseMsg) {
		// 提示后台返回的错误信息
		if (mIsFirst) {
			// Only a first transfer honours the feedback code. An empty value or "ALERT" shows the
			// message, "LABEL" inserts the record and clears the field, and "COMFIRM" asks whether
			// to resend; any other value does nothing.
			String feedback = baseResponseMsg.getFeedback();
			if (StringUtils.isEmpty(feedback) || "ALERT".equals(feedback)) {
				PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
				mSoundUtils.warn();
			} else if ("LABEL".equals(feedback)) {
				mManager.insertOpToFirst(mCommunicationVO);
				onPostInsertEntity();
			} else if ("COMFIRM".equals(feedback)) {
				mSoundUtils.warn();
				String msg = getString(R.string.whether_upload_again);
				msg = baseResponseMsg.getResMessage() + "," + msg;
				PromptUtils.showAlertDialog(mContext, msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Resends the same record with isFirstUpload false, so a second failure
						// falls through to the plain message branch.
						upload(mCommunicationVO, false);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		} else {
			// A failed resend only shows the server message and warns.
			PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
			mSoundUtils.warn();
		}
	}

	public void buttonOnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// Only the back button is handled; it finishes the host activity.
			mContext.finish();
			break;
		}
	}

	/**
	 * Message type put on every upload request; subclasses may override it.
	 */
	protected String getMtyType() {
		return "0160";
	}
}
