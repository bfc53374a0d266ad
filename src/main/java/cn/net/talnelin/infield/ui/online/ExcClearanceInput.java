/*
 * Online input screen that records ExcClearanceVO operations. Codes that match barcode rule
 * CODE0002, CODE0003 or CODE0004 take the container path, which fills the container field and
 * switches the list manager to that container; any other code goes to the parent's scan handling.
 * The overridden hooks build one kind of record for a container check and another per entity, and
 * the entity record carries the container number currently in the field. An entity upload needs
 * the container field to pass validation, and after an insert the server's record id is copied
 * onto the local record. Deleting resends the selected record, or the last one, with aux op code
 * DELETE under the fragment's message type.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.opRecord.AirHandoverReturnVO;
import cn.net.talnelin.infield.model.opRecord.ExcClearanceVO;
import cn.net.talnelin.infield.ui.common.ContainerOperationForAirOnlineFragment;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.view.YtoListView;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.AirHandoverResponse;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.lang.reflect.Method;
import java.util.UUID;

public class ExcClearanceInput extends ContainerOperationForAirOnlineFragment<ExcClearanceVO>{
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// doDeleteOperation reads this message type back through getMty, and getMtyType returns
		// the same literal, so both must change together.
		setMty("0260");
	}

	@Override
	public void onScanned(String barcode) {
		BarcodeManager barcodeManager = BarcodeManager.getInstance();
		// The three rule checks run in order and the first match wins. On a match the code is
		// stored as the last scanned barcode before onContainerCodeScan runs, because that method
		// reads the stored value rather than its argument.
		if(barcodeManager.validate(barcode,"CODE0002") || barcodeManager.validate(barcode,"CODE0003")
				|| barcodeManager.validate(barcode,"CODE0004")){
			setmLastScanBarcde(barcode);
			onContainerCodeScan(barcode);
		}else{
			// Codes that match none of the three rules go to the parent's scan handling.
			super.onScanned(barcode);
		}
	}

	@Override
	public int initContentView() {
		return R.layout.activity_air_receive_handover_input;
	}

	@Override
	public void initViews(View contentView) {
		super.initViews(contentView);
		// createAddEntityOpRecord and onPreUploadEntity both read this field, so it must be bound
		// before either of them runs.
		mContainerCodeEdit = (EditText)contentView.findViewById(R.id.car_tag_number_et);
		initForScanList(contentView);
	}

	// 扫描的实体条码类型
	@Override
	protected String[] entityBarcodeType() {
		return new String[]{"CODE0001","CODE0002","CODE0003"};
	}

	// 扫描的容器条码类型
	@Override
	protected String containerBarcodeType() {
		return "CODE0004";
	}

	@Override
	protected ExcClearanceVO createCheckContainerOpRecord(String boxNo) {
		// In the container-check record the box number goes into the waybill field with exception
		// type "40". Unlike the entity record, it gets no id, fee, org code or container number.
		ExcClearanceVO opRecord=new ExcClearanceVO();
		opRecord.setOpCode(444);
		opRecord.setWaybillNo(boxNo);
		opRecord.setExpType("40");
		opRecord.setAuxOpCode("NEW");
		opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
		opRecord.setCreateUserName(UserManager.getInstance().getUserName());
		opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		opRecord.setDeviceType("PDA");
		opRecord.setHandonType("FLT");
		return opRecord;
	}

	@Override
	protected ExcClearanceVO createAddEntityOpRecord(String obj) {
		ExcClearanceVO opRecord=new ExcClearanceVO();
		opRecord.setOpCode(444);
		opRecord.setWaybillNo(obj);
		opRecord.setExpType("10");
		// The container number is read from the field, not from the last scan, so an edited value
		// is the one used. If the helper returns null, the container number stays unset.
		String containerNo = YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit);
		if(containerNo != null)
			opRecord.setContainerNo(YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit));
		opRecord.setAuxOpCode("NEW");
		opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
		opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
		opRecord.setCreateUserName(UserManager.getInstance().getUserName());
		opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
		opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
		opRecord.setDeviceType("PDA");
		opRecord.setHandonType("FLT");
		// This random client-side id is replaced by the server's id in onPreInsertEntity when the
		// response carries one.
		opRecord.setId(UUID.randomUUID());
		opRecord.setFeeAmt("0");
		opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
		return opRecord;
	}


	@Override
	protected void onPreInsertEntity(BaseResponseMsgVO vo, String responseMsg,
										ExcClearanceVO obj) {
		// The locally generated UUID is kept if parsing yields null, if the response has no op
		// record, or if that record has no id.
		AirHandoverResponse recResp = JsonUtils.fromJson(responseMsg, AirHandoverResponse.class);
		if(recResp != null && recResp.getOpRecord() != null){
			AirHandoverReturnVO backRec = recResp.getOpRecord();
			if(backRec.getId() != null){
				obj.setId(backRec.getId());
			}
		}
	}

	@Override
	protected boolean onPreUploadEntity() {
		boolean result = true;
		// While the container field fails this check, entity uploads are blocked and only a
		// warning sound is played here.
		if (!ValidateManager.validateVehicleeCode(mContainerCodeEdit)){
			mSoundUtils.warn();
			result = false;
		}
		return result;
	}

	@Override
	protected void onContainerCodeScan(String barcode) {
		// Clearing the barcode field and switching the manager to the new container prepares for
		// entity scans under it.
		ViewUtils.initEditText(mContainerCodeEdit, getmLastScanBarcde());
		ViewUtils.initEditText(mBarcodeEdit, "");
		mManager.switchContainer(getmLastScanBarcde());
		mSoundUtils.success();
	}

	@Override
	protected boolean onPreUploadContainer() {
		// Container uploads need no extra check.
		return true;
	}

	@Override
	protected void onPostInsertEntity() {
	}
	
	/** 删除 */
	@Override
	protected void onDelete() {
		// A null selection is allowed, because doDeleteOperation falls back to the list's last
		// record.
		doDeleteOperation((ExcClearanceVO) mListView.getSelectedObject());
	}
	
	private void doDeleteOperation(ExcClearanceVO opRecordSelected){
		if (opRecordSelected == null){
			opRecordSelected = (ExcClearanceVO) mListView.getLastObject();
		}
		if (opRecordSelected == null){
			return;
		}
		
		// The record and the delete flag are stored on the fragment before the request is built
		// and sent.
		setDeleteVO(opRecordSelected);
		setIsDeleteOperation(true);
		try {
			// The aux op code is set to DELETE by reflection on the record taken from the list, so
			// that same object is changed in place. An exception thrown before uploadData skips
			// the upload and is only printed.
			Method method = opRecordSelected.getClass().getMethod("setAuxOpCode", String.class);
			method.invoke(opRecordSelected, "DELETE");
			opRecordSelected.setModifyUserCode(UserManager.getInstance().getUserCode());
			opRecordSelected.setModifyOrgCode(UserManager.getInstance().getOrganizationCode());
			opRecordSelected.setModifyTerminal(CommonUtils.getPhoneIMEI(mContext));
			opRecordSelected.setModifyUserName(UserManager.getInstance().getUserName());
			opRecordSelected.setModifyTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
			BaseRequestMsgVO requestMsgVO = new BaseRequestMsgVO<ExcClearanceVO>();
			requestMsgVO.setOpRecord(opRecordSelected);
			requestMsgVO.setMty(getMty());
			uploadData(requestMsgVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getMtyType() {
		return "0260";
	}
	
	private void initForScanList(View contentView){
		mListView = (YtoListView) contentView.findViewById(R.id.list);
		// With no manager the list stays unbound and the count unchanged, but the buttons are
		// still wired.
		if(mManager != null){
			// Each row shows the container number, waybill number, creator name and creation time,
			// in that order.
			setListDataByBizManger(mManager, "containerNo","waybillNo" ,
					"createUserName", "createTime");
			mRefreshCountListener.setOperateCount(mManager.getTotalOpCount());
		}

		Button deleteBtn = (Button) contentView.findViewById(R.id.delete);
		Button clearBtn = (Button) contentView.findViewById(R.id.clear);
		
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClick();
			}
		});
		
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClearClick();
			}
		});
	}
}
