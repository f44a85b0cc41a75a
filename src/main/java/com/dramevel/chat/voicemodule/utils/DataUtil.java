/*
 * Hashes a string with the platform's MD5 MessageDigest and hex-encodes each of the 16 bytes.
 */
package com.dramevel.chat.voicemodule.utils;

import java.security.MessageDigest;

public class DataUtil {

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes.
     */
    public static String MD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask maps a signed byte to 0 to 255 (-1 becomes 255, printed as ff), and
                // %02x pads it to two digits, giving 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
