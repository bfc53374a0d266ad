/*
 * Deletes one scanned record by sending a delete request to the server. A subclass configures it
 * with setVOType, setBarcodeType, setMty and setOpCode, and onResume then builds the
 * EntityOperateManager for that type. A barcode typed or scanned in is checked against the allowed
 * types and confirmed in a dialog. It is then turned by reflection into a record of mType and
 * uploaded. When onUploadFinished sees success, the waybill number saved while the record was
 * built is removed from the manager.
 */
package cn.net.talnelin.infield.ui.common;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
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
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.ui.view.YtoListView;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 删除公共方法的封装
 */
public abstract class CommonDeleteFragment extends BaseInputFragment {

	protected EditText mCodeEdit;
	protected TextView mLabelText;
	protected Button mDeleteBtn;

	/**
	 * 管理类的VO
	 */
	protected Class<? extends BaseOpRecord> mType;
	/**
	 * 此参数一定要放到初始化事件初始化
	 */
	protected EntityOperateManager mManager;
	/**
	 * 控制删除功能的条码类型
	 */
	protected String mBarcodeType;
	/**
	 * 运单号码
	 */
	private String mWaybillNo;
    /**
     * 这个变量用来保存可删除的条码类型
     */
	private ArrayList<String> mListDelType = new ArrayList<String>();
	/**
	 * 请求消息的mty
	 */
	private String mMty;
	/**
	 * 操作码
	 */
	private int mOpCode;

	@Override
	public int initContentView() {
		return R.layout.activity_common_delete;
	}

	@Override
	public void initViews(View view) {
		mCodeEdit = (EditText) view.findViewById(R.id.barcode_edit);
		mLabelText = (TextView) view.findViewById(R.id.barcode_text);
		mDeleteBtn = (Button) view.findViewById(R.id.delete_btn);

		// The button and the Enter key feed the same path: the text is upper-cased with the
		// English locale and trimmed before it is checked.
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onScanned(mCodeEdit.getText().toString()
						.toUpperCase(Locale.ENGLISH).trim());
			}
		});

		mCodeEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-up Enter is consumed, so every other key reaches the EditText normally.
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					onScanned(mCodeEdit.getText().toString()
							.toUpperCase(Locale.ENGLISH).trim());
					return true;
				} else {
					return false;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The manager is rebuilt on every resume from mType, so setVOType must be called before
		// the fragment first resumes. A null manager skips the listener wiring.
		mManager = BizFactory.createEntityOperateManager(mType);
		if (null != mManager) {
			mManager.addContainerOperateListener(mContainerOperateListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the listener on pause pairs with the registration in onResume, so a manager
		// never holds this fragment's listener while it is paused.
		if (null != mManager) {
			mManager.removeContainerOperateListener(mContainerOperateListener);
		}
	}

	/**
	 * Edit控件中显示提示文本，比如：运单号,纸箱号
	 * 
	 * @param textResId
	 */
	protected void setLabelName(int textResId) {
		// mLabelText exists only after initViews, so this must be called after the view is
		// created.
		mLabelText.setText(textResId);
	}

	@Override
	public void onScanned(final String barcode) {
		// A valid code is written back into the edit box and confirmed with a sound, and then a
		// dialog asks before deleting. An invalid code only plays the warning sound, because
		// validateBarcode has already shown its own alert.
		if (validateBarcode(barcode)) {
			ViewUtils.initEditText(mCodeEdit, barcode);
			mSoundUtils.success();
			DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onDelete(barcode);
				}
			};
			// onDelete runs only when dialogListener is invoked.
			PromptUtils.showAlertDialog(mContext,
					R.string.tips_delete_this_data, dialogListener, null);
		} else {
			mSoundUtils.warn();
		}
	}

	/**
	 * A subclass can override this to change what a confirmed delete does; by default the request
	 * goes straight to the server.
	 */
	protected void onDelete(String barcode) {
		// 删除，直接发送云端
		sendDeleteRequest(barcode);
	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO response,
			String responseMsg) {
		super.onUploadFinished(netCode, response, responseMsg);

		// Success needs both a good net code and a non-null parsed response. mWaybillNo holds the
		// number from the most recent constructOpRecord call.
		if (ValidateManager.commonValidateNetCodeResult(netCode)) {
			if (ValidateManager.commonValidateResponse(responseMsg) != null) {
				mManager.removeByWaybllNo(mWaybillNo);
				PromptUtils.getInstance()
						.showPrompts(R.string.operate_success);
			} else {
				mSoundUtils.warn();
			}
		} else {
			mSoundUtils.warn();
		}
	}

	/**
	 * 设置删除的条码类型
	 * 
	 * @param barcodeTypes
	 */
	protected void setBarcodeType(String... barcodeTypes) {
		// Types are added on each call, so calling this twice keeps both sets, duplicates
		// included. Their order decides which type matches first in validateBarcode.
		for (String barcodeType : barcodeTypes) {
			mListDelType.add(barcodeType);
		}
	}

	/**
	 * 设置删除的类型
	 * 
	 * @param type
	 */
	protected void setVOType(Class type) {
		// The raw Class is stored without a check; constructOpRecord later casts its instances to
		// BaseOpRecord.
		mType = type;
	}

	/**
	 * 设置请求消息的mty
	 * @param mty
	 */
	protected void setMty(String mty){
		mMty = mty;
	}
	/**
	 * 设置操作码
	 * @param opCode
	 */
	protected void setOpCode(int opCode){
		mOpCode = opCode;
	}
	
	/**
	 * Mirrors the manager's counts into the shared count display and refreshes the manager's list
	 * view, if one is attached.
	 */
	private EntityOperateManager.ContainerOperateListener mContainerOperateListener = new EntityOperateManager.ContainerOperateListener() {
		@Override
		public void onOpCountInContainerChanged(int containerCount,
				int totalCount) {
			mRefreshCountListener.setContainerOperateCount(containerCount,
					totalCount);
			YtoListView lv = mManager.getListView();
			if (null != lv) {
				lv.notifyDataSetChanged();
			}
		}

		@Override
		public void onContainerSwitched(String orderNo) {
		}
	};

	/**
	 * 验证条码有效性
	 * 
	 * @param key
	 * @return
	 */
	protected boolean validateBarcode(String key) {
		// An empty code stops here with its own alert and never reaches the type checks.
		if (StringUtils.isEmpty(key)) {
			PromptUtils.showAlertDialog(mContext, R.string.plz_input_barcode,
					null);
			return false;
		}

		// 此变量用来判断条码是否存在列表中
		boolean exitFlag = false;

		// The first configured type that validates wins and is recorded in mBarcodeType.
		for (String barcodeType : mListDelType) {
			if (BarcodeManager.getInstance().validate(key, barcodeType)) {
				exitFlag = true;
				mBarcodeType = barcodeType;
				break;
			}
		}

		// A GLB code is accepted even when no configured type matched; in that case mBarcodeType
		// keeps whatever value it had before.
		if (BarcodeManager.isGLBCode(key.toUpperCase(Locale.ENGLISH))) {
			exitFlag = true;
		}

		if (!exitFlag) {
			PromptUtils.showAlertDialog(mContext, R.string.tips_barcode_error,
					null);
			return false;
		}

		return true;
	}

	/**
	 * 发送DeleteBaseOp类型的请求
	 * 
	 * @param barcode
	 */
	private void sendDeleteRequest(String barcode) {
		try {
			BaseRequestMsgVO<BaseOpRecord> requestMsg = new BaseRequestMsgVO<BaseOpRecord>();
			// Failures from reflection, such as a missing required setter, are caught below and
			// shown as the generic exception prompt.
			Object deleteVO = constructOpRecord(barcode);
			requestMsg.setOpRecord((BaseOpRecord) deleteVO);

			requestMsg.setMty(mMty);
			requestMsg.setTrace("405613");

			uploadData(requestMsg);
		} catch (Exception e) {
			e.printStackTrace();
			PromptUtils.getInstance().showPrompts(R.string.tips_exception);
		}
	}

	/**
	 * 删除参数对象组装
	 * @return
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws NoSuchMethodException 
	 * @throws InvocationTargetException 
	 * @throws IllegalArgumentException 
	 */
	protected Object constructOpRecord(String waybillNo) throws Fragment.InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException, java.lang.InstantiationException {
		// newInstance needs an accessible no-argument constructor on mType.
		Object newInstance = mType.newInstance();
		if (newInstance == null) {
			return null;
		}
		// The number is stored before any setter runs, so onUploadFinished removes this number
		// even if the upload fails to parse.
		mWaybillNo = waybillNo;
		// setWaybillNo is tried first. A type without it must expose returnWaybillNo; otherwise
		// the NoSuchMethodException leaves this method.
		try {
			Method waybillNoSetter = mType.getMethod("setWaybillNo", String.class);
			waybillNoSetter.invoke(newInstance, waybillNo);
		} catch (Exception e2) {
			Method returnWaybillNoSetter = mType.getMethod("returnWaybillNo", String.class);
			returnWaybillNoSetter.invoke(newInstance, waybillNo);
		}
		
		// setDeviceType is optional: if the type lacks it, the record is still built without a
		// device type.
		try {
			Method deviceTypeSetter = mType.getMethod("setDeviceType", String.class);
			deviceTypeSetter.invoke(newInstance, "PDA");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unlike the setters above, each setter from here on is required, and a missing one aborts
		// the build.
		Method auxOpCodeSetter = mType.getMethod("setAuxOpCode", String.class);
		auxOpCodeSetter.invoke(newInstance, "DELETE");
		Method orgCodeSetter = mType.getMethod("setOrgCode", String.class);
		orgCodeSetter.invoke(newInstance, UserManager.getInstance()
				.getOrganizationCode());
		Method expTypeSetter = mType.getMethod("setExpType", String.class);
		expTypeSetter.invoke(newInstance, "10");
		Method createOrgCodeSetter = mType.getMethod("setCreateOrgCode", String.class);
		createOrgCodeSetter.invoke(newInstance, UserManager.getInstance()
				.getOrganizationCode());
		Method createTerminalSetter = mType.getMethod("setCreateTerminal", String.class);
		// The creation time is formatted with milliseconds, in the pattern yyyy-MM-dd
		// HH:mm:ss.SSS.
		Method createTimeSetter = mType.getMethod("setCreateTime", String.class);
		createTimeSetter.invoke(
				newInstance,
				DateUtils
						.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		Method createUserCodeSetter = mType.getMethod("setCreateUserCode", String.class);
		createUserCodeSetter.invoke(newInstance, UserManager.getInstance().getUserCode());
		Method createUserNameSetter = mType.getMethod("setCreateUserName", String.class);
		createUserNameSetter.invoke(newInstance, UserManager.getInstance().getUserName());
		// The lookup uses int.class, so the record's setOpCode must take a primitive int.
		Method opCodeSetter = mType.getMethod("setOpCode", int.class);
		opCodeSetter.invoke(newInstance, mOpCode);
		return newInstance;
	}

}
