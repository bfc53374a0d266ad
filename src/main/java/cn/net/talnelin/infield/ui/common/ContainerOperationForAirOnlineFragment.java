/*
 * Drives an online scan screen where each scanned waybill or container barcode is sent to the
 * server before anything is stored locally. A scan is normalised and classified, then turned into
 * a record by a subclass hook and uploaded, with scanning blocked until the upload callback
 * arrives. The callback either stores the waybill record or switches the current container on
 * success. On failure it applies the server's feedback mode: prompt, act locally, or offer a
 * second upload marked as a retry. mCommunicationVO, mLastScanBarcde and mIsFirst carry the
 * request's context from the scan to that callback.
 */
package cn.net.talnelin.infield.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.lang.reflect.ParameterizedType;
import java.util.Locale;

public abstract class ContainerOperationForAirOnlineFragment<T extends BaseOpRecord>
		extends CommonScanListFragment {

	private final String TAG = getClass().getName();

	/** 条码输入编辑框 */
	protected EditText mBarcodeEdit;

	/** 标签箱号编辑框 */
	protected EditText mContainerCodeEdit;

	/** 业务管理类 */
	protected EntityOperateManager<T> mManager;

	/** 通讯使用的VO */
	private T mCommunicationVO;

	/**
	 * When true, onUploadFinished hands the result to the superclass instead of the scan-result
	 * handling below; every new waybill or container scan resets it to false.
	 */
	private boolean mIsDeleteOp;
	
	/**
	 * Whether the pending upload is the first transfer (true) or a user-confirmed resend (false);
	 * the error handlers offer a resend only while it is true, so at most one retry dialog follows
	 * a scan.
	 */
	private boolean mIsFirst;

	/**
	 * Cleared when an upload starts and set again in onUploadFinished, so scans arriving while a
	 * request is outstanding are dropped.
	 */
	private boolean mCanScan = true;

	/**
	 * Upper-cased last accepted scan; onUploadFinished revalidates it to tell whether the finished
	 * request was a container or a waybill.
	 */
	private String mLastScanBarcde;
	
	public String getResponseDeStationNo(String result) {
		return "";
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager must exist before onResume registers listeners and before onPause clears
		// them.
		mManager = createEntityOperateManager();
	}

	@Override
	public void initViews(View parentView) {
		super.initViews(parentView);
		mBarcodeEdit = (EditText) parentView.findViewById(R.id.entity_number_et);
		mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					String entityCode = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);
					// A waybill with this four-character marker is reduced to its remainder before
					// scanning, e.g. "R02T123" becomes "123"; only the enter-key path strips it
					// here.
					if(entityCode != null && entityCode.startsWith("R02T")){
						//去除运单号为R02T开头的标识符
						entityCode = entityCode.substring(4);
					}
					onScanned(entityCode);
					return true;
				}
				return false;
			};
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new listener is registered on each resume; onPause clears the manager's listeners, so
		// they do not pile up across resume cycles.
		addContainerOperateListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		mManager.clearContainerOperateListener();
	}

	@Override
	public void onScanned(String barcode) {
		super.onScanned(barcode);
		TraceHelper.start(TAG, "onScanned");
		// Upper-casing with a fixed locale keeps the case mapping independent of the device
		// language, so validation and server requests always see the same form.
		String upperBarCode = barcode.toUpperCase(Locale.ENGLISH);
		// The blocked scan has already passed to the superclass and been upper-cased, but it is
		// not recorded or shown.
		if (!mCanScan) {
			return;
		}
		mLastScanBarcde = upperBarCode;

		ViewUtils.initEditText(mBarcodeEdit, upperBarCode);

		if (StringUtils.isEmpty(upperBarCode)) {
			PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
			mSoundUtils.warn();
		} else if (valideEntityCode(upperBarCode)) {
			onEntityCodeScan(upperBarCode);
		} else if (valideContainerCode(upperBarCode)) {
			onContainerCodeScan(upperBarCode);
		} else {
			PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
			mSoundUtils.warn();
			ViewUtils.initEditText(mBarcodeEdit, "");
		}
		TraceHelper.end(TAG, "onScanned");
	}

	@Override
	public void onPreUpload() {
		// Blocks scanning before an upload driven by the superclass; onUploadFinished unblocks it.
		setCanScan(false);
	}

	public String getmLastScanBarcde() {
		return mLastScanBarcde;
	}

	public void setmLastScanBarcde(String mLastScanBarcde) {
		this.mLastScanBarcde = mLastScanBarcde;
	}

	@Override
	public void onUploadFinished(int netTaskCode, BaseResponseMsgVO response,
			String errMsg) {
		TraceHelper.start(TAG, "onUploadFinished");
		PromptUtils.closeProgressDialog();
		// Scanning is re-enabled before any early return below, so a network failure cannot leave
		// the screen locked.
		mCanScan = true;
		
		if (mIsDeleteOp) {// 删除操作
			super.onUploadFinished(netTaskCode, response, errMsg);
		} else {
			if (!ValidateManager.commonValidateNetCodeResult(netTaskCode)) {
				mSoundUtils.warn();
				return;
			}
			if (response == null) {
				PromptUtils.getInstance().showPrompts(R.string.tips_exception);
				mSoundUtils.warn();
				return;
			}
			
			String respCode = response.getRespcode();
			// "000" is the success code; the record is stored only after the server accepts it.
			if ("000".equals(respCode)) {
				String respMsg = response.getResMessage();
				// 以最后录入的箱号作为切换后的箱号

				if (valideContainerCode(mLastScanBarcde)) {
					ViewUtils.initEditText(mContainerCodeEdit, mLastScanBarcde);
					mManager.switchContainer(mLastScanBarcde);
				} else {
					// 对响应数据进行预处理
					onPreInsertEntity(response, errMsg, mCommunicationVO);
					// 数据库中插入一条记录
					mManager.insertOpToFirst(mCommunicationVO);
					// 对记录数据进行后续处理
					onPostInsertEntity();
				}
				ViewUtils.initEditText(mBarcodeEdit, "");
			} else {
				// The same revalidation picks the error handler, so the container and waybill
				// branches stay in step with the scan that started the request.
				if (valideContainerCode(mLastScanBarcde)) {
					handleContainerErrMsg(response);
				} else {
					handleEntityErrMsg(response);
				}
			}
		}
		TraceHelper.end(TAG, "onUploadFinished");
	}

	protected void handleContainerErrMsg(BaseResponseMsgVO response) {
		String respCode = response.getRespcode();
		// Code "101" is handled like a successful container scan: the code moves into the
		// container field and becomes the current container.
		if ("101".equals(respCode)) {
			ViewUtils.initEditText(mContainerCodeEdit, mLastScanBarcde);// 同步到箱号编辑框中
			ViewUtils.initEditText(mBarcodeEdit, "");// EditText 中进行同步
			mManager.switchContainer(mLastScanBarcde);// 直接切换到以该箱号为箱号的记录中
		} else {
			String feedback = response.getFeedback();

			// Feedback decides the reaction: empty or "ALERT" prompts, "LABEL" switches container
			// anyway, "COMFIRM" may offer a resend; any other value does nothing.
			if (StringUtils.isEmpty(feedback) || "ALERT".equals(feedback)) {// 弹框提示

				PromptUtils.getInstance().showPrompts(response.getResMessage());
				mSoundUtils.warn();
			} else if ("LABEL".equals(feedback)) {// 切换箱号
				ViewUtils.initEditText(mContainerCodeEdit, mLastScanBarcde);// 同步到箱号编辑框中
				mManager.switchContainer(mLastScanBarcde);// 直接切换到以该箱号为箱号的记录中
			} else if ("COMFIRM".equals(feedback)) {
				mSoundUtils.warn();
				// A resend is offered only after a first transfer, so a failed retry just shows
				// the message.
				if (mIsFirst) {
					// 再次上传
					String str = getString(R.string.whether_upload_again);
					String msgStr = response.getResMessage() + "," + str;

					DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The same record is sent again with isFirst false, which marks the
							// request as "2" and blocks scanning again.
							upload(mCommunicationVO, false);
						}
					};
					DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					};

					PromptUtils.showAlertDialog(mContext, msgStr, yesListener, noListener);

				} else {
					PromptUtils.getInstance().showPrompts(response.getResMessage());
				}

			}
		}
	}

	protected void handleEntityErrMsg(BaseResponseMsgVO response) {
		// Feedback is acted on only after a first transfer; a failed resend always just prompts
		// and warns. For "LABEL" the record is inserted locally without onPreInsertEntity, since
		// no success response is available.
		if (mIsFirst) {
			String feedback = response.getFeedback();

			if (StringUtils.isEmpty(feedback) || "ALERT".equals(feedback)) {// 弹框提示
				PromptUtils.getInstance().showPrompts(response.getResMessage());
				mSoundUtils.warn();
			} else if ("LABEL".equals(feedback)) {// 插入本地
				// 数据库中插入一条记录
				mManager.insertOpToFirst(mCommunicationVO);
				// 对记录数据进行后续处理
				onPostInsertEntity();
			} else if ("COMFIRM".equals(feedback)) {// 再次上传
				mSoundUtils.warn();
				String str = getString(R.string.whether_upload_again);
				String msgStr = response.getResMessage() + "," + str;

				DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						upload(mCommunicationVO, false);
					}
				};
				DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				};

				PromptUtils.showAlertDialog(mContext, msgStr, yesListener, noListener);

			}
		} else {
			PromptUtils.getInstance().showPrompts(response.getResMessage());
			mSoundUtils.warn();
		}
	}

	// ---------------------------------- 需要子类实现的方法
	// ---------------------------------------
	/** 获取该fragment的业务操作实体类封装 */
	private EntityOperateManager<T> createEntityOperateManager() {
		// Reads the first type argument of the direct superclass, so a concrete subclass must
		// extend this class with a concrete T; otherwise the cast or lookup fails when the
		// fragment is created.
		Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass()
				.getGenericSuperclass()).getActualTypeArguments()[0];
		return BizFactory.createEntityOperateManager(entityClass);
	}

	/**
	 * 将扫描的运单条码构造成对应的数据库实体
	 * 
	 * @param 扫描的条码
	 */
	protected abstract T createAddEntityOpRecord(String entityCode);

	/**
	 * 将扫描的箱号条码构造成对应的数据库实体
	 * 
	 * @param 扫描的条码
	 */
	protected abstract T createCheckContainerOpRecord(String containerCode);

	/**
	 * 获取运单条码所允许扫描的类型
	 * 
	 * @return 类型名称
	 */
	protected abstract String[] entityBarcodeType();

	/**
	 * 获取箱号条码所允许扫描的类型
	 * 
	 * @return 类型名称
	 */
	protected abstract String containerBarcodeType();

	protected abstract String getMtyType();

	/**
	 * True as soon as any allowed type validates the code; an empty type array rejects every code.
	 */
	private boolean valideEntityCode(String code) {
		BarcodeManager bm = BarcodeManager.getInstance();
		String[] barcodeTypes = entityBarcodeType();
		for (String type : barcodeTypes) {
			if (bm.validate(code, type)) {
				return true;
			}
		}
		return false;
	}

	protected boolean valideContainerCode(String code) {
		BarcodeManager bm = BarcodeManager.getInstance();
		String barcodeType = containerBarcodeType();
		return bm.validate(code, barcodeType);
	}

	/**
	 * 判断本记录是否可以进行添加运单操作
	 * 
	 * @return true 允许提交服务器
	 */
	protected abstract boolean onPreUploadEntity();

	/**
	 * 判断本记录是否可以进行添加箱号操作
	 * 
	 * @return true 允许提交服务器
	 */
	protected abstract boolean onPreUploadContainer();

	/**
	 * 将预存数据库的实体类进行预处理，及对实体类进行一些业务上的修正
	 * 
	 * @param response
	 *            响应数据
	 * @param requestUrl
	 *            上传完成时回传的信息
	 */
	protected void onPreInsertEntity(BaseResponseMsgVO response,
			String requestUrl, T communicationVO) {
	}

	protected void onPostInsertEntity() {
	}

	protected void onEntitySoundSucess(String barcode) {
		mSoundUtils.success();
	}

	protected void onEntityCodeScan(String barcode) {
		mIsDeleteOp = false;
		if (onPreUploadEntity()) {
			// A return waybill loses its first four characters before the record is built, so the
			// stored number is the stripped form.
			if(BarcodeManager.getInstance().isReturnBackWaybill(barcode)){
				barcode = barcode.substring(4);
			}
			onEntitySoundSucess(barcode);
			
			// The record is kept in mCommunicationVO so the upload callback can store it or resend
			// it.
			mCommunicationVO = createAddEntityOpRecord(barcode);
			upload(mCommunicationVO, true);
		}
	}

	protected void onContainerCodeScan(String barcode) {
		mIsDeleteOp = false;
		if (onPreUploadContainer()) {
			mSoundUtils.success();
			
			mCommunicationVO = createCheckContainerOpRecord(barcode);
			upload(mCommunicationVO, true);
		}
	}

	/** 在第一次上传请求或第二次上传请求 */
	protected void upload(T op) {
		// Unlike the two-argument overload, this one sets neither the first-transfer flag nor
		// mIsFirst, so the error handlers use the mIsFirst left by the previous upload; it also
		// logs the request JSON.
		mCanScan = false;

		BaseRequestMsgVO request = new BaseRequestMsgVO();
		request.setOpRecord(op);
		request.setMty(getMtyType());
		Log.d(TAG, "request=" + request.toJson());
		uploadData(request);
	}
	
	/** 在第一次上传请求或第二次上传请求 */
	protected void upload(T op, boolean isFirst) {
		mCanScan = false;

		BaseRequestMsgVO request = new BaseRequestMsgVO();
		request.setOpRecord(op);
		request.setMty(getMtyType());
		// "1" marks a first transfer and "2" a resend after the user confirmed.
		request.setIsFirstTransfer(isFirst ? "1" : "2");
		
		mIsFirst = isFirst;
		uploadData(request);
	}
	
	protected boolean getIsFirstUploaded() {
		return mIsFirst;
	}

	protected String getLastScanBarcde() {
		return mLastScanBarcde;
	}

	protected boolean isCanScan() {
		return mCanScan;
	}

	protected void setCanScan(boolean canScan) {
		mCanScan = canScan;
	}

	protected void addContainerOperateListener() {
		// Forwards container and table record counts to the shared count display; container
		// switches are ignored here.
		mManager.addContainerOperateListener(new EntityOperateManager.ContainerOperateListener() {

			@Override
			public void onOpCountInContainerChanged(int opCountInContainer,
					int opCountInTable) {
				mRefreshCountListener.setContainerOperateCount(
						opCountInContainer, opCountInTable);
			}

			@Override
			public void onContainerSwitched(String newContainer) {

			}
		});
	}

	protected void setCommunicationVO(T communicationVO) {
		mCommunicationVO = communicationVO;
	}

	public T getCommunicationVO() {
		return mCommunicationVO;
	}

	protected void setIsDeleteOperation(boolean isDelete) {
		mIsDeleteOp = isDelete;
	}

	protected boolean isIsDeleteOp() {
		return mIsDeleteOp;
	}

	public void setIsDeleteOp(boolean isDelete) {
		mIsDeleteOp = isDelete;
	}
}
