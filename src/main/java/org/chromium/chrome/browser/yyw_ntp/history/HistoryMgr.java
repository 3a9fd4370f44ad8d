/*
 * Keeps history rows per uid in a local SQLite table, reads them back grouped by day, and tracks
 * which tids a UI has selected. updateHistory either opens and closes the database on each call,
 * or, between preUpdateHistory and finishUpdateHistory, reuses the shared mDb left open for the
 * batch. queryHistory returns items newest first with a header entry before each day's items,
 * decoding each row's picture JSON with Gson. Selection is a set of tids plus an optional listener
 * told of each mode and count change.
 */
package org.chromium.chrome.browser.yyw_ntp.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.chromium.base.ContextUtils;

public class HistoryMgr {
    public static final String TABLE_NAME = "ylmf_history";
    /**
     * True between preUpdateHistory and finishUpdateHistory; while set, updateHistory neither
     * opens nor closes mDb.
     */
    private boolean mIsMultiUpdating = false;
    private SQLiteDatabase mDb;
    private DBHelper mDbHelper;
    private static HistoryMgr m_instance;

    public HistoryMgr() {
        initDb();
    }

    public static HistoryMgr getInstance() {
        if (m_instance == null) {
            m_instance = new HistoryMgr();
        }
        return m_instance;
    }

    public void updateHistory(String uid, int type, int tid, String url, String title, String summary, String tags,
                              long time, String pic_urls) {
        if (!mIsMultiUpdating) mDb = mDbHelper.getWritableDatabase();
        // INSERT OR REPLACE against the (tid, uid) primary key: saving the same tid again for one
        // user overwrites its row, time included, instead of adding a second one.
        String sql = String.format("INSERT OR REPLACE INTO %s " +
                        "(`tid`,`type`,`url`,`title`,`summary`,`tags`,`img_urls`,`time`,`uid`) " +
                        "VALUES (?,?,?,?,?,?,?,?,?)",
                TABLE_NAME);
        // String.valueOf turns null into the text "null": a null uid is stored as "null" and still
        // matched elsewhere, since the other methods convert uid the same way, and a null pic_urls
        // is later parsed as JSON null.
        mDb.execSQL(sql, new Object[] {tid, type, String.valueOf(url), String.valueOf(title),
                String.valueOf(summary), String.valueOf(tags), String.valueOf(pic_urls), time,
                String.valueOf(uid)});
        if (!mIsMultiUpdating) mDb.close();
    }

    /**
     * Must be followed by finishUpdateHistory, which closes the connection opened here once the
     * batch of updateHistory calls is done.
     */
    public void preUpdateHistory() {
        mIsMultiUpdating = true;
        mDb = mDbHelper.getWritableDatabase();
    }

    public void finishUpdateHistory() {
        mIsMultiUpdating = false;
        mDb.close();
    }

    public void clearAllHistory(String uid) {
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(String.format("delete from %s where uid=?",TABLE_NAME), new Object[] {String.valueOf(uid)});
        mDb.close();
    }

    public void removeHistory(String uid, int tid) {
        mDb = mDbHelper.getWritableDatabase();
        mDb.execSQL(String.format("delete from %s where tid=? and uid=?",TABLE_NAME),
                new Object[] {tid, String.valueOf(uid)});
        mDb.close();
    }

    public List<HistoryAc.HistoryListItem> queryHistory(String uid, int beginIndex, int len) {
        mDb = mDbHelper.getReadableDatabase();
        // Rows arrive newest first; the loop below walks them from last to first, oldest first,
        // and prepends each entry, so the list ends newest first.
        String sql = String.format("select * from %s where uid=? order by time desc", TABLE_NAME);
        Cursor cursor = mDb.rawQuery(sql, new String[] {String.valueOf(uid)});
        Integer count = cursor.getCount();
        List<HistoryAc.HistoryListItem> result = null;
        // With no rows moveToLast fails and the method returns null, not an empty list.
        if (cursor.moveToLast()) {
            result = new LinkedList<>();
            int count_per_day = 0;
            long begin_day_stamp = 0;
            do {
                // ignore beginIndex and len for a while
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int tid = cursor.getInt(cursor.getColumnIndex("tid"));
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                if (begin_day_stamp == 0) {
                    Date date = new Date(time * 1000);
                    // End of the row's local day in seconds: midnight plus 86399, so any later
                    // time belongs to a newer day. Stored times are seconds, hence the * 1000 and
                    // / 1000.
                    begin_day_stamp = new Date(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0).getTime() / 1000 + 24 * 60 * 60 - 1;
                    Long tmp = begin_day_stamp;
                }
                // Rows A and B on day 1 and C on day 2: A and B give [B, A]; C passes day 1's end,
                // so header H1 (day 1, count 2) is prepended, then C: [C, H1, B, A]; after the
                // loop H2 gives [H2, C, H1, B, A].
                if (begin_day_stamp < time) {
                    // add a tail
                    Long tmp1 = begin_day_stamp;
                    Long tmp2 = time;
                    if (count_per_day != 0) result.add(0, new HistoryAc.HistoryListItem(begin_day_stamp, count_per_day));
                    // init new day
                    Date date = new Date(time * 1000);
                    begin_day_stamp = new Date(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0).getTime() / 1000 + 24 * 60 * 60 - 1;
                    Long tmp = begin_day_stamp;
                    count_per_day = 0;
                }
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String summary = cursor.getString(cursor.getColumnIndex("summary"));
                String tags = cursor.getString(cursor.getColumnIndex("tags")).replace(",", " ");
                String img_urls = cursor.getString(cursor.getColumnIndex("img_urls"));
                ++count_per_day;

                Integer tmt_tid = tid;
                Integer tmp_type = type;
                Long tmp_time = time;
                result.add(0, new HistoryAc.HistoryListItem(type, tid, url, title, summary, tags, time, parsePicsInfo(img_urls)));
            } while (cursor.moveToPrevious());
            // The last day's header takes its date from result.get(0), the most recently prepended
            // item and so the newest row.
            if (count_per_day != 0) {
                Date date = new Date(result.get(0).time * 1000);
                long tail_stamp = new Date(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0).getTime() / 1000 + 24 * 60 * 60 - 1;
                result.add(0, new HistoryAc.HistoryListItem(tail_stamp, count_per_day));
            }
            cursor.close();
            mDb.close();
        } else {
            cursor.close();
            mDb.close();
        }
        return  result;
    }

    private List<HistoryBean.HistoryPics> parsePicsInfo(String img_urls) {

        Gson gson = new Gson();
        // Expects a JSON array of objects with a src field; JSON null yields a null array and a
        // null list, otherwise a fixed-size list backed by the array.
        HistoryBean.HistoryPics[] array = gson.fromJson(img_urls, HistoryBean.HistoryPics[].class);
        return array == null ? null : Arrays.asList(array);
    }

    private void initDb() {
        Context ct = ContextUtils.getApplicationContext();
        mDbHelper = new DBHelper(ct);
    }



    public static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, "ylmfHistory.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists " + TABLE_NAME +
                    " (tid integer, type integer, url text, title text, summary text, tags text, " +
                    "img_urls text, time integer, uid text,count integer, primary key(tid,uid))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table with all stored history and recreates it empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }

    }

    /**
     * Gson model with state, message and data.list, each list item holding cdate, num and info
     * entries; this class itself decodes only HistoryPics, in parsePicsInfo.
     */
    public static class HistoryBean {
        public int state;
        public String message;
        public HistoryList data;

        public class HistoryList {
            public List<HistoryItem> list;
        }

        public class HistoryItem {
            public long cdate;
            public int num;
            public List<HistoryInfo> info;
        }

        public class HistoryInfo {
            public String subject;
            public String url;
            public int type;
            public long ctime;
            public int t_id;
            public List<HistoryPics> pics;
            public List<String> tags;
        }

        public static class HistoryPics {
            public String src;
        }
    }

    public interface SelectModeListener {
        void onSelectModeChanged(boolean isSelecting);
        void onSelectedCountChanged(int count);
    }

    private boolean mIsSelectMode = false;
    private HashSet<Integer> mSelectedItem = new HashSet<>();
    private SelectModeListener mListener;

    public void setSelectModeListener(SelectModeListener listener) {
        mListener = listener;
    }

    /**
     * The listener hears the mode first, then the count; leaving the mode clears the set before
     * the count is sent, so it reports 0, while entering reports what is already selected.
     */
    public void setSelectMode(boolean isInSelectMode) {
        mIsSelectMode = isInSelectMode;
        if (mListener != null) mListener.onSelectModeChanged(isInSelectMode);
        if (!isInSelectMode) mSelectedItem.clear();
        if (mListener != null) mListener.onSelectedCountChanged(mSelectedItem.size());
    }

    public boolean isInSelectMode() {
        return mIsSelectMode;
    }

    // return the new select state for this item.
    public boolean toggleSelect(int t_id) {
        // The listener gets the set size after each add or remove; toggling the same tid twice
        // returns to the first state.
        if (isItemSelected(t_id)) {
            mSelectedItem.remove(t_id);
            if (mListener != null) mListener.onSelectedCountChanged(mSelectedItem.size());
            return false;
        } else {
            mSelectedItem.add(t_id);
            if (mListener != null) mListener.onSelectedCountChanged(mSelectedItem.size());
            return true;
        }
    }

    public boolean isItemSelected(int t_id) {
        return mSelectedItem.contains(t_id);
    }

    /**
     * Returns the live set, not a copy: it reflects later toggles, and changes made through it
     * reach no listener.
     */
    public HashSet<Integer> getAllSelectedItems() {
        return mSelectedItem;
    }
}
