/*
 * Shows the search results for one of three categories, picked by an integer type argument: 1 for
 * experience, 2 for instructions and 3 for tools. The host calls updateKeyChanged with each new
 * keyword; it resets the matching adapter, posts a reset message to the list's handler and asks
 * GetUrlMixSearchPresenter for results. The presenter reports back through
 * mGetUrlMixSearchListener, whose onSuccess parses the JSON with Gson into ToolBean or HotBean,
 * appends rows to the adapter and chooses the list, no-record or network-error view through
 * showView. Later pages come from LoadListView's onLoad callback, using the adapter's current row
 * count as the offset. One instance per type is kept in static fields by the factory methods, and
 * onDestroy clears them.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.view.LoadListView;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.search.InstructionSearchBrandAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.HotBean;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;
import com.oblefen.fastbrowser.homelibrary.bean.search.ToolBean;
import com.oblefen.fastbrowser.homelibrary.presenter.search.GetUrlMixSearchPresenter;
import com.oblefen.fastbrowser.homelibrary.view.search.GetUrlMixSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************************************
 *  功能说明:   搜索结果列表
 ****************************************/

public class SearchMixFragment extends Fragment implements LoadListView.IloadListener {

    public static final String TAG = "ExpOrSummarySearchFragment";

    /**
     * Bundle keys for the type and keyword arguments read in onCreateView.
     */
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_KEY = "key";
    private String key_;
    /**
     * type_ is read from the arguments in onCreateView and stays 0 until then; it picks the
     * adapter, the request, the empty-result text and the statistics page name.
     */
    private int type_;//1经验，2说 明书,3 工具箱
    /**
     * One cached fragment per type: each factory returns the same object until onDestroy clears
     * its slot.
     */
    private static SearchMixFragment mYyslSearchExperienceFragment, mYyslSearchInstructionFragment, mYyslSearchToolFragment;

    /**
     * Builds a bundle with type 1 and an empty key, but attaches it only when a new fragment is
     * created, so a cached instance keeps the arguments it was first given.
     */
    public static SearchMixFragment getExperienceInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_TYPE, 1);
        bundle.putString(PARAM_KEY, "");
        if (mYyslSearchExperienceFragment == null) {
            mYyslSearchExperienceFragment = new SearchMixFragment();
            mYyslSearchExperienceFragment.setArguments(bundle);
        }
        return mYyslSearchExperienceFragment;
    }

    /**
     * Same as getExperienceInstance but for type 2, the type that also shows the horizontal brand
     * row.
     */
    public static SearchMixFragment getInstructionInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_TYPE, 2);
        bundle.putString(PARAM_KEY, "");
        if (mYyslSearchInstructionFragment == null) {
            mYyslSearchInstructionFragment = new SearchMixFragment();
            mYyslSearchInstructionFragment.setArguments(bundle);
        }
        return mYyslSearchInstructionFragment;
    }

    /**
     * Same as getExperienceInstance but for type 3, which uses ToolAdapter and requests without
     * paging.
     */
    public static SearchMixFragment getToolInstance() {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_TYPE, 3);
        bundle.putString(PARAM_KEY, "");
        if (mYyslSearchToolFragment == null) {
            mYyslSearchToolFragment = new SearchMixFragment();
            mYyslSearchToolFragment.setArguments(bundle);
        }
        return mYyslSearchToolFragment;
    }

    private LoadListView mLoadMoreListView;
    private LinearLayout mNoRecord, mNeterror;
    private GetUrlMixSearchPresenter mGetUrlMixSearchPresenter;
    /**
     * Last keyword searched: updateKeyChanged returns early when the new key equals it, and
     * onActivityCreated and onError reset it to "" so the same key can run again.
     */
    private String preKey;
    /**
     * Set in onCreate so that setUserVisibleHint calls made before onCreate skip the statistics
     * calls.
     */
    private boolean isCreated = false;

    /**
     * MSG_WHAT_LOADDATA is sent before every new search; MSG_WHAT_NOMORE_LOADDATA once a reply
     * shows there is nothing more to fetch.
     */
    private static final int MSG_WHAT_LOADDATA = 1000;
    private static final int MSG_WHAT_NOMORE_LOADDATA = 1001;
    private RecyclerView recyclerView;
    /**
     * Holds only the page parsed from the latest reply; each onSuccess replaces it before its
     * items are appended to the adapter.
     */
    private List<HotBean.HotDataList> newHotDatas = new ArrayList<>();
    private InstructionSearchBrandAdapter mInstructionBrandAdapter;
    /**
     * Brands for the current instruction search, filled from the first page of results and shown
     * through mInstructionBrandAdapter.
     */
    private List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> mBrandDatas = new ArrayList<>();
    private ToolAdapter mToolAdapter;
    private ExpOrSummaryAdapter mExpOrSummaryAdapter;
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, so loadReset
     * and loadComplete run after the current call has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_LOADDATA:
                    mLoadMoreListView.loadReset();
                    break;
                case MSG_WHAT_NOMORE_LOADDATA:
                    mLoadMoreListView.loadComplete();
                    break;
            }
        }
    };
    private TextView mTvNoRecord;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Creates the presenter and attaches the result listener before any request can be made,
        // then reads the type and key from the arguments, which must have been set by one of the
        // factories.
        View contentView = inflater.inflate(R.layout.fragment_search_mix, container, false);
        mGetUrlMixSearchPresenter = new GetUrlMixSearchPresenter(getContext());
        mGetUrlMixSearchPresenter.onCreate();
        mGetUrlMixSearchPresenter.attachSelfView(mGetUrlMixSearchListener);
        // The generic list_header is added only for types 1 and 3; type 2 uses the brand
        // RecyclerView as its header, and adds it only when brands arrive.
        View mListView = inflater.inflate(R.layout.list_header, container, false);
        mNoRecord = (LinearLayout) contentView.findViewById(R.id.ll_no_record);
        mNeterror = (LinearLayout) contentView.findViewById(R.id.ll_net_error);
        mTvNoRecord = (TextView) contentView.findViewById(R.id.tv_no_record);
        mLoadMoreListView = (LoadListView) contentView.findViewById(R.id.loadmore_lv);
        Bundle arg = getArguments();
        type_ = arg.getInt(PARAM_TYPE);
        key_ = arg.getString(PARAM_KEY);
        // The empty-result message names the category; a type outside 1 to 3 keeps the layout's
        // own text.
        if (type_ == 1) {
            mTvNoRecord.setText("抱歉，没有找到相关经验，切换分类可以搜索其它内容");
        } else if (type_ == 2) {
            mTvNoRecord.setText("抱歉，没有找到相关说明书，切换分类可以搜索其它内容");
        } else if (type_ == 3) {
            mTvNoRecord.setText("抱歉，没有找到相关工具，切换分类可以搜索其它内容");
        }
        // Both adapters are always built so that updateKeyChanged and the listener can call them
        // without null checks, but only the one matching the type is attached to the list.
        mToolAdapter = new ToolAdapter(BaseApplication.getContext(), null);
        mExpOrSummaryAdapter = new ExpOrSummaryAdapter(BaseApplication.getContext(), null);

        mLoadMoreListView.setAdapter(type_ == 3 ? mToolAdapter : mExpOrSummaryAdapter);
        mLoadMoreListView.setLoadMoreListener(this);
        mLoadMoreListView.setDivider(null);

        // The brand row is built here but not attached; onSuccess adds it as a header once a first
        // page brings a non-empty brand list.
        if (type_ == 2) {//说明书,添加推荐品牌
            recyclerView = new RecyclerView(getContext()) {

                // Any touch on the brand row hides the keyboard of the host's search field, and
                // returning true makes the row consume the event.
                @Override
                public boolean onTouchEvent(MotionEvent e) {
                    super.onTouchEvent(e);
                    UIUtils.hideKeyboard(getActivity().findViewById(R.id.et_searchFragment_text));
                    return true;
                }
            };
            // The row's height is 104dp converted to pixels, with full width and horizontal
            // scrolling.
            int height = UIUtils.dip2px(104);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height);
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mInstructionBrandAdapter = new InstructionSearchBrandAdapter(getContext());
            recyclerView.setAdapter(mInstructionBrandAdapter);
        } else {
            mLoadMoreListView.addHeaderView(mListView);
        }
        initListener();

        return contentView;
    }

    /**
     * Code 1 shows the result list, 2 the no-record view and 3 the network-error view, hiding the
     * other two; any other value changes nothing, and the null checks let it run before the views
     * exist.
     */
    private void showView(int type) {
        if (type == 1) {
            if (mNeterror != null) mNeterror.setVisibility(View.GONE);
            if (mNoRecord != null) mNoRecord.setVisibility(View.GONE);
            if (mLoadMoreListView != null) mLoadMoreListView.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            if (mNeterror != null) mNeterror.setVisibility(View.GONE);
            if (mNoRecord != null) mNoRecord.setVisibility(View.VISIBLE);
            if (mLoadMoreListView != null) mLoadMoreListView.setVisibility(View.GONE);
        } else if (type == 3) {
            if (mNeterror != null) mNeterror.setVisibility(View.VISIBLE);
            if (mNoRecord != null) mNoRecord.setVisibility(View.GONE);
            if (mLoadMoreListView != null) mLoadMoreListView.setVisibility(View.GONE);
        }
    }

    /**
     * Touches on the result list hide the keyboard, and returning false lets the list still scroll
     * and handle clicks.
     */
    private void initListener() {
        mLoadMoreListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                UIUtils.hideKeyboard(getActivity().findViewById(R.id.et_searchFragment_text));
                return false;
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the last key so that the first updateKeyChanged call after the activity is
        // created always searches.
        preKey = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each slot is cleared only if it holds this instance, so another instance stored there is
        // left alone.
        if (mYyslSearchExperienceFragment == this) mYyslSearchExperienceFragment = null;
        if (mYyslSearchInstructionFragment == this) mYyslSearchInstructionFragment = null;
        if (mYyslSearchToolFragment == this) mYyslSearchToolFragment = null;
    }

    /**
     * 搜索关键字改变时刷新搜索结果
     */
    public void updateKeyChanged(String key) {
        // An empty key shows the no-record view without a request. A repeated key returns at once:
        // searching "abc" twice runs only the first time. Otherwise the key is stored, the list is
        // shown and the adapter is emptied before the first page is requested.
        if (TextUtils.isEmpty(key)) {
            showView(2);
            return;
        }
        if (TextUtils.equals(preKey, key)) {
            return;//关键字没变
        }
        this.key_ = key;
        preKey = key_;
        showView(1);
        // Tools: the whole result arrives in one reply, so the adapter is emptied and a single
        // request is sent.
        if (type_ == 3) {
            mToolAdapter.setKey(key);
            mToolAdapter.clearDatas();
            handler.sendEmptyMessage(MSG_WHAT_LOADDATA);
            loadToolMoreDatas();
        } else {
            mExpOrSummaryAdapter.setKey(key);
            mExpOrSummaryAdapter.clearDatas();
            // The brands come again with the new first page, so the old header, brand rows and
            // brand list are removed now, and the list is refreshed so it no longer shows them.
            if (type_ == 2) {//说明书，需要清除推荐品牌
                if (mLoadMoreListView.getHeaderViewsCount() > 0)
                    mLoadMoreListView.removeHeaderView(recyclerView);
                mInstructionBrandAdapter.clear();
                mBrandDatas.clear();
                mExpOrSummaryAdapter.notifyDataSetChanged();
            }
            //每次搜索前重置加载状态
            handler.sendEmptyMessage(MSG_WHAT_LOADDATA);
            // Because the adapter was just cleared, its count is 0, so this request asks for
            // offset 0 and its reply counts as the first page.
            loadExpOrSummaryMoreDatas();
        }
    }

    @Override
    public void onLoad() {
        if (type_ == 3) {
            loadToolMoreDatas();
        } else {
            loadExpOrSummaryMoreDatas();
        }
    }

    /**
     * Pages are requested by offset: with 20 rows loaded the params are start "20" and limit "20".
     * The same count goes in as the last argument, and onSuccess compares its start parameter to 0
     * to find the first page.
     */
    private void loadExpOrSummaryMoreDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", key_);
        params.put("start", mExpOrSummaryAdapter.getCount() + "");
        params.put("limit", "20");//每次取20条

        mGetUrlMixSearchPresenter.getUrlMixSearch(type_, params, 1, "", mExpOrSummaryAdapter.getCount());
    }

    /**
     * Sends the key as "search" with 0 as the last argument, so every tool reply is handled as a
     * whole result.
     */
    private void loadToolMoreDatas() {
        final String url = UrlConfig.getUrlToolboxSearch() + key_;
        Map<String, String> params = new HashMap<>();
        params.put("search", key_);

        mGetUrlMixSearchPresenter.getUrlMixSearch(type_, params, 1, "", 0);
    }

    private GetUrlMixSearchView<String> mGetUrlMixSearchListener = new GetUrlMixSearchView<String>() {
        @Override
        public void onSuccess(String s, String tag, int start) {
            // An empty body leaves the views as they are, so the list keeps whatever it was
            // showing.
            if (s.isEmpty()) return;
            if (type_ == 3) {//工具箱

                // Reads bean.data.list directly, so the reply is expected to hold a data object
                // with a list.
                ToolBean bean = new Gson().fromJson(s, ToolBean.class);
                if (bean != null) {
                    List<ToolBean.ToolBeanList> list = bean.data.list;
                    // The tool request carries no offset, so every reply is the whole result and
                    // ends further loading.
                    handler.sendEmptyMessage(MSG_WHAT_NOMORE_LOADDATA);//已经加载完成所有数据
                    // A non-empty list is appended and the list is shown; an empty one shows the
                    // no-record view only if no rows are loaded yet.
                    if (list.size() > 0) {
                        showView(1);
                        if (mToolAdapter != null) mToolAdapter.addToolDatas(list);
                    } else {
                        if (mToolAdapter.getCount() == 0) showView(2);

                    }
                } else {
                    if (mToolAdapter.getCount() == 0) showView(2);
                }
            } else {//经验或说明书
                HotBean bean = new Gson().fromJson(s, HotBean.class);
                if (bean != null) {
                    newHotDatas = bean.data.list;
                    // Brands are read only from the first page of an instruction search, and a
                    // null brandList keeps the current list; the header goes in only when that
                    // list is non-empty.
                    if (start == 0 && type_ == 2) {
                        if (bean.data.brandList != null) mBrandDatas = bean.data.brandList;
                        mInstructionBrandAdapter.addAll(mBrandDatas);
                        if (mBrandDatas.size() > 0)//添加热门品牌
                            mLoadMoreListView.addHeaderView(recyclerView);
                    }
                    Log.e("@@@", "newHotDatas.size()=" + newHotDatas.size());
                    // Under 20 items (the requested limit) stops further loading.
                    if (newHotDatas.size() < 20) {//已经加载完成所有数据
                        handler.sendEmptyMessage(MSG_WHAT_NOMORE_LOADDATA);
                    }
                    // A non-empty page is appended; an empty page switches to the no-record view
                    // only when the adapter holds no rows.
                    if (newHotDatas.size() > 0) {
                        showView(1);
                        if (mExpOrSummaryAdapter != null) mExpOrSummaryAdapter.addHotDatas(newHotDatas);
                    } else {
                        if (mExpOrSummaryAdapter.getCount() == 0) {
                            // With no results but some brands, the method returns so the list
                            // stays visible with only the brand header instead of the no-record
                            // view.
                            if (type_ == 2 && mInstructionBrandAdapter.getCount() != 0) {
                                return;
                            }
                            showView(2);//展示没有搜索结果图
                        }

                    }
                } else {
                    // A reply that parses to null gets the same empty-result handling as an empty
                    // page, including the brand-header case.
                    if (mExpOrSummaryAdapter.getCount() == 0) {
                        if (type_ == 2 && mInstructionBrandAdapter.getCount() != 0) {
                            return;
                        }
                        showView(2);//展示没有搜索结果图
                    }
                }
            }
        }

        @Override
        public void onError(String message, int requestCode) {
            // A request error shows the network-error view only when nothing is loaded yet, and
            // lets the same key be searched again.
            ToastUtils.show(getActivity(), "网络异常，请稍后再试", ToastUtils.Style.TOAST_FAILED);
            preKey = "";
            // Counts the rows of the adapter in use for this type, so the error view never covers
            // results already shown.
            int count = type_ == 3 ? mToolAdapter.getCount() : mExpOrSummaryAdapter.getCount();
            if (count == 0) showView(3);
        }
    };

    ///工具箱数据列表
    public class ToolAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Never null after the constructor, which turns a null argument into an empty list.
         */
        private List<ToolBean.ToolBeanList> mToolDatas;
        private String mStrKey;
        /**
         * When set through setNewData, the next addToolDatas replaces the rows instead of
         * appending.
         */
        private boolean isLoadNewData;

        public ToolAdapter(Context context, List<ToolBean.ToolBeanList> datas) {
            this.mContext = context;
            this.mToolDatas = datas;
            if (mToolDatas == null) mToolDatas = new ArrayList<>();
        }

        public void setKey(String key) {
            this.mStrKey = key;
        }

        /**
         * Empties the rows and refreshes the list so the old results vanish before the new
         * request.
         */
        public void clearDatas() {
            mToolDatas.clear();
            notifyDataSetChanged();
        }

        /**
         * Appends the tools, or first drops the old rows when isLoadNewData is set, then refreshes
         * the list.
         */
        public void addToolDatas(List<ToolBean.ToolBeanList> datas) {
            if (isLoadNewData) mToolDatas.clear();
            int startPos = mToolDatas.size();
            mToolDatas.addAll(datas);
            Log.e("@@@", "startPos = " + startPos);
            notifyDataSetChanged();
        }

        public void setNewData(boolean isNew) {
            isLoadNewData = isNew;
        }

        @Override
        public int getCount() {
            return mToolDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mToolDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids are not stable when rows change.
            return position;
        }

        /**
         * Inflates a row only when there is no recycled view and otherwise takes the cached holder
         * from the view's tag; the extra text is always hidden for tools.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ToolViewHolder mHolder = null;
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_search_fragment_list_adapter, parent, false);
                mHolder = new ToolViewHolder();
                mHolder.iv = (ImageView) view.findViewById(R.id.iv);
                mHolder.name = (TextView) view.findViewById(R.id.name);
                mHolder.extra = (TextView) view.findViewById(R.id.extra);
                view.setTag(mHolder);
            } else {
                view = convertView;
                mHolder = (ToolViewHolder) view.getTag();
            }
            setTextView(mHolder.name, mToolDatas.get(position).name, mStrKey);
            mHolder.extra.setVisibility(View.GONE);
            GlideUtils.loadImageViewLoding(getContext(), mToolDatas.get(position).logo, mHolder.iv);
            final String url = mToolDatas.get(position).url;
            final int id = mToolDatas.get(position).id;
            // The click listener is set again on each bind so that a recycled row opens the url of
            // the item now shown, passed to UIHelper.openUrlReuseUrlMatchTabElseNewTab.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.openUrlReuseUrlMatchTabElseNewTab(getActivity(), url, null);
                }
            });

            return view;
        }

    }

    ///经验或说明书数据列表
    public class ExpOrSummaryAdapter extends BaseAdapter {

        private Context mContext;
        /**
         * Never null after the constructor; rows are only added by addHotDatas and removed by
         * clearDatas.
         */
        private List<HotBean.HotDataList> mHotDatas;
        private String mStrKey;
        private boolean isLoadNewData;

        /**
         * Reports the flag set by setNewData; addHotDatas does not consult it.
         */
        public boolean getIsNewData() {
            return isLoadNewData;
        }

        public ExpOrSummaryAdapter(Context context, List<HotBean.HotDataList> datas) {
            this.mContext = context;
            this.mHotDatas = datas;
            if (mHotDatas == null) mHotDatas = new ArrayList<>();
        }

        public void setKey(String key) {
            this.mStrKey = key;
        }

        public void setNewData(boolean isNew) {
            isLoadNewData = isNew;
        }

        public void clearDatas() {
            mHotDatas.clear();
            notifyDataSetChanged();
        }

        /**
         * Always appends, so paging grows the list; updateKeyChanged calls clearDatas first when
         * the key changes.
         */
        public void addHotDatas(List<HotBean.HotDataList> datas) {
            int startPos = mHotDatas.size();
            mHotDatas.addAll(datas);
            Log.e("@@@", "startPos = " + startPos);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mHotDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mHotDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds the subject with the key highlighted, the tags as extra text and the picture
         * through Glide, reusing recycled rows through the holder tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpOrSummaryViewHolder mHolder = null;
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exp_or_summary_search_fragment_list_adapter, parent, false);
                mHolder = new ExpOrSummaryViewHolder();
                mHolder.iv = (ImageView) view.findViewById(R.id.iv);
                mHolder.name = (TextView) view.findViewById(R.id.name);
                mHolder.extra = (TextView) view.findViewById(R.id.extra);
                view.setTag(mHolder);
            } else {
                view = convertView;
                mHolder = (ExpOrSummaryViewHolder) view.getTag();
            }
            setTextView(mHolder.name, mHotDatas.get(position).subject, mStrKey);
            mHolder.extra.setText(mHotDatas.get(position).getTags());
            GlideUtils.loadImageViewLoding(getContext(), mHotDatas.get(position).getPic(), mHolder.iv);

            final String url = mHotDatas.get(position).url;
            final int t_id = mHotDatas.get(position).t_id;
            // The click passes the item's url and this fragment's type_ to UIHelper.start, so the
            // opened page knows the category.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.start(getActivity(), url, 1, true, type_);
                }
            });
            return view;
        }

    }

    /**
     * 高亮显示关键字
     */
    private void setTextView(TextView textView, String text, String patternStr) {
        // Null or empty text, or an empty key, sets the text unchanged. Otherwise only the first
        // case-sensitive match is colored: text "abcabc" with key "bc" colors characters 1 to 3.
        if (YcStringUtils.isEmpty(text) || text.length() <= 0 || YcStringUtils.isEmpty(patternStr)) {
            textView.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(patternStr);
        if (start != -1) {
            int end = start + patternStr.length();
            spannableString.setSpan(new ForegroundColorSpan(0xffff5656), start, end, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Caches a tool row's views in the row's tag so recycled rows skip findViewById.
     */
    public class ToolViewHolder {
        protected TextView name;

        protected TextView extra;

        protected ImageView iv;

    }

    /**
     * Caches an experience or instruction row's views for reuse in the same way.
     */
    public class ExpOrSummaryViewHolder {
        protected TextView name;

        protected TextView extra;

        protected ImageView iv;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes become onPageStart or onPageEnd calls with a page name for the type;
        // any other type sends nothing.
        if (!isCreated) return;
        if (isVisibleToUser) {//页面可见
            if (type_ == 1) {
                StatisticsUtils.onPageStart("searchExperience");//统计埋点：发现搜索经验
            } else if (type_ == 2) {
                StatisticsUtils.onPageStart("searchInstruction");//统计埋点：发现搜索说明书
            } else if (type_ == 3) {
                StatisticsUtils.onPageStart("searchTool");//统计埋点：发现搜索工具

            }
        } else {
            if (type_ == 1) {
                StatisticsUtils.onPageEnd("searchExperience");//统计埋点：发现搜索经验
            } else if (type_ == 2) {
                StatisticsUtils.onPageEnd("searchInstruction");//统计埋点：发现搜索说明书
            } else if (type_ == 3) {
                StatisticsUtils.onPageEnd("searchTool");//统计埋点：发现搜索工具
            }
        }
    }

}
