/*
 * Stand-in for com.ixnevik.industry.ScannerManager, the scanner SDK of the device maker, which
 * talks to the decoder service that such a device runs. This host has no decoder service, so
 * every call that needs it fails as on a device without one, and ScannerFactory falls back to
 * YTOScanBroadcast. Only the members that N5ScanManager and N2sScanManager call.
 */
package com.ixnevik.industry;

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

    public void connectDecoderSRV() {
        throw noDecoder();
    }

    public void disconnectDecoderSRV() {
        throw noDecoder();
    }

    /** Without a decoder no result ever comes, so the listener is never called. */
    public void addScannerStatusListener(IScannerStatusListener listener) {
    }

    public int getScanMode() {
        throw noDecoder();
    }

    public void setScanMode(int mode) {
        throw noDecoder();
    }

    public void singleScan() {
        throw noDecoder();
    }

    public void continuousScan() {
        throw noDecoder();
    }

    public void stopScan() {
        throw noDecoder();
    }

    public void scannerEnable(boolean enable) {
        throw noDecoder();
    }

    public int getDecoderType() {
        throw noDecoder();
    }

    public String getScanEngineInfo() {
        throw noDecoder();
    }

    public void setScannerExtra(String extras) {
        throw noDecoder();
    }

    public void setDataTransferType(int type) {
        throw noDecoder();
    }

    public interface IScannerStatusListener {

        void onScannerStatusChanage(int status);

        void onScannerResultChanage(byte[] data);
    }
}
