/*
 * Converts strings to and from Base64 with Android's Base64 in DEFAULT mode, which wraps encoded
 * output into lines, and uses the platform default charset for the text bytes.
 */
package com.dramevel.koo_core.base64;

import android.util.Base64;

public class Base64Utils {

    public static String Base64encode(String in) {
        return new String(Base64.encode(in.getBytes(), Base64.DEFAULT));
    }

    public static String Base64decode(String in) {
        return new String(Base64.decode(in.getBytes(), Base64.DEFAULT));
    }

    public static byte[] Base64decodeToByte(String in) {
        return Base64.decode(in.getBytes(), Base64.DEFAULT);
    }
}
