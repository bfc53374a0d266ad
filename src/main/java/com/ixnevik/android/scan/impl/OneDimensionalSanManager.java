/*
 * Drives a barcode scanner entirely through system broadcasts. setEnable sends a switch intent
 * carrying 1 or 0, and startScan sends a trigger intent. Results come back as a GET_SCANDATA
 * broadcast whose byte-array extra is handed to the current listener. registerResultListener must
 * run before any result is delivered, and unregisterResultListener should follow it, because
 * Android throws when unregistering a receiver that was never registered.
 */
package com.ixnevik.android.scan.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ixnevik.android.scan.ScanManager;
import com.ixnevik.android.scan.ScanResultListener;

/**
 * 一维扫描接口实现
 */
public class OneDimensionalSanManager extends ScanManager {

    private static final String ENABLE_SCANNER_ACTION = "android.intent.action.SCANKEY_SWITCH";
    private static final String ENABLE_SCANNER_EXTRA = "android.intent.extra.SCANKEY_SWITCH_DATA";
    private static final int ENABLE_SCANNER_EXTRA_ON = 1;
    private static final int ENABLE_SCANNER_EXTRA_OFF = 0;
    private static final String START_SCAN_ACTION = "android.intent.action.START_SCAN";
    private static final String RECEIVE_SCANDATA_ACTION = "android.intent.action.GET_SCANDATA";
    private static final String RECEIVE_SCANDATA_EXTRA = "android.intent.extra.SCAN_DATA";

    public OneDimensionalSanManager(Context context) {
        super(context);
        // Every broadcast this class sends, and its receiver registration, goes through this
        // context.
        this.mContext = context;
    }

    @Override
    public void setEnable(boolean enable) {
        // set the enable of the scanner
        Intent intent = new Intent();
        intent.setAction(ENABLE_SCANNER_ACTION);
        // Encodes the flag as an int extra: true sends 1 and false sends 0.
        intent.putExtra(ENABLE_SCANNER_EXTRA,
                enable ? ENABLE_SCANNER_EXTRA_ON : ENABLE_SCANNER_EXTRA_OFF);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void startScan() {
        Intent intent = new Intent();
        intent.setAction(START_SCAN_ACTION);
        mContext.sendBroadcast(intent);
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread; the listener receives
     * this manager as the scan source.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (intent.getAction().equals(RECEIVE_SCANDATA_ACTION)) {
                byte[] data = bundle.getByteArray(RECEIVE_SCANDATA_EXTRA);
                // A broadcast is dropped silently when no listener is set or when it carries no
                // byte-array extra under the data key.
                if (mListener != null && data != null)
                    mListener.onScan(OneDimensionalSanManager.this, data);
            }
        }
    };

    @Override
    public void registerResultListener(ScanResultListener listener) {
        // The listener is stored before the receiver is registered, so the first broadcast
        // delivered already finds it.
        mListener = listener;
        IntentFilter scanResultFilter = new IntentFilter();
        scanResultFilter.addAction(RECEIVE_SCANDATA_ACTION);
        mContext.registerReceiver(mIntentReceiver, scanResultFilter);
    }

    @Override
    public void unregisterResultListener() {
        // Clearing the listener first means a broadcast that is still in flight is ignored rather
        // than forwarded.
        mListener = null;
        mContext.unregisterReceiver(mIntentReceiver);
    }
}
