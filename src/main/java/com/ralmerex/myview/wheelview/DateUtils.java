/*
 * Checks whether text is a date that exactly fits the given SimpleDateFormat pattern.
 */
package com.ralmerex.myview.wheelview;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {
    public static boolean isValidDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects out-of-range fields such as day 32 instead of rolling them into
        // the next month.
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
