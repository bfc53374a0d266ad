/*
 * Lets the user enter or scan the Bluetooth address of an electronic scale, save it, open the
 * system Bluetooth settings, and connect to read weights. A connect click calls
 * checkBluetoothDevice, which validates the 12-character address, saves it and creates btSocket. A
 * background thread then runs getBTValue, which connects the socket and schedules a timer task.
 * That task reads the socket stream every 500 ms, parses a weight with analyzeWeight and posts it
 * through mHandler to the value field on the UI thread. mFlag alternates the same button between
 * connecting and disconnecting. Disconnecting and finish both call mTimerCancel, which closes the
 * stream and the socket and cancels the timer.
 */
package cn.net.talnelin.infield.ui.other;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.constant.YtoConstants;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.view.YtoEditText;

import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

/**
 * 功能： 蓝牙电子秤设置页面
 */
public class BluetoothSetActivity extends BaseFragmentActivity {

    private static final String TAG = "BTSetting";
    private final int REQUEST_ENABLE_BT = 1;
    /**
     * When false, scanned barcodes are rejected with a warning sound.
     */
    private boolean mCanScan = true;

    private ProgressDialog mDlg;
    /**
     * Created by checkBluetoothDevice, connected by getBTValue, read by the timer task and closed
     * by mTimerCancel; it stays null until the first address check succeeds.
     */
    private BluetoothSocket btSocket = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private String mLastMacAddress;

    private RelativeLayout setBluetoothLayout; // 设置蓝牙布局

    private YtoEditText mMacAddressEdit; // 蓝牙mac地址 编辑框
    private Button turnBtn; // 匹配蓝牙 按钮

    private Button connectBtn; // 连接/断开蓝牙 按钮
    /**
     * Opened lazily by the timer task from btSocket and reset to null at each connect, so a new
     * connection never reads from an old stream.
     */
    private InputStream mInStream = null;
    private YtoEditText valueEdit;

    private Button btnBack; // 返回
    private Button btnSave; // 保存

    private ParamterSetManager paramterSetManager;// 电子称地址控制

    /**
     * The message what-code the timer task uses to post a parsed weight to mHandler.
     */
    private final int MESSAGE_SUCCESS = 10;
    /**
     * At most one polling timer is kept: getBTValue cancels the old one before scheduling a new
     * one.
     */
    Timer timer = null;
    /**
     * True means the next connect click connects; false means the scale is connected and the next
     * click disconnects.
     */
    private boolean mFlag = true; // 连接蓝牙和断开蓝牙标示

    private BluetoothDevice device;// 电子称设备
    /**
     * Used only when the reflective createRfcommSocket call in checkBluetoothDevice fails.
     */
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Dialog id shared by showDialog, onCreateDialog, dismissDialog and onStop.
     */
    private final int PROCESS_DLG = 1;

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == PROCESS_DLG) {
            mDlg = ProgressDialog.show(BluetoothSetActivity.this, "", getString(R.string.plz_wait), true);
            return mDlg;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onScanned(String barcode) {
        // Hides the soft keyboard so the scanned value replaces the address without the keyboard
        // in the way.
        hideInputMethod(mMacAddressEdit);
        if (!mCanScan) {
            mSoundUtils.warn();
            return;
        }

        if (barcode.trim() == null) {
            mSoundUtils.warn();
            return;
        }
        // Colons are stripped so the field always holds the bare 12-character form that the length
        // checks expect; for example "00:11:22:AA:BB:CC" becomes "001122AABBCC".
        if (barcode.contains(":")) {
            mMacAddressEdit.setText(barcode.trim().replace(":", ""));
        } else {
            mMacAddressEdit.setText(barcode.trim());
        }

        mSoundUtils.success();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_set);
        paramterSetManager = ParamterSetManager.getInstance();
        // Unlike the other pages, the window is passed along with the title resource.
        setModuleName(R.string.bluetooth_setting, getWindow());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        setBluetoothLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
        mMacAddressEdit = ((YtoEditText) findViewById(R.id.mac_address));
        turnBtn = (Button) findViewById(R.id.match_bluetooth);
        connectBtn = (Button) findViewById(R.id.connect_blueth); // 连接蓝牙
        valueEdit = (YtoEditText) findViewById(R.id.value_blueth);
        btnBack = (Button) findViewById(R.id.back);
        btnSave = (Button) findViewById(R.id.save); // 保存
        initData();
        setViewsListener();
    }

    private void initData() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The saved address is displayed without colons, the same form that trunMac turns back
        // into the standard form.
        mMacAddressEdit.setText(paramterSetManager.getElectronicScaleAddress().replace(":", ""));
    }

    private void setViewsListener() {
        turnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                // Opens the system Bluetooth settings so the scale can be paired there; this page
                // does no pairing itself.
                startActivity(in);
            }
        });

        connectBtn.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // The blocking socket connect runs on its own thread; its result is shown on the UI
                // thread.
                showDialog(PROCESS_DLG);
                // The button stays disabled while a connect attempt is running, so repeated clicks
                // cannot start a second attempt.
                setBluetoothLayout.setEnabled(false);
                connectBtn.setEnabled(false);
                connectBtn.setClickable(false);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "flag = " + mFlag);
                // Disconnect path: the scale was connected earlier, so the stream, socket and
                // timer are closed and the button goes back to its connect label.
                if (!mFlag) {

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mTimerCancel();
                    connectBtn.setText(getString(R.string.connect_blueth));
                    mFlag = true;
                    connectBtn.setEnabled(true);
                    connectBtn.setClickable(true);
                    setBluetoothLayout.setEnabled(false);
                    if (mDlg != null && mDlg.isShowing()) {
                        dismissDialog(PROCESS_DLG);
                    }
                    return;
                }
                // checkBluetoothDevice shows its own prompt on failure. When it fails, control
                // skips the thread and re-enables the button below.
                if (checkBluetoothDevice()) {
                    // 保存数据
                    if (!StringUtils.isEmpty(mMacAddressEdit.getText().toString().trim())) {
                        // Saves the colon-separated, upper-case form of the address before the
                        // connect attempt.
                        paramterSetManager.setElectronicScaleAddress(trunMac(mMacAddressEdit.getText().toString().trim().toUpperCase(Locale.ENGLISH)));
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getBTValue blocks on the socket connect, so it runs on this worker
                            // thread; its result is handed to the UI thread.
                            final boolean connected = getBTValue();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A true result only means the socket connected and polling
                                    // was scheduled, so weights can still fail to arrive
                                    // afterwards.
                                    if (!connected) {
                                        PromptUtils.getInstance().showPrompts(R.string.tips_bluetooth_value_error);
                                        mSoundUtils.warn();
                                    } else {
                                        // Switches the button to disconnect mode for the next
                                        // click.
                                        mFlag = false;
                                        connectBtn.setText(getString(R.string.turnoff_blueth));
                                    }
                                    connectBtn.setEnabled(true);
                                    connectBtn.setClickable(true);
                                    if (mDlg != null && mDlg.isShowing()) {
                                        dismissDialog(PROCESS_DLG);
                                    }
                                }
                            });
                        }
                    }).start();
                    return;
                }

                // Reached only when checkBluetoothDevice failed; the button is re-enabled so the
                // user can correct the address and retry.
                connectBtn.setEnabled(true);
                connectBtn.setClickable(true);
                setBluetoothLayout.setEnabled(false);
                if (mDlg != null && mDlg.isShowing()) {
                    dismissDialog(PROCESS_DLG);
                }

            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 保存数据
                if (!StringUtils.isEmpty(mMacAddressEdit.getText().toString().trim())) {
                    // Requires exactly 12 characters. trunMac then turns, for example,
                    // "001122aabbcc" into "00:11:22:AA:BB:CC", which is the upper-case,
                    // colon-separated form that checkBluetoothAddress accepts.
                    if (mMacAddressEdit.getText().toString().trim().length() == 12 && BluetoothAdapter.checkBluetoothAddress(trunMac(mMacAddressEdit.getText()
                            .toString().trim().toUpperCase(Locale.ENGLISH)))) {
                        paramterSetManager.setElectronicScaleAddress(trunMac(mMacAddressEdit.getText().toString().trim().toUpperCase(Locale.ENGLISH)));
                        PromptUtils.getInstance().showPrompts(R.string.tips_mac_success);
                        mSoundUtils.success();
                    } else {
                        PromptUtils.getInstance().showPrompts(R.string.tips_mac_error);
                        mSoundUtils.warn();
                    }
                } else {
                    PromptUtils.getInstance().showPrompts(R.string.tips_macnull_error);
                    mSoundUtils.warn();
                }
            }
        });

    }

    /**
     * Created on the activity's thread, so handleMessage runs on the UI thread. This lets the
     * timer thread update valueEdit safely through messages.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case MESSAGE_SUCCESS:
                // msg.obj holds the boxed double that the timer task passed to obtainMessage.
                double weight = (Double) msg.obj;
                valueEdit.setText(String.valueOf(weight));
                break;
            }
        };
    };

    /*****************************
     * @category 连接蓝牙并定时读取电子秤数据
     *****************************/
    protected boolean getBTValue() {
        // Clearing the stream makes the next timer run open the stream from the socket that is
        // being connected now.
        mInStream = null;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // Discovery is cancelled first, because an ongoing discovery slows down the
            // connection.
            mBluetoothAdapter.cancelDiscovery();
        }

        try {
            // Without a socket from checkBluetoothDevice there is nothing to connect, so the call
            // reports failure.
            if (btSocket == null) {
                return false;
            }
            // This call blocks until the connection is made. If it throws, the catch below closes
            // the socket and returns false.
            btSocket.connect();

            // Cancels any earlier timer, so only one polling task reads the stream at a time.
            if (timer != null) {
                timer.cancel();
            }

            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    String storeLocation = "";
                    try {
                        if (mInStream == null) {
                            mInStream = btSocket.getInputStream();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    byte[] b = new byte[YtoConstants.blue_buffer];
                    try {
                        int size = 0;
                        // Reads repeatedly, appending each chunk to the text, until the total byte
                        // count exceeds the buffer length, so one run gathers more than one buffer
                        // of data.
                        while (true) {
                            if (size <= b.length) {
                                int read = mInStream.read(b, 0, b.length);
                                size = size + read;
                                storeLocation = storeLocation + (new String(b, 0, read));
                            } else {
                                break;
                            }
                        }
                        // -1 marks "no weight"; only a successfully parsed value is posted to the
                        // UI.
                        double weight = -1;
                        try {
                            // These re-encoded strings are only printed; the weight is parsed from
                            // the raw storeLocation text.
                            String result = new String(storeLocation.getBytes(), "Unicode");
                            String str = new String(result.getBytes(), "GB2312");
                            weight = analyzeWeight(storeLocation);
                            System.out.println(str);
                            System.out.println(storeLocation);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        if (weight != -1) {
                            Message msg = mHandler.obtainMessage(MESSAGE_SUCCESS, weight);
                            mHandler.sendMessage(msg);
                        }
                        Log.d("Season", "weight: " + weight);
                        // Ends this run only; the timer fires again at the next 500 ms period.
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure stops polling altogether by cancelling the timer.
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }

            };
            // The first read happens 500 ms after scheduling, and then every 500 ms.
            timer.schedule(task, 500, 500);
        } catch (IOException e) {
            try {
                btSocket.close();
            } catch (IOException e2) {
            }
            return false;
        }
        return true;
    }

    /*******************************************
     * @category 检测蓝牙数据
     *******************************************/
    protected boolean checkBluetoothDevice() {
        // Called on the UI thread. The button stays unclickable until the caller re-enables it.
        connectBtn.setClickable(false);
        if (StringUtils.isEmpty(mMacAddressEdit.getText().toString().trim())) {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_macnull_error);
            return false;
        } else if (mMacAddressEdit.getText().toString().trim().length() == 12
                && BluetoothAdapter.checkBluetoothAddress(trunMac(mMacAddressEdit.getText().toString().trim().toUpperCase(Locale.ENGLISH)))) {
            // Saves the address as soon as it passes validation, before any adapter or socket
            // checks.
            paramterSetManager.setElectronicScaleAddress(trunMac(mMacAddressEdit.getText().toString().trim()));
            // A missing or switched-off adapter fails with the Bluetooth prompt, and no socket is
            // created.
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                try {
                    if (device != null) {
                        device = null;
                    }
                    // getRemoteDevice throws IllegalArgumentException for an invalid address; that
                    // is caught below as a MAC error.
                    device = mBluetoothAdapter.getRemoteDevice(trunMac(mMacAddressEdit.getText().toString().trim().toUpperCase(Locale.ENGLISH)));
                    Log.d(TAG, "paramterSetManager.getElectronicScaleAddress() = " + trunMac(mMacAddressEdit.getText().toString().trim().toUpperCase(Locale.ENGLISH)));
                    if (btSocket != null) {
                        // Closes the previous socket before it is replaced, so two sockets are
                        // never held at once.
                        btSocket.close();
                    }
                    try {
                        // Tries a reflective RFCOMM socket on channel 1 first; any failure falls
                        // back to a socket for the MY_UUID service record.
                        btSocket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", new Class[] { int.class }).invoke(device, 1);
                    } catch (Exception e) {
                        btSocket = device.createRfcommSocketToServiceRecord(MY_UUID);
                    }
                    Log.d(TAG, " create btSocket ");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    mSoundUtils.warn();
                    PromptUtils.getInstance().showPrompts(R.string.tips_mac_error);
                    return false;
                } catch (IOException e) {
                    mSoundUtils.warn();
                    PromptUtils.getInstance().showPrompts(R.string.tips_mac_error);
                    e.printStackTrace();
                    return false;
                }

            } else {
                mSoundUtils.warn();
                PromptUtils.getInstance().showPrompts(R.string.tips_bluetooth_error);
                return false;
            }
        } else {
            mSoundUtils.warn();
            PromptUtils.getInstance().showPrompts(R.string.tips_mac_error);
            return false;
        }

        // Returns true only after a new btSocket was created for the validated address.
        return true;

    }

    // 把12位地址每两位插入冒号，转换成标准MAC格式
    private String trunMac(String mac) {

        // Colons are inserted from the right end toward the left, so earlier indexes are not
        // shifted. For example, "001122AABBCC" becomes "001122AABB:CC", then "001122AA:BB:CC", and
        // so on, ending as "00:11:22:AA:BB:CC". The input needs at least 10 characters for the
        // first insert to succeed.
        StringBuffer macBuffer = new StringBuffer(mac.toUpperCase());
        macBuffer.insert(10, ":");
        macBuffer.insert(8, ":");
        macBuffer.insert(6, ":");
        macBuffer.insert(4, ":");
        macBuffer.insert(2, ":");
        return macBuffer.toString();
    }

    public static double analyzeWeight(String storeLocation) throws ExecutionException {
        // Takes the text between the first and second '=' and reverses it. For example,
        // "=5.21000=" yields "5.21000", which reverses to "00012.5" and parses as 12.5.
        int start = (storeLocation.indexOf("=", 0)) + 1;
        int end = (storeLocation.indexOf("=", start));

        String weight = null;
        double factWeight = -1.0;
        try {
            weight = storeLocation.substring(start, end);
            factWeight = Double.valueOf  (new StringBuffer(weight).reverse().toString());

        } catch (Exception e) {
            // A missing second '=' (end is -1) or text that is not a number both give -1.
            return -1;
        }

        return factWeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A progress dialog still showing when the page stops is dismissed here.
        if (mDlg != null && mDlg.isShowing()) {
            dismissDialog(PROCESS_DLG);
        }
    }

    @Override
    public void finish() {
        // Closing the stream, socket and timer before leaving ensures no polling continues after
        // the page finishes.
        mTimerCancel();
        super.finish();

    }

    private void mTimerCancel() {
        // One try block covers all three steps: an IOException from closing the stream skips the
        // remaining steps.
        try {
            if (mInStream != null) {
                mInStream.close();
            }
            if (btSocket != null) {
                btSocket.close();
            }
            if (timer != null) {
                timer.cancel();
                // Set to null so getBTValue does not cancel an already-cancelled timer.
                timer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
