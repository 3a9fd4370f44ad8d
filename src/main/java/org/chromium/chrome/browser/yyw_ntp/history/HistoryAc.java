/*
 * Shows the signed-in user's browsing history as a date-grouped, paged list, and lets the user
 * select entries and delete them one by one or all at once. When logged in, pages come from a
 * remote list endpoint through startGetRequest and are mirrored into the local store kept by
 * HistoryMgr; when logged out, the list is read from that store through getListFromDb. HistoryAc
 * owns mItemList and hands the same list to HistoryAdapter, so edits made on either side show up
 * in both. A floating header above the RecyclerView shows the date of the group at the top of the
 * screen and is pushed up by the next date row as it scrolls in. Select mode lives in HistoryMgr,
 * which calls back into the activity to swap the toolbar buttons and refresh the rows.
 */
package org.chromium.chrome.browser.yyw_ntp.history;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.chromium.base.ContextUtils;
import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.yyw.StatusBarUtil;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw_ntp.YywImageCache;
import org.chromium.chrome.browser.yyw_ntp.adapter.LoadMoreAdapter;
import org.chromium.ui.yyw_KProgressHUD.KProgressHUD;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that wires the list, the pull-to-refresh layout, the toolbar edit, cancel, delete and
 * clear buttons, and the HistoryMgr select-mode callbacks together. Data loading is split by login
 * state, and each load ends by calling checkListEmpty so the empty view, the list and the edit
 * button stay in step with mItemList.
 */
public class HistoryAc extends YywBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
                View.OnClickListener,
                LoadMoreAdapter.LoadMoreListener,
                HistoryMgr.SelectModeListener {

    /**
     * Account id whose history is shown, or the literal string "null" when there is no account
     * wrapper; onResume compares against it to decide whether to reload.
     */
    String mUid;
    HistoryMgr mHistoryMgr;

    private RecyclerView mRecyclerView;
    HistoryAdapter mAdapter;
    /**
     * Pull-to-refresh container around the list; its visibility also picks which loading indicator
     * startGetRequest shows.
     */
    SwipeRefreshLayout mSwipeRrefresh;
    LinearLayoutManager layoutMgr;
    TextView mRecyclerFloatTitle;
    /**
     * Height of the floating header, read again on every scroll-state change and used by
     * onScrolled to work out how far to push the header up.
     */
    int mFloatTitleHeight;

    /**
     * Rows in display order, mixing date-line rows and article rows; setData gives the adapter
     * this same list, so clear() here also empties the adapter's data.
     */
    List<HistoryListItem> mItemList = new ArrayList<HistoryListItem>();

    private RequestQueue mQueue;

    private KProgressHUD mProgressDialog;

    Gson mGson = new Gson();

    private ImageButton mEditBtn;
    private TextView mDeleteButton;
    private View mEmptyView;
    private View mNetErorrView;

    /**
     * One row of the list, in one of two kinds: a date-line header (is_date_line true, with
     * dateline text and an article count) or an article (type, tid, url, title, tags, pics,
     * formatted_time). Both kinds record year, month and day so headers and articles of the same
     * day can be matched.
     */
    public static class HistoryListItem {
        int type;
        int tid;
        String url;
        String title;
        String summary;
        String tags;
        List<HistoryMgr.HistoryBean.HistoryPics> pics;
        long time;
        String formatted_time;
        String dateline;
        boolean is_date_line;
        int year;
        int month;
        int day;
        int count;
        /**
         * Builds a date-line row from a time in seconds (the last second of its day, as built by
         * the callers) and the number of articles under it. Example: count 3 on today's date gives
         * the text "今天浏览了3篇内容".
         */
        HistoryListItem(long daytime,int count){
            this.count = count;
            this.is_date_line = true;
            this.time = daytime;
            this.dateline = String.format("%s浏览了%d篇内容",formatDate(daytime*1000),count);
            // Times are held in seconds, so they are multiplied by 1000 for Date; getYear,
            // getMonth and getDate give local calendar fields, with the year counted from 1900 and
            // the month counted from 0.
            Date d =new Date(daytime*1000);
            year = d.getYear();
            month = d.getMonth();
            day = d.getDate();
        }
        /**
         * Builds an article row; _time is in seconds, and formatted_time is computed once here, so
         * the relative label ("刚刚", "5分钟前") stays as it was at construction until the row is
         * rebuilt.
         */
        HistoryListItem(int _type,int _tid,String _url,String _title,String _summary,String _tags,long _time,List<HistoryMgr.HistoryBean.HistoryPics>_pics) {
            this.is_date_line = false;
            this.type = _type;
            this.tid = _tid;
            this.url = _url;
            this.title = _title;
            this.summary = _summary;
            this.tags = _tags;
            this.time = _time;
            this.formatted_time = formatTime(_time*1000);
            this.pics = _pics;
            Date d =new Date(_time*1000);
            year = d.getYear();
            month = d.getMonth();
            day = d.getDate();
        }
    }

    /**
     * Adapter position cached by the scroll listener, compared against layoutMgr.j() so that a
     * header refresh runs only when that value changes.
     */
    int mCurrentPosition = 0;
    /**
     * Calendar day that the floating header is showing now; updateFloatTitle skips the text update
     * while the row at the top belongs to this same day.
     */
    private int mCurTitleYear;
    private int mCurTitleMonth;
    private int mCurTitleDay;

    /**
     * Sets the floating header text to the date line that owns the row at position layoutMgr.j():
     * that row itself when it is a date line, otherwise the nearest date line above it. With force
     * false, nothing changes if that row's day equals the day already shown; force true is used
     * after data changes, so a rewritten count such as "3" becoming "2" is redrawn even though the
     * day is the same.
     */
    final void updateFloatTitle(boolean force) {
        if ( mItemList == null || mItemList.size() == 0 ) {
            return;
        }
        // Resets any upward offset left by onScrolled before the text may change, so a new header
        // starts fully visible.
        mRecyclerFloatTitle.setY(0);
        mCurrentPosition = layoutMgr.j();
        if ( mCurrentPosition < mItemList.size() && mCurrentPosition >= 0 ) {
            HistoryListItem item = mItemList.get(mCurrentPosition);
            // Cheap skip: every row of a day shares year, month and day with its header, so within
            // one group the text cannot change.
            if ( !force && item.day == mCurTitleDay && item.month == mCurTitleMonth && item.year == mCurTitleYear ) {
                return;
            }
            if (item.is_date_line) {
                mRecyclerFloatTitle.setText(item.dateline);
                mCurTitleYear = item.year;
                mCurTitleMonth = item.month;
                mCurTitleDay = item.day;
            } else {
                // Use the nearest date line above the first visible item
                for ( int end = mCurrentPosition - 1; end >= 0; --end ) {
                    HistoryListItem viewpos = mItemList.get(end);
                    if ( viewpos.is_date_line ) {
                        mRecyclerFloatTitle.setText(viewpos.dateline);
                        mCurTitleYear = viewpos.year;
                        mCurTitleMonth = viewpos.month;
                        mCurTitleDay = viewpos.day;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sets up the views and listeners first, then starts the first load. Login state chooses the
     * source: a network request for the first 30 items, or a synchronous read from the local store
     * followed by an empty-state check.
     */
    @Override
    protected void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);

        mQueue = CommonHelper.get().getRequestQueue();

        // The wrapper can be null when no account is attached; "null" then serves as the id for
        // both the local store and the reload check in onResume.
        mUid = AccountHelper.get().getYlmfAccountWrapper() == null ? "null"
                : AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
        mHistoryMgr = HistoryMgr.getInstance();
        // Registers this activity for select-mode and selection-count changes; onDestroy clears
        // the registration again.
        mHistoryMgr.setSelectModeListener(this);

        setContentView(R.layout.ylmf_history_activity);
        StatusBarUtil.setColor(this,android.R.color.black);
        initToolbar();
        mDeleteButton = (TextView) findViewById(R.id.delete);
        mEditBtn = (ImageButton) findViewById(R.id.edit);
        mEmptyView = findViewById(R.id.emptyview);
        mNetErorrView = findViewById(R.id.errorview);
        // Tapping the error view retries the first page with the same offset 0 and limit 30 as the
        // initial load.
        mNetErorrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGetRequest(0,30);
            }
        });

        mRecyclerFloatTitle = (TextView)findViewById(R.id.recycler_float_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        layoutMgr = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutMgr);
        mAdapter = new HistoryAdapter(mQueue);
        mAdapter.setLoadMoreListener(this);
        mAdapter.setLinearLayoutManager(layoutMgr);
        // Clicks on article rows open the stored url in a custom tab with the location string
        // appended. Clicks on date-line rows, or on positions past the end of the list, are
        // ignored.
        mAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int first_position) {
                if ( mItemList == null || mItemList.size() <= first_position || mAdapter.getItem(first_position).is_date_line ) {
                    return;
                }
                // The url gets "?location=" plus LocationMgr's value appended directly, whatever
                // query it already has; the row's type and tid are passed along.
                CustomTabActivity.start(HistoryAc.this,mAdapter.getItem(first_position).url +"?location=" + LocationMgr.instance().getLocInfoForAd(),
                        1,mAdapter.getItem(first_position).type, mAdapter.getItem(first_position).tid);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Keeps the floating header in step with scrolling, both its text (through
        // updateFloatTitle) and its vertical offset, which lets the next date row push it off
        // screen.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The header's height is read here, not in onCreate, because before layout
                // getHeight returns 0.
                mFloatTitleHeight = mRecyclerFloatTitle.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Push-up effect: when the row after the cached position is a date line and its
                // top has moved into the header's band, the header is shifted up by the overlap.
                // Example: header height 40 and next date row top at 15 give setY(-25); a top at
                // 40 or more resets the header to 0.
                if(mAdapter.getNormalItemViewType(mCurrentPosition + 1) == HistoryAdapter.ITEM_TYPE_DATE_LINE) {
                    View view = layoutMgr.a(mCurrentPosition + 1);
                    if (view != null) {
                        if(view.getTop() <= mFloatTitleHeight) {
                            mRecyclerFloatTitle.setY(-(mFloatTitleHeight - view.getTop()));
                        } else {
                            mRecyclerFloatTitle.setY(0);
                        }
                    }
                }
                // When the position changes, the offset is cleared and the text is refreshed
                // without force, so it changes only when the new top row belongs to another day.
                if ( mCurrentPosition != layoutMgr.j() ) {
                    mCurrentPosition = layoutMgr.j();
                    mRecyclerFloatTitle.setY(0);
                    updateFloatTitle(false);
                }
            }
        });
        // Posted so that it runs after the RecyclerView has been laid out; before that, no row is
        // on screen for layoutMgr.j() to report.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateFloatTitle(true);
            }
        });
        mSwipeRrefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRrefresh.setOnRefreshListener(this);
        mSwipeRrefresh.setColorSchemeResources(android.R.color.holo_blue_dark);
        mSwipeRrefresh.setProgressBackgroundColor(android.R.color.white);
        // A longer pull than the default is needed before a refresh starts.
        mSwipeRrefresh.setDistanceToTriggerSync(200);

        // Logged-out users only have the local copy, so there is nothing to page and no network
        // request is made.
        if ( AccountHelper.get().isYlmfLogin() ) {
            startGetRequest(0,30);
        } else {
            getListFromDb();
            checkListEmpty();
        }
    }

    /**
     * Reloads only when the account id has changed since the last load, for example after signing
     * in or out in another screen; a plain return to this screen keeps the list and scroll
     * position.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String curuid = AccountHelper.get().getYlmfAccountWrapper() == null ? "null"
                : AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
        // The first test catches both ids being the same reference or both null; the equals test
        // covers equal strings held in different objects.
        if ( mUid == curuid || (mUid != null && mUid.equals(curuid)) ) {
            return;
        }
        mUid = curuid;
        if ( AccountHelper.get().isYlmfLogin() ) {
            startGetRequest(0,30);
        } else {
            getListFromDb();
            checkListEmpty();
        }
    }

    /**
     * Dismisses any progress HUD so it is not left attached to a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        // Clears the listener so the shared HistoryMgr stops calling back into this destroyed
        // activity.
        mHistoryMgr.setSelectModeListener(null);
    }

    /**
     * Creates the HUD once and reuses it until hideProgress drops it. The style and label are set
     * again on each call, so a reused HUD shows the newest message. The indeterminate flag is not
     * used.
     */
    private void showProgress(Context ctx, String msg, boolean cancelable, boolean indeterminate) {
        if (mProgressDialog == null) {
            mProgressDialog = KProgressHUD.create(ctx);
        }
        mProgressDialog.setCancellable(cancelable);
        mProgressDialog.setStyle(KProgressHUD.Style.SPIN_115_INDETERMINATE);
        mProgressDialog.setLabel(msg);
        mProgressDialog.show();
    }

    /**
     * Only a showing HUD is dismissed and released; a HUD created but never shown stays cached.
     */
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Pull-to-refresh handler. Logged in, it reloads from offset 0, and the spinner stops in the
     * request callbacks. Logged out, the local read is synchronous, so the spinner is stopped here
     * right away.
     */
    @Override
    public void onRefresh() {
        if ( AccountHelper.get().isYlmfLogin() ) {
            startGetRequest(0,30);
        } else {
            getListFromDb();
            mSwipeRrefresh.setRefreshing(false);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    /**
     * Called by HistoryMgr when select mode is toggled: swaps the edit button for the
     * cancel/delete/clear bar, then rebinds every row so checkboxes appear or hide, since
     * onBindNormalViewHolder reads the mode on each bind.
     */
    @Override
    public void onSelectModeChanged(boolean enable) {
        if ( enable ) {
            mEditBtn.setVisibility(View.GONE);
            findViewById(R.id.menu_wrapper).setVisibility(View.VISIBLE);
        } else {
            mEditBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.menu_wrapper).setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Greys out the delete button and makes it unclickable while no entry is selected, and
     * restores the blue color once the count goes above 0.
     */
    @Override
    public void onSelectedCountChanged(int selected_num) {
        if (selected_num == 0) {
            mDeleteButton.setClickable(false);
            mDeleteButton.setTextColor(0xff999999);
        } else {
            mDeleteButton.setClickable(true);
            mDeleteButton.setTextColor(0xff1b52a5);
        }
    }

    /**
     * Switches between the empty view and the list from the current size of mItemList; the edit
     * button is hidden on an empty list, so select mode cannot be entered with nothing to select.
     */
    final void checkListEmpty () {
        if (mItemList == null || mItemList.size() == 0) {
            mSwipeRrefresh.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEditBtn.setClickable(false);
            mEditBtn.setVisibility(View.GONE);
        } else {
            mSwipeRrefresh.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerFloatTitle.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mEditBtn.setClickable(true);
            mEditBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the full-screen error view; only a failed first-page load turns it on.
     */
    final void showNetErrorView(boolean show) {
        mNetErorrView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * True from the moment a delete or clear confirmation is built until it is dismissed; while
     * true, cancel, back and home do not leave select mode.
     */
    boolean is_dialog_showing = false;
    @Override
    public void onClick(View v) {
        // Handles the toolbar edit button and the bottom bar buttons (cancel, delete, clear all).
        // Delete and clear only act in select mode, and each goes through a confirmation dialog
        // first.
        if (v.getId() == R.id.edit) {
            mHistoryMgr.setSelectMode(true);
        } else if (v.getId() == R.id.cancel) {
            if ( !is_dialog_showing ) {
                mHistoryMgr.setSelectMode(false);
            }
        } else if (v.getId() == R.id.delete) {
            // Delete needs select mode and at least one selected tid. The tids are copied into an
            // array before the dialog opens, so the confirm handler works on the selection as it
            // stood when delete was tapped.
            if ( mHistoryMgr.isInSelectMode() && mHistoryMgr.getAllSelectedItems().size() != 0 ) {
                is_dialog_showing = true;
                final Integer[] tids = new Integer[mHistoryMgr.getAllSelectedItems().size()];
                mHistoryMgr.getAllSelectedItems().toArray(tids);
                String allids = "";
                for (int tid : tids) {
                    allids += String.format("%d,", tid);
                }
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                builder.setMessage("删除选中的浏览记录？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Logged in, removal goes to the server and local rows change only
                                // on success; logged out, rows and store entries are removed at
                                // once.
                                if ( AccountHelper.get().isYlmfLogin() ) {
                                    startRemoveRequest(false,tids);
                                } else {
                                    // removeTid also updates or drops the date line of each
                                    // removed article, and the header is refreshed after each one
                                    // because its group's count or even its whole group may have
                                    // gone.
                                    for (int tid : tids) {
                                        mAdapter.removeTid(tid);
                                        updateFloatTitle(true);
                                        mHistoryMgr.removeHistory(mUid, tid);
                                    }
                                    mHistoryMgr.setSelectMode(false);

                                    ToastUtils.show(ContextUtils.getApplicationContext(), "删除成功",
                                            ToastUtils.Style.TOAST_SUCCESS);
                                    checkListEmpty();
                                }
                            }
                        });
                CustomAlertDialog alertDialog = builder.create();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        is_dialog_showing = false;
                    }
                });
                alertDialog.show();
            }
        } else if (v.getId() == R.id.clear_all) {
            // Clear all needs select mode and a non-empty list; it does not depend on what is
            // selected.
            if ( mHistoryMgr.isInSelectMode() && mItemList != null && mItemList.size() != 0 ) {
                is_dialog_showing = true;
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                builder.setMessage("清空所有浏览记录？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Logged in, the server is asked to clear everything; the lone 0
                                // fills the tids parameter, which startRemoveRequest still
                                // requires.
                                if ( AccountHelper.get().isYlmfLogin() ) {
                                    startRemoveRequest(true,0);
                                } else {
                                    // Clearing mItemList also empties the adapter, since both hold
                                    // the same list object.
                                    mItemList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    mHistoryMgr.clearAllHistory(mUid);
                                    mHistoryMgr.setSelectMode(false);

                                    ToastUtils.show(ContextUtils.getApplicationContext(), "清空成功",
                                            ToastUtils.Style.TOAST_SUCCESS);
                                    checkListEmpty();
                                }
                            }
                        });
                CustomAlertDialog alertDialog = builder.create();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        is_dialog_showing = false;
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * In select mode, back leaves select mode instead of closing the screen; while a confirmation
     * dialog is open, back is consumed and does nothing.
     */
    @Override
    public void onBackPressed() {
        if ( mHistoryMgr.isInSelectMode() ) {
            if ( !is_dialog_showing ) {
                mHistoryMgr.setSelectMode(false);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The toolbar up arrow acts like back in select mode. Otherwise it finishes the activity and
     * still passes the item on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if ( mHistoryMgr.isInSelectMode() ) {
                if ( !is_dialog_showing ) {
                    mHistoryMgr.setSelectMode(false);
                }
                return true;
            }
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads all stored history for mUid from the local store into mItemList, falls back to an
     * empty list on null, and hands that list to the adapter. The header refresh is posted so it
     * runs after the new rows are laid out.
     */
    private void getListFromDb() {
        mItemList = (mHistoryMgr.queryHistory(mUid,0,0));
        if ( mItemList == null ) {
            mItemList = new ArrayList<HistoryListItem>();
        }
        Integer.valueOf( mItemList != null ? mItemList.size() : 0);
        mAdapter.setData(mItemList);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateFloatTitle(true);
            }
        });
    }

    /**
     * Called by LoadMoreAdapter when the end of the list is reached. Logged in, the next page
     * starts at global_item_count; logged out, the local read already returned everything, so the
     * state is set to no-more.
     */
    @Override
    public void onLoadMore(int page) {
        if ( AccountHelper.get().isYlmfLogin() ) {
            startGetRequest(global_item_count,30);
        } else {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted instead of called directly, so the adapter state change happens
                    // outside the call that reported the end of the list.
                    mAdapter.setState(LoadMoreAdapter.STATE_NOMORE);
                }
            });
        }
    }

    /**
     * Day tag (last second of the day, in seconds) of the last group received, used to avoid a
     * second header when a day spans two pages.
     */
    long mLatestDateTag = 0;
    /**
     * Number of article rows received since the last first-page load; date lines are not counted.
     * It is the server offset of the next page: a first page with 18 and 12 articles under two
     * days leaves it at 30, so the next request uses start=30.
     */
    int global_item_count = 0;
    /**
     * Requests one page of history from offset start. start == 0 is a full reload: it shows a
     * loading indicator, and on success it replaces both the list and the local store for mUid.
     * Later pages are appended. Each page is written to the local store inside a preUpdateHistory
     * / finishUpdateHistory pair, and the adapter state is set from the result.
     */
    final void startGetRequest(final int start,int limit) {
        // Only the first page shows a loading indicator; later pages rely on the adapter's
        // load-more footer.
        if ( start == 0 ) {
            if ( mItemList == null || mItemList.size() == 0 ) {
                mRecyclerFloatTitle.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }
            // The swipe spinner is used when the list container is visible; when the empty view is
            // showing, the container is gone, so the modal HUD is used instead.
            if ( mSwipeRrefresh.getVisibility() == View.VISIBLE ) {
                mSwipeRrefresh.setRefreshing(true);
            } else {
                showProgress(this, "正在加载", false, false);
            }
        }
        // Environment 1 selects the rc host; any other value selects the main host.
        String host = CommonHelper.get().getEnvironment() == 1 ? "rc.portal.example" : "portal.example";
        String url = String.format("https://%s/q/api/1.0/android/2.0/browser_list?start=%d&limit=%d&%s"
                ,host,start,limit,AccountHelper.get().getYlmfReuqestParam());

        // Volley GET (no request body) that returns a JSONObject on the main thread. The response
        // is parsed again with Gson into HistoryBean.
        JsonObjectRequest jsonReq = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideProgress();
                        showNetErrorView(false);
                        mSwipeRrefresh.setRefreshing(false);
                        try {
                            response.toString();
                            HistoryMgr.HistoryBean hb = new Gson().fromJson(response.toString(),HistoryMgr.HistoryBean.class);
                            // state 0 means the server refused; its message, or a default text, is
                            // shown, and the current list and local store are left as they were.
                            if ( hb.state == 0 ) {
                                String message= hb.message;
                                if(message == null || message.length() == 0) {
                                    message = "获取信息失败！";
                                }
                                ToastUtils.show(HistoryAc.this, message, ToastUtils.Style.TOAST_FAILED);
                                return;
                            }
                            List<HistoryMgr.HistoryBean.HistoryItem> itmes = hb.data.list;
                            // The reset happens only after a successful first-page response, so a
                            // failed refresh keeps the old rows visible.
                            if ( start == 0 ) {
                                global_item_count = 0;
                                mLatestDateTag = 0;
                                mItemList.clear();
                                // The local copy is wiped so the store mirrors exactly what the
                                // server returns from this load on.
                                mHistoryMgr.clearAllHistory(mUid);
                            }

                            // An empty page stops further paging; on a first page it also leaves
                            // an empty list, which checkListEmpty then shows as the empty view.
                            if ( itmes == null || itmes.size() == 0 ) {
                                mAdapter.setState(LoadMoreAdapter.STATE_NOMORE);
                                checkListEmpty();
                                return;
                            }

                            // Each updateHistory call below sits between this call and
                            // finishUpdateHistory; a page that returns early above never opens the
                            // pair.
                            mHistoryMgr.preUpdateHistory();
                            for ( int i = 0; i != itmes.size(); ++i ) {
                                HistoryMgr.HistoryBean.HistoryItem item = itmes.get(i);
                                // Days without article info add neither a header nor rows.
                                if ( item.info == null || item.info.size() == 0 )
                                    continue;

                                long timetag = 0;
                                int count = 0;
                                timetag = item.cdate;
                                count = item.num;
                                Long.valueOf(timetag);
                                Integer.valueOf(count);

                                // Skip the date line if the previous page already ended on the same day
                                if ( i != 0 || item.cdate + 86399 != mLatestDateTag ) {
                                    // cdate + 86399 is the day tag used as the header's time and
                                    // matched again by removeTid. Example: the previous page ended
                                    // on the day tagged T, and this page starts with that same
                                    // day, so i == 0 and the tags match, no header is added, and
                                    // the articles continue under the existing one.
                                    mItemList.add(new HistoryListItem(item.cdate + 86399, item.num));
                                }
                                // Only the last group of the page updates the tag, because only
                                // that group can continue onto the next page.
                                mLatestDateTag = (i == itmes.size()-1) ? (item.cdate + 86399) : mLatestDateTag;
                                for ( int tt = 0; tt != item.info.size(); ++tt ) {
                                    HistoryMgr.HistoryBean.HistoryInfo info_item = item.info.get(tt);
                                    // Tags are joined with a trailing space after each one, for
                                    // example ["a","b"] becomes "a b "; a null tag list gives "".
                                    String _tags = "";
                                    if ( info_item.tags != null ) {
                                        for ( int j = 0; j != info_item.tags.size(); ++j ) {
                                            _tags += info_item.tags.get(j) + " ";
                                        }
                                    }
                                    // The pics list is stored as JSON text with each double quote
                                    // doubled; summary is stored and shown as "".
                                    String imgarray = mGson.toJson(info_item.pics).replace("\"","\"\"");
                                    mHistoryMgr.updateHistory(mUid, info_item.type, info_item.t_id
                                            , info_item.url, info_item.subject, "", _tags, info_item.ctime
                                            , imgarray);
                                    mItemList.add(new HistoryListItem(info_item.type, info_item.t_id
                                            , info_item.url, info_item.subject, "", _tags, info_item.ctime
                                            , info_item.pics));
                                    // Counts article rows only, so the next page offset matches
                                    // the server's item numbering.
                                    ++ global_item_count;
                                }
                            }


                            mHistoryMgr.finishUpdateHistory();

                            // Rebinds the adapter to mItemList after it was cleared and appended;
                            // the header refresh is forced because a reload can leave the same day
                            // on top with a new count.
                            mAdapter.setData(mItemList);
                            updateFloatTitle(true);
                            checkListEmpty();
                            mAdapter.setState(LoadMoreAdapter.STATE_DONE);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtils.show(HistoryAc.this, "解析数据失败!",
                                    ToastUtils.Style.TOAST_FAILED);
                            hideProgress();
                        }
                    }
                },
                new Response.ErrorListener() {

                    // Network failure: stops both indicators, shows the error state in the footer,
                    // and covers the screen with the retry view only for a first page, so a failed
                    // page load keeps the rows already shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSwipeRrefresh.setRefreshing(false);
                        checkListEmpty();

                        hideProgress();
                        mAdapter.setState(LoadMoreAdapter.STATE_ERROR);
                        ToastUtils.show(HistoryAc.this,"网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                        Log.e("HISTORYAC", "portal-- " + error.getMessage(), error);
                        if ( start == 0 ) {
                            showNetErrorView(true);
                        }
                    }
                }) {
        };
        // Tagged with the activity name, so requests from this screen can be found or cancelled by
        // that tag on the shared queue.
        jsonReq.setTag("HistoryAc");
        mQueue.add(jsonReq);

    }

    /**
     * POSTs a deletion to the server, with all=1 to clear everything or the given tids otherwise,
     * and on success applies the same change to the adapter, the local store and select mode. The
     * tids are joined as "12,34," and sent with the trailing comma dropped; for clear-all the
     * caller passes 0, so tids is sent as "0".
     */
    final void startRemoveRequest(final boolean all,final Integer... tids) {
        String url = "https://";
        url += CommonHelper.get().getEnvironment() == 1 ? "rc.portal.example" : "portal.example";
        url += "/q/api/1.0/android/2.0/del_browser?";
        url += AccountHelper.get().getYlmfReuqestParam();

        String allids = "";
        for (int tid : tids) {
            allids += String.format("%d,", tid);
        }

        // Effectively final copy, so getParams in the anonymous request can read the joined
        // string.
        final String _allids = allids;

        // Volley StringRequest: the body is form-encoded from getParams, and the response text is
        // parsed here as JSON.
        StringRequest jsonReq = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String> () {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = true;
                    // A response without a "state" key changes nothing and shows no message.
                    if ( json.has("state") ) {
                        try {
                            // "state" may be a boolean or a number; getBoolean throws for a
                            // number, and then any non-zero value counts as success.
                            success = json.getBoolean("state");
                        } catch ( JSONException ex ) {
                            success = json.getInt("state") == 0 ? false : true;
                        }
                        // Success also needs data.is_del to be non-zero; a missing data object
                        // throws JSONException and ends in the generic error toast.
                        if ( success && json.getJSONObject("data").getInt("is_del") != 0 ) {
                            hideProgress();
                            if ( !all ) {
                                for (int tid : tids) {
                                    mAdapter.removeTid(tid);
                                    updateFloatTitle(true);
                                    mHistoryMgr.removeHistory(mUid, tid);
                                }
                            } else {
                                // Clearing mItemList also empties the adapter's data, since both
                                // hold the same list.
                                if ( mItemList != null ) {
                                    mItemList.clear();
                                }
                                mAdapter.notifyDataSetChanged();
                                mHistoryMgr.clearAllHistory(mUid);
                            }
                            // Leaving select mode goes through HistoryMgr, which calls
                            // onSelectModeChanged here to restore the edit button and hide the
                            // checkboxes.
                            mHistoryMgr.setSelectMode(false);

                            checkListEmpty();
                            if ( all ) {
                                ToastUtils.show(ContextUtils.getApplicationContext(), "清空成功", ToastUtils.Style.TOAST_SUCCESS);
                            } else {
                                ToastUtils.show(ContextUtils.getApplicationContext(), "删除成功", ToastUtils.Style.TOAST_SUCCESS);
                            }
                        } else {
                            // Uses the server's message when one is present, otherwise a default
                            // text for clear or delete.
                            String message = all ? "清空失败" : "删除失败";
                            if(json.has("message")) {
                                message = json.getString("message");
                            }
                            hideProgress();
                            ToastUtils.show(ContextUtils.getApplicationContext(), message, ToastUtils.Style.TOAST_FAILED);
                        }
                    }
                } catch (JSONException e) {
                    // Any JSON error, including a body that is not JSON, ends in one generic
                    // failure toast.
                    hideProgress();
                    ToastUtils.show(ContextUtils.getApplicationContext(), "出错了！", ToastUtils.Style.TOAST_FAILED);
                }

            }
        }, new Response.ErrorListener() {
            // Network failure leaves the list, the local store and select mode unchanged, so the
            // user can try again.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("testhttp", "portal-- " + error.getMessage(), error);
                hideProgress();
                ToastUtils.show(ContextUtils.getApplicationContext(),all ? "网络异常，清空失败" : "网络异常，删除失败", ToastUtils.Style.TOAST_FAILED);
            }
        }) {
            // Form fields of the POST body. Example: tids {12, 34} are sent as all=0 and
            // tids=12,34.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("all", all ? "1" : "0");
                // Drop the trailing comma
                params.put("tids", _allids.substring(0,_allids.length() - 1));
                return params;
            }
        };
        jsonReq.setTag("HistoryAc");
        mQueue.add(jsonReq);
    }

    /**
     * Adapter for the history rows on top of LoadMoreAdapter, which holds the rows in mDatas. It
     * maps each row to one of five layouts, handles clicks and long clicks itself (using the
     * position stored in the view tag), and draws selection checkboxes from HistoryMgr's select
     * state.
     */
    static public class HistoryAdapter extends LoadMoreAdapter<HistoryListItem> implements View.OnClickListener, View.OnLongClickListener {
        /**
         * View type of date-line rows; its value differs from the article types 1 to 4 and from
         * the fallback 0 returned by getNormalItemViewType.
         */
        public static final int ITEM_TYPE_DATE_LINE = 5;

        /**
         * Same shared manager as the activity's, so select state read here matches what the
         * activity changes.
         */
        private HistoryMgr mHistoryMgr;

        private OnItemClickListener mOnItemClickListener;

        public interface OnItemClickListener {
            void onItemClick(View v, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        /**
         * Plain holder: the binders look up child views by id on every bind, so the holder keeps
         * no references.
         */
        protected class ItemViewHolder extends RecyclerView.ViewHolder {

            public ItemViewHolder(View itemView) {
                super(itemView);
            }

        }

        private RequestQueue requestQueue;

        /**
         * The request queue is kept for the image loads in setImageView.
         */
        public HistoryAdapter(RequestQueue _queue) {
            super();
            mHistoryMgr = HistoryMgr.getInstance();
            requestQueue = _queue;
        }

        /**
         * In select mode a tap toggles the selection of the tapped article and updates its
         * checkbox in place without a rebind; otherwise the tap is passed on to the item click
         * listener with the row's position.
         */
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindNormalViewHolder, so it is correct for
            // the row as last bound.
            if (mHistoryMgr.isInSelectMode() && !mDatas.get((Integer) v.getTag()).is_date_line) {
                boolean selected = mHistoryMgr.toggleSelect(getItem((Integer) v.getTag()).tid);
                ImageView checkbox = (ImageView) v.findViewById(R.id.checkbox);
                checkbox.setImageResource(selected ? R.drawable.checked : R.drawable.bookmark_checkbox_uncheck);
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        }

        /**
         * A long press outside select mode enters it and selects the pressed row right away. In
         * select mode it does nothing, but it still returns true so the press is consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (!mHistoryMgr.isInSelectMode()) {
                mHistoryMgr.setSelectMode(true);
                boolean selected = mHistoryMgr.toggleSelect(getItem((Integer) v.getTag()).tid);
                ImageView checkbox = (ImageView) v.findViewById(R.id.checkbox);
                checkbox.setImageResource(selected ? R.drawable.checked : R.drawable.bookmark_checkbox_uncheck);
            }
            return true;
        }

        /**
         * Removes the first article with the given tid and then corrects its day's header: the
         * count is decreased, the header is removed when the count reaches 0, and otherwise its
         * text is rebuilt. Example: "今天浏览了3篇内容" becomes "今天浏览了2篇内容". If no article matches, the
         * method returns without notifying.
         */
        public void removeTid(int tid) {
            if (mDatas == null){
                notifyDataSetChanged();
                return;
            }
            // Stays 0 when no article matches, and the check further down uses that to skip the
            // header pass.
            long date_line_time = 0;
            Iterator<HistoryListItem> iterator = mDatas.iterator();
            while (iterator.hasNext()) {
                HistoryListItem item = iterator.next();
                // Date-line rows carry tid 0 from their constructor, so the search only finds
                // articles as long as tids are non-zero.
                if ( item.tid == tid ) {
                    Date d = new Date(item.time*1000);
                    int year = d.getYear();
                    int month = d.getMonth();
                    int day = d.getDate();

                    // Date lines are tagged with the last second of their day
                    d = new Date(year,month,day,0,0,0);
                    // Local midnight of the article's day plus 86399 seconds. Example: an article
                    // read at 15:20 on some day gives that day's 23:59:59, which matches a header
                    // built from cdate + 86399 when cdate is that local midnight.
                    date_line_time = d.getTime() /1000 + 86400 - 1;
                    Long.valueOf(date_line_time);
                    iterator.remove();
                    break;
                }
            }
            if ( date_line_time == 0 ) {
                return;
            }
            // A second pass is needed because the iterator above was stopped at the removed
            // article, while the header lies earlier in the list.
            iterator = mDatas.iterator();
            while (iterator.hasNext()) {
                HistoryListItem item = iterator.next();
                // Headers are matched by exact day tag and count; if no header matches, the list
                // keeps its headers and only the article is gone.
                if ( item.is_date_line && item.time == date_line_time ) {
                    --item.count;
                    if ( item.count == 0 ) {
                        iterator.remove();
                    } else {
                        item.dateline = String.format("%s浏览了%d篇内容",formatDate(item.time*1000),item.count);
                    }
                    break;
                }
            }

            // A full rebind is used because up to two rows may have gone, and stored position tags
            // would otherwise be stale.
            notifyDataSetChanged();
        }


        /**
         * Returns null only when no data is set; a position out of range throws from List.get.
         */
        public HistoryListItem getItem(final int position) {
            return mDatas == null ? null : mDatas.get(position);
        }

        /**
         * Maps a row to its layout: date lines give ITEM_TYPE_DATE_LINE, type 2 gives 4, and type
         * 1 gives 3, 2 or 1 for three or more, one or two, or no pictures. Any other type, or a
         * position past the data, gives 0.
         */
        @Override
        protected int getNormalItemViewType(final int position) {
            // The scroll listener asks for the position after the top row, which can be past the
            // end; that case gives 0 here instead of an exception.
            if ( mDatas == null || mDatas.size() <= position ) {
                return 0;
            }
            if (mDatas.get(position).is_date_line) {
                return ITEM_TYPE_DATE_LINE;
            } else {
                // Example: a type-1 article with 2 pictures gives 2, the one-picture layout, which
                // shows only the first picture.
                if ( mDatas.get(position).type == 2 ) {
                    return 4;
                } else if ( mDatas.get(position).type == 1 ) {
                    int size = mDatas.get(position).pics == null ? 0 : mDatas.get(position).pics.size();
                    if ( size >= 3 ) {
                        return 3;       //三张（或三张以上）图片的样式
                    } else if( size > 0 && size < 3) {
                        return 2;       //有一张（或两张）图片的样式，只取其中的一张进行展示
                    } else if ( size == 0 ) {
                        return 1;       //没图片的样式
                    }
                    return 0;
                } else {
                    return 0;
                }
            }
        }

        /**
         * Inflates the layout for each view type from 1 to 5. Only article layouts get this
         * adapter as click and long-click listener, so date rows ignore taps.
         */
        @Override
        protected RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if ( viewType == ITEM_TYPE_DATE_LINE ) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.yyw_history_date_row,parent,false);
            } else if ( viewType == 3 ) {   //3张图片
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.threeimage_item_recycler,parent,false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if ( viewType ==2 ) { //1张图片
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.oneimage_item_recycler,parent,false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if ( viewType == 1 ) { //纯文本（没有图片）
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.text_item_recycler,parent,false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if ( viewType == 4 ) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.summary_item_recycler,parent,false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

            // The holder wraps whatever view was inflated; only types 1 to 5 inflate one.
            return new ItemViewHolder(view);
        }

        /**
         * Binds a row by its view type and stores the position in the view tag for onClick and
         * onLongClick. Article rows then show or hide their checkbox from HistoryMgr's select
         * state.
         */
        @Override
        protected void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setTag(position);
            switch (getNormalItemViewType(position)) {
                case 3:
                    onBindThreeImageHolder(holder, position);
                    break;
                case 2:
                    onBindOneImageHolder(holder, position);
                    break;
                case 1:
                    onBindTextHolder(holder, position);
                    break;
                case 4:
                    onBindSummaryHolder(holder,position);
                    break;
                // Date rows return before the checkbox step because their layout is a single
                // TextView with no checkbox.
                case ITEM_TYPE_DATE_LINE:
                    onBindDateRow(holder,position);
                    return;
                default:
                    break;
            }
            // The checkbox is set on every bind, so recycled views never keep a check mark left
            // from another article.
            ImageView checkbox = (ImageView) holder.itemView.findViewById(R.id.checkbox);
            if (mHistoryMgr.isInSelectMode()) {
                checkbox.setVisibility(View.VISIBLE);
                boolean selected = mHistoryMgr.isItemSelected(mDatas.get(position).tid);
                checkbox.setImageResource(selected ? R.drawable.checked : R.drawable.bookmark_checkbox_uncheck);
            } else {
                checkbox.setVisibility(View.GONE);
            }
        }

        /**
         * The date-row layout root is itself the TextView, so it is cast directly.
         */
        protected void onBindDateRow(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView)holder.itemView;
            tv.setText(mDatas.get(position).dateline);
        }

        /**
         * Binds the one-picture layout using only the first picture. The title color is always the
         * unread color, because is_message_read is fixed to false.
         */
        protected void onBindOneImageHolder(RecyclerView.ViewHolder holder, int
                position) {
            TextView tvTitle;

            tvTitle = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_title);
            boolean is_message_read = false;
            tvTitle.setTextColor(is_message_read ? Color.GRAY : Color.parseColor("#333333"));

            TextView tvFirstlableY = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_firstlable);

            holder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.GONE);

            // A "&amp;" fix and the placeholder setup happen inside setImageView.
            setImageView((NetworkImageView) holder.itemView.findViewById(R.id.oneimage_item_recycle_iv_image1), mDatas.get(position).pics.get(0).src);
            tvTitle.setText(mDatas.get(position).title);

            if(mDatas.get(position).tags != null){
                tvFirstlableY.setText(mDatas.get(position).tags);
            }else{
                tvFirstlableY.setText("");
            }
            TextView time = (TextView)holder.itemView.findViewById(R.id.history_time);
            time.setText(mDatas.get(position).formatted_time);
            time.setVisibility(View.VISIBLE);
        }

        /**
         * Binds the text-only layout: title, summary, tags and the relative time. The like/praise
         * block is hidden, as in every article layout.
         */
        protected void onBindTextHolder(RecyclerView.ViewHolder holder, int
                position) {
            TextView tvTitle;
            TextView tvSummary;
            tvTitle = (TextView) holder.itemView.findViewById(R.id.text_item_recycle_tv_subject);
            tvSummary = (TextView) holder.itemView.findViewById(R.id.text_item_recycle_tv_summary);

            holder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.GONE);

            TextView tvFirstlableY = (TextView) holder.itemView.findViewById(R.id.text_item_recycler_firstlable);

            tvTitle.setText(mDatas.get(position).title);
            boolean is_message_read = false;
            tvTitle.setTextColor(is_message_read ? Color.GRAY : Color.parseColor("#333333"));
            tvSummary.setText(mDatas.get(position).summary);

            if(mDatas.get(position).tags != null){
                tvFirstlableY.setText(mDatas.get(position).tags);
            }else{
                tvFirstlableY.setText("");
            }
            TextView time = (TextView)holder.itemView.findViewById(R.id.history_time);
            time.setText(mDatas.get(position).formatted_time);
            time.setVisibility(View.VISIBLE);
        }

        /**
         * Binds the three-picture layout from the first three pictures; rows reach this binder
         * only with three or more pictures.
         */
        protected void onBindThreeImageHolder(RecyclerView.ViewHolder holder, int
                position) {
            TextView tvTitle;
            NetworkImageView ivImage1;
            NetworkImageView ivImage2;
            NetworkImageView ivImage3;

            tvTitle = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_subject);
            ivImage1 = (NetworkImageView) holder.itemView.findViewById(R.id.three_item_recycler_image1);
            ivImage2 = (NetworkImageView) holder.itemView.findViewById(R.id.three_item_recycler_image2);
            ivImage3 = (NetworkImageView) holder.itemView.findViewById(R.id.three_item_recycler_image3);

            TextView tvFirstlableY = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_firstlable);

            holder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.GONE);

            tvTitle.setText(mDatas.get(position).title);
            boolean is_message_read = false;
            tvTitle.setTextColor(is_message_read ? Color.GRAY : Color.parseColor("#333333"));
            // Pictures beyond the third are not shown.
            if (mDatas.get(position).pics != null) {
                setImageView(ivImage1, mDatas.get(position).pics.get(0).src);
                setImageView(ivImage2, mDatas.get(position).pics.get(1).src);
                setImageView(ivImage3, mDatas.get(position).pics.get(2).src);
            }

            if(mDatas.get(position).tags != null){
                tvFirstlableY.setText(mDatas.get(position).tags);
            }else{
                tvFirstlableY.setText("");
            }
            TextView time = (TextView)holder.itemView.findViewById(R.id.history_time);
            time.setText(mDatas.get(position).formatted_time);
            time.setVisibility(View.VISIBLE);
        }

        /**
         * Binds type-2 rows: a single image with title and tags. When there are no pictures the
         * URL passed on is "", so the image view is given the placeholder setup with no picture
         * loaded.
         */
        protected void onBindSummaryHolder(RecyclerView.ViewHolder holder,int position) {
            TextView tvTitle;
            NetworkImageView ivImage1;

            tvTitle = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_tv_title);
            ivImage1 = (NetworkImageView) holder.itemView.findViewById(R.id.summary_item_recycle_image1);

            TextView tvFirstlableY = (TextView) holder.itemView.findViewById(R.id.summary_item_recycler_tv_firstlable);

            holder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.GONE);

            List<HistoryMgr.HistoryBean.HistoryPics> pics = mDatas.get(position).pics;
            // Only the first picture is used, whatever the count.
            setImageView(ivImage1, pics != null && pics.size() > 0 ? pics.get(0).src : "");

            tvTitle.setText(mDatas.get(position).title);
            boolean is_message_read = false;
            tvTitle.setTextColor(is_message_read ? Color.GRAY : Color.parseColor("#333333"));


            if(mDatas.get(position).tags != null){
                tvFirstlableY.setText(mDatas.get(position).tags);
            }else{
                tvFirstlableY.setText("");
            }
            TextView time = (TextView)holder.itemView.findViewById(R.id.history_time);
            time.setText(mDatas.get(position).formatted_time);
            time.setVisibility(View.VISIBLE);
        }

        /**
         * Starts an asynchronous image load for one NetworkImageView, showing the default icon as
         * placeholder.
         */
        private void setImageView(NetworkImageView imageView, String url) {
            // A new ImageLoader is made on each bind, but all of them share the YywImageCache
            // instance, so images loaded before can be found there.
            ImageLoader imageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
            imageView.setDefaultImageResId(R.drawable.icon_default);
            imageView.setErrorImageResId(R.drawable.icon_default);
            // "&amp;" in a picture URL is turned back into "&" before loading. The placeholder
            // image is used both while loading and on error.
            imageView.setImageUrl(url.replace("&amp;", "&"), imageLoader);
        }
    }

    /**
     * Turns a time in milliseconds into a history label: "刚刚" under 2 s, seconds or minutes ago
     * under an hour, "HH:mm" for today, "昨天 HH:mm" for yesterday, "MM-dd HH:mm" for this year and
     * "yyyy-MM-dd" for older times.
     */
    private static String formatTime(long time_ms) {
        long now_ms = System.currentTimeMillis();
        // The relative labels apply only to past times; a time in the future skips them and is
        // formatted as a date. Example: 45 s ago gives "45秒前", and 125 s ago gives "2分钟前".
        if ( now_ms-time_ms >= 0 ) {
            if ( now_ms-time_ms < 1000*2 ) {
                return "刚刚";
            } else if ( now_ms-time_ms < 1000*60 ) {
                return String.format("%d秒前",(now_ms-time_ms)/1000);
            } else if ( now_ms-time_ms < 1000*60*60 ) {
                return String.format("%d分钟前",(now_ms-time_ms)/(1000*60));
            }
        }
        // Times an hour or more old fall through to these calendar checks. Example: at 14:30, an
        // item from 09:10 the same day gives "09:10".
        Date zeroDate = new Date(time_ms);
        Date today = new Date(now_ms);

        int zy = zeroDate.getYear();
        int zm = zeroDate.getMonth();
        int zd = zeroDate.getDate();

        int ty = today.getYear();
        int tm = today.getMonth();
        int td = today.getDate();
        Integer.valueOf(zy);
        Integer.valueOf(zm);
        Integer.valueOf(zd);

        Integer.valueOf(ty);
        Integer.valueOf(tm);
        Integer.valueOf(td);

        SimpleDateFormat sdf = null;
        // All three local calendar fields must match for the time to count as today.
        if ( zy == ty && zd == td && zm == tm ) {
            sdf = new SimpleDateFormat("HH:mm");
        } else {
            // begin is today's local midnight in milliseconds. A positive offset up to 24 h means
            // the time lies in the 24 hours before midnight, for example yesterday 15:00 gives
            // offset 9 h and the label "昨天 15:00".
            long begin = new Date(ty,tm,td,0,0,0).getTime();
            Long.valueOf(begin);
            Long.valueOf(time_ms);
            long offset = begin - time_ms;
            if ( offset > 0 && offset <= 24*60*60*1000 ) {
                sdf = new SimpleDateFormat("昨天 HH:mm");
            } else if ( zy == ty ) {
                sdf = new SimpleDateFormat("MM-dd HH:mm");
            } else {
                // Earlier years show only the date, without the time.
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            }
        }

        return sdf.format(new Date(time_ms));
    }

    /**
     * Same calendar rules as formatTime but for whole days, used in date-line text: "今天", "昨天",
     * "MM月dd日" this year, and "yyyy月dd日" with the year in earlier years.
     */
    private static String formatDate(long time_ms) {
        long now_ms = System.currentTimeMillis();

        Date zeroDate = new Date(time_ms);
        Date today = new Date(now_ms);

        int zy = zeroDate.getYear();
        int zm = zeroDate.getMonth();
        int zd = zeroDate.getDate();

        int ty = today.getYear();
        int tm = today.getMonth();
        int td = today.getDate();

        SimpleDateFormat sdf = null;
        // Day tags are the last second of a day, so today's tag (23:59:59 tonight) still shares
        // today's fields and gives "今天" here, even though it is in the future.
        if ( zy == ty && zd == td && zm == tm ) {
            return "今天";
        } else {
            // Example: yesterday's tag is 23:59:59, 1 s before today's midnight, so offset = 1000
            // ms and the label is "昨天".
            long begin = new Date(ty,tm,td,0,0,0).getTime();
            Long.valueOf(begin);
            Long.valueOf(time_ms);
            long offset = begin - time_ms;
            // The upper bound is inclusive, so yesterday's midnight itself, 24 h before, still
            // counts as yesterday.
            if ( offset > 0 && offset <= 24*60*60*1000 ) {
                return "昨天";
            } else if ( zy == ty ) {
                sdf = new SimpleDateFormat("MM月dd日");
            } else {
                sdf = new SimpleDateFormat("yyyy年MM月dd日");
            }
        }

        return sdf.format(new Date(time_ms));
    }

}
