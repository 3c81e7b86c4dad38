/*
 * Provides Base64 encoding of strings and MD5 hashing rendered as uppercase hexadecimal.
 */
package com.ixdevel.mwsdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

public class CodecUtils {

    private static final char[] HEX_DIGITS = {'0', '1','2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String encodeBase64(String ecodeStr) {
        if (TextUtils.isEmpty(ecodeStr)) {
            // Null or empty input gives null rather than "".
            return null;
        }
        // NO_WRAP keeps the output on one line. getBytes uses the platform default charset.
        return new String(Base64.encode(ecodeStr.getBytes(), Base64.NO_WRAP));
    }
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift keeps negative bytes in range. Byte 0xAB (-85) gives 0xA0
            // >>> 4 = 10, which is 'A', and then 0xB, which is 'B'.
            hex.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
            hex.append(HEX_DIGITS[bytes[i] & 0xF]);
        }
        return hex.toString();
    }
    /**
     * A 16-byte MD5 digest becomes 32 uppercase hex characters; if hashing throws, "" is returned.
     */
    public static String digestHex(String str) {
        String digestStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] bytes = messageDigest.digest();
            digestStr = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digestStr;
    }


}
