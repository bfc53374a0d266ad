/*
 * Drives a barcode scanner entirely through system broadcasts: it switches the scan key on or off,
 * triggers single scans, sets the laser-on time, and registers a receiver that hands each scan's
 * bytes to every added listener. Continuous scanning takes one of two paths, chosen by the API
 * level parsed in the constructor. At 16 and above, a config broadcast switches the device's mode.
 * Below 16, a background thread running run() re-sends the start-scan broadcast each interval.
 * That thread and the setters share flags guarded by mutex, and the thread waits on mutex while
 * continuous scanning is off.
 */
package com.ixnevik.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.util.HashSet;
import java.util.Iterator;

public class ScannerBroadcast extends ScannerAdapter implements Runnable {

    private static String EXTRA_DELAY_TIME = "delay_time";
    private static String SET_DELAY_TIME = "android.intent.action.SCAN_SET_DELAY_TIME";

    private static final String ENABLE_SCANNER_ACTION = "android.intent.action.SCANKEY_SWITCH";
    private static final String ENABLE_SCANNER_EXTRA = "android.intent.extra.SCANKEY_SWITCH_DATA";
    private static final int ENABLE_SCANNER_EXTRA_OFF = 0;
    private static final int ENABLE_SCANNER_EXTRA_ON = 1;
    private static final String START_SCAN_ACTION = "android.intent.action.START_SCAN";
    private static final String RECEIVE_SCANDATA_ACTION = "android.intent.action.GET_SCANDATA";
    private static final String RECEIVE_SCANDATA_EXTRA = "android.intent.extra.SCAN_DATA";
    private static final int DEFAULT_CONTINUE_SCAN_INTERVAL = 800;// 连扫间隔
    /**
     * Stays at 8 when the SDK string is empty or not a number; 16 and above selects the
     * config-broadcast path for continuous scanning.
     */
    private int mVersion = 8;
    private volatile boolean isNeedExit;
    private volatile boolean isContinueScanning;
    private final Object mutex = new Object();

    private Context mContext;
    private Thread mScanThread;
    private ScanUtils mScanUtils;
    /**
     * Written both by the scan thread after each trigger and by the receiver on each result, so
     * the gap before the next trigger is measured from whichever came last.
     */
    private long mLastScanTime;
    /**
     * A set, so adding the same listener twice still delivers each scan to it only once.
     */
    private HashSet<ScanUtils.ScanListener> mListenners = new HashSet<ScanUtils.ScanListener>();

    private long mContinueScanInterval = DEFAULT_CONTINUE_SCAN_INTERVAL;

    ScannerBroadcast(ScanUtils scanUtils, Context context) {
        mScanUtils = scanUtils;
        mContext = context;
        String sdkVersion = Build.VERSION.SDK;
        if (!StringUtils.isEmpty(sdkVersion)) {
            try {
                mVersion = Integer.parseInt(sdkVersion);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setContinueScanInterval(long time) {
        // Values under 200 ms are ignored and the previous interval stays, e.g. 150 keeps 800
        // while 300 replaces it.
        if (time >= 200) {
            mContinueScanInterval = time;
        }
    }

    @Override
    public void run() {
        // Each pass blocks until continuous scanning is on, triggers one scan, then waits out the
        // interval; the exit flag is only checked at the top of a pass.
        while (!isContinueScanExit()) {
            synchronized (mutex) {
                // The flag is re-checked after every wakeup, so a spurious wakeup does not trigger
                // a scan.
                while (!isContinueScanning) {
                    try {
                        mutex.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            startScan();
            mLastScanTime = System.currentTimeMillis();
            // Polling in 100 ms steps can overrun the interval by up to about 100 ms, e.g. 800 ms
            // becomes 800 to 900 ms.
            while (System.currentTimeMillis() - mLastScanTime < mContinueScanInterval) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing the field lets a later setContinueScanning or toggleContinueScanning start a
        // fresh thread.
        mScanThread = null;
    }

    @Override
    public boolean isContinueScanExit() {
        synchronized (mutex) {
            return isNeedExit;
        }
    }

    @Override
    public void setContinueScanExit(boolean exit) {
        synchronized (mutex) {
            isNeedExit = exit;
            if (isNeedExit) {
                // Wakes a thread blocked in mutex.wait() so it re-checks its flags.
                mutex.notify();
            }
        }
    }

    @Override
    public void setContinueScanning(boolean isContinue) {
        synchronized (mutex) {
            isContinueScanning = isContinue;
            // From API 16 the mode is sent as one of two fixed config byte strings and no thread
            // is started.
            if (mVersion >= 16) {
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.SCANNER_CONFIG");
                String string = isContinueScanning ? "07 c6 04 08 ff 8a 04 fd 9a" : "07 c6 04 08 ff 8a 02 fd 9c";
                mIntent.putExtra("config", string.getBytes());
                mContext.getApplicationContext().sendBroadcast(mIntent);
            } else {
                // The thread is created lazily once and reused; notify only when turning on, since
                // turning off lets the loop block at its next wait.
                if (mScanThread == null) {
                    mScanThread = new Thread(this);
                    mScanThread.start();
                }
                if (isContinueScanning) {
                    mutex.notify();
                }
            }
        }

    }

    @Override
    public void toggleContinueScanning() {
        synchronized (mutex) {
            // Same two paths as setContinueScanning, but the new state is the flipped flag: below
            // 16, turning on starts the thread if needed and wakes it, while turning off only
            // clears the flag.
            if (mVersion >= 16) {
                isContinueScanning = !isContinueScanning;
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.SCANNER_CONFIG");
                String string = isContinueScanning ? "07 c6 04 08 ff 8a 04 fd 9a" : "07 c6 04 08 ff 8a 02 fd 9c";
                mIntent.putExtra("config", string.getBytes());
                mContext.getApplicationContext().sendBroadcast(mIntent);
            } else {
                if (!isContinueScanning) {

                    isContinueScanning = true;

                    if (mScanThread == null) {
                        mScanThread = new Thread(this);
                        mScanThread.start();
                    }
                    mutex.notify();
                } else {
                    isContinueScanning = false;
                }
            }
        }
    }

    @Override
    public boolean isContinueScanning() {
        synchronized (mutex) {
            return isContinueScanning;
        }
    }

    @Override
    public void setEnable(boolean enable) {

        // The result receiver is registered or unregistered before the broadcast that switches the
        // scan key.
        if (enable) {
            register();
        } else {
            unregister();
        }
        Intent intent = new Intent();
        intent.setAction(ENABLE_SCANNER_ACTION);
        intent.putExtra(ENABLE_SCANNER_EXTRA, enable ? ENABLE_SCANNER_EXTRA_ON : ENABLE_SCANNER_EXTRA_OFF);
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void mockScanKey() {
        // A one-way broadcast; any resulting scan reaches listeners only through mIntentReceiver
        // while it is registered.
        Intent intent = new Intent();
        intent.setAction("com.ixnevik.MOCK_KEY_ENVENT_ACTION");
        intent.putExtra("keycode", 96);
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    private void register() {
        unregister(); // registered once, however often it is enabled
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVE_SCANDATA_ACTION);
        mContext.getApplicationContext().registerReceiver(mIntentReceiver, filter);
    }

    private void unregister() {
        // Android throws when unregistering a receiver that is not registered; the catch lets the
        // first register and repeated disables go through.
        try {
            if (mIntentReceiver != null) {
                mContext.getApplicationContext().unregisterReceiver(mIntentReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and calls listeners
     * there.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();
            LogUtils.i("Action", "action:" + action);
            if (RECEIVE_SCANDATA_ACTION.equals(action)) {
                // A broadcast without extras is dropped without notifying listeners or touching
                // mLastScanTime.
                if (bundle == null) {
                    return;
                }
                // Null when the extra is missing, and it is still passed to every listener as is.
                byte scanData[] = bundle.getByteArray(RECEIVE_SCANDATA_EXTRA);
                LogUtils.i("Action", "scanDataBytes:" + scanData);
                if (mListenners.size() > 0) {
                    for (Iterator<ScanUtils.ScanListener> iterator = mListenners.iterator(); iterator.hasNext(); ) {
                        ScanUtils.ScanListener scanListener = iterator
                                .next();
                        scanListener.onScan(mScanUtils, scanData);
                    }
                }
                // With an 800 ms interval, a result arriving 500 ms after a trigger pushes the
                // next trigger to about 1300 ms.
                mLastScanTime = System.currentTimeMillis();
            }
        }

    };

    @Override
    public void startScan() {
        Intent startScan = new Intent();
        startScan.setAction(START_SCAN_ACTION);
        mContext.getApplicationContext().sendBroadcast(startScan);
    }

    @Override
    public void setLaserOnTime(int timeMs) {
        Intent intent = new Intent();
        intent.setAction(SET_DELAY_TIME);
        // The time in milliseconds is passed through without range checks.
        intent.putExtra(EXTRA_DELAY_TIME, timeMs);
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void addListener(ScanUtils.ScanListener listener) {
        // Null is ignored here and in removeListener.
        if (listener != null) {
            mListenners.add(listener);
        }
    }

    @Override
    public void removeListener(ScanUtils.ScanListener listener) {
        if (listener != null) {
            mListenners.remove(listener);
        }
    }
}
