/*
 * Lets an operator change or clear the chip number tied to a package label, and sends the change
 * to the server as a PackageVO record. The package code and chip code come from two edit fields,
 * filled by typing or by scanning. onModify or onDelete checks them, builds the record, stores a
 * ModifyOp in mContainerOpState and starts upload. onUploadFinished checks the network code and
 * drops a null reply, then passes the reply to the stored op. That op plays a sound, may offer a
 * second upload, and on success copies the chip code into the linked input tab when its package
 * code matches.
 */
package cn.net.talnelin.infield.ui.online.envbag;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.PackageResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

/**
 * 修改芯片号
 * @ClassName EnvModifyChip
 *
 */
public class EnvModifyChip extends BaseInputFragment{

	private EditText mPackageBarcodeEdit;	// 快递包裹条形码
	private EditText mChipNumberEdit;		// 芯片号
	private Button mModifyBtn;				// 修改按钮
	private Button mDeleteBtn;				// 删除芯片
	/**
	 * Operation whose handleResponse receives the next upload result; it must be assigned before
	 * upload is called, as onModify and onDelete do.
	 */
	private ContainerOpState mContainerOpState;	// 操作状态
	private boolean hasBind = false;

	/**
	 * Input tab to keep in step after a successful change; EnvPackageMain sets it, and while it is
	 * null no sync happens.
	 */
	EnvPackageInput mInputView;

	public void setEnvPackageInput(EnvPackageInput input) {
		mInputView = input;
	}

	public int initContentView() {
		return R.layout.activity_env_modify;
	}

	public void initViews(View view){
		mPackageBarcodeEdit = (EditText) view.findViewById(R.id.package_barcode_edit);
		mChipNumberEdit = (EditText) view.findViewById(R.id.chip_number_edit);
		mModifyBtn = (Button) view.findViewById(R.id.modify_btn);
		mDeleteBtn = (Button) view.findViewById(R.id.delete_chip);

		// Only the release (ACTION_UP) of the Enter key submits, so one key press triggers one
		// onModify instead of one for the down event and one for the up event.
		mChipNumberEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() != KeyEvent.ACTION_UP){
					return false;
				}
				if(keyCode != KeyEvent.KEYCODE_ENTER){
					return false;
				}
				onModify();
				return true;
			}
		});
		mModifyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onModify();
			}

		});

		mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDelete();
			}

		});

	}

	/**
	 * Checks run in order and stop at the first failure with a warn sound: empty package code,
	 * package code not of type CODE0002, then a chip code checked by the file-device rule or the
	 * normal rule depending on the device setting.
	 */
	void onModify() {
		String packageCode = ViewUtils.getTextFromEditText(mPackageBarcodeEdit);
		String chipCode = ViewUtils.getTextFromEditText(mChipNumberEdit);
		// 包签号非法提示
		if(TextUtils.isEmpty(packageCode)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_package_code);
			mSoundUtils.warn();
			return;
		} else if(!BarcodeManager.getInstance().validate(packageCode, "CODE0002")) {
			mSoundUtils.warn();
			PromptUtils.showAlertDialog(mContext, "包签号不符合规则", null);
			return;
		}

		// 芯片号非法提示
		if(ParamterSetManager.getInstance().isFileSpecialDevice()){
			if(!BarcodeManager.isFileChipCode(chipCode)){
				mSoundUtils.warn();
				PromptUtils.showAlertDialog(mContext, "芯片号不合法", null);
				return;
			}
		}else{
			if(!BarcodeManager.ischipCode(chipCode)){
				mSoundUtils.warn();
				PromptUtils.showAlertDialog(mContext, "芯片号不合法", null);
				return;
			}
		}

		// The progress dialog stays open until the reply is handled. upload(null) ignores its
		// argument, because ModifyOp sends the record it was built with.
		PromptUtils.showProgressDialog(mContext, "正在访问子系统");
		mContainerOpState = new ModifyOp(createModifyOpRecord(chipCode),chipCode);
		mContainerOpState.upload(null);
	}

	/**
	 * 删除,就是上传对应的包签号和空的芯片号
	 */
	void onDelete() {
		// Only the package code is checked. The chip field is cleared first, so the sync in
		// ModifyOp.handleSuccess passes an empty chip code to the input tab.
		String packageCode = ViewUtils.getTextFromEditText(mPackageBarcodeEdit);
		//删除就是改为空
		mChipNumberEdit.setText("");
		// 包签号非法提示
		if(!BarcodeManager.getInstance().validate(packageCode, "CODE0002")) {
			mSoundUtils.warn();
			PromptUtils.showAlertDialog(mContext, "包签号不合法", null);
			return;
		}

		PromptUtils.showProgressDialog(mContext, "正在访问子系统");
		// With an empty chip code the record's modifyUserName ends up as the bare user name with
		// no '#' part, e.g. op1 instead of op1#A1.
		mContainerOpState = new ModifyOp(createDeleteOpRecord(""), "");
		mContainerOpState.upload(null);
	}

	@Override
	public void onScanned(String barcode) {
		// Empty scans are ignored without any sound.
		if(barcode == null || barcode.length() == 0){
			return;
		}
		boolean isOk = false;
		//扫描条码的处理
		if(BarcodeManager.getInstance().validate(barcode, "CODE0002")) {
			mSoundUtils.success();
			onScanPkgNo(barcode);
			isOk = true;
		} else if((ParamterSetManager.getInstance().isFileSpecialDevice() && BarcodeManager.isFileChipCode(barcode))
				|| (!ParamterSetManager.getInstance().isFileSpecialDevice() && BarcodeManager.ischipCode(barcode))) {
			mSoundUtils.success();
			isOk = true;
			onScanChipNo(barcode);
		}
		if(!isOk) {
			// 弹出提示，等待刷新
			mSoundUtils.warn();
			PromptUtils.showAlertDialog(mContext, R.string.tips_barcode_error, null);
		}

	}

	/**
	 * 扫描包签号
	 * @param barcode 扫描值
	 */
	protected void onScanPkgNo(String barcode) {
		// 输入框赋值
		ViewUtils.initEditText(mPackageBarcodeEdit, barcode);
	}

	/**
	 * 扫描芯片号
	 * @param barcode 扫描值
	 */
	protected void onScanChipNo(String barcode) {
		// A chip is only accepted once a package code is present; otherwise the chip field keeps
		// its old value.
		if(TextUtils.isEmpty(mPackageBarcodeEdit.getText().toString())) {
			PromptUtils.getInstance().showPrompts(R.string.tips_package_code);
			mSoundUtils.warn();
			return;
		}
		// 输入框赋值
		ViewUtils.initEditText(mChipNumberEdit, barcode);
	}

	@Override
	public void onUploadFinished(int retCode, BaseResponseMsgVO responseMsg,
			String requestMsg) {
		// Scanning is re-enabled before any check, so it resumes even when the request failed.
		PromptUtils.closeProgressDialog();
		// 启动扫描
		setCanScan(true);
		// 请求接口错误提示
		if(!ValidateManager.commonValidateNetCodeResult(retCode)){
			PromptUtils.closeProgressDialog();
			mSoundUtils.warn();
			return;
		}
		if(responseMsg == null) {
			PromptUtils.closeProgressDialog();
			PromptUtils.getInstance().showPrompts(R.string.tips_exception);
			mSoundUtils.warn();
			return;
		}
		// Reached only with an accepted network code and a non-null reply.
		mContainerOpState.handleResponse(retCode, responseMsg,requestMsg);
	}


	/**
	 * 从返回数据中取出芯片号并设置显示。
	 *
	 * @param responseJson
	 */
	private void handleSuccess(String responseJson) {
		String modifyUserName	= JsonUtils.fromJson(responseJson, PackageResponseMsgVO.class).getOpRecord().getModifyUserName();
		String chipNumber = "";
		if(!StringUtils.isEmpty(modifyUserName)){
			// modifyUserName is read as user#chip: op1#A1 splits to [op1, A1] and gives A1, while
			// op1 alone gives one part and leaves chipNumber empty, shown as the no-data text.
			String[] split = modifyUserName.split("#");
			if(split!=null&&split.length > 1){
				chipNumber = split[1];
			}
		}
		if(StringUtils.isEmpty(chipNumber)){
			chipNumber = "没有数据";
		}

		mChipNumberEdit.setText(chipNumber);
		if(!StringUtils.isEmpty(chipNumber)) {
			mContainerOpState = null;
		}

	}

	/**
	 * 校验扫描码是否为包签号、芯片号
	 * @param barcode 扫描码
	 */
	public boolean validateBarcode(String barcode){
		// A chip code scanned before any package code is refused and clears the chip field.
		// Otherwise the code passes if it is a chip code or a CODE0002 package code, and a failure
		// shows the barcode error dialog.
		String packageBarcode = mPackageBarcodeEdit.getText().toString().trim();
		String chipBarcode = mChipNumberEdit.getText().toString().trim();
		// 芯片号
		if(BarcodeManager.ischipCode(barcode) && packageBarcode.length() == 0) {
			PromptUtils.getInstance().showPrompts(R.string.tips_package_code);
			ViewUtils.initEditText(mChipNumberEdit, "");
			return false;
		}
		boolean flag = BarcodeManager.ischipCode(barcode) || BarcodeManager.getInstance().validate(barcode, "CODE0002");
		if(!flag) {
			PromptUtils.showAlertDialog(mContext, R.string.tips_barcode_error, null);
		}
		return flag;
	}



	/**
	 * One server round trip: upload sends the op's record and handleResponse interprets the reply.
	 */
	interface ContainerOpState {
		void upload(PackageVO data);
		void handleResponse(int code, BaseResponseMsgVO responseMsg,String requsetMsg);
	}

	/**
	 * Used for both modify and delete; keeps the record so that a confirmed second upload resends
	 * the same data.
	 */
	private class ModifyOp implements ContainerOpState {
		private PackageVO mData;
		private String  mChipCode;
		ModifyOp(PackageVO data,String chipCode) { mData = data;mChipCode = chipCode;}
		@Override
		public void upload(PackageVO data) {
			EnvModifyChip.this.upload(mData, true);
		}

		@Override
		public void handleResponse(int code, BaseResponseMsgVO responseMsg, String responseJson) {
			PromptUtils.closeProgressDialog();
			// 通过返回码来判断
			String responseCode = responseMsg.getRespcode();
			// 成功
			if("000".equals(responseCode)) {
				handleSuccess();
				return;
			}
			// 成功,不完全处理
			if("101".equals(responseCode)) {
				handleSuccess();
				return;
			}
			// Codes 000 and 101 were handled above as success. Other codes go by the feedback
			// field: empty or ALERT shows the server message, LABEL counts as success, COMFIRM may
			// ask to upload again, and any other value only closes the progress dialog.
			String feedback = responseMsg.getFeedback();
			if(StringUtils.isEmpty(feedback) || "ALERT".equals(feedback)) {
				// 不进行2次上传
				PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
				PromptUtils.closeProgressDialog();
				mSoundUtils.warn();
			} else if("LABEL".equals(feedback)) {
				// 不进行2次上传
				handleSuccess();
			} else if("COMFIRM".equals(feedback)) {
				// 首次上传
				if(getIsFirstUploaded()) {
					// 二次上传
					String whetherUploadAgain = getString(R.string.whether_upload_again);
					// mIsFirst is true only after a first upload, so this prompt appears once. The
					// retry sends isFirst false ("2"), and a COMFIRM reply to that retry falls to
					// the else branch and only shows the message.
					String msg = responseMsg.getResMessage() + "," + whetherUploadAgain;
					PromptUtils.closeProgressDialog();
					PromptUtils.showAlertDialog(mContext, msg, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 二次上传
							EnvModifyChip.this.upload(mData, false);
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Declining leaves the record unsent; scanning was already re-enabled
							// in onUploadFinished.
							dialog.dismiss();
						}
					});
				} else {
					PromptUtils.closeProgressDialog();
					PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
					mSoundUtils.warn();
				}
			}
		}

		private void handleSuccess(){
			mSoundUtils.success();
			if(mInputView != null) {
				// 包签号与输入界面一致时，同步芯片号
				String packageCode = ViewUtils.getTextFromEditText(mPackageBarcodeEdit);
				String chipCode = ViewUtils.getTextFromEditText(mChipNumberEdit);
				String envPackCode = mInputView.getPkgCode();
				// Sync happens only when the input tab shows the same package code as this screen
				// (e.g. both 1234); its chip code then becomes this field's value.
				if(envPackCode.equals(packageCode)) {
					mInputView.setChipCode(chipCode);
				}
			}
		}


	}

	/**
	 * On 000 it parses the string it receives as a PackageResponseMsgVO and shows the chip part of
	 * modifyUserName; on other codes it clears the package field and shows the server message.
	 */
	private class GetUnpackageOp implements ContainerOpState{


		private PackageVO container;

		GetUnpackageOp(PackageVO container) {
			this.container = container;
		}

		@Override
		public void upload(PackageVO data) {
			EnvModifyChip.this.upload(container, true);
		}

		@Override
		public void handleResponse(int code, BaseResponseMsgVO responseMsg,
								   String requsetMsg) {
			PromptUtils.closeProgressDialog();
			String responseCode = responseMsg.getRespcode();
			if("101".equals(responseCode)) {
				handleSuccess(requsetMsg);
			}
			if("000".equals(responseCode)){
				handleSuccess(requsetMsg);
			}else{
				ViewUtils.initEditText(mPackageBarcodeEdit, "");
				PromptUtils.getInstance().showPrompts(responseMsg.getResMessage());
				mSoundUtils.warn();
			}

		}

		private void handleSuccess(String responseJson){
			PackageVO packageVO=JsonUtils.fromJson(responseJson, PackageResponseMsgVO.class).getOpRecord();
			String modifyUserName = packageVO.getModifyUserName();
			String chipNumber = "";
			if(!StringUtils.isEmpty(modifyUserName)){
				// Same user#chip split as above: op1#A1 yields A1, and op1 with no '#' yields an
				// empty field.
				String[] split = modifyUserName.split("#");
				if(split!=null&&split.length > 1){
					chipNumber = split[1];
				}
			}
			mChipNumberEdit.setText(chipNumber);
		}

	}



	/**
	 * Builds an op 113 record with aux code NEW for the given waybill, stamped with the current
	 * user's organisation, code and name, the device IMEI and a timestamp with milliseconds.
	 */
	protected PackageVO createUpackageOpRecord(String waybillNo){
		PackageVO vo = new PackageVO();
		vo.setOpCode(113);
		vo.setExpType("20");
		vo.setRemark("10020001");
		vo.setWaybillNo(waybillNo);
		vo.setFeeFlag("0");
		vo.setOrgCode(UserManager.getInstance().getOrganizationCode());
		vo.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
		vo.setAuxOpCode("NEW");
		String formatedDateTime = DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS");
		vo.setCreateTime(formatedDateTime);
		vo.setCreateUserCode(UserManager.getInstance().getUserCode());
		vo.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		vo.setCreateUserName(UserManager.getInstance().getUserName());
		vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		vo.setDeviceType("PDA");
		return vo;
	}


	/**
	 * 创建修改运单的包签号，用来上传的。
	 * @param chipCode 包签号芯片号
	 * @return PackageVO
	 */
	protected PackageVO createModifyOpRecord(String chipCode) {
		PackageVO vo = new PackageVO();
		vo.setOpCode(110);
		vo.setExpType("20");
		vo.setRemark("10020001");
		// The waybill number is read from the package field at call time, so the field must still
		// hold the value validated just before.
		vo.setWaybillNo(ViewUtils.getTextFromEditText(mPackageBarcodeEdit));
		vo.setFeeFlag("0");
		vo.setOrgCode(UserManager.getInstance().getOrganizationCode());
		vo.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
		vo.setAuxOpCode("UPDATE");
		String formatedDateTime = DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS");
		vo.setCreateTime(formatedDateTime);
		vo.setCreateUserCode(UserManager.getInstance().getUserCode());
		vo.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		vo.setCreateUserName(UserManager.getInstance().getUserName());
		vo.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		vo.setDeviceType("PDA");
		// The chip code travels in modifyUserName as user#chip, e.g. op1 and A1 give op1#A1; the
		// reply handlers split on '#' to read it back.
		vo.setModifyUserName(UserManager.getInstance().getUserName()+"#"+chipCode);
		return vo;
	}

	/**
	 * 创建删除芯片号的数据对象
	 * @param chipCode 包签号芯片号
	 * @return PackageVO
	 */
	protected PackageVO createDeleteOpRecord(String chipCode) {
		// Reuses the modify record (op 110, UPDATE) and only replaces modifyUserName, dropping the
		// '#' part.
		PackageVO vo = createModifyOpRecord(chipCode);
		vo.setModifyUserName(UserManager.getInstance().getUserName());
		return vo;
	}


	/**
	 * 上传数据
	 * @param isFirst 是否第一次上传
	 */
	protected void upload(PackageVO packageInfoRecord, boolean isFirst) {
		// Scanning is blocked while the request is out; onUploadFinished turns it back on.
		mCanScan = false;
		// 构造上传数据
		BaseRequestMsgVO requestMsg = new BaseRequestMsgVO<PackageVO>();
		requestMsg.setOpRecord(packageInfoRecord);
		requestMsg.setMty(getMtyType());
		// Server flag 1 marks a first transfer and 2 a confirmed re-send; mIsFirst keeps the same
		// choice for the COMFIRM check.
		requestMsg.setIsFirstTransfer(isFirst? "1" : "2");
		mIsFirst = isFirst;
		uploadData(requestMsg);
	}

	protected void setCanScan(boolean flag) {
		mCanScan = flag;
	}

	protected boolean getIsFirstUploaded() {
		return mIsFirst;
	}

	protected boolean mIsFirst;
	protected boolean mCanScan = true;

	/**
	 * Module code 0140, the same value the delete and scan list tabs set.
	 */
	protected String getMtyType(){
		return "0140";
	}

}
