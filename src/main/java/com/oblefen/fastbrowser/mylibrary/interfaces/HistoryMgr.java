/*
 * Stores browsing history rows in a local SQLite table keyed by item id and user id, and reads
 * them back as day-grouped lists for two screens. updateHistory writes one row and normally opens
 * and closes the database itself. preUpdateHistory and finishUpdateHistory bracket a batch, so
 * every update in between reuses one open handle held in mDb. Every other database method also
 * assigns mDb and closes it when done, so they share that field with a running batch. Separately,
 * the class keeps an in-memory select mode and a set of selected ids, and reports changes to one
 * SelectModeListener.
 */
package com.oblefen.fastbrowser.mylibrary.interfaces;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.utils.TimeUtils;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionsAllHistoryModel;
import com.oblefen.fastbrowser.mylibrary.ui.user.HistoryAc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class HistoryMgr
{
    private static final String TAG = "YlmfHistoryMgr";

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static HistoryMgr        m_instance     = null;
    public static final String       TABLE_NAME     = "ylmf_history";
    private DBHelper                 mDbHelper;
    /**
     * Handle used by the current operation; every database method reassigns it, and it stays open
     * between preUpdateHistory and finishUpdateHistory.
     */
    private SQLiteDatabase           mDb;
    /**
     * While true, updateHistory neither opens nor closes mDb and relies on the handle opened by
     * preUpdateHistory.
     */
    private boolean                  mIsMultiUpdating      = false;
    private boolean                  mIsSelectMode    = false;
    /**
     * Ids chosen in select mode; cleared when select mode is turned off.
     */
    private HashSet<Integer>         mSelectedItem  = new HashSet<>();
    private SelectModeListener       mListener;

    /**
     * Opens the ylmfHistory.db database at version 1 and creates the history table the first time
     * a handle is requested.
     */
    public static class DBHelper extends SQLiteOpenHelper
    {
        private static final String DB_NAME    = "ylmfHistory.db";
        private static final int    DB_VERSION = 1;

        public DBHelper (Context ctx)
        {
            super (ctx, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate (SQLiteDatabase db)
        {
            // The composite primary key (tid, uid) lets the same item appear once per user, and
            // updateHistory's INSERT OR REPLACE relies on it to overwrite an earlier visit; time
            // holds seconds, since the queries multiply it by 1000 to build a Date.
            db.execSQL ("create table if not exists " + TABLE_NAME + " (tid integer, type integer, url text, title text, summary text, tags text, img_urls text, time integer, uid text" +
                    ",count integer" +
                    ", primary key(tid,uid))");
        }

        @Override
        public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Any version change drops the table and all stored history before recreating it.
            db.execSQL ("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate (db);
        }
    }

    /**
     * Response shape whose fields are matched to JSON keys by name; within this class only
     * HistoryPics is parsed, from the img_urls column.
     */
    public static class HistoryBean
    {
        public class HistoryInfo
        {
            public int                 b_id;
            public String              cdate;
            public long                ctime;
            public List<String>        tags;
            public int                 snap_id;
            public int                 status;
            public String              subject;
            public int                 t_id;
            public int                 type;
            public List<HistoryPics>   pics;
            public int                 user_id;
            public String              ukey;
            public String              url;
        }

        /**
         * One picture entry of the JSON array kept in img_urls; querySummaryHistory reads only src
         * of the first one.
         */
        public static class HistoryPics
        {
            public String sha1;
            public String src;
            public int    type;
            public String video_duration;
            public int    width;
            public int    height;
        }

        public class HistoryItem
        {
            public long              cdate;
            public List<HistoryInfo> info;
            public int               num;
        }

        public class HistoryList
        {
            public List<HistoryItem> list;
            public int               count;
        }

        public int         code;
        public String      message;
        public int         state;
        public HistoryList data;
    }

    /**
     * Writes or overwrites the row for (tid, uid). A null url, imgUrls or uid is stored as the
     * text "null" by String.valueOf, while a null or empty title, summary or tags becomes an empty
     * string.
     */
    public void updateHistory (String uid,
                               int type,
                               int tid,
                               String url,
                               String title,
                               String summary,
                               String tags,
                               long time,
                               String imgUrls)
    {
        if (!mIsMultiUpdating)
            mDb = mDbHelper.getWritableDatabase ();
        // The count column is not listed, so when REPLACE swaps out an existing row, the new row's
        // count is NULL.
        String strSql = String.format ("INSERT OR REPLACE INTO %s (`tid`,`type`,`url`,`title`,`summary`,`tags`,`img_urls`,`time`,`uid`) VALUES (?,?,?,?,?,?,?,?,?)",
                TABLE_NAME);

        Log.d ("HISTORYAC", strSql);

        mDb.execSQL (strSql, new Object[] {
                tid,
                type,
                String.valueOf (url),
                strReplace (title),
                strReplace (summary),
                strReplace (tags),
                String.valueOf (imgUrls),
                time,
                String.valueOf (uid)});
        if (!mIsMultiUpdating)
            mDb.close ();
    }

    /**
     * Starts a batch that must be followed by updateHistory calls and then finishUpdateHistory;
     * calling clearAllHistory, removeHistory or a query in between replaces mDb and closes it.
     */
    public void preUpdateHistory()
    {
        Log.d ("HISTORYAC", "preUpdateHistory");
        mIsMultiUpdating = true;
        mDb = mDbHelper.getWritableDatabase ();
    }

    /**
     * Ends the batch and closes the shared handle, so it must follow preUpdateHistory.
     */
    public void finishUpdateHistory()
    {
        Log.d ("HISTORYAC", "finishUpdateHistory");
        mIsMultiUpdating = false;
        mDb.close ();
    }

    /**
     * Deletes every row of one user; rows of other users stay.
     */
    public void clearAllHistory (String uid)
    {
        mDb = mDbHelper.getWritableDatabase ();
        mDb.execSQL (String.format ("delete from %s where uid=?", TABLE_NAME), new Object[] {String.valueOf (uid)});
        mDb.close ();
    }

    /**
     * Deletes the single row with this item id and user id, if there is one.
     */
    public void removeHistory (String uid, int tid)
    {
        mDb = mDbHelper.getWritableDatabase ();
        mDb.execSQL (String.format ("delete from %s where tid=? and uid=?",
                TABLE_NAME),
                new Object[] {tid, String.valueOf (uid)});
        mDb.close ();
    }

    /**
     * Builds the history screen's list, newest first, with a header item before each day's
     * entries; the header carries that day's last second, in seconds, and its entry count. Returns
     * null, not an empty list, when the user has no rows.
     */
    public List<HistoryAc.HistoryListItem> queryHistory (String uid, int page, int limited)
    {
        mDb = mDbHelper.getReadableDatabase ();
        Cursor cursor = mDb.rawQuery (String.format ("select * from %s where uid=? order by time desc", TABLE_NAME), new String[] {String.valueOf (uid)});

        // Walks from the oldest row to the newest and inserts each item at the front, so the
        // finished list runs newest first; each day's header, added when the next day begins,
        // lands just before that day's entries.
        if (!cursor.moveToLast ())
        {
            cursor.close ();
            mDb.close ();
            return null;
        }
        List<HistoryAc.HistoryListItem> listItems = new LinkedList<> ();

        long dateStart = 0;
        int count = 0;
        do
        {
            int type = cursor.getInt (cursor.getColumnIndex ("type"));
            int tid = cursor.getInt (cursor.getColumnIndex ("tid"));
            long time = cursor.getLong (cursor.getColumnIndex ("time"));

            if (dateStart == 0)
            {
                Date curDate = new Date (time * 1000);
                int year = curDate.getYear ();
                int month = curDate.getMonth ();
                int day = curDate.getDate ();
                // Local end of day in seconds: for a visit at 10:00, midnight of that day plus
                // 86400 minus 1 gives 23:59:59 of the same day.
                dateStart = new Date (year, month, day, 0, 0, 0).getTime () / 1000 + 24 * 3600 - 1;
            }
            // A row later than the current day's end starts a newer day: the finished day's header
            // goes in front of its entries, then the boundary moves to the new day's end.
            if (dateStart < time)
            {
                if (count != 0)
                    listItems.add (0, new HistoryAc.HistoryListItem (dateStart, count));
                Date curDate = new Date (time * 1000);
                int year = curDate.getYear ();
                int month = curDate.getMonth ();
                int day = curDate.getDate ();
                dateStart = new Date (year, month, day, 0, 0, 0).getTime () / 1000 + 24 * 3600 - 1;
                count = 0;
            }
            String url = cursor.getString (cursor.getColumnIndex ("url"));
            String title = cursor.getString (cursor.getColumnIndex ("title"));
            String summary = cursor.getString (cursor.getColumnIndex ("summary"));
            // Comma-separated tags are shown space-separated; updateHistory stores null tags as an
            // empty string, so rows written there always have text here.
            String tags = cursor.getString (cursor.getColumnIndex ("tags"))
                    .replace (",", " ");
            String urlPics = cursor.getString (cursor.getColumnIndex ("img_urls"));

            ++count;
            List<HistoryBean.HistoryPics> pics = parsePicsInfo (urlPics);
            listItems.add (0, new HistoryAc.HistoryListItem (type, tid, url, title, summary, tags, time, pics));
        }
        while (cursor.moveToPrevious ());
        // Adds the header for the newest day, taken from the first list item, which is the newest
        // entry. Example: visits on day 1 at 10:00 and on day 2 at 09:00 and 18:00 give [header
        // day 2 (2), 18:00, 09:00, header day 1 (1), 10:00].
        if (count != 0)
        {
            Date curDate = new Date (listItems.get (0).time * 1000);
            int year = curDate.getYear ();
            int month = curDate.getMonth ();
            int day = curDate.getDate ();
            long nDateStart = new Date (year, month, day, 0, 0, 0).getTime () / 1000 + 24 * 3600 - 1;
            listItems.add (0, new HistoryAc.HistoryListItem (nDateStart, count));
        }

        cursor.close ();
        mDb.close ();
        return listItems;
    }

    /**
     * Builds day groups from type 2 entries only, newest day first; each group holds its date text
     * and items with title, id, url and first picture. With limited non-zero, at most five days
     * are returned. Returns null when the user has no rows and an empty list when none are of type
     * 2.
     */
    public List<InstructionsAllHistoryModel.DataBean.ListBeanX> querySummaryHistory(String uid, int page, int limited)
    {
        mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.rawQuery(String.format("select * from %s where uid=? order by time desc", TABLE_NAME), new String[] {String.valueOf(uid)});
        List<InstructionsAllHistoryModel.DataBean.ListBeanX> historyModels = new ArrayList<>();
        InstructionsAllHistoryModel.DataBean.ListBeanX listBeanX = new InstructionsAllHistoryModel.DataBean.ListBeanX();
        ArrayList<InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean> list = new ArrayList<>();

        if (cursor.moveToFirst())
        {
            long dateStart = 0;
            int count = 0;
            do
            {
                int type = cursor.getInt(cursor.getColumnIndex ("type"));
                // Inside do-while, continue jumps to the moveToNext test, so skipped rows still
                // advance the cursor.
                if (type != 2) continue;
                int tid = cursor.getInt (cursor.getColumnIndex ("tid"));
                long time = cursor.getLong (cursor.getColumnIndex ("time"));

                // The first kept row sets dateStart to the end of its own day, so the check below
                // opens its group at once.
                if (dateStart == 0)
                {
                    Date curDate = new Date (time * 1000);
                    int year = curDate.getYear ();
                    int month = curDate.getMonth ();
                    int day = curDate.getDate ();
                    dateStart = new Date (year, month, day, 0, 0, 0).getTime () / 1000 + 24 * 3600 * 1 - 1;
                }
                // Rows come newest first, so a time before the boundary means an older day: the
                // finished group is saved and a fresh one with its own list is started.
                if (time < dateStart) {
                    if (listBeanX.getList() != null) {
                        historyModels.add(listBeanX);
                        listBeanX = new InstructionsAllHistoryModel.DataBean.ListBeanX();
                        list = new ArrayList<>();
                        listBeanX.setList(list);
                    }
                    // count is the number of days started so far; when a sixth day would begin the
                    // loop stops, and the check after the loop drops the just-created empty group.
                    if (limited != 0){
                        if (count == 5){
                            break;
                        }
                    }
                    Date curDate = new Date (time * 1000);
                    int year = curDate.getYear ();
                    int month = curDate.getMonth ();
                    int day = curDate.getDate ();
                    // The new boundary is 00:00:01 of the row's day, so later rows of that day
                    // stay in this group and an earlier day passes the check above; the same value
                    // in milliseconds gives the group's date text.
                    dateStart = new Date (year, month, day, 0, 0, 0).getTime () / 1000 +1 ;
                    listBeanX.setDate(TimeUtils.formatDate(dateStart * 1000));
                    count++;
                }
                String url = cursor.getString (cursor.getColumnIndex ("url"));
                String title = cursor.getString (cursor.getColumnIndex ("title"));
                String urlPics = cursor.getString(cursor.getColumnIndex("img_urls"));
                List<HistoryBean.HistoryPics> pics = parsePicsInfo (urlPics);

                InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean subModel = new InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean();
                subModel.setPics(new ArrayList<InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean.PicsBean>());
                subModel.setSubject(title);
                subModel.setT_id(tid);
                subModel.setUrl(url);
                InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean.PicsBean picsBean = new InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean.PicsBean();
                picsBean.setType(1);
                // Only the first picture of img_urls is kept, and it is tagged type 1.
                if (pics != null && !pics.isEmpty()) picsBean.setSrc(pics.get(0).src);
                subModel.getPics().add(picsBean);
                // The first group starts without a list; it takes the one created before the loop
                // when its first item is added.
                if (listBeanX.getList() == null) listBeanX.setList(list);
                listBeanX.getList().add(subModel);
            } while (cursor.moveToNext());
            // Saves the last group unless it is empty, as it is after the five-day stop.
            if (listBeanX.getList() != null && !listBeanX.getList().isEmpty()) historyModels.add(listBeanX);
            cursor.close();
            mDb.close();
            return historyModels;
        }
        // Reached when the user has no rows at all.
        cursor.close();
        mDb.close();
        return null;
    }

    /**
     * Parses img_urls as a JSON array of pictures; the text "null", which updateHistory stores for
     * a null imgUrls, parses to null and yields null here, and malformed JSON makes Gson throw.
     */
    private List<HistoryBean.HistoryPics> parsePicsInfo (String urlPics)
    {
        Gson gson = new Gson ();
        HistoryBean.HistoryPics[] picsList = gson.fromJson (urlPics, HistoryBean.HistoryPics[].class);
        if (picsList == null) return null;
        return Arrays.asList (picsList);
    }

    // Null or empty text is stored as an empty string
    private String strReplace (String str)
    {
        if (TextUtils.isEmpty (str)) return "";
        return str;
    }

    /**
     * The helper opens the database file only when a method asks for a readable or writable
     * handle.
     */
    private void initDb()
    {
        Context ctx = BaseApplication.getAppContext ();
        mDbHelper = new DBHelper (ctx);
    }

    public interface SelectModeListener
    {
        void onSelectModeChanged(boolean isSelectMode);
        void onSelectedCountChanged(int selectedCount);
    }

    public void setSelectModeListener(SelectModeListener listener)
    {
        mListener = listener;
    }

    public HistoryMgr()
    {
        initDb();
    }

    /**
     * Lazily creates the shared instance on the first call and returns the same one afterwards.
     */
    public static HistoryMgr getInstance()
    {
        if (m_instance == null)
            m_instance = new HistoryMgr();
        return m_instance;
    }

    /**
     * Turns a creation time in milliseconds into display text: under 2 s a fixed word, under a
     * minute seconds ago, under an hour minutes ago, on the same calendar day HH:mm, then
     * yesterday HH:mm, MM-dd HH:mm within the year, and otherwise yyyy-MM-dd.
     */
    private String formatTime (long createTime)
    {
        final long MSEC_PER_SEC = 1000;
        final long SEC_NEW = 2;
        final long SEC_PER_MIN = 60;
        final long SEC_PER_HOUR = SEC_PER_MIN * 60;
        final long SEC_PER_DAY = SEC_PER_HOUR * 24;

        long curTime = System.currentTimeMillis ();
        long dura = curTime - createTime;
        if (dura < SEC_NEW * MSEC_PER_SEC)
            return "刚刚";
        if (dura < SEC_PER_MIN * MSEC_PER_SEC)
            return String.format ("%d秒前", dura/MSEC_PER_SEC);
        if (dura < SEC_PER_HOUR * MSEC_PER_SEC)
            return String.format ("%d分钟前", dura/ MSEC_PER_SEC / SEC_PER_MIN);

        Date createDate = new Date (createTime);
        Date curDate = new Date (curTime);
        int createDay = createDate.getDate ();
        int createMonth = createDate.getMonth ();
        int createYear = createDate.getYear ();
        int curDay = curDate.getDate ();
        int curMonth = curDate.getMonth ();
        int curYear = curDate.getYear ();
        SimpleDateFormat sdf;
        if (createDay == curDay && createMonth == curMonth && createYear == curYear) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            Date pointDate = new Date(curYear, curMonth, curDay, 0, 0, 0);
            // Distance from today's local midnight back to the creation time, where up to one day
            // counts as yesterday; for example, 22:00 the previous day is 2 hours back.
            long createPtTime = pointDate.getTime () - createTime;
            if (createPtTime <= SEC_PER_DAY * MSEC_PER_SEC)
                sdf = new SimpleDateFormat ("昨天 HH:mm");
            else if (createYear == curYear)
                sdf = new SimpleDateFormat ("MM-dd HH:mm");
            else
                sdf = new SimpleDateFormat ("yyyy-MM-dd");
        }

        return sdf.format (new Date (createTime));

    }

    /**
     * Notifies the mode change first, clears the selection when leaving the mode, then reports the
     * resulting count, which is 0 after leaving.
     */
    public void setSelectMode(boolean isSelectMode)
    {
        mIsSelectMode = isSelectMode;
        if (mListener != null) mListener.onSelectModeChanged(isSelectMode);
        if (!isSelectMode) mSelectedItem.clear();
        if (mListener != null) mListener.onSelectedCountChanged(mSelectedItem.size());
    }

    public boolean isInSelectMode()
    {
        return mIsSelectMode;
    }

    /**
     * Flips one id's selection, reports the new count and returns whether the id is now selected.
     */
    public boolean toggleSelect(int id)
    {
        if (isItemSelected(id))
        {
            mSelectedItem.remove(id);
            if (mListener != null) mListener.onSelectedCountChanged(mSelectedItem.size());
            return false;
        }
        else
        {
            mSelectedItem.add(id);
            if (mListener != null) mListener.onSelectedCountChanged(mSelectedItem.size());
            return true;
        }
    }

    public boolean isItemSelected(int id)
    {
        return mSelectedItem.contains(id);
    }

    /**
     * Returns the live set itself, so changes made by the caller alter the selection without any
     * listener call.
     */
    public HashSet<Integer> getAllSelectedItems()
    {
        return mSelectedItem;
    }
}
