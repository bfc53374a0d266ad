/*
 * One partial wake lock for the whole process, shared through static synchronized methods so that
 * enter and leave calls from different threads do not interleave.
 */
package com.ixnevik.yto.backgroundTask;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while at least one piece of background work is inside: each s_enter needs
 * one s_leave. setup must come before the first s_enter.
 */
public class LightedGreenRoom {

    private static PowerManager.WakeLock sWakeLock;

    public static synchronized void setup(Context context) {
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LightedGreenRoom");
        }
    }

    public static synchronized void s_enter() {
        // Before setup this does nothing, so work entered early holds no wake lock.
        if (sWakeLock != null) {
            // A wake lock is reference-counted by default, so the CPU stays awake until there have
            // been as many releases as acquires.
            sWakeLock.acquire();
        }
    }

    public static synchronized void s_leave() {
        // The isHeld check makes a surplus s_leave do nothing, instead of throwing for an
        // under-locked wake lock.
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }
}
