// Stand-in for com.yc.yclibrary.YcDataConversionUtils (yclibrary, unserved).
package com.yc.yclibrary;

import java.text.DecimalFormat;

public class YcDataConversionUtils {
    /** Formats a decimal number given as text with a DecimalFormat pattern, e.g. ("12.6", "#0") gives "13". */
    public static String formatDecimals(String number, String pattern) {
        return new DecimalFormat(pattern).format(Double.parseDouble(number));
    }
}
