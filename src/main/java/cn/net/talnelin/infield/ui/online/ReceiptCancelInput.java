/*
 * Scans and uploads receipt-cancel records one at a time, and keeps each accepted record at the
 * top of a local list. Enter on the waybill field, or a scan, goes to onScanned. onScanned checks
 * that no upload is pending, that an employee is set and that the barcode is valid. sendData then
 * builds a record with createVO, locks further scans and uploads it. onUploadFinished unlocks
 * scanning and, only on a good reply, inserts the held record and refreshes the count and list.
 * LockManager keeps the express-man field, the frequency spinner and its checkbox fixed between
 * scans until a successful upload resets them.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.opRecord.ReceiptCancelVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.CommonScanListFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.view.YtoEditText;
import cn.net.talnelin.infield.ui.view.YtoListView;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiptCancelInput extends CommonScanListFragment
{
	private EditText mEtExpressMan;
	private YtoEditText mEtShipBillNumber;
	private TextView mTvShipBillNum;
	private TextView mTvScanMan;
	private TextView mTvScanTime;
	private YtoListView mListView;
	private Button mBtnDelete;
	private Button mBtnClear;
	private Spinner mSpinner = null;
	private CheckBox mCheckBox = null;
	
	/**
	 * Filled by the key listener that CommonListener attaches to the express-man field and checked
	 * in validate; its key and value become the record's employee code and name.
	 */
	private EmpVO mEmpVO = new EmpVO();
	
	/**
	 * Record built by the latest sendData, held until onUploadFinished can insert it into the
	 * local list after the server accepts it.
	 */
	private ReceiptCancelVO mReceiptDestroyVO;
	
	/**
	 * Set false by sendData and back to true by onUploadFinished, so at most one upload is
	 * pending; scans and deletes in between only warn.
	 */
	private boolean mCanScan = true;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setMty("0180");
		// Passes the views that initViews assigned to the base class, so this relies on initViews
		// having already run.
		initViewsByChild(mListView, mBtnDelete, mBtnClear);
		EntityOperateManager mOperateManager = BizFactory.createEntityOperateManager(ReceiptCancelVO.class);
		if (null != mOperateManager)
		{
			// List rows show waybill number, creating user and create time, in that order,
			// matching the three header texts set in initViews.
			setListDataByBizManger(mOperateManager, "waybillNo", "createUserName", "createTime");
		}
		// Shows the number of stored cancel records in the count display.
		mRefreshCountListener.setOperateCount(mOperateManager.getTotalOpCount());
		
		configMainBarcodeView();
		
		// Registers the lockable views; the checkbox listener set in initViews then drives their
		// lock state.
		configureLock();
		
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-reads the total from a fresh manager so the count matches the stored records each
		// time the fragment resumes.
		mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(ReceiptCancelVO.class).getTotalOpCount());
	}

	@Override
	public void initViews(View view)
	{
		mEtExpressMan = (EditText) view.findViewById(R.id.express_man_et);
		mEtShipBillNumber = (YtoEditText) view.findViewById(R.id.ship_bill_number_et);
		
		mBtnDelete = (Button) view.findViewById(R.id.delete);
		mBtnClear = (Button) view.findViewById(R.id.clear);
		mSpinner = (Spinner) view.findViewById(R.id.data_type_op_freq_spinner);
		mCheckBox = (CheckBox) view.findViewById(R.id.data_type_op_freq_check);
		
		mListView = (YtoListView) view.findViewById(R.id.list);
		mTvShipBillNum = (TextView) view.findViewById(R.id.text_1);
		mTvScanMan = (TextView) view.findViewById(R.id.text_2);
		mTvScanTime = (TextView) view.findViewById(R.id.text_3);
		
		mTvShipBillNum.setText(getString(R.string.ship_bill_number));
		mTvScanMan.setText(getString(R.string.scan_person));
		mTvScanTime.setText(getString(R.string.scan_time));
		
		// The spinner is filled before any scan can read its selection in getFreNo.
		loadBasicData();
		
		mCheckBox.setOnCheckedChangeListener(mLockListener);
		mEtExpressMan.setOnKeyListener(CommonListener.createEmpKeyLsn(mEmpVO));
		mEtShipBillNumber.setOnKeyListener(new View.OnKeyListener()
		{
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only key-up of Enter submits, so one press submits once; returning false for
				// other keys leaves normal typing untouched.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER)
				{	
					onScanned(YTOViewUtils.getBarcodeFromEditText(mEtShipBillNumber));
		            return true;  
				}
				return false;
			}
		});
	}

	/**
	 * 加载基础数据
	 */
	private void loadBasicData()
	{
		// Frequency options are the OpFrequencyVO rows whose parentKey is "20"; if none exist the
		// spinner is left unfilled and getFreNo yields null.
		List mOpFrequencys = BasicDataFactory.createrBasicDataOperator(mContext).queryVOListByField("parentKey", "20", OpFrequencyVO.class);
		if (mOpFrequencys != null && mOpFrequencys.size() > 0)
		{
			YTOViewUtils.initSpinner(mContext, mSpinner, mOpFrequencys, "FC99999905", null);
		}
	}
	
	@Override
	public void onScanned(String barcode)
	{
		// Gates run in order: pending upload, employee check, empty barcode, then barcode format;
		// each failure warns and sends nothing.
		if (!mCanScan)
		{
			mSoundUtils.warn();
			return;
		}
		
		if (!validate())
		{
			mSoundUtils.warn();
			return;
		}
		
		if (TextUtils.isEmpty(barcode))
		{
			PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_waybill_no);
			mSoundUtils.warn();
			return;
		}
		
		if (BarcodeManager.getInstance().validate(barcode, "CODE0001"))
		{
			// A return-back waybill loses its first four characters, so a 14-character scan is
			// stored and sent as its last 10.
			if (BarcodeManager.getInstance().isReturnBackWaybill(barcode))
			{
				barcode = barcode.substring(4);
			}
			// The field is rewritten with the cleaned barcode because createVO reads the waybill
			// number back from it.
			mEtShipBillNumber.setText(barcode);
			sendData();
		}
		else
		{
			PromptUtils.getInstance().showPrompts(R.string.tips_waybill_no_illegal);
			mEtShipBillNumber.setText("");
			mSoundUtils.warn();
		}
	}
	
	protected boolean validate()
	{
		if (!ValidateManager.validateEmp(mEtExpressMan, mEmpVO))
		{
			return false;
		}
		return true;
	}
	
	private void sendData()
	{
		// Set before the upload starts, so a second scan arriving before the reply is rejected in
		// onScanned.
		mCanScan = false;
		
		mReceiptDestroyVO = null;
		
		mReceiptDestroyVO =  createVO();
		
		BaseRequestMsgVO<ReceiptCancelVO> mBaseRequestMsgVO = new BaseRequestMsgVO<ReceiptCancelVO>();

		mBaseRequestMsgVO.setOpRecord(mReceiptDestroyVO);
		mBaseRequestMsgVO.setMty("0180");
		
		// The success sound plays once the request is built, before the server answers; a failed
		// reply warns later in onUploadFinished.
		mSoundUtils.success();
		
		uploadData(mBaseRequestMsgVO);
	}
	
	private ReceiptCancelVO createVO()
	{
		// Fills the record from the logged-in user, the device IMEI, the current time to the
		// millisecond, the chosen employee, the spinner frequency and the waybill field, with
		// fixed op code 730 and the other constant codes.
		ReceiptCancelVO mReceiptDestroyVO = new ReceiptCancelVO();
		UserManager mUserManager = UserManager.getInstance();
		mReceiptDestroyVO.setAuxOpCode("NEW");
		mReceiptDestroyVO.setCreateOrgCode(mUserManager.getOrganizationCode());
		mReceiptDestroyVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		mReceiptDestroyVO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		mReceiptDestroyVO.setCreateUserCode(mUserManager.getUserCode());
		mReceiptDestroyVO.setCreateUserName(mUserManager.getUserName());
		mReceiptDestroyVO.setDeviceType("PDA");
		mReceiptDestroyVO.setEmpCode(mEmpVO.getKey());
		mReceiptDestroyVO.setEmpName(mEmpVO.getValue());
		mReceiptDestroyVO.setExpType("10");
		mReceiptDestroyVO.setFrequencyNo(getFreNo());
		mReceiptDestroyVO.setOpCode(730);
		mReceiptDestroyVO.setOrgCode(mUserManager.getOrganizationCode());
		mReceiptDestroyVO.setPkgQty(1);
		mReceiptDestroyVO.setRemark("10010001");
		mReceiptDestroyVO.setRouteCode(0);
		mReceiptDestroyVO.setWaybillNo(ViewUtils.getTextFromEditText(mEtShipBillNumber));
		return mReceiptDestroyVO;
	}
	
	private String getFreNo()
	{
		// Returns the selected frequency's key, or null when nothing is selected or the item is
		// not an OpFrequencyVO.
		Object item = mSpinner.getSelectedItem();
		if (null != item && item instanceof OpFrequencyVO)
		{
			return ((OpFrequencyVO)item).getKey();
		}
		return null;
	}

	@Override
	public void onUploadFinished(int netCodeResult, BaseResponseMsgVO baseResponseMsgVO, String errInfo)
	{
		super.onUploadFinished(netCodeResult, baseResponseMsgVO, errInfo);
		// Scanning is re-enabled before the reply checks, so a failed upload still lets the user
		// scan again.
		mCanScan = true;
		
		if (!ValidateManager.commonValidateNetCodeResult(netCodeResult))
		{
			mSoundUtils.warn();
			return;
		}
		
		if (null == ValidateManager.commonValidateResponse(errInfo))
		{
			mSoundUtils.warn();
			return;
		}
		
		// 解锁员工编号
		lockReset();
		resetView();
		
		// Reached only when both checks pass; the held record goes to the top of the local list,
		// then the count and list refresh.
		BizFactory.createEntityOperateManager(ReceiptCancelVO.class).insertOpToFirst(mReceiptDestroyVO);
		mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(ReceiptCancelVO.class).getTotalOpCount());
		mListView.notifyDataSetChanged();
	}
	
	
	@Override
	public void onPreUpload()
	{
		
	}
	
	@Override
	protected void onDelete()
	{
		// A delete sent now would take the pending upload's reply; like a scan, it waits.
		if (!mCanScan)
		{
			mSoundUtils.warn();
			return;
		}
		// Clears the held record so a later onUploadFinished does not insert the previously
		// scanned record again.
		mReceiptDestroyVO = null;
		super.onDelete();
	}
	
	@Override
	public int initContentView()
	{
		return R.layout.activity_receipt_destory_input;
	}
	
	/******************************************
	 *                   锁定功能    
	 *****************************************/
	private void configureLock()
	{
		// The checkbox and spinner form one lock item and the express-man field another, all under
		// the manager for ReceiptCancelVO.
		LockManager.getInstance(ReceiptCancelVO.class).addLockItem(mCheckBox, mSpinner);
		LockManager.getInstance(ReceiptCancelVO.class).addLockItem(mEtExpressMan);
	}
	
	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// The manager updates lock state by the toggled button's id, so the checkbox must be
			// the view registered in configureLock.
			LockManager.getInstance(ReceiptCancelVO.class).updateState(buttonView.getId());
		}
	};
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases the lock manager for this record type when the fragment is destroyed.
		LockManager.getInstance(ReceiptCancelVO.class).release();
	}
	
	private void lockReset()
	{
		LockManager.getInstance(ReceiptCancelVO.class).reset();
	}
	
	private void resetView()
	{
		mEtShipBillNumber.setText("");
	}
	
	
	private void configMainBarcodeView()
	{
		// The express-man field is registered for barcode type CODE0012 and the frequency spinner
		// for CODE0026, each through addBarcodeViewItem.
		List<View> views = new ArrayList<View>();
		views.add(mEtExpressMan);
		addBarcodeViewItem("CODE0012", views);
		
		List<View> views1 = new ArrayList<View>();
		views1.add(mSpinner);
		addBarcodeViewItem("CODE0026", views1);
	}
}
