/*
 * Formats the current time with a pattern in the device's time zone. Parses server time in the
 * DATE_TIME layout and hands it to SystemManager to set the clock.
 */
package com.ixnevik.yto.utils;

import android.content.Context;

import com.ixnevik.android.system.SystemManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time as text, and setting the device clock from the server's time.
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Now, in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String getFormatedDateTime(String pattern) {
        // A new SimpleDateFormat on every call lets this run from any thread. An invalid pattern
        // throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /**
     * Now, to the millisecond: "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String getCurrentDate() {
        return getFormatedDateTime(DATE_TIME + ".SSS");
    }

    public static String getCurrentDate(String pattern) {
        return getFormatedDateTime(pattern);
    }

    /**
     * Asks the system to set its clock to dateTime ("yyyy-MM-dd HH:mm:ss"). Null or unparsable
     * text changes nothing.
     */
    public static void setSystemDateTime(Context context, String dateTime) {
        // StringUtils.isEmpty keeps null and "" away from parse.
        if (StringUtils.isEmpty(dateTime)) {
            return;
        }
        try {
            // The text is read in the device's default time zone. The parser is lenient, so a
            // month of 13 rolls into January of the next year instead of failing.
            Date date = new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).parse(dateTime);
            // Passes the parsed time as epoch milliseconds.
            SystemManager.setSystemDateTime(context, date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
