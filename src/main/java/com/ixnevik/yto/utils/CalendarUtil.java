/*
 * Calendar helpers that never change their arguments: one shifts a copy by whole days, the other
 * formats in the device's time zone.
 */
package com.ixnevik.yto.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new calendar days days after base (before it when negative); base is left unchanged.
     */
    public static Calendar rollSomeDays(Calendar base, int days) {
        Calendar calendar = (Calendar) base.clone();
        // add carries into months and years, so the 31st of January plus 1 day is the 1st of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar;
    }

    /**
     * pattern null gives "yyyy-MM-dd HH:mm:ss", which sorts as text like the stored createTime.
     */
    public static String toString(Calendar calendar, String pattern) {
        // Locale.ENGLISH keeps the digits and field text independent of the device language.
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern,
                Locale.ENGLISH);
        return format.format(calendar.getTime());
    }
}
