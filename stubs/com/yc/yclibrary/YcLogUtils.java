// Stand-in for com.yc.yclibrary.YcLogUtils (yclibrary, unserved): logs through android.util.Log.
package com.yc.yclibrary;

import android.util.Log;

public class YcLogUtils {
    private static final String TAG = "YcLogUtils";

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    /** A first String argument with more arguments is a format, e.g. dTag(t, "id %d", 3). */
    public static void dTag(String tag, Object... contents) {
        if (contents.length > 1 && contents[0] instanceof String) {
            Object[] args = new Object[contents.length - 1];
            System.arraycopy(contents, 1, args, 0, args.length);
            try {
                Log.d(tag, String.format((String) contents[0], args));
                return;
            } catch (RuntimeException ignored) {
            }
        }
        Log.d(tag, join(contents));
    }

    private static String join(Object[] contents) {
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(o);
        }
        return sb.toString();
    }
}
