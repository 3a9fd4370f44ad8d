/*
 * Drives the combined search page for a host activity that owns the search box: each new keyword
 * from updateKeyChanged fires two requests, one for suggestion words and one for mixed in-site
 * results. The suggestion callback fills a ListView inside a shared search-all layout, and the
 * mixed-search callback passes parsed results to that same layout. Both callbacks drop any
 * response whose key no longer matches the box text, so only the latest typing is shown. A static
 * instance is reused until onDestroy clears it, and the presenters are built in initView and
 * stopped in onStop and onDestroyView.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.view.edittext.YywSearchFragmentEdit;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.search.YywSearchFragmentAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.search.QueryHistory;
import com.oblefen.fastbrowser.homelibrary.bean.search.SearchBean;
import com.oblefen.fastbrowser.homelibrary.presenter.search.GetHotWordPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.search.GetUrlMixSearchPresenter;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabSearchActivity;
import com.oblefen.fastbrowser.homelibrary.utils.YyslSearchAllLayout;
import com.oblefen.fastbrowser.homelibrary.view.search.GetHotWordView;
import com.oblefen.fastbrowser.homelibrary.view.search.GetUrlMixSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchComprehensiveFragment extends BaseFragment
        implements YywSearchFragmentAdapter.FillKeyWordToSearch{

    public static final String SEARCH_TAG = "SearchAllFragment";

    /**
     * Set in onCreate so that setUserVisibleHint, which can run before the fragment is created,
     * skips the page statistics until then.
     */
    private boolean isCreated=false;
    private FrameLayout mFrameLayout;
    private ListView mListView;
    YywSearchFragmentAdapter mAdapter;
    private GetHotWordPresenter mGetHotWordPresenter;
    private GetUrlMixSearchPresenter mGetUrlMixSearchPresenter;
    private YywSearchFragmentEdit et_search;
    private YyslSearchAllLayout mYyslSearchAllLayout;
    private static YyslSearchAllFragment mYyslSearchAllFragment;
    private static SearchComprehensiveFragment sFragment;

    /**
     * Handles suggestion responses; it expects a JSON object with a "data" object whose "state"
     * must be 1 before its "list" array is read.
     */
    private GetHotWordView<String> mGetHotWordListener = new GetHotWordView<String>() {
        @Override
        public void onSuccess(String response, String mStrKey) {

            //确保是请求最新的输入值的结果
            if (!mStrKey.equals(et_search.getText().toString())) {
                return;
            }
            //添加检测
            if (response.isEmpty()) {
                return;
            }

            try {
                //记录当前key的关键字搜索的个数，显示ListView 或 隐藏当前ListView
                ArrayList<QueryHistory> mListData = new ArrayList<>();
                if (mStrKey.equals("w") || mStrKey.equals("ww") || mStrKey.equals("www") || mStrKey.equals("www.") ) {
                    //如果是www开头，将常用网址处理到最前面
                    QueryHistory wwwUrl = new QueryHistory("www.portal.example");
                    mListData.add(wwwUrl);
                    wwwUrl = new QueryHistory("www.cloud.example");
                    mListData.add(wwwUrl);
                }

                //处理联想词
                JSONObject mSearchHotWord = new JSONObject(response);
                // getJSONObject throws when "data" is missing, so that case ends in the catch
                // below and the list stays as getHotWord cleared it.
                JSONObject mData = mSearchHotWord.getJSONObject("data");
                if (mData != null) {
                    int state = mData.optInt("state");
                    if (state == 1) {
                        //获取联想词列表
                        JSONArray list = mData.optJSONArray("list");
                        if (list != null) {
                            for (int i = 0; i < list.length(); i++) {
                                // Null array entries are skipped, so a list of ["a", null, "b"]
                                // yields two suggestions.
                                if (!list.isNull(i)) {
                                    String queryKey = list.optString(i);
                                    QueryHistory whereTo = new QueryHistory(queryKey);
                                    mListData.add(whereTo);
                                }
                            }
                        }
                    }
                }
                //刷新列表，有数据时显示，否则隐藏
                mAdapter.addAll(mListData);
                // Height is set from the rows before the list is shown, so it displays every row
                // at full size.
                setListViewHeightBasedOnChildren(mListView);
                // The list stays hidden when neither the fixed addresses nor any suggestion were
                // added.
                int show = (mAdapter.getCount() > 0) ? View.VISIBLE : View.GONE;
                mListView.setVisibility(show);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {

        }
    };

    /**
     * Delegates with an empty argument, which only takes effect if no shared instance exists yet.
     */
    public static SearchComprehensiveFragment newInstance() {
        return newInstance("");
    }

    /**
     * Returns one shared instance: the argument is stored only on the first call, and every later
     * call until it is destroyed returns that same fragment with its original arguments, whatever
     * is passed.
     */
    public static SearchComprehensiveFragment newInstance(String param1) {
        if (sFragment== null){
            sFragment= new SearchComprehensiveFragment();
            Bundle args = new Bundle();
            args.putString("param", param1);
            sFragment.setArguments(args);
        }
        return  sFragment ;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.search_comprehensive_fragment;
    }

    @Override
    public void initView(View view) {

        // The container starts empty; the search-all layout is added to it below and removed again
        // in onDestroyView.
        mFrameLayout = (FrameLayout) view.findViewById(R.id.container);

        // The layout comes from a static getInstance call, so its activity and touch listener are
        // set again on each initView.
        mYyslSearchAllLayout = YyslSearchAllLayout.getInstance(LayoutInflater.from(getActivity()), false);
        mYyslSearchAllLayout.setActivity(getActivity());
        // Returning false lets the layout still handle the touch after the keyboard is hidden.
        mYyslSearchAllLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //触摸时隐藏软键盘
                UIUtils.hideKeyboard(et_search);
                return false;
            }
        });

        //隐藏的listview
        mListView = (ListView) mYyslSearchAllLayout.findViewById(R.id.hot_word_list);
        mAdapter = new YywSearchFragmentAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(1);

        mFrameLayout.addView(mYyslSearchAllLayout);

        //搜索框
        et_search = (YywSearchFragmentEdit) getActivity().findViewById(R.id.et_searchFragment_text);

        //获取热词 搜索数据的数据
        mGetHotWordPresenter = new GetHotWordPresenter(getContext());
        // Each presenter is created and then given its callback before any request can be made
        // through updateKeyChanged.
        mGetHotWordPresenter.onCreate();
        mGetHotWordPresenter.attachSelfView(mGetHotWordListener);

        //获取站内搜索的数据
        mGetUrlMixSearchPresenter = new GetUrlMixSearchPresenter(getContext());
        mGetUrlMixSearchPresenter.onCreate();
        mGetUrlMixSearchPresenter.attachSelfView(mGetUrlMixSearchListener);

        //设置点击事件
        initListener();
    }

    @Override
    public void initData() {
        // The stored argument is read, but its value is not kept.
        getArguments();
    }

    private void initListener(){

        //监听搜索词点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //统计点击
                StatisticsUtils.addStatisticsEvent("searchWordClick", "No"+position);
                //有地址时打开地址，否则使用搜索词
                QueryHistory mKeyWord = mAdapter.getItem(position);
                // An item with a non-empty address opens that address; any other item opens its
                // query key as typed.
                String url = (mKeyWord.isHasUrl() && !mKeyWord.getUrl().isEmpty()) ? mKeyWord.getUrl() : mKeyWord.getQueryKey();
                ((HomeBottomMoreTabSearchActivity) getActivity()).navigateUrl(url);


            }
        });

        //点击联想词填充到搜索框
        mAdapter.setFillKeyWordToSearch(this);

    }
    //获取热词
    private void getHotWord(String mStrKey) {
        // Old suggestions are cleared and the list hidden before the request, so a failed or stale
        // reply leaves nothing outdated on screen.
        mAdapter.clear();
        mListView.setVisibility(View.GONE);
        // When offline the request is skipped, a failure toast is shown and the keyboard is
        // hidden.
        if (!NetworkUtil.isConnected(BaseApplication.getAppContext())) {
            ToastUtils.show(BaseApplication.getAppContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
            UIUtils.hideKeyboard(et_search);
            return;
        }
        // The callback later compares the key it receives with the current box text to discard
        // out-of-date replies.
        mGetHotWordPresenter.getHotWord(mStrKey, mStrKey);

    }

    /**
     * Handles mixed-search responses with the same stale-key and empty-response checks as the
     * suggestion callback.
     */
    private GetUrlMixSearchView<String> mGetUrlMixSearchListener = new GetUrlMixSearchView<String>() {
        @Override
        public void onSuccess(String response, String strKey, int page) {
            //确保是请求最新的输入值的结果
            if (!strKey.equals(et_search.getText().toString())) {
                return;
            }
            //添加检测
            if (response.isEmpty()) {
                return;
            }

            try {
                //解析搜索结果并显示
                GsonBuilder builder = new GsonBuilder();
                // List items need the custom deserializer registered here; the rest of the bean is
                // mapped by Gson's default rules.
                builder.registerTypeAdapter(SearchBean.SearchDataListItem.class, new SearchBean.SearchDataListItemDeserializer());
                builder.serializeNulls();
                Gson gson = builder.create();
                SearchBean mSearchList = gson.fromJson(response, SearchBean.class);
                // The key goes with the data so the layout knows which query the results belong
                // to; parse failures are only printed, leaving the layout as reset.
                mYyslSearchAllLayout.setData(mSearchList, strKey);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(String error, int cmd) {

        }
    };

    //获取站内搜索
    private void getSiteInternalSearch(String mStrKey) {

        // Resetting first means an empty key or no network still leaves the layout cleared of the
        // previous results.
        mYyslSearchAllLayout.reset();

        if (mStrKey == null || mStrKey.isEmpty()) {
            return;
        }

        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtils.show(getActivity(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
            UIUtils.hideKeyboard(et_search);
            return;
        }

        Map<String, String> mParam = new HashMap<String, String>();
        // The request carries the location info and the keyword as "q".
        mParam.put("location", LocationMgr.instance().getLocInfoForAd());
        mParam.put("q", mStrKey);
        mGetUrlMixSearchPresenter.getUrlMixSearch(0, mParam, 1, mStrKey, 0);
    }

    /**
     * Measures each adapter row with unspecified size and sums the heights plus the dividers
     * between rows; for example three rows of 40 with a divider of 1 give 120 + 1 * 2 = 122.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null makes the adapter build a new row view for each measurement instead of
            // reusing one.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated=true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes before creation are ignored so start and end events stay paired with
        // a created page.
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            StatisticsUtils.onPageStart("searchPage");
        } else {
            StatisticsUtils.onPageEnd("searchPage");

        }
    }


    @Override
    public void onFillKeyWord(QueryHistory mkeyWord) {
        // The address is trimmed before the type check, so the trimmed value is only used when the
        // item has an address.
        String url = adjustUrl(mkeyWord.getUrl());
        if (mkeyWord.isHasUrl()) {
            //如果是地址,并且有最后的"#"去除
            et_search.setText(url);

        } else {
            //搜索词设置到 地址栏
            et_search.setText(mkeyWord.getQueryKey());
        }
        //光标设置到最后
        et_search.setSelection(et_search.getText().length());
    }

    /**
     * Removes one trailing "#" only; "a##" becomes "a#", and null or empty input is returned as
     * is.
     */
    private String adjustUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        String substring = url.substring(url.length() - 1);
        if (substring.equals("#")) {
            url = url.substring(0, (url.length() - 1));
        }

        return url;

    }

    /**
     * Entry point for new keywords; empty keys and calls before initView (adapter still null) are
     * ignored.
     */
    public void updateKeyChanged(String mStrKey) {

        if (!TextUtils.isEmpty(mStrKey)&&mAdapter!=null){

            // The adapter's stored key removes duplicates, so the same keyword twice in a row
            // sends no new requests.
            if (TextUtils.equals(mAdapter.mStrKey,mStrKey)){
                return;
            }else {
                // The key is stored before the requests go out, so a later failure does not let
                // the same key be retried by this method.
                mAdapter.mStrKey=mStrKey;
            }
            //获取热词信息
            getHotWord(mStrKey);
            //获取站内搜索
            getSiteInternalSearch(mStrKey);
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the mixed-search presenter stops here; the suggestion presenter is stopped in
        // onDestroyView.
        if (mGetUrlMixSearchPresenter!=null){
            mGetUrlMixSearchPresenter.onStop();
        }
        // Image requests are paused only while the activity is not destroyed.
        if (!getActivity().isDestroyed()){
            GlideUtils.glidePauseRequests(getActivity());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the layout from the container lets the next initView add it again.
        mFrameLayout.removeAllViews();
        if (mGetHotWordPresenter!=null){
            mGetHotWordPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points to this fragment, so a newer
        // instance is not dropped.
        if (sFragment == this) {
            sFragment = null;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
