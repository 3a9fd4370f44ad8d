// Stand-in for com.yc.yclibrary.YcUtils (yclibrary, unserved): application context and unit conversion.
package com.yc.yclibrary;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

public class YcUtils {
    private static Context sContext;

    /** The running application, found through ActivityThread.currentApplication(). */
    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return sContext;
    }

    public static int getRsColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    private static float density() {
        return resources().getDisplayMetrics().density;
    }

    private static float scaledDensity() {
        return resources().getDisplayMetrics().scaledDensity;
    }

    private static Resources resources() {
        try {
            return getContext().getResources();
        } catch (IllegalStateException e) {
            return Resources.getSystem();
        }
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int px2dp(float px) {
        return (int) (px / density() + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * scaledDensity() + 0.5f);
    }

    public static int px2sp(float px) {
        return (int) (px / scaledDensity() + 0.5f);
    }
}
