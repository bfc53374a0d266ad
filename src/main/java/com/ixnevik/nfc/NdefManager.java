/*
 * Checks for NFC hardware, then wraps an NfcDetector for an activity and forwards foreground
 * enable/disable and enabled-state queries to it. registerNFC must run first: until it creates the
 * detector, the other methods do nothing and isEnabledNFC reports false.
 */
package com.ixnevik.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class NdefManager {

    public static final int NFC_FEATURE_NOT_FOUND = 1;
    public static final int NFC_FEATURE_FOUND = 2;
    public static final int NFC_FEATURE_DISABLED = 3;
    protected NfcDetector detector;
    private Activity context;

    public NdefManager(Activity context) {
        this.context = context;
    }

    /**
     * Returns NFC_FEATURE_NOT_FOUND without creating a detector when the package manager lacks the
     * NFC feature; otherwise it builds a fresh detector on every call, replacing any earlier one
     * along with its listener.
     */
    public int registerNFC(NfcDetector.NfcIntentListener listener) {
        if (!context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_NFC)) {
            return NFC_FEATURE_NOT_FOUND;
        }
        detector = new NfcDetector(context);
        detector.setListener(listener);
        return NFC_FEATURE_FOUND;

    }

    public boolean isEnabledNFC() {
        if (detector != null) {
            return detector.isEnabledNFC();
        }
        return false;
    }

    /**
     * After foreground dispatch is enabled, the detector is asked to process an intent as well.
     */
    public void enableForeground() {
        if (detector != null) {
            detector.enableForeground();
            detector.processIntent();
        }
    }

    public void disableForeground() {
        if (detector != null) {
            detector.disableForeground();
        }
    }

    /**
     * Replaces the activity's current intent, the one getIntent returns afterwards; the detector
     * itself is not called here.
     */
    public void sendIntent(Intent intent) {
        this.context.setIntent(intent);

    }
}
