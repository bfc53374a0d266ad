/*
 * Small static helpers that treat null as an empty string when checking emptiness, equality and
 * length.
 */
package com.ixnevik.yto.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    /**
     * null and "" are empty; " " is not.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * null has length 0.
     */
    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }
}
