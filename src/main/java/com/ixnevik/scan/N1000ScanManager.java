/*
 * Adapts the n1000 ScannerManager singleton to the common scanner interface: the constructor
 * subscribes to its result callback and fans each scan out to the registered listeners, while
 * startScan picks single or continuous scanning from a local continue flag. That flag is set by
 * setContinue and toggleContinueScanning, whereas isContinue reports the scanner's own continuous
 * state instead.
 */
package com.ixnevik.scan;

import android.util.Log;

import com.ixnevik.scanner.n1000.ScannerManager;
import com.ixnevik.share.utils.LogUtils;

public class N1000ScanManager extends ScannerAdapter {

    private boolean mIsContinue;
    private ScannerManager mScanner;
    private static String TAG = N1000ScanManager.class.getSimpleName();
    private ScanUtils mUtils;

    public N1000ScanManager(final ScanUtils scanUtils) {
        mUtils = scanUtils;
        // If getInstance throws, the error is logged and the constructor returns with no scanner
        // stored and no result listener attached.
        try {
            mScanner = ScannerManager.getInstance();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return;
        }

        mScanner.addScannerStatusListener(new ScannerManager.IScannerStatusListener() {

            @Override
            public void onScannerStatusChanage(int status) {
            }

            @Override
            public void onScannerResultChanage(byte[] data) {
                System.out.println("scan data size:" + listeners.size());
                // Results are delivered and logged only when at least one listener is registered;
                // the raw bytes pass unchanged to each one.
                if (listeners.size() > 0) {
                    for (ScanUtils.ScanListener listener : listeners) {
                        listener.onScan(mUtils, data);
                    }
                    Log.d("ScanData", "original scan data" + new String(data));
                }
            }
        });
    }

    @Override
    public void setContinue(boolean isContinue) {
        // Only records the flag; nothing is started or stopped until startScan or
        // toggleContinueScanning runs.
        mIsContinue = isContinue;
        LogUtils.i(TAG, "setmIsContinue mIsContinue = " + mIsContinue);
    }

    @Override
    public boolean isContinue() {
        return mScanner.isContinousScanning();
    }

    @Override
    public void toggleContinueScanning() {
        LogUtils.i(TAG, "toggleContinueScanning mIsContinue = " + mIsContinue);
        // Starting sets the flag true, so a later startScan also stays continuous; stopping goes
        // through stopScan, which ends continuous scanning, and clears the flag.
        if (!mIsContinue) {
            mScanner.startContinuousScan();
            mIsContinue = true;
        } else {
            stopScan();
            mIsContinue = false;
        }
    }

    @Override
    public void setEnable(boolean enable) {
        // When enabling, a false return from the first call leads to exactly one more attempt,
        // whose result is not checked. Disabling is a single call.
        if (enable) {
            if (!mScanner.scannerEnable(enable)) {
                mScanner.scannerEnable(enable);
            }
        } else {
            mScanner.scannerEnable(enable);
        }
    }

    @Override
    public void startScan() {
        if (mIsContinue) {
            System.out.println("execute continuous scan");
            mScanner.startContinuousScan();
        } else {
            System.out.println("execute single scan");
            mScanner.singleScan();
        }
    }

    @Override
    public void stopScan() {
        System.out.println("execute stop scan");
        mScanner.stopContinuousScan();
    }

    @Override
    public int getScanEngineType() {
        return mScanner.getScanEngineType();
    }

    @Override
    public void setDataTransferType(int type) {
        super.setDataTransferType(type);
    }

    @Override
    public String getScanEngineInfo() {
        // Returns a fixed string rather than querying the engine.
        return "n1000 unknow";
    }
}
