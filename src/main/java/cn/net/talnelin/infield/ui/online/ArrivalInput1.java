/*
 * Single-field arrival input. A vehicle sign code arrives by scan or by Enter. It is validated and
 * built into an ArrivalVO (op 160), then checked against the records the manager already holds and
 * uploaded with message type "0100". mCanScan blocks new input while an upload is out and is
 * restored once onUploadFinished returns. Only a reply that passes both checks stores the record,
 * clears the field, resets the lock and refreshes the counter.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.opRecord.ArrivalVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.Locale;

/** 到达录入页面 */
public class ArrivalInput1 extends BaseInputFragment {



    /**
     * The record of the upload in flight; sendArrival sets it, and onUploadFinished inserts it
     * after a valid reply.
     */
    private ArrivalVO arrivalVO;

    private EditText mCarSignNumber;
    /** 是否可以扫描，上传期间为 false */
    private boolean mCanScan = true;

    /** 锁状态变化监听 */
    private CompoundButton.OnCheckedChangeListener mLockListener = new CompoundButton.OnCheckedChangeListener() {
        // Passes the toggled button's id to the lock manager kept for ArrivalVO.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LockManager.getInstance(ArrivalVO.class).updateState(buttonView.getId());
        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_arrival_input1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureLock();
    }

    @Override
    public void onDestroy() {
        // Releases the lock manager instance kept for ArrivalVO when the fragment is destroyed.
        super.onDestroy();
        LockManager.getInstance(ArrivalVO.class).release();
    }

    @Override
    public void onScanned(String barcode) {
        // super runs before the upload check, so the base fragment sees every scan, including ones
        // dropped here.
        super.onScanned(barcode);
        if (!mCanScan) {
            // 上传未完成，丢弃本次扫描数据
            return;
        }
        // A "CODE0004" code is put into the field and saved at once. Any other code plays a
        // warning and asks for a rescan.
        if (BarcodeManager.getInstance().validate(barcode, "CODE0004")) {
            ViewUtils.initEditText(mCarSignNumber ,barcode);
            save();
        } else {
            mSoundUtils.warn();
            // 显示提示信息
            PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
        }
    }

    @Override
    public void onPreUpload() {
    }

    @Override
    public void onUploadFinished(int netCode, BaseResponseMsgVO entity, String json) {
        // The finally block turns scanning back on when the method returns, including both early
        // returns for a bad net code or a rejected response. A failed upload therefore doesn't
        // block input, and it stores nothing.
        super.onUploadFinished(netCode, entity, json);
        try {
            if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
                mSoundUtils.warn();
                return;
            }
            if (ValidateManager.commonValidateResponse(json) == null) {
                mSoundUtils.warn();
                return;
            }

            final EntityOperateManager manager = BizFactory
                    .createEntityOperateManager(ArrivalVO.class);
            // The newest record goes to the front of the stored list; a list view is refreshed
            // only if one is attached.
            manager.insertOpToFirst(arrivalVO);
            if (manager.getListView() != null) {
                manager.getListView().notifyDataSetChanged();
            }

            clearText();
            lockReset();

            mRefreshCountListener.setOperateCount(manager.getTotalOpCount());
        } finally {
            mCanScan = true;
        }
    }

    @Override
    public void initViews(View view) {
        // Enter is acted on only when the key is released, and that release is consumed even while
        // an upload blocks saving. The key-down event returns false and passes on.
        mCarSignNumber = (EditText) view.findViewById(R.id.car_sign_number);
        // 按键事件响应
        mCarSignNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 判断回车
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (mCanScan) {
                        save();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * On a missing or illegal code the field is emptied and refocused with a warning, ready for a
     * new entry.
     */
    protected boolean validate() {
        if (!ValidateManager.validateVehicleeNoText(mCarSignNumber, "CODE0004",
                R.string.tips_plz_input_car_sign_number, R.string.tips_car_sign_number_illegal)) {
            mCarSignNumber.requestFocus();
            mCarSignNumber.setText("");
            mSoundUtils.warn();
            return false;
        }
        return true;
    }

    private void save() {
        // 1、 验证数据
        // 2、 组装到达数据
        // 3、 判断数据是否已经存在，如果存在提示用户并返回
        // 4、 上传录入的数据
        if (!validate()) {
            return;
        }
        // Builds one record per accepted code: package quantity 1, op 160, exp type "40", aux op
        // "NEW", stamped with the user, org, IMEI and a millisecond time.
        ArrivalVO arrivalVO = new ArrivalVO();
        arrivalVO.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        arrivalVO.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        arrivalVO.setCreateUserName(UserManager.getInstance().getUserName());
        arrivalVO.setCreateUserCode(UserManager.getInstance().getUserCode());
        arrivalVO.setCreateTime(DateUtils
                .getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        arrivalVO.setAuxOpCode("NEW");
        arrivalVO.setPkgQty(1);
        arrivalVO.setOpCode(160);
        arrivalVO.setExpType("40");
        // Upper-cased with a fixed English locale and then trimmed, so " ab12 " becomes "AB12"
        // whatever the device locale.
        arrivalVO.setWaybillNo(
                mCarSignNumber.getText().toString().toUpperCase(Locale.ENGLISH).trim());
        arrivalVO.setOrgCode(UserManager.getInstance().getOrganizationCode());

        // If the manager reports the record as already contained, the user gets a warning and a
        // prompt, and nothing is uploaded.
        if (BizFactory.createEntityOperateManager(ArrivalVO.class).contained(arrivalVO)) {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_data_already_exist);
            return;
        }
        sendArrival(arrivalVO);
    }

    /**
     * Blocks further input before uploading and keeps the record in the field for
     * onUploadFinished. The success sound plays when the request is sent, before any reply.
     */
    private void sendArrival(ArrivalVO arrivalVO) {
        mCanScan = false;
        this.arrivalVO = arrivalVO;
        BaseRequestMsgVO msgVO = new BaseRequestMsgVO();
        msgVO.setOpRecord(arrivalVO);
        msgVO.setMty("0100");
        mSoundUtils.success();
        uploadData(msgVO);
    }

    private void clearText() {
        mCarSignNumber.setText("");
    }

    private void lockReset() {
        // Runs only after a successful upload, together with clearing the field.
        LockManager.getInstance(ArrivalVO.class).reset();
    }

    private void configureLock() {
    }

}
