/*
 * Drives the air loading scan screen. The user scans a container barcode of type CODE0004 into the
 * auto-number field, then entity barcodes of types CODE0001 to CODE0003. A container gives an
 * AirShipContainerVO check record tagged with the effective type, transport type, line and
 * frequency read from four spinners. An entity gives an AirShipEntityVO add record carrying the
 * container number shown at that moment and the resolved next station. Spinner lists come from
 * basic data in loadBasicData, and the getters map each position back through those same lists.
 * Locks under the AirShipEntityVO key are reset after each saved entity and released in onDestroy.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.BasicDataHelper;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;
import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.model.opRecord.AirportContainerVO;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOfflineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * * @说明：空运装机功能主界面
 */

public class AirShipInput extends ContainerOperationOfflineFragment<AirShipEntityVO> {
	/**
	 * Log tag used when saveContainer fails.
	 */
	private final String TAG = "AirShipInput";
	/**
	 * These lists are kept so the getters can turn a spinner position back into a key;
	 * loadBasicData fills them.
	 */
	private List<OpFrequencyVO> mFreqList; //操作频次
	private List<LineVO> mLineNoList; // 线路编码
	private List<EffectiveTypeVO> mEffectiveList; // 生效类型
	//必录项，可锁定
	private EditText mNextStationEdit;
	/**
	 * Org resolved by the key listener on the next-station field; onPreSaveEntity and
	 * getNextOrgCode read it.
	 */
	private OrgVO mNextOrgVO = new OrgVO();
	
	private List<TransportTypeVO> mTranportList;//运输方式
	
    private Spinner mOpFreqSpinner, mLineNoSpinner,mEffectiveSpinner,mTransportSpinner;
    /**
     * Lock check boxes that configureLock pairs with the frequency, effective-type and transport
     * spinners.
     */
    private CheckBox mOpFreLock,mEffLock,mTransportLock;

	
	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The spinners get their data first; configureLock then registers them with LockManager,
		// and configBarcodeView ties them to barcode types.
		loadBasicData();
		configureLock();
		configBarcodeView();
	}
	
	@Override
	public void initViews(View rootView) {
		// mContainerCodeEdit and mBarcodeEdit are base-class fields. Every view must be bound
		// before setLietener runs, because it attaches listeners to them.
		mContainerCodeEdit = (EditText)rootView.findViewById(R.id.auto_number);
		mBarcodeEdit = (EditText) rootView.findViewById(R.id.entity_barcode);
		mOpFreqSpinner = (Spinner)rootView.findViewById(R.id.freq);
		mLineNoSpinner = (Spinner)rootView.findViewById(R.id.line_code);
		mEffectiveSpinner = (Spinner)rootView.findViewById(R.id.eff_type);
		mTransportSpinner = (Spinner)rootView.findViewById(R.id.tran_type);
		mOpFreLock = (CheckBox)rootView.findViewById(R.id.checkbox_op_freq_lock);
		mEffLock = (CheckBox)rootView.findViewById(R.id.eff_lock);
		mTransportLock = (CheckBox)rootView.findViewById(R.id.transport_lock);
		mNextStationEdit = (EditText) rootView.findViewById(R.id.next_org);
		setLietener();
	}
	


	@Override
	public int initContentView() {
		return R.layout.activity_air_ship_input;
	}

	@Override
	protected String containerBarcodeType() {
		return "CODE0004";
	}

	@Override
	protected String[] entityBarcodeType() {
		return new String[] { "CODE0001", "CODE0002", "CODE0003"};
	}
	
	@Override
	protected void onPostInsertEntity(boolean success) {
		// Locks reset only after a successful insert. On failure this method shows nothing and the
		// field values stay as they are.
		if(success) {
			lockReset();
		}
		
	}
	
	@Override
	protected AirShipContainerVO createCheckContainerOpRecord(String barcode) {

		AirShipContainerVO opRecord = new AirShipContainerVO();
		// Uses the check op code and express type "20", while entities use "10". Each route field
		// comes from a spinner getter, which yields "" when no valid item is selected.
		opRecord.setOpCode(AirShipContainerVO.OP_CODE_CHECK);
		opRecord.setWaybillNo(barcode);
		opRecord.setExpType("20");
		opRecord.setPkgQty(1);
		opRecord.setAuxOpCode("NEW");
		opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
		opRecord.setCreateUserName(UserManager.getInstance().getUserName());
		opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		opRecord.setDeviceType("PDA");
		opRecord.setEffectiveTypeCode(getEffectiveCode());
		opRecord.setTransportTypeCode(getTransportTypeCode());
		opRecord.setLineNo(getLineNo());
		opRecord.setFrequencyNo(getFrequencyNo());
		opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
		return opRecord;
	}
	

	@Override
	protected AirShipEntityVO createEntityOpRecord(String barcode) {
		AirShipEntityVO entityOpRecord = new AirShipEntityVO();
		entityOpRecord.setOpCode(AirShipEntityVO.OP_CODE_ADD);
		entityOpRecord.setWaybillNo(barcode);
		entityOpRecord.setExpType("10");

		entityOpRecord.setPkgQty(1);
		// The container number is read at save time, so each entity is tied to whatever container
		// the field shows now; onPreSaveEntity has already rejected an empty field. Unlike the
		// container record, no line or frequency is set.
		entityOpRecord.setContainerNo(YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString());
		
		entityOpRecord.setNextOrgCode(getNextOrgCode());
		entityOpRecord.setAuxOpCode("NEW");
		entityOpRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		entityOpRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
		entityOpRecord.setCreateUserName(UserManager.getInstance().getUserName());
		entityOpRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		entityOpRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		entityOpRecord.setDeviceType("PDA");
		entityOpRecord.setEffectiveTypeCode(getEffectiveCode());
		entityOpRecord.setTransportTypeCode(getTransportTypeCode());

		entityOpRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
		return entityOpRecord;
	}
	
	
	private void setLietener() {
		mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int key, KeyEvent event) {
				// Only the key-up of Enter starts a scan, so one press is handled once. The down
				// event and all other keys return false and fall through to default handling.
				if ((event.getAction() == KeyEvent.ACTION_UP) && key == KeyEvent.KEYCODE_ENTER) {
					onScanned(YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit));
					return true;
				}
				return false;
			}
		});
		mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
		// All three lock boxes share mLockListener.
		mOpFreLock.setOnCheckedChangeListener(mLockListener);
		mEffLock.setOnCheckedChangeListener(mLockListener);
		mTransportLock.setOnCheckedChangeListener(mLockListener);
	}



	@Override
	protected boolean onPreSaveEntity(String barcode) {

		// The checks stop at the first failure, in this order: container present, next station
		// valid, waybill not yet stored. Every failure plays the warning sound, and the first and
		// third also show a prompt here.
		if (StringUtils.isEmpty(mContainerCodeEdit.getText().toString())) {
			PromptUtils.getInstance().showPrompts(R.string.plz_input_vehiclee_code);
			mSoundUtils.warn();
			return false;
		}
		if(!ValidateManager.validateOrg(mNextStationEdit,mNextOrgVO)) {
			mSoundUtils.warn();
			return false;
		}

		// A stored AirShipEntityVO with this waybill number means the item is already loaded.
		AirShipEntityVO entity = BizFactory.createDaoHelper(AirShipEntityVO.class).queryForFirst("waybillNo", barcode);
		if (entity != null) {
			PromptUtils.getInstance().showPrompts(R.string.air_already_shiped_entity);
			mSoundUtils.warn();
			return false;
		}
		return true;
	}

	@Override
	protected boolean onPreSaveContainer(String barcode) {
		// A stored AirportContainerVO with the same waybill number blocks the container. The user
		// is warned and the entity barcode field is cleared.
		AirportContainerVO container = BizFactory.createDaoHelper(AirportContainerVO.class).queryForFirst("waybillNo", barcode);
		if (container != null) {
			PromptUtils.getInstance().showPrompts(R.string.air_already_shiped_container);
			mSoundUtils.warn();
			ViewUtils.initEditText(mBarcodeEdit, "");
			return false;
		}
		return true;
	}
	
	@Override
	protected boolean saveContainer(String barcode, BaseOpRecord opRecord) {
		
		// Inserts only when no row of the record's own class has this waybill number. A duplicate
		// or a SQLException, which is logged, gives false; a fresh insert gives true.
		if(BizFactory.createDaoHelper(opRecord.getClass()).queryForFirst("waybillNo", barcode) == null) {
			try {
				// The record's runtime class selects the DAO, so the row goes into the table of
				// whatever subclass is passed.
				DaoManager.getDao((Class<BaseOpRecord>) opRecord.getClass()).create(opRecord);
				return true;
			} catch (SQLException e) {
				Log.e(TAG, "saveContainer", e);
				return false;
			}
		} else {
			return false;
		}
	}
	
	private void configureLock() {
		// The first three calls pair a check box with its spinner; line, next station and
		// container field are registered alone. All use the AirShipEntityVO key that lockReset and
		// onDestroy share.
		LockManager.getInstance(AirShipEntityVO.class).addLockItem(mOpFreLock,mOpFreqSpinner);
		LockManager.getInstance(AirShipEntityVO.class).addLockItem(mEffLock,mEffectiveSpinner);
		LockManager.getInstance(AirShipEntityVO.class).addLockItem(mTransportLock,mTransportSpinner);
		LockManager.getInstance(AirShipEntityVO.class).addLockItem(mLineNoSpinner);
		LockManager.getInstance(AirShipEntityVO.class).addLockItem(mNextStationEdit);
		LockManager.getInstance(AirShipEntityVO.class).addLockItem(mContainerCodeEdit);
	}

   
    private void loadBasicData() {
    	BasicDataOperator dataOpertator = BasicDataFactory.createrBasicDataOperator(mContext);
		HashMap<String, String> rule = new HashMap<String, String>();
		
		// The frequency and line spinners are filled only when their lists are non-empty; the
		// effective and transport spinners are filled regardless.
		mFreqList = BasicDataHelper.getSendOpFre(mContext);
		if (mFreqList != null && mFreqList.size() > 0) {
			// Three spinners get a default key as the fourth initSpinner argument (FC99999904,
			// T001, MOT), while the line spinner gets index 0.
			YTOViewUtils.initSpinner(mContext, mOpFreqSpinner, mFreqList, "FC99999904", null);
		}

		rule.clear();
		mLineNoList = dataOpertator.getBasicDataList(LineVO.class);
		if (mLineNoList != null && mLineNoList.size() > 0) {
			// The line selection listener from CommonListener is handed the next-station field.
			YTOViewUtils.initSpinner(mContext, mLineNoSpinner, mLineNoList, 0 ,
					CommonListener.createLineNoSelectedLsn(mContext, mNextStationEdit, null,null));
		}
		// Requests only effective types whose "key" is T001, T002, T003, T009 or T010.
		mEffectiveList = BasicDataHelper.getEffectiveList(mContext, "key", "T001","T002","T003","T009","T010");
		YTOViewUtils.initSpinner(mContext, mEffectiveSpinner, mEffectiveList,"T001", null);
		mTranportList = dataOpertator.getBasicDataList(TransportTypeVO.class);
		YTOViewUtils.initSpinner(mContext, mTransportSpinner, mTranportList, "MOT", null);
	}
    
    private void lockReset() {
    	LockManager.getInstance(AirShipEntityVO.class).reset();
    }
    
    private void configBarcodeView() {
		// Registers one field per barcode type with the base class: CODE0010 for next station,
		// CODE0026 for frequency, CODE0021 for line and CODE0017 for transport. Effective type
		// gets no entry.
		List<View> nextStationBarcodeViewItem = new ArrayList<View>();
		nextStationBarcodeViewItem.add(mNextStationEdit);
		addBarcodeViewItem("CODE0010", nextStationBarcodeViewItem);
		
		List<View> freBarcodeViewItem = new ArrayList<View>();
		freBarcodeViewItem.add(mOpFreqSpinner);
		addBarcodeViewItem("CODE0026", freBarcodeViewItem);
		
		List<View> lineNoBarcodeViewItem = new ArrayList<View>();
		lineNoBarcodeViewItem.add(mLineNoSpinner);
		addBarcodeViewItem("CODE0021", lineNoBarcodeViewItem);
		
		List<View> transportBarcodeViewItem = new ArrayList<View>();
		transportBarcodeViewItem.add(mTransportSpinner);
		addBarcodeViewItem("CODE0017", transportBarcodeViewItem);
	}
    
    private String getNextOrgCode() {
		// Returns the resolved key only while the field text still equals the org name stored with
		// it. A cleared or retyped field gives "" instead of an outdated code.
		String nextOrgCode = "";

			if (!StringUtils.isEmpty(mNextOrgVO.getKey()) && StringUtils.equals(mNextOrgVO.getValue(), ViewUtils.getTextFromEditText(mNextStationEdit))) {
				nextOrgCode = 	mNextOrgVO.getKey();
			}
		return nextOrgCode;
	}
    
	private String getEffectiveCode() {
		String key = "";
		// Maps the selected position back into the list the spinner was filled from. For example,
		// with three entries, position 1 gives the second entry's key, while -1 (nothing selected)
		// or 3 gives "". The three getters below follow the same rule.
		int position = mEffectiveSpinner.getSelectedItemPosition();

		if (position >= 0 && position < mEffectiveList.size()) {
			key = mEffectiveList.get(position).getKey();
		}
		return key;
	}
	
	private String getTransportTypeCode() {
		String key = "";
		int position = mTransportSpinner.getSelectedItemPosition();

		if (position >= 0 && position < mTranportList.size()) {
			key = mTranportList.get(position).getKey();
		}
		return key;
	}
	
	private String getLineNo() {
		String key = "";
		int position = mLineNoSpinner.getSelectedItemPosition();

		if (position >= 0 && position < mLineNoList.size()) {
			key = mLineNoList.get(position).getKey();
		}
		return key;
	}
	
	private String getFrequencyNo() {
		String key = "";
		int position = mOpFreqSpinner.getSelectedItemPosition();

		if (position >= 0 && position < mFreqList.size()) {
			key = mFreqList.get(position).getKey();
		}
		return key;
	}

	/**
	 * Ignores isChecked and passes only the clicked box's view id to LockManager.updateState.
	 */
	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			LockManager.getInstance(AirShipEntityVO.class).updateState(buttonView.getId());
		}
	};
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the AirShipEntityVO lock state after the base teardown.
		LockManager.getInstance(AirShipEntityVO.class).release();
	}


}
