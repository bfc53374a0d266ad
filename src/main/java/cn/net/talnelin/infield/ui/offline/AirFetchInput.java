/*
 * Drives the air fetch-unload scan screen, which saves one AirFetchVO per scanned waybill and has
 * no container step. A scan goes through onEntityCodeScan, then validate for the next station,
 * then the duplicate lookup in onPreSaveEntity, then saveEntity with the record from
 * createEntityOpRecord, and finally onPostInsertEntity. The next-station field and mNextOrgVO are
 * shared state: its key listener fills the org, and validate and getNextOrgCode read it. Locks for
 * AirFetchVO are registered in onActivityCreated, reset after each successful save and released in
 * onDestroy.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.ui.common.CommonListener;
import cn.net.talnelin.infield.ui.common.ContainerOperationOfflineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * * @说明：提货卸机功能主界面
 */

public class AirFetchInput extends ContainerOperationOfflineFragment<AirFetchVO> {
	// 下一站，可锁定
	private EditText mNextStationEdit;
	/**
	 * Filled by the org key listener on the next-station field. A stale entry is ignored by
	 * getNextOrgCode once the field text no longer matches its value.
	 */
	private OrgVO mNextOrgVO = new OrgVO();
	

	@Override
	protected AirFetchVO createCheckContainerOpRecord(String barcode) {
		return null;
	}

	@Override
	public int initContentView() {
		return R.layout.activity_air_fetch_input;
	}
	
	@Override
	public void initViews(View rootView) {
		mBarcodeEdit = (EditText) rootView.findViewById(R.id.entity_barcode);
		mNextStationEdit = (EditText) rootView.findViewById(R.id.next_org);
		mNextStationEdit.setOnKeyListener(CommonListener.createOrgKeyLsn(mNextOrgVO));
		super.initViews(rootView);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both helpers use mNextStationEdit, which initViews has already bound.
		configureLock();
		configBarcodeView();
	}

	@Override
	protected String containerBarcodeType() {
		return null;
	}

	@Override
	protected boolean onPreSaveContainer(String containerNo) {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the lock state kept under the AirFetchVO key, the same key that configureLock
		// and lockReset use.
		LockManager.getInstance(AirFetchVO.class).release();
	}

	@Override
	protected String[] entityBarcodeType() {
		return new String[] { "CODE0001", "CODE0002", "CODE0003"};
	}

	@Override
	protected void onPostInsertEntity(boolean success) {
		// A failed save shows the same already-fetched prompt that the duplicate check uses.
		if(success) {
			lockReset();
		} else {
			PromptUtils.getInstance().showPrompts(R.string.air_already_fetched_entity);	
		}
		
	}

	@Override
	protected AirFetchVO createEntityOpRecord(String barcode) {
		AirFetchVO entityOpRecord = new AirFetchVO();
		entityOpRecord.setOpCode(176);
		entityOpRecord.setWaybillNo(barcode);
		entityOpRecord.setExpType("10");
		entityOpRecord.setPkgQty(1);
		entityOpRecord.setNextOrgCode(getNextOrgCode());
		entityOpRecord.setAuxOpCode("NEW");
		entityOpRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		entityOpRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
		entityOpRecord.setCreateUserName(UserManager.getInstance().getUserName());
		entityOpRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		entityOpRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		entityOpRecord.setDeviceType("PDA");
		entityOpRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
		return entityOpRecord;
	}
	
	@Override
	protected void onEntityCodeScan(String code) {
		// 下一站校验通过且运单未提货时才保存
		if (validate() && onPreSaveEntity(code)) {
			onPostInsertEntity(saveEntity(code, createEntityOpRecord(code)));
		}
	}
	
	@Override
	protected boolean onPreSaveEntity(String barcode) {
		boolean successs = false;
		// A stored AirFetchVO with this waybill number means it was already fetched. The user then
		// gets a prompt and a warning sound, and the barcode field is cleared for the next scan.
		AirFetchVO fec = BizFactory.createDaoHelper(AirFetchVO.class).queryForFirst("waybillNo", barcode);
		if (fec != null) {
			PromptUtils.getInstance().showPrompts(R.string.air_already_fetched_entity);
			mSoundUtils.warn();
			ViewUtils.initEditText(mBarcodeEdit, "");
		}
		else {
			successs = true;
		}
		return successs;
	}
	
	private void configureLock() {
		LockManager.getInstance(AirFetchVO.class).addLockItem(mNextStationEdit);
	}
	
	// 下一站为空时不校验
	protected boolean validate() {
		// An empty next station always passes. Otherwise the text is checked against mNextOrgVO by
		// ValidateManager.
		if(StringUtils.isEmpty(mNextStationEdit.getText().toString()))
		return true;
		return ValidateManager.validateOrg(mNextStationEdit,mNextOrgVO);
	}
	
	private void lockReset() {
		LockManager.getInstance(AirFetchVO.class).reset();
	}
	
	private void configBarcodeView() {
		List<View> nextStationBarcodeViewItem = new ArrayList<View>();
		nextStationBarcodeViewItem.add(mNextStationEdit);
		// Registers the next-station field with the base class under barcode type CODE0010.
		addBarcodeViewItem("CODE0010", nextStationBarcodeViewItem);
	}
	
	private String getNextOrgCode() {
		String nextOrgCode = null;

			// The key counts only while the field still shows the name it was resolved with. For
			// example, key set and value equal to the field text gives the key, while a retyped or
			// cleared field gives null.
			if (!StringUtils.isEmpty(mNextOrgVO.getKey()) && StringUtils.equals(mNextOrgVO.getValue(), ViewUtils.getTextFromEditText(mNextStationEdit))) {
				nextOrgCode = 	mNextOrgVO.getKey();
			}
		return nextOrgCode;
	}
}
