package com.ixnevik.barcode;

import com.ixnevik.express.Scanable;

public abstract class BarcodeReceiver implements Scanable {
    private Barcode[] mBarcodes;

    /**
     * Calls onScan at most once, for the first barcode that accepts the code. setBarcodes must
     * have been called before scanning.
     */
    @Override
    public boolean scan(String code) {
        for (Barcode barcode : mBarcodes) {
            if (barcode.validate(code)) {
                onScan(code);
                return true;
            }
        }
        return false;
    }

    /**
     * set barcodes which are allowed to receive by this receiver.
     *
     * @param barcodes any barcode the receiver can receive;
     */
    public void setBarcodes(Barcode... barcodes) {
        mBarcodes = barcodes;
    }

    /**
     * what to do when receiver receive barcode code.
     *
     * @param code code content, in form of a string;
     */
    protected abstract void onScan(String code);
}
