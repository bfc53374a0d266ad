/*
 * Chooses the scan key code and platform constant once, at application start, from the device
 * model and SDK level. The scan activities read KEY_SCAN and PLATFORM from here each time they
 * resume.
 */
package com.ixnevik.express;

import android.app.Application;
import android.os.Build;

public class ApplicationCtx extends Application {
    public static final int SCAN_KEY_N1  = 188;
    public static final int SCAN_KEY_N1L = 188;
    public static final int SCAN_KEY_N2S = 220;

    public static final int PLATFORM_N1  = 1;
    public static final int PLATFORM_N1L = 2;
    public static final int PLATFORM_N2S = 3;

    /**
     * These defaults hold only until onCreate runs, which overwrites both fields on every path.
     */
    public int KEY_SCAN = SCAN_KEY_N2S;
    public int PLATFORM = PLATFORM_N2S;

    @Override
    public void onCreate() {
        super.onCreate();

        String model = android.os.Build.MODEL;
        int    sdk   = 0;

        try {
            // If the SDK string fails to parse, sdk stays 0, so any model not starting with n2s
            // falls to the N1 branch.
            sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdk = 0;
        }

        // The model prefix is tested first, so an n2s device matches whatever its SDK level; other
        // devices split at API level 16 (Jelly Bean).
        if (model != null && model.startsWith("n2s")) {
            PLATFORM = PLATFORM_N2S;
            KEY_SCAN = SCAN_KEY_N2S;

        } else if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            PLATFORM = PLATFORM_N1L;
            KEY_SCAN = SCAN_KEY_N1L;

        } else {
            PLATFORM = PLATFORM_N1;
            KEY_SCAN = SCAN_KEY_N1;
        }
    }
}
