/*
 * Lists the businesses of one category in a paged RecyclerView with a banner header. initData
 * builds the adapter and banner header, reads latitude, longitude and city from LocationMgr and
 * requests the banner entries. The parent fragment calls updata with a category id to load the
 * first page, and the adapter's load-more callback requests later pages. Pages arrive in
 * getComList and banner entries in getMapList, and isLoadMore tells getComList whether to append
 * or replace. Requests sent before initData runs carry null location fields, since those fields
 * are only filled there.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.local;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemClickListener;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnLoadMoreListener;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.local.CityBusinessNewAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBannerBean;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBean;
import com.oblefen.fastbrowser.homelibrary.presenter.local.HomeLocalRightPresenter;
import com.oblefen.fastbrowser.homelibrary.ui.local.HomeNewLocalBussinessSearchActivity;
import com.oblefen.fastbrowser.homelibrary.view.local.IHomeLocalRightView;
import com.oblefen.fastbrowser.widget.view.banner.Banner;
import com.oblefen.fastbrowser.widget.view.banner.GlideImageLoader;
import com.oblefen.fastbrowser.widget.view.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地详情页面
 */

public class HomeNewLocalBussinessRightFragment extends BaseFragment<IHomeLocalRightView,HomeLocalRightPresenter<IHomeLocalRightView>> implements IHomeLocalRightView, OnItemClickListener<CityBusinessListNewBean.ListBean> {

    /**
     * Shared instance returned by getInstance and cleared in onDestroy; the parent places it into
     * its container.
     */
    private static HomeNewLocalBussinessRightFragment sCityBussinessFragment;
    private RecyclerView mRecyclerView;
    /**
     * Holds only the most recent page from getComList, not the whole list shown.
     */
    private List<CityBusinessListNewBean.ListBean> mListBeans = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private CityBusinessNewAdapter mCityBusinessAdapter;
    private LinearLayout mNoContent;
    private String mLatitude;
    private String mLongotude;
    private String mCityName;
    /**
     * Chooses between first page and next page in loadMoreData, and between replace and append in
     * getComList.
     */
    private boolean isLoadMore;
    private String com_cate_id;
    /**
     * Picture URLs in the same order as mCityBusinessListNewBannerBeans, so a banner position
     * indexes both lists.
     */
    private List<String> imgUrls = new ArrayList<>();
    private List<CityBusinessListNewBannerBean> mCityBusinessListNewBannerBeans = new ArrayList<>();
    private Banner banner;
    private FrameLayout bannerLayout;

    public static HomeNewLocalBussinessRightFragment getInstance() {
        if (null == sCityBussinessFragment) {
            sCityBussinessFragment = new HomeNewLocalBussinessRightFragment();
        }
        return sCityBussinessFragment;
    }

    @Override
    protected HomeLocalRightPresenter<IHomeLocalRightView> createPresenter() {
        return new HomeLocalRightPresenter<IHomeLocalRightView>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_city_new_detail;
    }


    /**
     * Registration here is undone in onDestroy.
     */
    @Override
    public void initView(View view) {
        CommonHelper.get().registerEventBus(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mNoContent = (LinearLayout) view.findViewById(R.id.no_content);
    }

    /**
     * Entry point used by the parent on each category change; it resets paging so the request
     * starts at 0 and the result replaces the list.
     */
    public void updata(String com_cate_id) {
        this.com_cate_id = com_cate_id;
        isLoadMore = false;
        loadMoreData();
    }

    /**
     * The adapter must exist before the header is added in initBanner and before any load-more
     * request, which reads its item count.
     */
    @Override
    public void initData() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCityBusinessAdapter = new CityBusinessNewAdapter(getActivity());
        mCityBusinessAdapter.setOnItemClickListener(HomeNewLocalBussinessRightFragment.this);
        mCityBusinessAdapter.setEnableLoadMore(true);
        mCityBusinessAdapter.setLoadEndView(R.layout.base_no_more);
        mCityBusinessAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isRetry) {
                isLoadMore = true;
                loadMoreData();
            }
        });
        initBanner();
        mRecyclerView.setAdapter(mCityBusinessAdapter);
        mLatitude = LocationMgr.instance().getLatitude();
        mLongotude = LocationMgr.instance().getLongotude();
        mCityName = LocationMgr.instance().getGdCurCity();
        basePresenter.getMapList(mCityName);
    }

    /**
     * The header is inflated with the RecyclerView's parent for layout parameters but not
     * attached, because the adapter adds it as a header row.
     */
    private void initBanner() {
        View view = getLayoutInflater().inflate(R.layout.home_new_local_bussiness_right_header, (ViewGroup) mRecyclerView.getParent(), false);
        mCityBusinessAdapter.addHeaderView(view);
        bannerLayout = UIUtils.$(view, R.id.layout_banner);
        banner = UIUtils.$(view,R.id.banner);
        // Passing false leaves the parent views free to intercept touches on the banner.
        bannerLayout.requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Rebuilds the picture list from the current banner entries, sizes the banner and restarts it.
     */
    private void addBannerData() {
        imgUrls.clear();
        for (int i = 0;i < mCityBusinessListNewBannerBeans.size() ;i++){
            imgUrls.add(mCityBusinessListNewBannerBeans.get(i).getPic());
        }
        int w = UIUtils.getWidth(getActivity());
        if(bannerLayout != null){
            // The cast requires the banner layout's parent in the header to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
            layoutParams.width =  w- UIUtils.dip2px(85);
            // Width is the screen width minus 85 dp, and height is that width times 0.37931034,
            // truncated; for example, a width of 1000 px gives a height of 379 px.
            layoutParams.height = (int) (layoutParams.width*0.37931034f);
            bannerLayout.setLayoutParams(layoutParams);
        }
        banner.setImages(imgUrls)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(bannerListener)
                .start();
    }

    /**
     * Opens the clicked banner's link only when StringUtils.isWebUrl accepts it; other links are
     * ignored.
     */
    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            String url = mCityBusinessListNewBannerBeans.get(position).getLink();
            if(StringUtils.isWebUrl(url)){
                UIHelper.start(getActivity(), url,0,true,0);
            }
        }
    };

    /**
     * Builds one page request. On load-more, start is the adapter's current item count, so with 40
     * items shown the request asks for start "40" and limit "20"; on a fresh load, start is "0".
     * All values are sent as strings.
     */
    protected void loadMoreData() {
        Map<String, Object> params = new HashMap<>();
        params.put("long", mLongotude);
        params.put("lati", mLatitude);
        params.put("city", mCityName);
        params.put("com_cate_id", com_cate_id);
        params.put("start", isLoadMore ? (mCityBusinessAdapter.getDataCount() + "") : 0 + "");
        params.put("limit", 20 + "");
        basePresenter.getComList(params);
    }

    /**
     * A page shorter than 20 entries, for example 7, marks the data as ended so no further
     * load-more is requested.
     */
    @Override
    public void getComList(CityBusinessListNewBean businessListBean) {
        List<CityBusinessListNewBean.ListBean> listBeans = businessListBean.getList();
        mListBeans.clear();
        mListBeans.addAll(listBeans);
        if (mListBeans.size() < 20) {
            mCityBusinessAdapter.isEndData(true);
            mCityBusinessAdapter.loadMoreEnd(1);
        }
        // A non-empty page is appended on load-more, or it replaces the list after scrolling to
        // the top. An empty first page shows the no-content view, while an empty later page leaves
        // the list as it is.
        if (mListBeans != null && mListBeans.size() > 0) {
            if (isLoadMore) {
                mCityBusinessAdapter.setLoadMoreData(mListBeans);
            } else {
                mRecyclerView.scrollToPosition(0);
                mCityBusinessAdapter.setNewData(mListBeans);
            }
            showFotterView();
        } else if (!isLoadMore) {
            hideFotterView();
        }
    }

    /**
     * Replaces the banner entries with the new list and redraws the banner.
     */
    @Override
    public void getMapList(List list) {
        mCityBusinessListNewBannerBeans.clear();
        mCityBusinessListNewBannerBeans.addAll(list);
        addBannerData();
    }

    public void hideFotterView(){
        mRecyclerView.setVisibility(View.GONE);
        mNoContent.setVisibility(View.VISIBLE);
    }

    public void showFotterView(){
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoContent.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading(boolean isReLoad) {

    }

    /**
     * A failed request shows the no-content view only when nothing is listed yet, so a failed
     * load-more keeps the rows already shown.
     */
    @Override
    public void onError(Object error) {
        if (mCityBusinessAdapter == null || mCityBusinessAdapter.getDataCount() == 0) {
            hideFotterView();
        }
    }

    @Override
    public void onItemClick(YcBaseViewHolder holder, CityBusinessListNewBean.ListBean data, int position) {
        if (TextUtils.isEmpty(data.getUrl())) {
            return;
        }
        if(Patterns.WEB_URL.matcher(data.getUrl()).matches()) {

            // Only a non-empty link that matches WEB_URL is opened. The account request parameter
            // is appended after "&", or after "?" when the link has no query part.
            UIHelper.start(getActivity(), data.getUrl() + (data.getUrl().contains("?") ? "&" : "?") + AccountHelper.get().getYlmfReuqestParam(), 1, false, 666);
        }
    }

    /**
     * Unregisters from EventBus and clears the static instance only if it still refers to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonHelper.get().unregisterEventBus(this);
        if (sCityBussinessFragment == this) {
            sCityBussinessFragment = null;
        }
    }

    /**
     * Runs on the main thread. The tag "fromHomeLocalToBussinessSearch" opens the search screen
     * with the location and city read in initData; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent message) {
        String messageStr = message.getTag();
        switch (messageStr) {
            case "fromHomeLocalToBussinessSearch":
                Bundle bundle = new Bundle();
                bundle.putString("type", "fromHomeLocalToBussinessSearch");
                bundle.putString("long", mLongotude);
                bundle.putString("lati", mLatitude);
                bundle.putString("city", mCityName);
                UIHelper.launch(getActivity(), bundle, HomeNewLocalBussinessSearchActivity.class);
                break;
        }
    }
}
