/*
 * Lists every operation a device scanner must offer: power, single and continuous scanning with
 * interval and exit flags, laser time, engine and decoder queries, output settings and listeners.
 * Two accessor pairs concern continuation (isContinueScanning with setContinueScanning, and
 * isContinue with setContinue), and each implementation defines what they mean.
 */
package com.ixnevik.scan;

/**
 * One scanner, whatever engine or broadcast drives it. ScanUtils hands every call on to the
 * IScanner that ScannerFactory picks for the device.
 */
public interface IScanner {

    void init();

    void setContinueScanning(boolean isContinue);

    void toggleContinueScanning();

    boolean isContinueScanning();

    boolean isContinue();

    void setContinue(boolean isContinue);

    void setEnable(boolean isEnable);

    void mockScanKey();

    void startScan();

    void stopScan();

    void setContinueScanInterval(long ms);

    boolean isContinueScanExit();

    void setContinueScanExit(boolean value);

    void setLaserOnTime(int onTime);

    int getScanEngineType();

    int getDecoderType();

    String getScanEngineInfo();

    void setScannerExtra(String extras);

    void setDataTransferType(int type);

    /**
     * Results reach callers through ScanUtils.ScanListener, not through ScanResultListener.
     */
    void addListener(ScanUtils.ScanListener listener);

    void removeListener(ScanUtils.ScanListener listener);

    void clear();
}
