/*
 * Singleton bridge between a native scanner library and Java listeners: commands such as single
 * scan, continuous scan, stop and raw writes go straight to native methods, and scan bytes handed
 * to onScan go out to every registered IScannerStatusListener. init must run first; it registers a
 * screen off/on receiver that cleans up the native side on screen off and restarts it on screen
 * on, then initializes the native side. mScanEnable gates startScan and setContinueScanning but
 * not the direct scan or command methods. ScanUtils.ScanListener callers are wrapped as
 * IScannerStatusListener objects so both kinds share one listener set.
 */
package com.ixnevik.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.ixnevik.scan.IScannerStatusListener;
import com.ixnevik.scan.ScanUtils;
import com.ixnevik.scan.ScannerAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ScannerService extends ScannerAdapter {

    private final static String TAG = "ScannerService";

    static {
        // Loaded once when the class initializes, so each native_ method below is bound before any
        // instance exists; if the library cannot be loaded, class initialization fails.
        System.loadLibrary("se955_jni");
    }

    private static ScannerService sInstance;

    // which means scanner is enable
    private boolean mScanEnable = true;
    /**
     * A HashSet drops duplicate registrations and gives no fixed delivery order.
     */
    private final Set<IScannerStatusListener> mListeners = new HashSet<IScannerStatusListener>();
    private Context mContext = null;

    private Map<ScanUtils.ScanListener, IScannerStatusListener> mListenerMap;
    private ScanUtils mUtils;

    private ScannerService(ScanUtils utils, Context context) {
        super();
        Log.d(TAG, "jdoe ScannerService init");
        mContext = context;
        mUtils = utils;
        mListenerMap = new HashMap<ScanUtils.ScanListener, IScannerStatusListener>();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; later calls ignore their
     * arguments and return that first instance.
     */
    public static synchronized ScannerService getInstance(ScanUtils utils, Context context) {
        if (null == sInstance) {
            sInstance = new ScannerService(utils, context);
        }

        return sInstance;
    }

    private BroadcastReceiver mScannerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                native_cleanUp();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                native_restart();
            }
        }
    };

    @Override
    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered on the application context rather than on the context that was passed in.
        mContext.getApplicationContext().registerReceiver(mScannerReceiver, filter);
        // Resets the gate, so calling init re-enables scanning even after setEnable(false).
        mScanEnable = true;
        native_init();
    }

    public void onScan(byte[] data) {
        Log.d(TAG, "onScan");
        Log.d(TAG, Arrays.toString(data));

        Log.d(TAG, "listener size:" + mListeners.size());
        // pass the scan result on to every registered listener
        for (IScannerStatusListener receiver : mListeners) {
            // Null entries are skipped because addScannerListener adds its argument without a null
            // check.
            if (null != receiver) {
                receiver.onScannerResultChanage(data);
            }
        }
    }

    public void singleScan() {
        Log.d(TAG, "jdoe ScannerService singleScan");
        native_singleScan();
    }

    public void continuousScan() {
        native_continuousScan();
    }

    @Override
    public void stopScan() {
        native_stopScan();
    }

    @Override
    public void setContinueScanning(boolean enable) {
        // While disabled, neither direction reaches the native side, so a stop request is dropped
        // too.
        if (!mScanEnable) {
            return;
        }

        if (enable) {
            continuousScan();
        } else {
            stopScan();
        }
    }

    @Override
    public void setEnable(boolean enable) {
        mScanEnable = enable;
    }

    @Override
    public void startScan() {
        if (mScanEnable) {
            singleScan();
        }
    }

    @Override
    public void clear() {
        cleanUp();
    }

    public void sendCommand(byte[] cmd) {
        native_writeData(cmd);
    }

    public void cleanUp() {
        native_cleanUp();
    }

    public void addScannerListener(IScannerStatusListener listener) {
        mListeners.add(listener);
    }

    public void removeScannerListener(IScannerStatusListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void addListener(final ScanUtils.ScanListener listener) {
        // Null and already-mapped listeners are ignored, so adding the same ScanListener twice
        // still delivers each scan once.
        if (listener != null && !mListenerMap.containsKey(listener)) {
            IScannerStatusListener iScannerStatusListener = new IScannerStatusListener() {

                @Override
                public void onScannerStatusChanage(int status) {
                }

                @Override
                public void onScannerResultChanage(byte[] value) {
                    // Hands back the ScanUtils given to getInstance together with the scanned
                    // bytes.
                    listener.onScan(mUtils, value);
                }
            };
            // The map keeps the wrapper so removeListener can find the exact object to take out of
            // the set.
            mListenerMap.put(listener, iScannerStatusListener);
            addScannerListener(iScannerStatusListener);
        }
    }

    @Override
    public void removeListener(ScanUtils.ScanListener listener) {
        // An unknown or never-added listener yields null here, and nothing is removed.
        IScannerStatusListener iScannerStatusListener = mListenerMap.remove(listener);
        if (iScannerStatusListener != null) {
            removeScannerListener(iScannerStatusListener);
        }
    }

    /**
     * Native methods implemented in the se955_jni library.
     */
    private native int native_init();

    private native int native_cleanUp();

    private native int native_singleScan();

    private native int native_stopScan();

    private native int native_continuousScan();

    private native int native_restart();

    private native int native_writeData(byte[] cmd);

}
