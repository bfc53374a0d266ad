/*
 * Encodes text as UTF-8 and then as standard Base64 with padding. NO_WRAP leaves out every line
 * break, even in long output.
 */
package com.ixnevik.yto.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class CodecUtils {

    /**
     * Base64 of the UTF-8 bytes, on one line.
     */
    public static String encodeBase64(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
