/*
 * Process-wide entry point for scanning: a lazily created singleton that asks ScannerFactory for a
 * device-specific scanner and forwards every IScanner call to it unchanged. Listeners added here
 * are held by that implementation, which passes this ScanUtils back to each listener along with
 * the result bytes.
 */
package com.ixnevik.scan;

import android.content.Context;

public class ScanUtils implements IScanner {

    @Override
    public void init() {
        mScannerImp.init();
    }

    @Override
    public void setContinueScanning(boolean isContinue) {
        mScannerImp.setContinueScanning( isContinue);
    }

    @Override
    public void toggleContinueScanning() {
        mScannerImp.toggleContinueScanning();
    }

    @Override
    public boolean isContinueScanning() {
        return mScannerImp.isContinueScanning();
    }

    /**
     * isContinue and isContinueScanning are separate calls on the implementation, each answered
     * however that implementation chooses.
     */
    @Override
    public boolean isContinue() {
        return mScannerImp.isContinue();
    }

    @Override
    public void setContinue( boolean isContinue) {
        mScannerImp.setContinue( isContinue);
    }

    @Override
    public void setEnable( boolean isEnable) {
        mScannerImp.setEnable(isEnable);
    }

    @Override
    public void mockScanKey() {
        mScannerImp.mockScanKey();
    }

    @Override
    public void startScan() {
        mScannerImp.startScan();
    }

    @Override
    public void stopScan() {
        mScannerImp.stopScan();
    }

    @Override
    public void setContinueScanInterval(long ms) {
        mScannerImp.setContinueScanInterval(ms);
    }

    @Override
    public boolean isContinueScanExit() {
        return mScannerImp.isContinueScanExit();
    }

    @Override
    public void setContinueScanExit(boolean value) {
        mScannerImp.setContinueScanExit(value);
    }

    @Override
    public void setLaserOnTime( int onTime) {
        mScannerImp.setLaserOnTime(  onTime);
    }

    @Override
    public int getScanEngineType() {
        return mScannerImp.getScanEngineType();
    }

    @Override
    public int getDecoderType() {
        return mScannerImp.getDecoderType();
    }

    @Override
    public String getScanEngineInfo() {
        return mScannerImp.getScanEngineInfo();
    }

    @Override
    public void setScannerExtra(String extras) {
        mScannerImp.setScannerExtra(extras);
    }

    @Override
    public void setDataTransferType(int type) {
        mScannerImp.setDataTransferType(type);
    }

    @Override
    public void addListener(ScanListener listener) {
        mScannerImp.addListener(listener);
    }

    @Override
    public void removeListener(ScanListener listener) {
        mScannerImp.removeListener(listener);
    }

    @Override
    public void clear() {
        mScannerImp.clear();
    }

    /**
     * Engine type codes returned by getScanEngineType; SCAN_ENGINE_UNKNOWN is what the default
     * adapter returns when an implementation does not report its own.
     */
    public static final int SCAN_ENGINE_UNKNOWN = 1000;
    public static final int SCAN_ENGINE_MOTO = 1001;
    public static final int SCAN_ENGINE_HONEYWELL = 1002;
    public static final int SCAN_ENGINE_MINDEO = 1003;
    public static final int SCAN_ENGINE_NEWLAND = 1004;

    /**
     * Created once in the constructor and never replaced, so the implementation chosen is fixed
     * for the life of the singleton.
     */
    private IScanner mScannerImp;

    private static ScanUtils sInstance;

    /**
     * Synchronized so concurrent first calls create only one instance. With a null context before
     * the first creation it returns null; once created, later contexts are ignored and the first
     * one stays bound.
     */
    public static synchronized ScanUtils getInstance(Context context) {
        if ((sInstance == null) && (context != null)) {
            sInstance = new ScanUtils(context);
        }
        return sInstance;
    }

    /**
     * The factory receives this instance before the constructor finishes, so the implementation
     * can keep it for its result callbacks.
     */
    private ScanUtils(Context context) {
        mScannerImp = ScannerFactory.createScanner( context, this);
    }

    /**
     * Receives raw result bytes; implementations here pass either the scanner's bytes as delivered
     * or a barcode string encoded as UTF-8.
     */
    public abstract interface ScanListener {
        public abstract void onScan(ScanUtils scanUtils, byte[] result);
    }
}
