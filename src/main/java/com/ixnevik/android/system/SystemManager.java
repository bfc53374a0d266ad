/*
 * Static helpers that each build one intent and hand it to the caller's context, storing nothing
 * and reporting no result. Three of them send broadcasts whose action strings and extras must
 * match what a receiver on the device expects. The fourth opens the Android settings screen.
 */
package com.ixnevik.android.system;

import android.content.Context;
import android.content.Intent;

/**
 * 系统相关的API，包括设置系统时间，关闭或开启系统HOME，关闭或开启系统状态栏
 */
public class SystemManager {

    /**
     * 设置系统时间
     *
     * @param context
     *            上下文
     * @param datetime
     *            时间，如 1364871160000
     */
    public static void setSystemDateTime(Context context, long datetime) {
        // set system datetime,the value type is long as 1364871160000
        // 毫秒数
        Intent intent = new Intent("android.intent.action.SET_DATETIME");
        // The time goes under the key "datetime" as a long count of milliseconds, for example
        // 1364871160000.
        intent.putExtra("datetime", datetime);
        context.sendBroadcast(intent);
    }

    /**
     * 设置系统HOME键
     *
     * @param context
     *            上下文
     * @param enable
     *            true-打开系统HOME键 false-关闭系统HOME键
     */
    public static void setHomeKeyEnable(Context context, boolean enable) {
        // set home key enable,true to enable,false to disable
        Intent intent = new Intent("android.intent.action.HOMEKEY_SWITCH_STATE");
        // The home-key and status-bar switches both use the boolean key "enable"; only the action
        // string tells them apart.
        intent.putExtra("enable", enable);
        context.sendBroadcast(intent);
    }

    /**
     * 设置系统状态栏
     *
     * @param context
     *            上下文
     * @param enable
     *            true-打开系统状态栏 false-关闭系统状态栏
     */
    public static void setStutusbarEnable(Context context, boolean enable) {
        // set statusbar enable,true to enable,false to disable
        Intent intent = new Intent(
                "android.intent.action.STATUSBAR_SWITCH_STATE");
        intent.putExtra("enable", enable);
        context.sendBroadcast(intent);
    }

    /**
     * 启动系统设置
     *
     * @param context
     *            上下文
     */
    public static void startSystemSetting(Context context) {
        // start android setting activity
        Intent intent = new Intent("android.settings.SETTINGS");
        // The intent sets no FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity context; Android
        // requires that flag when starting an activity from a non-Activity context.
        context.startActivity(intent);
    }
}
