/*
 * Scans a waybill barcode, uploads it as an operation record, shows the sender and recipient
 * addresses and match code from the reply, and prints a label over Bluetooth. A scan flows from
 * the key listener through onScanned, valideEntityCode and onEntityCodeScan into upload. The reply
 * comes back in onUploadFinished, which hands it to handleSuccessMsg or handleErrMsg. When a match
 * code arrives, startPrint connects to the printer on a background thread and posts codes to
 * printerHandler, which prints and stores the record on the main thread. mCommunicationVO carries
 * the current record through every step, and mCanScan blocks scans and buttons while an upload is
 * pending.
 */
package cn.net.talnelin.infield.ui.online.childSegmentCode;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOA;
import cn.net.talnelin.infield.printer.OrderPrint;
import cn.net.talnelin.infield.printer.QRPrinter;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.common.ValidateManager;
import cn.net.talnelin.infield.ui.common.YTOViewUtils;
import cn.net.talnelin.infield.vo.base.BaseRequestMsgVO;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.response.ChildSegmentCodeResponseMsgVO;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.util.Locale;

/**
 * Input tab of the child segment code module. Its buttons reach buttonOnClick through the hosting
 * activity.
 */
public class AChildSegmentCodeInput extends BaseInputFragment {

    private static final String TAG = "AChildSegmentCodeInput";

    private EditText mBarcodeEdit;
    private CheckBox mClearCheckBox;
    private TextView mSenderProCityDisTv;
    private TextView mSenderAddressTv;
    private TextView mReceiptProCityDisTv;
    private TextView mReceiptAddressTv;
    private TextView mThreeDuanCodeTv;


    /**
     * Set false in onPreUpload and true again in onUploadFinished. While it is false, onScanned,
     * buttonOnClick and onBackPressed return at once.
     */
    private boolean mCanScan = true;//是否能扫描
    /**
     * True for a first transfer, false for a retry made from the confirm dialog. handleErrMsg
     * applies the server's feedback mode only when this is true.
     */
    private boolean mIsFirst = true;


    /**
     * Local store of ChildSegmentCodeVOA records. New records go to the front of the list, and its
     * total count drives the header counter.
     */
    protected EntityOperateManager<ChildSegmentCodeVOA> mManager;
    /**
     * Record for the last valid scan, replaced by each one. A successful reply adds its match
     * code, the print handler prints and stores it, and isCanPrint checks it before a manual
     * print.
     */
    private ChildSegmentCodeVOA mCommunicationVO;


    /**
     * 打印相关
     */
    private QRPrinter iPrinter;
    /**
     * iPrinter is created lazily in startPrint and reused across prints. toast, the disconnect
     * receiver and onDestroy each disconnect it, so the next print reconnects.
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Codes the print thread posts to printerHandler. TOAST expects a String in msg.obj.
     */
    private static final int CONNECT_START = 1;//连接开始
    private static final int CONNECT_FINISH = 2;//连接结束
    private static final int PRINT_START = 3;//打印开始
    private static final int PRINT_DONE = 4;//打印结束

    private static final int TOAST = 5;//提示信息Toast
    private static final int CONNECT_ERROR = 6;//连接失败
    private static final int PLS_BULETOOTH_PAIR = 7;//未配对打印机

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mManager = BizFactory.createEntityOperateManager(ChildSegmentCodeVOA.class);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DISCONNECTED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        mContext.registerReceiver(dynamicReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ChildSegmentCodeVOA lock held through LockManager before the receiver and
        // printer are torn down.
        LockManager.getInstance(ChildSegmentCodeVOA.class).release();
        mContext.unregisterReceiver(dynamicReceiver);
        if (iPrinter != null) {
            iPrinter.disconnect();
        }
    }

    @Override
    public void initViews(View contentView) {
        mBarcodeEdit = (EditText) contentView.findViewById(R.id.barcode_edit);
        mSenderProCityDisTv = (TextView) contentView.findViewById(R.id.tv_input_sender_pro_city_dis);
        mSenderAddressTv = (TextView) contentView.findViewById(R.id.tv_input_sender_address);
        mReceiptProCityDisTv = (TextView) contentView.findViewById(R.id.tv_input_receipt_pro_city_dis);
        mReceiptAddressTv = (TextView) contentView.findViewById(R.id.tv_input_receipt_address);
        mThreeDuanCodeTv = (TextView) contentView.findViewById(R.id.tv_input_three_duan_code);

        mClearCheckBox = (CheckBox) contentView.findViewById(R.id.clear_checkbox);
        // The clear checkbox from the shared layout is not used by this screen, so it is hidden.
        mClearCheckBox.setVisibility(View.GONE);

        setLietener();
    }

    /**
     * UI绑定事件
     */
    protected void setLietener() {
        mBarcodeEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP of Enter makes one key press give one scan. Returning
                // true consumes the event so the field does not get a newline.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String barcode = YTOViewUtils.getBarcodeFromEditText(mBarcodeEdit);
                    // A leading "R02T" is removed before the usual checks, so "R02T123456" is
                    // handled as "123456".
                    if(barcode != null && barcode.startsWith("R02T")){
                        barcode = barcode.substring(4);
                    }
                    onScanned(barcode);

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 扫描完成后触发事件
     */
    @Override
    public void onScanned(String barcode) {
        super.onScanned(barcode);
        TraceHelper.start(TAG, "onScanned");

        // Upper-casing first lets lowercase input pass the barcode rules.
        barcode = barcode.toUpperCase(Locale.ENGLISH);

        if(!mCanScan)return;
        // Clears the address and code fields left from the previous scan, then puts the barcode
        // back in the edit box so it stays visible.
        viewReset();
        ViewUtils.initEditText(mBarcodeEdit, barcode);

        if (StringUtils.isEmpty(barcode)) {
            PromptUtils.getInstance().showPrompts(R.string.tips_input_barcode);
            mSoundUtils.warn();
        } else if (valideEntityCode(barcode)) {
            onEntityCodeScan(barcode);
        } else {
            PromptUtils.getInstance().showPrompts(R.string.tips_plz_input_barcode_again);
            mSoundUtils.warn();
            // A barcode that fails validation is wiped from the field so the next scan starts
            // empty.
            ViewUtils.initEditText(mBarcodeEdit, "");
        }

        TraceHelper.end(TAG, "onScanned");
    }


    /**
     * 验证条形码是否合法
     *
     * @param barcode
     * @return
     */
    private boolean valideEntityCode(String barcode) {
        BarcodeManager entityCodeManager = BarcodeManager.getInstance();
        // The barcode is accepted if it matches either rule id; BarcodeManager holds what each
        // rule checks.
        String[] barcodeRules = {
                "CODE0001",
                "CODE0002"
        };

        for (String barcodeRule : barcodeRules) {
            if (entityCodeManager.validate(barcode, barcodeRule))
                return true;
        }
        return false;
    }

    /**
     * 条形码已经扫描成功，在合法且合规的情况下进行
     *
     * @param barcode
     */
    protected void onEntityCodeScan(String barcode) {
        String waybillNo = barcode;
        // For a return-back waybill the first four characters are dropped, and the rest becomes
        // the waybill number.
        if (BarcodeManager.getInstance().isReturnBackWaybill(barcode)) {
            waybillNo = barcode.substring(4);
        }
        mSoundUtils.success();
        mCommunicationVO = createAddEntityOpRecord(waybillNo);
        // Every new scan is sent as a first transfer.
        upload(mCommunicationVO, true);

    }

    /**
     * 创建订单对象，添加操作执行
     */
    protected ChildSegmentCodeVOA createAddEntityOpRecord(String waybillNo) {
        ChildSegmentCodeVOA opRecord = new ChildSegmentCodeVOA();

        // The express type is fixed to "10". The create time carries milliseconds, for example
        // 2000-01-01 08:30:15.123.
        opRecord.setExpType("10");
        opRecord.setWaybillNo(waybillNo);

        opRecord.setOrgCode(UserManager.getInstance().getOrganizationCode());//登录机构码
        opRecord.setCreateTime(DateUtils.getFormatedDateTime("yyyy-MM-dd HH:mm:ss.SSS"));
        opRecord.setCreateUserCode(UserManager.getInstance().getUserCode());
        opRecord.setCreateOrgCode(UserManager.getInstance().getOrganizationCode());
        opRecord.setCreateUserName(UserManager.getInstance().getUserName());
        opRecord.setCreateTerminal(CommonUtils.getPhoneIMEI(mContext));
        opRecord.setDeviceType("PDA");
        return opRecord;
    }

    /**
     * 封装请求消息并上传
     *
     */
    protected void upload(ChildSegmentCodeVOA communicationVO, boolean isFirst) {
        mIsFirst = isFirst;
        BaseRequestMsgVO vo = new BaseRequestMsgVO<ChildSegmentCodeVOA>();
        vo.setOpRecord(communicationVO);
        vo.setMty(getMtyType());
        // A first transfer is flagged "1" and a retry "2".
        vo.setIsFirstTransfer(isFirst ? "1" : "2");
        uploadData(vo);
    }

    /**
     * Message type sent with each upload from this screen.
     */
    protected String getMtyType() {
        return "0333";
    }

    @Override
    public void onPreUpload() {
        // Blocks further scans and buttons until onUploadFinished sets the flag back.
        mCanScan = false;
    }

    /**
     * 记录入库后重置界面
     */
    protected void onPostInsertEntity() {
        viewReset();
    }

    /**
     * 输入框模式重置
     */
    private void viewReset() {
        ViewUtils.initEditText(mBarcodeEdit, "");
        mSenderProCityDisTv.setText("");
        mSenderAddressTv.setText("");
        mReceiptProCityDisTv.setText("");
        mReceiptAddressTv.setText("");
        mThreeDuanCodeTv.setText("");
    }


    @Override
    public void onUploadFinished(int result, BaseResponseMsgVO baseResponseMsg, String message) {
        // Scanning is re-enabled before any branch runs, so a failed or empty reply does not leave
        // the screen locked.
        mCanScan = true;
        if (ValidateManager.commonValidateNetCodeResult(result)) {
            if (baseResponseMsg == null) {
                PromptUtils.closeProgressDialog();
                PromptUtils.getInstance().showPrompts(R.string.tips_exception);
                mSoundUtils.warn();
                return;
            }

            LogUtils.d(TAG, "baseResponseMsg=" + baseResponseMsg);

            // 判断返回，是否成功
            if ("000".equals(baseResponseMsg.getRespcode())) {
                handleSuccessMsg(message);
            } else {
                handleErrMsg(baseResponseMsg);
            }
        } else {
            // Failures at the network level only close the progress dialog and sound a warning;
            // the success and error handlers are skipped.
            PromptUtils.closeProgressDialog();
            mSoundUtils.warn();
        }
    }

    private void handleSuccessMsg(String message) {
        // The raw message is parsed again into the typed response, because only that type exposes
        // the opRecord with the address data.
        ChildSegmentCodeResponseMsgVO responseVO = JsonUtils.fromJson(message, ChildSegmentCodeResponseMsgVO.class);
        ChildSegmentCodeVOA childSegmentCode = responseVO.getOpRecord();
        if (childSegmentCode != null) {
            // Province, city and county names are joined with no separator.
            StringBuffer proCityDis = new StringBuffer().append(childSegmentCode.getSenderProvName()).append(childSegmentCode.getSenderCityName()).append(childSegmentCode.getSenderCountyName());
            mSenderProCityDisTv.setText(proCityDis);
            mSenderAddressTv.setText(childSegmentCode.getSenderAddres());

            StringBuffer receiptProCityDis = new StringBuffer().append(childSegmentCode.getRecipientProvName())
                    .append(childSegmentCode.getRecipientCityName()).append(childSegmentCode.getRecipientCountyName());
            mReceiptProCityDisTv.setText(receiptProCityDis);
            mReceiptAddressTv.setText(childSegmentCode.getRecipientAddres());

            mThreeDuanCodeTv.setText(childSegmentCode.getMatchCode());
            // An empty match code counts as a failure and nothing is printed. Otherwise the code
            // is copied into the current record so the label and the stored record both carry it,
            // and printing starts on its own.
            if (StringUtils.isEmpty(childSegmentCode.getMatchCode())) {
                PromptUtils.getInstance().showPrompts(R.string.three_duan_code_get_failed);
                mSoundUtils.warn();
            } else {
                mCommunicationVO.setMatchCode(childSegmentCode.getMatchCode());
                startPrint(null);
            }
        } else {
            PromptUtils.getInstance().showPrompts(R.string.three_duan_code_get_failed);
            mSoundUtils.warn();
        }
    }

    protected void handleErrMsg(BaseResponseMsgVO baseResponseMsg) {
        // The server's feedback mode applies only to a first transfer; a retry that fails only
        // shows the message.
        if (mIsFirst) {
            String feedbackMode = baseResponseMsg.getFeedback();

            // An empty mode or ALERT only shows the server message. Any mode other than the three
            // handled here produces no prompt.
            if (StringUtils.isEmpty(feedbackMode) || "ALERT".equals(feedbackMode)) {
                PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
                mSoundUtils.warn();
            } else if ("LABEL".equals(feedbackMode)) {
                // LABEL stores the record locally at the front of the list, without printing, and
                // clears the screen.
                mManager.insertOpToFirst(mCommunicationVO);
                onPostInsertEntity();
            } else if ("COMFIRM".equals(feedbackMode)) {
                mSoundUtils.warn();
                String notice = getString(R.string.whether_upload_again);
                String msg = baseResponseMsg.getResMessage() + ",";
                msg += notice;
                PromptUtils.showAlertDialog(mContext, msg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upload(mCommunicationVO, false);
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        } else {
            PromptUtils.getInstance().showPrompts(baseResponseMsg.getResMessage());
            mSoundUtils.warn();
        }
    }

    /**
     * 页面按钮监听事件
     *
     * @param v
     */
    public void buttonOnClick(View v) {
        // Print and back are ignored while an upload is pending.
        if(!mCanScan)return;//不可用扫描

        switch (v.getId()) {
            case R.id.print:
                // A manual print needs a scanned waybill and a match code; isCanPrint warns when
                // either is missing.
                if (isCanPrint()) {
                    startPrint(v);
                }
                break;
            case R.id.back:
                mContext.finish();
                break;
        }
    }

    /**
     * Back is blocked while an upload is pending, like the buttons.
     */
    public void onBackPressed() {
        if(!mCanScan)return;//不可用扫描
        mContext.onBackPressed();
    }

    /**
     * 开始打印
     *
     * @param
     */
    public void startPrint(View buttonView) {
        // 开启新线程进行打印
        new Thread(new Runnable() {
            public void run() {
                // CONNECT_START goes first so the progress dialog is showing before the slow
                // Bluetooth work on this thread.
                printerHandler.sendEmptyMessage(CONNECT_START);

                if (!mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.enable();
                }


                // Without a saved printer address the thread posts PLS_BULETOOTH_PAIR and stops. A
                // printer object is created only when the saved device name is "QR"; otherwise
                // iPrinter can stay null and the else branch below reports CONNECT_ERROR.
                String printerAddress = ParamterSetManager.getInstance().getBlueToothPrintAddress();
                if(StringUtils.isEmpty(printerAddress)){
                    printerHandler.sendEmptyMessage(PLS_BULETOOTH_PAIR);
                    return;
                } else if ("QR".equals(SharedPreferenceUtils.getInstance(mContext).getString("deviceName", ""))) {
                    if (iPrinter == null) {
                        iPrinter = new QRPrinter();
                    }
                }

                if (iPrinter != null) {
                    if (!iPrinter.isConnected()) {
                        LogUtils.d(TAG, "start connect");
                        // After connecting, the thread waits one second and then checks
                        // isConnected again to decide between CONNECT_FINISH and CONNECT_ERROR.
                        iPrinter.connect(printerAddress);// 连接打印机
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                        }
                    }
                    if (!iPrinter.isConnected()) {
                        printerHandler.sendEmptyMessage(CONNECT_ERROR);
                        return;
                    }
                    printerHandler.sendEmptyMessage(CONNECT_FINISH);
                } else {
                    printerHandler.sendEmptyMessage(CONNECT_ERROR);
                }
            }
        }).start();
    }

    /**
     * Bound to the main looper, so printing, list updates and toasts posted from the print thread
     * run on the UI thread.
     */
    protected Handler printerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_START:
                    // The dialog is given a 60 * 1000 ms limit. Its alpha is 0 while connecting
                    // and is set back to 1 before it is closed.
                    PromptUtils.showProgressDialog(mContext, R.string.get_bt_print, 60 * 1000);
                    PromptUtils.setProgressAlpha(0f);
                    break;
                case CONNECT_FINISH:
                    LogUtils.d(TAG, "start print");
                    if (iPrinter != null) {
                        // 开始打印条码
                        OrderPrint.printLable(iPrinter, mCommunicationVO);
                        PromptUtils.setProgressAlpha(1f);
                        PromptUtils.closeProgressDialog();
                        LogUtils.d(TAG, "end print");

                        mManager.insertOpToFirst(mCommunicationVO);
                        if (mManager.getListView() != null) {
                            mManager.getListView().notifyDataSetChanged();
                        }
                        mRefreshCountListener.setOperateCount(mManager.getTotalOpCount());

                        onPostInsertEntity();
                    } else {
                        // toast also closes the progress dialog and disconnects the printer.
                        toast("无法找到打印机");
                    }
                    break;
                case TOAST:
                    toast((String) msg.obj);
                    break;
                case CONNECT_ERROR:
                    toast("无法找到打印机");
                    break;
                case PLS_BULETOOTH_PAIR:
                    toast("请先配对打印机");
                    break;
            }
        }
    };

    /**
     * 判断单号和三段码是否为空
     *
     * @return
     */
    private boolean isCanPrint() {
        // A null record means nothing valid has been scanned since the screen opened.
        if (mCommunicationVO == null || StringUtils.isEmpty(mCommunicationVO.getWaybillNo())) {
            Toast.makeText(mContext, R.string.tips_plz_input_waybill_no, Toast.LENGTH_LONG).show();
            mSoundUtils.warn();
            return false;
        }


        if (StringUtils.isEmpty(mCommunicationVO.getMatchCode())) {
            Toast.makeText(mContext, R.string.tips_child_section_code_empty, Toast.LENGTH_LONG).show();
            mSoundUtils.warn();
            return false;
        }

        return true;
    }

    /**
     * Every error path goes through here. It closes the progress dialog and disconnects the
     * printer so the next print starts a fresh connection.
     */
    private void toast(String message) {
        PromptUtils.setProgressAlpha(1f);
        PromptUtils.closeProgressDialog();
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        if (iPrinter != null) {
            iPrinter.disconnect();
        }
    }


    /**
     * The receiver does not check which device dropped, so an ACL disconnect from any Bluetooth
     * device disconnects the printer.
     */
    private static final String DISCONNECTED = "android.bluetooth.device.action.ACL_DISCONNECTED";
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (intent.getAction().equals(DISCONNECTED)) {
                if (iPrinter != null) {
                    iPrinter.disconnect();
                }
            }
        }
    };

    @Override
    public int initContentView() {
        // Layout inflated for this tab.
        return R.layout.activity_child_section_code_input;
    }
}
