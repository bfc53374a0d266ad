/*
 * Default IScanner that scanner adapters extend: every operation is a no-op or returns a fixed
 * value, and it owns the listener set that subclasses iterate when delivering results. Subclasses
 * override only the calls their hardware supports.
 */
package com.ixnevik.scan;

import java.util.HashSet;
import java.util.Set;

public class ScannerAdapter implements IScanner {

    protected boolean isContinue;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and each scan reaches it once;
     * delivery order among listeners is not defined.
     */
    protected Set<ScanUtils.ScanListener> listeners = new HashSet<>();

    @Override
    public void init() {}

    @Override
    public void setContinue(boolean isContinue) {
        // Stores the flag; the default isContinue does not read it and returns false, so a
        // subclass reporting the state overrides both.
        this.isContinue = isContinue;
    }

    @Override
    public void setContinueScanning(boolean isContinue) {

    }

    @Override
    public void toggleContinueScanning() { }

    @Override
    public boolean isContinueScanning() {
        return false;
    }

    @Override
    public boolean isContinue() {
        return false;
    }


    @Override
    public void setEnable(boolean isEnable) { }

    @Override
    public void mockScanKey() { }

    @Override
    public void startScan() { }

    @Override
    public void stopScan() { }

    @Override
    public void setContinueScanInterval(long ms) { }

    @Override
    public boolean isContinueScanExit() {
        return false;
    }

    @Override
    public void setContinueScanExit(boolean value) { }

    @Override
    public void setLaserOnTime(int onTime) { }

    @Override
    public int getScanEngineType() {
        // Unknown engine type, a decoder type of -1 and null engine info are the defaults for
        // adapters that cannot report them.
        return ScanUtils.SCAN_ENGINE_UNKNOWN;
    }

    @Override
    public int getDecoderType() {
        return -1;
    }

    @Override
    public String getScanEngineInfo() {
        return null;
    }

    @Override
    public void setScannerExtra(String extras) { }

    @Override
    public void setDataTransferType(int type) { }

    @Override
    public void addListener(ScanUtils.ScanListener listener) {
        // Null listeners are ignored, both when adding and when removing.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ScanUtils.ScanListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void clear() { }
}
