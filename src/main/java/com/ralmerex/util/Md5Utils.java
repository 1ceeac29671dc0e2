/*
 * Hex MD5 of the text's UTF-8 bytes, always 32 lowercase digits. The positive BigInteger and %032x
 * keep leading zero bytes.
 */
package com.ralmerex.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
