/*
 * Runs the input tab for warehouse-stay scans. The operator picks a stay reason from the spinner,
 * fills in the start and destination org codes, then scans or types a waybill number. Each
 * accepted waybill is validated and built into a LeaveVO. It is then checked for duplicates in the
 * local LeaveVO store and uploaded with message type "0120". On a good response it is inserted at
 * the front of that store and the counters refresh. mCanScan blocks further scans from sendData
 * until the upload result arrives. The lock checkboxes register with the LockManager instance
 * keyed by LeaveVO, which is reset after each success and released in onDestroy.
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

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.StayVO;
import cn.net.talnelin.infield.model.opRecord.LeaveVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.view.YtoEditText;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：留仓输入
 */
public class LeaveInput extends BaseInputFragment {

	private CheckBox mCbKeepReason;// 留仓原因
	private CheckBox mCbStartOrgCode;// 交货站
	private CheckBox mCbDecOrgCode;// 目的站
	private YtoEditText mEtStartOrgCode; // 交货站
	private YtoEditText mEtDecOrgCode;// 目的站
	private YtoEditText mEtWaybillNum; // 运单号

	private Spinner mSpinnerKeepReason; // 留仓原因
	/**
	 * Stay reasons from basic data; validate indexes this list directly with the spinner's
	 * selected position, so its order must match the spinner's items.
	 */
	private List<StayVO> opFreList;
	/**
	 * Filled by the org key listener set in setListener and checked by validateOrg; createVO
	 * copies its key into sourceOrgCode. The instance is created once and never replaced, so the
	 * listener and the later reads share it.
	 */
	private OrgVO mStartOrgVO = new OrgVO();
	private OrgVO mDesOrgVO = new OrgVO();
	/**
	 * Set by validate just before each send and read by createVO for the stay type and reason.
	 */
	private StayVO mStayVO = null;

	/**
	 * Record being uploaded; kept until onUploadFinished so the same object is stored locally only
	 * after the server accepts it.
	 */
	private LeaveVO mKeepWarehouseVO = null;// 记录

	// 是否可以扫描
	private boolean mCanScan = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shows the total number of LeaveVO records stored so far in the header count.
		mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(
				LeaveVO.class).getTotalOpCount());
		// Both calls read views assigned in initViews, so initViews must have run before this
		// point.
		configureLock();
		configMainBarcodeView();
	}

	public void onDestroy() {
		super.onDestroy();
		// Drops the lock items that configureLock registered on the LeaveVO lock manager.
		LockManager.getInstance(LeaveVO.class).release();
	}

	/**
	 * 扫描编码时调用
	 */
	public void onScanned(String waybillNo) {
		// Scans that arrive while an upload is pending are ignored silently, without a sound or
		// prompt.
		if (!mCanScan) {
			return;
		}
		// Reason and org fields are checked before the waybill, so a missing reason stops the scan
		// even when the barcode is fine.
		if (!validate()) {
			mSoundUtils.warn();
			return;
		}
		if (TextUtils.isEmpty(waybillNo)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_waybill_no);
			mSoundUtils.warn();
			return;
		}

		// Only barcodes accepted as type "CODE0001" go on; for return-back waybills the first four
		// characters are dropped before use.
		if (BarcodeManager.getInstance().validate(waybillNo, "CODE0001")) {
			if (BarcodeManager.getInstance().isReturnBackWaybill(waybillNo)) {
				// 退回运单去头。
				waybillNo = waybillNo.substring(4);
			}
		} else {
			// A rejected barcode also clears the waybill field so the next scan starts empty.
			PromptUtils.getInstance().showPrompts(R.string.tips_waybill_no_illegal);
			resetView();
			mSoundUtils.warn();
			return;
		}

		// The possibly shortened number is written back into the field because createVO reads the
		// waybill from the field, not from this parameter.
		ViewUtils.initEditText(mEtWaybillNum, waybillNo);
		sendData();
	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO responseMsgVO,
			String responseMsg) {
		super.onUploadFinished(netCode, responseMsgVO, responseMsg);

		// 设置可以扫描
		mCanScan = true;

		// 验证网络请求结果
		if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
			mSoundUtils.warn();
			return;
		}

		BaseResponseMsgVO responseVO = ValidateManager.commonValidateResponse(responseMsg);
		if (responseVO == null) {
			mSoundUtils.warn();
			return;
		}

		// 上传服务器成功
		BizFactory.createEntityOperateManager(LeaveVO.class).insertOpToFirst(mKeepWarehouseVO);

		// The list view is only refreshed when the scan list tab has one attached.
		if (BizFactory.createEntityOperateManager(LeaveVO.class).getListView() != null) {
			BizFactory.createEntityOperateManager(LeaveVO.class).getListView()
					.notifyDataSetChanged();
		}
		mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(
				LeaveVO.class).getTotalOpCount());
		// Success path only: resets the locks and clears the waybill, while the reason and org
		// fields keep their values for the next scan.
		lockReset();
		resetView();
	}

	/**
	 * 初始化界面控件
	 * 
	 * @param rootView
	 */
	public void initViews(View rootView) {
		// 锁定框
		mCbKeepReason = (CheckBox) rootView.findViewById(R.id.keep_warehouse_reason_check);
		mCbStartOrgCode = (CheckBox) rootView.findViewById(R.id.start_org_code_check);
		mCbDecOrgCode = (CheckBox) rootView.findViewById(R.id.dec_org_code_check);

		// 输入框
		mEtStartOrgCode = (YtoEditText) rootView.findViewById(R.id.start_org_code_et);
		mEtDecOrgCode = (YtoEditText) rootView.findViewById(R.id.dec_org_code_et);
		mEtWaybillNum = (YtoEditText) rootView.findViewById(R.id.waybill_barcode_et);

		// 留仓原因下拉框
		mSpinnerKeepReason = (Spinner) rootView.findViewById(R.id.keep_warehouse_reason_spinner);
		loadBaseData();
		setListener();

	}

	private void setListener() {
		// Each org field's key listener writes into its own OrgVO, which validate and createVO
		// later read.
		mEtStartOrgCode.setOnKeyListener(CommonListener.createOrgKeyLsn(mStartOrgVO));

		mEtDecOrgCode.setOnKeyListener(CommonListener.createOrgKeyLsn(mDesOrgVO));

		mEtWaybillNum.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key-up is handled and consumed; any other key returns false so
				// the EditText processes it normally.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
					String barcodeVul = YTOViewUtils.getBarcodeFromEditText(mEtWaybillNum);
					// Example: "R02T123456789" is passed to onScanned as "123456789". A null
					// barcode still goes to onScanned, where the empty check prompts for a
					// waybill.
					if (null != barcodeVul && barcodeVul.startsWith("R02T")) {// 退回件条码去头
						onScanned(barcodeVul.substring(4));
						return true;
					}
					onScanned(barcodeVul);
					return true;
				}
				return false;
			}
		});

		// All three checkboxes share one listener, which tells them apart by view id.
		mCbKeepReason.setOnCheckedChangeListener(mLockListener);
		mCbDecOrgCode.setOnCheckedChangeListener(mLockListener);
		mCbStartOrgCode.setOnCheckedChangeListener(mLockListener);
	}

	/**
	 * 网点UI锁定状态监听
	 */
	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The checkbox id selects which item, paired in configureLock, gets its lock state
			// updated.
			LockManager.getInstance(LeaveVO.class).updateState(buttonView.getId());
		}
	};

	protected boolean validate() {
		// Cleared first so a reason chosen in an earlier call is never reused.
		mStayVO = null;
		if (null != opFreList) {
			try {
				// With no selection the spinner reports position -1, and an empty list fails for
				// any index; both throw here and leave mStayVO null, which shows the reason
				// prompt.
				mStayVO = opFreList.get(mSpinnerKeepReason.getSelectedItemPosition());
			} catch (Exception e) {
				mStayVO = null;
			}
		}
		if (mStayVO == null) {
			PromptUtils.getInstance().showPrompts(R.string.keep_warehouse_reason_no_empty);
			return false;
		}

		if (!ValidateManager.validateOrg(mEtStartOrgCode, mStartOrgVO)) {
			return false;
		}

		if (!ValidateManager.validateOrg(mEtDecOrgCode, mDesOrgVO)) {
			return false;
		}

		return true;
	}

	private void loadBaseData() {
		opFreList = BasicDataFactory.createrBasicDataOperator(mContext).getBasicDataList(
				StayVO.class);
		// The spinner is filled only when at least one reason exists; otherwise validate can never
		// pass.
		if (null != opFreList && opFreList.size() > 0) {
			YTOViewUtils.initSpinner(mContext, mSpinnerKeepReason, opFreList, "8",
					null);
		}
	}

	/**
	 * 按钮单击监听
	 * 
	 * @param v
	 */
	public void buttonOnClick(View v) {
		// Only the back button is handled; it finishes the hosting activity.
		switch (v.getId()) {
			case R.id.back:
				mContext.finish();
				break;
		}
	}

	public void onPreUpload() {
	}

	/**
	 * 发送数据 1、构造上传对象 2、检查数据是否已存在 3、提示、调用父类上传方法上传
	 */
	private void sendData() {
		mCanScan = false;
		mKeepWarehouseVO = null;
		// 获得BizManager
		EntityOperateManager bizManager = BizFactory.createEntityOperateManager(LeaveVO.class);
		// 构造上传对象
		mKeepWarehouseVO = createVO();

		// 检查重复
		if (bizManager.contained(mKeepWarehouseVO)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_data_already_exist);
			mSoundUtils.warn();
			mCanScan = true;
			return;
		}

		BaseRequestMsgVO<LeaveVO> message = new BaseRequestMsgVO<LeaveVO>();
		message.setOpRecord(mKeepWarehouseVO);
		// Same message type that LeaveScanList sets for its list.
		message.setMty("0120");
		// 提示
		mSoundUtils.success();
		uploadData(message);
	}

	private LeaveVO createVO() {
		LeaveVO leaveVo = new LeaveVO();
		UserManager userManager = UserManager.getInstance();

		// Reads the waybill from the field that onScanned has just filled.
		leaveVo.setWaybillNo(mEtWaybillNum.getText().toString());
		leaveVo.setExpType("10");
		leaveVo.setPkgQty(1);
		leaveVo.setOrgCode(userManager.getOrganizationCode());
		// validate has already set mStayVO on the onScanned path, so the stay fields are normally
		// filled.
		if (mStayVO != null) {
			leaveVo.setStayType(mStayVO.getKey());
			leaveVo.setStayReason(mStayVO.getValue());
		}
		leaveVo.setAuxOpCode("NEW");
		leaveVo.setRouteCode(0);
		// Creation time is local time formatted down to milliseconds.
		leaveVo.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		leaveVo.setCreateUserCode(userManager.getUserCode());
		leaveVo.setCreateUserName(userManager.getUserName());
		leaveVo.setCreateOrgCode(userManager.getOrganizationCode());
		leaveVo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		leaveVo.setDeviceType("PDA");
		leaveVo.setRemark("10010001");

		// Org keys come from the OrgVOs filled by the key listeners and checked by validate.
		leaveVo.setSourceOrgCode(mStartOrgVO.getKey());
		leaveVo.setDesOrgCode(mDesOrgVO.getKey());
		leaveVo.setOpCode(150);
		return leaveVo;
	}

	@Override
	public int initContentView() {
		return R.layout.activity_keep_warehouse_input;
	}

	/**
	 * 锁定使用列复位
	 */
	private void lockReset() {
		LockManager.getInstance(LeaveVO.class).reset();
	}

	/**
	 * 重置
	 */
	private void resetView() {
		// Only the waybill field is cleared; the reason and org inputs are left as they are.
		ViewUtils.initEditText(mEtWaybillNum, "");
	}

	/**
	 * 配置锁定
	 */
	private void configureLock() {
		// Each checkbox is paired with the input it locks; the checkbox ids are what mLockListener
		// passes to updateState.
		LockManager.getInstance(LeaveVO.class).addLockItem(mCbKeepReason, mSpinnerKeepReason);
		LockManager.getInstance(LeaveVO.class).addLockItem(mCbStartOrgCode, mEtStartOrgCode);
		LockManager.getInstance(LeaveVO.class).addLockItem(mCbDecOrgCode, mEtDecOrgCode);
	}

	/**
	 * 配置主条码框
	 */
	private void configMainBarcodeView() {
		// Registers the two org fields with the base class under barcode type "CODE0010".
		List<EditText> editTextList = new ArrayList<EditText>();
		editTextList.add(mEtStartOrgCode);
		editTextList.add(mEtDecOrgCode);
		addBarcodeViewItem("CODE0010", editTextList);
	}
}
