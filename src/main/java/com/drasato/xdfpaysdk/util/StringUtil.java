package com.drasato.xdfpaysdk.util;

/**
 * Text checks of the pay step.
 */
public class StringUtil {

    /** Whether the text is null, empty or only blanks. */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
