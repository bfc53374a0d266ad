/*
 * Unloading entry tab, where the scanned code sets the mode. Both scanning and the Enter key put
 * the code into the waybill field and call upload, which first runs validate. A vehicle-tag code
 * (CODE0004) sets mCheckOrUpload to false and is sent as op 161 with the selected frequency. A
 * waybill code sets it to true and is sent as op 162 with the vehicle plate as container number.
 * onUploadFinished reads mCheckOrUpload to decide the result: in waybill mode a success stores the
 * server's record locally and clears the form, and in tag mode the checked code moves into the
 * vehicle plate field. A LockManager entry for DetrainingVO keeps the frequency spinner selected
 * between records while its check box is ticked.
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
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.opRecord.DetrainingVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetrainingInput extends BaseInputFragment {
	/** 重量 */
	private EditText mWeighWeight;

	/** 运单条码 */
	private EditText mWaybillNo;

	/** 车辆牌号 */
	private EditText mVehiclePlateNo;

	/** 频次编码 */
	private Spinner mFrequencyNoSpinnder;

	/** 频次编码选择框 */
	private CheckBox mFrequencyNoCheck;

	/**
	 * false means the current code is a vehicle tag (frequency upload, op 161); true means it is a
	 * waybill (unloading upload, op 162). It is set in validate and read in upload and
	 * onUploadFinished.
	 */
	private boolean mCheckOrUpload = false;

	/**
	 * Holds the record just sent, and after a successful waybill upload it is replaced by the
	 * record parsed from the response.
	 */
	private DetrainingVO detrainingVO;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both steps register the frequency spinner, so they come after initViews has created it.
		configMainBarcodeView();
		configureLock();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the lock state held for the DetrainingVO class when this tab is destroyed.
		LockManager.getInstance(DetrainingVO.class).release();
	}

	@Override
	public void onScanned(String barcode) {
		super.onScanned(barcode);

		String opBarcode = barcode;

		BarcodeManager barcodeManager = BarcodeManager.getInstance();

		// 退件交接单单号，去掉前面四位
		if (barcodeManager.isReturnBackWaybill(barcode)) {
			// Return hand-over numbers drop their first four characters, so only the remainder is
			// put in the waybill field and validated.
			opBarcode = barcode.substring(4);
		}

		// Writes the code into the field first because validate and upload read the barcode from
		// mWaybillNo, not from the parameter.
		ViewUtils.initEditText(mWaybillNo, opBarcode);
		upload();
	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO vo,
			String resultJson) {
		super.onUploadFinished(netCode, vo, resultJson);

		// A network-level failure only plays the warning; the fields are left unchanged so the
		// user can retry.
		if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
			mSoundUtils.warn();
			return;
		}

		// With no response body there is nothing to parse, so a generic exception prompt is shown.
		if (resultJson == null) {
			PromptUtils.getInstance().showPrompts(R.string.tips_exception);
			mSoundUtils.warn();
			return;
		}

		// Response code 000 counts as success; in tag mode this means the tag was accepted and
		// becomes the vehicle plate for the waybills scanned after it.
		if ("000".equals(vo.getRespcode())) {
			if (mCheckOrUpload) {
				detrainingVO = JsonUtils.fromSubJson(resultJson, "opRecord",
						DetrainingVO.class);

				// 上传成功后保存到数据库
				EntityOperateManager biz = BizFactory
						.createEntityOperateManager(DetrainingVO.class);
				// The server's copy of the record goes to the top of the local list, and the list
				// view, if attached, is refreshed so the scan list tab shows it.
				biz.insertOpToFirst(detrainingVO);

				if (biz.getListView() != null) {
					biz.getListView().notifyDataSetChanged();
				}

				// 清空
				clearText();

				// Locks are reset after clearText; clearText itself keeps the frequency selection
				// when its lock box is checked.
				lockReset();

				// Updates the activity's operation counter from the new stored total.
				mRefreshCountListener.setOperateCount(biz.getTotalOpCount());

			} else {
				mVehiclePlateNo.setText(mWaybillNo.getText());
				mWaybillNo.setText("");
			}
		} else if ("101".equals(vo.getRespcode())) {
			// Code 101 is also accepted for a vehicle tag, so the tag still moves into the plate
			// field; for a waybill the server message is shown as an error.
			if (!mCheckOrUpload) {
				mVehiclePlateNo.setText(mWaybillNo.getText());
				mWaybillNo.setText("");
			} else {
				PromptUtils.getInstance().showPrompts(vo.getResMessage());
				mSoundUtils.warn();
			}
		} else {
			// Any other code is an error; in tag mode the rejected tag is cleared so it is not
			// kept as input.
			if (!mCheckOrUpload) {
				mWaybillNo.setText("");
			}
			PromptUtils.getInstance().showPrompts(vo.getResMessage());
			mSoundUtils.warn();
		}
	}

	@Override
	public void initViews(View contentView) {
		// 控件初始化
		mWeighWeight = (EditText) contentView
				.findViewById(R.id.weight_kg);

		mWaybillNo = (EditText) contentView
				.findViewById(R.id.entity_barcode);

		mWaybillNo.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key release, so one Enter press triggers a single upload rather
				// than one for each key event.
				if (event.getAction() != KeyEvent.ACTION_UP) {
					return false;
				}

				if (keyCode == KeyEvent.KEYCODE_ENTER) {

					// 刷新界面文本信息
					String barcode = YTOViewUtils
							.getBarcodeFromEditText(mWaybillNo);

					String opBarcode = barcode;

					// 退件交接单单号，去掉前面四位
					if (null != barcode && barcode.startsWith("R02T")) {
						// Manual entry strips the R02T prefix, so R02T12345 becomes 12345 before
						// validation.
						opBarcode = barcode.substring(4);
					}

					mWaybillNo.setText(opBarcode);
					upload();
					return true;
				}

				return false;
			}
		});

		mVehiclePlateNo = (EditText) contentView
				.findViewById(R.id.car_sign_number);

		mFrequencyNoCheck = (CheckBox) contentView
				.findViewById(R.id.frequency_no_check);

		// Every change to the check box is passed to the lock manager so it can track the frozen
		// state of the spinner.
		mFrequencyNoCheck.setOnCheckedChangeListener(mLockListener);

		initFrequencyNoSpinnder(contentView);
	}

	private void initFrequencyNoSpinnder(View contentView) {
		mFrequencyNoSpinnder = (Spinner) contentView
				.findViewById(R.id.frequency_no);
		// 导入"频次编码"的基础数据
		List<OpFrequencyVO> list = BasicDataFactory
				.createrBasicDataOperator(mContext)
				.queryVOListByField("parentKey", "30", OpFrequencyVO.class);
		// Fills the spinner with frequency base data whose parentKey is 30 and selects the first
		// entry.
		YTOViewUtils.initSpinner(mContext,
				mFrequencyNoSpinnder, list, 0, null);
	}

	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			LockManager.getInstance(DetrainingVO.class).updateState(
					buttonView.getId());
		}

	};

	private void configureLock() {
		// Pairs the frequency check box with the spinner under the DetrainingVO lock manager.
		LockManager.getInstance(DetrainingVO.class).addLockItem(
				mFrequencyNoCheck, mFrequencyNoSpinnder);
	}

	private void configMainBarcodeView() {
		List<View> lsitView = new ArrayList<View>();
		lsitView.add(mFrequencyNoSpinnder);
		// Registers the frequency spinner under barcode type CODE0022 with the base fragment's
		// barcode handling.
		addBarcodeViewItem("CODE0022", lsitView);
	}

	/**
	 * Checks the weight and code and sets mCheckOrUpload as a side effect; each failure plays the
	 * warning and returns false.
	 */
	protected boolean validate() {
		// 验证重量
		if (!ValidateManager.validateWeight(mWeighWeight)) {
			mSoundUtils.warn();
			return false;
		}

		String waybillNo = mWaybillNo.getText().toString().trim();

		// With no code entered, the prompt depends on the plate field: an empty plate asks for the
		// vehicle code, and an existing plate asks for a barcode.
		if (StringUtils.isEmpty(waybillNo)) {
			mSoundUtils.warn();

			// 检查车牌
			if (StringUtils.isEmpty(mVehiclePlateNo.getText().toString())) {
				PromptUtils.getInstance().showPrompts(
						R.string.plz_input_vehiclee_code);
			} else {
				PromptUtils.getInstance().showPrompts(
						R.string.tips_input_barcode);
			}
			return false;
		}

		// 字符类型验证
		BarcodeManager manager = BarcodeManager.getInstance();
		// CODE0004 is tested first, so a code that also matches a waybill type is treated as a
		// vehicle tag and returns immediately without the plate check.
		if (manager.validate(waybillNo, "CODE0004")) {

			// 车签号,上传频次信息
			mCheckOrUpload = false;
			return true;
		} else if (manager.validate(waybillNo, "CODE0002")
				|| manager.validate(waybillNo, "CODE0003")
				|| manager.validate(waybillNo, "CODE0001")) {

			// 运单号,上传卸车信息
			mCheckOrUpload = true;

		} else {
			// A code matching none of the four types is rejected as an illegal waybill number.
			PromptUtils.getInstance().showPrompts(
					R.string.tips_waybill_no_illegal);
			mSoundUtils.warn();
			return false;
		}

		// A waybill upload needs a vehicle plate, because upload copies it into the record's
		// container number.
		if (mCheckOrUpload) {
			if (!ValidateManager.validateEmpty(mVehiclePlateNo,
					R.string.tips_plz_input_car_sign_number)) {
				mSoundUtils.warn();
				return false;
			}
		} else {
			mSoundUtils.warn();
			mWaybillNo.requestFocus();
			return false;
		}

		return true;
	}

	private void upload() {

		// validate must run first because it sets mCheckOrUpload, which picks the branch below.
		if (!validate()) {
			return;
		}

		DetrainingVO vO = new DetrainingVO();
		// 进出港类型
		vO.setIoType("01");
		// 终端机IMEI号
		vO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		// 创建机构编码
		vO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		// 创建用户名
		vO.setCreateUserName(UserManager.getInstance().getUserName());
		// 创建用户编码
		vO.setCreateUserCode(UserManager.getInstance().getUserCode());
		// 创建时间
		vO.setCreateTime(DateUtils
				.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));

		// 辅助操作码 NEW
		vO.setAuxOpCode("NEW");

		// Tag mode sends op 161, express type 40, zero packages and the frequency key; waybill
		// mode sends op 162, express type 10, one package and the plate as container number.
		if (!mCheckOrUpload) {
			// 车签信息
			// 业务操作码 161
			vO.setOpCode(161);
			// 快件类型 40
			vO.setExpType("40");
			// 件数
			vO.setPkgQty(0);

			vO.setFrequencyNo(getFrequencyNo());

			vO.setWaybillNo(mWaybillNo.getText().toString()
					.toUpperCase(Locale.ENGLISH).trim());
		} else {
			// 业务操作码 162
			vO.setOpCode(162);
			// 快件类型 10
			vO.setExpType("10");
			// 件数
			vO.setPkgQty(1);

			// Codes are upper-cased with Locale.ENGLISH, so the result does not depend on the
			// device language, and then trimmed.
			vO.setContainerNo(mVehiclePlateNo.getText().toString()
					.toUpperCase(Locale.ENGLISH).trim());

			vO.setWaybillNo(mWaybillNo.getText().toString()
					.toUpperCase(Locale.ENGLISH).trim());
		}

		vO.setAuxRouteCode("");

		vO.setOrgCode(UserManager.getInstance().getOrganizationCode());

		// 快件内容代码 PKG
		vO.setExpressContentCode("PKG");

		// 是否到达确认车
		if (DetrainingOptions.isArrivalCar()) {
			// The arrival-truck flag comes from the options tab through
			// DetrainingOptions.isArrivalCar: 1 when set, 0 otherwise.
			vO.setNeedArrTruck("1");
		} else {
			vO.setNeedArrTruck("0");
		}

		// 对象类型
		vO.setRemark("10010001");

		// Every record is sent under message type 0140 through sendDetraining.
		sendDetraining(vO);
	}

	private void sendDetraining(DetrainingVO vO) {

		// The record is kept before sending; the reply later handled in onUploadFinished may
		// replace it.
		detrainingVO = vO;

		BaseRequestMsgVO<DetrainingVO> reqMsgVO = new BaseRequestMsgVO<DetrainingVO>();

		reqMsgVO.setOpRecord(vO);
		reqMsgVO.setMty("0140");
		uploadData(reqMsgVO);

		// The success sound plays as soon as the request has been handed to uploadData; errors in
		// the reply play the warning separately in onUploadFinished.
		mSoundUtils.success();
	}

	private void clearText() {
		mWaybillNo.setText("");

		mWeighWeight.setText("");

		mVehiclePlateNo.setText("");

		// 未锁定时重置频次
		if (!mFrequencyNoCheck.isChecked()) {
			// The spinner goes back to its first entry only while its lock box is unchecked.
			mFrequencyNoSpinnder.setSelection(0);
		}
	}

	@Override
	public int initContentView() {
		return R.layout.activity_detraining_input;
	}

	@Override
	public void onPreUpload() {
	}

	private String getFrequencyNo() {
		// With nothing selected the frequency key is an empty string.
		if (mFrequencyNoSpinnder.getSelectedItem() == null) {
			return "";
		}

		OpFrequencyVO vo = (OpFrequencyVO) mFrequencyNoSpinnder
				.getSelectedItem();

		if (vo == null) {
			return "";
		}

		return vo.getKey();
	}

	private void lockReset() {
		LockManager.getInstance(DetrainingVO.class).reset();
	}

}
