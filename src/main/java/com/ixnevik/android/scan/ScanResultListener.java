/*
 * onScan receives the ScanManager that read the code and the raw, undecoded barcode bytes.
 */
package com.ixnevik.android.scan;

/**
 * Receives each barcode that a ScanManager reads.
 */
public interface ScanResultListener {

    void onScan(ScanManager scanManager, byte[] data);
}
