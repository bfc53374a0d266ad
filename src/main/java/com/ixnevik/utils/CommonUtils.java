/*
 * Static device helpers that always return a String, falling back to "" instead of null.
 */
package com.ixnevik.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class CommonUtils {

    /**
     * The device's IMEI; where it cannot be read (no telephony, no permission) the Android ID,
     * else "". Never null.
     */
    public static String getPhoneIMEI(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 added getImei in place of getDeviceId. Newer Android versions reserve both
            // for privileged apps and throw SecurityException otherwise, which the catch turns
            // into the fallback.
            imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (RuntimeException e) {
            // SecurityException without READ_PHONE_STATE, or no telephony service
        }
        if (imei == null || imei.length() == 0) {
            // From Android 8, ANDROID_ID differs per signing key and user, so it identifies the
            // install rather than the hardware.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    /**
     * Build.MODEL, e.g. "n5s".
     */
    public static String getPhoneModel() {
        // Guards against a null field so callers never get null.
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
