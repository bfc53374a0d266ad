/*
 * Input fragment for departure records that follows CloseCarInput's lifecycle without form fields.
 * The DepartureVO built for each CODE0004 entity comes only from the barcode, the logged-in user,
 * fixed codes and the DepartureOptions1 add-car flag. onPreUploadEntity accepts every entity,
 * container uploads are refused, and lock handling is keyed on DepartureVO.class.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.opRecord.DepartureVO;
import cn.net.talnelin.infield.ui.common.ContainerOperationOnlineFragment;
import cn.net.talnelin.infield.ui.common.LockManager;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;

public class DepartureInput1 extends ContainerOperationOnlineFragment<DepartureVO> {

	private DepartureVO mDepartureVO = new DepartureVO();
	private boolean mCanScan = true;
	private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Forwards the toggled view's id to the DepartureVO lock manager.
			LockManager.getInstance(DepartureVO.class).updateState(buttonView.getId());
		}

	};

	@Override
	public int initContentView() {
		return R.layout.activity_departure_input1;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadBasicData();
		// Same order as CloseCarInput: basic data first, lock setup posted after 200 ms, then
		// barcode mapping.
		mMainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				configureLock();
			}
		}, 200);
		configBarcodeView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the DepartureVO lock manager when the fragment is destroyed.
		LockManager.getInstance(DepartureVO.class).release();
	}

	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);
	}

	@Override
	public void onPreUpload() {
	}

	@Override
	protected String getMtyType() {
		return "0100";
	}

	@Override
	protected String containerBarcodeType() {
		return null;
	}

	@Override
	protected String[] entityBarcodeType() {
		return new String[]{
				"CODE0004"
		};
	}

	@Override
	protected DepartureVO createCheckContainerOpRecord(String containerNo) {
		return null;
	}

	@Override
	protected void onPostInsertEntity() {
		// Lock state is reset after each inserted entity.
		lockReset();
		viewReset();
		viewSpinner();
	}

	@Override
	protected DepartureVO createAddEntityOpRecord(String waybillNo) {
		// Op code 140 matches the delete tabs, and exp type "40" matches what DepartureDelete1
		// sets by reflection.
		DepartureVO opRecord = new DepartureVO();
		opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		opRecord.setCreateUserName(UserManager.getInstance().getUserName());
		opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
		opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		opRecord.setAuxOpCode("NEW");
		opRecord.setPkgQty(1);
		opRecord.setOpCode(140);
		opRecord.setExpType("40");
		opRecord.setTraceStatus("");
		opRecord.setExpCheckResults(new Object[]{});
		opRecord.setWaybillNo(waybillNo);
		// OtFlag is "1" when the DepartureOptions1 add-car box is set, otherwise "0".
		if (DepartureOptions1.isAddCar()) {
			opRecord.setOtFlag("1");
		} else {
			opRecord.setOtFlag("0");
		}
		opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
		opRecord.setFeeFlag("0");
		return opRecord;
	}

	@Override
	protected boolean onPreUploadEntity() {
		// No validation here: every entity is accepted for upload.
		return true;
	}

	@Override
	protected boolean onPreUploadContainer() {
		return false;
	}

	private void loadBasicData() {
	}

	private void configBarcodeView() {
	}

	private void viewSpinner() {
	}

	private void viewReset() {
	}

	private void lockReset() {
		LockManager.getInstance(DepartureVO.class).reset();
	}

	private void configureLock() {
	}
}
