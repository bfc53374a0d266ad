/*
 * The intent carries no FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class IntentUtils {

    /**
     * Opens the system's Wi-Fi settings.
     */
    public static void startWifiSettingActivity(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
