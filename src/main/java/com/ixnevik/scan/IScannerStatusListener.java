/*
 * The status callback gets an int code defined by the scanner; the result callback gets raw bytes.
 */
package com.ixnevik.scan;

/**
 * Receives the scanner's status changes and scan results.
 */
public interface IScannerStatusListener {

    void onScannerStatusChanage(int status);

    void onScannerResultChanage(byte[] data);
}
