/*
 * Records a single waybill arrival. A scanned or typed barcode is checked, a ReceiveScanVO is
 * built from the form and the logged-in user, and it is uploaded under Mty "0220". The mCanScan
 * flag blocks further scans until onUploadFinished runs. The record is added to the shared
 * ReceiveScanVO list only after both the network result and the response pass validation; after
 * that the lock is reset and the form is cleared. The weight field is filled from the electronic
 * scale only while the fragment is resumed.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.ReceiveScanVO;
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
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ReceiveScanInput
 * @Description 收件到达（运单单独到达时所扫描操作） Input View
 */
public class ReceiveScanInput extends BaseInputFragment {
	/**
	 * Set false in sendData and back to true at the start of onUploadFinished, whatever the upload
	 * result.
	 */
	private boolean mCanScan = true;
	private EditText mDesOrgEt;     // 目的网点
	private EditText mWeightEt;     // 重量
	private EditText mmWaybillNoEt; // 运单条形码

	/**
	 * Holds the record from sendData so that onUploadFinished inserts that same object once the
	 * server accepts it.
	 */
	private ReceiveScanVO mReceiveVO;
	/**
	 * The org key listener holds this exact instance, so replacing it must be followed by
	 * initDesOrgAction.
	 */
	private OrgVO mDesOrgVO = new OrgVO();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListener();
		// 统计当前账号已操作的数量
		mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(ReceiveScanVO.class).getTotalOpCount());

		/***************************** 条码配置监听 *****************************/
		configMainBarcodeView();
	}

	@Override
	public void initViews(View v) {
		mDesOrgEt = (EditText) v.findViewById(R.id.des_org_edit);
		mWeightEt = (EditText) v.findViewById(R.id.weight_edit);
		mmWaybillNoEt = (EditText) v.findViewById(R.id.waybill_no_edit);
	}

	private void setListener() {
		initDesOrgAction();
		// 输入编号后回车事件
		mmWaybillNoEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					String code = YTOViewUtils.getBarcodeFromEditText(mmWaybillNoEt);
					// Typed input drops a leading "R02T", so "R02T123" becomes "123" before it
					// reaches onScanned, which checks it again.
					if (code != null && code.startsWith("R02T")) {
						code = code.substring(4);
					}
					onScanned(code);
					return true;
				}
				return false;
			}
		});
	}

	void initDesOrgAction() {
		mDesOrgEt.setOnKeyListener(CommonListener.createOrgKeyLsn(mDesOrgVO));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts from weight "0" until the scale reports a value.
		mWeightEt.setText("0");
		// 设置监听电子秤，并获取重量
		ElectronicScaleManager.getInstance().addListener(mEScaleListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the listener here stops scale readings from writing into a paused screen.
		ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The lock is released only when the fragment is destroyed; after each successful upload
		// it is only reset.
		LockManager.getInstance(ReceiveScanVO.class).release();
	}

	public void buttonOnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			mContext.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public int initContentView() {
		return R.layout.activity_receive_scan_input;
	}

	@Override
	public void onScanned(String code) {
		/**
		 * 当前控制是采用的网络上传，当数据还未给服务器上传成功时，不
		 * 允许下次扫描，即使用mCanScan进行控制。该值将在
		 * {@link #onUploadFinished(int, BaseResponseMsgVO, String)}中解除控制
		 */
		if (!mCanScan) {
			// A scan while an upload is pending is dropped silently, with no sound and no change
			// to the field.
			return;
		}

		/****************************** 扫描设置数据 ******************************/
		if (!validate()) {
			// Form errors are checked before the barcode, so a bad weight or org rejects even a
			// valid code.
			mSoundUtils.warn();
			return;
		}

		/********************************* 条码验证 *******************************/
		if (BarcodeManager.getInstance().validate(code, "CODE0001")) {
			// 退回运单去掉前缀
			if (BarcodeManager.getInstance().isReturnBackWaybill(code)) {
				code = code.substring(4);
			}
			ViewUtils.initEditText(mmWaybillNoEt, code);// 扫描后设置编号
			mSoundUtils.success();
			sendData();// 自动上传
		} else {
			ViewUtils.initEditText(mmWaybillNoEt, "");
			PromptUtils.getInstance().showPrompts(R.string.tips_barcode_error);
			mSoundUtils.warn();
		}
	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO responseVO, String mtyName) {
		super.onUploadFinished(netCode, responseVO, mtyName);
		// Scanning is re-enabled before the checks, so a failed upload still allows a retry; on
		// failure the form is kept for that retry.
		mCanScan = true;
		if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
			mSoundUtils.warn();
			return;
		}
		if (ValidateManager.commonValidateResponse(mtyName) == null) {
			mSoundUtils.warn();
			return;
		}
		// This line is reached only after both validations pass, so rejected uploads never enter
		// the local list.
		BizFactory.createEntityOperateManager(ReceiveScanVO.class).insertOpToFirst(mReceiveVO);
		if (BizFactory.createEntityOperateManager(ReceiveScanVO.class).getListView() != null)
			BizFactory.createEntityOperateManager(ReceiveScanVO.class).getListView().notifyDataSetChanged();
		mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(ReceiveScanVO.class).getTotalOpCount());
		// 解锁
		lockReset();
		// 清楚当前输入的脏数据
		clearInputContent();
	}

	private void sendData() {
		// The flag is cleared before the VO is built, so a scan that arrives during the build is
		// already blocked.
		mCanScan = false;
		mReceiveVO = createVO();
		// 用request封装数据
		BaseRequestMsgVO requestVO = new BaseRequestMsgVO<ReceiveScanVO>();
		requestVO.setOpRecord(mReceiveVO);
		requestVO.setMty("0220");
		uploadData(requestVO);
	}

	// create
	private ReceiveScanVO createVO() {
		ReceiveScanVO receiveScanVO = new ReceiveScanVO();
		receiveScanVO.setAuxOpCode("NEW");
		receiveScanVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		receiveScanVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		receiveScanVO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		receiveScanVO.setCreateUserCode(UserManager.getInstance().getUserCode());
		receiveScanVO.setCreateUserName(UserManager.getInstance().getUserName());
		// If no destination org was confirmed, an empty code is sent instead of null.
		receiveScanVO.setDesOrgCode(mDesOrgVO.getKey() == null ? "" : mDesOrgVO.getKey());
		receiveScanVO.setExpType("10");
		receiveScanVO.setOrgCode(UserManager.getInstance().getOrganizationCode());
		receiveScanVO.setWaybillNo(mmWaybillNoEt.getText().toString());
		// The weight goes through getFloat, so an unparsable field is sent as 0.
		receiveScanVO.setWeighWeight(getFloat(mWeightEt));
		receiveScanVO.setRemark("10010001");// 详见接口规范
		return receiveScanVO;
	}

	private float getFloat(TextView et) {
		try {
			return Float.parseFloat(et.getText().toString().trim());
		} catch (Exception e) {
			// For example, "" or "abc" gives 0 instead of throwing.
			return 0;
		}
	}

	/**
	 * @Title: validate
	 * @Description 本页面输入合法性验证
	 */
	protected boolean validate() {
		// The org field may be left empty, and the weight must parse as a positive float; each
		// failure shows its own prompt string.
		if (!ValidateManager.validateOrgNotRequeired(mDesOrgEt, mDesOrgVO, R.string.plz_input_org_code_and_enter)) {
			return false;
		}
		if (!ValidateManager.validatePositiveFloat(mWeightEt, R.string.tips_weight_format_error)) {
			return false;
		}
		return true;
	}

	// 重置锁
	private void lockReset() {
		LockManager.getInstance(ReceiveScanVO.class).reset();
	}

	// 清除输入框中的值
	private void clearInputContent() {
		mmWaybillNoEt.setText("");
		mWeightEt.setText("0");
		mDesOrgEt.setText("");
		mDesOrgVO = new OrgVO();
		// The listener is rebound because the previous one still refers to the discarded OrgVO.
		initDesOrgAction();
	}

	// 配置条码监听
	private void configMainBarcodeView() {
		List<View> list = new ArrayList<View>();
		list.add(mDesOrgEt);
		// Registers mDesOrgEt as the target for barcodes of type "CODE0010", so it needs initViews
		// to have set the field.
		addBarcodeViewItem("CODE0010", list);
	}

	private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {
		@Override
		public void onWeightChanged(final String weight) {
			System.out.println("weight :" + weight);
			// The text is set inside a Runnable posted to mMainHandler instead of directly in the
			// callback.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mWeightEt.setText(weight);
				}
			});
		}

		@Override
		public void onConnected(boolean isSuccess) {
		}

		@Override
		public void onStopped() {
		}
	};

}
