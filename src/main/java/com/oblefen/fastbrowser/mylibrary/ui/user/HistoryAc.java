/*
 * Shows the user's browsing history as a list grouped by day. The list comes from a paged server
 * request when an account is logged in, and from the local store in HistoryMgr otherwise. Each
 * server page reaches mGetBrowserHistoryListListener, which flattens its day groups into
 * HistoryListItem rows (a date-line header followed by that day's entries), mirrors every entry
 * into HistoryMgr and hands mItemList to HistoryAdapter. A floating title above the RecyclerView
 * follows the header of the first visible row and is pushed upward as the next header scrolls into
 * it. Select mode and the set of selected ids live in the shared HistoryMgr singleton. Deletions
 * are confirmed in a dialog, then run either as a remove request answered in mYyslBaseListener or
 * directly against the local store.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblefen.fastbrowser.commonlibrary.adapter.LoadMoreAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.TimeUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.interfaces.HistoryMgr;
import com.oblefen.fastbrowser.mylibrary.presenter.YyslBasePresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.GetBrowserHistoryListPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.mylibrary.view.GetBrowserHistoryListView;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as several listeners. HistoryMgr calls back here on select-mode and
 * selection-count changes, the views call onClick for edit, cancel, delete and clear_all, the
 * adapter asks for more pages through onLoadMore, and pull-to-refresh reloads from offset 0.
 */
public class HistoryAc extends BaseActivity implements HistoryMgr.SelectModeListener,
        View.OnClickListener,
        LoadMoreAdapter.LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "HISTORYAC";

    private HistoryAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private ImageButton mEditBtn;

    /**
     * Rows currently on screen, headers included, passed to the adapter through setData after each
     * rebuild. getListFromDb replaces the object with whatever HistoryMgr returns, so code must
     * not hold an old reference to it.
     */
    private List<HistoryListItem> mItemList = new ArrayList<>();

    private View mNetErorrView;

    private View mEmptyView;

    /**
     * Singleton shared with HistoryAdapter: it holds select mode, the selected tids and the local
     * history rows keyed by mUid.
     */
    private HistoryMgr mHistoryMgr;

    /**
     * Account id used as the key for local history; it is the literal string "null" when no
     * account wrapper exists. onResume compares it with the current id to detect an account
     * switch.
     */
    private String mUid;

    private SwipeRefreshLayout mSwipeRrefresh;

    private TextView mDeleteButton;

    private Gson mGson = new Gson();

    /**
     * Presenter that sends remove requests; its answers arrive in mYyslBaseListener.
     */
    private YyslBasePresenter mYyslBasePresenter;

    /**
     * Sticky header view drawn over the list; its text and vertical offset are driven by
     * updateFloatTitle and the scroll listener.
     */
    private TextView mRecyclerFloatTitle;

    private LinearLayoutManager layoutMgr;


    @Override
    protected int initLayoutInflater() {
        return R.layout.ylmf_history_activity;
    }

    /**
     * Whether the pending remove request is a clear-all. The asynchronous response handler reads
     * it to choose between clearing everything and removing mTids, and to pick the toast text.
     */
    private boolean mIsClearAll;

    /**
     * The tids sent in the last remove request, removed from the adapter and local store only once
     * the server confirms.
     */
    private HashSet<Integer> mTids;

    /**
     * Points the floating title at the header that owns the first visible row. It resets the
     * push-up offset, reads the first visible position, and when force is set or that row's
     * calendar day differs from the day on display, it uses that row's dateline if the row is a
     * header or otherwise walks backward to the nearest header. Example: rows [H(day A), e1, e2,
     * H(day B), e3] with e2 first visible walks from index 1 down to 0 and shows day A's text.
     * Scrolling within one day changes nothing unless forced.
     */
    private void updateFloatTitle(boolean force) {
        // With no rows the title keeps whatever text it had; checkListEmpty hides the whole list
        // in that case.
        if (mItemList == null || mItemList.size() == 0) {
            return;
        }
        Log.d(TAG, "updateFloatTitle");
        mRecyclerFloatTitle.setY(0);
        // Also stores the position in mCurrentPosition, which the scroll listener uses to find the
        // next row.
        mCurrentPosition = layoutMgr.findFirstVisibleItemPosition();

        // findFirstVisibleItemPosition gives -1 when nothing is laid out, and a position can lie
        // past the data, so only indexes inside mItemList are read.
        if (mCurrentPosition < 0 || mCurrentPosition >= mItemList.size()) {
            return;
        }

        HistoryListItem item = mItemList.get(mCurrentPosition);

        // force is needed after a reload or deletion, because the same day can stay on top while
        // its header text (the entry count) has changed.
        if (force || item.day != mCurTitleDay || item.month != mCurTitleMonth || item.year != mCurTitleYear) {
            if (item.is_date_line) {
                Log.d(TAG, "updateFloatTitle true");
                mRecyclerFloatTitle.setText(item.dateline);
                mCurTitleYear = item.year;
                mCurTitleMonth = item.month;
                mCurTitleDay = item.day;
                return;
            }

            // find previous date line
            for (int i = mCurrentPosition - 1; i >= 0; i--) {
                item = mItemList.get(i);
                if (item.is_date_line) {
                    mRecyclerFloatTitle.setText(item.dateline);
                    mCurTitleYear = item.year;
                    mCurTitleMonth = item.month;
                    mCurTitleDay = item.day;
                    return;
                }
            }
        }
    }

    /**
     * First visible adapter position last seen, shared between updateFloatTitle and the scroll
     * listener.
     */
    private int mCurrentPosition = 0;
    /**
     * Calendar day of the header shown in the floating title, kept in the same java.util.Date
     * terms as HistoryListItem (years since 1900, zero-based month) so the two compare directly.
     */
    private int mCurTitleDay;
    private int mCurTitleMonth;
    private int mCurTitleYear;

    private GetBrowserHistoryListPresenter mGetBrowserHistoryListPresenter;

    /**
     * One list row: either a history entry or a date-line header (is_date_line). A header's time
     * is the last second of its day, and removeTid finds headers by matching that exact value.
     */
    public static class HistoryListItem {
        /**
         * Seconds since the epoch; every conversion to Date multiplies by 1000.
         */
        public long time;
        /**
         * Only the default 1 is assigned in this code; a 0 makes the adapter show its masks and
         * grey title, and makes a tap show a toast instead of opening the url.
         */
        public int status = 1;
        int type;
        /**
         * Used by headers only: the number of entries shown in the dateline text, lowered by
         * removeTid as entries are deleted.
         */
        int count;
        int tid;
        String url;
        String title;
        String summary;
        String tags;
        String formatted_time;
        List<HistoryMgr.HistoryBean.HistoryPics> pics;

        /**
         * Local-time calendar fields taken from the deprecated Date getters, compared by
         * updateFloatTitle.
         */
        int year;
        int month;
        int day;
        boolean is_date_line = false;
        String dateline;

        /**
         * Builds an entry row from a time in seconds. formatted_time is computed once here, so a
         * relative label such as a minutes-ago count stays fixed until the row is rebuilt.
         */
        public HistoryListItem(int type, int tid, String url, String title, String summary, String tags, long time,
                               List<HistoryMgr.HistoryBean.HistoryPics> pics) {
            this.type = type;
            this.tid = tid;
            this.url = url;
            this.title = title;
            this.summary = summary;
            this.tags = tags;
            this.time = time;
            this.formatted_time = formatTime(time * 1000);
            this.pics = pics;
            Date date = new Date(time * 1000);
            year = date.getYear();
            month = date.getMonth();
            day = date.getDate();
        }

        /**
         * Builds a header row. s is the last second of the day (callers pass cdate + 86399) and
         * count is how many entries the dateline text reports.
         */
        public HistoryListItem(long s, int count) {
            this.count = count;
            this.is_date_line = true;
            this.time = s;
            this.dateline = String.format("%s浏览了%d篇内容", TimeUtils.formatDate(s * 1000), count);
            Date date = new Date(s * 1000);
            year = date.getYear();
            month = date.getMonth();
            day = date.getDate();
        }
    }


    /**
     * Receives server pages; start is the offset that was requested, and 0 means the list is being
     * rebuilt from scratch.
     */
    private GetBrowserHistoryListView<String> mGetBrowserHistoryListListener = new GetBrowserHistoryListView<String>() {

        @Override
        public void onSuccess(String response, int start) {
            // Both progress indicators are dismissed first, because startGetRequest may have shown
            // either the loading dialog or the refresh spinner.
            DialogUtils.dismissLoading();
            showNetErrorView(false);
            mSwipeRrefresh.setRefreshing(false);
            try {

                HistoryMgr.HistoryBean bean = new Gson().fromJson(response, HistoryMgr.HistoryBean.class);
                // A state of 0 is treated as failure: the server message is shown, or a default
                // text when it is null or empty, and the list is left unchanged.
                if (bean.state == 0) {
                    String err = bean.message;
                    if (err == null || err.length() == 0) {
                        err = "获取信息失败！";
                    }
                    ToastUtils.show(HistoryAc.this, err, ToastUtils.Style.TOAST_FAILED);
                    return;
                }
                List<HistoryMgr.HistoryBean.HistoryItem> item = bean.data.list;
                // On the first page the paging counter, the header dedupe tag, the on-screen rows
                // and this account's local store are all reset, so the local store then holds
                // exactly what the server returns from offset 0 onward.
                if (start == 0) {
                    global_item_count = 0;
                    mLatestDateTag = 0;
                    mItemList.clear();
                    mHistoryMgr.clearAllHistory(mUid);
                }
                // An empty page ends paging with load-more state 0, the same value onLoadMore
                // posts for logged-out users, and may switch to the empty view.
                if (item == null || item.size() == 0) {
                    mAdapter.setState(0);
                    checkListEmpty();
                    return;
                }
                // preUpdateHistory and finishUpdateHistory wrap the batch of updateHistory calls
                // below; a new write loop must stay between them.
                mHistoryMgr.preUpdateHistory();

                for (int indexY = 0; indexY != item.size(); indexY++) {
                    HistoryMgr.HistoryBean.HistoryItem itemY = item.get(indexY);
                    List<HistoryMgr.HistoryBean.HistoryInfo> info = itemY.info;
                    // Day groups without entries add neither a header nor rows.
                    if (info == null || info.size() == 0) {
                        continue;
                    }

                    // Adding 86399 seconds turns the day start into the day's last second, the
                    // value a header stores. The first group of a page gets no header when it
                    // equals mLatestDateTag, so a day split across two pages shows one header.
                    // Example: page 1 ends with cdate X, the tag becomes X + 86399, and page 2
                    // starting with cdate X adds its entries under the existing header.
                    if (indexY != 0 || itemY.cdate + 60 * 60 * 24 - 1 != mLatestDateTag) {
                        mItemList.add(new HistoryListItem(itemY.cdate + 60 * 60 * 24 - 1, itemY.num));
                    }

                    // Only the final group of each page is remembered, because only it can
                    // continue on the next page.
                    if (indexY == item.size() - 1) {
                        mLatestDateTag = itemY.cdate + 60 * 60 * 24 - 1;
                    }

                    for (int index = 0; index != info.size(); index++) {
                        HistoryMgr.HistoryBean.HistoryInfo historyItem = info.get(index);
                        // Tags are joined with a trailing space each, so ["a", "b"] becomes "a b
                        // ", and null tags give "".
                        String tags = "";
                        if (historyItem.tags != null) {
                            for (int i = 0; i != historyItem.tags.size(); i++) {
                                tags += historyItem.tags.get(i);
                                tags += " ";
                            }
                        }
                        // The pictures are stored as their JSON text with every double quote
                        // doubled, e.g. {"src":"x"} becomes {""src"":""x""}, while the row built
                        // below keeps the parsed list.
                        mHistoryMgr.updateHistory(mUid, historyItem.type, historyItem.t_id, historyItem.url, historyItem.subject, "", tags,
                                historyItem.ctime, mGson.toJson(historyItem.pics).replace("\"", "\"\""));
                        mItemList.add(new HistoryListItem(historyItem.type, historyItem.t_id, historyItem.url, historyItem.subject, "", tags,
                                historyItem.ctime, historyItem.pics));
                        // Counts entries only, never headers, because it becomes the start offset
                        // of the next page request.
                        global_item_count++;
                        Log.d(TAG, "parsed one item");
                    }
                }
                mHistoryMgr.finishUpdateHistory();

                mAdapter.setData(mItemList);
                // Forced so the floating title picks up a header whose count may have changed
                // while its day stayed the same.
                updateFloatTitle(true);
                checkListEmpty();
                mAdapter.setState(2);

            } catch (JsonParseException e) {
                e.printStackTrace();
                ToastUtils.show(HistoryAc.this, "解析数据失败!", ToastUtils.Style.TOAST_FAILED);
                DialogUtils.dismissLoading();
            }
        }

        @Override
        public void onError(String message, int start) {
            mSwipeRrefresh.setRefreshing(false);
            checkListEmpty();
            DialogUtils.dismissLoading();
            mAdapter.setState(3);
            ToastUtils.show(HistoryAc.this, "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
            Log.e(TAG, "114la-- " + message);
            if (start == 0) {
                showNetErrorView(true);
            }
        }
    };

    /**
     * Last second of the final day group of the most recent page, used to avoid a second header
     * for the same day on the next page; 0 after a reset, so the first header of page 0 is
     * normally added.
     */
    private long mLatestDateTag = 0;

    /**
     * Number of entries loaded from the server, used as the next offset. Confirmed deletions lower
     * it so the offset stays in line with the server's shortened list.
     */
    private int global_item_count = 0;

    /**
     * True while a confirmation dialog is open; cancel, back and home then leave select mode
     * untouched. The dialog's dismiss listener clears it for any way of closing.
     */
    private boolean is_dialog_showing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGetBrowserHistoryListPresenter = new GetBrowserHistoryListPresenter(this);
        mGetBrowserHistoryListPresenter.onCreate();
        mGetBrowserHistoryListPresenter.attachSelfView(mGetBrowserHistoryListListener);

        mYyslBasePresenter = new YyslBasePresenter(this);
        mYyslBasePresenter.onCreate();
        mYyslBasePresenter.attachView(mYyslBaseListener);

        mUid = AccountHelper.get().getYlmfAccountWrapper() == null ? "null" : AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
        mHistoryMgr = HistoryMgr.getInstance();
        // Registered here and set to null in onDestroy, so the singleton stops calling into this
        // activity once it is destroyed.
        mHistoryMgr.setSelectModeListener(this);

        initToolbar();

        mDeleteButton = (TextView) findViewById(R.id.delete);
        mEditBtn = (ImageButton) findViewById(R.id.edit);
        mEmptyView = findViewById(R.id.emptyview);
        mNetErorrView = findViewById(R.id.errorview);
        // Tapping the error view retries the first page of 30.
        mNetErorrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGetRequest(0, 30);
            }
        });
        mRecyclerFloatTitle = (TextView) findViewById(R.id.recycler_float_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        layoutMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutMgr);
        mAdapter = new HistoryAdapter(this);
        mAdapter.setLoadMoreListener(this);
        mAdapter.setLinearLayoutManager(layoutMgr);
        mAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions past mItemList (such as a footer the load-more base may add) are
                // ignored.
                if (mItemList == null || mItemList.size() <= position) {
                    return;
                }
                // A row with status 0 only shows a toast, chosen by whether it is of type 2, and
                // is never opened.
                if (mAdapter.getItem(position).status == 0) {
                    if (mAdapter.getItem(position).type == 2) {
                        ToastUtils.show(HistoryAc.this, "该说明书已下架");
                    } else {
                        ToastUtils.show(HistoryAc.this, "该经验已下架");
                    }
                    return;
                }
                // Headers are not opened; they are bound without click listeners, so this guards
                // other callers.
                if (mAdapter.getItem(position).is_date_line) {
                    return;
                }

                // Types 1 and 2 pass different values to addGrade2 before opening; other types add
                // nothing.
                if (mAdapter.getItem(position).type == 1) {
                    BaseApplication.getInstance().addGrade2(3);
                } else if (mAdapter.getItem(position).type == 2) {
                    BaseApplication.getInstance().addGrade2(5);
                }

                UIHelper.start(HistoryAc.this, mAdapter.getItem(position).url, 1, true, mAdapter.getItem(position).type);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Produces the push-up effect of the floating title and keeps its text in step with
        // scrolling.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The title height is re-read whenever the scroll state changes; before the first
                // change it is 0, and no push-up happens until then.
                mFloatTitleHeight = mRecyclerFloatTitle.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When the row just below the first visible one is a header, the title is shifted
                // up by how far that header overlaps it. Example: a 40 px title with the header's
                // top at 25 gives setY(-15); at a top of 40 or more the title sits at 0.
                if (mAdapter.getNormalItemViewType(mCurrentPosition + 1) == HistoryAdapter.ITEM_TYPE_DATE_LINE) {
                    View view = layoutMgr.findViewByPosition(mCurrentPosition + 1);
                    if (view != null) {
                        if (view.getTop() <= mFloatTitleHeight) {
                            mRecyclerFloatTitle.setY(-(mFloatTitleHeight - view.getTop()));
                        } else {
                            mRecyclerFloatTitle.setY(0);
                        }
                    }
                }
                // Once a new row becomes first, the offset is reset and the title re-evaluated
                // without forcing.
                if (mCurrentPosition != layoutMgr.findFirstVisibleItemPosition()) {
                    mCurrentPosition = layoutMgr.findFirstVisibleItemPosition();
                    mRecyclerFloatTitle.setY(0);
                    updateFloatTitle(false);
                }
            }
        });
        // Posted so it runs after the first layout, when findFirstVisibleItemPosition has a
        // result.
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
        mSwipeRrefresh.setDistanceToTriggerSync(200);

        // A logged-in account loads the first server page of 30; otherwise the local rows are
        // shown at once.
        if (AccountHelper.get().isYlmfLogin()) {
            startGetRequest(0, 30);
        } else {
            getListFromDb();
            checkListEmpty();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("browseCurrently");

        String uid = AccountHelper.get().getYlmfAccountWrapper() == null ? "null" : AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
        if (!TextUtils.equals(mUid, uid)) {
            mUid = uid;
            if (AccountHelper.get().isYlmfLogin()) {
                startGetRequest(0, 30);
            } else {
                getListFromDb();
                checkListEmpty();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("browseCurrently");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissLoading();

        mHistoryMgr.setSelectModeListener(null);
    }

    @Override
    public void onRefresh() {
        if (AccountHelper.get().isYlmfLogin()) {
            startGetRequest(0, 30);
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

    private int mFloatTitleHeight;

    @Override
    public void onSelectModeChanged(boolean on) {
        if (on) {
            mEditBtn.setVisibility(View.GONE);
            findViewById(R.id.menu_wrapper).setVisibility(View.VISIBLE);
        } else {
            mEditBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.menu_wrapper).setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectedCountChanged(int count) {
        if (count == 0) {
            mDeleteButton.setClickable(false);
            mDeleteButton.setTextColor(0xff999999);
        } else {
            mDeleteButton.setClickable(true);
            mDeleteButton.setTextColor(0xff1b52a5);
        }
    }

    /**
     * With no rows the whole refresh layout is hidden and the empty view shown. This also decides
     * whether startGetRequest shows the spinner or the loading dialog, since it checks the refresh
     * layout's visibility.
     */
    private void checkListEmpty() {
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

    private void showNetErrorView(boolean show) {
        mNetErorrView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit) {
            StatisticsUtils.toEvent("editClick");
            mHistoryMgr.setSelectMode(true);
        } else if (v.getId() == R.id.cancel) {
            if (!is_dialog_showing) {
                mHistoryMgr.setSelectMode(false);
            }
        } else if (v.getId() == R.id.delete) {
            StatisticsUtils.toEvent("deleteRecent");
            // Delete works only in select mode with at least one selected tid.
            if (!mHistoryMgr.isInSelectMode()) {
                return;
            }
            if (mHistoryMgr.getAllSelectedItems().size() == 0) {
                return;
            }
            is_dialog_showing = true;

            // The selected set is captured now, so the dialog acts on the selection as it stood
            // when delete was pressed.
            final HashSet<Integer> final_items = mHistoryMgr.getAllSelectedItems();
            Iterator iter = final_items.iterator();
            String tids = "";
            while (iter.hasNext()) {
                tids += String.format("%d,", (Integer) iter.next());
            }
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setMessage("删除选中的浏览记录？")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A logged-in account deletes on the server and updates the list only
                            // on confirmation; otherwise each tid is removed from the adapter and
                            // the local store at once.
                            if (AccountHelper.get().isYlmfLogin()) {
                                startRemoveRequest(false, final_items);
                            } else {
                                for (int tid : final_items) {
                                    mAdapter.removeTid(tid);
                                    // Re-forced for each tid because removing an entry can rewrite
                                    // or drop the header the title shows.
                                    updateFloatTitle(true);
                                    mHistoryMgr.removeHistory(mUid, tid);
                                }
                                mHistoryMgr.setSelectMode(false);
                                ToastUtils.show(HistoryAc.this, "删除成功", ToastUtils.Style.TOAST_SUCCESS);
                                checkListEmpty();
                            }
                        }
                    });
            CustomAlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    is_dialog_showing = false;
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.clear_all) {
            StatisticsUtils.toEvent("clearRecent");
            if (!mHistoryMgr.isInSelectMode()) {
                return;
            }

            // Clear-all asks for confirmation only when rows exist; an empty list leaves the click
            // without effect.
            if (mItemList != null && mItemList.size() != 0) {
                is_dialog_showing = true;
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                builder.setMessage("清空所有浏览记录？")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (AccountHelper.get().isYlmfLogin()) {
                                    // startRemoveRequest needs a non-empty set because it cuts the
                                    // trailing comma off the joined ids, and an empty string would
                                    // make substring throw; a single 0 goes along with all=1.
                                    HashSet<Integer> tids = new HashSet<>();
                                    tids.add(0);
                                    startRemoveRequest(true, tids);
                                } else {
                                    // The logged-out path empties the on-screen rows and the local
                                    // store for this account together.
                                    mItemList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    mHistoryMgr.clearAllHistory(mUid);
                                    mHistoryMgr.setSelectMode(false);
                                    ToastUtils.show(HistoryAc.this, "清空成功", ToastUtils.Style.TOAST_SUCCESS);
                                    checkListEmpty();
                                }
                            }
                        });
                CustomAlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        is_dialog_showing = false;
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mHistoryMgr.isInSelectMode()) {
            if (!is_dialog_showing) {
                mHistoryMgr.setSelectMode(false);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow follows the same rule as back: leave select mode if active, otherwise
        // finish.
        if (item.getItemId() == android.R.id.home) {
            if (mHistoryMgr.isInSelectMode()) {
                if (!is_dialog_showing) {
                    mHistoryMgr.setSelectMode(false);
                }
                return true;
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Replaces mItemList with the rows HistoryMgr returns for this account, using an empty list on
     * null so later size checks work. The title update is posted to run after the adapter has laid
     * out the new rows.
     */
    private void getListFromDb() {
        mItemList = mHistoryMgr.queryHistory(mUid, 0, 0);
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        mAdapter.setData(mItemList);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateFloatTitle(true);
            }
        });
    }

    @Override
    public void onLoadMore(int state) {
        if (AccountHelper.get().isYlmfLogin()) {
            startGetRequest(global_item_count, 30);
        } else {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setState(0);
                }
            });
        }
    }

    /**
     * Only a first-page request shows progress: the spinner when the refresh layout is visible, or
     * else a loading dialog, after hiding the list if nothing is loaded yet. Both are dismissed in
     * the listener callbacks.
     */
    private void startGetRequest(int start, int limit) {
        if (start == 0) {
            if (mItemList == null || mItemList.size() == 0) {
                mRecyclerFloatTitle.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            }
            if (mSwipeRrefresh.getVisibility() == View.VISIBLE) {
                mSwipeRrefresh.setRefreshing(true);
            } else {
                DialogUtils.showLoading(this, "正在加载");
            }
        }

        Map<String, String> params = AccountHelper.get().getYlmfReuqestParamMap();
        params.put("start", "" + start);
        params.put("limit", "" + limit);
        mGetBrowserHistoryListPresenter.getBrowserHistoryList(params, start);
    }

    /**
     * Joins the tids with commas and drops the final one; for {3, 7} the string "3,7," is sent as
     * "3,7", in HashSet iteration order. The set must not be empty.
     */
    private void startRemoveRequest(boolean clear_all, HashSet<Integer> tids) {
        Iterator iter = tids.iterator();
        String tids_str = "";
        while (iter.hasNext()) {
            tids_str += String.format("%d,", (Integer) iter.next());
        }

        Map<String, String> params = new HashMap<>();
        params.put("all", clear_all ? "1" : "0");
        params.put("tids", tids_str.substring(0, tids_str.length() - 1));
        // Saved for mYyslBaseListener, which reads them when the answer arrives.
        mIsClearAll = clear_all;
        mTids = tids;
        mYyslBasePresenter.removeBrowserHistoryList(params);
    }

    /**
     * Handles remove responses. The rows are changed only when the server reports success and
     * data.is_del is non-zero; anything else shows the server message or a default failure text.
     */
    private AttachView<String> mYyslBaseListener = new AttachView<String>() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject object = new JSONObject(response);
                // A response without state is ignored, with no toast.
                if (!object.has("state")) {
                    return;
                }
                boolean state;
                // state may come as a boolean or a number: getBoolean throws JSONException for
                // {"state":1}, and the getInt fallback then treats any non-zero value as success.
                try {
                    state = object.getBoolean("state");
                } catch (JSONException e) {
                    state = object.getInt("state") != 0;
                }
                if (state && object.getJSONObject("data").getInt("is_del") != 0) {
                    DialogUtils.dismissLoading();
                    if (!mIsClearAll) {
                        // Each confirmed tid is removed from the adapter and the local store, and
                        // global_item_count is lowered once per tid so the next page offset
                        // matches the server.
                        for (Integer tid : mTids) {
                            mAdapter.removeTid(tid);
                            updateFloatTitle(true);
                            mHistoryMgr.removeHistory(mUid, tid);
                            global_item_count--;
                        }
                    } else {
                        if (mItemList != null) {
                            mItemList.clear();
                        }
                        mAdapter.notifyDataSetChanged();
                        mHistoryMgr.clearAllHistory(mUid);
                    }
                    // Select mode ends only on success; after a failure the selection stays so the
                    // user can retry.
                    mHistoryMgr.setSelectMode(false);
                    checkListEmpty();
                    if (mIsClearAll) {
                        ToastUtils.show(HistoryAc.this, "清空成功", ToastUtils.Style.TOAST_SUCCESS);
                    } else {
                        ToastUtils.show(HistoryAc.this, "删除成功", ToastUtils.Style.TOAST_SUCCESS);
                    }
                } else {
                    String msg = mIsClearAll ? "清空失败" : "删除失败";
                    if (object.has("message")) {
                        msg = object.getString("message");
                    }
                    DialogUtils.dismissLoading();
                    ToastUtils.show(HistoryAc.this, msg, ToastUtils.Style.TOAST_FAILED);
                }
            } catch (JSONException e) {
                DialogUtils.dismissLoading();
                ToastUtils.show(HistoryAc.this, "出错了！", ToastUtils.Style.TOAST_FAILED);
            }
        }

        @Override
        public void onError(String message) {
            Log.e("testhttp", "114la-- " + message);
            DialogUtils.dismissLoading();
            ToastUtils.show(HistoryAc.this, mIsClearAll ? "网络异常，清空失败" : "网络异常，删除失败", ToastUtils.Style.TOAST_FAILED);
        }
    };


    /**
     * RecyclerView adapter over HistoryListItem rows; the rows are held in mDatas from
     * LoadMoreAdapter. It picks one of five layouts per row, attaches its own click and long-click
     * handlers to entry layouts only, and reads select state from the HistoryMgr singleton when
     * binding checkboxes.
     */
    public static class HistoryAdapter extends LoadMoreAdapter<HistoryListItem> implements View.OnClickListener, View.OnLongClickListener {
        private static final int ITEM_TYPE_TEXT = 1;
        private static final int ITEM_TYPE_HASONEIMAGER = 2;
        private static final int ITEM_TYPE_HASTHREEIMAGE = 3;
        private static final int ITEM_TYPE_SUMMARY = 4;
        /**
         * Public because the activity's scroll listener checks for headers to push the floating
         * title.
         */
        public static final int ITEM_TYPE_DATE_LINE = 5;
        private HistoryMgr mHistoryMgr;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;
        private Context mContext;

        public HistoryAdapter(Context context) {
            mHistoryMgr = HistoryMgr.getInstance();
            mContext = context;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            mOnItemLongClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (mHistoryMgr.isInSelectMode() && !mDatas.get((int) v.getTag()).is_date_line) {
                boolean on = mHistoryMgr.toggleSelect(getItem((int) v.getTag()).tid);
                ImageView iv = (ImageView) v.findViewById(R.id.checkbox);
                iv.setImageResource(on ? R.drawable.selector_checked : R.drawable.selector_uncheck);
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (!mHistoryMgr.isInSelectMode()) {
                mHistoryMgr.setSelectMode(true);
                boolean on = mHistoryMgr.toggleSelect(getItem((int) v.getTag()).tid);
                ImageView iv = (ImageView) v.findViewById(R.id.checkbox);
                iv.setImageResource(on ? R.drawable.selector_checked : R.drawable.selector_uncheck);
            }
            return true;
        }

        public void removePosition(int position) {
            if (mDatas != null) {
                mDatas.remove(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Removes the first entry with this tid, then fixes its day header. The header is found by
         * the entry's local midnight plus 86399 seconds, which equals a header's time only when
         * the server's cdate was that same local midnight. The count is lowered, and the header is
         * dropped at 0 or its text rewritten otherwise. Example: a header for 3 entries becomes
         * one for 2.
         */
        public void removeTid(int tid) {
            if (mDatas != null) {
                long s = 0;
                Iterator<HistoryListItem> iter = mDatas.iterator();
                while (iter.hasNext()) {
                    HistoryListItem item = iter.next();
                    if (item.tid == tid) {
                        Date date = new Date(item.time * 1000);
                        int y = date.getYear();
                        int m = date.getMonth();
                        int d = date.getDate();
                        // The deprecated Date(y, m, d, 0, 0, 0) constructor builds local midnight
                        // of the entry's day, and getTime()/1000 converts it to seconds.
                        s = new Date(y, m, d, 0, 0, 0).getTime() / 1000 + 60 * 60 * 24 - 1;
                        iter.remove();
                        break;
                    }
                }

                // s stays 0 when no entry has this tid, and the method returns without notifying
                // the adapter.
                if (s == 0) {
                    return;
                }

                iter = mDatas.iterator();
                while (iter.hasNext()) {
                    HistoryListItem item = iter.next();
                    if (!item.is_date_line) {
                        continue;
                    }
                    if (item.time == s) {
                        item.count--;
                        if (item.count == 0) {
                            iter.remove();
                        } else {
                            item.dateline = String.format("%s浏览了%d篇内容", TimeUtils.formatDate(item.time * 1000), item.count);
                        }
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void clearAll() {
            if (mDatas != null) {
                mDatas.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Returns null when no data is set; an index outside the list throws.
         */
        public HistoryListItem getItem(int index) {
            return mDatas == null ? null : mDatas.get(index);
        }

        public List<HistoryListItem> getAllData() {
            return mDatas;
        }

        @Override
        protected int getNormalItemViewType(int i) {
            if (mDatas != null && mDatas.size() > i) {
                if (mDatas.get(i).is_date_line) {
                    return ITEM_TYPE_DATE_LINE;
                } else if (mDatas.get(i).type == 2) {
                    return ITEM_TYPE_SUMMARY;
                } else if (mDatas.get(i).type == 1) {
                    int count = mDatas.get(i).pics == null ? 0 : mDatas.get(i).pics.size();
                    if (count >= 3) {
                        return ITEM_TYPE_HASTHREEIMAGE;
                    }
                    if (count > 0 && count < 3) {
                        return ITEM_TYPE_HASONEIMAGER;
                    } else if (count == 0) {
                        return ITEM_TYPE_TEXT;
                    }
                }
            }
            return 0;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (viewType == ITEM_TYPE_DATE_LINE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yyw_history_date_row, parent, false);
            } else if (viewType == ITEM_TYPE_HASTHREEIMAGE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.threeimage_item_recycler, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if (viewType == ITEM_TYPE_HASONEIMAGER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneimage_item_recycler, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if (viewType == ITEM_TYPE_TEXT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_recycler, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if (viewType == ITEM_TYPE_SUMMARY) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_item_recycler, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }

        @Override
        protected void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The tag carries the position to onClick and onLongClick, so it is refreshed on every
            // bind.
            holder.itemView.setTag(position);

            switch (getNormalItemViewType(position)) {
                case ITEM_TYPE_TEXT:
                    onBindTextHolder(holder, position);
                    break;
                case ITEM_TYPE_HASONEIMAGER:
                    onBindOneImageHolder(holder, position);
                    break;
                case ITEM_TYPE_HASTHREEIMAGE:
                    onBindThreeImageHolder(holder, position);
                    break;
                case ITEM_TYPE_SUMMARY:
                    onBindSummaryHolder(holder, position);
                    break;
                case ITEM_TYPE_DATE_LINE:
                    // date rows have no checkbox
                    onBindDateRow(holder, position);
                    return;
            }
            // Entry layouts show their checkbox only in select mode, with the state read from
            // HistoryMgr on each bind.
            ImageView check = (ImageView) holder.itemView.findViewById(R.id.checkbox);
            if (mHistoryMgr.isInSelectMode()) {
                check.setVisibility(View.VISIBLE);
                boolean checked = mHistoryMgr.isItemSelected(mDatas.get(position).tid);
                check.setImageResource(checked ? R.drawable.selector_checked : R.drawable.selector_uncheck);
            } else {
                check.setVisibility(View.GONE);
            }
        }

        protected void onBindDateRow(RecyclerView.ViewHolder itemHolder, int position) {
            // The header layout's root view is itself the TextView.
            TextView tv = (TextView) itemHolder.itemView;
            tv.setText(mDatas.get(position).dateline);
        }

        protected void onBindOneImageHolder(RecyclerView.ViewHolder itemHolder, int position) {
            FrameLayout layout_mask = (FrameLayout) itemHolder.itemView.findViewById(R.id.layout_mask);
            // Rows whose status is not 1 get the mask overlay, and the same rule drives the image
            // mask below.
            layout_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);

            TextView title = (TextView) itemHolder.itemView
                    .findViewById(R.id.oneimage_item_recycle_tv_title);
            title.setTextColor(false ? Color.GRAY : Color.parseColor("#333333"));
            // A status of 0 greys the title after the default colour is set.
            if (mDatas.get(position).status == 0) {
                title.setTextColor(Color.parseColor("#999999"));
            }
            TextView firstLabel = (TextView) itemHolder.itemView
                    .findViewById(R.id.oneimage_item_recycle_tv_firstlable);

            itemHolder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.GONE);

            ImageView imageView1 = (ImageView) itemHolder.itemView
                    .findViewById(R.id.oneimage_item_recycle_iv_image1);
            // The view type guarantees at least one picture here, so index 0 exists.
            setImageView(imageView1, mDatas.get(position).pics.get(0).src);
            imageView1.setVisibility(View.VISIBLE);

            title.setText(mDatas.get(position).title);

            if (mDatas.get(position).tags != null) {
                firstLabel.setText(mDatas.get(position).tags);
            } else {
                firstLabel.setText("");
            }

            TextView time = (TextView) itemHolder.itemView.findViewById(R.id.history_time);
            time.setText(mDatas.get(position).formatted_time);
            time.setVisibility(View.VISIBLE);

            View image_mask = itemHolder.itemView.findViewById(R.id.image_mask);
            image_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        }

        protected void onBindTextHolder(RecyclerView.ViewHolder itemHolder, int position) {
            FrameLayout layout_mask = (FrameLayout) itemHolder.itemView.findViewById(R.id.layout_mask);
            layout_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);

            TextView title = (TextView) itemHolder.itemView
                    .findViewById(R.id.text_item_recycle_tv_subject);
            TextView summary = (TextView) itemHolder.itemView
                    .findViewById(R.id.text_item_recycle_tv_summary);

            itemHolder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.GONE);

            TextView firstLabel = (TextView) itemHolder.itemView
                    .findViewById(R.id.text_item_recycler_firstlable);

            title.setText(mDatas.get(position).title);
            title.setTextColor(false ? Color.GRAY : Color.parseColor("#333333"));
            if (mDatas.get(position).status == 0) {
                title.setTextColor(Color.parseColor("#999999"));
            }
            // Server-built rows pass "" as the summary, so this text is empty for them.
            summary.setText(mDatas.get(position).summary);

            if (mDatas.get(position).tags != null) {
                firstLabel.setText(mDatas.get(position).tags);
            } else {
                firstLabel.setText("");
            }

            TextView time = (TextView) itemHolder.itemView.findViewById(R.id.history_time);
            time.setText(mDatas.get(position).formatted_time);
            time.setVisibility(View.VISIBLE);
        }

        protected void onBindThreeImageHolder(RecyclerView.ViewHolder itemHolder, int position) {
            FrameLayout layout_mask = (FrameLayout) itemHolder.itemView.findViewById(R.id.layout_mask);
            layout_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);

            TextView title = (TextView) itemHolder.itemView
                    .findViewById(R.id.three_item_recycler_subject);
            ImageView imageView1 = (ImageView) itemHolder.itemView
                    .findViewById(R.id.three_item_recycler_image1);
            ImageView imageView2 = (ImageView) itemHolder.itemView
                    .findViewById(R.id.three_item_recycler_image2);
            ImageView imageView3 = (ImageView) itemHolder.itemView
                    .findViewById(R.id.three_item_recycler_image3);

            TextView firstLabel = (TextView) itemHolder.itemView
                    .findViewById(R.id.three_item_recycler_firstlable);

            itemHolder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.GONE);

            title.setText(mDatas.get(position).title);
            title.setTextColor(false ? Color.GRAY : Color.parseColor("#333333"));
            if (mDatas.get(position).status == 0) {
                title.setTextColor(Color.parseColor("#999999"));
            }
            // The view type guarantees at least three pictures, so indexes 0 to 2 exist.
            if (mDatas.get(position).pics != null) {
                setImageView(imageView1, mDatas.get(position).pics.get(0).src);
                setImageView(imageView2, mDatas.get(position).pics.get(1).src);
                setImageView(imageView3, mDatas.get(position).pics.get(2).src);
            }

            if (mDatas.get(position).tags != null) {
                firstLabel.setText(mDatas.get(position).tags);
            } else {
                firstLabel.setText("");
            }

            TextView time = (TextView) itemHolder.itemView.findViewById(R.id.history_time);
            time.setText(mDatas.get(position).formatted_time);
            time.setVisibility(View.VISIBLE);

            View image_mask1 = itemHolder.itemView.findViewById(R.id.image1_mask);
            image_mask1.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
            View image_mask2 = itemHolder.itemView.findViewById(R.id.image2_mask);
            image_mask2.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
            View image_mask3 = itemHolder.itemView.findViewById(R.id.image3_mask);
            image_mask3.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        }

        protected void onBindSummaryHolder(RecyclerView.ViewHolder itemHolder, int position) {
            FrameLayout layout_mask = (FrameLayout) itemHolder.itemView.findViewById(R.id.layout_mask);
            layout_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);

            TextView title = (TextView) itemHolder.itemView
                    .findViewById(R.id.summary_item_recycle_tv_title);
            TextView firstLabel = (TextView) itemHolder.itemView
                    .findViewById(R.id.summary_item_recycler_tv_firstlable);

            itemHolder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.GONE);

            ImageView imageView1 = (ImageView) itemHolder.itemView
                    .findViewById(R.id.summary_item_recycle_image1);

            // Pictures are optional for this type; clearing the drawable keeps a recycled view
            // from showing a picture from an earlier row.
            if (mDatas.get(position).pics != null && mDatas.get(position).pics.size() > 0) {
                setImageView(imageView1, mDatas.get(position).pics.get(0).src);
            } else {
                imageView1.setImageDrawable(null);
            }

            title.setText(mDatas.get(position).title);
            title.setTextColor(false ? Color.GRAY : Color.parseColor("#333333"));
            if (mDatas.get(position).status == 0) {
                title.setTextColor(Color.parseColor("#999999"));
            }

            if (mDatas.get(position).tags != null) {
                firstLabel.setText(mDatas.get(position).tags);
            } else {
                firstLabel.setText("");
            }

            TextView time = (TextView) itemHolder.itemView.findViewById(R.id.history_time);
            time.setText(mDatas.get(position).formatted_time);
            time.setVisibility(View.VISIBLE);

            View image_mask1 = itemHolder.itemView.findViewById(R.id.image_mask);
            image_mask1.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        }

        protected class ItemViewHolder extends RecyclerView.ViewHolder {

            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }

        private void setImageView(ImageView imageView, String imageUrl) {
            // Loads the url into the view through GlideUtils with this adapter's context.
            GlideUtils.loadImageViewLoding(mContext, imageUrl, imageView);
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(View view, int position);
        }
    }

    /**
     * Formats a time in milliseconds relative to now. Past times within 2 seconds, a minute or an
     * hour get the just-now, seconds-ago or minutes-ago labels; otherwise the same calendar day
     * shows HH:mm, the 24 hours before today's midnight show a yesterday label with HH:mm, another
     * year shows yyyy-MM-dd, and the rest show MM-dd HH:mm. Future times skip the relative labels.
     */
    private static String formatTime(long time) {
        long now = System.currentTimeMillis();
        long distance = now - time;
        if (distance >= 0) {
            if (distance < 2 * 1000) {
                return "刚刚";
            } else if (distance < 60 * 1000) {
                return String.format("%d秒前", distance / 1000);
            } else if (distance < 60 * 60 * 1000) {
                return String.format("%d分钟前", distance / (60 * 1000));
            }
        }
        Date now_date = new Date(now);
        Date past_date = new Date(time);
        int ny = now_date.getYear();
        int nm = now_date.getMonth();
        int nd = now_date.getDate();
        int py = past_date.getYear();
        int pm = past_date.getMonth();
        int pd = past_date.getDate();
        // Example: now is 10:00 and the time is yesterday at 08:00; the days differ, and today's
        // midnight minus the time is 16 hours, inside (0, 24 h], so the yesterday format gives its
        // label with 08:00.
        SimpleDateFormat format = nd == pd && ny == py && nm == pm ? new SimpleDateFormat("HH:mm") : ((new Date(ny, nm, nd, 0, 0, 0).getTime() - time > 0 && new Date(ny, nm, nd, 0, 0, 0).getTime() - time <= 60 * 60 * 24 * 1000) ? new SimpleDateFormat("昨天 HH:mm") : (ny != py ? new SimpleDateFormat("yyyy-MM-dd") : new SimpleDateFormat("MM-dd HH:mm")));
        return format.format(new Date(time));
    }

    /**
     * Same day tests as formatTime at day granularity: a today label, a yesterday label for the 24
     * hours before today's midnight, a full date with year for another year, or month and day
     * otherwise.
     */
    private static String formatDate(long time) {
        long now = System.currentTimeMillis();
        Date now_date = new Date(now);
        Date past_date = new Date(time);
        int ny = now_date.getYear();
        int nm = now_date.getMonth();
        int nd = now_date.getDate();

        int py = past_date.getYear();
        int pm = past_date.getMonth();
        int pd = past_date.getDate();

        if (nd == pd && ny == py && nm == pm) {
            return "今天";
        }

        if (new Date(ny, nm, nd, 0, 0, 0).getTime() - time > 0 && new Date(ny, nm, nd, 0, 0, 0).getTime() - time <= 60 * 60 * 24 * 1000) {
            return "昨天";
        }

        if (ny != py) {
            return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(time));
        }
        return new SimpleDateFormat("MM月dd日").format(new Date(time));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }

}
