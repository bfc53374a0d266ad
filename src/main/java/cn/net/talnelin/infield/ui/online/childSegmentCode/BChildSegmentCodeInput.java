/*
 * Scans a waybill, uploads it to get its match code and address fields, prints a label on a
 * Bluetooth printer and uploads the record again with a print time. onScanned and onEntityCodeScan
 * build the shared mCommunicationVO and upload it, and onUploadFinished sends the reply to
 * handleSuccessMsg or handleErrMsg. A good first reply copies the server's fields into
 * mCommunicationVO and calls startPrint. Its background thread connects the printer and posts
 * messages to printerHandler on the main thread, which prints, stores the record and calls
 * uploadPrintTime for the second upload. mCanScan blocks scans and buttons from onPreUpload until
 * an upload finishes, and printObyect "1" marks the second upload so its reply does not print
 * again.
 */
package cn.net.talnelin.infield.ui.online.childSegmentCode;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOB;
import cn.net.talnelin.infield.printer.OrderPrint;
import cn.net.talnelin.infield.printer.QRPrinter;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.BChildSegmentCodeResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.Locale;

/**
 * 
 * 说 明：B段码
 * 
 */
public class BChildSegmentCodeInput extends BaseInputFragment {

	private static final String TAG = BChildSegmentCodeInput.class.getSimpleName();
	private EditText mBarcodeEdit;
	private TextView mSenderProCityDisTv;
	private TextView mSenderAddressTv;
	private TextView mReceiptProCityDisTv;
	private TextView mReceiptAddressTv;
	private TextView mThreeDuanCodeTv;
	private CheckBox mClearCheckBox;
	/**
	 * Local record store: records go to the front through insertOpToFirst, and its total feeds the
	 * operation count.
	 */
	protected EntityOperateManager<ChildSegmentCodeVOB> mManager;
	/**
	 * Record for the current scan, shared by upload, reply handling, printing and isCanPrint; a
	 * new one is built on each valid scan and reused for the print-time upload.
	 */
	private ChildSegmentCodeVOB mCommunicationVO;
	/**
	 * False from onPreUpload until onUploadFinished; while false, scans, the print and back
	 * buttons and the back key do nothing.
	 */
	private boolean mCanScan = true;
	/**
	 * Whether the latest upload was a first transfer; handleErrMsg reads it to choose between
	 * feedback handling and a plain prompt.
	 */
	private boolean mIsFirst = true;
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Created in startPrint only when the stored device name is "QR"; while null, a print attempt
	 * ends in CONNECT_ERROR.
	 */
	private QRPrinter iPrinter;
	/**
	 * Codes for messages the print thread posts to printerHandler.
	 */
	private static final int CONNECT_START = 1;
	private static final int CONNECT_FINISH = 2;
	private static final int PRINT_START = 3;
	private static final int PRINT_DONE = 4;
	private static final int TOAST = 5;
	private static final int CONNECT_ERROR = 6;
	private static final int PLS_BULETOOTH_PAIR = 7;
	/**
	 * The platform action broadcast when a Bluetooth link drops; dynamicReceiver disconnects the
	 * printer on it.
	 */
	private static final String DISCONNECTED = "android.bluetooth.device.action.ACL_DISCONNECTED";

	/**
	 * The receiver registered here is unregistered in onDestroy; the calls must stay paired,
	 * because unregistering a receiver that was never registered throws.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mManager = BizFactory.createEntityOperateManager(ChildSegmentCodeVOB.class);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DISCONNECTED);
		mContext.registerReceiver(dynamicReceiver, filter);
	}

	/**
	 * Releases the LockManager instance for ChildSegmentCodeVOB, removes the receiver and drops
	 * any printer link.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LockManager.getInstance(ChildSegmentCodeVOB.class).release();
		mContext.unregisterReceiver(dynamicReceiver);
		if (iPrinter != null) {
			iPrinter.disconnect();
		}
	}

	@Override
	public int initContentView() {
		return R.layout.activity_child_section_code_input;
	}

	@Override
	public void initViews(View contentView) {
		mBarcodeEdit = (EditText) contentView.findViewById(R.id.barcode_edit);
		mSenderProCityDisTv = (TextView) contentView.findViewById(R.id.tv_input_sender_pro_city_dis);
		mSenderAddressTv = (TextView) contentView.findViewById(R.id.tv_input_sender_address);
		mReceiptProCityDisTv = (TextView) contentView.findViewById(R.id.tv_input_receipt_pro_city_dis);
		mReceiptAddressTv = (TextView) contentView.findViewById(R.id.tv_input_receipt_address);
		mThreeDuanCodeTv = (TextView) contentView.findViewById(R.id.tv_input_three_duan_code);
		mClearCheckBox = (CheckBox) contentView.findViewById(R.id.clear_checkbox);
		// When the box is checked, the form is cleared after the print-time upload succeeds.
		mClearCheckBox.setVisibility(View.VISIBLE);
		setLietener();
	}

	/**
	 * Treats release of the Enter key in the barcode box as a scan; a code starting with "R02T"
	 * loses those four characters first, so "R02TABC1" becomes "ABC1". Returning true consumes the
	 * key.
	 */
	protected void setLietener() {
		mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					String originCode = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);
					if (originCode != null && originCode.startsWith("R02T")) {
						originCode = originCode.substring(4);
					}
					onScanned(originCode);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onScanned(String originCode) {
		super.onScanned(originCode);
		TraceHelper.start(TAG, "onScanned");
		// Locale.ENGLISH keeps the uppercase mapping the same on every device locale.
		String waybillCode = originCode.toUpperCase(Locale.ENGLISH);
		if (!mCanScan) {
			return;
		}
		// The form is cleared and then refilled with the uppercased code, so an invalid code is
		// shown briefly and then cleared below.
		viewReset();
		ViewUtils.initEditText(mBarcodeEdit, waybillCode);
		if (StringUtils.isEmpty(waybillCode)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
			mSoundUtils.warn();
		} else {
			if (valideEntityCode(waybillCode)) {
				onEntityCodeScan(waybillCode);
			} else {
				PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
				mSoundUtils.warn();
				ViewUtils.initEditText(mBarcodeEdit, "");
			}
		}
		TraceHelper.end(TAG, "onScanned");
	}

	/**
	 * Accepts the code if BarcodeManager validates it against either check type, tried in order;
	 * stops at the first match and returns false if neither matches.
	 */
	private boolean valideEntityCode(String waybillCode) {
		boolean valide = false;
		BarcodeManager barcodeManager = BarcodeManager.getInstance();
		String[] checkTypes = { "CODE0001", "CODE0002" };
		for (String checkType : checkTypes) {
			valide = barcodeManager.validate(waybillCode, checkType);
			if (valide) {
				break;
			}
		}
		return valide;
	}

	protected void onEntityCodeScan(String code) {
		String waybillCode = code;
		// Return-back waybills drop their first four characters in the record. The edit box still
		// holds the full scanned code, and uploadPrintTime reuses the record's waybill number.
		if (BarcodeManager.getInstance().isReturnBackWaybill(code)) {
			waybillCode = code.substring(4);
		}
		// The sound plays before the upload, so it signals a valid scan, not a successful upload.
		mSoundUtils.success();
		mCommunicationVO = createAddEntityOpRecord(waybillCode, false);
		upload(mCommunicationVO, true);
	}

	/**
	 * With isCommunication false, starts a fresh record filled with the user's and device's
	 * fields. With true, it keeps the current record and the server fields already copied into it,
	 * and only stamps the time and print flag, so mCommunicationVO must already exist. Both paths
	 * set the waybill number.
	 */
	protected ChildSegmentCodeVOB createAddEntityOpRecord(String waybillCode, boolean isCommunication) {
		if (isCommunication) {
			resetCommunicationVO();
		} else {
			mCommunicationVO = new ChildSegmentCodeVOB();
			mCommunicationVO.setExpType("10");
			mCommunicationVO.setOrgCode(UserManager.getInstance().getOrganizationCode());
			mCommunicationVO.setCreateUserCode(UserManager.getInstance().getUserCode());
			mCommunicationVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
			mCommunicationVO.setCreateUserName(UserManager.getInstance().getUserName());
			mCommunicationVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
			mCommunicationVO.setDeviceType("PDA");
		}
		mCommunicationVO.setWaybillNo(waybillCode);
		return mCommunicationVO;
	}

	/**
	 * Stamps the create time to the millisecond and sets printObyect to "1", which both reply
	 * handlers treat as the post-print upload.
	 */
	private void resetCommunicationVO() {
		mCommunicationVO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		mCommunicationVO.setPrintObyect("1");
	}

	/**
	 * isFirst sends "1" or else "2" as the first-transfer flag, and is kept in mIsFirst for
	 * handleErrMsg.
	 */
	protected void upload(ChildSegmentCodeVOB vob, boolean isFirst) {
		mIsFirst = isFirst;
		BaseRequestMsgVO<ChildSegmentCodeVOB> requestVo = new BaseRequestMsgVO<ChildSegmentCodeVOB>();
		requestVo.setOpRecord(vob);
		requestVo.setMty(getMtyType());
		requestVo.setIsFirstTransfer(isFirst ? "1" : "2");
		uploadData(requestVo);
	}

	@Override
	public void onPreUpload() {
		mCanScan = false;
	}

	/**
	 * Runs once the record is stored locally, after printing or on a LABEL reply, to send the
	 * print-time upload.
	 */
	protected void onPostInsertEntity() {
		uploadPrintTime();
	}

	/**
	 * Resends the current record as a first transfer under its own waybill number, now carrying
	 * printObyect "1".
	 */
	private void uploadPrintTime() {
		createAddEntityOpRecord(mCommunicationVO.getWaybillNo(), true);
		upload(mCommunicationVO, true);
	}

	protected String getMtyType() {
		return "0366";
	}

	private void viewReset() {
		ViewUtils.initEditText(mBarcodeEdit, "");
		mSenderProCityDisTv.setText("");
		mSenderAddressTv.setText("");
		mReceiptProCityDisTv.setText("");
		mReceiptAddressTv.setText("");
		mThreeDuanCodeTv.setText("");
	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO baseResponseMsg, String response) {
		// Reopened first, so every outcome, including a network failure, allows the next scan.
		mCanScan = true;
		if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
			PromptUtils.closeProgressDialog();
			mSoundUtils.warn();
			return;
		}
		if (baseResponseMsg == null) {
			PromptUtils.closeProgressDialog();
			PromptUtils.getInstance().showPrompts(R.string.tips_exception);
			mSoundUtils.warn();
			return;
		}
		LogUtils.d(TAG, "baseResponseMsg=" + baseResponseMsg);
		String respcode = baseResponseMsg.getRespcode();
		// Only "000" counts as success; the raw JSON goes on so the full server record can be
		// parsed.
		if ("000".equals(respcode)) {
			handleSuccessMsg(response);
		} else {
			handleErrMsg(baseResponseMsg);
		}
	}

	/**
	 * A reply to the print-time upload only clears the form when the check box is set. A first
	 * reply is parsed from JSON, and each address line joins province, city, county and town
	 * names. An empty match code shows a failure prompt and does not print. Otherwise the server
	 * fields are copied into mCommunicationVO so the label and the stored record carry them.
	 */
	private void handleSuccessMsg(String response) {
		if ("1".equals(mCommunicationVO.getPrintObyect())) {
			if (mClearCheckBox.isChecked()) {
				viewReset();
			}
			return;
		}
		BChildSegmentCodeResponseMsgVO serverOp = JsonUtils.fromJson(response,
				BChildSegmentCodeResponseMsgVO.class);
		ChildSegmentCodeVOB opRecord = serverOp.getOpRecord();
		if (opRecord != null) {
			StringBuffer senderBuffer = new StringBuffer();
			senderBuffer.append(opRecord.getSenderProvName());
			senderBuffer.append(opRecord.getSenderCityName());
			senderBuffer.append(opRecord.getSenderCountyName());
			senderBuffer.append(opRecord.getSenderTownName());
			mSenderProCityDisTv.setText(senderBuffer);
			mSenderAddressTv.setText(opRecord.getSenderAddres());
			StringBuffer receiptBuffer = new StringBuffer();
			receiptBuffer.append(opRecord.getRecipientProvName());
			receiptBuffer.append(opRecord.getRecipientCityName());
			receiptBuffer.append(opRecord.getRecipientCountyName());
			receiptBuffer.append(opRecord.getRecipientTownName());
			mReceiptProCityDisTv.setText(receiptBuffer);
			mReceiptAddressTv.setText(opRecord.getRecipientAddres());
			mThreeDuanCodeTv.setText(opRecord.getMatchCode());
			if (StringUtils.isEmpty(opRecord.getMatchCode())) {
				PromptUtils.getInstance().showPrompts(R.string.three_duan_code_get_failed);
				mSoundUtils.warn();
			} else {
				mCommunicationVO.setMatchCode(opRecord.getMatchCode());
				mCommunicationVO.setSenderProvName(opRecord.getSenderProvName());
				mCommunicationVO.setSenderCityName(opRecord.getSenderCityName());
				mCommunicationVO.setSenderCountyName(opRecord.getSenderCountyName());
				mCommunicationVO.setSenderAddres(opRecord.getSenderAddres());
				mCommunicationVO.setSenderName(opRecord.getSenderName());
				mCommunicationVO.setSenderTownName(opRecord.getSenderTownName());
				mCommunicationVO.setRecipientProvName(opRecord.getRecipientProvName());
				mCommunicationVO.setRecipientCityName(opRecord.getRecipientCityName());
				mCommunicationVO.setRecipientCountyName(opRecord.getRecipientCountyName());
				mCommunicationVO.setRecipientAddres(opRecord.getRecipientAddres());
				mCommunicationVO.setRecipientName(opRecord.getRecipientName());
				mCommunicationVO.setRecipientTownName(opRecord.getRecipientTownName());
				mCommunicationVO.setDistributeCenterCode(opRecord.getDistributeCenterCode());
				mCommunicationVO.setDistributeCenterName(opRecord.getDistributeCenterName());
				mCommunicationVO.setBranchOrgCode(opRecord.getBranchOrgCode());
				mCommunicationVO.setBranchOrgName(opRecord.getBranchOrgName());
				// The view argument is null here; startPrint does not use it.
				startPrint(null);
			}
		} else {
			PromptUtils.getInstance().showPrompts(R.string.three_duan_code_get_failed);
			mSoundUtils.warn();
		}
	}

	/**
	 * Only a first-transfer reply reads feedback: empty or ALERT shows the server message; LABEL
	 * stores the record and sends the print-time upload unless printObyect is already "1"; COMFIRM
	 * asks the user. Any other feedback does nothing. Replies to a non-first upload always just
	 * show the message.
	 */
	protected void handleErrMsg(BaseResponseMsgVO baseResponseMsg) {
		if (mIsFirst) {
			String feedback = baseResponseMsg.getFeedback();
			if (StringUtils.isEmpty(feedback) || "ALERT".equals(feedback)) {
				PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
				mSoundUtils.warn();
			} else {
				if ("LABEL".equals(feedback)) {
					if ("1".equals(mCommunicationVO.getPrintObyect())) {
						return;
					}
					// Stored without printing; this path goes straight to the print-time upload.
					mManager.insertOpToFirst(mCommunicationVO);
					onPostInsertEntity();
				} else if ("COMFIRM".equals(feedback)) {
					mSoundUtils.warn();
					String mgs = getString(R.string.whether_upload_again);
					StringBuffer messageBuffer = new StringBuffer();
					messageBuffer.append(baseResponseMsg.getResMessage());
					messageBuffer.append(",");
					messageBuffer.append(mgs);
					PromptUtils.showAlertDialog(mContext, messageBuffer.toString(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Resending with isFirst false turns a second error into a
									// plain prompt, so the user is not asked again for that
									// resend.
									upload(mCommunicationVO, false);
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
				}
			}
		} else {
			PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
			mSoundUtils.warn();
		}
	}

	/**
	 * Reached through the activity's buttonOnClick; ignored while an upload is pending. Print runs
	 * the same path as a successful reply once isCanPrint passes, so the record is stored and the
	 * print-time upload sent again.
	 */
	public void buttonOnClick(View view) {
		if (mCanScan) {
			switch (view.getId()) {
				case R.id.print:
					if (isCanPrint()) {
						startPrint(view);
					}
					break;
				case R.id.back:
					mContext.finish();
					break;
			}
		}
	}

	public void onBackPressed() {
		// The back key is swallowed while an upload is pending.
		if (mCanScan) {
			mContext.onBackPressed();
		}
	}

	/**
	 * Connects on a new thread so the Bluetooth calls and the sleep stay off the main thread; each
	 * outcome is posted to printerHandler. An empty stored printer address means no paired
	 * printer. An existing printer is reused and only connected if it is not already.
	 */
	public void startPrint(View view) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				printerHandler.sendEmptyMessage(CONNECT_START);
				if (!mBluetoothAdapter.isEnabled()) {
					// enable() turns Bluetooth on asynchronously; the connection is tried straight
					// after without waiting for it.
					mBluetoothAdapter.enable();
				}
				String paramMessageUUuid = ParamterSetManager.getInstance().getBlueToothPrintAddress();
				if (StringUtils.isEmpty(paramMessageUUuid)) {
					printerHandler.sendEmptyMessage(PLS_BULETOOTH_PAIR);
				} else {
					String deviceName = SharedPreferenceUtils.getInstance(mContext).getString(
							"deviceName", "");
					if ("QR".equals(deviceName)) {
						if (iPrinter == null) {
							iPrinter = new QRPrinter();
						}
					}
					if (iPrinter != null) {
						if (!iPrinter.isConnected()) {
							LogUtils.d(TAG, "start connect");
							iPrinter.connect(paramMessageUUuid);
							try {
								// Gives the link a second before isConnected is checked again; an
								// interrupt only ends the wait early.
								Thread.sleep(1000);
							} catch (InterruptedException e) {

							}
						}
						if (!iPrinter.isConnected()) {
							printerHandler.sendEmptyMessage(CONNECT_ERROR);
							return;
						}
						printerHandler.sendEmptyMessage(CONNECT_FINISH);
					} else {
						printerHandler.sendEmptyMessage(CONNECT_ERROR);
					}
				}
			}
		}).start();
	}

	/**
	 * Printing from the button requires both views to be non-empty and to equal the current
	 * record's waybill number (a return-back code without its first four characters) and match code.
	 */
	private boolean isCanPrint() {
		String originCode = mBarcodeEdit.getText().toString();
		String matchCode = mThreeDuanCodeTv.getText().toString();
		// Checks run in order: empty waybill, empty match code, waybill mismatch, match code
		// mismatch. Only the first failure is toasted.
		boolean canPrint = false;
		if (StringUtils.isEmpty(originCode)) {
			Toast.makeText(mContext, R.string.tips_plz_input_waybill_no, Toast.LENGTH_LONG).show();
			mSoundUtils.warn();
		} else if (StringUtils.isEmpty(matchCode)) {
			Toast.makeText(mContext, R.string.tips_child_section_code_empty, Toast.LENGTH_LONG).show();
			mSoundUtils.warn();
		} else if (!mCommunicationVO.getWaybillNo().equals(BarcodeManager.getInstance()
				.isReturnBackWaybill(originCode) ? originCode.substring(4) : originCode)) {
			Toast.makeText(mContext, R.string.tips_waybill_no_exception, Toast.LENGTH_LONG).show();
			mSoundUtils.warn();
		} else if (!matchCode.equals(mCommunicationVO.getMatchCode())) {
			Toast.makeText(mContext, R.string.tips_child_section_code_exception, Toast.LENGTH_LONG)
					.show();
			mSoundUtils.warn();
		} else {
			canPrint = true;
		}
		return canPrint;
	}

	/**
	 * Runs on the main looper so the dialog, toasts, printing and list update happen on the UI
	 * thread. CONNECT_START shows the progress dialog at alpha 0. CONNECT_FINISH prints the label,
	 * restores alpha and closes the dialog, stores the record at the front of the list, refreshes
	 * the list and count, and sends the print-time upload. The error codes go through toast.
	 */
	protected Handler printerHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CONNECT_START:
					PromptUtils.showProgressDialog(mContext, R.string.get_bt_print,
							60000L);
					PromptUtils.setProgressAlpha(0.0F);
					break;
				case CONNECT_FINISH:
					LogUtils.d(TAG, "start print");
					if (iPrinter != null) {
						OrderPrint.printLable(iPrinter, mCommunicationVO);
						PromptUtils.setProgressAlpha(1.0F);
						PromptUtils.closeProgressDialog();
						LogUtils.d(TAG, "end print");
						// Stored only after printing, so a reprint from the button stores the
						// record again.
						mManager.insertOpToFirst(mCommunicationVO);
						if (mManager.getListView() != null) {
							mManager.getListView().notifyDataSetChanged();
						}
						mRefreshCountListener.setOperateCount(mManager.getTotalOpCount());
						onPostInsertEntity();
					} else {
						toast("无法找到打印机");
					}
					break;
				case TOAST:
					String mesg = (String) msg.obj;
					toast(mesg);
					break;
				case CONNECT_ERROR:
					toast("无法找到打印机");
					break;
				case PLS_BULETOOTH_PAIR:
					toast("请先配对打印机");
					break;
			}
		}
	};

	/**
	 * Shared by every error message: restores alpha, closes the dialog, shows the text and
	 * disconnects the printer, so the next print reconnects.
	 */
	private void toast(String mesg) {
		PromptUtils.setProgressAlpha(1.0F);
		PromptUtils.closeProgressDialog();
		Toast.makeText(mContext, mesg, Toast.LENGTH_LONG).show();
		if (iPrinter != null) {
			iPrinter.disconnect();
		}
	}

	/**
	 * The filter has no device check, so any Bluetooth link that drops disconnects the printer.
	 */
	private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DISCONNECTED)) {
				if (iPrinter != null) {
					iPrinter.disconnect();
				}
			}
		}
	};
}
