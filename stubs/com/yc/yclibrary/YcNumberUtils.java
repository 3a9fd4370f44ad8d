// Stand-in for com.yc.yclibrary.YcNumberUtils (yclibrary, unserved): input format checks.
package com.yc.yclibrary;

import java.util.regex.Pattern;

public class YcNumberUtils {
    /** Mainland China mobile number: 11 digits starting 13..19. */
    public static boolean isMobileNum(CharSequence s) {
        return s != null && Pattern.matches("^1[3-9]\\d{9}$", s);
    }

    public static boolean isEmail(CharSequence s) {
        return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
    }
}
