/*
 * Shows a category's content list in a RecyclerView. The recommend tab gets a banner header and a
 * time-cursor feed, and every other tab gets a category feed. A refresh first fires the GDT
 * native-ad and HSP ad requests and records their completion in the two-slot requestEnd list. Only
 * when both slots are true does it load the banner and then the recommend feed, or the category
 * feed. A 2.5 s timer marks the GDT slot done if the content load has not started by then. Paging
 * starts when the adapter's more view shows: it re-requests HSP ads, then loads the next page from
 * the adapter's current count, while fetched ads go to AdDataWorkStorage and the stored native ad
 * views are destroyed in onDestroy.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.dxperiences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.AdDataWorkStorage;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.HSPRequestData;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.HSPResponseModel;
import com.oblefen.fastbrowser.commonlibrary.interfaces.MyNativeExpressADListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.experiences.MultiStyleAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.HotBean;
import com.oblefen.fastbrowser.homelibrary.bean.experience.BannerModel;
import com.oblefen.fastbrowser.homelibrary.presenter.experience.BannerPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.experience.CommonPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.experience.ExpRecommendPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.experience.HotBeanPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.experience.HspPresenter;
import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslExperDetailActivity;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.view.banner.Banner;
import com.oblefen.fastbrowser.widget.view.banner.GlideImageLoader;
import com.oblefen.fastbrowser.widget.view.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 软经详情fragment
 */

public class YyslExperDetailFragment extends BaseFragment {
    private static final String TAG = "YyslExperDetailFragment";
    private static final String DETAILFRAGMENT_KEY = "key";
    private static final String DETAILFRAGMENT_POS = "position";
    private static final String DETAILFRAGMENT_CID = "cid";
    /**
     * Number of ad requests a refresh waits for: slot 0 is the GDT native ad request and slot 1
     * the HSP request, as filled by resetRequest and set by setRequestEnd.
     */
    private static final int BODY_COUNT = 2;

    private String ad_tag = "Express_ad_experdetail";
    private EasyRecyclerView mEasyRecyclerView;
    private MultiStyleAdapter mMultiStyleAdapter;
    private ExpRecommendPresenter mExpRecommendPresenter;
    private HotBeanPresenter mHotBeanPresenter;
    private BannerPresenter mBannerPresenter;
    private HspPresenter hspPresenter;
    private CommonPresenter mCommonPresenter;
    private String keyWord;
    /**
     * Tab position from the arguments; only position 0 together with the recommend keyword turns
     * on recommend mode.
     */
    private int currentPos;
    private boolean isCreated=false;
    /**是否是推荐*/
    private boolean isRecommend ;
    /**
     * Category id from the arguments, sent as cid by getHotBeanData; stays 0 when no arguments
     * were set.
     */
    private int sid_=0;

    private LayoutInflater inflater;
    /**
     * Banner entries from the last successful banner response. Both the header binding and the
     * click listener index into this list, and only mBannerListener replaces it.
     */
    private List<BannerModel.BannerData.BannerList> bannerDataList=new ArrayList<>();
    /**
     * Paging offset sent as start: 0 on refresh, and the adapter's item count when loading more.
     */
    private int mStart;
    /**
     * Page size. getHotBeanData switches it between 16 and 12, and the recommend feed sends
     * whatever value it currently holds.
     */
    private int limit=16;
    /**
     * Time cursors copied from the last recommend response: max_time is sent when loading more and
     * min_time on refresh, and both begin as "0".
     */
    private String max_time="0";
    private String min_time="0";
    /**
     * True from onMoreShow until the next onRefresh; decides whether responses append or replace,
     * and which path dealWithAfterHspEnd takes.
     */
    private boolean isLoadMore;
    /**
     * Set once the content load begins, so the 2.5 s fallback posted by onRefresh does nothing
     * after that point.
     */
    private boolean isStartRequestHot;
    /**
     * Banner header row, added to the adapter only when the banner response has at least one
     * entry.
     */
    private RecyclerArrayAdapter.ItemView mMultiHeaderView=new RecyclerArrayAdapter.ItemView() {

        @Override
        public View onCreateView(ViewGroup parent) {
            return inflater.inflate(R.layout.banner_header,parent,false);
        }

        @Override
        public void onBindView(View headerView) {
            ((ViewGroup)headerView).requestDisallowInterceptTouchEvent(true);
            Banner banner=headerView.findViewById(R.id.banner);
            List<String> imageUrls=new ArrayList<>();
            List<String> titles=new ArrayList<>();
            // Builds parallel image and title lists, so banner page i shows entry i of
            // bannerDataList.
            for(int i=0;i<bannerDataList.size();i++){
                imageUrls.add(bannerDataList.get(i).images);
                titles.add(bannerDataList.get(i).content);
            }
            //动态设置高度
            int widthScreen= UIUtils.getWidth(getActivity());
            // Banner height is 40% of the screen width; for example, 1080 px wide gives
            // (int)(1080*0.4f) = 432 px.
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(widthScreen,(int)(widthScreen*0.4f));
            if(banner!=null){
                banner.setLayoutParams(layoutParams);
            }
            //设置样式
            banner.setBannerStyle(5)
                    .setBannerTitles(titles)
                    .setImages(imageUrls)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(bannerListener)
                    .start();
        }
    };
    /**
     * The click position indexes bannerDataList, the same list the header was bound from.
     */
    private OnBannerListener bannerListener=new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            StatisticsUtils.toEvent("clickExperienceScrollAd");
            BannerModel.BannerData.BannerList bean = bannerDataList.get(position);
            String outurl = bean.url;

            // Category 1 opens the url in the in-app browser, but only when it looks like a web
            // url; otherwise the click does nothing.
            if (bean.cate == 1) {//web链接跳转
                if (StringUtils.isWebUrl(outurl)) {
                    UIHelper.start(getActivity(),outurl,1,true,0);
                }

            } else if (StringUtils.isParseInterger(outurl)) {//软经跳转
                // Any other category is treated as a detail link: the url must parse as an integer
                // id, the entry's content becomes the title, and a non-numeric url is ignored.
                UIHelper.startYyslExperDetailActivity(getActivity(), Integer.valueOf(outurl), bean.content, YyslExperDetailActivity.class);
            }
        }
    };
    private NativeExpressAD mADManager;
    public static YyslExperDetailFragment getInstance(String name, int pos, int sid){
        // Packs the tab name, position and category id into the arguments that initData reads
        // back.
        YyslExperDetailFragment fragment=new YyslExperDetailFragment();
        Bundle args=new Bundle();
        args.putString(DETAILFRAGMENT_KEY, name);
        args.putInt(DETAILFRAGMENT_POS, pos);
        args.putInt(DETAILFRAGMENT_CID, sid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // initData sets the layout manager and adapter on this view, so it must be found here
        // first.
        mEasyRecyclerView= (EasyRecyclerView) UIUtils.$(view, R.id.easyRecyclerView);
    }


    @Override
    protected int initLayoutInflater() {
        return R.layout.fg_experdetail;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter; this fragment builds and binds its own presenters in initPresenter.
        return null;
    }

    @Override
    public void initData() {
        Bundle bundle=getArguments();
        if(bundle!=null){
            keyWord=bundle.getString(DETAILFRAGMENT_KEY);
            currentPos=bundle.getInt(DETAILFRAGMENT_POS);
            sid_=bundle.getInt(DETAILFRAGMENT_CID);
        }
        // Recommend mode needs both the first tab position and the recommend keyword; either one
        // alone gives the category feed.
        isRecommend=(currentPos==0&& TextUtils.equals(keyWord,"推荐"));

        inflater= LayoutInflater.from(getActivity());

        initPresenter(isRecommend);
        // onRefresh runs both here and after the adapter is attached; each call resets requestEnd
        // and sends both ad requests again.
        onRefresh(0);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        mEasyRecyclerView.setLayoutManager(layoutManager);
        mEasyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mMultiStyleAdapter=new MultiStyleAdapter(getActivity(), mCommonPresenter);

        mEasyRecyclerView.setAdapterWithProgress(mMultiStyleAdapter);
        // When the more footer scrolls into view, mOnMoreListener.onMoreShow starts the next page.
        mMultiStyleAdapter.setMore(R.layout.layout_more, mOnMoreListener);
        //网络请求
        onRefresh(0);
    }
    private void initPresenter(boolean isRecommend){
        //Hsp广告
        hspPresenter = new HspPresenter(getActivity());
        hspPresenter.onCreate();
        hspPresenter.attachView(mHspDataListener);

        mCommonPresenter = new CommonPresenter(getActivity());
        mCommonPresenter.onCreate();
        mCommonPresenter.attachView(mDealAdTrackingListener);

        if(isRecommend){
            //推荐
            mExpRecommendPresenter=new ExpRecommendPresenter(getActivity());
            mExpRecommendPresenter.onCreate();
            mExpRecommendPresenter.attachView(mExpRecommendListener);
            //Banner
            mBannerPresenter=new BannerPresenter(getActivity());
            mBannerPresenter.onCreate();
            mBannerPresenter.attachView(mBannerListener);
        }else {
            mHotBeanPresenter=new HotBeanPresenter(getActivity());
            mHotBeanPresenter.onCreate();
            mHotBeanPresenter.attachView(mDataListener);
        }
    }
    /**Hsp广告数据获取完成以后的处理*/
    private void dealWithAfterHspEnd() {
        // On refresh the HSP outcome only fills slot 1 of requestEnd. On load more it bypasses the
        // gate and fetches the next page at once, starting from the adapter's item count; for
        // example, 16 items loaded gives start=16.
        YcLogUtils.eTag(ad_tag,"isLoadMore = " +isLoadMore);
        if (!isLoadMore) {
           setRequestEnd(1, true);
        } else {
            mStart=mMultiStyleAdapter.getCount();
            if(isRecommend){
                getRecommendData();
            }else {
                getHotBeanData();
            }
        }
    }
    private AttachView<HSPResponseModel> mHspDataListener = new AttachView<HSPResponseModel>() {
        @Override
        public void onSuccess(HSPResponseModel data) {

            YcLogUtils.eTag(ad_tag, "获取Hsp广告成功:" + (data == null ? "null" : data.statusCode));
            // The gate or paging advances before the ads are saved, and on failure too, so an
            // empty or failed HSP response never blocks the content load.
            dealWithAfterHspEnd();
            // Only a 200 status replaces the stored HSP ads; other statuses leave storage as
            // cleared by requestHspAD.
            if (data != null && data.statusCode == 200) {
                List<HSPResponseModel.AdInfoVO> adInfoVOs = data.ads;
                //保存Hsp广告数据
                AdDataWorkStorage.getInstance().setHspExperData(adInfoVOs);

            }
        }

        @Override
        public void onError(String error) {
            YcLogUtils.eTag(ad_tag, "获取Hsp广告失败:" + error);
            dealWithAfterHspEnd();
        }
    };
    //标识广告是否请求完成的列表
    private List<Boolean> requestEnd = new ArrayList<>();
    /**
     * 设置该请求是否完成
     */
    private void setRequestEnd(int requestIndex, boolean isEnd) {
        // Requires resetRequest to have filled the list first, or set() throws
        // IndexOutOfBoundsException. Each call that leaves no false entry starts
        // requestHotBeanData, whether or not an earlier call already did.
        YcLogUtils.eTag(ad_tag,"setRequestEnd:index = " + requestIndex + ";" + isEnd);
        requestEnd.set(requestIndex, isEnd);
        if (!requestEnd.contains(false)) {//所有广告请求都完成了
            requestHotBeanData();
        }
    }
    private void showNoDataView(int count){
        // An empty list shows the recycler's empty view; with items present, the more footer is
        // paused and the existing rows are redrawn.
        if(count==0){
            mEasyRecyclerView.showEmpty();
        }else {
            mMultiStyleAdapter.pauseMore();
            mMultiStyleAdapter.notifyDataSetChanged();
        }
    }
    private AttachView<BannerModel> mBannerListener=new AttachView<BannerModel>() {
        @Override
        public void onSuccess(BannerModel data) {
            if (data!=null){
                // Only state 1 replaces bannerDataList; any other state keeps the previous
                // banners.
                if (data.getState()==1){
                    BannerModel.BannerData bannerData=data.data;
                    bannerDataList=bannerData.list;
                    if (bannerDataList!=null&&bannerDataList.size()>0){

                        // Removing before adding keeps a single banner header when the banner is
                        // reloaded on a later refresh.
                        if(mMultiHeaderView!=null){
                            mMultiStyleAdapter.removeHeader(mMultiHeaderView);
                        }
                        mMultiStyleAdapter.addHeader(mMultiHeaderView);
                    }
                }
            }
            //加载数据
            getRecommendData();
        }

        @Override
        public void onError(String message) {
            //加载数据
            getRecommendData();
        }
    };
    private AttachView<HotBean> mExpRecommendListener=new AttachView<HotBean>() {
        @Override
        public void onSuccess(HotBean data) {
            boolean isLoadMore=YyslExperDetailFragment.this.isLoadMore;
            List<HotBean.HotDataList> datas;
            // Headers are counted, so a visible banner keeps an empty response from switching to
            // the empty view.
            int count = mMultiStyleAdapter.getHeaderCount()+mMultiStyleAdapter.getCount();
            if (data != null && data.state == 1) {
                HotBean.HotData hotData=data.data;
                // The cursors are updated from every state-1 response, even one whose list turns
                // out empty.
                max_time= String.valueOf(hotData.max_time);
                min_time= String.valueOf(hotData.min_time);
                 datas = hotData.list;
                int total=hotData.count;
                if (datas != null && datas.size() > 0) {
                    // A refresh replaces the list; a load-more page is appended after the existing
                    // items.
                    if(!isLoadMore){
                        mMultiStyleAdapter.clear();
                    }
                    mMultiStyleAdapter.addAll(datas);

                } else {
                    showNoDataView(count);
                }
            } else {
                showNoDataView(count);
            }
        }

        @Override
        public void onError(String message) {
            boolean isLoadMore=YyslExperDetailFragment.this.isLoadMore;
            int count=mMultiStyleAdapter.getItemCount();
            showNoDataView(count);
        }
    };
    private void getRecommendData() {
        // On refresh only min_time is sent, and on load more only max_time, never both; start and
        // limit come from mStart and limit.
        Map map= UrlConfig.getAuthorInfoMap();
        map.put("start",""+mStart);
        map.put("limit", ""+limit);
        if (isLoadMore){
            map.put("max_time", max_time);
        }else {
            map.put("min_time", min_time);
        }
        if(mExpRecommendPresenter!=null){
            mExpRecommendPresenter.getExpRecommendData(map);
        }
    }
    /**下一页
     */
    private RecyclerArrayAdapter.OnMoreListener mOnMoreListener=new RecyclerArrayAdapter.OnMoreListener() {
        @Override
        public void onMoreShow() {
            YcLogUtils.eTag("YyslExperDetailFragment","onMoreShow"+mMultiStyleAdapter.getCount());
            // Load more reuses the HSP round trip: once HSP answers or fails, dealWithAfterHspEnd
            // sees isLoadMore and fetches the next page.
            isLoadMore=true;
           requestHspAD();
        }

        @Override
        public void onMoreClick() {
            YcLogUtils.eTag("YyslExperDetailFragment","onMoreClick");
        }
    };
    private void onRefresh(int start){
        YcLogUtils.eTag("request","start="+start);
        // Clearing isLoadMore makes the next responses replace the list and routes the HSP
        // callback through the requestEnd gate.
        isLoadMore = false;
        isStartRequestHot=false;
        mStart = start;
        resetRequest();
        requestAd();
        //防止2.5s内无回调的情况下直接加载热搜
        BaseApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isStartRequestHot) {//如果没有开始
                    setRequestEnd(0, true);
                }
            }
        }, 2500);

    }
    /**获取Hotbean数据在请求完广告之后*/
    private void requestHotBeanData() {
        // Runs once both ad slots are done. The recommend tab loads the banner first and its
        // listener then loads the feed, while other tabs load the category feed directly.
        isStartRequestHot = true;
        if(isRecommend){
            //获取轮播
            if(mBannerPresenter!=null){
                mBannerPresenter.getBannerData(false);
            }
         }else {
            getHotBeanData();
        }
    }

    private void getHotBeanData() {
        // Load-more pages ask for 12 items and refreshes for 16, and the category id travels as
        // cid.
        if(isLoadMore){
            limit=12;
        }else {
            limit=16;
        }
        Map map= UrlConfig.getAuthorInfoMap();
        map.put("start",""+mStart);
        map.put("limit", ""+limit);
        map.put("cid", ""+ sid_);
        if(mHotBeanPresenter!=null){
            mHotBeanPresenter.getCatesTopicData(map);
        }
    }
    private AttachView<HotBean> mDataListener=new AttachView<HotBean>() {
        @Override
        public void onSuccess(HotBean data) {
            YcLogUtils.eTag(TAG,"获取HotBean 数据");
            boolean isLoadMore=YyslExperDetailFragment.this.isLoadMore;
            List<HotBean.HotDataList> datas;
            // Used only to choose between the empty view and pausing the more footer when the
            // response brings no items.
            int count = mMultiStyleAdapter.getItemCount();
            if (data != null && data.state == 1) {
                datas = data.data.list;
                int total=data.data.count;
                if (datas != null && datas.size() > 0) {
                    // A refresh replaces the list; a load-more page is appended.
                    if(!isLoadMore){
                        mMultiStyleAdapter.clear();
                    }
                    mMultiStyleAdapter.addAll(datas);
                } else {
                    showNoDataView(count);
                }
            } else {
                showNoDataView(count);
            }
        }

        @Override
        public void onError(String error) {
            YcLogUtils.eTag(TAG,"errorInfo=" + error);
            boolean isLoadMore=YyslExperDetailFragment.this.isLoadMore;
            int count=mMultiStyleAdapter.getCount();
            showNoDataView(count);

        }

    };
    private void resetRequest(){
        // Rebuilds requestEnd as BODY_COUNT false entries, for example [false, false], so both ad
        // slots must report before content loads.
        requestEnd.clear();
        for (int i = 0; i < BODY_COUNT; i++) {
            requestEnd.add(i, false);
        }
    }


    private MyNativeExpressADListener mNativeExpressADListener=new MyNativeExpressADListener() {
        @Override
        public void onNoAD(AdError adError) {
            // No fill still completes slot 0, so the content load is not held up by a missing GDT
            // ad.
            setRequestEnd(0, true);
            YcLogUtils.eTag(ad_tag,String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            // Slot 0 is marked before the list is inspected, so an empty result also releases the
            // gate.
            setRequestEnd(0, true);
            YcLogUtils.eTag(ad_tag,"onADLoaded: " + adList.size());
            if (adList != null && adList.size() > 0) {
                // The loaded views are kept in shared storage rather than handed to the adapter
                // here.
                AdDataWorkStorage.getInstance().setGDTExperData(adList);

            } else {
                YcLogUtils.eTag("mNativeAdListener","NOADReturn");
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
            YcLogUtils.eTag(ad_tag,"onRenderFail: " + adView.toString());

        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            // getAdInfo adds the bound ad's title, description and pattern type to this log line.
            YcLogUtils.eTag(ad_tag,"onRenderSuccess: " + adView.toString() + ", adInfo: " + getAdInfo(adView));

        }

        @Override
        public void onADExposure(NativeExpressADView adView) {
            YcLogUtils.eTag(ad_tag,"onADExposure: " + adView.toString());

        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
            YcLogUtils.eTag(ad_tag,"onADClicked: " + adView.toString());

        }

        @Override
        public void onADClosed(NativeExpressADView adView) {
            YcLogUtils.eTag(ad_tag,"onADClosed: " + adView.toString());

        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {
            YcLogUtils.eTag(ad_tag,"onADLeftApplication: " + adView.toString());

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView adView) {
            YcLogUtils.eTag(ad_tag,"onADOpenOverlay: " + adView.toString());

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView adView) {
            YcLogUtils.eTag(ad_tag,"onADCloseOverlay");

        }

    };
    /**
     * 请求广告
     */
    private void requestAd() {
         // When isOver_o_version is true, GDT is skipped and slot 0 is marked done at once. The
         // HSP request goes out in both cases and fills slot 1 through dealWithAfterHspEnd.
         if (!SystemUtil.isOver_o_version()){//可以请求广点通广告
            //请求广点通广告
            requestGdtAD();
        }else {
             setRequestEnd(0, true);
        }
        requestHspAD();

    }
    /**
     * 请求广点通广告
     */
    private void requestGdtAD() {
        //请求广告前先清除原来缓存的广告数据列表
        AdDataWorkStorage.getInstance().clearGdtExperNativeDatas();
        ADSize adSize = new ADSize(-1, -2);
        //只需要一个实例
        if (mADManager == null) {
            // The manager is built once and reused; later refreshes only call loadAD, and results
            // arrive in mNativeExpressADListener.
            mADManager = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", mNativeExpressADListener);
        }
        //拉取7条广告
        mADManager.loadAD(7);
    }

    /**
     * Receives the results of the CommonPresenter handed to the adapter; both outcomes are only
     * logged.
     */
    private AttachView<String> mDealAdTrackingListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            YcLogUtils.eTag("ad_exper-tracking",data);
        }

        @Override
        public void onError(String errorInfo) {
            YcLogUtils.eTag("ad_exper-tracking",errorInfo);
        }
    };
    /**
     * 请求Hsp广告
     */
    private void requestHspAD() {
        // Stored HSP ads are cleared before each request, then a request for 2 ads is sent. This
        // needs hspPresenter from initPresenter, and the answer arrives in mHspDataListener.
        AdDataWorkStorage.getInstance().clearAdInfoExperVOList();
        HSPRequestData hspRequestData = new HSPRequestData();
        hspRequestData.requestId = UrlConfig.AD_HSP_REQUESTID;
        hspRequestData.apiVersion = "1.0";
        hspRequestData.positionId = "YOUR_HSP_POSITION_ID";
        hspRequestData.channelId = "YOUR_HSP_CHANNEL_ID";
        hspRequestData.deviceInfo = SystemUtil.getDeviceInfo();
        hspRequestData.network = SystemUtil.getNetworkInfo();
        hspRequestData.adCount = 2;
        hspRequestData.mode = 1;
        hspPresenter.getHspData(hspRequestData);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops the content and tracking presenters that exist for this mode; the HSP presenter is
        // stopped in onDestroy instead.
        if(mHotBeanPresenter!=null){
            mHotBeanPresenter.onStop();
        }
        if(mExpRecommendPresenter!=null){
            mExpRecommendPresenter.onStop();
        }
        if(mBannerPresenter!=null){
            mBannerPresenter.onStop();
        }
        if(mCommonPresenter!=null){
            mCommonPresenter.onStop();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUserVisibleHint can run before onCreate, so this flag keeps page statistics from
        // firing until the fragment exists.
        this.isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before creation nothing is recorded; afterwards each visibility change records a page
        // start or a page end.
        if (!this.isCreated) {
            return;
        } else if (isVisibleToUser) {
            StatisticsUtils.onPageStart("experienceHome");
        } else {
            StatisticsUtils.onPageEnd("experienceHome");
        }
    }

    /**广点通广告*/
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        // Builds a title, desc and patternType summary for logging, or returns null when the view
        // has no bound ad data.
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            return infoBuilder.toString();
        }
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(hspPresenter!=null){
            // Besides stopping the HSP presenter, each native ad view held in AdDataWorkStorage is
            // destroyed.
            hspPresenter.onStop();
        }
        List<NativeExpressADView> nativeExpressADViews=AdDataWorkStorage.getInstance().getNativeExperAdData();
        if(nativeExpressADViews!=null){
            for(NativeExpressADView item:nativeExpressADViews){
                item.destroy();
            }
        }
    }


}
