/*
 * Activity that shows a set of tags as a multi-select flow layout and lists search results for the
 * selected tags, ten per page. initView fills type and mTags from the route extras, wires the
 * presenter to mGetUrlMixSearchListener, shows the tags and requests page zero for all of them.
 * Tag selection, swipe refresh and load-more all go through startRequest, which records the
 * comma-joined tags in mSelectedTags so later pages reuse the same selection. The listener
 * replaces DataAdapter on a page at offset 0 and appends to it otherwise. Item clicks open the
 * item and mark it read by t_id, and an EventBus Integer event writes a praise count into the last
 * clicked row.
 */
package com.oblefen.fastbrowser.homelibrary.ui.instruction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.adapter.LoadMoreAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.view.tablayout.FlowTagLayout;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.HotBean;
import com.oblefen.fastbrowser.homelibrary.presenter.search.GetUrlMixSearchPresenter;
import com.oblefen.fastbrowser.homelibrary.view.search.GetUrlMixSearchView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/homelibrary/tag_select_ac")
public class TagSelectAc extends BaseActivity
        implements AdapterView.OnItemClickListener, LoadMoreAdapter.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "TagSelectAc";

    /**
     * Filled by ARouter injection; initView falls back to the intent extra with default 1 when it
     * is still zero or below. startRequest passes it twice to getUrlMixSearch.
     */
    @Autowired(name = "TagSelectAc.initType")
    public int type;

    /**
     * Set either from a String[] extra by injection or, in initView, by splitting a comma-joined
     * String extra.
     */
    @Autowired(name = "TagSelectAc.initTags")
    public String[] mTags;

    private FlowTagLayout mTagLayout;
    private TagAdapter<String> mTagAdapter;
    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * Comma-joined tags of the latest request, e.g. "a,b". onLoadMore and onRefresh reuse it, so
     * paging and refresh stay on the current selection.
     */
    private String mSelectedTags;
    private String mAccountInfo;

    private RecyclerView mRecyclerView;
    /**
     * Null until the first page arrives; it is rebuilt on each successful response for offset 0,
     * so its listeners are set again every time.
     */
    private DataAdapter mHotRecycleViewAdapter;
    private GetUrlMixSearchPresenter mGetUrlMixSearchPresenter;

    private boolean mIsNightMode;
    /**
     * Set only when a non-advertisement row is clicked; onEventMainThread writes the praise count
     * into the item at this index.
     */
    private int lastClickPosition;

    /**
     * Receives presenter results; start echoes the offset that startRequest sent, and it picks
     * replace versus append.
     */
    private GetUrlMixSearchView<String> mGetUrlMixSearchListener = new GetUrlMixSearchView<String>() {
        @Override
        public void onSuccess(String json, String type, int start) {
            // Only JsonParseException is caught here; other exceptions are not.
            try {
                Gson gson = new Gson();
                HotBean bean = gson.fromJson(json, HotBean.class);
                // A state of 0 marks a failed response. Its message is shown, or a default text
                // when it is null or empty, and the list is left untouched.
                if (bean.state == 0) {
                    String mError = bean.message;
                    if (null == mError || mError.length() == 0) {
                        mError = "获取信息失败！";
                    }
                    DialogUtils.dismissLoading();
                    ToastUtils.show(TagSelectAc.this, mError, ToastUtils.Style.TOAST_FAILED);
                    return;
                }
                // Items from cakes, when present, come first, followed by every item in list.
                ArrayList<HotBean.HotDataList> data = new ArrayList<>();
                if (bean.data.cakes != null) {
                    data.addAll(bean.data.cakes);
                }
                data.addAll(bean.data.list);
                // Offset 0 starts a fresh list with a new adapter. Any other offset appends to the
                // existing adapter, which exists because only onLoadMore sends a non-zero start
                // and that listener is registered on the adapter.
                if (start == 0) {
                    if (data.size() == 0) {
                        showEmptyView(true);
                    } else {
                        showEmptyView(false);
                    }
                    // A fresh adapter resets load-more state, so the layout manager, load-more
                    // listener and click listener below must be attached again.
                    mHotRecycleViewAdapter = new DataAdapter(data, TagSelectAc.this);
                    mRecyclerView.setAdapter(mHotRecycleViewAdapter);
                    // The cast depends on initView having installed a LinearLayoutManager on the
                    // list.
                    mHotRecycleViewAdapter.setLinearLayoutManager((LinearLayoutManager) mRecyclerView.getLayoutManager());
                    mHotRecycleViewAdapter.setLoadMoreListener(TagSelectAc.this);
                    mHotRecycleViewAdapter.setOnItemClickListener(new DataAdapter
                            .OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Type 999 is the advertisement type in getNormalItemViewType. Such
                            // rows open src with type 0 and are not marked read; other rows open
                            // url with their own type.
                            if (mHotRecycleViewAdapter.getItem(position).type != 999) {
                                lastClickPosition = position;
                                UIHelper.start(TagSelectAc.this,
                                        mHotRecycleViewAdapter.getItem(position).url, 1, true, mHotRecycleViewAdapter
                                                .getItem(position).type);
                                // The key is the item's t_id as text; the onBind*Holder methods
                                // read this flag to draw the title gray, and notifyDataSetChanged
                                // redraws it at once.
                                AccountHelper.getSP().put("" + mHotRecycleViewAdapter.getItem(position).t_id, true);
                                mHotRecycleViewAdapter.notifyDataSetChanged();
                            } else {
                                UIHelper.start(TagSelectAc.this,
                                        mHotRecycleViewAdapter.getItem(position).src, 1, true, 0);
                            }
                        }
                    });
                    // 10 matches the "limit" sent in startRequest. A short page means no more
                    // data, and setState(STATE_NOMORE) ends load-more. Example: 7 items back, so
                    // the list stops there.
                    if (data.size() < 10) {//获取完了
                        mHotRecycleViewAdapter.setState(LoadMoreAdapter.STATE_NOMORE);
                    }
                    // The loading dialog is dismissed only in this branch because startRequest
                    // shows it only for offset 0.
                    Log.d("testhttp", "done");
                    DialogUtils.dismissLoading();
                } else {
                    mHotRecycleViewAdapter.appendData(data);
                    // Same short-page rule for appended pages: a full page of 10 keeps load-more
                    // active, while 3 items end it.
                    if (data.size() < 10) {//获取完了
                        mHotRecycleViewAdapter.setState(LoadMoreAdapter.STATE_NOMORE);
                    }
                }

            } catch (JsonParseException e) {
                ToastUtils.show(TagSelectAc.this, "解析数据失败!", ToastUtils.Style.TOAST_FAILED);
                DialogUtils.dismissLoading();
                // Only a failed first page switches to the empty view; a failed appended page
                // keeps the rows already shown.
                if (start == 0) {
                    showEmptyView(true);
                }
            }
        }

        @Override
        public void onError(String message, int start) {
            DialogUtils.dismissLoading();
            ToastUtils.show(TagSelectAc.this, "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
            Log.e("testhttp", "114la-- " + message);
            if (start == 0) {
                showEmptyView(true);
            }
        }
    };

    /**
     * Stops the swipe spinner, records the tags for later pages, then sends the request. Only
     * offset 0 shows a loading dialog, which the listener later dismisses.
     */
    private void startRequest(String s, int start) {
        mSwipeRefresh.setRefreshing(false);
        mSelectedTags = s;
        if (start == 0) {
            DialogUtils.showLoading(this, "正在加载");
        }
        // Base parameters come from AccountHelper. tags, start, limit and location are added to
        // them, with start and limit sent as strings.
        Map mRequestParamMap = AccountHelper.get().getYlmfReuqestParamMap();
        mRequestParamMap.put("tags", mSelectedTags);
        mRequestParamMap.put("start", "" + start);
        mRequestParamMap.put("limit", "10");
        mRequestParamMap.put("location", LocationMgr.instance().getLocInfoForAd());
        mGetUrlMixSearchPresenter.getUrlMixSearch(type, mRequestParamMap, type, "", start);
    }

    @Override
    public void onLoadMore(int cur_pos) {
        YcLogUtils.e("@@@onLoadMore", "cur_pos");
        startRequest(mSelectedTags, cur_pos);
    }

    @Override
    public void onRefresh() {
        startRequest(mSelectedTags, 0);
    }

    /**
     * The empty view and the swipe container are shown as alternatives: exactly one of the two is
     * visible.
     */
    public void showEmptyView(boolean isEmpty) {
        findViewById(R.id.emptyview).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mSwipeRefresh.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.news_tag_select_activity;
    }

    @Override
    public void initView() {
        // Injection must run first so the fallbacks below see whatever the route extras supplied.
        ARouter.getInstance().inject(this);
        mGetUrlMixSearchPresenter = new GetUrlMixSearchPresenter(this);
        mGetUrlMixSearchPresenter.onCreate();

        mGetUrlMixSearchPresenter.attachSelfView(mGetUrlMixSearchListener);
        mAccountInfo = AccountHelper.get().getYlmfReuqestParam();

        Intent intent = getIntent();
        // Without a usable injected value, type comes from the int extra, or 1 when the extra is
        // missing.
        if (type <= 0) {
            type = intent.getIntExtra("TagSelectAc.initType", 1);
        }
        // The tags extra is split on commas here, e.g. "news,sport" gives two tags.
        if (mTags == null || mTags.length <= 0) {
            mTags = intent.getStringExtra("TagSelectAc.initTags").split(",");
        }
        mRecyclerView = findViewById(R.id.recycler);
        // A vertical LinearLayoutManager is required, since the listener casts the layout manager
        // to that class.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSwipeRefresh = findViewById(R.id.swiperefresh);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_blue_dark);
        mSwipeRefresh.setProgressBackgroundColor(android.R.color.white);
        // The pull distance needed to trigger a refresh is set to 200.
        mSwipeRefresh.setDistanceToTriggerSync(200);

        mTagLayout = findViewById(R.id.tags);
        mTagAdapter = new TagAdapter<>(this);
        mTagLayout.setAdapter(mTagAdapter);
        // multi-select mode
        mTagLayout.setTagCheckedMode(2);

        // Each selection change rebuilds the tag string from the checked indices. For tags [x, y,
        // z] with [0, 2] checked, it builds "x,z," and drops the last comma to send "x,z" from
        // offset 0. An empty selection only clears the list; no request is sent and mSelectedTags
        // keeps its old value.
        mTagLayout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int index : selectedList) {
                        stringBuilder.append(parent.getAdapter().getItem(index)).append(",");
                    }
                    String result = stringBuilder.toString();
                    result = result.substring(0, result.length() - 1);
                    startRequest(result, 0);
                } else {
                    if (mHotRecycleViewAdapter != null) {
                        mHotRecycleViewAdapter.clearAll();
                    }
                }
            }
        });
        // Every initial tag goes into the layout; TagAdapter.isSelectedPosition answers true,
        // which matches the first request covering all tags.
        List<String> data = Arrays.asList(mTags);
        mTagAdapter.onlyAddAll(data);
        initToolbar();
        // Registered here and unregistered in onDestroy, so praise events arrive only while the
        // activity exists.
        EventBus.getDefault().register(this);
        // The first page joins the starting tags into the comma-joined request format.
        startRequest(TextUtils.join(",", mTags), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer praiseNum) {
        if (mHotRecycleViewAdapter.getAllData() != null) {
            mHotRecycleViewAdapter.getAllData().get(lastClickPosition).useful_num = praiseNum;
        }
        mHotRecycleViewAdapter.notifyDataSetChanged();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so time is counted under "searchTagPage" only while
        // the page is in front.
        StatisticsUtils.onPageStart("searchTagPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("searchTagPage");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * List-backed adapter for FlowTagLayout that shows each item as one tag view; the activity
     * fills it once with onlyAddAll.
     */
    private static class TagAdapter<T> extends BaseAdapter
            implements FlowTagLayout.OnInitSelectedPosition {
        private final List<T> mDataList;
        private final Context mContext;

        public TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<>();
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
            // A new view is inflated on every call and convertView is not reused; only String
            // items get their text set.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tag_item, null);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_tag);
            T t = mDataList.get(position);
            if (t instanceof String) {
                tv.setText((String) t);
            }
            return convertView;
        }

        @Override
        public boolean isSelectedPosition(int position) {
            Log.d("testlog","isSelectedPosition");
            return true;
        }

        public void onlyAddAll(List<T> datas) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Replaces the contents: clears the list, then adds the new items and notifies through
         * onlyAddAll.
         */
        public void clearAndAddAll(List<T> datas) {
            mDataList.clear();
            onlyAddAll(datas);
        }
    }

    /**
     * Paged list adapter built on LoadMoreAdapter's mDatas. It maps each item to one of eight
     * layouts by type, style and picture count, and learns the clicked position from a tag set on
     * the view during binding.
     */
    public static class DataAdapter extends LoadMoreAdapter<HotBean.HotDataList> implements View
            .OnClickListener, View.OnLongClickListener {

        /**
         * Values 1 to 4 are content layouts and 5 to 8 are advertisement layouts;
         * getNormalItemViewType returns 0 for anything else.
         */
        private static final int ITEM_TYPE_TEXT = 1;
        private static final int ITEM_TYPE_HASONEIMAGER = 2;
        private static final int ITEM_TYPE_HASTHREEIMAGE = 3;
        private static final int ITEM_TYPE_SUMMARY = 4;
        private static final int ITEM_TYPE_TEXT_ADVERTISEMENT = 5;
        private static final int ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT = 6;
        private static final int ITEM_TYPE_SUMMARY_ADVERTISEMENT = 7;
        private static final int ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT = 8;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;
        private Context mContext;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener
                                                   onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(View view, int position);
        }

        public void setOnItemLongClickListener(OnItemLongClickListener
                                                       onItemLongClickListener) {
            this.mOnItemLongClickListener = onItemLongClickListener;
        }

        @Override
        public void onClick(View view) {
            // the delete icon of an advertisement removes the item
            if (view instanceof ImageView) {
                this.removePosition((int) view.getTag());
            } else {
                if (this.mOnItemClickListener != null) {
                    this.mOnItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (this.mOnItemLongClickListener != null) {
                this.mOnItemLongClickListener.onItemLongClick(view, (int) view.getTag());
            }
            return true;
        }

        /**
         * Removes the item at index, then redraws the whole list.
         */
        public void removePosition(int index) {
            if (mDatas != null) {
                mDatas.remove(index);
            }
            notifyDataSetChanged();
        }

        /**
         * Empties the list in place; the tag selection listener calls it when no tag is checked.
         */
        public void clearAll() {
            if (mDatas != null) {
                mDatas.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Returns null when there is no backing list; otherwise it indexes mDatas directly.
         */
        public HotBean.HotDataList getItem(int pos) {
            if (mDatas == null) {
                return null;
            }
            return mDatas.get(pos);
        }

        public List<HotBean.HotDataList> getAllData() {
            return mDatas;
        }


        /**
         * The items become the backing list through LoadMoreAdapter.setData.
         */
        public DataAdapter(List<HotBean.HotDataList> items, Context con) {
            setData(items);
            this.mContext = con;
        }

        /**
         * Formats a count as text. Below 0 gives "0", and below 1000 gives the plain number. Up to
         * 99999 it shows thousands with one decimal and a k suffix. A hundreds remainder above 49
         * is dropped first, so 1250 becomes 1200 and "1.2k", and a trailing ".0" is cut, so 2000
         * gives "2k". Below one million a remainder above 4999 is dropped and the number is
         * divided by 10000, so 125000 gives "12w". Anything larger gives "99w+".
         */
        public static String formatPraiseNum(int num) {
            if (num < 0) {
                return "0";
            } else if (num < 1000) {
                return num + "";
            } else if (num < 100000) {
                int remainder = num % 100;
                if (remainder > 49) {
                    num -= remainder;
                }
                String text = String.format("%.1f", new Object[]{Float.valueOf((float) num / 1000.0F)});
                // 48 is the character code of '0'; removing two characters drops both the
                // separator and the zero.
                if (text.charAt(text.length() - 1) == 48) {
                    text = text.substring(0, text.length() - 2);
                }

                return text + "k";
            } else if (num < 1000000) {
                int remainder = num % 10000;
                if (remainder > 4999) {
                    num -= remainder;
                }

                return String.format("%dw", new Object[]{Integer.valueOf(num / 10000)});
            } else {
                return "99w+";
            }
        }

        @Override
        protected int getNormalItemViewType(int position) {
            if (this.mDatas.get(position).type == 999) {
                return this.mDatas.get(position).style == 1 ? ITEM_TYPE_TEXT_ADVERTISEMENT : (this.mDatas.get(position).style == 2 ? ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT : (this.mDatas.get(position).style == 3 ? ITEM_TYPE_SUMMARY_ADVERTISEMENT : (this.mDatas.get(position).style == 4 ? ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT : 0)));
            } else if (this.mDatas.get(position).type == 2) {
                return ITEM_TYPE_SUMMARY;
            } else {
                if (this.mDatas.get(position).type == 1) {
                    int size = this.mDatas.get(position).pics.size();
                    return size >= 3 ? ITEM_TYPE_HASTHREEIMAGE : (size > 0 && size < 3 ? ITEM_TYPE_HASONEIMAGER : (size == 0 ? ITEM_TYPE_TEXT : 0));
                } else {
                    return 0;
                }
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateNormalViewHolder(final ViewGroup parent, int viewType) {
            View itemView = null;
            if (viewType == ITEM_TYPE_HASTHREEIMAGE) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.threeimage_item_recycler, parent, false);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            } else if (viewType == ITEM_TYPE_HASONEIMAGER) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneimage_item_recycler, parent, false);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            } else if (viewType == ITEM_TYPE_TEXT) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_recycler, parent, false);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            } else if (viewType == ITEM_TYPE_SUMMARY) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_item_recycler, parent, false);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            } else if (viewType == ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneimage_item_recycler_advertisement, parent, false);
                ImageView deleteView = (ImageView) itemView.findViewById(R.id.item_recycler_advertisement_iv_delete);
                deleteView.setOnClickListener(this);
                itemView.setOnClickListener(this);
            } else if (viewType == ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.threeimage_item_recycler_advertisement, parent, false);
                ImageView deleteView = (ImageView) itemView.findViewById(R.id.item_recycler_advertisement_iv_delete);
                deleteView.setOnClickListener(this);
                itemView.setOnClickListener(this);
            } else if (viewType == ITEM_TYPE_SUMMARY_ADVERTISEMENT) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_item_recycler_advertisement, parent, false);
                ImageView deleteView = (ImageView) itemView.findViewById(R.id.item_recycler_advertisement_iv_delete);
                deleteView.setOnClickListener(this);
                itemView.setOnClickListener(this);
            } else if (viewType == ITEM_TYPE_TEXT_ADVERTISEMENT) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_recycler_advertisement, parent, false);
                ImageView deleteView = (ImageView) itemView.findViewById(R.id.item_recycler_advertisement_iv_delete);
                deleteView.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }
            return new DataAdapter.ItemViewHolder(itemView);
        }

        @Override
        protected void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both click handlers read the position from this tag. For ad types 5 to 8 the delete
            // icon gets the same tag below.
            holder.itemView.setTag(position);
            // The type is recomputed from the item at this position rather than taken from the
            // holder.
            int viewType = this.getNormalItemViewType(position);
            switch (viewType) {
                case ITEM_TYPE_TEXT:
                    this.onBindTextHolder(holder, position);
                    break;
                case ITEM_TYPE_HASONEIMAGER:
                    this.onBindOneImageHolder(holder, position);
                    break;
                case ITEM_TYPE_HASTHREEIMAGE:
                    this.onBindThreeImageHolder(holder, position);
                    break;
                case ITEM_TYPE_SUMMARY:
                    this.onBindSummaryHolder(holder, position);
                    break;
                case ITEM_TYPE_TEXT_ADVERTISEMENT:
                    holder.itemView.findViewById(R.id.item_recycler_advertisement_iv_delete).setTag(position);
                    this.onBindTextHolderAdvertisement(holder, position);
                    break;
                case ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT:
                    holder.itemView.findViewById(R.id.item_recycler_advertisement_iv_delete).setTag(position);
                    this.onBindOneImageHolderAdvertisement(holder, position);
                    break;
                case ITEM_TYPE_SUMMARY_ADVERTISEMENT:
                    holder.itemView.findViewById(R.id.item_recycler_advertisement_iv_delete).setTag(position);
                    this.onBindSummaryHolderAdvertisement(holder, position);
                    break;
                case ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT:
                    holder.itemView.findViewById(R.id.item_recycler_advertisement_iv_delete).setTag(position);
                    this.onBindThreeImageHolderAdvertisement(holder, position);
            }
        }

        /**
         * Text advertisement rows get no data bound; they show their layout as inflated.
         */
        protected void onBindTextHolderAdvertisement(RecyclerView.ViewHolder holder, int position) {
        }

        /**
         * Title and label are set only when non-null, and the image only when at least one picture
         * exists; only the first picture is used.
         */
        protected void onBindOneImageHolderAdvertisement(RecyclerView.ViewHolder holder, int position) {
            TextView titleView = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_advertisement_tv_title);
            if (this.mDatas.get(position).title != null) {
                titleView.setText(this.mDatas.get(position).title);
            }

            TextView labelView = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycler_advertisement_firstlable);
            if (this.mDatas.get(position).name != null) {
                labelView.setText(this.mDatas.get(position).name);
            }

            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.oneimage_item_recycle_advertisement_iv_image1);
            if (this.mDatas.get(position).pics != null && this.mDatas.get(position).pics.size() > 0) {
                this.setImageView(imageView, this.mDatas.get(position).pics.get(0).src);
            }

        }

        protected void onBindThreeImageHolderAdvertisement(RecyclerView.ViewHolder holder, int position) {
            TextView titleView = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_subject);
            TextView labelView = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_firstlable);
            if (this.mDatas.get(position).title != null) {
                titleView.setText(this.mDatas.get(position).title);
            }

            if (this.mDatas.get(position).name != null) {
                labelView.setText(this.mDatas.get(position).name);
            }

            ImageView imageView1 = (ImageView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_image1);
            ImageView imageView2 = (ImageView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_image2);
            ImageView imageView3 = (ImageView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_image3);
            // The three images are loaded only when there are more than two pictures; otherwise
            // the views keep their current content.
            if (this.mDatas.get(position).pics != null && this.mDatas.get(position).pics.size() > 2) {
                this.setImageView(imageView1, this.mDatas.get(position).pics.get(0).src);
                this.setImageView(imageView2, this.mDatas.get(position).pics.get(1).src);
                this.setImageView(imageView3, this.mDatas.get(position).pics.get(2).src);
            }

        }

        protected void onBindSummaryHolderAdvertisement(RecyclerView.ViewHolder holder, int position) {
            TextView titleView = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_advertisement_tv_title);
            TextView labelView = (TextView) holder.itemView.findViewById(R.id.summary_item_recycler_advertisement_firstlable);
            if (this.mDatas.get(position).title != null) {
                titleView.setText(this.mDatas.get(position).title);
            }

            if (this.mDatas.get(position).name != null) {
                labelView.setText(this.mDatas.get(position).name);
            }

            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.summary_item_recycle_advertisement_image1);
            if (this.mDatas.get(position).pics != null && this.mDatas.get(position).pics.size() > 0) {
                this.setImageView(imageView, this.mDatas.get(position).pics.get(0).src);
            }

        }

        protected void onBindOneImageHolder(RecyclerView.ViewHolder holder, int position) {
            TextView titleView = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_title);
            // items already opened are shown in gray
            boolean isRead = AccountHelper.getSP().getBoolean("" + this.mDatas.get(position).t_id, false);
            titleView.setTextColor(isRead ? Color.GRAY : Color.parseColor("#333333"));
            TextView labelView = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_firstlable);
            TextView praiseView = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_praise);
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.oneimage_item_recycle_iv_image1);
            String pic = this.mDatas.get(position).getPic();
            this.setImageView(imageView, pic);
            imageView.setVisibility(View.VISIBLE);
            // At most the first five tags are shown, each followed by one space; the other holders
            // use two spaces.
            titleView.setText(this.mDatas.get(position).subject);
            StringBuilder tagsBuilder = new StringBuilder("");

            for (int index = 0; index < this.mDatas.get(position).tags.size() && index < 5;
                 ++index) {
                tagsBuilder.append(this.mDatas.get(position).tags.get(index) + " ");
            }
            labelView.setText(tagsBuilder);

            praiseView.setText(this.mDatas.get(position).useful_num + "");
        }


        /**
         * Every image goes through GlideUtils with the application context and a corner value of
         * 3.
         */
        private void setImageView(ImageView imageView, String url) {
            GlideUtils.loadRoundCornerImageView(BaseApplication.getContext(), 3, url, imageView);
        }

        protected void onBindTextHolder(RecyclerView.ViewHolder holder, int position) {
            TextView subjectView = (TextView) holder.itemView.findViewById(R.id.text_item_recycle_tv_subject);
            TextView summaryView = (TextView) holder.itemView.findViewById(R.id.text_item_recycle_tv_summary);
            TextView praiseView = (TextView) holder.itemView.findViewById(R.id.text_item_recycler_tv_praise);
            TextView labelView = (TextView) holder.itemView.findViewById(R.id.text_item_recycler_firstlable);
            subjectView.setText(this.mDatas.get(position).subject);
            boolean isRead = AccountHelper.getSP().getBoolean("" + this.mDatas.get(position).t_id, false);
            subjectView.setTextColor(isRead ? Color.GRAY : Color.parseColor("#333333"));
            summaryView.setText(this.mDatas.get(position).summary);
            praiseView.setText(this.mDatas.get(position).useful_num + "");
            StringBuilder tagsBuilder = new StringBuilder("");

            for (int index = 0; index < this.mDatas.get(position).tags.size() && index <
                    5; ++index) {
                tagsBuilder.append(this.mDatas.get(position).tags.get(index) + "  ");
            }

            labelView.setText(tagsBuilder);
        }

        protected void onBindThreeImageHolder(RecyclerView.ViewHolder holder, int position) {
            TextView subjectView = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_subject);
            ImageView imageView1 = (ImageView) holder.itemView.findViewById(R.id.three_item_recycler_image1);
            ImageView imageView2 = (ImageView) holder.itemView.findViewById(R.id.three_item_recycler_image2);
            ImageView imageView3 = (ImageView) holder.itemView.findViewById(R.id.three_item_recycler_image3);
            TextView labelView = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_firstlable);
            TextView praiseView = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_tv_praise);
            praiseView.setText(this.mDatas.get(position).useful_num + "");
            subjectView.setText(this.mDatas.get(position).subject);
            boolean isRead = AccountHelper.getSP().getBoolean("" + this.mDatas.get(position).t_id, false);
            subjectView.setTextColor(isRead ? Color.GRAY : Color.parseColor("#333333"));
            // Only a null check is made here; this layout is chosen only for type 1 items with
            // three or more pictures, so indexes 0 to 2 exist.
            if (this.mDatas.get(position).pics != null) {
                this.setImageView(imageView1, this.mDatas.get(position).pics.get(0).src);
                this.setImageView(imageView2, this.mDatas.get(position).pics.get(1).src);
                this.setImageView(imageView3, this.mDatas.get(position).pics.get(2).src);
            }

            StringBuilder tagsBuilder = new StringBuilder("");

            for (int index = 0; index < this.mDatas.get(position).tags.size() && index <
                    5; ++index) {
                tagsBuilder.append(this.mDatas.get(position).tags.get(index) + "  ");
            }

            labelView.setText(tagsBuilder);
        }

        protected void onBindSummaryHolder(RecyclerView.ViewHolder holder, int position) {
            TextView titleView = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_tv_title);
            TextView labelView = (TextView) holder.itemView.findViewById(R.id.summary_item_recycler_tv_firstlable);
            TextView praiseView = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_tv_praise);
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.summary_item_recycle_image1);
            String pic = null;
            // The image is loaded only when icon_url is set, though its URL comes from getPic
            // rather than icon_url directly.
            if (this.mDatas.get(position).icon_url != null) {
                pic = this.mDatas.get(position).getPic();
                this.setImageView(imageView, pic);
            }

            titleView.setText(this.mDatas.get(position).subject);
            boolean isRead = AccountHelper.getSP().getBoolean("" + this.mDatas.get(position).t_id, false);
            titleView.setTextColor(isRead ? Color.GRAY : Color.parseColor("#333333"));
            StringBuilder tagsBuilder = new StringBuilder("");

            for (int index = 0; index < this.mDatas.get(position).tags.size() && index <
                    5; ++index) {
                tagsBuilder.append(this.mDatas.get(position).tags.get(index) + "  ");
            }

            labelView.setText(tagsBuilder);
            praiseView.setText(this.mDatas.get(position).useful_num + "");
        }

        /**
         * Plain holder; the bind methods look up child views by id on every bind.
         */
        protected class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
