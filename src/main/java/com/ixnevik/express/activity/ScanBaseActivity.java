/*
 * Abstract activity that drives a hardware scanner and routes each decoded barcode to one of its
 * registered BarcodeInputEntity objects. The scanner is enabled and listened to on resume, after a
 * delay on one platform, and is disabled on pause. The scan key starts a scan on press and, in
 * continuous mode, stops it on release. Decoded bytes reach onScanned, and onScan picks an entity
 * by focus, by trying each in order, or both. It then signals the result through a vibration and
 * the subclass's playSound and showPrompt.
 */
package com.ixnevik.express.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixnevik.express.ApplicationCtx;
import com.ixnevik.scan.ScanUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.util.ArrayList;

public abstract class ScanBaseActivity extends Activity {
    protected final static int MODE_FOCUS_VALIDATE   = 1;
    protected final static int MODE_REGULAR_VALIDATE = 2;
    /**
     * The modes are bit flags: mix is 1 | 2 = 3, which enables both the focus pass and the ordered
     * pass in onScan.
     */
    protected final static int MODE_MIX_VALIDATE     = MODE_FOCUS_VALIDATE | MODE_REGULAR_VALIDATE;

    protected final static int SOUND_TYPE_SUCCESS    = 1;
    protected final static int SOUND_TYPE_WARNING    = 2;
    protected final static int SOUND_TYPE_QUERY      = 3;

    /**
     * Mix mode and all three alert kinds are on by default.
     */
    private int        mValidateMode = MODE_MIX_VALIDATE;
    private boolean    mSoundAlertEnable = true;
    private boolean    mVibrateAlertEnable = true;
    private boolean    mTextAlertEnable = true;

    private int mScanKey;
    private boolean mIsScanKeyDown;
    private ScanUtils  mScanManager;
    private ArrayList<BarcodeInputEntity> mEntityList = new ArrayList<BarcodeInputEntity>();
    private Handler    mHandler = new Handler();

    protected Context  mContext;
    protected Vibrator mVibrator;
    private int        mBarcodeErrorPromptId;
    private int        mBarcodeSuccessPromptId;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScanManager = ScanUtils.getInstance(this);
        mVibrator    = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApplicationCtx appCtx = ((ApplicationCtx)getApplication());
        mScanKey = appCtx.KEY_SCAN;
        int delayTime = 0;
        // Only the N1L platform waits 1500 ms before enabling the scanner. Other platforms post
        // with a delay of 0, which still runs after the current message.
        if (appCtx.PLATFORM == ApplicationCtx.PLATFORM_N1L)
            delayTime = 1500;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScanManager.setEnable(true);
                mScanManager.addListener(mScanListener);
            }
        }, delayTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing pending callbacks stops a delayed enable from running after the activity has
        // paused.
        mHandler.removeCallbacksAndMessages(null);
        mScanManager.setEnable(false);
        mScanManager.removeListener(mScanListener);
        mScanManager.setContinueScanning(false);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // scan key
        if (keyCode == mScanKey && !mIsScanKeyDown) {
            // The flag makes key repeats while the key is held skip this branch and go to default
            // handling, so one press starts one scan.
            mIsScanKeyDown = true;
            mScanManager.startScan();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // scan key
        if (keyCode == mScanKey && mIsScanKeyDown) {
            mIsScanKeyDown = false;
            // On release the scan is stopped only in continuous mode; otherwise release leaves the
            // scanner alone.
            if (mScanManager.isContinueScanning()) {
                mScanManager.stopScan();
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Set continue scanning
     *
     * @param value
     */
    protected void setContinueScanning(boolean value) {
        mScanManager.setContinueScanning(value);
    }

    /**
     * Child can override this
     *
     * @param barcode
     */
    protected void onScanned(String barcode) {
            // Called by the scan listener for every non-empty barcode. With a null entity, onScan
            // chooses the entity itself.
            onScan(barcode, null);
    }

    /**
     * On Scan
     *
     * @param barcode
     * @param entity
     */
    public void onScan(String barcode, BarcodeInputEntity entity) {
        boolean isSuccess = false;
        // -1 means no empty-barcode prompt; it changes only when the barcode is empty and an
        // entity is given.
        int emptyTextId = -1;
        BarcodeInputEntity scanEntity = null;

        // An empty barcode counts as a failure: no entity is tried, and the warning sound and the
        // empty or error prompt follow.
        if (barcode == null || "".equals(barcode)) {
            if (entity != null) {
                emptyTextId = entity.getEmptyTextId();
            }

        } else {
            if (entity != null){
                // An explicit entity, such as one whose Enter key was pressed, is validated alone,
                // whatever the mode.
                isSuccess = entity.onScan(barcode);
                scanEntity = entity;
            } else {
                // Focus
                if (mValidateMode == MODE_FOCUS_VALIDATE
                || mValidateMode == MODE_MIX_VALIDATE) {
                    // Focus pass: the first entity whose view is focused gets the barcode, and the
                    // loop ends there whether or not it accepts.
                    for (BarcodeInputEntity ret : mEntityList) {
                        if (ret.getTextView() != null && ret.getTextView().isFocused()) {
                            scanEntity = ret;
                            isSuccess  = ret.onScan(barcode);
                            break;
                        }
                    }
                }
                // regular
                if (mValidateMode != MODE_FOCUS_VALIDATE && !isSuccess) {
                    // Ordered pass, run in mix mode only after the focus pass failed. Entities are
                    // tried in list order, including any already tried above, until one accepts,
                    // and each one tried gets the barcode written into its view. If none accepts,
                    // scanEntity is left at the last entity, so that entity's failure text is
                    // used. With an empty list it stays null.
                    for (BarcodeInputEntity ret : mEntityList) {
                        scanEntity = ret;
                        isSuccess = ret.onScan(barcode);
                        if (isSuccess)
                            break;
                    }
                }
            }
        }

        /*
         * Prompting Sound
         */
        if (mSoundAlertEnable) {
            if (isSuccess)
                playSound(SOUND_TYPE_SUCCESS);
            else
                playSound(SOUND_TYPE_WARNING);
        }

        /*
         * Prompting vibration
         */
        if (mVibrateAlertEnable) {
            // Vibrates for 30 ms after every scan, accepted or not.
            mVibrator.vibrate(30);
        }

        /*
         * Prompting Text
         */
        if (mTextAlertEnable) {
            // Prompt precedence: the empty-barcode text comes first, then the entity's own success
            // or failure text, then the activity-wide text; ids of 0 or less count as unset. For
            // example, a failed scan whose entity has no failure id shows mBarcodeErrorPromptId,
            // if that is above 0.
            if (emptyTextId > 0)
                showPrompt(emptyTextId);

            else if (isSuccess) {
                if (scanEntity != null && scanEntity.getRuleSuccessTextId() > 0)
                    showPrompt(scanEntity.getRuleSuccessTextId());
                else if (mBarcodeSuccessPromptId > 0)
                    showPrompt(mBarcodeSuccessPromptId);

            } else {
                if (scanEntity != null && scanEntity.getRuleFailedTextId() > 0)
                    showPrompt(scanEntity.getRuleFailedTextId());
                else if (mBarcodeErrorPromptId > 0)
                    showPrompt(mBarcodeErrorPromptId);
            }
        }
    }

    /**
     * add a barcode input entity
     *
     * @param entity
     */
    public void addBarcodeInputEntity(BarcodeInputEntity entity) {
        // The order in which entities are added sets the order of the ordered pass in onScan.
        mEntityList.add(entity);
    }

    /**
     * set which default validate mode for current page.
     *
     * @param mode
     */
    public void setValidateMode(int mode) {
        mValidateMode = mode;
    }

    /**
     * set audio alert enable
     *
     * @param enable
     */
    public void setSoundAlertEnable(boolean enable) {
        mSoundAlertEnable = enable;
    }

    /**
     * set vibrate alert enable
     *
     * @param enable
     */
    public void setVibrateAlertEnable(boolean enable) {
        mVibrateAlertEnable = enable;
    }

    /**
     * set text alert enable
     *
     * @param enable
     */
    public void setTextAlertEnable(boolean enable) {
        mTextAlertEnable = enable;
    }

    protected void setBarcodeErrorTextId(int id) {
        mBarcodeErrorPromptId = id;
    }

    protected void setBarcodeSuccessTextId(int id) {
        mBarcodeSuccessPromptId = id;
    }

    protected void setTitleText(String title, int tvId) {
        View v = findViewById(tvId);
        if (v != null && v instanceof TextView)
            ((TextView)v).setText(title);
    }

    protected void setTitleText(String title, int id, Window window) {
        if (window == null)
            return;

        View v = window.findViewById(id);
        if (v != null && v instanceof TextView)
            ((TextView)v).setText(title);
    }

    protected abstract void showPrompt(int textid);

    protected abstract void playSound(int type);

    private ScanUtils.ScanListener mScanListener = new ScanUtils.ScanListener() {
        @Override
        public void onScan(ScanUtils scanUtils, byte[] data) {
            if (data != null) {
                // The bytes are decoded with the platform default charset. An empty result is
                // dropped, so the scanner never triggers the empty-barcode path.
                String barcode = new String(data);
                if (!StringUtils.isEmpty(barcode))
                    onScanned(barcode);
            }
        }
    };
}
