/*
 * Drives a scanner through system broadcasts: enabling sends a configuration broadcast and
 * registers a receiver for result broadcasts, startScan sends a trigger broadcast, and each
 * successful result reaches every registered listener as UTF-8 bytes. The receiver links setEnable
 * to onReceive, so results are delivered only between an enable and the next disable.
 */
package com.ixnevik.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.UnsupportedEncodingException;

public class FMTScanBroadcast extends ScannerAdapter {

    private ScanUtils mScanUtils;
    private Context mContext;

    FMTScanBroadcast(ScanUtils scanUtils, Context context) {
        mScanUtils = scanUtils;
        mContext = context;
        String sdkVersion = Build.VERSION.SDK;
    }

    @Override
    public void setEnable(boolean enable) {
        // Every enable re-sends the configuration and re-registers the receiver; disabling only
        // unregisters and sends nothing to the scanner.
        if (enable) {
            Intent intent = new Intent("ACTION_BAR_SCANCFG");
            intent.putExtra("EXTRA_SCAN_POWER", 1);
            intent.putExtra("EXTRA_SCAN_MODE", 3);
            mContext.sendBroadcast(intent);
            registerReceiver();
        } else {
            unRegisterReceiver();
        }
    }

    @Override
    public void startScan() {
        // The trigger is sent through the application context rather than the context passed to
        // the constructor.
        Intent intent = new Intent();
        intent.setAction("nlscan.action.SCANNER_TRIG");
        mContext.getApplicationContext().sendBroadcast(intent);
    }

    private void registerReceiver() {
        unRegisterReceiver(); // registered once, however often it is enabled
        IntentFilter filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        mContext.registerReceiver(mReceiver, filter);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Listeners are notified only when the state extra equals "ok"; any other or missing
            // state drops the result. Each listener is given its own newly encoded byte array.
            String barcode = intent.getStringExtra("SCAN_BARCODE1");
            intent.getStringExtra("SCAN_BARCODE2");
            intent.getIntExtra("SCAN_BARCODE_TYPE", -1);
            String state = intent.getStringExtra("SCAN_STATE");

            if ("ok".equals(state)) {
                if ((listeners != null) && (listeners.size() > 0)) {
                    for (ScanUtils.ScanListener listener : listeners) {
                        try {
                            listener.onScan(mScanUtils, barcode.getBytes("utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    };

    /**
     * Unregistering a receiver that is not registered throws, so catching here lets disable and
     * the re-register path run in any order.
     */
    private void unRegisterReceiver() {
        try {
            mContext.unregisterReceiver(this.mReceiver);
        } catch (Exception e) {
            // receiver was not registered
        }
    }
}
