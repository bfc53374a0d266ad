/*
 * Reads each device fact on demand; nothing is cached, and getInstance builds a new object every
 * time. Every String getter returns "" instead of null through orEmpty, and the hardware getters
 * catch RuntimeException so a missing permission or missing hardware yields "". IMEI delegates to
 * CommonUtils, and the version getters create a fresh ApkUtils on each call.
 */
package com.ixnevik.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about this device that the login sends. A fact that cannot be read (no such hardware,
 * no permission) is "".
 */
public class SystemUtil {

    private final Context mContext;

    private SystemUtil(Context context) {
        mContext = context;
    }

    public static SystemUtil getInstance(Context context) {
        return new SystemUtil(context);
    }

    public String IMEI() {
        return CommonUtils.getPhoneIMEI(mContext);
    }

    /**
     * The IMEI of the second SIM slot.
     */
    public String getPhoneIMEI2() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Below API 26 there is no slot-indexed getImei, so the result is always "" there. On
            // newer versions a SecurityException also gives "".
            return orEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(1) : null);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The Bluetooth MAC address.
     */
    public String BLUETOOTH() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null without Bluetooth hardware. Since Android 6,
            // getAddress gives ordinary apps a fixed placeholder rather than the real address.
            return adapter == null ? "" : orEmpty(adapter.getAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The Wi-Fi MAC address.
     */
    public String MAC() {
        try {
            WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or null connection info throws NullPointerException, which the
            // catch turns into "". Since Android 6, getMacAddress also returns a fixed placeholder
            // to ordinary apps.
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The hardware serial number.
     */
    @SuppressWarnings("deprecation")
    public String SN() {
        try {
            // getSerial needs phone-state permission, and privileged access from Android 10. A
            // SecurityException from it drops to the catch, which reads the deprecated
            // Build.SERIAL instead.
            return orEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL);
        } catch (RuntimeException e) {
            return orEmpty(Build.SERIAL);
        }
    }

    public String VersionName() {
        return orEmpty(new ApkUtils(mContext).getVersionName());
    }

    /**
     * The only getter without a "" fallback, because it returns ApkUtils' int directly.
     */
    public int VersionCode() {
        return new ApkUtils(mContext).getVersionCode();
    }

    /**
     * Maps null to "" so no getter returns null.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
