/*
 * Static pass-throughs to YcActivityUtils. Callers register activities and finish one by class, by
 * instance, the top one, or all of them through this single class, which keeps no state of its
 * own.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.app.Activity;

import com.yc.yclibrary.YcActivityUtils;

/**
 * 对YcActivityUtils工具类封装，方便统一管理。
 */

public class YcActivityUtil {

    /**
     * 添加Activity
     */
    public static void addActivity(Activity activity) {
        YcActivityUtils.addActivity(activity);
    }


    /**
     * 结束指定Class的Activity
     */
    public static void finishActivity(Class<?> cls) {
        YcActivityUtils.finishActivity(cls);
    }

    /**
     * 结束指定的Activity实例
     *
     * @param activity 需要结束的Activity
     */
    public static void finishActivity(Activity activity) {
        YcActivityUtils.finishActivity(activity);
    }

    /**
     * 结束栈顶Activity
     */
    public static void finishActivity() {
        YcActivityUtils.finishActivity();
    }


    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        YcActivityUtils.finishAllActivity();
    }
}
