package com.oblefen.fastbrowser.commonlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式工具
 */
public class TimeUtils {

    /** "今天", "昨天", else "MM月dd日" (with the year when not this year) for a time in ms. */
    public static String formatDate(long time) {
        Calendar now = Calendar.getInstance();
        Calendar past = Calendar.getInstance();
        past.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) == past.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == past.get(Calendar.DAY_OF_YEAR)) {
            return "今天";
        }
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long diff = now.getTimeInMillis() - time;
        if (diff > 0 && diff <= 24 * 60 * 60 * 1000L) {
            return "昨天";
        }
        if (Calendar.getInstance().get(Calendar.YEAR) != past.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
        }
        return new SimpleDateFormat("MM月dd日").format(new Date(time));
    }

    /** A time in seconds as "yyyy-MM-dd". */
    public static String getYMDTime(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
    }

    /** Today as "MMddyy", the date part of the request signatures. */
    public static String getMDYTime() {
        return new SimpleDateFormat("MMddyy").format(new Date());
    }

    public static String GetNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
