/*
 * Builds the home page: a left category column, optionally led by a weather row, that stays in
 * step with a right tool list, a flipping strip of local recommendations, and a popup ad. initData
 * first draws any index response cached as JSON in shared preferences. It then sends the ad
 * request and, when the network is connected, a chain of requests: city code, then weather, then
 * index data. The index data's success handler redraws both lists and rewrites the cache. The
 * local-recommendation request runs alongside that chain and fills the view flipper. Event-bus
 * messages for tool updates, login changes or a retry run the network fetch again.
 */
package com.oblefen.fastbrowser.homelibrary.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dd.ShadowLayout;
import com.google.gson.Gson;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.animation.YcAnimationUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.LeftRecyclerAdapter;
import com.oblefen.fastbrowser.homelibrary.adapter.RightRecyclerAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.CityWeatherCodeModel;
import com.oblefen.fastbrowser.homelibrary.bean.IndexApisModel;
import com.oblefen.fastbrowser.homelibrary.bean.LocalModel;
import com.oblefen.fastbrowser.homelibrary.bean.ToolCateModel;
import com.oblefen.fastbrowser.homelibrary.bean.WeatherModel;
import com.oblefen.fastbrowser.homelibrary.presenter.CityWeatherCodePresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.GetComListPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.GetWebAdUrlPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.IndexApis_V36Presenter;
import com.oblefen.fastbrowser.homelibrary.presenter.WeatherPresenter;
import com.oblefen.fastbrowser.homelibrary.ui.ToolsEditActivity;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.homelibrary.view.GetComListView;
import com.oblefen.fastbrowser.widget.view.PopupWebAdDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Fragment that also listens for clicks on its own retry button; presenters are recreated on each
 * initData, and adapters on each setSortData.
 */
public class HomeHomeFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Categories in right-list order: the special tool category at index 0, then the regular
     * categories. The list is also handed to the tools edit screen.
     */
    private ArrayList<IndexApisModel.CategoryToolLeftBean> allToolList;
    private RecyclerView rvSort, sortRightRecycler;
    private ShadowLayout layoutLocal;
    private Drawable mLocalLeft, mLocalArrowRight;
    private WeatherPresenter mWeatherPresenter;
    private String cityId,cityName;
    /**
     * Left-column rows: the same categories as allToolList, preceded by one weather row when
     * weather info exists, so it is either the same size or one longer.
     */
    private List<ToolCateModel> leftSortList;
    private IndexApisModel.HolidayInfoBean mHolidayInfo;
    /**
     * Latest index payload, from the cache or the network; setSortData reads its holiday and
     * carousel info, so it must be set before mergeToolDatas runs.
     */
    private IndexApisModel.IndexApisData indexApisData;
    /**
     * Shared instance behind getInstance.
     */
    private static HomeHomeFragment sHomeFragment;
    private RecyclerView.LayoutManager leftLayoutManager, rightLayoutManager;
    private RightRecyclerAdapter rightAdapter;
    private LeftRecyclerAdapter leftAdapter;
    /**
     * Weather for the weather row; it is first taken from the cache, then replaced by the weather
     * response and copied into the index payload before caching.
     */
    private WeatherModel.WeatherInfo mWeatherInfo;
    private LayoutInflater inflater;
    private CityWeatherCodePresenter mCityWeatherCodePresenter;
    private IndexApis_V36Presenter indexApisPresenter;
    private GetComListPresenter mGetComListPresenter;
    private GetWebAdUrlPresenter mGetWebAdUrlPresenter;

    private Context mContext;
    private ViewFlipper viewFlipper;
    private TextView tvAddress,tvAll;
    /**
     * Left row picked by the last tap; the scroll listener reads it and lowers it as the right
     * list scrolls.
     */
    private int leftPos;
    private PopupWebAdDialog mPopupWebAdDialog;
    private RelativeLayout mRlHome;
    private LinearLayout mLlHomeError;
    /**
     * True from the start of a network refresh until the city-code response arrives, success or
     * error.
     */
    private boolean isRefreshDataFromNetBegin;

    /**
     * Lazily creates the shared fragment on the first call and returns the same object on later
     * calls.
     */
    public static HomeHomeFragment getInstance() {
        if (null == sHomeFragment) {
            sHomeFragment = new HomeHomeFragment();
        }
        return sHomeFragment;

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_home_home;
    }

    /**
     * No base-class presenter: this fragment creates and attaches its own five presenters in
     * initPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Registers for event-bus messages and binds views; initData relies on the drawables and views
     * found here.
     */
    @Override
    public void initView(View view) {
        // Undone in onDestroy.
        CommonHelper.get().registerEventBus(this);
        inflater = LayoutInflater.from(view.getContext());
        rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);
        layoutLocal = (ShadowLayout) view.findViewById(R.id.layout_local);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvAll = (TextView) view.findViewById(R.id.tv_all);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        sortRightRecycler = (RecyclerView) view.findViewById(R.id.rv_sort_right);
        mRlHome = (RelativeLayout) view.findViewById(R.id.rl_home_page);
        mLlHomeError = (LinearLayout) view.findViewById(R.id.ll_home_error);
        TextView tvClickRetry = (TextView) view.findViewById(R.id.tv_click_retry);
        tvClickRetry.setOnClickListener(this);
        YcAnimationUtils.setFlipperAttrs(getActivity(),viewFlipper);
        mLocalLeft = UIUtils.getDrawable(R.drawable.ico_local);
        mLocalArrowRight = UIUtils.getDrawable(R.drawable.ico_arrow_right);
    }

    @Override
    public void initData() {
        // Presenters are rebuilt on every initData call, before any request below uses them.
        initPresenter();
        // On later calls the existing list is cleared, so categories from an earlier pass are
        // dropped.
        if (null == allToolList) {
            allToolList = new ArrayList<IndexApisModel.CategoryToolLeftBean>();
        }else{
            allToolList.clear();
        }
        // setBounds takes left, top, right, bottom, so the location icon ends up 10 dp wide and 12
        // dp tall and the arrow 5 dp wide and 9 dp tall.
        int drawableLeft = UIUtils.dip2px(5.0F);
        int drawableRight = UIUtils.dip2px(9.0F);
        int heigth = UIUtils.dip2px(10.0F);
        int width = UIUtils.dip2px(12.0F);
        mLocalLeft.setBounds(0, 0, heigth, width);//必须设置图片大小，否则不显示
        tvAddress.setCompoundDrawables(mLocalLeft, null, null, null);
        mLocalArrowRight.setBounds(0, 0, drawableLeft,drawableRight);//必须设置图片大小，否则不显示
        tvAll.setCompoundDrawables(null, null, mLocalArrowRight, null);
        // The city name drives both the local-recommendation request and the weather request.
        cityName = LocationMgr.instance().getGdCurCity();
        if (TextUtils.isEmpty(cityName)) {
            cityName = "北京";//默认北京天气
        }
        // Cached index response, written by mIndexApisListener on each successful fetch, lets the
        // page draw before the network answers.
        String sp_indexInfo = AccountHelper.getSP().getString("GET_HOME_DATA_URL", "");

        if (!TextUtils.isEmpty(sp_indexInfo)){
            Gson gson = new Gson();
            IndexApisModel indexApisModel = gson.fromJson(sp_indexInfo,IndexApisModel.class);
            // Gson may return null here; then nothing is drawn from the cache.
            if (indexApisModel != null){
                indexApisData = indexApisModel.data;
                if (indexApisData == null){
                    showNoCommonDataLayout();
                } else {
                    mHolidayInfo = indexApisData.holidayInfo;
                    mWeatherInfo = indexApisData.weatherInfo;
                    // Uses the cached weather, so the weather row appears before new weather
                    // arrives.
                    mergeToolDatas(indexApisData.toolInfo,indexApisData.toolList);
                }
            }
        }

        //获取广告接口
        getWebAdUrl();
        //请求网络数据
        getDataFromNet();
    }
    /**
     * 从网络获取数据
     */
    private void getDataFromNet(){
        // Offline, the home content is hidden and the error panel with the retry button is shown,
        // and no request is sent.
        if (NetworkUtil.isConnected(getActivity())) {
            mRlHome.setVisibility(View.VISIBLE);
            mLlHomeError.setVisibility(View.GONE);
            // Marks the start of the city code, weather and index chain that getWeatherLocation
            // begins.
            isRefreshDataFromNetBegin = true;
            if (!TextUtils.isEmpty(cityName)) {
                getLocalData();
            }
            getWeatherLocation();
        }else{
            mRlHome.setVisibility(View.GONE);
            mLlHomeError.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 获取同城数据
     */
    private void getLocalData() {
        // Coordinates are sent as the strings the location manager returns; is_recommend 1 asks
        // only for recommended entries.
        String latitude = LocationMgr.instance().getLatitude();
        String longotude = LocationMgr.instance().getLongotude();
        Map<String, String> getComListParams = new HashMap<String, String>();
        getComListParams.put("long", longotude);//经度
        getComListParams.put("lati", latitude);//纬度
        getComListParams.put("city", cityName);
        getComListParams.put("is_recommend", "1");
        mGetComListPresenter.getComList(getComListParams, "", 0);
    }

    /**
     * 获取天气city
     */
    private void getWeatherLocation(){
        // First link of the chain: its listener always goes on to a weather request, whether the
        // city code is found or not.
        mCityWeatherCodePresenter.getCityWeatherCode(cityName);
    }

    /**
     * 初始化请求
     */
    private void initPresenter() {
        // Each presenter is created, started with onCreate and then given its callback; the
        // callbacks are field initializers, so they already exist here.
        mCityWeatherCodePresenter = new CityWeatherCodePresenter(getActivity());
        mCityWeatherCodePresenter.onCreate();
        mCityWeatherCodePresenter.attachView(mCityWeatherCodeListener);

        mWeatherPresenter = new WeatherPresenter(getActivity());
        mWeatherPresenter.onCreate();
        mWeatherPresenter.attachView(mWeatherListener);

        indexApisPresenter = new IndexApis_V36Presenter(getActivity());
        indexApisPresenter.onCreate();
        indexApisPresenter.attachView(mIndexApisListener);

        mGetComListPresenter = new GetComListPresenter(getContext());
        mGetComListPresenter.onCreate();
        // The local-list callback is a GetComListView rather than an AttachView, so it is attached
        // through attachSelfView.
        mGetComListPresenter.attachSelfView(mGetComListListener);

        mGetWebAdUrlPresenter = new GetWebAdUrlPresenter(getContext());
        mGetWebAdUrlPresenter.onCreate();
        mGetWebAdUrlPresenter.attachView(mGetWebAdUrlListener);
    }

    /**
     * 获取网络弹出广告Url
     */
    private void getWebAdUrl(){
        // Starts from the shared request parameter map, adds the device id and sends it to the ad
        // endpoint.
        Map<String, String> getAdUrlParams = AccountHelper.get().getYlmfReuqestParamMap();
        getAdUrlParams.put("deviceId", SystemUtil.getMobileIMEI());
        mGetWebAdUrlPresenter.getWebAdUrl(getAdUrlParams);
    }

    /**
     * 获取天气city
     */
    private AttachView<CityWeatherCodeModel> mCityWeatherCodeListener = new AttachView<CityWeatherCodeModel>() {
        @Override
        public void onSuccess(CityWeatherCodeModel cityWeatherCodeModel) {
            // The flag is cleared on both outcomes, so the refresh phase ends whether or not a
            // city code was found.
            isRefreshDataFromNetBegin = false;
            // The city id becomes a string by concatenation and goes straight into the weather
            // request.
            cityId = "" + cityWeatherCodeModel.getData().getCity_id();
            mWeatherPresenter.getWeatherInfo(cityId);
        }

        @Override
        public void onError(String msg) {
            isRefreshDataFromNetBegin = false;
            //定位天气失败默认北京
            mWeatherPresenter.getWeatherInfo("101010100");
        }
    };

    /**
     * 天气请求回调
     */
    private AttachView<WeatherModel> mWeatherListener = new AttachView<WeatherModel>() {
        @Override
        public void onSuccess(WeatherModel weatherModel) {
            // Only the weather payload is kept; the index success handler later copies it into the
            // index data before caching.
            mWeatherInfo = weatherModel.data;
            indexApisPresenter.getIndexApis();
        }

        @Override
        public void onError(String msg) {
            // The index request still runs when weather fails, so the page is drawn with whatever
            // mWeatherInfo already holds.
            indexApisPresenter.getIndexApis();
            YcLogUtils.eTag(TAG, "mWeatherListener:" + msg);
        }
    };

    /**
     * 首页数据请求回调
     */
    private AttachView<IndexApisModel> mIndexApisListener = new AttachView<IndexApisModel>() {
        @Override
        public void onSuccess(IndexApisModel indexApisModel) {
            // Only state 1 redraws the lists and updates the cache; other states and errors go to
            // showNoCommonDataLayout.
            if (indexApisModel.getState() == 1) {
                indexApisData = indexApisModel.data;
                if (indexApisData == null){
                    showNoCommonDataLayout();
                    return;
                }
                mHolidayInfo = indexApisData.holidayInfo;
                // Fresh weather overrides the weather inside the index payload, so the cache
                // written below carries it to the next start.
                if (mWeatherInfo != null) {
                    indexApisData.weatherInfo = mWeatherInfo;
                }
                mergeToolDatas(indexApisData.toolInfo, indexApisData.toolList);
                Gson gson = new Gson();
                // Stores the whole response, state included, so initData can parse it back with
                // the same model class.
                AccountHelper.getSP().put("GET_HOME_DATA_URL",gson.toJson(indexApisModel).toString());
            }else{
                showNoCommonDataLayout();
            }
        }

        @Override
        public void onError(String msg) {
            showNoCommonDataLayout();
        }
    };

    /**
     * 弹出广告请求回调
     */
    private AttachView<String> mGetWebAdUrlListener = new AttachView<String>() {
        @Override
        public void onSuccess(String result) {
            // An empty body means no ad. A body without a data object makes getJSONObject throw,
            // and that is only logged.
            if (result.isEmpty()) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    // optString gives an empty string, not null, for a missing url, so the web-url
                    // check decides whether the popup shows.
                    String url = data.optString("url");
                    if (url != null) {
                        if (StringUtils.isWebUrl(url)) {
                            showPopupAdDialog(url);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String msg) {
            YcLogUtils.eTag(TAG, "mGetWebAdUrlListener:" + msg);
        }
    };

    /**
     * Hides the whole local-recommendation card; every empty or failed local response ends here.
     */
    private void hideLocalLayout(){

        layoutLocal.setVisibility(View.GONE);

    }

    /**
     * 请求同城数据回调
     */
    private GetComListView<String> mGetComListListener = new GetComListView<String>() {
        @Override
        public void onSuccess(String getComListModel, String lastId, int isLoadMore) {
            // Old items are removed first, so a refresh never stacks entries, and a failed
            // response leaves the hidden flipper empty.
            viewFlipper.removeAllViews();
            Gson gson = new Gson();
            try {
                // Parsing sits inside the try, so malformed JSON or a null data object hides the
                // card instead of crashing.
                LocalModel localModel = gson.fromJson(getComListModel, LocalModel.class);
                if (localModel.getState() == 1) {
                    List<LocalModel.LocalData.LocalBean> localList = localModel.data.list;
                    if (localList != null && localList.size() > 0) {
                        if(tvAddress != null){
                            // The address text is set only when items exist, and shows the city
                            // the recommendations were requested for.
                            tvAddress.setText(cityName);
                        }
                        for (LocalModel.LocalData.LocalBean item : localList){
                            final String name = item.name;
                            final String url = item.url;
                            // Each item inflates its own row and only its TextView is added to the
                            // flipper; the url is captured per item, so each tap opens its own
                            // link.
                            View view = inflater.inflate(R.layout.item_flipper, null);
                            TextView textView = UIUtils.$(view,R.id.tv_recommend);
                            textView.setText("推荐：" + name);
                            viewFlipper.addView(textView);
                            textView.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    UIHelper.start(getActivity(),url,0,true,0);
                                }
                            });
                        }
                        layoutLocal.setVisibility(View.VISIBLE);
                    }else{
                        hideLocalLayout();
                    }
                }else{
                    hideLocalLayout();
                }
            } catch (Exception e) {
                hideLocalLayout();
            }

        }

        @Override
        public void onError(String msg) {
            hideLocalLayout();
        }
    };


    private void showNoCommonDataLayout(){
    }



    /**
     * 设置分类数据
     */
    private void mergeToolDatas(IndexApisModel.CategoryToolLeftBean toolSpecial, List<IndexApisModel.CategoryToolLeftBean> toolList){
        // e.g. with 3 categories in toolList, allToolList ends with 4 entries, the special one
        // first.
        allToolList.clear();
        allToolList.add(0,toolSpecial);
        allToolList.addAll(toolList);
        setSortData();
    }

    private void setSortData() {
        // Rows, both adapters and all listeners are rebuilt on every call, so each cache or
        // network redraw replaces the previous state.
        leftSortList = new ArrayList<>();
        addWeatherInfo(leftSortList);
        // Categories follow allToolList order after the optional weather row; e.g. weather plus 4
        // categories gives 5 left rows, with category 0 at left row 1.
        for (int i = 0; i < allToolList.size(); i++) {
            IndexApisModel.CategoryToolLeftBean item = allToolList.get(i);
            leftSortList.add(new ToolCateModel(item.name, item.icon));
        }

        //左侧分类
        leftLayoutManager = new LinearLayoutManager(mContext);
        rvSort.setLayoutManager(leftLayoutManager);
        // 1 when the weather row sits at row 0, otherwise 0.
        final int weatherRows = leftSortList.size() - allToolList.size();
        // The flag tells the adapter whether its row 0 is the weather row.
        leftAdapter = new LeftRecyclerAdapter(getActivity(), leftSortList, rvSort,weatherRows == 1);
        //右侧分类
        rightLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        sortRightRecycler.setLayoutManager(rightLayoutManager);
        rightAdapter = new RightRecyclerAdapter(getActivity(), leftSortList, allToolList, sortRightRecycler);

        leftAdapter.setItemClickListener(new LeftRecyclerAdapter.LeftListener() {

            @Override
            public void onItemClick(int position) {
                // With weather, row 0 is the weather row, which is handled by the weather listener instead.
                if (position < weatherRows){
                    return;
                }
                // The tapped row is kept so the scroll listener can keep it selected while the
                // right list scrolls toward it.
                leftPos = position;
                leftAdapter.getSelectedPosition(position);
                if (rightAdapter != null) {
                    // The first category scrolls the right list to 0. Category i sits at right
                    // index i + 1.
                    int rightPos = position + 1 - weatherRows;
                    // Example with weather: tapping left row 1 gives rightPos 1 and scrolls to 0,
                    // and left row 3 gives rightPos 3. Without weather, row 0 gives rightPos 1 and
                    // also scrolls to 0.
                    if(rightPos == 1){
                        rightAdapter.getSelectedPosition(0);
                    }else{
                        rightAdapter.getSelectedPosition(rightPos);
                    }
                }
            }

        });
        leftAdapter.setWeatherClickListener(new LeftRecyclerAdapter.WeatherListener() {
            @Override
            public void onWeatherClick(int position) {
                // Any weather-row tap logs an event and opens the weather page for the current
                // city name; the position is not used.
                StatisticsUtils.toEvent("clickWeather");
                UIHelper.startWeatherWeb(getContext(), cityName);
            }
        });
        rvSort.setAdapter(leftAdapter);

        // Needs indexApisData to be non-null; both callers of mergeToolDatas set it first.
        rightAdapter.setHeaderDatas(indexApisData.holidayInfo,indexApisData.lunboInfo);
        rightAdapter.setOnGridItemClickListener(new RightRecyclerAdapter.OnGridItemClickListener() {
            @Override
            public void onItmeClick(String typeString, String toolUrl) {
                /**
                 * 点击"更多"：已登录进入工具编辑页，否则跳转登录
                 */
                if (TextUtils.equals(typeString,"更多")) {
                    // The statistics event fires on every tap of the more item, logged in or not.
                    StatisticsUtils.toEvent("topScrollAdClick");
                    if (AccountHelper.get().isYlmfLogin()) {
                        UIHelper.startToolsEditActivity(getActivity(),allToolList, ToolsEditActivity.class);
                    }else{
                        UIHelper.launch(getContext(),0);
                    }
                } else { //选择单个工具项跳转至WEBVIEW进行展示
                    // A null url is ignored, and when canHandleByNative returns true nothing more
                    // happens here; only other urls open the web tab with grade and statistics
                    // updates.
                    if(toolUrl != null){
                        if (!UIHelper.canHandleByNative(getContext(), toolUrl)) {
                            BaseApplication.getInstance().addGrade2(6);
                            StatisticsUtils.addStatisticsEvent("toolClick",typeString);
                            UIHelper.startHomeMoreTab(getContext(),  typeString, toolUrl, 3);
                            BaseApplication.getInstance().addGrade(1);
                        }
                    }

                }
            }
        });

        // Clearing first stops earlier setSortData passes from leaving extra listeners on the same
        // recycler.
        sortRightRecycler.clearOnScrollListeners();
        sortRightRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int child_count = manager.getChildCount();
                int position = manager.findFirstVisibleItemPosition();
                // Skips the sync when the first visible index exceeds the number of laid-out
                // children, e.g. first visible 12 with 8 children.
                if(position > child_count){
                    return;
                }
                // Inverse of the tap mapping: with weather, right index 3 gives left row 3, and
                // without weather it gives left row 2.
                int leftRow = position - 1 + weatherRows;
                // The first two right items both select the left row of the first category.
                if (position <= 1) {
                    leftAdapter.getSelectedPosition(weatherRows);
                } else {
                    // A tapped row at or above the scrolled row gives way to the scroll. A tapped
                    // row further down stays selected for this one callback, then leftPos drops to
                    // the scrolled row, so later callbacks follow the scroll.
                    if (leftPos <= leftRow) {
                        leftAdapter.getSelectedPosition(leftRow);
                    } else {
                        leftAdapter.getSelectedPosition(leftPos);
                        leftPos = leftRow;
                    }
                }
            }
        });
        sortRightRecycler.setAdapter(rightAdapter);
    }

    /**
     * 设置天气到列表
     */
    private void addWeatherInfo(List<ToolCateModel> leftSortList) {
        // This optional row is the only thing that makes weatherRows equal 1 in setSortData.
        if (mWeatherInfo != null) {
            String text = mWeatherInfo.date;
            String imgUrl = mWeatherInfo.IconUrl;
            String wearherType = mWeatherInfo.weather;
            String temperature = mWeatherInfo.temp;
            leftSortList.add(0, new ToolCateModel(text,imgUrl, "", wearherType, temperature,cityName));
        }
    }



    private void showPopupAdDialog(String url){
        // The dialog is created once with the first url; later calls show that same dialog, and
        // their url is not used.
        if (null == mPopupWebAdDialog){
            mPopupWebAdDialog = new PopupWebAdDialog(getActivity(), url);
        }
        mPopupWebAdDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread because getDataFromNet changes view visibility. Each of the three
     * tags repeats the network fetch, not the cache load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (null != messageEvent) {
            if ("EventUpdateHomeUserTools".equals(messageEvent.getTag()) || "loginStateChange".equals(messageEvent.getTag()) || "refresh_homepage".equals(messageEvent.getTag())) {
                getDataFromNet();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        CommonHelper.get().unregisterEventBus(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_click_retry) {
            if (NetworkUtil.isConnected(getActivity())) {
                // Retry does not fetch directly: it posts refresh_homepage, which onMessageEvent
                // turns into getDataFromNet, and any other subscriber to that tag is told as well.
                CommonHelper.get().sendEventBusMessage("refresh_homepage");
            } else {
                ToastUtils.show(getActivity(), "网络异常\n请检查网络连接");
            }
        }
    }
}
