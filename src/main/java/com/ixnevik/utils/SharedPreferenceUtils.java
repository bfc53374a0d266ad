/*
 * Wraps one private preferences file, named by NAME. Getters return the given default for a
 * missing key, and every put commits with apply.
 */
package com.ixnevik.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file shared by all callers.
 */
public class SharedPreferenceUtils {

    private static final String NAME = "shared_preference_utils";

    private final SharedPreferences mPreferences;

    private SharedPreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call, but Android caches the SharedPreferences for a file
     * name, so all wrappers see the same values.
     */
    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a value can be
        // lost if the process dies straight afterwards.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        // Throws ClassCastException if the key holds a non-string, for example a value written by
        // putBoolean.
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
