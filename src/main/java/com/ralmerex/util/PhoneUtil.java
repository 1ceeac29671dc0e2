/*
 * Accepts only an eleven-digit string that starts with 1 followed by a digit from 3 to 9; null
 * gives false.
 */
package com.ralmerex.util;

public class PhoneUtil {

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
