/*
 * Holds one row of the history list, either a visited entry or a day header, built from a
 * timestamp in seconds. The entry constructor precomputes a relative display string with
 * formatTime, and the header constructor builds a label from the day and an entry count. Both
 * split the time into local year, month and day fields.
 */
package com.oblefen.fastbrowser.homelibrary.bean.history;

import com.oblefen.fastbrowser.commonlibrary.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryListItem {

    int type;
    int tid;
    String url;
    String title;
    String summary;
    String tags;
    long time;
    String formatted_time;
    String dateline;
    /**
     * True only for headers made by the two-argument constructor; formatted_time then stays null
     * and dateline holds the label.
     */
    boolean is_date_line = false;
    int count;
    /**
     * These follow java.util.Date: year counts from 1900 and month runs from 0 to 11, in the
     * device time zone.
     */
    int year;
    int month;
    int day;
    public int status = 1;

    List<HistoryMgr.HistoryBean.HistoryPics> pics;

    HistoryListItem(int type, int tid, String url, String title, String subject,
                    String tags, long time, List<HistoryMgr.HistoryBean.HistoryPics> pics) {
        this.type = type;
        this.tid = tid;
        this.url = url;
        this.title = title;
        this.summary = subject;
        this.tags = tags;
        this.time = time;
        this.formatted_time = formatTime(time * 1000);
        this.pics = pics;

        Date d = new Date(time * 1000);
        year = d.getYear();
        month = d.getMonth();
        day = d.getDate();
    }

    HistoryListItem(long time, int count) {
        this.count = count;
        this.is_date_line = true;
        this.time = time;
        this.dateline = String.format("%s浏览了%d篇内容",
                TimeUtils.formatDate(time * 1000), count);

        Date d = new Date(time * 1000);
        year = d.getYear();
        month = d.getMonth();
        day = d.getDate();
    }

    private static String formatTime(long time) {
        long t = System.currentTimeMillis();
        long d = t - time;

        // A future time has a negative d, so it skips the relative labels and falls through to the
        // calendar rules. Example: d = 45000 gives the seconds label with 45, and d = 150000 gives
        // the minutes label with 2.
        if (d >= 0) {
            if (d < 2000) {
                return "刚刚";
            }

            if (d < 60000) {
                return String.format("%d秒前", d / 1000);
            }

            if (d < 60 * 60000) {
                return String.format("%d分钟前", d / 60000);
            }
        }

        Date dt = new Date(time);
        Date dt_cur = new Date(t);

        SimpleDateFormat f;
        int year = dt.getYear();
        int month = dt.getMonth();
        int day = dt.getDate();
        int year_cur = dt_cur.getYear();
        int month_cur = dt_cur.getMonth();
        int day_cur = dt_cur.getDate();
        if (year == year_cur && day == day_cur && month == month_cur) {
            f = new SimpleDateFormat("HH:mm");
        } else {
            // This is local midnight today, so only a time within the 24 hours before it gets the
            // yesterday pattern. For example, 23:00 the day before gives td = 3,600,000.
            Date tmp = new Date(year_cur, month_cur, day_cur, 0, 0, 0);
            long td = tmp.getTime() - time;
            if (td > 0 && td <= 24 * 60 * 60000) {
                f = new SimpleDateFormat("昨天 HH:mm");
            } else if (year == year_cur) {
                f = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                f = new SimpleDateFormat("yyyy-MM-dd");
            }
        }
        return f.format(new Date(time));
    }
}
