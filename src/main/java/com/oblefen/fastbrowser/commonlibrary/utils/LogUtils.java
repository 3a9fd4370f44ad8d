/*
 * Static wrappers that pass each call on to the Logger library, so callers use one local logging
 * class.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;

/**
 * 封装Log工具
 *
 */
public class LogUtils {

    public static void d(@NonNull String message, @Nullable Object... args) {
        Logger.d(message,args);
    }

    public static void d(@Nullable Object object) {
        Logger.d(object);
    }

    public static void e(@NonNull String message, @Nullable Object... args) {
        // A null throwable is passed so a message-only error log uses the same Logger method as
        // the throwable overload.
        Logger.e(null, message, args);
    }
    public static void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        Logger.e(throwable, message, args);
    }

    public static void wtf(@NonNull String message, @Nullable Object... args) {
        Logger.wtf(message, args);
    }

    public static void json(@Nullable String json) {
        Logger.json(json);
    }

    public static void xml(@Nullable String xml) {
        Logger.xml(xml);
    }

}
