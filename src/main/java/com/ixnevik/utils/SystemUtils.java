/*
 * Reads a system property by reflection on the hidden android.os.SystemProperties.get(String). An
 * unset key yields "", and so does any reflection failure, through the catch.
 */
package com.ixnevik.utils;

public class SystemUtils {

    /**
     * The system property key (e.g. "ro.product.brand"), "" when it is not set or cannot be read.
     */
    public static String getOSProp(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
