/*
 * Lets an operator move a waybill into a different package. The package code and the waybill code
 * are typed or scanned into two fields, and each is checked against a pattern or a BarcodeManager
 * rule. A complete waybill entry, or the modify button, builds an UPDATE record and uploads it.
 * The upload goes through onModify, a ModifyOp stored in mContainerOpState, upload and the base
 * class's uploadData; the reply comes back through onUploadFinished, which passes it to whatever
 * op is in mContainerOpState, so that field must be set before any upload. mIsFirst records
 * whether the last request was a first attempt, and this decides whether a confirmation reply
 * offers a resend.
 */
package cn.net.talnelin.infield.ui.online.mainPackageInterface;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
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
 * 总包接口--修改
 *
 */

public class MainPackageInterfaceModify extends BaseInputFragment {

	/**
	 * The operation whose handleResponse receives the next server reply; each onModify call
	 * replaces it and onUploadFinished reads it.
	 */
	private ContainerOpState mContainerOpState;
	private EditText mPackageBarcodeEdit;
	private EditText mBarcodeEdit;
	private Button mModifyBtn;
	private boolean hasBind = false;
	/**
	 * Set to false when a request is sent and back to true when its reply arrives.
	 */
	protected boolean mCanScan=true;
	/**
	 * True after a first-attempt upload and false after a confirmed resend; ModifyOp offers the
	 * resend dialog only while it is true.
	 */
	protected boolean mIsFirst;

	@Override
	public int initContentView() {
		return R.layout.activity_main_package_modify;
	}


	@Override
	public void initViews(View contentView) {
		mPackageBarcodeEdit = (EditText) contentView
				.findViewById(R.id.package_barcode_edit);
		mBarcodeEdit = (EditText) contentView.findViewById(R.id.barcode_edit);
		mModifyBtn = (Button) contentView.findViewById(R.id.modify_btn);

		// Enter on the package field only fills the field after validation; it never uploads,
		// since the waybill is still needed.
		mPackageBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ACTION_UP of Enter is handled, so one key press is acted on once;
				// returning true consumes the key.
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					String code = YTOViewUtils
							.getBarcodeFromEditText(mPackageBarcodeEdit);
					if (checkPackageCode(code)) {
						onPackageCodeScan(code);
					} else {
						mSoundUtils.warn();
						PromptUtils.showAlertDialog(mContext,
								R.string.tips_barcode_error, null);
					}
					return true;
				}
				return false;
			}
		});
		
		// Enter on the waybill field validates the code and, through onEntityCodeScan, starts the
		// upload at once.
		mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					String code = YTOViewUtils
							.getBarcodeFromEditText(mBarcodeEdit);
					if (checkWaybillCode(code)) {
						onEntityCodeScan(code);
					} else {
						mSoundUtils.warn();
						PromptUtils.showAlertDialog(mContext,
								R.string.tips_barcode_error, null);

					}
					return true;
				}
				return false;
			}
		});
		
		mModifyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onModify();
            }});

	}

	/**
	 * Both fields are re-read and re-checked here, so a value typed after scanning is validated
	 * too. A new ModifyOp is made for each submission, and upload(null) ignores its argument and
	 * sends the op's own record.
	 */
	private void onModify() {
        String packagecode = YTOViewUtils.getBarcodeFromEditText(mPackageBarcodeEdit);
        String code = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);
        if (checkPackageCode(packagecode)&&checkWaybillCode(code)) {
            PromptUtils.showProgressDialog(mContext, "正在提交数据...");
            mContainerOpState = new ModifyOp(createModifyOpRecord(code), code);
            mContainerOpState.upload(null);

        } else {
            mSoundUtils.warn();
            PromptUtils.showAlertDialog(mContext,
                    R.string.tips_barcode_error, null);
        }
    }
	
	/**
	 * A scan does not say which field it is for, so it is tried as a waybill first and then as a
	 * package code; a code that fits both is treated as a waybill. For example, HB followed by 13
	 * digits fails the YT pattern, so unless the CODE0001 rule accepts it, it fills the package
	 * field.
	 */
	@Override
	public void onScanned(String code) {
		if (StringUtils.isEmpty(code)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
			mSoundUtils.warn();
		}
		if (checkWaybillCode(code)) {
			onEntityCodeScan(code);
		} else if (checkPackageCode(code)) {
			onPackageCodeScan(code);
		} else {
			mSoundUtils.warn();
			PromptUtils.showAlertDialog(mContext,
					R.string.tips_barcode_error, null);
		}
		
	}
	
	
	/**
	 * Accepts YT followed by 13 uppercase letters or digits (15 characters, with String.matches
	 * covering the whole string); otherwise it defers to the BarcodeManager rule CODE0001. Empty
	 * input also shows a prompt and plays the warning sound before returning false.
	 */
	private boolean checkWaybillCode(String barcode) {
		if (TextUtils.isEmpty(barcode)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
			mSoundUtils.warn();
			return false;
		}

		if (barcode.matches("YT[A-Z0-9]{13}")) {
			return true;
		} else {
			BarcodeManager barcodeManager = BarcodeManager.getInstance();
			String[] barcodeTypes = new String[] { "CODE0001" };
			for (String type : barcodeTypes) {
				if (barcodeManager.validate(barcode, type)) {
					return true;
				}

			}
		}
		return false;
	}
	
	/**
	 * A waybill can be uploaded only after a package code is entered; if the field is empty,
	 * validateEmpty flags it and the scan is rejected.
	 */
	protected boolean onPreUploadEntity() {
		if (!ValidateManager.validateEmpty(mPackageBarcodeEdit, R.string.plz_input_package_code)) {
			mSoundUtils.warn();
			return false;
		}
		return true;
	}
	
	/**
	 * When BarcodeManager reports a return waybill, the first four characters are dropped before
	 * the code is put in the field. onModify then re-checks the shortened code, and the upload is
	 * refused if it fails checkWaybillCode.
	 */
	protected void onEntityCodeScan(String code) {
		if (onPreUploadEntity()) {
			String barcode = code;
			BarcodeManager barcodeManager = BarcodeManager.getInstance();
			if (barcodeManager.isReturnBackWaybill(code)) {
				barcode = code.substring(4);
			}
			mSoundUtils.success();
			ViewUtils.initEditText(mBarcodeEdit, barcode);
			onModify();
		}
	}

	protected void onPackageCodeScan(String code) {
		mSoundUtils.success();
		mPackageBarcodeEdit.setText(code);
	}

	/**
	 * Accepts HB followed by exactly 13 digits, or anything BarcodeManager validates as CODE0002;
	 * empty input prompts and warns.
	 */
	protected boolean checkPackageCode(String barcode) {
		if (TextUtils.isEmpty(barcode)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
			mSoundUtils.warn();
			return false;
		}

		if (barcode.matches("^HB[0-9]{13}$")) {
			return true;
		}
		BarcodeManager barcodeManager = BarcodeManager.getInstance();
		if (barcodeManager.validate(barcode, "CODE0002")) {
			return true;
		} else {
			return false;
		}

	}
	
	
	/**
	 * The progress dialog is closed and scanning is re-enabled before any check, so every reply,
	 * failures included, unlocks the screen. Network-level failures and a null body stop here;
	 * only a parsed reply reaches the current op.
	 */
	@Override
	public void onUploadFinished(int requestType, BaseResponseMsgVO vo, String rawResponse) {
		PromptUtils.closeProgressDialog();
		setCanScan(true);
		if (!ValidateManager.commonValidateNetCodeResult(requestType)) {
			PromptUtils.closeProgressDialog();
			mSoundUtils.warn();
			return;
		}
		if (vo == null) {
			PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(R.string.tips_exception);
			mSoundUtils.warn();
			return;
		}
		mContainerOpState.handleResponse(requestType, vo, rawResponse);
	}
	
	/**
	 * Reads the waybill back out of the echoed modifyUserName, which createModifyOpRecord builds
	 * as user name, '#', waybill. For example, 'operator#YT1234567890123' puts 'YT1234567890123'
	 * in the package field. With no '#', the placeholder text is shown instead, so the value is
	 * never empty and mContainerOpState is cleared.
	 */
	private void handleSuccess(String rawResponse) {
        PackageResponseMsgVO result = JsonUtils.fromJson(rawResponse, PackageResponseMsgVO.class);
        String modifyUserName = result.getOpRecord().getModifyUserName();
        String barcode = "";
        if (!StringUtils.isEmpty(modifyUserName)) {
            String[] split = modifyUserName.split("#");
            if (split != null && split.length > 1) {
                barcode = split[1];
            }
        }
        if (StringUtils.isEmpty(barcode)) {
            barcode = "没有数据";
        }
        mPackageBarcodeEdit.setText(barcode);
        
        if (!StringUtils.isEmpty(barcode)) {
            mContainerOpState = null;
        }
    }

    /**
     * Each kind of request has its own implementation: upload sends its record, and handleResponse
     * interprets the reply forwarded by onUploadFinished.
     */
    interface ContainerOpState {

        void upload(PackageVO record);

        void handleResponse(int requestType, BaseResponseMsgVO vo, String rawResponse);
    }
	
	/**
	 * Keeps the record built at submit time together with the scanned waybill, which is written
	 * back into the field on success.
	 */
	private class ModifyOp implements ContainerOpState{

		private PackageVO mData;
        private String barcode;

        ModifyOp(PackageVO data, String barcode) {
            this.mData = data;
            this.barcode = barcode;
        }

        @Override
        public void upload(PackageVO record) {
            MainPackageInterfaceModify.this.upload(mData, true);
        }

        /**
         * Codes 000 and 101 count as success. Otherwise the feedback field decides: LABEL is also
         * success, and COMFIRM on a first attempt asks whether to resend. The resend goes out with
         * needShouli false, so a second COMFIRM reply only shows the message. An empty feedback or
         * ALERT shows the message with a warning.
         */
        @Override
        public void handleResponse(int requestType, BaseResponseMsgVO vo, String rawResponse) {
            PromptUtils.closeProgressDialog();
            if ("000".equals(vo.getRespcode())) {
            	handleSuccess();
            } else if ("101".equals(vo.getRespcode())) {
                handleSuccess();
            } else {
                String feedback = vo.getFeedback();
                if (!StringUtils.isEmpty(feedback) && !"ALERT".equals(feedback)) {
                    if ("LABEL".equals(feedback)) {
                        handleSuccess();
                    } else if ("COMFIRM".equals(feedback)) {
                        if (getIsFirstUploaded()) {
                            String moreStr = getString(R.string.whether_upload_again);
                            String content = vo.getResMessage() + "," + moreStr;
                            PromptUtils.closeProgressDialog();
                            PromptUtils.showAlertDialog(mContext, content, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainPackageInterfaceModify.this.upload(mData, false);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            PromptUtils.closeProgressDialog();
                            PromptUtils.getInstance().showPrompts(vo.getResMessage());
                            mSoundUtils.warn();
                        }
                    }
                } else {
                    PromptUtils.getInstance().showPrompts(vo.getResMessage());
                    PromptUtils.closeProgressDialog();
                    mSoundUtils.warn();
                }

            }
        }

		/**
		 * The log line is written after the waybill is restored and before both fields are
		 * cleared, so it records the submitted pair; clearing readies the screen for the next
		 * waybill.
		 */
		private void handleSuccess() {
	        mSoundUtils.success();
	        Toast.makeText(getContext(), "修改完成", Toast.LENGTH_SHORT).show();
	        ViewUtils.initEditText(mBarcodeEdit, barcode);
	        Log.i("总包接口修改明细", "包签号："+ViewUtils.getTextFromEditText(mPackageBarcodeEdit) + " 运单号："+ViewUtils.getTextFromEditText(mBarcodeEdit)+"修改成功!");
	        ViewUtils.initEditText(mPackageBarcodeEdit, "");
	        ViewUtils.initEditText(mBarcodeEdit, "");
	    }
	}
	
	/**
	 * Sends its record and, on success, fills the waybill field from the reply's modifyUserName.
	 */
	private class GetUnpackageOp implements ContainerOpState {
        private PackageVO mmContainer;

        GetUnpackageOp(PackageVO container) {
            this.mmContainer = container;
        }

        @Override
        public void upload(PackageVO record) {
            MainPackageInterfaceModify.this.upload(mmContainer, true);
        }

        @Override
        public void handleResponse(int requestType, BaseResponseMsgVO vo, String rawResponse) {
            PromptUtils.closeProgressDialog();
            if ("101".equals(vo.getRespcode())) {
                handleSuccess(rawResponse);
            }
            if ("000".equals(vo.getRespcode())) {
                handleSuccess(rawResponse);
            } else {
				ViewUtils.initEditText(mPackageBarcodeEdit, "");
                PromptUtils.getInstance().showPrompts(vo.getResMessage());
                mSoundUtils.warn();
            }

        }


        /**
         * Uses the same '#' split as the outer handleSuccess, but writes the second '#'-separated
         * part into the waybill field, leaving the field empty when there is none.
         */
        private void handleSuccess(String rawResponse) {
            PackageResponseMsgVO result = JsonUtils.fromJson(rawResponse, PackageResponseMsgVO.class);
            String modifyUserName = result.getOpRecord().getModifyUserName();
            String barcode = "";
            if (!StringUtils.isEmpty(modifyUserName)) {
                String[] split = modifyUserName.split("#");
                if (split != null && split.length > 1) {
                    barcode = split[1];
                }
            }
            mBarcodeEdit.setText(barcode);
        }

	}

    /**
     * Builds an op-code 113 NEW record for the given waybill, stamped with the current user,
     * organization, device IMEI and a millisecond timestamp; unlike the modify record, it has no
     * container number.
     */
    protected PackageVO createPackageOpRecord(String barcode) {
        PackageVO data = new PackageVO();
        data.setOpCode(113); // 操作编码
        data.setExpType("20");
        data.setRemark("10020001"); // 操作描述
        data.setWaybillNo(barcode); // 快运单号
        data.setFeeFlag("0");
        data.setOrgCode(UserManager.getInstance().getOrganizationCode()); // 所在组织机构ID
        data.setSourceOrgCode(UserManager.getInstance().getOrganizationCode()); // 创建物理网点编码-原始网点编码
        data.setAuxOpCode("NEW");// 操作辅助类型   NEW新增UPDATE修改
        data.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS")); // 创建时间
        data.setCreateUserCode(UserManager.getInstance().getUserCode());
        data.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        data.setCreateUserName(UserManager.getInstance().getUserName());
        data.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext)); // 创建终端
        data.setDeviceType("PDA"); // 设备类型
        return data;
    }
	
	/**
     * Builds the record for modifying the package of a waybill.
     */
    protected PackageVO createModifyOpRecord(String barcode) {
        // The waybill number comes from the field, not the parameter; the parameter only goes into
        // modifyUserName as user name + '#' + code, which the response handlers split to recover
        // it.
        PackageVO data = new PackageVO();
        data.setOpCode(111); // 操作编码
        data.setExpType("10");
        data.setRemark("10010001"); // 操作描述
        data.setAuxOpCode("UPDATE");// 操作辅助类型   NEW新增UPDATE修改
        data.setDelPackageFlag("2");
        data.setWaybillNo(ViewUtils.getTextFromEditText(mBarcodeEdit)); // 快运单号
        data.setContainerNo(ViewUtils.getTextFromEditText(mPackageBarcodeEdit)); // 集包编号
        data.setOrgCode(UserManager.getInstance().getOrganizationCode()); // 所在组织机构ID
        data.setSourceOrgCode(UserManager.getInstance().getOrganizationCode()); // 创建物理网点编码-原始网点编码
        data.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS")); // 创建时间
        data.setCreateUserCode(UserManager.getInstance().getUserCode());
        data.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        data.setCreateUserName(UserManager.getInstance().getUserName());
        data.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext)); // 创建终端
        data.setDeviceType("PDA"); // 设备类型
        data.setModifyUserName(UserManager.getInstance().getUserName() + "#" + barcode);
        return data;
    }

    /**
     * needShouli true marks a first transfer (isFirstTransfer '1') and false a resend after
     * confirmation ('2'); the same flag is kept in mIsFirst for handling the reply.
     */
    protected void upload(PackageVO data , boolean needShouli) {
		mCanScan=false;
		BaseRequestMsgVO<PackageVO> request = new BaseRequestMsgVO<>();
		request.setOpRecord(data);
		request.setMty(getMtyType());
		request.setIsFirstTransfer(needShouli ? "1" : "2");
		mIsFirst = needShouli;
		uploadData(request);
	}

	protected void setCanScan(boolean canScan) {
		mCanScan = canScan;
	}

	protected boolean getIsFirstUploaded() {
		return mIsFirst;
	}

	/**
	 * The message type sent with every request; the scan-list fragment uses the same value.
	 */
	protected String getMtyType() {
		return "0140";
	}
}
