/*
 * Adapts the industry ScannerManager singleton through its decoder service: setEnable, startScan
 * and stopScan all come down to connecting or disconnecting that service, with startScan first
 * setting the scan mode. The constructor reads the scanner's current mode once into mScanMode,
 * which startScan reapplies whenever continuous scanning is off. On devices above SDK 23 the data
 * transfer type is set to 2, except on the one device isN2S6737 matches.
 */
package com.ixnevik.scan;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.SystemUtils;

public class N5ScanManager extends ScannerAdapter {

    private ScanUtils mUtils;
    private com.ixnevik.industry.ScannerManager mScanner;
    private boolean mIsContinue = false;
    /**
     * The mode startScan applies for non-continuous scanning; after construction it is never 2.
     */
    private int mScanMode;

    public N5ScanManager(final ScanUtils scanUtils, int deviceSDk) {
        mUtils = scanUtils;

        mScanner = com.ixnevik.industry.ScannerManager.getInstance();
        // The service is connected already here, before any startScan or setEnable call.
        mScanner.connectDecoderSRV();

        mScanner.addScannerStatusListener(new com.ixnevik.industry.ScannerManager.IScannerStatusListener() {

            @Override
            public void onScannerStatusChanage(int status) {
            }

            @Override
            public void onScannerResultChanage(byte[] data) {

                if (listeners.size() > 0) {
                    for (ScanUtils.ScanListener listener : listeners) {
                        listener.onScan(mUtils, data);
                    }
                }
            }
        });

        // a continuous scan mode is kept as single mode plus the continue flag
        mScanMode = mScanner.getScanMode();
        // For example, a read mode of 2 leaves mScanMode at 1 and mIsContinue true, so the first
        // startScan sets mode 2 again.
        if (mScanMode == 2) {
            mScanMode = 1;
            mIsContinue = true;
        }
        //设置扫描传输方式
        if (deviceSDk > 23) {
            if (!isN2S6737()) {
                LogUtils.d("api>23 设置扫描传输方式:setDataTransferType = ", "2");
                mScanner.setDataTransferType(2);
            }
        }
    }

    /**
     * Reads the brand, name and device system properties, logs them, and returns true only when
     * all three equal the listed values exactly; any other value, including null, gives false.
     */
    private boolean isN2S6737() {
        String ro_product_brand = SystemUtils.getOSProp("ro.product.brand");
        String ro_product_name = SystemUtils.getOSProp("ro.product.name");
        String ro_product_device = SystemUtils.getOSProp("ro.product.device");
        String text = "ro_product_brand = " + ro_product_brand + "\n" +
                "ro_product_name = " + ro_product_name + "\n" +
                "ro_product_device = " + ro_product_device + "\n";
        LogUtils.d("系统信息", text);

        return "N2S000".equals(ro_product_brand) &&
                "N2S000-6737".equals(ro_product_name) &&
                "N2S000-6737".equals(ro_product_device);

    }


    @Override
    public void setContinueScanning(boolean isContinue) {
        mIsContinue = isContinue;
        if (mIsContinue) {
            mScanner.continuousScan();
        } else {
            mScanner.stopScan();
        }
    }

    @Override
    public void toggleContinueScanning() {
        // Acts on the old flag value and flips it afterwards, so the outcome matches
        // setContinueScanning with the inverted flag.
        if (!mIsContinue) {
            mScanner.continuousScan();
        } else {
            mScanner.stopScan();
        }
        mIsContinue = !mIsContinue;
    }

    @Override
    public void setEnable(boolean enable) {
        if (enable) {
            mScanner.connectDecoderSRV();
        } else {
            mScanner.disconnectDecoderSRV();
        }
    }

    @Override
    public boolean isContinueScanning() {
        return mIsContinue;
    }

    @Override
    public void startScan() {
        // Continuous scanning forces mode 2; otherwise the stored mode is reapplied, so the mode 2
        // set by an earlier continuous start does not carry over. The service is connected only
        // after the mode is set.
        if (mIsContinue) {
            LogUtils.d("当前连扫:setScanMode = ", "2");
            mScanner.setScanMode(2);
        } else {
            mScanner.setScanMode(mScanMode);
        }
        mScanner.connectDecoderSRV();
    }

    @Override
    public void stopScan() {
        mScanner.disconnectDecoderSRV();

    }

    @Override
    public int getDecoderType() {
        return mScanner.getDecoderType();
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
