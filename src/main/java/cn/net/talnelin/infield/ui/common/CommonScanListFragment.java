/*
 * Base for list screens where the user scans barcodes and can delete one record or clear them all.
 * initViews binds the list, barcode field and buttons, and releasing Enter in the field passes the
 * barcode to onScanned. Rows come either from an EntityOperateManager through
 * setListDataByBizManger, which also listens for count changes, or from a plain list through
 * setListData. Delete and clear both ask for confirmation. A confirmed delete tags the chosen
 * record with "DELETE" and uploads it, and the record is removed from the manager only after
 * onUploadFinished accepts the reply.
 */
package cn.net.talnelin.infield.ui.common;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.ui.view.YtoListView;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.PromptUtils;

import java.util.List;

/**
 * 适用界面为：多条记录的列表界面 适用场景为：可输入扫描动作，也有删除/清空单条以及多条记录
 * 
 */
public abstract class CommonScanListFragment extends BaseInputFragment {
	/**
	 * 需要展示的列表
	 */
	protected YtoListView<?> mListView;
	/**
	 * 扫描输入框
	 */
	protected EditText mBarcodeEt;
	/**
	 * 条码区域
	 */
	protected View mBarView;
	/**
	 * 删除按钮
	 */
	protected Button mDeleteBtn;
	/**
	 * 清空按钮
	 */
	protected Button mClearBtn;
	/**
	 * 管理类
	 */
	protected EntityOperateManager mManager;
	/**
	 * 页面View
	 */
	protected View mContentView;

	/**
	 * Record whose delete request is in flight, set by onDelete or setDeleteVO and consumed once
	 * by onUploadFinished.
	 */
	private BaseOpRecord mDeleteVO;
	/**
	 * Sent as the request's mty when onDelete uploads a deletion.
	 */
	private String mMty;


	@Override
	public void initViews(View mContentView) {
		this.mContentView = mContentView;
		mListView = (YtoListView<?>) this.mContentView.findViewById(R.id.list);
		mBarcodeEt = (EditText) this.mContentView.findViewById(R.id.et_barcode);
		mBarView = this.mContentView.findViewById(R.id.bar);
		mDeleteBtn = (Button) this.mContentView.findViewById(R.id.delete);
		mClearBtn = (Button) this.mContentView.findViewById(R.id.clear);
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onDeleteClick();
			}
		});
		mClearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onClearClick();
			}
		});

		if (mBarcodeEt != null) {
			mBarcodeEt.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the key-up of Enter is consumed. The key-down returns false, so each
					// scan fires onScanned once.
					if (event.getAction() == KeyEvent.ACTION_UP
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						String barcode = YTOViewUtils
								.getBarcodeFromEditText(mBarcodeEt);
						// 去掉 "R02T" 前缀
						if (barcode != null && barcode.startsWith("R02T"))
						{
							// Drops exactly four characters, so "R02T12345" becomes "12345".
							barcode = barcode.substring(4);
						}
						onScanned(barcode);
						return true;
					}
					return false;
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes rows that may have changed while paused; the listener added here is removed
		// again in onPause.
		if (mListView != null) {
			mListView.notifyDataSetChanged();
		}
		if (this.mManager != null) {
			this.mManager.addContainerOperateListener(mOpChangedListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.mManager != null) {
			this.mManager.removeContainerOperateListener(mOpChangedListener);
		}
	}
	
	@Override
	public void onPreUpload() {
		
	}
	
	/**
	 * 用于完全按照默认的方式设置列表界面
	 */
	protected void setListDataByBizManger(EntityOperateManager mResultManger,
			String... fields) {
		// Leaves the list and mManager untouched when the manager or its op list is null.
		if (mResultManger == null || mResultManger.getOpList() == null) {
			return;
		}
		mListView.setDataset(mResultManger.getOpList());
		mListView.setFields(fields);
		mListView.show();
		mManager = mResultManger;
		this.mManager.addContainerOperateListener(mOpChangedListener);
		mManager.setListView(mListView);
	}

	/**
	 * 用于默认的方式设置列表界面
	 */
	protected void setListData(List list, String... fields) {
		if (list == null) {
			return;
		}
		mListView.setDataset(list);
		mListView.setFields(fields);
		mListView.show();
	}
	
	protected void setMty(String mty) {
		this.mMty = mty;
	}

	protected void setBizManager(EntityOperateManager<?> mMgr) {
		this.mManager = mMgr;
	}

	/**
	 * 由子类传入列表及删除、清空按钮
	 */
	protected void initViewsByChild(YtoListView<Object> mListView,
			Button mDeleteBtn, Button mClearBtn) {
		this.mListView = mListView;
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onDeleteClick();
			}
		});
		mClearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onClearClick();
			}
		});
	}

	protected void onDeleteClick() {
		// Checks the adapter's row count, not whether a row is selected; with zero rows a prompt
		// is shown instead of the dialog.
		int mCountDataset = mListView.getAdapter().getCount();
		if (mCountDataset == 0) {
			PromptUtils.getInstance().showPrompts(R.string.tips_plz_select_one_data);
		} else if (mCountDataset > 0) {
			showConfirmDialog(R.string.tips_delete_this_data);
		}
	}

	protected void onClearClick() {
		// Does nothing, with no prompt, when there is no manager or it holds no operations.
		if (mManager != null && mManager.getTotalOpCount() > 0) {
			showConfirmDialog(R.string.tips_empty_count);
		}
	}

	@Override
	public void onUploadFinished(int netCode, BaseResponseMsgVO result,
			String responseStr) {
		super.onUploadFinished(netCode, result, responseStr);
		// The pending record is taken and cleared before validation, so a failed network code or
		// response drops it and a later upload cannot remove it.
		BaseOpRecord deleteVO = mDeleteVO;
		mDeleteVO = null;
		LogUtils.d("CommonScanListActivity", "netCode=" + netCode + " responseStr=" + responseStr);
		if(!ValidateManager.commonValidateNetCodeResult(netCode)) {
			mSoundUtils.warn();
			return;
		}
		BaseResponseMsgVO response = ValidateManager.commonValidateResponse(responseStr);
		if(response == null) {
			mSoundUtils.warn();
			return;
		}
		PromptUtils.getInstance().showPrompts(R.string.operate_success);
		// Removal happens only for a delete request and only after both checks above have passed.
		if (deleteVO != null && mManager != null) {
			mManager.removeOp(deleteVO);
			mListView.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the list and count text in step with the manager's operation count. Container switches
	 * are ignored.
	 */
	private EntityOperateManager.ContainerOperateListener mOpChangedListener = new EntityOperateManager.ContainerOperateListener() {

		@Override
		public void onOpCountInContainerChanged(int mOldOpCountInContainer,
				int mTotalOpCount) {
			if (mListView != null) {
				mListView.notifyDataSetChanged();
				onSetRightTopTextAfterDeleted();
			}
		}

		@Override
		public void onContainerSwitched(String mSwitchedContainer) {
		}
	};

	protected void onSetRightTopTextAfterCleared() {
		mRefreshCountListener.setOperateCount(mManager.getTotalOpCount());
	}

	protected void onSetRightTopTextAfterDeleted() {
		mRefreshCountListener.setOperateCount(mManager.getTotalOpCount());
	}

	protected void setDeleteVO(BaseOpRecord mDeleteVO) {
		this.mDeleteVO = mDeleteVO;
	}
	
	protected String getMty() {
		return mMty;
	}

	/**
	 * 用于实现删除单挑的方法 可由子类按需重写实现以调用特定的删除接口
	 */
	protected void onDelete() {
		// Prefers the selected row and falls back to the last one. With neither, no request is
		// sent.
		mDeleteVO = (BaseOpRecord) mListView.getSelectedObject();
		if(mDeleteVO == null) 
			mDeleteVO = (BaseOpRecord) mListView.getLastObject();
		if(mDeleteVO == null)
			return;
		try {
			// Calls setAuxOpCode through reflection on the record's runtime class. If that fails,
			// the exception is printed and nothing is uploaded.
			mDeleteVO.getClass().getMethod("setAuxOpCode", String.class).invoke(mDeleteVO, "DELETE");
			BaseRequestMsgVO request = new BaseRequestMsgVO();
			request.setOpRecord(mDeleteVO);
			request.setMty(mMty);
			uploadData(request);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用于实现清空当页数据的方法 
	 */
	protected void onClear() {
		if (mManager != null) {
			mManager.setTotalOpCount(0);
			mListView.notifyDataSetChanged();
		}
		// Updates the count text from the manager after the reset.
		onSetRightTopTextAfterCleared();
	}

	private void showConfirmDialog(final int mTipMessage) {
		PromptUtils.showAlertDialog(mContext, mTipMessage,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface mSubDialog, int mWhich) {
						PromptUtils.closeAlertDialog();
						// The message resource id also selects the action, so confirming any other
						// message only closes the dialog.
						switch (mTipMessage) {
						case R.string.tips_delete_this_data:
							onDelete();
							break;
						case R.string.tips_empty_count:
							onClear();
							break;
						default:
							break;
						}
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface mSubDialog, int mWhich) {
						PromptUtils.closeAlertDialog();
					}
				});

	}

	@Override
	public int initContentView() {
		return R.layout.activity_common_scan_list;
	}
}
