/*
 * Handles the input tab for the air send handover module. The base container-operation fragment
 * drives the scanning, and this class supplies the layout, the container barcode type, the entity
 * barcode types and message type "0160". Scanned container codes become check records (op 230).
 * Entity codes become records (op 231) tied to the container code in the edit. An entity upload
 * needs a valid container code first. Delete re-sends the selected or last listed record marked
 * "DELETE".
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.opRecord.AirHandoverReturnVO;
import cn.net.talnelin.infield.model.opRecord.AirHandoverSendVO;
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

/** 空铁交接装货（出发）录入 */
public class AirSendHandoverInput extends
        ContainerOperationForAirOnlineFragment<AirHandoverSendVO> {

    /**
     * Barcode type used for container scans; entity scans are matched against entityBarcodeType.
     */
    @Override
    protected String containerBarcodeType() {
        return "CODE0004";
    }

    @Override
    public int initContentView() {
        return R.layout.activity_air_send_handover_input;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must stay equal to the value returned by getMtyType.
        this.setMty("0160");
    }

    @Override
    public void initViews(View view) {
        // The container edit is assigned after super.initViews; entity record building and the
        // pre-upload check both read it.
        super.initViews(view);
        mContainerCodeEdit = (EditText) view.findViewById(R.id.car_tag_number_et);
        initForScanList(view);
    }


    @Override
    protected String[] entityBarcodeType() {
        return new String[] {"CODE0001", "CODE0002", "CODE0003"};
    }

    /**
     * Container check record: op 230, exp type "40", aux op "NEW", stamped with the current user,
     * org, device IMEI and a millisecond time. The id stays empty unless onPreInsertEntity copies
     * one from the reply.
     */
    @Override
    protected AirHandoverSendVO createCheckContainerOpRecord(String code) {
        AirHandoverSendVO checkRecord = new AirHandoverSendVO();
        checkRecord.setOpCode(230);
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
     * Entity record: op 231, exp type "10", carrying the container code read from the edit at this
     * moment. No id, fee amount or orgCode is set on this path.
     */
    @Override
    protected AirHandoverSendVO createAddEntityOpRecord(String code) {
        AirHandoverSendVO sendVO = new AirHandoverSendVO();
        sendVO.setOpCode(231);
        sendVO.setWaybillNo(code);
        sendVO.setExpType("10");
        sendVO.setContainerNo(
                YTOViewUtils.getBarcodeFromEditText(mContainerCodeEdit).toString());
        sendVO.setAuxOpCode("NEW");
        sendVO.setCreateTime(DateUtils
                .getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        sendVO.setCreateUserCode(UserManager.getInstance().getUserCode());
        sendVO.setCreateUserName(UserManager.getInstance().getUserName());
        sendVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        sendVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        sendVO.setDeviceType("PDA");
        sendVO.setHandonType("FLT");
        return sendVO;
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
        // Falls back to the last listed record when none is selected, and does nothing if the list
        // is empty.
        AirHandoverSendVO deleteVO = (AirHandoverSendVO) mListView.getSelectedObject();
        if (deleteVO == null) {
            deleteVO = (AirHandoverSendVO) mListView.getLastObject();
        }
        if (deleteVO == null) {
            return;
        }
        setDeleteVO(deleteVO);
        setIsDeleteOperation(true);
        // Edits the listed record itself: aux op is set to "DELETE" through a reflective setter
        // lookup, then the modify fields are filled and it is uploaded. Any exception is printed
        // and swallowed, so nothing is sent.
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
     * Copies the id from the reply's op record onto checkRecord only when the parsed reply, its op
     * record and the id are all non-null.
     */
    @Override
    protected void onPreInsertEntity(BaseResponseMsgVO entity, String json,
                                     AirHandoverSendVO checkRecord) {
        AirHandoverResponse response = JsonUtils.fromJson(json, AirHandoverResponse.class);
        if (response != null && response.getOpRecord() != null) {
            AirHandoverReturnVO rsVO = response.getOpRecord();
            if (rsVO.getId() != null) {
                checkRecord.setId(rsVO.getId());
            }
        }
    }

    /**
     * The list columns and the counter are filled from mManager only when it exists; the button
     * listeners are attached either way.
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
