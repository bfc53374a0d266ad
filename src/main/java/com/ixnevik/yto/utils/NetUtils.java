/*
 * Wraps the Wi-Fi, telephony and connectivity system services in static helpers that read and
 * change network state. changNetworkState is the entry point for switching. A wifi request goes
 * straight to changeWifiState. A mobile request first reads the data state through
 * getMobileDataNetworkState and sends a broadcast only when the data link is not already in, or
 * moving toward, the requested state. getNetworkType combines the Wi-Fi and data readings into one
 * of the NETWORK_ constants, and getDeviceIp formats the Wi-Fi address; no state is kept between
 * calls, each method fetching its service from the passed Context.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetUtils {

    private static final String TAG = "NetUtils";
    // 无网络
    public static final int NETWORK_NONE = 0;
    /**
     * Returned by getNetworkType when Wi-Fi is enabled, whether or not it is actually connected.
     */
    public static final int NETWORK_WIFI = 1;
    /**
     * Returned by getNetworkType for any mobile data state other than disconnected, including
     * connecting and suspended.
     */
    public static final int NETWORK_3G = 2;

    /**
     * 修改网络模式
     */
    public static void changNetworkState(Context context, String type, boolean enable) {
        String broadcast = "android.intent.action.CHANGE_NETWORK_STATE";
        // The intent carries the requested type and enable flag as extras but is sent only on the
        // mobile path; a wifi request never broadcasts, and any other type only logs.
        Intent intent = new Intent(broadcast);
        intent.putExtra("type", type);
        intent.putExtra("enable", enable);
        Log.i(TAG, "sendChangeNetworkStateBroadcast " + "type = " + type + " enable = " + enable);
        if ("wifi".equalsIgnoreCase(type)) {
            changeWifiState(context, enable);
        } else if ("mobile".equalsIgnoreCase(type)) { // 切换到Mobile
            int mobileDataNetworkType = NetUtils.getMobileDataNetworkState(context);
            // Connected or connecting counts as done for enable, and disconnected or suspended
            // counts as done for disable, so a repeated request sends nothing.
            if (enable && TelephonyManager.DATA_CONNECTED == mobileDataNetworkType) {
                Log.i(TAG, "sendChangeNetworkStateBroadcast " + "data net is already DATA_CONNECTED");
            } else if (enable && TelephonyManager.DATA_CONNECTING == mobileDataNetworkType) {
                Log.i(TAG, "sendChangeNetworkStateBroadcast " + "data net is already DATA_CONNECTING");
            } else if (!enable && TelephonyManager.DATA_DISCONNECTED == mobileDataNetworkType) {
                Log.i(TAG, "sendChangeNetworkStateBroadcast " + "data net is already DATA_DISCONNECTED");
            } else if (!enable && TelephonyManager.DATA_SUSPENDED == mobileDataNetworkType) {
                Log.i(TAG, "sendChangeNetworkStateBroadcast " + "data net is already DATA_SUSPENDED");
            } else {
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * 打开或关闭Wifi
     */
    public static void changeWifiState(final Context context, final boolean enable) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (enable) {
            // A state already at or moving toward the target is left alone; any other state,
            // including an unknown one, triggers setWifiEnabled.
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                Log.i(TAG, "changeWifiState wifi is already WIFI_STATE_ENABLED");
            } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                Log.i(TAG, "changeWifiState wifi is  WIFI_STATE_ENABLING");
            } else {
                wifiManager.setWifiEnabled(enable);
                Log.i(TAG, "changeWifiState " + "to enable = " + enable);
            }
        } else {
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                Log.i(TAG, "changeWifiState wifi is already WIFI_STATE_DISABLED");
            } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                Log.i(TAG, "changeWifiState wifi is  WIFI_STATE_DISABLING");
            } else {
                wifiManager.setWifiEnabled(enable);
                Log.i(TAG, "changeWifiState " + "to enable = " + enable);
            }
        }
    }

    public static int getWifiState(Context context) {
        WifiManager wifimgr = getWifiManager(context);
        return wifimgr.getWifiState();
    }

    /**
     * 网络是否可用
     *
     * @return true可用 false 不可用
     */
    public static boolean hasActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which is reported as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        } else {
            return false;
        }
    }

    public static int getMobileDataNetworkState(Context context) {
        TelephonyManager mTelephonyManager = getTelephonyManager(context);
        return mTelephonyManager.getDataState();
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType(Context context) {
        // Wi-Fi takes precedence, so the mobile state is read only when Wi-Fi is not enabled; for
        // example, Wi-Fi disabled with data connecting gives NETWORK_3G.
        if (WifiManager.WIFI_STATE_ENABLED == NetUtils.getWifiState(context)) {
            return NETWORK_WIFI;
        } else {
            if (NetUtils.getMobileDataNetworkState(context) != TelephonyManager.DATA_DISCONNECTED) {
                return NETWORK_3G;
            } else {
                return NETWORK_NONE;
            }
        }
    }

    /**
     * 获得设备IP地址
     */
    public static String getDeviceIp(Context context) {
        String deviceIp = null;
        WifiManager wifi = getWifiManager(context);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        deviceIp = intToIp(ip);
        return deviceIp;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

}
