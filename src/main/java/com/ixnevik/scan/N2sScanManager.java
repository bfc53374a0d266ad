/*
 * Adapts the industry ScannerManager singleton to the common interface, passing each result to the
 * registered listeners and keeping the continuous-scan state in a local flag. setContinueScanning
 * and the toggle apply the new state to the scanner at once, and startScan reads the same flag to
 * choose its scan type.
 */
package com.ixnevik.scan;

public class N2sScanManager extends ScannerAdapter {

    private ScanUtils mUtils;
    private com.ixnevik.industry.ScannerManager mScanner;
    private boolean mIsContinue;

    public N2sScanManager(final ScanUtils scanUtils) {
        mUtils = scanUtils;
        mScanner = com.ixnevik.industry.ScannerManager.getInstance();
        mScanner.addScannerStatusListener(new com.ixnevik.industry.ScannerManager.IScannerStatusListener() {

            @Override
            public void onScannerStatusChanage(int status) {
            }

            @Override
            public void onScannerResultChanage(byte[] data) {

                // Each result goes unchanged to every listener; with none registered it is
                // dropped.
                if (listeners.size() > 0) {
                    for (ScanUtils.ScanListener listener : listeners) {
                        listener.onScan(mUtils, data);
                    }
                }
            }
        });
    }

    @Override
    public void setContinueScanning(boolean isContinue) {
        mIsContinue = isContinue;
        // True starts continuous scanning immediately and false stops whatever scan is running.
        if (mIsContinue) {
            mScanner.continuousScan();
        } else {
            mScanner.stopScan();
        }
    }

    @Override
    public void toggleContinueScanning() {
        // The flag is flipped first and then applied, e.g. false becomes true and continuousScan
        // runs.
        mIsContinue = !mIsContinue;
        if (mIsContinue) {
            mScanner.continuousScan();
        } else {
            mScanner.stopScan();
        }
    }

    @Override
    public void setEnable(boolean enable) {
        mScanner.scannerEnable(enable);
    }

    @Override
    public boolean isContinueScanning() {
        return mIsContinue;
    }

    @Override
    public void startScan() {
        // The flag set by the two methods above chooses between continuous and single scanning.
        if (mIsContinue) {
            mScanner.continuousScan();
        } else {
            mScanner.singleScan();
        }
    }

    @Override
    public void stopScan() {
        mScanner.stopScan();
    }

    @Override
    public String getScanEngineInfo() {
        return mScanner.getScanEngineInfo();
    }

    @Override
    public void setScannerExtra(String extras) {
        mScanner.setScannerExtra(extras);
    }

    @Override
    public void setDataTransferType(int type) {
        mScanner.setDataTransferType(type);
    }
}
