/*
 * Stores per-user browsing history in a local SQLite table and turns it into two display shapes: a
 * flat list of entries with day headers, and day groups of type 2 entries. Writes go through
 * updateHistory, either alone, where it opens and closes the database itself, or batched between
 * preUpdateHistory and finishUpdateHistory, which keep one writable handle in mDb open for the
 * whole run. The other database methods also assign mDb and close it before returning, so they
 * share that field with any running batch. A separate part keeps an in-memory set of selected tids
 * and reports changes to an optional listener.
 */
package com.oblefen.fastbrowser.homelibrary.bean.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.TimeUtils;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionsAllHistoryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class HistoryMgr {
    private DBHelper mDbHelper;
    /**
     * Shared handle that each database method reassigns; it stays open across updateHistory calls
     * only while mIsMultiUpdating is true.
     */
    private SQLiteDatabase mDb;
    private static HistoryMgr m_instance;

    /**
     * Set by preUpdateHistory and cleared by finishUpdateHistory; while it is true, updateHistory
     * neither opens nor closes mDb.
     */
    private boolean mIsMultiUpdating = false;

    public static final String TABLE_NAME = "ylmf_history";

    /**
     * The primary key is (tid, uid), so a user holds at most one row per tid, and INSERT OR
     * REPLACE in updateHistory overwrites an earlier visit instead of adding a second row.
     */
    public static class DBHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = "ylmfHistory.db";

        public DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists " + TABLE_NAME + " ("
                    + "tid integer, type integer, url text, title text, summary text, tags text, "
                    + "img_urls text, time integer, uid text,count integer, primary key(tid,uid))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table, so all stored history is lost and an empty table
            // is created in its place.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * Gson-shaped model in which data.list holds HistoryItem groups, each with a cdate, a num and
     * HistoryInfo entries; in this class only HistoryPics is read.
     */
    public static class HistoryBean {
        public int code;
        public int state;
        public String message;

        public HistoryList data;

        public class HistoryList {
            public int count;
            public List<HistoryItem> list;
        }

        public class HistoryItem {
            public List<HistoryInfo> info;
            public long cdate;
            public int num;
        }

        /**
         * Element of the JSON array stored in the img_urls column; Gson fills it by field name, so
         * renaming a field stops it from matching its key.
         */
        public static class HistoryPics {
            public String sha1;
            public String src;
            public int type;
            public String video_duration;
            public int width;
            public int height;
        }

        public class HistoryInfo {
            public int b_id;
            public int user_id;
            public int t_id;
            public int type;
            public String ukey;
            public String subject;
            public int snap_id;
            public List<HistoryPics> pics;
            public String cdate;
            public long ctime;
            public List<String> tags;
            public String url;
            public int status;

        }

    }

    /**
     * Fired from setSelectMode and toggleSelect; onSelectedCountChanged always receives the set
     * size after the change.
     */
    public interface SelectModeListener {
        void onSelectModeChanged(boolean mode);

        void onSelectedCountChanged(int count);
    }

    public void setSelectModeListener(SelectModeListener l) {
        mListener = l;
    }

    private boolean mIsSelectMode = false;
    private SelectModeListener mListener;
    private HashSet<Integer> mSelectedItem = new HashSet<>();

    public HistoryMgr() {
        initDb();
    }

    /**
     * Created lazily on the first call and then shared, so every caller of getInstance sees the
     * same selection set and listener.
     */
    public static HistoryMgr getInstance() {
        if (m_instance == null) {
            m_instance = new HistoryMgr();
        }
        return m_instance;
    }

    private static final String TAG = "YlmfHistoryMgr";

    private String formatTime(long time) {
        long t = System.currentTimeMillis();
        long d = t - time;

        if (d < 2000) {
            return "刚刚";
        }

        if (d < 60000) {
            return String.format("%d秒前", d / 1000);
        }

        if (d < 60 * 60000) {
            return String.format("%d分钟前", d / 60000);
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
        YcLogUtils.dTag("testtime", "%d-%d-%d %d-%d-%d", year, month, day, year_cur, month_cur, day_cur);
        if (year == year_cur && day == day_cur && month == month_cur) {
            f = new SimpleDateFormat("HH:mm");
        } else {
            Date tmp = new Date(year_cur, month_cur, day_cur, 0, 0, 0);
            YcLogUtils.dTag("testtime", "tmp %d cur %d",tmp.getTime(), time);
            long td = tmp.getTime() - time;
            if (td <= 24 * 60 * 60 * 1000) {
                f = new SimpleDateFormat("昨天 HH:mm");
            } else if (year == year_cur) {
                f = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                f = new SimpleDateFormat("yyyy-MM-dd");
            }
        }
        return f.format(new Date(time));
    }

    // Values are bound as arguments, so only null/empty needs handling here.
    private String emptyIfNull(String str) {

        // TextUtils.isEmpty treats both null and "" as empty, so the result is never null;
        // queryHistory relies on this when it calls replace on tags.
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        return str;
    }

    /**
     * time is stored as given and read back as seconds by both queries; the (tid, uid) pair picks
     * the row to replace.
     */
    public void updateHistory(String uid, int type, int tid, String url, String title, String summary,
                              String tags, long time, String imgs) {
        if (!mIsMultiUpdating) {
            mDb = mDbHelper.getWritableDatabase();
        }

        YcLogUtils.dTag("HISTORYAC", "update history %d uid %s", tid, uid);

        String sql = String.format("INSERT OR REPLACE INTO %s"
                        + " (`tid`,`type`,`url`,`title`,`summary`,`tags`,`img_urls`,`time`,`uid`)"
                        + " VALUES (?,?,?,?,?,?,?,?,?)",
                TABLE_NAME);
        YcLogUtils.dTag("HISTORYAC", sql);
        // String.valueOf turns a null url, imgs or uid into the text "null". For imgs, that text
        // parses back as a JSON null, which means no pictures. The count column is not written and
        // stays null in the new row.
        mDb.execSQL(sql, new Object[]{tid, type, String.valueOf(url), emptyIfNull(title), emptyIfNull(summary),
                emptyIfNull(tags), String.valueOf(imgs), time, String.valueOf(uid)});

        if (!mIsMultiUpdating) {
            mDb.close();
        }
    }

    /**
     * Must be paired with finishUpdateHistory; between the two calls, updateHistory writes through
     * this one handle.
     */
    public void preUpdateHistory() {
        YcLogUtils.dTag("HISTORYAC", "preUpdateHistory");
        mIsMultiUpdating = true;
        mDb = mDbHelper.getWritableDatabase();
    }

    public void finishUpdateHistory() {
        YcLogUtils.dTag("HISTORYAC", "finishUpdateHistory");
        mIsMultiUpdating = false;
        // Closes the handle opened by preUpdateHistory, ending the batch.
        mDb.close();
    }

    /**
     * Deletes every row of the user regardless of tid or type; a null uid matches rows stored with
     * the text "null".
     */
    public void clearAllHistory(String uid) {
        mDb = mDbHelper.getWritableDatabase();

        YcLogUtils.dTag("HISTORYAC", "clearAllHistory uid %s", uid);
        mDb.execSQL(String.format("delete from %s where uid=?", TABLE_NAME), new Object[]{String.valueOf(uid)});

        mDb.close();
    }

    /**
     * Removes the single row keyed by (tid, uid), if there is one.
     */
    public void removeHistory(String uid, int tid) {
        mDb = mDbHelper.getWritableDatabase();

        YcLogUtils.dTag("HISTORYAC", "removeHistory tid %d uid %s", tid, uid);
        mDb.execSQL(String.format("delete from %s where tid=? and uid=?", TABLE_NAME),
                new Object[]{tid, String.valueOf(uid)});

        mDb.close();
    }

    // Walks the rows from oldest to newest and prepends each item, inserting a
    // date header with the item count in front of every day.
    public List<HistoryListItem> queryHistory(String uid, int page, int pageSize) {
        // page and pageSize do not affect the query; every row of the user is read.
        mDb = mDbHelper.getReadableDatabase();

        YcLogUtils.dTag("HISTORYAC", "queryHistory for %s", uid);
        Cursor cur = mDb.rawQuery(String.format("select * from %s where uid=? order by time desc",
                TABLE_NAME), new String[]{String.valueOf(uid)});
        try {
        YcLogUtils.dTag("HISTORYAC", "queryHistory get count %d", cur.getCount());

        // An empty result skips to the null return, so callers get null rather than an empty list
        // when the user has no history.
        if (cur.moveToLast()) {
            List<HistoryListItem> items = new LinkedList<HistoryListItem>();

            // time_end is the last second of the day being collected and count is the number of
            // entries seen for it; 0 means no day has started yet.
            long time_end = 0;
            int count = 0;

            do {
                int type = cur.getInt(cur.getColumnIndex("type"));
                int tid = cur.getInt(cur.getColumnIndex("tid"));
                long time = cur.getLong(cur.getColumnIndex("time"));

                if (time_end == 0) {
                    Date tmp = new Date(time * 1000);
                    int year = tmp.getYear();
                    int month = tmp.getMonth();
                    int day = tmp.getDate();
                    Date tmpEnd = new Date(year, month, day, 0, 0, 0);
                    // Local midnight of the row's day in seconds, plus 86399, gives the last
                    // second of that day. Example: midnight at M seconds gives time_end = M +
                    // 86399, so any time from M to M + 86399 counts as the same day.
                    time_end = tmpEnd.getTime() / 1000 + 60 * 60 * 24 - 1;
                    YcLogUtils.dTag("HISTORYAC", "set time_end %d", time_end);
                }

                // Rows move forward in time, so a time past time_end starts a later day. The
                // finished day's header is prepended with its count, then time_end moves to the
                // new day. Trace for days A then B: the list becomes [a2, a1], then [HA, a2, a1],
                // then [b2, b1, HA, a2, a1], and the closing step puts HB in front, so each header
                // sits directly above its own day.
                if (time_end < time) {
                    YcLogUtils.dTag("HISTORYAC", "??? time_end %d time %d", time_end, time);
                    if (count != 0) {
                        HistoryListItem dateline = new HistoryListItem(time_end, count);
                        items.add(0, dateline);
                    }

                    {
                        Date tmp = new Date(time * 1000);
                        int year = tmp.getYear();
                        int month = tmp.getMonth();
                        int day = tmp.getDate();
                        Date tmpEnd = new Date(year, month, day, 0, 0, 0);
                        time_end = tmpEnd.getTime() / 1000 + 60 * 60 * 24 - 1;
                        YcLogUtils.dTag("HISTORYAC", "set time_end %d and reset count", time_end);
                    }
                    count = 0;
                }

                String url = cur.getString(cur.getColumnIndex("url"));
                String title = cur.getString(cur.getColumnIndex("title"));
                String summary = cur.getString(cur.getColumnIndex("summary"));
                // Rows written by updateHistory never hold a null tags value, because emptyIfNull
                // stores ""; commas become spaces for display.
                String tags = cur.getString(cur.getColumnIndex("tags")).replace(",", " ");
                String imgurls = cur.getString(cur.getColumnIndex("img_urls"));
                count++;

                YcLogUtils.dTag("HISTORYAC", "get data %d %d %s time %d", tid, type, url, time);
                // Gson throws on malformed JSON in img_urls; the finally block still closes the
                // cursor and the database.
                List<HistoryBean.HistoryPics> pics
                        = parsePicsInfo(imgurls);
                HistoryListItem item = new HistoryListItem(type, tid, url, title, summary, tags, time, pics);
                items.add(0, item);
            } while (cur.moveToPrevious());

            if (count != 0) {
                // items.get(0) is the last entry prepended, the newest one, so its date fixes the
                // header of the still-open day.
                Date tmp = new Date(items.get(0).time * 1000);
                int year = tmp.getYear();
                int month = tmp.getMonth();
                int day = tmp.getDate();
                Date tmpEnd = new Date(year, month, day, 0, 0, 0);
                time_end = tmpEnd.getTime() / 1000 + 60 * 60 * 24 - 1;
                HistoryListItem dateline = new HistoryListItem(time_end, count);
                items.add(0, dateline);
            }

            return items;
        }

        return null;
        } finally {
            // Runs on both return paths and on exceptions, so no cursor or handle stays open after
            // the call.
            cur.close();
            mDb.close();
        }
    }

    // Groups type 2 entries by day, newest first; a non-zero type limits the result to five days.
    public List<InstructionsAllHistoryModel.DataBean.ListBeanX> querySummaryHistory(String uid, int page, int type) {
        mDb = mDbHelper.getReadableDatabase();

        YcLogUtils.dTag("HISTORYAC", "queryHistory for %s", uid);
        // Rows arrive newest first and are read forward here, so groups are built from the newest
        // day backward.
        Cursor cur = mDb.rawQuery(String.format("select * from %s where uid=? order by time desc",
                TABLE_NAME), new String[]{String.valueOf(uid)});
        try {
        YcLogUtils.dTag("HISTORYAC", "queryHistory get count %d", cur.getCount());
        List<InstructionsAllHistoryModel.DataBean.ListBeanX> items = new ArrayList<>();

        int count = 0;
        long time_end = 0;
        InstructionsAllHistoryModel.DataBean.ListBeanX beanX = new InstructionsAllHistoryModel.DataBean.ListBeanX();
        ArrayList<InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean> list = new ArrayList<>();
        // No rows at all returns null, while rows without any type 2 entry return an empty list.
        if (cur.moveToFirst()) {
            do {
                int ttype = cur.getInt(cur.getColumnIndex("type"));
                if (ttype == 2) {
                    int tid = cur.getInt(cur.getColumnIndex("tid"));
                    long time = cur.getLong(cur.getColumnIndex("time"));
                    // The first type 2 row sets time_end to the end of its own day, which lets the
                    // check below open the first group with that row's date.
                    if (time_end == 0) {
                        Date tmp = new Date(time * 1000);
                        int year = tmp.getYear();
                        int month = tmp.getMonth();
                        int day = tmp.getDate();
                        Date tmpEnd = new Date(year, month, day, 0, 0, 0);
                        time_end = tmpEnd.getTime() / 1000 + 60 * 60 * 24 - 1;
                        YcLogUtils.dTag("HISTORYAC", "set time_end %d", time_end);
                    }

                    // Once a group is open, time_end holds that day's midnight plus one second, so
                    // a row earlier than that belongs to an older day and closes the current
                    // group. Example: with midnight at M, rows at M + 5000 and M + 1 stay in the
                    // group, while M - 10 starts a new one.
                    if (time < time_end) {
                        // The current group is pushed only once it has a list, and the initial
                        // bean receives its list only at the add step below.
                        if (beanX.getList() != null) {
                            items.add(beanX);
                            beanX = new InstructionsAllHistoryModel.DataBean.ListBeanX();
                            list = new ArrayList<>();
                            beanX.setList(list);
                        }
                        if (type != 0) {
                            // count is the number of groups opened so far. With a non-zero type
                            // the loop stops before opening a sixth, and the empty bean left
                            // behind is dropped by the isEmpty check after the loop.
                            if (count >= 5) {
                                break;
                            }
                        }
                        Date tmp = new Date(time * 1000);
                        int year = tmp.getYear();
                        int month = tmp.getMonth();
                        int day = tmp.getDate();
                        Date tmpEnd = new Date(year, month, day, 0, 0, 0);
                        // From here on, time_end marks the start of the day rather than its end;
                        // the date label is formatted from this value.
                        time_end = tmpEnd.getTime() / 1000 + 1;
                        beanX.setDate(TimeUtils.formatDate(time_end * 1000));
                        count++;
                    }

                    String url = cur.getString(cur.getColumnIndex("url"));
                    String title = cur.getString(cur.getColumnIndex("title"));
                    String imgurls = cur.getString(cur.getColumnIndex("img_urls"));
                    List<HistoryBean.HistoryPics> pics = parsePicsInfo(imgurls);
                    InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean bean = new InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean();
                    bean.setPics(new ArrayList<>());
                    bean.setSubject(title);
                    bean.setT_id(tid);
                    bean.setUrl(url);
                    // Each entry gets exactly one picture bean of type 1, and src is set only when
                    // the stored JSON held at least one picture.
                    InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean.PicsBean picsBean = new InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean.PicsBean();
                    picsBean.setType(1);
                    if (pics != null && !pics.isEmpty()) {
                        picsBean.setSrc(pics.get(0).src);
                    }
                    bean.getPics().add(picsBean);
                    if (beanX.getList() == null) {
                        beanX.setList(list);
                    }
                    beanX.getList().add(bean);

                }

            } while (cur.moveToNext());
            // Adds the last open group, since the loop pushes a group only when an older day
            // starts.
            if (beanX.getList() != null && !beanX.getList().isEmpty()) {
                items.add(beanX);
            }

            return items;
        }

        return null;
        } finally {
            cur.close();
            mDb.close();
        }
    }


    /**
     * Reads the img_urls text as a JSON array of HistoryPics. A JSON null yields null; otherwise
     * the result is a fixed-size list backed by the parsed array, so callers cannot add or remove
     * pictures.
     */
    private List<HistoryBean.HistoryPics> parsePicsInfo(String str) {

        Gson gson = new Gson();
        HistoryBean.HistoryPics[] pics = gson.fromJson(str, HistoryBean.HistoryPics[].class);
        if (pics == null) {
            return null;
        }
        return Arrays.asList(pics);
    }

    private void initDb() {
        Context ctx = YcUtils.getContext();
        // SQLiteOpenHelper opens or creates the database file only on the first
        // getWritableDatabase or getReadableDatabase call, not here.
        mDbHelper = new DBHelper(ctx);
    }

    /**
     * The listener hears the mode change first, then the selected count. Leaving select mode
     * clears the set before the count is reported, so the listener sees 0; entering it keeps any
     * earlier selection.
     */
    public void setSelectMode(boolean mode) {
        mIsSelectMode = mode;

        if (mListener != null) {
            mListener.onSelectModeChanged(mode);
        }
        if (!mode) {
            mSelectedItem.clear();
        }
        if (mListener != null) {
            mListener.onSelectedCountChanged(mSelectedItem.size());
        }
    }

    public boolean isInSelectMode() {
        return mIsSelectMode;
    }

    /**
     * Returns the new state of tid, true when it was just added. HashSet.remove takes an Object,
     * so tid is boxed and removed by value.
     */
    public boolean toggleSelect(int tid) {
        if (isItemSelected(tid)) {
            mSelectedItem.remove(tid);
            if (mListener != null) {
                mListener.onSelectedCountChanged(mSelectedItem.size());
            }
            return false;
        } else {
            mSelectedItem.add(tid);
            if (mListener != null) {
                mListener.onSelectedCountChanged(mSelectedItem.size());
            }
            return true;
        }
    }

    public boolean isItemSelected(int tid) {
        return mSelectedItem.contains(tid);
    }

    /**
     * Returns the live set, not a copy, so a caller's edits change the selection without notifying
     * the listener.
     */
    public HashSet<Integer> getAllSelectedItems() {
        return mSelectedItem;
    }
}
