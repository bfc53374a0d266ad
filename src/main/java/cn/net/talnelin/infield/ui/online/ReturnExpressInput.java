/*
 * Uploads return-express records, one per scanned or typed waybill barcode, with the message type
 * from getMtyType, which is "0160" here. A valid waybill becomes a ReturnExpressVO held in
 * mCommunicationVO until the reply arrives. A reply code of "000" inserts it at the head of the
 * shared list. Other replies go to handleErrMsg, which chooses by the feedback field: prompt,
 * insert anyway, or ask before resending as a non-first transfer. mCanScan is false from
 * onPreUpload until onUploadFinished, so scans are ignored while a request is out.
 */
package cn.net.talnelin.infield.ui.online;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.opRecord.ReturnExpressVO;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.Locale;

public class ReturnExpressInput extends BaseInputFragment {

    /**
     * Used as the tag for both TraceHelper and LogUtils calls.
     */
    private static final String TAG = ReturnExpressInput.class.getSimpleName();

    /** 二维码条形码输入框 */
    private EditText mBarcodeEdit;

    /** 实体对应的OP管理器 */
    protected EntityOperateManager<ReturnExpressVO> mManager;

    /** 通讯对象 */
    private ReturnExpressVO mCommunicationVO;

    /** 是否可以扫描 */
    private boolean mCanScan = true;
    /**
     * Records whether the last upload was a first transfer; handleErrMsg reads it to decide
     * whether the feedback field is examined at all.
     */
    private boolean mIsFirst = true;

    @Override
    public int initContentView() {
        return R.layout.activity_return_express_input;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager is obtained here, and onUploadFinished and handleErrMsg depend on it.
        mManager = BizFactory.createEntityOperateManager(ReturnExpressVO.class);
        // The listener is installed again here as well as in initViews; the later call replaces
        // the earlier one on the same field.
        setLietener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LockManager.getInstance(ReturnExpressVO.class).release();
    }

    @Override
    public void initViews(View view) {
        mBarcodeEdit = (EditText)view.findViewById(R.id.barcode_edit);
        setLietener();
    }

    protected void setLietener() {
        mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is handled; other keys return false so the EditText
                // handles them as usual.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String barcodeStr = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);

                        // A leading "R02T" is removed, so "R02TAB12" becomes "AB12", before the
                        // text takes the same path as a hardware scan.
                        if (barcodeStr != null && barcodeStr.startsWith("R02T")) {
                            barcodeStr = barcodeStr.substring(4);
                        }
                        onScanned(barcodeStr);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onScanned(String barcode) {
        super.onScanned(barcode);
        // TraceHelper.start and TraceHelper.end bracket the handling of one barcode under this
        // class's tag.
        TraceHelper.start(TAG, "onScanned");
        // The barcode is upper-cased with an English locale before any check, so "ab12" is handled
        // as "AB12".
        barcode = barcode.toUpperCase(Locale.ENGLISH);
        // While an upload is pending the barcode is dropped with no prompt or sound.
        if (!mCanScan) {
            return;
        }
        // The edit box shows the upper-cased barcode before it is checked.
        ViewUtils.initEditText(mBarcodeEdit, barcode);
        if (StringUtils.isEmpty(barcode)) {
            PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
            mSoundUtils.warn();
        } else if (valideEntityCode(barcode)) {
            onEntityCodeScan(barcode);
        } else {
            PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
            mSoundUtils.warn();
            // An invalid barcode is cleared from the field after the prompt.
            ViewUtils.initEditText(mBarcodeEdit, "");
        }
        TraceHelper.end(TAG, "onScanned");
    }

    private boolean valideEntityCode(String barcode) {
        // A barcode counts as a waybill when BarcodeManager accepts it under "CODE0001".
        return BarcodeManager.getInstance().validate(barcode, "CODE0001");
    }

    /**
     * 有效的业务单号扫描事件。
     * @param barcode
     */
    protected void onEntityCodeScan(String barcode) {
        String waybillNo = barcode;
        // For a return-back waybill the first four characters are dropped before the record is
        // built.
        if (BarcodeManager.getInstance().isReturnBackWaybill(barcode)) {
            waybillNo = barcode.substring(4);
        }
        mSoundUtils.success();
        // The record is kept in mCommunicationVO so that the reply handler and the resend dialog
        // use the same object.
        mCommunicationVO = createAddEntityOpRecord(waybillNo);
        upload(mCommunicationVO, true);
    }

    /**
     * 创建新增业务单对象
     * @param barcode
     * @return
     */
    protected ReturnExpressVO createAddEntityOpRecord(String barcode) {
        ReturnExpressVO opRecord = new ReturnExpressVO();
        // The source organisation set below is the user's own organisation, the same value as the
        // organisation code.
        opRecord.setAuxOpCode("NEW"); //操作类型，新增还是删除
        opRecord.setExpType("10");
        opRecord.setWaybillNo(barcode); //单号
        opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setSourceOrgCode(UserManager.getInstance().getOrganizationCode());
        // Millisecond timestamp format, for example "2000-01-01 08:30:00.123".
        opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setCreateUserName(UserManager.getInstance().getUserName());
        opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        opRecord.setDeviceType("PDA");
        return opRecord;
    }

    /**
     * 上传业务对象。
     * @param opRecord
     * @param first
     */
    protected void upload(ReturnExpressVO opRecord, boolean first) {
        // The flag is saved before sending so that the reply is judged by the kind of request it
        // answers.
        mIsFirst = first;
        BaseRequestMsgVO<ReturnExpressVO> baseRequestMsg = new BaseRequestMsgVO<ReturnExpressVO>();
        baseRequestMsg.setOpRecord(opRecord);
        baseRequestMsg.setMty(getMtyType());
        // "1" marks a first transfer and "2" a resend confirmed by the user.
        baseRequestMsg.setIsFirstTransfer(first ? "1" : "2");
        uploadData(baseRequestMsg);
    }

    /* (non-Javadoc)
     * @see cn.net.talnelin.infield.ui.common.BaseInputFragment#onPreUpload()
     */
    public void onPreUpload() {
        // Blocks scanning until onUploadFinished sets the flag back.
        mCanScan = false;
    }

    /**
     * 数据插入队列后执行操作。
     */
    protected void onPostInsertEntity() {
        // After an insert only the barcode field is reset; there are no other inputs.
        viewReset();
    }

    /**
     * 视图恢复
     */
    private void viewReset() {
        ViewUtils.initEditText(mBarcodeEdit, "");
    }

    @Override
    public void onUploadFinished(int netCode, BaseResponseMsgVO baseResponseMsg, String dataStr) {
        // Scanning is re-enabled before any check, so every reply, failed ones included, unblocks
        // it.
        mCanScan = true;
        if (!ValidateManager.commonValidateNetCodeResult(netCode)) {
            // The progress dialog is closed on both early failures, since no further step here
            // would close it.
            PromptUtils.closeProgressDialog();
            mSoundUtils.warn();
            return;
        }

        if (baseResponseMsg == null) {
            PromptUtils.closeProgressDialog();
            PromptUtils.getInstance().showPrompts(R.string.tips_exception);
            mSoundUtils.warn();
            return;
        }
        LogUtils.d(TAG, "baseResponseMsg=" + baseResponseMsg);
        // Only respcode "000" counts as success; it inserts, refreshes any visible list, updates
        // the counter and resets the field.
        if ("000".equals(baseResponseMsg.getRespcode())) {
            mManager.insertOpToFirst(mCommunicationVO);
            if (mManager.getListView() != null) {
                mManager.getListView().notifyDataSetChanged();
            }
            mRefreshCountListener.setOperateCount(mManager.getTotalOpCount());
            onPostInsertEntity();
        } else {
            // All other response codes go to handleErrMsg.
            handleErrMsg(baseResponseMsg);
        }
    }

    /**
     * 处理错误信息
     *@param baseResponseMsg
     */
    protected void handleErrMsg(BaseResponseMsgVO baseResponseMsg) {

        // Feedback codes are examined only for a first transfer; a resend that fails just shows
        // the server message.
        if (mIsFirst) {
            String feedBack = baseResponseMsg.getFeedback();
            // An empty feedback or "ALERT" shows the server message and warns, with no insert.
            if (StringUtils.isEmpty(feedBack) || "ALERT".equals(feedBack)) {
                PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
                mSoundUtils.warn();
            } else if ("LABEL".equals(feedBack)) {
                // "LABEL" inserts the record and resets the field, without the list refresh and
                // count update done for "000".
                mManager.insertOpToFirst(mCommunicationVO);
                onPostInsertEntity();
            } else if ("COMFIRM".equals(feedBack)) {
                mSoundUtils.warn();
                String resMsg = baseResponseMsg.getResMessage();
                String extMsg = getString(R.string.whether_upload_again);
                // The dialog text joins the server message and the resend question with a comma.
                String msg = resMsg + "," + extMsg;
                DialogInterface.OnClickListener okLsn = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Confirming resends the same record with first set to false, so a second
                        // failure lands in the plain-prompt branch.
                        upload(mCommunicationVO, false);
                    }
                };

                DialogInterface.OnClickListener cancelLsn = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog; the record is neither inserted nor
                        // resent.
                        dialog.dismiss();
                    }
                };
                // Feedback values other than those checked above take no action.
                PromptUtils.showAlertDialog(mContext, msg, okLsn, cancelLsn);
            }
        } else {
            PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
            mSoundUtils.warn();
        }
    }

    public void buttonOnClick(View v) {
        // Only the back button's id is handled, and it finishes the hosting activity.
        if (v.getId() == R.id.back) {
            mContext.finish();
        }
    }

    /**
     * The mty type for server.
     * @return
     */
    protected String getMtyType() {
        // Subclasses can override this to send the same record under a different message type.
        return "0160";
    }
}
