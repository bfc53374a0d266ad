/*
 * Departure entry tab: each scanned waybill barcode becomes one DepartureVO operation record, and
 * that record is stamped with the current user, device and time and with the optional
 * next-organisation code. The base fragment drives the flow: it calls entityBarcodeType to accept
 * a barcode, onPreUploadEntity to check the next-organisation field, createAddEntityOpRecord to
 * build the record and onPostInsertEntity after the insert. mNextOrgVO is the shared state: the
 * key listener on the next-org field fills it and getNextOrgCode reads its key into every record.
 * A LockManager entry keyed by DepartureVO ties the next-org check box to its field; it is reset
 * after each insert and released when the fragment is destroyed.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.DepartureVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发件录入
 */
public class DepartureInput2 extends ContainerOperationOnlineFragment<DepartureVO>
{
	private DepartureVO mDepartureVO = new DepartureVO();
	
	private boolean mCanScan = true;
	
	private EditText mNextOrgCode;
	
	private CheckBox mNextOrgCodeCheck;
	
	/**
	 * Filled by the organisation key listener and by ValidateManager.validateOrg; its key is the
	 * next-org code copied into each record, and it is cleared to empty key and value when the
	 * field is blank.
	 */
	private OrgVO mNextOrgVO = new OrgVO();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		loadBasicData();
		// The lock item is registered 200 ms after activity creation rather than directly, so
		// configureLock runs as a separate message on mMainHandler.
		mMainHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				configureLock();
			}
		}, 200);
		configBarcodeView();
		setLietener();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The lock state is held by a LockManager instance looked up by the VO class, so it must
		// be released here or it stays with that class after this fragment is gone.
		LockManager.getInstance(DepartureVO.class).release();
	}
	
	@Override
	public void initViews(View contentView)
	{
		super.initViews(contentView);
		mNextOrgCode = (EditText) contentView.findViewById(R.id.next_org_code);
		mNextOrgCodeCheck = (CheckBox) contentView.findViewById(R.id.next_org_code_check);
		
	}
	
	private void setLietener()
	{
		// The listener receives the same mNextOrgVO instance that getNextOrgCode later reads,
		// which is how typed input reaches the record.
		mNextOrgCode.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
		mNextOrgCodeCheck.setOnCheckedChangeListener(mLockListener);
	}
	
	@Override
	protected String[] entityBarcodeType()
	{
		// Only CODE0004 barcodes are accepted as entity (waybill) barcodes on this tab.
		return new String[]
		{ "CODE0004" };
	}

	@Override
	protected String containerBarcodeType()
	{
		return null;
	}

	@Override
	protected String getMtyType()
	{
		// Message type 0100, the same value DepartureScanList1 uses to list these records.
		return "0100";
	}
	
	// 上传前预处理
	@Override
	public void onPreUpload()
	{
	}

	/**
	 * Clears unlocked fields after each record is stored, so the next scan starts fresh unless the
	 * next-org lock box is checked.
	 */
	@Override
	protected void onPostInsertEntity()
	{
		lockReset();
		viewReset();
		viewSpinner();
		
	}
	
	 @Override
	protected DepartureVO createAddEntityOpRecord(String barcode)
	{
		  // Builds a fresh record for each barcode: opCode 140, express type 40, one package,
		  // auxiliary code NEW and fee flag 0, with creator fields taken from UserManager and the
		  // device IMEI.
		  DepartureVO vO = new DepartureVO();
			// 终端机IMEI号
			 vO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
			// 创建机构编码
			 vO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
			// 创建用户名
			 vO.setCreateUserName(UserManager.getInstance().getUserName());
			// 创建用户编码
			 vO.setCreateUserCode(UserManager.getInstance().getUserCode());
			// 创建时间
			 vO.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
			// 辅助操作码
			 vO.setAuxOpCode("NEW");
			// 件数
			 vO.setPkgQty(1);
			// 业务操作码
			 vO.setOpCode(140);
			// 快件类型
			 vO.setExpType("40");
			// 回单反馈状态
			 vO.setTraceStatus("");
			// 安检快件结果
			 vO.setExpCheckResults(new Object[0]);
			//运单号
			 vO.setWaybillNo(barcode);
			// 是否加车确认码
			if (DepartureOptions1.isAddCar()) {
				 // The add-car choice is read from the options tab through the static
				 // DepartureOptions1.isAddCar, giving flag 1 when set and 0 otherwise.
				 vO.setOtFlag("1");
			} else {
				 vO.setOtFlag("0");
			}
			// 下个运单流转的机构
			 vO.setNextOrgCode(getNextOrgCode());
			 // The operating organisation is the logged-in user's organisation, the same value as
			 // the creating organisation set above.
			 vO.setOrgCode(UserManager.getInstance().getOrganizationCode());
			 vO.setFeeFlag("0");

		return vO;
	}

	@Override
	protected DepartureVO createCheckContainerOpRecord(String barcode)
	{
		return null;
	}
	
	@Override
	protected boolean onPreUploadEntity()
	{
		// 验证 目的机构
		String nextOrg = mNextOrgCode.getText().toString().trim();
		// A blank next-org field is allowed: the shared VO is emptied so the record carries an
		// empty next-org code instead of a stale one from the previous scan.
		if (StringUtils.isEmpty(nextOrg))
		{
			mNextOrgVO.setKey("");
			mNextOrgVO.setValue("");
		}
		else
		{
			// A non-blank code must pass organisation validation; a failure plays the warning
			// sound and returns false so the entity is not inserted.
			if (!ValidateManager.validateOrg(mNextOrgCode, mNextOrgVO))
			{
				mSoundUtils.warn();
				return false;
			}
		}

		return true;
	}
	
	private void configBarcodeView()
	{
		List<View> lsitView = new ArrayList<View>();
		lsitView.add(mNextOrgCode);
		// Registers the next-org field under barcode type CODE0010 with the base fragment's
		// barcode-view handling.
		addBarcodeViewItem("CODE0010", lsitView);
	}

	private String getNextOrgCode()
	{
		return mNextOrgVO.getKey();
	}
	
	private void lockReset()
	{
		LockManager.getInstance(DepartureVO.class).reset();
	}
	
	private void loadBasicData()
	{
	}
	
	private void viewReset()
	{
	}

	
	/**
	 * Any change to the lock check box is reported to the DepartureVO LockManager by the view id
	 * of the box.
	 */
	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			LockManager.getInstance(DepartureVO.class).updateState(
					buttonView.getId());
		}
	};

	
	private void configureLock()
	{
		// Pairs the check box with the next-org field, so the lock state of the box governs that
		// field.
		LockManager.getInstance(DepartureVO.class).addLockItem(mNextOrgCodeCheck, mNextOrgCode);

	}


	@Override
	public int initContentView()
	{
		return R.layout.activity_departure_input2;
	}

	@Override
	protected boolean onPreUploadContainer()
	{
		return false;
	}
	
	private void viewSpinner()
	{
	}
}
