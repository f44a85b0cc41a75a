package com.dramevel.koo_core.crypto;

import java.io.UnsupportedEncodingException;

/**
 * Decodes what the live servers send encoded: the text's UTF-8 bytes, each XOR-ed with the key,
 * written as lowercase hex. A class id is encoded the same way with CLASS_ID_KEY.
 */
public class EncryptUtils {

    private static final int CLASS_ID_KEY = 0x51;

    /**
     * Returns null when data is null or isn't such an encoding.
     */
    public static String decryptByEncryKey(String data, int encryKey) {
        if (data == null) {
            return null;
        }
        String hex = data.trim();
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (((high << 4) | low) ^ encryKey);
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String decodingClassId(String classId) {
        return decryptByEncryKey(classId, CLASS_ID_KEY);
    }
}
