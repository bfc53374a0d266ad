/*
 * Keeps the screen on at dim level through one static wake lock. Each acquireWakeLock creates and
 * acquires a new lock in sWl, so releaseWakeLock releases only the most recent one.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtil {
    private static final String TAG = "WakeLockUtil";
    private static PowerManager.WakeLock sWl = null;

    public static PowerManager.WakeLock acquireWakeLock(Context context) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        sWl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        sWl.acquire();
        return sWl;
    }

    public static void releaseWakeLock() {
        if (sWl != null) {
            if (sWl.isHeld()) {
                sWl.release();
            }
        }
    }
}
