/*
 * Stand-in for com.ixnevik.scanner.n1000.ScannerManager, the scanner SDK of the N1000 device, which
 * talks to the decoder service that the device runs. This host has no decoder service, so every
 * call that needs it fails as on a device without one. Only the members that N1000ScanManager
 * calls.
 */
package com.ixnevik.scanner.n1000;

public class ScannerManager {

    private static ScannerManager sInstance;

    public static synchronized ScannerManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScannerManager();
        }
        return sInstance;
    }

    private static IllegalStateException noDecoder() {
        return new IllegalStateException("no decoder service on this device");
    }

    /** Without a decoder no result ever comes, so the listener is never called. */
    public void addScannerStatusListener(IScannerStatusListener listener) {
    }

    public boolean scannerEnable(boolean enable) {
        throw noDecoder();
    }

    public void singleScan() {
        throw noDecoder();
    }

    public void startContinuousScan() {
        throw noDecoder();
    }

    public void stopContinuousScan() {
        throw noDecoder();
    }

    public boolean isContinousScanning() {
        throw noDecoder();
    }

    public int getScanEngineType() {
        throw noDecoder();
    }

    public interface IScannerStatusListener {

        void onScannerStatusChanage(int status);

        void onScannerResultChanage(byte[] data);
    }
}
