/*
 * Callback that receives the text produced by one barcode scan.
 */
package cn.net.talnelin.infield.helper;

public interface ScanBarcodeInterface {
    void onScan(String result);
}
