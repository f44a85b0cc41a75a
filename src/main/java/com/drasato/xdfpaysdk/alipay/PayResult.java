/*
 * Splits the raw text on semicolons and keeps the text between the braces of the resultStatus
 * part, ignoring every other part.
 */
package com.drasato.xdfpaysdk.alipay;

import android.text.TextUtils;

/**
 * The result text a pay provider hands back, "resultStatus={9000};memo={...};result={...}".
 * resultStatus "9000" means paid.
 */
public class PayResult {

    private static final String STATUS_PREFIX = "resultStatus={";

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // A part must both start with the prefix and end with a brace; if several match, the
            // last one wins, and with no match or empty input the status stays null.
            if (part.startsWith(STATUS_PREFIX) && part.endsWith("}")) {
                resultStatus = part.substring(STATUS_PREFIX.length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
