/*
 * Converts dp to whole pixels: 10dp at density 2.75 is 27.5, plus 0.5, truncated to 28.
 */
package org.chromium.chrome.browser.yyw.utils;

import android.content.Context;

/**
 * 常规助手类
 */
public class CommonsUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
