/*
 * Handles the input tab for the air receive handover module. The base container-operation fragment
 * runs the scan flow, and this class supplies the parts it needs: the layout, the container
 * barcode type, the entity barcode types and message type "0160". It builds two kinds of
 * AirHandoverReceiveVO records: a container check record (op 235) and an entity record (op 236).
 * The entity record is tied to the container code typed in the edit. An entity upload is blocked
 * until that container code is valid. Delete marks the selected or last listed record "DELETE" and
 * uploads it again.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.opRecord.AirHandoverReceiveVO;
import cn.net.talnelin.infield.model.opRecord.AirHandoverReturnVO;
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

import java.lang.reflect.Method;
import java.util.UUID;

public class AirReceiveHandoverInput extends
        ContainerOperationForAirOnlineFragment<AirHandoverReceiveVO> {

    /**
     * Barcode type that scanned container codes are checked against; entity codes use the types
     * from entityBarcodeType instead.
     */
    @Override
    protected String containerBarcodeType() {
        return "CODE0004";
    }

    @Override
    public int initContentView() {
        return R.layout.activity_air_receive_handover_input;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super has run; getMtyType returns the same "0160", so the two values must
        // change together.
        this.setMty("0160");
    }

    @Override
    public void initViews(View view) {
        // super.initViews runs first; the container edit assigned next is read later by
        // createAddEntityOpRecord and onPreUploadEntity, so it must be set before any scan reaches
        // them.
        super.initViews(view);
        mContainerCodeEdit = (EditText) view.findViewById(R.id.car_tag_number_et);
        initForScanList(view);
    }

    @Override
    protected String[] entityBarcodeType() {
        return new String[] {"CODE0001", "CODE0002", "CODE0003"};
    }

    /**
     * Builds the record for a scanned container code: op 235, exp type "40", aux op "NEW". It is
     * stamped with the current user, org, device IMEI and a millisecond timestamp. No id or
     * container number is set here; onPreInsertEntity may fill in the id from the server reply.
     */
    @Override
    protected AirHandoverReceiveVO createCheckContainerOpRecord(String code) {
        AirHandoverReceiveVO checkRecord = new AirHandoverReceiveVO();
        checkRecord.setOpCode(235);
        checkRecord.setWaybillNo(code);
        checkRecord.setExpType("40");
        checkRecord.setAuxOpCode("NEW");
        checkRecord.setCreateTime(DateUtils
                .getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        checkRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        checkRecord.setCreateUserName(UserManager.getInstance().getUserName());
        checkRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        checkRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        checkRecord.setDeviceType("PDA");
        checkRecord.setHandonType("FLT");
        return checkRecord;
    }

    /**
     * Builds the record for a scanned entity code: op 236, exp type "10", linked to the container
     * now in the edit. Unlike the check record, it gets a fresh random UUID as id, a fee amount of
     * "0" and the user's org as orgCode.
     */
    @Override
    protected AirHandoverReceiveVO createAddEntityOpRecord(String code) {
        AirHandoverReceiveVO arrivalVO = new AirHandoverReceiveVO();
        arrivalVO.setOpCode(236);
        arrivalVO.setWaybillNo(code);
        arrivalVO.setExpType("10");
        // The edit is read when the record is built, so a container code must already be entered;
        // onPreUploadEntity enforces that.
        arrivalVO.setContainerNo(
                YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString());
        arrivalVO.setAuxOpCode("NEW");
        arrivalVO.setCreateTime(DateUtils
                .getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        arrivalVO.setCreateUserCode(UserManager.getInstance().getUserCode());
        arrivalVO.setCreateUserName(UserManager.getInstance().getUserName());
        arrivalVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        arrivalVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        arrivalVO.setDeviceType("PDA");
        arrivalVO.setHandonType("FLT");
        arrivalVO.setId(UUID.randomUUID());
        arrivalVO.setFeeAmt("0");
        arrivalVO.setOrgCode(UserManager.getInstance().getOrganizationCode());
        return arrivalVO;
    }

    @Override
    protected boolean onPreUploadEntity() {
        if (!ValidateManager.validateVehicleeCode(mContainerCodeEdit)) {
            mSoundUtils.warn();
            return false;
        }
        return true;
    }

    @Override
    protected boolean onPreUploadContainer() {
        return true;
    }

    @Override
    protected void onDelete() {
        // Targets the selected list record, or the last one when nothing is selected; an empty
        // list returns with nothing changed.
        AirHandoverReceiveVO deleteVO = (AirHandoverReceiveVO) mListView.getSelectedObject();
        if (deleteVO == null) {
            deleteVO = (AirHandoverReceiveVO) mListView.getLastObject();
        }
        if (deleteVO == null) {
            return;
        }
        // The record and the delete flag go to the base fragment before the request is built.
        setDeleteVO(deleteVO);
        setIsDeleteOperation(true);
        // The listed record object is changed in place: aux op becomes "DELETE" and the modify
        // fields are stamped. It is then sent with this fragment's message type. Any exception is
        // only printed, and no request goes out.
        try {
            Method setterOpType = deleteVO.getClass().getMethod("setAuxOpCode", String.class);
            setterOpType.invoke(deleteVO, "DELETE");
            deleteVO.setModifyUserCode(UserManager.getInstance().getUserCode());
            deleteVO.setModifyOrgCode(UserManager.getInstance().getOrganizationCode());
            deleteVO.setModifyTerminal(CommonUtils.getPhoneIMEI(mContext));
            deleteVO.setModifyUserName(UserManager.getInstance().getUserName());
            deleteVO.setModifyTime(
                    DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
            BaseRequestMsgVO msgVO = new BaseRequestMsgVO();
            msgVO.setOpRecord(deleteVO);
            msgVO.setMty(this.getMty());
            uploadData(msgVO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostInsertEntity() {
    }

    /**
     * Parses the raw JSON reply. If it holds an op record with a non-null id, that id is copied
     * onto checkRecord. A null reply, a null op record or a null id leaves checkRecord unchanged.
     */
    @Override
    protected void onPreInsertEntity(BaseResponseMsgVO entity, String json,
                                     AirHandoverReceiveVO checkRecord) {
        AirHandoverResponse response = JsonUtils.fromJson(json, AirHandoverResponse.class);
        if (response != null && response.getOpRecord() != null) {
            AirHandoverReturnVO rsVO = response.getOpRecord();
            if (rsVO.getId() != null) {
                checkRecord.setId(rsVO.getId());
            }
        }
    }

    /**
     * Binds the list and its buttons. When mManager is set, the list shows containerNo, waybillNo,
     * createUserName and createTime, and the counter takes the manager's total; both steps are
     * skipped when it is null.
     */
    private void initForScanList(View view) {
        mListView = (YtoListView) view.findViewById(R.id.list);
        if (mManager != null) {
            setListDataByBizManger(mManager, "containerNo", "waybillNo", "createUserName",
                    "createTime");
            mRefreshCountListener.setOperateCount(mManager.getTotalOpCount());
        }
        Button btnDelete = (Button) view.findViewById(R.id.delete);
        Button btnClear = (Button) view.findViewById(R.id.clear);
        // Delete and clear only forward to the base fragment's handlers.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearClick();
            }
        });
    }

    @Override
    protected String getMtyType() {
        return "0160";
    }

}
