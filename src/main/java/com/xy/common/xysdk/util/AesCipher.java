/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as hex text through HexCodec. Both directions adjust the key and IV in the same way,
 * so text made by encryptAes decrypts with the same key and IV strings.
 */
package com.xy.common.xysdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Returns null instead of throwing when the key is null or when any step fails, such as bad
     * hex, a wrong key or bad padding. The error text only goes to standard output.
     */
    public static String decryptAes(String data, String key, String iv) throws Exception {
        try {
            if (key == null) {
                System.out.print("Key为空null");
                return null;
            }
            // A key that is not exactly 16 characters is replaced by characters 8 to 23 of its
            // Md5Utils.md5Hex string. That gives 16 characters and so a 128-bit key; a 3-character
            // key, for example, takes this path.
            if (key.length() != 16) {
                key = Md5Utils.md5Hex(key);
                key = key.substring(8, 24);
            }
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (iv.length() != 16) {
                iv = Md5Utils.md5Hex(iv);
                iv = iv.substring(8, 24);
            }
            IvParameterSpec iv2 = new IvParameterSpec((iv).getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv2);
            byte[] encrypted1 = HexCodec.hexToBytes(data);
            try {
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original);

                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return null;
    }

    /**
     * Unlike decryptAes, failures here propagate as exceptions; only a null key gives null.
     */
    public static String encryptAes(String data, String key, String iv) throws Exception {
        if (key == null) {
            System.out.print("Key为空null");
            return null;
        }

        if (key.length() != 16) {
            key = Md5Utils.md5Hex(key);
            key = key.substring(8, 24);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (iv.length() != 16) {
            iv = Md5Utils.md5Hex(iv);
            iv = iv.substring(8, 24);
        }
        IvParameterSpec iv2 = new IvParameterSpec((iv).getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv2);
        byte[] encrypted = cipher.doFinal((data).getBytes());

        return HexCodec.bytesToHex(encrypted);
    }

}
