/*
 * Runs a new-tab-page fragment that shows a refreshable feed of hot topics, a marquee of top ads,
 * a three-column toolbox grid and a weather summary. initData fills the feed from
 * NtpDataInstanceManager's cached list. When that list is empty, it fetches the first page on
 * ThreadManager's pool instead. Network results reach mDatas, the adapter and the views through
 * CommonsUtils.post or mHandler. The static mDatas list and the static max_time and min_time
 * cursors are shared by every instance: pull-to-refresh prepends newer items using both cursors,
 * and load-more appends older items using min_time. Scroll direction slides a floating toolbar out
 * and back, and EventBus, location and weather listeners are added in the create callbacks and
 * removed in the matching destroy callbacks.
 */
package org.chromium.chrome.browser.yyw_ntp.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dkzwm.smoothrefreshlayout.TwoLevelSmoothRefreshLayout;
import me.dkzwm.smoothrefreshlayout.b;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeActivity;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.widget.CircleImageView;
import org.chromium.chrome.browser.yyw.MarqueeView;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw.ui.PopHelpActivity;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.DensityUtil;
import org.chromium.chrome.browser.yyw_ntp.NtpDataInstanceManager;
import org.chromium.chrome.browser.yyw_ntp.YywNewTabPageView;
import org.chromium.chrome.browser.yyw_ntp.YywWeatherControl;
import org.chromium.chrome.browser.yyw_ntp.adapter.GrideAdapter;
import org.chromium.chrome.browser.yyw_ntp.adapter.HotRecycleViewAdapter;
import org.chromium.chrome.browser.yyw_ntp.adapter.SuperBaseRecycleViewAdapter;
import org.chromium.chrome.browser.yyw_ntp.bean.HotBean;
import org.chromium.chrome.browser.yyw_ntp.bean.ToolBean;
import org.chromium.chrome.browser.yyw_ntp.header.CustomTwoLevelHeader;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;
import org.chromium.chrome.browser.yyw_ntp.protocol.HotProtocol;
import org.chromium.chrome.browser.yyw_ntp.protocol.ToolProtocol;
import org.chromium.chrome.browser.yyw_ntp.toolbox.ToolboxActivity;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;


/**
 * Serves as the adapter's listener for item click, long click and delete, as the toolbox grid's
 * reload callback, and as a location and weather observer; each of these acts on the shared static
 * feed list.
 */
public class HotFragment extends Fragment implements View.OnClickListener,
        LocationMgr.ILocInfoObserver, YywWeatherControl.UpdateWeatherListener,
        GrideAdapter.ReInitData, SuperBaseRecycleViewAdapter.OnDeleteViewClickListener, SuperBaseRecycleViewAdapter.OnItemClickListener, SuperBaseRecycleViewAdapter.OnItemLongClickListener {
    /**
     * Argument keys that newInstance writes into the fragment's bundle.
     */
    public static final String KEY = "key";
    public static final String REFRESH = "refresh_support";
    /**
     * True while the floating toolbar is slid down out of view; it is flipped only in the
     * animators' onAnimationEnd, so it reflects the last finished slide.
     */
    boolean isHide;
    /**
     * False while a toolbar slide is running; every caller of hide or show checks it, so a second
     * slide never starts mid-animation and the 82dp offsets stay paired.
     */
    boolean isAnimatorComplete = true;
    RecyclerView mRecyclerView;
    TwoLevelSmoothRefreshLayout mRefreshLayout;
    LinearLayout mFloatToolbar;
    FrameLayout mToolboxMask;
    LinearLayout mReload;
    HotProtocol mHotProtocol;
    ToolProtocol mToolProtocol;
    HotRecycleViewAdapter mHotRecycleViewAdapter;

    /**
     * Static and shared by all instances: initData rebinds it to NtpDataInstanceManager's list,
     * refresh inserts at index 0, load-more appends, and delete removes by adapter position.
     */
    static List<HotBean.HotDataList> mDatas;
    HotBean hotBean;
    /**
     * Newest timestamp seen; it is sent as the upper cursor on pull-to-refresh and is only raised,
     * never lowered.
     */
    static long max_time = 0;
    /**
     * Oldest timestamp seen; it is the cursor for loading older pages, and a zero in a reply never
     * overwrites it, so an empty last page leaves the cursor where it was.
     */
    static long min_time = 0;
    private SharedPreferences mSharedPreferences;
    private LinearLayout mLlWeather;
    private CircleImageView mIvWeather;
    private TextView mTvWeather;
    private RecyclerView gridView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout mLlMore;
    private MarqueeView mMarqueeView;
    LinearLayout mLayout_marqueeview;
    private LinearLayoutManager mLinearLayoutManager;
//目前datas 数组的下标角标
    private Integer lastClickPosition;
    private YywNewTabPageView.YywNewTabPageManager mYywNewTabPageManager;

    public void initialize(YywNewTabPageView.YywNewTabPageManager yywNewTabPageManager) {
        mYywNewTabPageManager = yywNewTabPageManager;
    }

    /**
     * Puts the key and refresh flag into the argument bundle, which Android restores when it
     * re-creates the fragment.
     */
    public static HotFragment newInstance(String key, boolean refreshSupport) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        bundle.putBoolean(REFRESH, refreshSupport);
        HotFragment hotFragment = new HotFragment();
        hotFragment.setArguments(bundle);
        return hotFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister calls in onDestroy, so the instance gets Integer like-count
        // events and location callbacks for its whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        LocationMgr.instance().addLocInfoObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocationMgr.instance().removeLocInfoObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Added per view and removed in onDestroyView, so onUpdateWeather only arrives while
        // mIvWeather and mTvWeather are bound.
        YywWeatherControl.addUpdateWeatherListener(this);

        ViewGroup mViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_hot, container, false);

        initView(mViewGroup);
        return mViewGroup;
    }

    @Override
    public void onDestroyView() {
        YywWeatherControl.removeUpdateWeatherListener(this);
        super.onDestroyView();
    }

    @Override
    public void onUpdateWeather() {
        updateWeatherUI();
    }


    /**
     * Binds views, gives the grid three columns and the feed a vertical list, wires the marquee
     * and scroll listeners, then configures the refresh layout; it loads no data, which onResume
     * starts through initData.
     */
    private void initView(ViewGroup viewGroup) {

        //点击view，重新加载数据
        mReload = (LinearLayout) viewGroup.findViewById(R.id.ll_reload);
        mMarqueeView = (MarqueeView) viewGroup.findViewById(R.id.marquee_view);
        mLayout_marqueeview = (LinearLayout) viewGroup.findViewById(R.id.layout_marqueeview);
        mRecyclerView = (RecyclerView) viewGroup.findViewById(R.id.test_recycler);
        mRefreshLayout = (TwoLevelSmoothRefreshLayout) viewGroup.findViewById(R.id.refresh_layout);
        mFloatToolbar = (LinearLayout) viewGroup.findViewById(R.id.floattoolbar);
        mToolboxMask = (FrameLayout) viewGroup.findViewById(R.id.toolboxmask);
        mLlWeather = (LinearLayout) viewGroup.findViewById(R.id.ll_weather);
        mLlWeather.setOnClickListener(this);
        mLlMore = (LinearLayout) viewGroup.findViewById(R.id.ll_more);
        mLlMore.setOnClickListener(this);
        mIvWeather = (CircleImageView) viewGroup.findViewById(R.id.iv_weather);

        mTvWeather = (TextView) viewGroup.findViewById(R.id.tv_weather);

        gridView = (RecyclerView) viewGroup.findViewById(R.id.gridlist);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridView.setLayoutManager(gridLayoutManager);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // The marquee position indexes _hotAdList directly. This holds because
                // setTopAdData builds the marquee titles from that same list in the same order.
                // Only a non-empty src that matches Patterns.WEB_URL is passed on to CommonsUtils
                // with the tabbed activity's component.
                if (_hotAdList.size() > 0) {
                    ComponentName componentName = CommonHelper.getChromeTabedActivity().getComponentName();
                        String url = _hotAdList.get(position).src;
                        if (!TextUtils.isEmpty(url)) {
                            boolean matches = Patterns.WEB_URL.matcher(url).matches();
                            if (matches) {
                                CommonsUtils.openUrlReuseUrlMatchTabElseNewTab(getActivity(), _hotAdList.get(position).src, componentName);
                            }
                        }
                }
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The 8-pixel dead zone ignores small scroll jitter: a dy of 5 changes nothing,
                // while a dy of 12 hides the toolbar if it is showing and no slide is running.
                if (dy > 8) {//向下滑动
                    if ((!isHide) && isAnimatorComplete)
                        hideMfloatToolbar();
                } else if (dy < -8) {//往上滑动
                    if (isHide && isAnimatorComplete)
                        showMfloatToolbar();
                }
            }


        });
        // configure the two-level refresh layout
        mRefreshLayout.c(1);

        mRefreshLayout.a(new CustomTwoLevelHeader(getContext()));
        mRefreshLayout.d(true);
        mRefreshLayout.c(false);
        mRefreshLayout.h(false);
        mRefreshLayout.g(true);
        mRefreshLayout.b(0.15f);
        mRefreshLayout.a(0.15f);
        mRefreshLayout.f(0.45f);
        mRefreshLayout.g(0.8f);
        mRefreshLayout.b(false);
        // During a pull refresh the mask covers the toolbox and the host's tab button is disabled;
        // onRefreshComplete reverses both. getContext() is null-checked before the cast, which
        // assumes the host is a ChromeActivity.
        mRefreshLayout.a(new b() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                mToolboxMask.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    ((ChromeActivity) getContext()).mBtnShowTabEnable(false);
                }
                onRefresh();
            }

            @Override
            public void onRefreshComplete(boolean b) {
                super.onRefreshComplete(b);
                mToolboxMask.setVisibility(View.GONE);
                if (getContext() != null)
                    ((ChromeActivity) getContext()).mBtnShowTabEnable(true);
            }

            @Override
            public void onTwoLevelRefreshBegin() {
                mRefreshLayout.c();
            }

        });
    }

    /**
     * Runs on mHandler's thread. It clears and refills the title and URL lists in matching order,
     * removes any existing marquee children before restarting with the new titles, and hides the
     * marquee container when the input list was empty.
     */
    final void setTopAdData(List<HotBean.HotAdList> hotAdList) {
        if (topSubjectDatas.size() > 0) {
            topSubjectDatas.clear();
        }
        if (topAdUrls.size() > 0) {
            topAdUrls.clear();
        }
        for (int i = 0; i < hotAdList.size(); i++) {
            String title = hotAdList.get(i).title;
            String url = hotAdList.get(i).src;
            topSubjectDatas.add(title);
            topAdUrls.add(url);//同比添加进src
        }
        if (mMarqueeView.getChildCount() > 0) {
            mMarqueeView.clearAnimation();
            mMarqueeView.removeAllViews();
        }
        mMarqueeView.startWithList(topSubjectDatas);//有新的在重新添加

        mLayout_marqueeview.setVisibility((topSubjectDatas.size() > 0) ? (View.VISIBLE) : (View.GONE));

    }

    /**
     * Called from onResume, from a refresh on an empty feed, from the reload view and from the
     * toolbox callback. It reloads the toolbox grid, then either wraps the cached feed in a new
     * adapter or hides the reload view and fetches the first page. Weather is fetched only when
     * YywWeatherControl reports it is due; otherwise the stored values are shown.
     */
    final void initData() {
        mSharedPreferences = getContext().getSharedPreferences("hotFragment", Context.MODE_PRIVATE);
        getToolBoxDataFromNet(true);
        // Each call rebinds the static field to the manager's list object, so later adds and
        // removes through mDatas act on that same object.
        mDatas = NtpDataInstanceManager.getInstance().getmHotBeanData();
        //可以读出来几条数据
        if (mDatas != null && mDatas.size() > 0) {
            // hotBean holds whatever the last network load left, or null before any load, in which
            // case handlTopADData sends message 1000 and the marquee hides.
            handlTopADData(hotBean);

            mHotRecycleViewAdapter = new HotRecycleViewAdapter(mDatas) {
                @Override
                protected List<HotBean.HotDataList> onLoadMoreData() throws Exception {
                    mHotProtocol = new HotProtocol();
                    CommonHelper.umengOnEvent(getActivity(), "home_getHotData");
                    // Load-more asks for 20 items older than min_time with a zero upper cursor; a
                    // zero min_time in the reply keeps the old cursor.
                    hotBean = mHotProtocol.loadData(Constans.getUrlHot(), 0, 20, 0L, min_time, true);
                    if (hotBean.data.min_time != 0)
                        min_time = hotBean.data.min_time;
                    return hotBean.data.list;
                }
            };

            //给adapter设置新热门人气话题点击事件
            mHotRecycleViewAdapter.setOnItemClickListener(this);
            mHotRecycleViewAdapter.setOnDeleteViewClickListener(this);
            mHotRecycleViewAdapter.setOnItemLongClickListener(this);
            mRecyclerView.setAdapter(mHotRecycleViewAdapter);

            mRefreshLayout.c();

        } else {
            mReload.setVisibility(View.GONE);
            getDataThread();
        }

        if (YywWeatherControl.isNeedFetchWeather()) {
            YywWeatherControl.getWeather(getContext());
        } else {
            updateWeatherUI();
        }

    }

    private void getDataThread() {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                if (LocationMgr.instance().getLocInfoForAd() != null
                        || !TextUtils.isEmpty(LocationMgr.instance().getLocInfoForAd())) {
                    mHotProtocol = new HotProtocol();
                    // The first request passes true; if it throws, the same request is repeated
                    // with false, and only when that also fails does handleException show the
                    // reload view and the toast.
                    try {
                        CommonHelper.umengOnEvent(getActivity(), "home_getHotData");
                        hotBean = mHotProtocol.loadData(Constans.getUrlHot(), 0, 20, 0L, 0L, true);
                        handleDataFromNet();
                    } catch (Exception e) {
                        try {
                            hotBean = mHotProtocol.loadData(Constans.getUrlHot(), 0, 20, 0L, 0L, false);
                            handleDataFromNet();
                        } catch (Exception e1) {
                            handleException();
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                } else {
                    CommonsUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.c();
                        }
                    });
                }

            }
        });

    }





    /**
     * Reads the static fields of YywWeatherControl and shows the icon from getWeatherPic plus text
     * built as temperature, degree sign, space, weather string; for example now_temp -3 gives "-3°
     * " followed by the weather.
     */
    private void updateWeatherUI() {
        if (YywWeatherControl.now_temp < 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(R.drawable.num_fu);
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        int temp = YywWeatherControl.now_temp;
        String[] wind = YywWeatherControl.weather_detail.split(" ");
        mIvWeather.setImageResource(getWeatherPic(YywWeatherControl.weather));
        mTvWeather.setText(temp + "°" + " " + YywWeatherControl.weather);

    }

    /**
     * Night means an hour before 6 or after 18, so 18:45 still counts as day and 19:00 is night.
     * The clear-sky string must match exactly, while the cloudy string only needs to be contained;
     * both return a day or night variant. Any other string is looked up in weatherStrArray,
     * returning the drawable at the same index in weatherResArray, or weather_default if nothing
     * matches.
     */
    private int getWeatherPic(String weather) {
        Date date = new Date();
        int hour = date.getHours();
        boolean isNight = hour < 6 || hour > 18;
        String[] weatherStrArray = {"阴", "阵雨", "雷阵雨", "冰雹", "雨夹雪",
                "小雨", "中雨", "大雨", "暴雨", "大暴雨",
                "特大暴雨", "阵雪", "小雪", "中雪", "大雪",
                "暴雪", "雾", "冻雨", "沙尘暴", "小到中雨",
                "中到大雨", "大到暴雨", "暴雨到大暴雨",
                "大暴雨到特大暴雨", "小到中雪", "中到大雪",
                "大到暴雪", "浮尘", "扬沙", "强沙尘暴",
                "雨", "雪", "霾"};

        int[] weatherResArray = {R.drawable.yintian, R.drawable.zhongyu, R.drawable.leizhenyu, R.drawable.bingbao, R.drawable.yujiaxue,
                R.drawable.xiaoyu, R.drawable.zhongyu, R.drawable.dayu, R.drawable.baoyu, R.drawable.baoyu,
                R.drawable.baoyu, R.drawable.zhongxue, R.drawable.xiaoxue, R.drawable.zhongxue, R.drawable.daxue,
                R.drawable.baofengxue, R.drawable.wu, R.drawable.dongyu, R.drawable.shachenbao, R.drawable.xiaoyu,
                R.drawable.zhongyu, R.drawable.dayu, R.drawable.baoyu, R.drawable.baoyu, R.drawable.xiaoxue,
                R.drawable.zhongxue, R.drawable.daxue, R.drawable.fuchen, R.drawable.yangchen, R.drawable.shachenbao,
                R.drawable.zhongyu, R.drawable.zhongxue,R.drawable.wu};

        int res = R.drawable.weather_default;//设置默认图片
        if (weather.equals("晴")) {
            return (isNight) ? R.drawable.qingtian_wan : R.drawable.qingtian_bai;
        }

        if (weather.contains("多云")) {
            return (isNight) ? R.drawable.duoyun_wan : R.drawable.duoyun_bai;
        }

        // Both arrays hold 33 entries, so the fixed bound visits every pair; adding a weather
        // string means adding its drawable at the same index and raising the bound.
        for (int i = 0; i < 33; i++) {
            if (weather.equals(weatherStrArray[i])) {
                return weatherResArray[i];
            }
        }

        return res;
    }


    /**
     * Runs on a pool thread. The first page replaces the contents of mDatas and both time bounds
     * are replaced outright. mDatas, the adapter and views are touched only inside the posted
     * runnable.
     */
    final void handleDataFromNet() {
        // hotBean was just set by the caller's loadData; the list is captured in a final local so
        // the posted runnable shows this response even if a later load replaces hotBean first.
        final List<HotBean.HotDataList> list = hotBean.data.list;
        // Called off the main thread; handlTopADData only sends messages, so the marquee itself
        // changes on mHandler's thread.
        handlTopADData(hotBean);
        max_time = hotBean.data.max_time;
        min_time = hotBean.data.min_time;

        CommonsUtils.post(new Runnable() {
            @Override
            public void run() {
                mDatas.clear();
                mDatas.addAll(list);
                // A new adapter replaces the old one rather than being notified; its load-more
                // reads the mHotProtocol field at the time it runs.
                mHotRecycleViewAdapter = new HotRecycleViewAdapter(mDatas) {
                    @Override
                    protected List<HotBean.HotDataList> onLoadMoreData() throws Exception {
                        CommonHelper.umengOnEvent(getActivity(), "home_getHotData");
                        hotBean = mHotProtocol.loadData(Constans.getUrlHot(), 0, 20, 0L, min_time, true);
                        if (hotBean.data.min_time != 0)
                            min_time = hotBean.data.min_time;
                        return hotBean.data.list;
                    }
                };

                //给adapter设置新热门人气话题点击事件
                mHotRecycleViewAdapter.setOnItemClickListener(HotFragment.this);
                mHotRecycleViewAdapter.setOnDeleteViewClickListener(HotFragment.this);
                mHotRecycleViewAdapter.setOnItemLongClickListener(HotFragment.this);
                mRecyclerView.setAdapter(mHotRecycleViewAdapter);
                // The help page check runs here only while the floating toolbar is on screen.
                if (mFloatToolbar.isShown()) {
                    addHelpActivity();
                }
                mRefreshLayout.c();
            }
        });
    }

    /**
     * Sends the take_turns list as message 1001 when it is present and non-empty. A null bean,
     * null data or an empty list each send 1000, which hides the marquee.
     */
    private void handlTopADData(HotBean hotBean) {
        if (hotBean != null) {
            HotBean.HotData data = hotBean.data;
            if (data != null && data.take_turns != null && data.take_turns.size() > 0) {
                List<HotBean.HotAdList> hotAdList = data.take_turns;
                Message msg = Message.obtain();
                msg.what = 1001;
                msg.obj = hotAdList;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(1000);
            }
        } else {
            mHandler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void notifyLocCityChange() {
    }

    @Override
    public void notifyRefreshAD() {
        // A location-driven ad refresh reloads the first page, which replaces both the feed and
        // the top ads.
        getDataThread();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Titles and src URLs of the current top ads in marquee order, rebuilt together by
     * setTopAdData.
     */
    private List<String> topAdUrls = new ArrayList<>();
    private List<String> topSubjectDatas = new ArrayList<>();
    /**
     * Last top-ad list delivered by message 1001; the marquee click reads src from it by position.
     */
    List<HotBean.HotAdList> _hotAdList = new ArrayList<>();

    // 1000: no top ads, hide the marquee; 1001: show the top ad list carried in msg.obj
    private Handler mHandler = new Handler() {
        // Built with the no-argument Handler constructor, so it is bound to the looper of the
        // thread that constructs the fragment; handlTopADData uses it to move ad updates off the
        // pool threads.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    mLayout_marqueeview.setVisibility(View.GONE);
                    break;
                case 1001:
                    mLayout_marqueeview.setVisibility(View.VISIBLE);
                    _hotAdList = (List<HotBean.HotAdList>) msg.obj;
                    setTopAdData(_hotAdList);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the marquee, reloads data and rechecks the help page; the last
        // refresh-layout call is made only when LocationMgr reports no location change.
        if (mMarqueeView != null) {
            mMarqueeView.clearAnimation();
            mMarqueeView.removeAllViews();
        }
        initData();
        addHelpActivity();

        new StringBuilder("changelocation     ").append(!LocationMgr.instance().isLocInfoChange());
        if (!LocationMgr.instance().isLocInfoChange())
            mRefreshLayout.a(true);
    }

    // Shows the help page once after each version change.
    final void addHelpActivity() {
        // The stored name defaults to versionOne, so on the first call with a non-empty feed the
        // current version is saved and PopHelpActivity starts. While the feed is empty nothing is
        // saved, so the check repeats on a later call.
        String appVersionName = CommonsUtils.getVersionName();
        String versionName = mSharedPreferences.getString("versionName", "versionOne");
        if (mDatas != null && mDatas.size() > 0) {
            if (!appVersionName.equals(versionName)) {
                mSharedPreferences.edit().putString("versionName", appVersionName).apply();
                startActivity(new Intent(getContext(), PopHelpActivity.class));
            }
        }
    }


    @Override
    public void onItemClick(View itemView, int position) {
        // Taps must pass CommonHelper.isFastClick before reaching clickAndLongClick; long presses
        // skip that check.
        if (CommonHelper.isFastClick())
            clickAndLongClick(position);
    }


    @Override
    public void onItemLongClick(View itemView, int postion) {
        clickAndLongClick(postion);
    }

    /**
     * A position equal to mDatas.size() is the row after the last item: it loads the next older
     * page and appends it. Any other position opens that item. With 20 items, position 20 loads
     * more and positions 0 to 19 open an item.
     */
    private void clickAndLongClick(final int position) {

        if (mDatas.size() == position) {
            //说明到达了最底端
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    mHotProtocol = new HotProtocol();
                    try {
                        CommonHelper.umengOnEvent(getActivity(), "home_getHotData");
                        hotBean = mHotProtocol.loadData(Constans.getUrlHot(), 0, 20, 0L, min_time, true);
                        if (hotBean.data.min_time != 0) {
                            min_time = hotBean.data.min_time;
                        }
                        CommonsUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mDatas.addAll(hotBean.data.list);
                                mHotRecycleViewAdapter.notifyDataSetChanged();
                            }
                        });

                    } catch (Exception e) {
                        handleException();
                        e.printStackTrace();
                    }

                }
            });

        } else {
            // Type 999 items open their src unchanged. All other items open url with the ad
            // location appended as a location query, record their t_id as true in preferences
            // under the id's string, and notify the adapter before starting CustomTabActivity.
            if (mDatas.get(position).type == 999) {
                //跳到指定页面
                String url = mDatas.get(position).src;
                CustomTabActivity.start(getActivity(), url, 1, 0, 0);
            } else {
                // Remembered so that a later EventBus like count is written into this item.
                lastClickPosition = position;
                String url = mDatas.get(position).url + "?location=" + LocationMgr.instance().getLocInfoForAd();
                int type = mDatas.get(position).type;
                int id = mDatas.get(position).t_id;
                mSharedPreferences.edit().putBoolean("" + id, true).apply();
                mHotRecycleViewAdapter.notifyDataSetChanged();
                CustomTabActivity.start(getActivity(), url, 1, type, id);
            }

        }
    }

    @Override
    public void onDeleteViewItemClick(View deleteView, int position) {
        // Removes the item from the shared list and notifies only that position, so
        // DefaultItemAnimator animates just that row out.
        mDatas.remove(position);
        mHotRecycleViewAdapter.notifyItemRemoved(position);
    }

    /**
     * Jumps to the top and brings the floating toolbar back if it is hidden and idle before
     * calling into the refresh layout.
     */
    public void smoothToFirstPosition() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            if (isHide && isAnimatorComplete)
                showMfloatToolbar();
            mRefreshLayout.a(true);
        }
    }

    /**
     * Acts only once the view exists, restoring the toolbar before a full reload.
     */
    public void reInitData() {
        if (mRecyclerView != null) {
            if (isHide && isAnimatorComplete)
                showMfloatToolbar();
            initData();

        }
    }

    /**
     * An empty feed gets a full initData; otherwise newer items are fetched on the pool thread
     * with both cursors and inserted at the top.
     */
    public void onRefresh() {
        if (mDatas.size() == 0) {
            initData();
        } else {
            mReload.setVisibility(View.GONE);
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    mHotProtocol = new HotProtocol();
                    try {
                        CommonHelper.umengOnEvent(getActivity(), "home_getHotData");
                        hotBean = mHotProtocol.loadData(Constans.getUrlHot(), 0, 20, max_time, min_time, true);
                        final List<HotBean.HotDataList> list = hotBean.data.list;
                        // max_time only grows and min_time only shrinks, and each ignores zero.
                        // For example, with max_time 100 and min_time 50, a reply of 120 and 0
                        // leaves 120 and 50.
                        if (hotBean.data.max_time != 0 && hotBean.data.max_time > max_time) {
                            max_time = hotBean.data.max_time;
                        }
                        if (hotBean.data.min_time != 0 && hotBean.data.min_time < min_time) {
                            min_time = hotBean.data.min_time;
                        }
                        CommonsUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // Inserting at index 0 keeps the newest items first; the adapter
                                // is null-checked because no page may have been bound yet.
                                mDatas.addAll(0, list);
                                if (mHotRecycleViewAdapter != null) {
                                    mHotRecycleViewAdapter.notifyDataSetChanged();
                                }
                                mRefreshLayout.c();
                                mRefreshLayout.a(0);
                            }
                        });
                    } catch (Exception e) {
                        handleException();
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Posts to the main thread. The reload view appears only when the feed is empty, and tapping
     * it runs initData. The refresh layout call runs either way, and the failure toast is skipped
     * while CommonHelper reports isShowAuthority.
     */
    final void handleException() {
        CommonsUtils.post(new Runnable() {
            @Override
            public void run() {
                if (mDatas != null && mDatas.size() == 0) {
                    mReload.setVisibility(View.VISIBLE);
                    mReload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData();
                        }
                    });
                }
                mRefreshLayout.c();
                if (!CommonHelper.get().isShowAuthority()) {
                    ToastUtils.show(getContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                }
            }
        });

    }

    /**
     * Binds a new GrideAdapter with no data right away. The pool thread then requests three
     * toolbox entries with the given flag, retries once with false on failure, and posts the list
     * into that same adapter. The fragment is registered as its reload callback, so the adapter
     * can call onClickReInitData.
     */
    private void getToolBoxDataFromNet(final boolean mNeedCheckUpdate) {
        final GrideAdapter adapter = new GrideAdapter(null, (Activity) getContext());

        gridView.setAdapter(adapter);
        adapter.setOnReInitData(this);
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                mToolProtocol = new ToolProtocol();
                try {
                    final ToolBean bean = mToolProtocol.loadData(Constans.getUrlToolboxHome(), 0, 3, "", "", mNeedCheckUpdate);
                    CommonsUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bean != null) {
                                adapter.setData(bean.data.list);
                            }
                        }
                    });
                } catch (Exception e) {
                    //如果起航失败，就继续使用缓存
                    try {
                        final ToolBean bean = mToolProtocol.loadData(Constans.getUrlToolboxHome(), 0, 3, "", "", false);
                        CommonsUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bean != null) {
                                    adapter.setData(bean.data.list);
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClickReInitData() {
        initData();
    }

    /**
     * The weather row opens a fixed weather page through CommonsUtils with the tabbed activity's
     * component; the more row logs an event and starts ToolboxActivity.
     */
    @Override
    public void onClick(View v) {
        ComponentName componentName = CommonHelper.getChromeTabedActivity().getComponentName();
        if (v.getId() == R.id.ll_weather) {
            //工具箱天气
            CommonsUtils.openUrlReuseUrlMatchTabElseNewTab(getActivity(), "http://h5.portal.example/browser/?t=weather", componentName);
        } else if (v.getId() == R.id.ll_more) {
            CommonHelper.umengOnEvent(getActivity(), "home_toolBox_more");
            Intent intent = new Intent(getContext(), ToolboxActivity.class);
            getContext().startActivity(intent);
        }

    }

    //    多少人赞过我
    @Subscribe
    public void onEventMainThread(Integer count) {
        // Writes a posted Integer count into useful_num of the item last opened through
        // clickAndLongClick and redraws the list; lastClickPosition must have been set by an
        // earlier normal item click.
        mDatas.get(lastClickPosition).useful_num = count;
        mHotRecycleViewAdapter.notifyDataSetChanged();
    }


    /**
     * Slides the toolbar 82dp further down from its current offset over 300 ms at constant speed;
     * isAnimatorComplete stays false until the end, when isHide flips.
     */
    final void hideMfloatToolbar() {
        float curTranslationY = mFloatToolbar.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                mFloatToolbar, "translationY", curTranslationY,
                curTranslationY + DensityUtil.dip2px(getContext(), 82));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimatorComplete = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimatorComplete = true;
                isHide = !isHide;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.start();


    }

    /**
     * Moves the toolbar 82dp up from its current offset, so one hide followed by one show returns
     * it to its starting translation.
     */
    final void showMfloatToolbar() {

        float curTranslationY = mFloatToolbar.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                mFloatToolbar, "translationY", curTranslationY,
                curTranslationY - DensityUtil.dip2px(getContext(), 82));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimatorComplete = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimatorComplete = true;
                isHide = !isHide;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.start();
    }


}
