/*
 * Small helpers that fill, read and enable input views; the numeric readers turn unparsable text
 * into zero instead of throwing.
 */
package com.ixnevik.yto.utils;

import android.view.View;
import android.widget.EditText;

import java.util.Locale;

public class ViewUtils {

    public static void initEditText(EditText editText, CharSequence charSequence) {
        editText.setText(charSequence);
        // Places the cursor after the inserted text.
        editText.setSelection(StringUtils.length(charSequence));
    }

    /**
     * 从文本框中获取字符串，默认已经trim()
     *
     * @param editText
     * @return
     */
    public static String getTextFromEditText(EditText editText) {
        return editText.getText()
                .toString()
                .trim();
    }

    /**
     * 从文本框中获取整数
     * @param editText
     * @return
     */
    public static int getIntFromEditText(EditText editText) {
        int num = 0;
        try {
            // Text is trimmed and upper-cased before parsing, so " 42 " gives 42, while empty or
            // non-numeric text leaves num at 0, the same result as a typed 0.
            num = Integer.parseInt(editText.getText()
                    .toString()
                    .trim()
                    .toUpperCase(Locale.ENGLISH));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    public static double getDoubleFromEditText(EditText editText) {
        double num = 0;
        try {
            // Upper-casing with Locale.ENGLISH turns "1e3" into "1E3", which still parses to
            // 1000.0.
            num = Double.parseDouble(editText.getText()
                    .toString()
                    .trim()
                    .toUpperCase(Locale.ENGLISH));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    public static void setView(View v, boolean enabled, boolean focusable) {
        // Focusable and focusable-in-touch-mode are always set together from one flag.
        v.setEnabled(enabled);
        v.setFocusable(focusable);
        v.setFocusableInTouchMode(focusable);
    }

}
