/*
 * Static input checks: blank text, and eleven-digit mobile numbers.
 */
package cn.drasato.vps.parents.utils;

/**
 * 输入校验
 */
public class Valid {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 11 位、以 1 开头的手机号
     */
    public static boolean mobilePhone(String text) {
        // Null gives false; spaces are not trimmed, so " 13912345678" fails.
        return text != null && text.matches("^1[3-9]\\d{9}$");
    }
}
