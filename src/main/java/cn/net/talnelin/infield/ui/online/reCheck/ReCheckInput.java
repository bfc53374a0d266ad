/*
 * Drives the recheck scan screen. A waybill barcode is accepted only while a positive weight is
 * entered. The waybill number, organization code, weight and time are then packed into a
 * ReCheckRequestVO and uploaded asynchronously. Scans reach onScanned, which the Enter key handler
 * on the waybill field also calls, and the mCanScan flag blocks further scans until
 * onUploadFinished runs. A success response resets the lock, clears the waybill field, puts the
 * record at the head of the shared ReCheckRequestVO operation list and refreshes the count, while
 * a COMFIRM feedback asks the user and resends the same record with flag "2". While resumed, scale
 * readings fill the weight field unless the device is the special file device.
 */
package cn.net.talnelin.infield.ui.online.reCheck;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.ui.online.reCheck.vo.ReCheckRequestVO;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

/**
 * 复核扫描界面
 */
public class ReCheckInput extends BaseInputFragment {
    private final static String TAG = ReCheckInput.class.getSimpleName();

    private EditText mEtWaybillNo;// 运单号
    private EditText mWeight;// 重量kg
    /**
     * Record built by the latest accepted scan: sendData uploads it, the confirm-resend path
     * reuses it unchanged, and handleSuccess inserts it into the operation list.
     */
    private ReCheckRequestVO mDispatchvo;

    /**
     * 防止重复扫描锁
     */
    private boolean mCanScan = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化扫描数量信息
        mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(ReCheckRequestVO.class).getTotalOpCount());
    }

    @Override
    public void onDestroy() {
        TraceHelper.start(TAG, "onDestroy");
        super.onDestroy();
        // Releases the ReCheckRequestVO lock when the fragment goes away; handleSuccess only
        // resets it after each successful upload.
        LockManager.getInstance(ReCheckRequestVO.class).release();
        TraceHelper.end(TAG, "onDestroy");
    }

    @Override
    public int initContentView() {
        return R.layout.activity_recheck_input;
    }

    @Override
    public void onScanned(String barCode) {
        TraceHelper.start(TAG, "onScanned");
        LogUtils.d(TAG, "onScanned barcode=" + barCode);

        // 防重复扫描
        if (!mCanScan) {
            // A scan that arrives while an upload is pending is dropped with no prompt or sound.
            return;
        }

        // 重量必须大于0
        try {
            // The weight must parse as a number above zero. Since onResume sets it to "0", a scan
            // before any reading is rejected with a prompt. Text that does not parse, such as an
            // empty field, throws NumberFormatException, and the catch returns without prompt or
            // sound.
            double weightWeigh = Double.parseDouble(mWeight.getText().toString().trim());

            if (weightWeigh <= 0) {
                // 重量不对时提示
                PromptUtils.getInstance().showPrompts(R.string.tips_weight_format_error);
                mSoundUtils.warn();

                return;
            }

        } catch (Exception e) {

            return;
        }

        String strRealBarCode = "";
        // Only barcodes passing BarcodeManager's CODE0001 check are used. For return waybills the
        // first four characters are dropped, so a 14-character code leaves its last 10 in the
        // field.
        if (BarcodeManager.getInstance().validate(barCode, "CODE0001")) {
            if (BarcodeManager.getInstance().isReturnBackWaybill(barCode)) {
                strRealBarCode = barCode.substring(4);
            } else {
                strRealBarCode = barCode;

            }
            // The field must be filled before createVO runs, because createVO reads the waybill
            // number back from it.
            ViewUtils.initEditText(mEtWaybillNo, strRealBarCode);
            // Closes scanning until onUploadFinished reopens it.
            mCanScan = false;

            // 复核数据传送
            mDispatchvo = null;
            mDispatchvo = createVO();
            // Flag "1" marks a first send; the COMFIRM dialog resends with "2".
            sendData("1");// 默认不强制上传
        } else {
            PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
            mSoundUtils.warn();
            // A rejected barcode also clears whatever was in the waybill field.
            mEtWaybillNo.setText("");
        }
        TraceHelper.end(TAG, "onScanned");

    }

    @Override
    public void onPreUpload() {
    }

    @Override
    public void onUploadFinished(int netRespCode, BaseResponseMsgVO baseResponseMsg, String netRespMsg) {
        TraceHelper.start(TAG, "onUploadFinished");
        super.onUploadFinished(netRespCode, baseResponseMsg, netRespMsg);
        LogUtils.e(TAG, "after super onUploadFinished");
        LogUtils.e(TAG, "baseResponseMsg=" + baseResponseMsg);
        // 开启扫描
        mCanScan = true;
        // Scanning was reopened above before any check, so a failed, rejected or empty response
        // still lets the next scan through.
        if (!ValidateManager.commonValidateNetCodeResult(netRespCode)) {
            mSoundUtils.warn();
            return;
        }
        try {

            if (baseResponseMsg == null) {
                PromptUtils.closeProgressDialog();
                PromptUtils.getInstance().showPrompts(R.string.tips_exception);
                mSoundUtils.warn();
                return;
            }

            // Response codes 000 and 101 both count as success; any other code is handled by its
            // feedback value.
            if ("000".equals(baseResponseMsg.getRespcode()) || "101".equals(baseResponseMsg.getRespcode())) {// 成功
                // 执行成功方法
                handleSuccess();
            } else {

                String feedback = baseResponseMsg.getFeedback();
                if (!StringUtils.isEmpty(feedback)) {
                    if ("ALERT".equals(feedback)) {// 弹出提示信息toast
                        PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
                        PromptUtils.closeProgressDialog();
                        mSoundUtils.warn();
                    } else if ("LABEL".equals(feedback)) {// 不做处理
                        // LABEL returns without prompt, sound or closing the progress dialog.
                        return;
                    } else if ("COMFIRM".equals(feedback)) {
                        // 二次确认上传
                        String strMessage = getString(R.string.whether_upload_again);
                        strMessage = baseResponseMsg.getResMessage() + "," + strMessage;
                        PromptUtils.closeProgressDialog();
                        // Confirm closes scanning again and resends the same mDispatchvo with flag
                        // "2"; cancel only dismisses the dialog and leaves scanning open.
                        PromptUtils.showAlertDialog(mContext, strMessage, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // 二次确认发送，不再重复验证
                                mCanScan = false;
                                sendData("2");
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // 取消
                                dialog.dismiss();

                            }
                        });

                    }
                } else {
                    // 无反馈类型时弹出提示信息
                    PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
                    PromptUtils.closeProgressDialog();
                    mSoundUtils.warn();
                }

            }
        } catch (Exception e) {
            // Exceptions raised while handling the response are logged and shown as a network
            // error.
            LogUtils.e(TAG, e);
            PromptUtils.getInstance().showPrompts(R.string.tips_network_error);
            mSoundUtils.warn();
        }
        TraceHelper.end(TAG, "onUploadFinished");
    }

    /**
     * Description:上传成功处理 <BR>
     */
    private void handleSuccess() {
        TraceHelper.start(TAG, "handleSuccess");
        // Reached only for success codes. It resets the lock, clears the waybill field, then adds
        // mDispatchvo at the front of the shared list, which the scan list tab reads.
        lockReset();
        // 清空输入框
        resetView();
        // 在复核数据集合中添加本次复核的信息
        BizFactory.createEntityOperateManager(ReCheckRequestVO.class).insertOpToFirst(mDispatchvo);

        // The list view is refreshed only if one is registered with the manager; the count below
        // is updated either way.
        if (BizFactory.createEntityOperateManager(ReCheckRequestVO.class).getListView() != null) {
            BizFactory.createEntityOperateManager(ReCheckRequestVO.class).getListView().notifyDataSetChanged();// 要记得刷新界面
        }
        mRefreshCountListener.setOperateCount(BizFactory.createEntityOperateManager(ReCheckRequestVO.class).getTotalOpCount());
        TraceHelper.end(TAG, "handleSuccess");
    }

    @Override
    public void initViews(View rootView) {
        mEtWaybillNo = (EditText) rootView.findViewById(R.id.ship_bill_number);
        mWeight = (EditText) rootView.findViewById(R.id.weighWeight);
        setListener();
    }

    private void setListener() {
        // 扫描键盘事件分发
        mEtWaybillNo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of Enter is handled; every other key event returns false and
                // reaches the EditText as usual.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String barCode = YTOViewUtils.getBarcodeFromEditText(mEtWaybillNo);
                    String strRealBarCode = "";
                    // A leading R02T is stripped here. onScanned then applies BarcodeManager's
                    // validation and return-waybill check to the shortened code.
                    if (barCode.startsWith("R02T")) {
                        strRealBarCode = barCode.substring(4);
                    } else {
                        strRealBarCode = barCode;

                    }
                    // 将回车拦截
                    onScanned(strRealBarCode);
                    // Consuming Enter keeps the key from reaching the EditText itself.
                    return true;

                }
                return false;

            }
        });

    }

    /**
     * Description:扫描复核上传 <BR>
     * 
     * @param isFirstTransfer 用来判断当次是否强制上传
     */
    private void sendData(String isFirstTransfer) {
        TraceHelper.start(TAG, "sendData");
        BaseRequestMsgVO<ReCheckRequestVO> baseRequestMsg = new BaseRequestMsgVO<ReCheckRequestVO>();
        // 封装vo信息
        baseRequestMsg.setOpRecord(mDispatchvo);
        // Message type 0750 is set on every recheck upload, first send or resend.
        baseRequestMsg.setMty("0750");
        baseRequestMsg.setIsFirstTransfer(isFirstTransfer);
        // The success sound plays when the upload starts, before any response arrives.
        mSoundUtils.success();
        // 异步上传数据信息
        uploadData(baseRequestMsg);
        TraceHelper.end(TAG, "sendData");
    }

    /**
     * Description:封装vo信息 <BR>
     * 
     * @return ReCheckRequestVO
     */
    private ReCheckRequestVO createVO() {
        TraceHelper.start(TAG, "createVO");
        ReCheckRequestVO dispatchVO = new ReCheckRequestVO();
        UserManager userManager = UserManager.getInstance();
        // Values are read straight from the two fields and trimmed. The weight is stored as text
        // in maxWeight, not as the parsed double.
        dispatchVO.setWaybillNo(mEtWaybillNo.getText().toString().trim());
        dispatchVO.setOrgCode(userManager.getOrganizationCode());
        dispatchVO.setMaxWeight(mWeight.getText().toString().trim());
        dispatchVO.setCreateTime(DateUtils.getCurrentDate());
        TraceHelper.end(TAG, "createVO");
        return dispatchVO;
    }

    /**
     * Description:设置锁相关信息 <BR>
     */
    private void lockReset() {
        TraceHelper.start(TAG, "lockReset");
        LockManager.getInstance(ReCheckRequestVO.class).reset();
        TraceHelper.end(TAG, "lockReset");
    }

    /**
     * Description:界面数据恢复 <BR>
     */
    private void resetView() {
        TraceHelper.start(TAG, "resetView");
        // 清空运单号的输入框
        mEtWaybillNo.setText("");
        TraceHelper.end(TAG, "resetView");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Weight resets to "0" on every resume, so a new reading or entry is needed before a scan
        // passes the weight check.
        mWeight.setText("0");
        if (!ParamterSetManager.getInstance().isFileSpecialDevice())
        {
            // Registration here and removal in onPause use the same condition, so the listener is
            // added and removed in pairs.
            ElectronicScaleManager.getInstance().addListener(mEScaleListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        
        if (!ParamterSetManager.getInstance().isFileSpecialDevice()) {
            ElectronicScaleManager.getInstance().removeListener(mEScaleListener);
        }
    }

    /**
     * 电子称数据监听
     */
    private ElectronicScaleManager.ElectronicScaleListener mEScaleListener = new ElectronicScaleManager.ElectronicScaleListener() {
        @Override
        public void onWeightChanged(final String weight) {
            // Posted to mMainHandler so the EditText is updated on that handler's thread rather
            // than the one delivering the reading.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mWeight.setText(weight);
                }
            });
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onConnected(boolean connected) {

        }
    };

}
