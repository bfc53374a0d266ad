/*
 * All three public methods go through one writer that puts 1 (allow) or 0 (deny) into the secure
 * setting install_non_market_apps. A SecurityException is logged as a warning and swallowed, so
 * callers carry on the same way whether or not the write took effect.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * Switches the system's "unknown sources" setting, which must be on for the app to install its
 * own upgrade. Writing it needs WRITE_SECURE_SETTINGS (a system app); without it nothing changes.
 */
public class SecureUtils {

    private static final String TAG = "SecureUtils";

    private static final String INSTALL_NON_MARKET_APPS = "install_non_market_apps";

    /**
     * Allows installing the downloaded APK.
     */
    public static void openAppInstall(Context context) {
        putInstallNonMarketApps(context, 1);
    }

    /**
     * The app's default while it runs: installing from unknown sources is off.
     */
    public static void setDefaultSecureSetting(Context context) {
        putInstallNonMarketApps(context, 0);
    }

    /**
     * Closes again what openAppInstall opened.
     */
    public static void closeSecureSetting(Context context) {
        putInstallNonMarketApps(context, 0);
    }

    private static void putInstallNonMarketApps(Context context, int value) {
        try {
            // The resolver writes the value system-wide, not only for this app.
            Settings.Secure.putInt(context.getContentResolver(), INSTALL_NON_MARKET_APPS, value);
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to write " + INSTALL_NON_MARKET_APPS, e);
        }
    }
}
