// Stand-in for com.yc.yclibrary.YcStringUtils (yclibrary, unserved).
package com.yc.yclibrary;

public class YcStringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
