/*
 * Returns the MD5 of a string as 32 lowercase hex characters, or null if hashing throws, for
 * example on null input.
 */
package com.xy.common.xysdk.util;

import java.security.MessageDigest;

public class Md5Utils {
    public static final String md5Hex(String from) {
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e',
                'f'};

        try {
            // Encodes with the platform default charset rather than a named one.
            byte[] strTemp = from.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte gives two digits, high nibble first. The shifted value is masked to 4
                // bits, so a sign-extended byte 0xA5 still yields "a5".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
}
