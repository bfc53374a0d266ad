/*
 * Scans receipt-sign barcodes and uploads one record per scan, keeping accepted records at the top
 * of a local list. Enter on the back-bill field, or a scan, calls onScanned. onScanned rejects
 * scans while an upload is pending and checks the barcode against CODE0019, then sendData builds
 * the record and uploads it. onUploadFinished re-enables scanning and, only after both reply
 * checks pass, inserts the held record and refreshes the count and list. Unlike cancellation, no
 * employee, frequency or lock is involved.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.opRecord.ReceiptSignVO;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.view.YtoListView;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;

/**
 * 回单签收输入
 */
public class ReceiptSignInput extends CommonScanListFragment {
	private EditText mEtBackBillNum;
	private TextView mTvBackBillNum;
	private TextView mTvScanMan;
	private TextView mTvScanTime;
	private YtoListView mListView;
	private Button mBtnDelete;
	private Button mBtnClear;
	/**
	 * Record from the latest sendData, held until onUploadFinished inserts it after a good reply.
	 */
	private ReceiptSignVO mSignBillBackVO = null;

	/**
	 * False from sendData until onUploadFinished, so only one upload is pending at a time.
	 */
	private boolean mCanScan = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setMty("0180");
		initViewsByChild(mListView, mBtnDelete, mBtnClear);
		EntityOperateManager mOperateManager = BizFactory
				.createEntityOperateManager(ReceiptSignVO.class);
		if (null != mOperateManager) {
			// Rows show waybill number, creating user and create time; the count is set only when
			// a manager was returned.
			setListDataByBizManger(mOperateManager, "waybillNo",
					"createUserName", "createTime");
			mRefreshCountListener.setOperateCount(mOperateManager
					.getTotalOpCount());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the stored-record total on every resume.
		mRefreshCountListener.setOperateCount(BizFactory
				.createEntityOperateManager(ReceiptSignVO.class)
				.getTotalOpCount());
	}

	@Override
	public void onScanned(String barcode) {
		// A scan while an upload is pending only warns.
		if (!mCanScan) {
			mSoundUtils.warn();
			return;
		}

		if (TextUtils.isEmpty(barcode)) {
			PromptUtils.getInstance().showPrompts(
					R.string.tips_plz_input_waybill_no);
			mSoundUtils.warn();
			return;
		}
		// Only CODE0019 barcodes are accepted; the field is filled so createVO can read the number
		// back from it.
		if (BarcodeManager.getInstance().validate(barcode, "CODE0019")) {

			mEtBackBillNum.setText(barcode);
			sendData();
		} else {
			PromptUtils.getInstance().showPrompts(
					R.string.tips_waybill_no_illegal);
			// An invalid barcode clears the field and warns without uploading.
			mEtBackBillNum.setText("");
			mSoundUtils.warn();
		}

	}

	@Override
	public void initViews(View view) {
		mEtBackBillNum = (EditText) view.findViewById(R.id.back_bill_number_et);
		mBtnDelete = (Button) view.findViewById(R.id.delete);
		mBtnClear = (Button) view.findViewById(R.id.clear);
		mTvBackBillNum = (TextView) view.findViewById(R.id.text_1);
		mTvScanMan = (TextView) view.findViewById(R.id.text_2);
		mTvScanTime = (TextView) view.findViewById(R.id.text_3);
		mListView = (YtoListView) view.findViewById(R.id.list);

		mTvBackBillNum.setText(R.string.back_bill_number);
		mTvScanMan.setText(R.string.scan_person);
		mTvScanTime.setText(R.string.scan_time);

		mEtBackBillNum.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-up of Enter submits the field's barcode; other keys pass through for
				// normal editing.
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					onScanned(YTOViewUtils
							.getBarcodeFromEditText(mEtBackBillNum));
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onUploadFinished(int netCodeResult,
			BaseResponseMsgVO baseResponseMsgVO, String errInfo) {
		super.onUploadFinished(netCodeResult, baseResponseMsgVO, errInfo);
		// Scanning is re-enabled before the reply checks, so a failed upload still lets the user
		// retry.
		mCanScan = true;
		if (!ValidateManager.commonValidateNetCodeResult(netCodeResult)) {
			mSoundUtils.warn();
			return;
		}

		if (null == ValidateManager.commonValidateResponse(errInfo)) {
			mSoundUtils.warn();
			return;
		}
		// Reached only on a good reply; the record is placed first in the local list.
		BizFactory.createEntityOperateManager(ReceiptSignVO.class)
				.insertOpToFirst(mSignBillBackVO);
		mRefreshCountListener.setOperateCount(BizFactory
				.createEntityOperateManager(ReceiptSignVO.class)
				.getTotalOpCount());
		mListView.notifyDataSetChanged();
	}

	@Override
	public void onPreUpload() {

	}

	@Override
	protected void onDelete() {
		// A delete sent now would take the pending upload's reply; like a scan, it waits.
		if (!mCanScan) {
			mSoundUtils.warn();
			return;
		}
		// The reply to a list delete is not the reply to a sent record: nothing is inserted for it.
		mSignBillBackVO = null;
		super.onDelete();
	}

	private void sendData() {
		// Disables scanning before the upload so a second scan is rejected until the reply
		// arrives.
		mCanScan = false;
		mSignBillBackVO = null;
		mSignBillBackVO = createVO();
		BaseRequestMsgVO<ReceiptSignVO> mBaseRequestMsgVO = new BaseRequestMsgVO<ReceiptSignVO>();
		mBaseRequestMsgVO.setOpRecord(mSignBillBackVO);
		mBaseRequestMsgVO.setMty("0180");
		uploadData(mBaseRequestMsgVO);
	}

	private ReceiptSignVO createVO() {
		// Fills the record from the logged-in user, the device IMEI, the current time to the
		// millisecond and the trimmed back-bill field, with op code 750 and fixed codes.
		ReceiptSignVO vo = new ReceiptSignVO();
		UserManager mUserManager = UserManager.getInstance();
		vo.setAuxOpCode("NEW");
		vo.setCreateOrgCode(mUserManager.getOrganizationCode());
		vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		vo.setCreateTime(DateUtils
				.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		vo.setCreateUserCode(mUserManager.getUserCode());
		vo.setCreateUserName(mUserManager.getUserName());

		vo.setDeviceType("PDA");
		vo.setExpType("10");
		vo.setOpCode(750);
		vo.setOrgCode(mUserManager.getOrganizationCode());
		vo.setPkgQty(1);
		vo.setRemark("10010007");
		vo.setRouteCode(0);
		vo.setWaybillNo(mEtBackBillNum.getText().toString().trim());

		return vo;
	}

	@Override
	public int initContentView() {
		return R.layout.activity_sign_bill_back_input;
	}
}
