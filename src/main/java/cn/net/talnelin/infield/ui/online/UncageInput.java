/*
 * Input tab for uncaging: it collects frequency, effective type, I/O type, content, two weights,
 * previous and next org and a container barcode, then turns them into UncageVO records. A
 * container check record uses op code 190, and each scanned entity record uses op code 191.
 * onActivityCreated loads the spinner lists, registers views with the LockManager instance keyed
 * by UncageVO.class, and maps barcode types to views. The upload hooks validate input before the
 * record builders read the same views. The two OrgVO fields are shared state: key listeners fill
 * them, and the org getters read them back.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.UncageVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UncageInput extends ContainerOperationOnlineFragment<UncageVO>
{
	/**
	 * Each check box is paired with a spinner in configureLock, and toggling any of them reports
	 * the button id to the shared LockManager.
	 */
	private CheckBox         mEffectiveCheckBox;
	private CheckBox         mFreqCheckBox;
	private CheckBox         mTypeCheckBox;

	private Spinner          mEffectiveSpinner;
	private Spinner          mFreqSpinner;
	private Spinner          mIoTypeSpinner;
	private Spinner          mContentSpinner;

	private EditText         mWeighWeigtEdit;
	private EditText         mInputWeigtEdit;
	private EditText         mNextStationEdit;
	private EditText         mPreStationEdit;

	/**
	 * These lists back the spinners, and the getters index them by the spinner's selected
	 * position, so each must stay in the same order as its spinner.
	 */
	private List<EffectiveTypeVO> mEffectiveList;
	private List<OpFrequencyVO>   mFreqList;
	private List<DataDictVO>      mIoTypeList;
	private List<ExpressContentVO> mExpressContentList;

	/**
	 * Key listeners on the station edits fill these objects, and the org getters trust them only
	 * while their value still matches the edit text.
	 */
	private OrgVO mNextOrgVO         = new OrgVO();
	private OrgVO mPreOrgVO          = new OrgVO();


	@Override
	@SuppressWarnings("unchecked")
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Relies on the views assigned in initViews; the lists must be loaded here because the
		// position getters call size() on them.
		loadBasicData();
		configureLock();
		configBarcodeView();

	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Clearing the scale field on each resume keeps an old reading from carrying over, and
		// scale updates are only subscribed when the weighing option is on.
		mWeighWeigtEdit.setText("0");
		if (UncageOptions.isNeedWeight())
		{
			ElectronicScaleManager.getInstance().addListener(mEScaleListener);
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Removed on every pause, whether or not it was added, so scale readings stop while the
		// tab is hidden.
		ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The lock state is shared per VO class, so it is released when this fragment goes away.
		LockManager.getInstance(UncageVO.class).release();
	}

	@Override
	public void initViews(View root)
	{
		super.initViews(root);

		mEffectiveCheckBox = (CheckBox) root.findViewById(R.id.effective_checkbox);
		mFreqCheckBox = (CheckBox) root.findViewById(R.id.freq_checkbox);
		mTypeCheckBox = (CheckBox) root.findViewById(R.id.send_receive_type_checkbox);
		// The I/O type lock starts checked.
		mTypeCheckBox.setChecked(true);

		mEffectiveSpinner = (Spinner) root.findViewById(R.id.effective_spinner);
		mFreqSpinner = (Spinner) root.findViewById(R.id.freq_spinner);
		mIoTypeSpinner = (Spinner) root.findViewById(R.id.send_receive_type_spinner);
		mContentSpinner = (Spinner) root.findViewById(R.id.express_content_spinner);

		mWeighWeigtEdit = (EditText) root.findViewById(R.id.weigh_weight_edit);
		ViewUtils.setView(mWeighWeigtEdit, false, false);
		ViewUtils.initEditText(mWeighWeigtEdit, "0");

		mInputWeigtEdit = (EditText) root.findViewById(R.id.input_weight_edit);
		ViewUtils.initEditText(mInputWeigtEdit, "0");

		mNextStationEdit = (EditText) root.findViewById(R.id.next_station_edit);
		mPreStationEdit = (EditText) root.findViewById(R.id.pre_station_edit);

		mContainerCodeEdit = (EditText) root.findViewById(R.id.container_barcode_edit);
		ViewUtils.setView(mContainerCodeEdit, false, false);

		setLietener();
	}

	private void setLietener()
	{
		// Each listener fills its own OrgVO, which getPreOrgCode, getNextOrgCode and validateOrg
		// later compare against the edit text.
		mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
		mPreStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mPreOrgVO));

		// One listener serves all three check boxes and tells them apart by button id.
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked)
			{
				LockManager.getInstance(UncageVO.class).updateState(btn.getId());
			}
		};

		mEffectiveCheckBox.setOnCheckedChangeListener(listener);
		mTypeCheckBox.setOnCheckedChangeListener(listener);
		mFreqCheckBox.setOnCheckedChangeListener(listener);		
	}
	@Override
	public int initContentView()
	{
		return R.layout.activity_unpackage_uncage_input;
	}

	@Override
	protected String[] entityBarcodeType()
	{
	    // Entity barcodes may match either of these two types; getExpType maps the same types to
	    // expense type codes.
	    return new String[] { "CODE0001", "CODE0002" };
	}

	@Override
	protected String getMtyType()
	{
	    return "0140";
	}

	@Override
	protected String containerBarcodeType()
	{
		return "CODE0003";
	}

	@Override
	protected void onPostInsertEntity()
	{
		// Lock state is reset after each insert, but only the input weight is cleared; the scale
		// weight is kept because the scale listener keeps writing it.
		lockReset();
		viewReset();
	}

	@Override
	protected boolean onPreUploadEntity()
	{
		// Checks run in order, and the first failure sounds a warning and stops the upload, so
		// later checks never run on bad earlier input.
		if (!ValidateManager.validateInputWeight(mInputWeigtEdit))
		{
			mSoundUtils.warn();
			return false;
		}

		if (!ValidateManager.validateWeight(mWeighWeigtEdit))
		{
			mSoundUtils.warn();
			return false;
		}

		if (!ValidateManager.validateOrg(mPreStationEdit, mPreOrgVO))
		{
			mSoundUtils.warn();
			return false;
		}

		if (!ValidateManager.validateOrg(mNextStationEdit, mNextOrgVO))
		{
			mSoundUtils.warn();
			return false;
		}

		if (!ValidateManager.validateCageCode(mContainerCodeEdit))
		{
			mSoundUtils.warn();
			return false;
		}

		// The cross-check between the scale weight and the input weight applies only when the
		// weighing option is enabled.
		if (UncageOptions.isNeedWeight() && !ValidateManager.validate3Weight(mWeighWeigtEdit, mInputWeigtEdit))
		{
			mSoundUtils.warn();
			return false;
		}
		// Runs only after every check has passed, so the content selection follows weights that
		// have already been validated.
		changeContentSpinner();
		return true;
	}

	@Override
	protected boolean onPreUploadContainer()
	{
		// Container uploads check only the two weights, not the orgs or the cage code.
		if (!ValidateManager.validateInputWeight(mInputWeigtEdit))
		{
			mSoundUtils.warn();
			return false;
		}

		if (!ValidateManager.validateWeight(mWeighWeigtEdit))
		{
			mSoundUtils.warn();
			return false;
		}
		
		return true;
	}

	@Override
	protected UncageVO createCheckContainerOpRecord(String waybillNo)
	{
		// The container check record has a fixed expense type and remark and no container number.
		// The fee flag is "1" when the payment option is on and "0" otherwise.
		UncageVO entity = new UncageVO();
		entity.setOpCode(190);
		entity.setExpType("20");
		entity.setRemark("10020001X");

		entity.setIoType(getIoType());
		entity.setWaybillNo(waybillNo);
		entity.setFeeFlag(UncageOptions.isNeedPayment() ? "1" : "0");// 支付标识
		entity.setOrgCode(UserManager.getInstance().getOrganizationCode());
		entity.setFrequencyNo(getFrequencyNo());
		// Source and previous org both take the pre-station code, which is "" if the text no
		// longer matches the lookup.
		entity.setSourceOrgCode(getPreOrgCode());
		entity.setPreviousOrgCode(getPreOrgCode());
		entity.setNextOrgCode(getNextOrgCode());
		entity.setEffectiveTypeCode(getEffectiveCode());
		entity.setAuxOpCode("NEW");
		entity.setWeighWeight(getWeighWeight());
		entity.setInputWeight(getInputWeight());

		// The timestamp includes milliseconds.
		entity.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		entity.setCreateUserCode(UserManager.getInstance().getUserCode());
		entity.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		entity.setCreateUserName(UserManager.getInstance().getUserName());
		entity.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		entity.setDeviceType("PDA");
		return entity;
	}

	@Override
	protected UncageVO createAddEntityOpRecord(String waybillNo)
	{
		UncageVO entity = new UncageVO();
		// Unlike the check record, the expense type here is derived from the barcode type, the
		// container number is taken from the container edit, and the content code is fixed.
		entity.setOpCode(191);
		entity.setExpType(getExpType(waybillNo));
		entity.setPkgQty(1);//单票为1
		entity.setContainerNo(getPackageCode());
		entity.setExpressContentCode("PKG");
		entity.setRemark("10010001");

		entity.setIoType(getIoType());
		entity.setWaybillNo(waybillNo);
		entity.setFeeFlag(UncageOptions.isNeedPayment() ? "1" : "0");// 支付标识
		entity.setOrgCode(UserManager.getInstance().getOrganizationCode());
		entity.setFrequencyNo(getFrequencyNo());
		entity.setSourceOrgCode(getPreOrgCode());
		entity.setPreviousOrgCode(getPreOrgCode());
		entity.setNextOrgCode(getNextOrgCode());
		entity.setEffectiveTypeCode(getEffectiveCode());
		entity.setAuxOpCode("NEW");
		entity.setWeighWeight(getWeighWeight());
		entity.setInputWeight(getInputWeight());

		entity.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		entity.setCreateUserCode(UserManager.getInstance().getUserCode());
		entity.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		entity.setCreateUserName(UserManager.getInstance().getUserName());
		entity.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		entity.setDeviceType("PDA");
		return entity;
	}

	private void loadBasicData()
	{
		HashMap<String, String> qryMap = new HashMap<String, String>();
		BasicDataOperator dataOperator = BasicDataFactory.createrBasicDataOperator(mContext);

		mEffectiveList = BasicDataHelper.getEffectiveList(mContext,"INNER"); // 实效
		// Only frequency entries under parent key "30" are loaded.
		qryMap.put("parentKey", "30");
		mFreqList = dataOperator.getBasicDataList(OpFrequencyVO.class,qryMap); // 班次
		mExpressContentList = dataOperator.getBasicDataList(ExpressContentVO.class); // 发件物品类型
		mIoTypeList = BasicDataHelper.getDataDictList("IO_TYPE");

		YTOViewUtils.initSpinner(mContext, mFreqSpinner, mFreqList, "FC99999901", null);
		YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList, "T006", null);
		YTOViewUtils.initSpinner(mContext, mIoTypeSpinner, mIoTypeList, "01", null);
		YTOViewUtils.initSpinner(mContext, mContentSpinner, mExpressContentList, "DOC", null);
	}

	// 扫描仪监听电子称的数据变化
	private 	ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener()
	{
		@Override
		public void onConnected(boolean connected)
		{
		}

		@Override
		public void onStopped()
		{
		}

		@Override
		public void onWeightChanged(final String weight)
		{
			// The callback hands the value to the main handler so that the EditText is only
			// touched on the UI thread.
			mMainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mWeighWeigtEdit.setText(weight);
				}
			});
		}
	};

	private String getFrequencyNo()
	{
		int position = mFreqSpinner.getSelectedItemPosition();
		// The bounds check returns "" for no selection (position -1) or a position past the list.
		// For example, position 3 with a three-entry list gives "".
		return position >= 0 && position < mFreqList.size() ? mFreqList.get(position).getKey() : "";
	}

	private String getEffectiveCode()
	{
		int position = mEffectiveSpinner.getSelectedItemPosition();
		return position >= 0 && position < mEffectiveList.size() ? mEffectiveList.get(position).getKey() : "";
	}

	private String getNextOrgCode()
	{
		// If the user edits the text after a lookup, the value no longer matches and "" is
		// returned, so a stale org code is never recorded.
		if (StringUtils.isEmpty(mNextOrgVO.getKey()) || !StringUtils.equals(mNextOrgVO.getValue(), ViewUtils.getTextFromEditText(mNextStationEdit)))
		{
			return "";
		}
		return mNextOrgVO.getKey();
	}

	private String getPreOrgCode()
	{
		if (StringUtils.isEmpty(mPreOrgVO.getKey()) || !StringUtils.equals(mPreOrgVO.getValue(), ViewUtils.getTextFromEditText(mPreStationEdit)))
		{
			return "";
		}
		return mPreOrgVO.getKey();
	}

	private String getIoType()
	{
		int position = mIoTypeSpinner.getSelectedItemPosition();
		return position >= 0 && position < mIoTypeList.size() ? mIoTypeList.get(position).getKey() : "";
	}

	private String getPackageCode()
	{
		return YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString();
	}

	private double getInputWeight()
	{
		return ViewUtils.getDoubleFromEditText(mInputWeigtEdit);
	}

	private double getWeighWeight()
	{
		return ViewUtils.getDoubleFromEditText(mWeighWeigtEdit);
	}

	private String getExpType(String barcode)
	{
		// The first matching type wins, and a barcode matching none of the three falls back to
		// "10", the same as the first type.
		if (BarcodeManager.getInstance().validate(barcode, "CODE0001"))
		{
			return "10";
		}
		else if (BarcodeManager.getInstance().validate(barcode, "CODE0002"))
		{
			return "20";
		}
		else if (BarcodeManager.getInstance().validate(barcode, "CODE0003"))
		{
			return "30";
		}
		else
		{
			return "10";
		}
	}

	private  void configureLock()
	{
		// These pairs tie a spinner's lock to its check box; the items after them are registered
		// on their own.
		LockManager.getInstance(UncageVO.class).addLockItem(mEffectiveCheckBox, mEffectiveSpinner);
		LockManager.getInstance(UncageVO.class).addLockItem(mTypeCheckBox, mIoTypeSpinner);
		LockManager.getInstance(UncageVO.class).addLockItem(mFreqCheckBox, mFreqSpinner);

		LockManager.getInstance(UncageVO.class).addLockItem(mContentSpinner);
		LockManager.getInstance(UncageVO.class).addLockItem(mInputWeigtEdit);
		LockManager.getInstance(UncageVO.class).addLockItem(mPreStationEdit);
		LockManager.getInstance(UncageVO.class).addLockItem(mNextStationEdit);

		LockManager.getInstance(UncageVO.class).addLockItem(mContainerCodeEdit);
	}

	private void  lockReset()
	{
		LockManager.getInstance(UncageVO.class).reset();
	}

	private void viewReset()
	{
		ViewUtils.initEditText(mInputWeigtEdit, "0");
	}

	private void changeContentSpinner()
	{
		// With fewer than two entries, the selection is left alone, because setSelection(1) would
		// point past the list.
		if (mContentSpinner.getCount()<2)
		{
			return;
		}
		// The comparison is strict: an input weight of 0.1 with a scale weight of 0.2 selects
		// index 1, and both at exactly 0.15 select index 0.
		if ((getInputWeight()>0.15)||(getWeighWeight()>0.15))
		{
			mContentSpinner.setSelection(1);
		}
		else
		{
			mContentSpinner.setSelection(0);

		}
	}

	private void configBarcodeView()
	{
		List<View> itemlist;

		// Each barcode type is registered with the group of views it belongs to. One type covers
		// both station edits; the other two cover one spinner each.
		itemlist = new ArrayList<View>();
		itemlist.add(mPreStationEdit);
		itemlist.add(mNextStationEdit);
		addBarcodeViewItem("CODE0010", itemlist);

		itemlist = new ArrayList<View>();
		itemlist.add(mFreqSpinner);
		addBarcodeViewItem("CODE0022", itemlist);

		itemlist = new ArrayList<View>();
		itemlist.add(mEffectiveSpinner);
		addBarcodeViewItem("CODE0024", itemlist);
	}
}
