/*
 * Shows a tag-filtered news search screen. Tags from the launching intent fill a multi-select flow
 * layout, and each selection change, pull-to-refresh or scroll to the end fetches a page of
 * results with Volley; DataAdapter then shows them in a RecyclerView. startRequest is the single
 * fetch path: offset 0 rebuilds the adapter, and any other offset appends to it. Three pieces of
 * state carry across calls: mSelectedTags lets refresh and load-more repeat the last search,
 * lastClickPosition lets a later Integer event update the opened row, and the "hotFragment"
 * preferences mark opened items so their titles render grey. onCreate must set the views, mQueue
 * and mAccountInfo before its first startRequest call.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.base.ContextUtils;
import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.widget.flowtag.FlowTagLayout;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.adapter.LoadMoreAdapter;
import org.chromium.chrome.browser.yyw_ntp.bean.HotBean;
import org.chromium.chrome.browser.yyw_ntp.widget.SaveStateImageView;
import org.json.JSONObject;

/**
 * The activity is itself the refresh listener for the swipe layout and the load-more listener for
 * the adapter, so both gestures end up in startRequest.
 */
public class TagSelectAc extends YywBaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreAdapter.LoadMoreListener {

    /**
     * Comma-joined tag string of the most recent request. startRequest assigns it on every call,
     * and onRefresh and onLoadMore reuse it.
     */
    private String mSelectedTags;

    /**
     * Entry point for opening the screen. onCreate splits tags on commas, so "a,b" yields two tag
     * chips. A type of 1 selects the "j" API path segment and any other value selects "s".
     */
    public static void startActivity(Context context, String tags, int type) {
        Intent intent = new Intent(context, TagSelectAc.class);
        intent.putExtra(EXTRA_INIT_TAGS, tags);
        intent.putExtra(EXTRA_INIT_TYPE, type);
        context.startActivity(intent);
    }

    public static final String EXTRA_INIT_TAGS = "TagSelectAc.initTags";

    public static final String EXTRA_INIT_TYPE = "TagSelectAc.initType";

    private SwipeRefreshLayout mSwipeRefresh;

    SharedPreferences mSharedPreferences;

    private FlowTagLayout mTagLayout;

    /**
     * Backs the flow layout; the select listener reads tag labels back from it by index.
     */
    private TagAdapter<String> mTagAdapter;

    RecyclerView mRecyclerView;

    /**
     * Picks the API path segment in the URL. The initial 0 is overwritten in onCreate by the
     * intent extra, which defaults to 1.
     */
    private int type = 0;

    /**
     * Query-string fragment from AccountHelper, inserted into the URL as is between the limit and
     * location parameters.
     */
    private String mAccountInfo;

    /**
     * Fetches one page of up to 10 results for the comma-joined tags, starting at result offset
     * start. Offset 0 means a fresh list; any other value is a load-more page supplied by the
     * adapter's callback.
     */
    final void startRequest(String tags, final int start) {
        // Stops any pull-to-refresh spinner at once, because progress for a first page is shown by
        // the modal dialog below.
        mSwipeRefresh.setRefreshing(false);
        mSelectedTags = tags;

        // Only a first-page load blocks with the progress dialog. Load-more pages show no dialog,
        // so the response paths below hide it where a first page could be in flight.
        if (start == 0) {
            CommonsUtils.showProgress(this, "正在加载", false, false);
        }
        // Environment 1 selects the test host; every other value selects the production host. Tags
        // are URL-encoded with the platform default charset, so "a,b" becomes "a%2Cb". The fixed
        // limit of 10 is what the "fewer than 10" checks below compare against to detect the last
        // page.
        String url = String.format("https://%s/%s/api/1.0/android/2.0/search?tags=%s&start=%d&limit=10&%s&location=%s", CommonHelper
                .get().getEnvironment() == 1 ? "test.newsportal.example" : "newsportal.example", type ==1? "j" :"s", URLEncoder.encode(tags), start, mAccountInfo, LocationMgr.instance().getLocInfoForAd());

        // A null request body makes this a GET. Volley delivers both listeners on the main thread,
        // so they can touch views directly.
        JsonObjectRequest hotRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            response.toString();
                            Gson gosn = new Gson();
                            // Gson maps the JSON onto HotBean. A payload whose shape does not
                            // match throws JsonSyntaxException, which the catch below turns into a
                            // toast.
                            HotBean hotBean = gosn
                                    .fromJson(response.toString(), HotBean.class);
                            // State 0 is a server-reported failure. Its message is shown, falling
                            // back to a default text when the message is null or empty.
                            if (hotBean.state == 0) {
                                String error = hotBean.message;
                                if (error == null || error.length() == 0) {
                                    error = "获取信息失败！";
                                }
                                CommonsUtils.hideProgress();
                                ToastUtils.show(TagSelectAc.this, error, ToastUtils.Style.TOAST_FAILED);
                            } else {
                                // Cakes, when present, are placed ahead of the regular list, so
                                // they always lead the page.
                                List<HotBean.HotDataList> allDatas = new ArrayList<>();
                                if (hotBean.data.cakes != null) {
                                    allDatas.addAll(hotBean.data.cakes);
                                }
                                allDatas.addAll(hotBean.data.list);
                                // A first page replaces the whole adapter instead of clearing the
                                // old one. This drops earlier rows and any earlier no-more state.
                                if (start == 0) {
                                    if (allDatas.size() == 0) {
                                        showEmptyView(true);
                                    } else {
                                        showEmptyView(false);
                                    }
                                    // The adapter receives the shared request queue for image
                                    // loading and the preference store for the read marks.
                                    mHotRecycleViewAdapter = new DataAdapter(allDatas, mQueue, mSharedPreferences);
                                    mRecyclerView.setAdapter(mHotRecycleViewAdapter);
                                    // The adapter is handed the layout manager and this activity
                                    // as its load-more listener; onLoadMore then calls back into
                                    // startRequest with the next offset.
                                    mHotRecycleViewAdapter.setLinearLayoutManager((LinearLayoutManager) mRecyclerView
                                            .getLayoutManager());
                                    mHotRecycleViewAdapter.setLoadMoreListener(TagSelectAc.this);
                                    mHotRecycleViewAdapter.setOnItemClickListener(new DataAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, final int position) {
                                            // Type 999 rows are advertisements: they open their
                                            // src with no read mark. Other rows open url with the
                                            // location appended and record t_id as read. For
                                            // example, t_id 42 stores true under key "42", and the
                                            // bind methods read that same key to grey the title.
                                            if (mHotRecycleViewAdapter.getItem(position).type != 999) {
                                                // Remembers the row so that onEventMainThread can
                                                // later write an Integer event into this row's
                                                // useful_num.
                                                lastClickPosition = position;
                                                CustomTabActivity.start(TagSelectAc.this, mHotRecycleViewAdapter.getItem(position).url + "?location=" +
                                                        LocationMgr.instance().getLocInfoForAd(), 1, mHotRecycleViewAdapter.getItem(position).type, mHotRecycleViewAdapter.getItem(position).t_id);
                                                if (mSharedPreferences != null)
                                                    mSharedPreferences.edit().putBoolean(mHotRecycleViewAdapter.getItem(position).t_id + "", true).apply();
                                                // Rebinds at once so the opened row's title turns
                                                // grey without waiting for a scroll.
                                                mHotRecycleViewAdapter.notifyDataSetChanged();
                                            } else {
                                                CustomTabActivity.start(TagSelectAc.this, mHotRecycleViewAdapter.getItem(position).src, 1, 0, 0);
                                            }
                                        }
                                    });

                                    // A page shorter than the limit is taken as the last one. For
                                    // example, 7 items set STATE_NOMORE and stop further load-more
                                    // calls. A final page of exactly 10 keeps load-more on, and
                                    // the next request returns 0 items, which then sets
                                    // STATE_NOMORE.
                                    if (allDatas.size() < 10) {
                                        // 数据量小于10
                                        mHotRecycleViewAdapter.setState(LoadMoreAdapter.STATE_NOMORE);
                                    }
                                    CommonsUtils.hideProgress();
                                } else {
                                    // 插入数据
                                    mHotRecycleViewAdapter.appendData(allDatas);
                                    // Appended pages use the same short-page rule, so load-more
                                    // stops after the first page with fewer than 10 rows.
                                    if (allDatas.size() < 10) {
                                        // 数据量小于10
                                        mHotRecycleViewAdapter.setState(LoadMoreAdapter.STATE_NOMORE);
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // On a parse failure, only a first page swaps in the empty view; a
                            // failed later page keeps the rows already shown.
                            ToastUtils.show(TagSelectAc.this, "解析数据失败!",ToastUtils.Style.TOAST_FAILED );
                            CommonsUtils.hideProgress();
                            if (start == 0) {
                                showEmptyView(true);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors also dismiss the dialog. As with parse failures, only a
                // first-page error hides the list behind the empty view.
                CommonsUtils.hideProgress();
                ToastUtils.show(TagSelectAc.this, "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                Log.e("testhttp", "newsportal-- " + error.getMessage(), error);
                if (start == 0) {
                    showEmptyView(true);
                }
            }
        }) {
            // Environment 2 adds one fixed Cookie header; every other environment sends no extra
            // headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>(1);
                if (CommonHelper.get().getEnvironment() == 2) {
                    map.put("Cookie", "GIVEMEFIVE=1;");
                }
                return map;
            }
        };
        // The tag lets onDestroy cancel every request still queued from this screen, so no
        // callback runs after the activity is gone.
        hotRequest.setTag("TagSelectAc");
        mQueue.add(hotRequest);
    }

    /**
     * Called by LoadMoreAdapter with the next offset. It repeats the last tag string so appended
     * pages match the rows already shown.
     */
    @Override
    public void onLoadMore(int start) {
        startRequest(mSelectedTags, start);
    }

    /**
     * Row clicks arrive through DataAdapter.OnItemClickListener, set in startRequest, not through
     * this AdapterView callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Pull-to-refresh reloads offset 0 for the current tags, which rebuilds the adapter from
     * scratch.
     */
    @Override
    public void onRefresh() {
        startRequest(mSelectedTags, 0);
    }
    /**
     * The empty view and the swipe layout are shown one at a time: true shows the empty view and
     * hides the swipe layout, and false does the reverse.
     */
    public void showEmptyView(boolean b){
        findViewById(R.id.emptyview).setVisibility(b ? View.VISIBLE : View.GONE);
        mSwipeRefresh.setVisibility(b ? View.GONE : View.VISIBLE);
    }
    /**
     * Shared queue from CommonHelper, used for both the search requests and the adapter's image
     * loads.
     */
    RequestQueue mQueue;
    /**
     * Replaced on every first-page response and null until the first successful one arrives.
     */
    DataAdapter mHotRecycleViewAdapter;
    /**
     * Index into the adapter's data of the last non-advertisement row opened.
     */
    int lastClickPosition;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "hotFragment" preference file holds read marks keyed by t_id as text. Opening it
        // through the application context keeps the marks independent of this activity.
        mSharedPreferences = ContextUtils.getApplicationContext().getSharedPreferences("hotFragment", Context.MODE_PRIVATE);
        // Read once per creation, so account changes made later only take effect when the screen
        // is recreated.
        mAccountInfo = AccountHelper.get().getYlmfReuqestParam();
        setContentView(R.layout.news_tag_select_activity);
        setWindowStatusBarColor(this, R.color.activity_statusbar_color);
        mQueue = CommonHelper.get().getRequestQueue();

        // Falls back to 1 when the launcher passed no type.
        type = getIntent().getIntExtra(EXTRA_INIT_TYPE, 1);
        // String.split drops trailing empty pieces, so "a,b," yields ["a","b"]. Each remaining
        // piece becomes one chip.
        String[] tags = getIntent().getStringExtra(EXTRA_INIT_TAGS).split(",");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark);
        mSwipeRefresh.setProgressBackgroundColor(android.R.color.white);
        mSwipeRefresh.setDistanceToTriggerSync(200);

        mTagLayout = (FlowTagLayout) findViewById(R.id.tags);
        mTagAdapter = new TagAdapter<>(this);
        mTagLayout.setAdapter(mTagAdapter);
        mTagLayout.setTagCheckedMode(2);
        // Builds the request from the selected chips in selectedList order, then trims the
        // trailing comma. For example, selecting indices [0,2] over [a,b,c] gives "a,c". An empty
        // selection clears the rows without a request, and mSelectedTags keeps its old value, so a
        // refresh would reload the previous tags.
        mTagLayout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index)).append(",");
                    }
                    String text = sb.toString();
                    text = text.substring(0, text.length() - 1);
                    startRequest(text, 0);
                } else if (mHotRecycleViewAdapter != null) {
                    mHotRecycleViewAdapter.clearAll();
                }
            }
        });

        // Chips are added only after the select listener is attached.
        mTagAdapter.onlyAddAll(Arrays.asList(tags));

        initToolbar();
        EventBus.getDefault().a(this);
        // The first request uses the raw extra string, so all initial tags are searched exactly as
        // passed in, not rejoined from the split array.
        startRequest(getIntent().getStringExtra(EXTRA_INIT_TAGS), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by the same tag set in startRequest drops pending search requests; image
        // loads were queued without that tag.
        mQueue.cancelAll("TagSelectAc");
        EventBus.getDefault().b(this);
    }

    @Subscribe
    public void onEventMainThread(Integer dontLikeBecause) {
        if (mHotRecycleViewAdapter.getAllData() != null)
            mHotRecycleViewAdapter.getAllData().get(lastClickPosition).useful_num = dontLikeBecause;
        mHotRecycleViewAdapter.notifyDataSetChanged();
    }

    /**
     * Minimal BaseAdapter for the flow layout: only String items get text, and every other item
     * type renders an empty chip.
     */
    private static class TagAdapter<T> extends BaseAdapter implements FlowTagLayout.OnInitSelectedPosition {

        private final Context mContext;
        private final List<T> mDataList;

        public TagAdapter(Context context) {
            this.mContext = context;
            this.mDataList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh chip on every call and ignores convertView, so no chip view is
            // reused.
            View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
            TextView tag = (TextView) view.findViewById(R.id.tv_tag);
            T t = mDataList.get(position);
            if (t instanceof String) {
                tag.setText((String) t);
            }
            return view;
        }

        /**
         * Appends to the existing list without clearing it, then notifies the layout to redraw its
         * chips.
         */
        public void onlyAddAll(List<T> datas) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Reports every position as selected whenever FlowTagLayout asks through
         * OnInitSelectedPosition.
         */
        @Override
        public boolean isSelectedPosition(int position) {
            return true;
        }
    }

    /**
     * The toolbar's up arrow finishes the activity; the superclass still receives the item
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // Press Back Icon
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView, because it looks up the toolbar view. It installs the toolbar
     * as the action bar, enables the up arrow and blanks the title.
     */
    private void initToolbar() {
        // Set up the toolbar.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar()
                .setTitle("");
    }

    /**
     * Maps each HotDataList item to one of eight view types, inflates the matching layout, binds
     * its fields and routes clicks. Each row's position is written into its view tags at bind
     * time, and the click handlers read that tag back, so tags must be refreshed whenever
     * positions shift.
     */
    public static class DataAdapter extends LoadMoreAdapter<HotBean.HotDataList> implements View.OnClickListener, View.OnLongClickListener {

        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;
        private RequestQueue requestQueue;
        private SharedPreferences mSharedPreferences;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.mOnItemClickListener = itemClickListener;
        }

        /**
         * A click on an ImageView can only come from an advertisement delete button, since no
         * other ImageView is given this listener; it removes that row. Any other click goes to the
         * item listener. Both paths read the position tag set in onBindNormalViewHolder.
         */
        @Override
        public void onClick(View v) {
            if (v instanceof ImageView) {
                removePosition((int) v.getTag());
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }

        /**
         * Always consumes the long press by returning true, even when no listener is set.
         */
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(v, (int) v.getTag());
            }
            return true;
        }

        protected class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * After a removal, later rows move up one place. The full notifyDataSetChanged rebinds
         * them, which rewrites their position tags so later clicks still hit the right item.
         */
        public void removePosition(int position) {
            if (mDatas != null) {
                mDatas.remove(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Empties the list in place, so getAllData keeps returning the same list object, now
         * empty.
         */
        public void clearAll() {
            if (mDatas != null) {
                mDatas.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Returns null when no data list was ever set, instead of throwing.
         */
        public HotBean.HotDataList getItem(int position) {
            return (mDatas == null) ? null : mDatas.get(position);
        }

        public List<HotBean.HotDataList> getAllData() {
            return mDatas;
        }

        public DataAdapter(List<HotBean.HotDataList> datas, RequestQueue requestQueue, SharedPreferences sharedPreferences) {
            super();
            setData(datas);
            this.requestQueue = requestQueue;
            this.mSharedPreferences = sharedPreferences;
        }

        /**
         * Shortens a count for display. Negative values become "0", and values below 1000 are
         * shown as is. From 1000 to 99999, a remainder above 49 after dividing by 100 is dropped
         * first: 1250 becomes 1200, then "1.2k". A trailing ".0" is cut, so 2000 gives "2k". From
         * 100000 to 999999 the value is cut to whole ten-thousands: 125000 becomes "12w". Anything
         * larger gives "99w+".
         */
        public static String formatPraiseNum(int i) {
                int times;
                if (i < 0) {
                    times = 0;
                    String tiemsStr = times + "";
                    return tiemsStr;
                }
                if (i < 1000) {
                    times = i;
                    String tiemsStr = times + "";
                    return tiemsStr;
                }

                if (i < 100000) {
                    times = i % 100;
                    if (times > 49) {
                        times = i - times;
                    } else {
                        times = i;
                    }
                    // String.format follows the default locale, and the trim below removes the
                    // last two characters whenever the final one is '0'. For example, 1049 formats
                    // to "1.0", which trims to "1".
                    String timesStr = String.format("%.1f", times / 1000f);
                    if (timesStr.charAt(timesStr.length() - 1) == '0') {
                        timesStr = timesStr.substring(0, timesStr.length() - 2);
                    }
                    timesStr = timesStr + "k";
                    return timesStr;
                }

                if (i < 1000000) {
                    times = i % 10000;
                    if (times > 4999) {
                        times = i - times;
                    } else {
                        times = i;
                    }
                    times = times / 10000;
                    String tiemsStr = String.format("%dw", times);
                    return tiemsStr;
                }

                String tiemsStr = "99w+";
                return tiemsStr;

        }

        /**
         * Advertisement rows (type 999) with style 1 to 4 map to view types 5 to 8. Any other
         * style falls through, and since 999 is neither 1 nor 2, the result is 0. Summaries (type
         * 2) map to 4. Articles (type 1) map by picture count: 3 or more gives 3, 1 or 2 gives 2,
         * and none gives 1.
         */
        @Override
        protected int getNormalItemViewType(int position) {
            if(mDatas.get(position).type == 999){
                switch (mDatas.get(position).style){
                    case 1: return 5;
                    case 2: return 6;
                    case 3: return 7;
                    case 4: return 8 ;
                }

            }
             /* 2:摘要；1:文章*/
                if (mDatas.get(position).type == 2) {
                    return 4;
                }
                if (mDatas.get(position).type == 1) {
                    // For example, an article with two pictures returns 2 and uses the one-image
                    // layout.
                    int picCount = mDatas.get(position).pics.size();
                    if (picCount >= 3) {
                        return 3;
                    }
                    if (picCount > 0 && picCount < 3) {
                        return 2;
                    }
                    if (picCount == 0) {
                        return 1;
                    }
                }

            return 0;
        }

        /**
         * Content rows (types 1 to 4) get both click and long-click on the root. Advertisement
         * rows (5 to 8) get a click on the root and on their delete image, but no long-click.
         */
        @Override
        protected RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder itemViewHolder = null;
            View view = null;
            if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.threeimage_item_recycler, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneimage_item_recycler, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_recycler, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if (viewType == 4) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_item_recycler, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            } else if(viewType == 6){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneimage_item_recycler_advertisement, parent, false);
                ((ImageView) view.findViewById(R.id.item_recycler_advertisement_iv_delete)).setOnClickListener(this);
                view.setOnClickListener(this);
            } else if(viewType == 8){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.threeimage_item_recycler_advertisement, parent, false);
                ((ImageView) view.findViewById(R.id.item_recycler_advertisement_iv_delete)).setOnClickListener(this);
                view.setOnClickListener(this);
            } else if(viewType == 7){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_item_recycler_advertisement, parent, false);
                ((ImageView) view.findViewById(R.id.item_recycler_advertisement_iv_delete)).setOnClickListener(this);
                view.setOnClickListener(this);
            } else if(viewType == 5){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_recycler_advertisement, parent, false);
                ((ImageView) view.findViewById(R.id.item_recycler_advertisement_iv_delete)).setOnClickListener(this);
                view.setOnClickListener(this);
            }
            itemViewHolder = new ItemViewHolder(view);
            return itemViewHolder;
        }

        /**
         * Computes the view type again from the position rather than reading it from the holder.
         * Advertisement rows also tag their delete image so onClick's removePosition knows which
         * row to drop.
         */
        @Override
        protected void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            itemView.setTag(position);

            int normalItemType = getNormalItemViewType(position);
            switch (normalItemType) {
                case 1:
                   onBindTextHolder(holder, position);
                    break;
                case 5://广告
                    ((ImageView)itemView.findViewById(R.id.item_recycler_advertisement_iv_delete)).setTag(position);
                    onBindTextHolderAdvertisement(holder, position);
                    break;
                case 2:
                    onBindOneImageHolder(holder, position);
                    break;
                case 6:
                    ((ImageView)itemView.findViewById(R.id.item_recycler_advertisement_iv_delete)).setTag(position);
                    onBindOneImageHolderAdvertisement(holder, position);
                    break;
                case 3:
                    onBindThreeImageHolder(holder, position);
                    break;
                case 8:
                    ((ImageView)itemView.findViewById(R.id.item_recycler_advertisement_iv_delete)).setTag(position);
                    onBindThreeImageHolderAdvertisement(holder, position);
                    break;
                case 4:
                    onBindSummaryHolder(holder, position);
                    break;
                case 7:
                    ((ImageView)itemView.findViewById(R.id.item_recycler_advertisement_iv_delete)).setTag(position);
                    onBindSummaryHolderAdvertisement(holder, position);
                    break;
            }
        }
        /**
         * Fields that are null are skipped, so the recycled view keeps its earlier content.
         * SaveStateImageView is passed to setImageView, so it must be a NetworkImageView.
         */
        protected void onBindOneImageHolderAdvertisement(RecyclerView.ViewHolder holder, int position){
            View itemView = holder.itemView;
            TextView tiltle  = (TextView) itemView.findViewById(R.id.oneimage_item_recycle_advertisement_tv_title);
            if(mDatas.get(position).title!=null) {
                tiltle.setText(mDatas.get(position).title);
            }

            TextView firstLable = (TextView) itemView.findViewById(R.id.oneimage_item_recycler_advertisement_firstlable);
            if(mDatas.get(position).name!=null) {
                firstLable.setText(mDatas.get(position).name);
            }
            SaveStateImageView imageView = (SaveStateImageView) itemView.findViewById(R.id.oneimage_item_recycle_advertisement_iv_image1);
            if(mDatas.get(position).pics!=null && mDatas.get(position).pics.size()>0){
                setImageView(imageView, mDatas.get(position).pics.get(0).src);
            }
        }
        protected void onBindTextHolderAdvertisement(RecyclerView.ViewHolder holder, int position){
        }
        /**
         * Images load only when more than two pictures exist; with fewer, all three image views
         * keep their previous content.
         */
        protected void onBindThreeImageHolderAdvertisement(RecyclerView.ViewHolder holder, int position){
            View itemView = holder.itemView;
            TextView tiltle = (TextView) itemView.findViewById(R.id.three_item_recycler_advertisement_subject);
            TextView firstLable = (TextView) itemView.findViewById(R.id.three_item_recycler_advertisement_firstlable);
            if(mDatas.get(position).title!=null){
                tiltle.setText(mDatas.get(position).title);
            }
            if(mDatas.get(position).name!=null) {
                firstLable.setText(mDatas.get(position).name);
            }

            SaveStateImageView imageView1 = (SaveStateImageView) itemView.findViewById(R.id.three_item_recycler_advertisement_image1);
            SaveStateImageView imageView2 = (SaveStateImageView) itemView.findViewById(R.id.three_item_recycler_advertisement_image2);
            SaveStateImageView imageView3 = (SaveStateImageView) itemView.findViewById(R.id.three_item_recycler_advertisement_image3);
            if(mDatas.get(position).pics!=null && mDatas.get(position).pics.size()>2) {
                setImageView(imageView1, mDatas.get(position).pics.get(0).src);
                setImageView(imageView2, mDatas.get(position).pics.get(1).src);
                setImageView(imageView3, mDatas.get(position).pics.get(2).src);
            }
        }
        /**
         * Binds title, label and first picture, skipping any that are null or empty, just like the
         * one-image advertisement binder.
         */
        protected void onBindSummaryHolderAdvertisement(RecyclerView.ViewHolder holder, int position){
            View itemView = holder.itemView;
            TextView title = (TextView) itemView.findViewById(R.id.summary_item_recycle_advertisement_tv_title);
            TextView firstLable = (TextView) itemView.findViewById(R.id.summary_item_recycler_advertisement_firstlable);
            SaveStateImageView imageView = (SaveStateImageView) itemView.findViewById(R.id.summary_item_recycle_advertisement_image1);
            if(mDatas.get(position).title!=null) {
                title.setText(mDatas.get(position).title);
            }
            if(mDatas.get(position).name!=null) {
                firstLable.setText(mDatas.get(position).name);
            }
            if(mDatas.get(position).pics!=null && mDatas.get(position).pics.size()>0) {
                setImageView(imageView, mDatas.get(position).pics.get(0).src);
            }
        }

        /**
         * Read rows (with a stored mark for their t_id) get a grey title, and unread rows get
         * #333333. Up to the first five tags are joined with single spaces after a leading space,
         * so [x,y] shows " x y ". The praise count is the raw useful_num, not run through
         * formatPraiseNum.
         */
        protected void onBindOneImageHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            TextView subject = (TextView) itemView.findViewById(R.id.oneimage_item_recycle_tv_title);
            boolean isSee = mSharedPreferences == null ? false : mSharedPreferences.getBoolean(mDatas.get(position).t_id + "", false);
            subject.setTextColor(isSee ? Color.GRAY : Color.parseColor("#333333"));
            TextView label = (TextView) itemView.findViewById(R.id.oneimage_item_recycle_tv_firstlable);
            TextView praise = (TextView) itemView.findViewById(R.id.oneimage_item_recycle_tv_praise);
            NetworkImageView image1 = (NetworkImageView) itemView
                    .findViewById(R.id.oneimage_item_recycle_iv_image1);
            setImageView(image1, mDatas.get(position).getPic());
            subject.setText(mDatas.get(position).subject);
            StringBuilder builder = new StringBuilder(" ");
            for (int i = 0; (i < mDatas.get(position).tags.size()) && (i < 5); ++i) {
                builder.append(mDatas.get(position).tags.get(i) + " ");
            }
            label.setText(builder);

            praise.setText("" + mDatas.get(position).useful_num);
        }

        /**
         * Shows subject and summary text with the same read-mark colouring. Tags are separated by
         * two spaces, so [x,y] shows " x  y  ".
         */
        protected void onBindTextHolder(RecyclerView.ViewHolder holder, int position) {
            View contentView = holder.itemView;
            TextView subject = (TextView) contentView.findViewById(R.id.text_item_recycle_tv_subject);
            TextView summary = (TextView) contentView.findViewById(R.id.text_item_recycle_tv_summary);
            TextView praise = (TextView) contentView.findViewById(R.id.text_item_recycler_tv_praise);
            TextView label = (TextView) contentView.findViewById(R.id.text_item_recycler_firstlable);

            subject.setText(mDatas.get(position).subject);
            boolean isSee = mSharedPreferences == null ? false : mSharedPreferences.getBoolean(mDatas.get(position).t_id+ "", false);
            subject.setTextColor(isSee ? Color.GRAY : Color.parseColor("#333333"));
            summary.setText(mDatas.get(position).summary);
            praise.setText("" + mDatas.get(position).useful_num);

            StringBuilder builder = new StringBuilder(" ");
            for (int i = 0; (i < mDatas.get(position).tags.size()) && (i < 5); ++i) {
                builder.append(mDatas.get(position).tags.get(i) + "  ");
            }
            label.setText(builder);
        }

        /**
         * Indices 0 to 2 are read directly; view type 3 is chosen only for items with three or
         * more pictures, so those entries exist for this layout.
         */
        protected void onBindThreeImageHolder(RecyclerView.ViewHolder holder, int position) {
            View contentView = holder.itemView;
            TextView subject = (TextView) contentView
                    .findViewById(R.id.three_item_recycler_subject);
            NetworkImageView image1 = (NetworkImageView) contentView
                    .findViewById(R.id.three_item_recycler_image1);
            NetworkImageView image2 = (NetworkImageView) contentView
                    .findViewById(R.id.three_item_recycler_image2);
            NetworkImageView image3 = (NetworkImageView) contentView
                    .findViewById(R.id.three_item_recycler_image3);
            TextView label = (TextView) contentView.findViewById(R.id.three_item_recycler_firstlable);
            TextView praise = (TextView) contentView.findViewById(R.id.three_item_recycler_tv_praise);
            praise.setText("" + mDatas.get(position).useful_num);

            subject.setText(mDatas.get(position).subject);
            boolean isSee = mSharedPreferences == null ? false : mSharedPreferences.getBoolean(mDatas.get(position).t_id+ "", false);
            subject.setTextColor(isSee ? Color.GRAY : Color.parseColor("#333333"));
            if (mDatas.get(position).pics != null) {
                setImageView(image1, mDatas.get(position).pics.get(0).src);
                setImageView(image2, mDatas.get(position).pics.get(1).src);
                setImageView(image3, mDatas.get(position).pics.get(2).src);
            }
            StringBuilder builder = new StringBuilder(" ");
            for (int i = 0; (i < mDatas.get(position).tags.size()) && (i < 5); ++i) {
                builder.append(mDatas.get(position).tags.get(i) + "  ");
            }
            label.setText(builder);
        }

        /**
         * The image is requested only when icon_url is non-null, but the URL loaded is whatever
         * getPic returns.
         */
        protected void onBindSummaryHolder(RecyclerView.ViewHolder holder, int position) {
            View contentView = holder.itemView;
            TextView subject = (TextView) contentView
                    .findViewById(R.id.summary_item_recycle_tv_title);
            TextView label = (TextView) contentView.findViewById(R.id.summary_item_recycler_tv_firstlable);
            TextView praise = (TextView) contentView.findViewById(R.id.summary_item_recycle_tv_praise);

            NetworkImageView image1 = (NetworkImageView) contentView
                    .findViewById(R.id.summary_item_recycle_image1);
            if (mDatas.get(position).icon_url != null) {
                setImageView(image1, mDatas.get(position).getPic());
            }
            subject.setText(mDatas.get(position).subject);
            boolean isSee = mSharedPreferences == null ? false : mSharedPreferences.getBoolean(mDatas.get(position).t_id + "", false);
            subject.setTextColor(isSee ? Color.GRAY : Color.parseColor("#333333"));
            StringBuilder builder = new StringBuilder(" ");
            for (int i = 0; (i < mDatas.get(position).tags.size()) && (i < 5); ++i) {
                builder.append(mDatas.get(position).tags.get(i) + "  ");
            }
            label.setText(builder);
            praise.setText("" + mDatas.get(position).useful_num);
        }
        /**
         * Builds a new ImageLoader on each call over the shared queue and the YywImageCache
         * instance. The default icon shows while an image loads and stays if the load fails.
         */
        private void setImageView(NetworkImageView imageView, String url) {
            ImageLoader imageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
            imageView.setDefaultImageResId(R.drawable.icon_default);
            imageView.setErrorImageResId(R.drawable.icon_default);
            imageView.setImageUrl(url, imageLoader);
        }
    }
}
