/*
 * Turns number strings from the server into ints, accepting decimal forms.
 */
package com.dramevel.koo_rtmpt.utils;

public class Utils {

    /**
     * 服务器下发的数字可能是 "1"、"1.0" 或 "null"，无法解析时返回 0
     */
    public static int str2Int(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // The cast truncates toward zero, so "2.9" gives 2 and "-2.9" gives -2; values past
            // the int range become Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
