/*
 * Shows the recommended-instructions page: a banner, a grid of hot categories and a grid of
 * recommended brands, each filled by its own presenter request. initData starts the three
 * requests. Each reply, whether good or failed, marks its section done and calls updateUI.
 * updateUI draws all three sections only once every flag is done, and hides any section whose list
 * is empty. A static field keeps one shared instance for getInstance until that instance is
 * destroyed. Banner clicks pass the item's web URL to UIHelper.start unless UIHelper reports it
 * can handle the URL natively.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.instructions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.HotCateAdapter;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.RecommendBrandAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrucitonBannerModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrucitonHotCateModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.GetInstructionBannersPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.GetInstructionHotCatesPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.GetRecommendBrandPresenter;
import com.oblefen.fastbrowser.homelibrary.ui.instruction.YyslShowInstructionsBrandActivity;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.RoundAngleFrameLayout;
import com.oblefen.fastbrowser.widget.view.banner.Banner;
import com.oblefen.fastbrowser.widget.view.banner.GlideImageLoader;
import com.oblefen.fastbrowser.widget.view.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YyslRecommendInstructionsFragment extends BaseFragment {

    private GetInstructionBannersPresenter mGetInstructionBannersPresenter;
    private GetRecommendBrandPresenter mGetRecommendBrandPresenter;
    private GetInstructionHotCatesPresenter mGetInstructionHotCatesPresenter;

    private static final String TAG = "YyslMyInstructionsFragment";
    private boolean isCreated = false;

    private Banner mBanner;
    private RecyclerView mRvHotCate;
    private RecyclerView mRvBrand;
    private RoundAngleFrameLayout mBannerLayout;
    private LinearLayout mCateLayout;
    private LinearLayout mBrandLayout;
    private TextView mBtnMore;


    /**
     * Each flag is true while no request for its section is in flight; they start true so that the
     * first initData sends all three requests.
     */
    private boolean bannerDone = true;
    private boolean hotBrandDone = true;
    private boolean hotCateDone = true;
    /**
     * Replaced by the list from a successful reply; it is cleared before each new request, so a
     * failed reply leaves the section empty.
     */
    private List<InstrucitonBannerModel.DataBean> bannerDataList = new ArrayList<>();
    private List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> hotBrandList = new ArrayList<>();
    private List<InstrucitonHotCateModel.DataBean> hotCateList = new ArrayList<>();

    /**
     * Shared instance returned by getInstance and reset in onDestroy.
     */
    private static YyslRecommendInstructionsFragment yyslRecommendInstructionsFragment;

    /**
     * Created on the first call; later calls return that same instance until it is destroyed.
     */
    public static YyslRecommendInstructionsFragment getInstance() {
        if (yyslRecommendInstructionsFragment == null) {
            yyslRecommendInstructionsFragment = new YyslRecommendInstructionsFragment();
        }
        return yyslRecommendInstructionsFragment;
    }


    @Override
    protected int initLayoutInflater() {
        return R.layout.instructions_recommend_fragment;
    }

    @Override
    public void initView(View rootView) {
        mBanner = (Banner) UIUtils.$(rootView, R.id.banner);
        mBtnMore = (TextView) UIUtils.$(rootView, R.id.more);
        mRvHotCate = (RecyclerView) UIUtils.$(rootView, R.id.rv_hot_cate);
        mRvBrand = (RecyclerView) UIUtils.$(rootView, R.id.rv_brand);
        mBannerLayout = (RoundAngleFrameLayout) UIUtils.$(rootView, R.id.banner_layout);
        mBrandLayout = (LinearLayout) UIUtils.$(rootView, R.id.brand_layout);
        mCateLayout = (LinearLayout) UIUtils.$(rootView, R.id.cate_layout);

        // Three columns, with vertical scrolling turned off in the layout manager, so the grid
        // itself never scrolls.
        GridLayoutManager hotCateLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridLayoutManager brandLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRvHotCate.setLayoutManager(hotCateLayoutManager);
        mRvBrand.setLayoutManager(brandLayoutManager);
        // Both grids get the same settings: no nested scrolling, fixed size and not focusable.
        mRvHotCate.setNestedScrollingEnabled(false);
        mRvHotCate.setHasFixedSize(true);
        mRvHotCate.setFocusable(false);

        mRvBrand.setNestedScrollingEnabled(false);
        mRvBrand.setHasFixedSize(true);
        mRvBrand.setFocusable(false);

        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.startInstructionsShowBrandActivity(getContext(), YyslShowInstructionsBrandActivity.class);
            }
        });


    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // The presenters are created and their listeners attached on every initData call, before
        // any request, so every reply reaches the listeners below.
        mGetInstructionBannersPresenter = new GetInstructionBannersPresenter(getContext());
        mGetInstructionBannersPresenter.onCreate();
        mGetInstructionBannersPresenter.attachView(mGetInstructionBannersListener);

        mGetRecommendBrandPresenter = new GetRecommendBrandPresenter(getContext());
        mGetRecommendBrandPresenter.onCreate();
        mGetRecommendBrandPresenter.attachView(mGetRecommendBrandListener);

        mGetInstructionHotCatesPresenter = new GetInstructionHotCatesPresenter(getContext());
        mGetInstructionHotCatesPresenter.onCreate();
        mGetInstructionHotCatesPresenter.attachView(mGetInstructionHotCatesListener);

        // A section is requested again only after its previous request has answered; its flag
        // stays false until its listener runs.
        if (bannerDone) {
            bannerDone = false;
            bannerDataList.clear();
            mGetInstructionBannersPresenter.getInstructionBanners();
        }

        if (hotBrandDone) {
            hotBrandDone = false;
            hotBrandList.clear();
            // The brand request is sent with an empty parameter map.
            mGetRecommendBrandPresenter.getRecommendBrand(new HashMap<String, String>());
        }

        if (hotCateDone) {
            hotCateDone = false;
            hotCateList.clear();
            mGetInstructionHotCatesPresenter.getInstructionHotCates();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isCreated keeps setUserVisibleHint from sending page statistics before onCreate, since a
        // pager can call it earlier.
        isCreated = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still refers to this instance, so destroying a
        // different instance does not drop the shared one.
        if (yyslRecommendInstructionsFragment == this) {
            yyslRecommendInstructionsFragment = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 这个方法可以用来监测Fragment显示/隐藏状态变化
        if (!isCreated) return;
        if (isVisibleToUser) {
            StatisticsUtils.onPageStart("instructionHome");
        } else {
            StatisticsUtils.onPageEnd("instructionHome");
        }
    }

    private AttachView<InstrucitonBannerModel> mGetInstructionBannersListener = new AttachView<InstrucitonBannerModel>() {
        @Override
        public void onSuccess(InstrucitonBannerModel instrucitonBannerModel) {
            // Only a reply with state 1 counts; any other reply is handled as an error.
            if (instrucitonBannerModel == null || instrucitonBannerModel.getState() != 1) {
                onError(null);
                return;
            }
            bannerDone = true;
            bannerDataList = instrucitonBannerModel.getData();
            updateUI();
        }

        @Override
        public void onError(String e) {
            // A failed reply still marks the section done, so the page can render the other
            // sections; this list stays as initData cleared it.
            bannerDone = true;
            updateUI();
        }
    };

    private AttachView<InstructionBrandModel> mGetRecommendBrandListener = new AttachView<InstructionBrandModel>() {
        @Override
        public void onSuccess(InstructionBrandModel instructionBrandModel) {
            if (instructionBrandModel == null || instructionBrandModel.getState() != 1) {
                onError(null);
                return;
            }
            hotBrandDone = true;
            hotBrandList = instructionBrandModel.getInstructionBrandData().getInstructionBrandList();
            updateUI();
        }

        @Override
        public void onError(String e) {
            hotBrandDone = true;
            updateUI();
        }
    };

    private AttachView<InstrucitonHotCateModel> mGetInstructionHotCatesListener = new AttachView<InstrucitonHotCateModel>() {
        @Override
        public void onSuccess(InstrucitonHotCateModel instrucitonHotCateModel) {
            if (instrucitonHotCateModel == null || instrucitonHotCateModel.getState() != 1) {
                onError(null);
                return;
            }
            hotCateDone = true;
            hotCateList = instrucitonHotCateModel.getData();
            updateUI();
        }

        @Override
        public void onError(String e) {
            hotCateDone = true;
            updateUI();
        }
    };

    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            StatisticsUtils.toEvent("topScrollAdClick");
            // The click event is logged before the check, so it counts even when the list is
            // empty. position indexes bannerDataList directly, which matches the order in which
            // addBannerData passed the images.
            if (bannerDataList.size() > 0) {
                String url = bannerDataList.get(position).getUrl();
                if (StringUtils.isWebUrl(url)) {
                    // Only web URLs that UIHelper reports it cannot handle natively are passed to
                    // UIHelper.start; this listener does nothing further with other URLs.
                    if (!UIHelper.canHandleByNative(getContext(), url)) {
                        UIHelper.start(getActivity(), url, 1, true, 0);
                    }
                }
            }
        }
    };


    private void updateUI() {
        // Waits for all three replies, in whatever order they arrive, so the page is drawn with
        // every section at once; an earlier reply only sets its own flag.
        if (bannerDone && hotCateDone && hotBrandDone) {
            addBannerData();
            // New adapters are built on each full update, wrapping the current lists.
            mRvBrand.setAdapter(new RecommendBrandAdapter(getContext(), hotBrandList, mRvBrand));
            mRvHotCate.setAdapter(new HotCateAdapter(getContext(), hotCateList, mRvHotCate));
            if (hotCateList.isEmpty()) {
                mCateLayout.setVisibility(View.GONE);
            } else {
                mCateLayout.setVisibility(View.VISIBLE);
            }
            if (hotBrandList.isEmpty()) {
                mBrandLayout.setVisibility(View.GONE);
            } else {
                mBrandLayout.setVisibility(View.VISIBLE);
            }
            if (bannerDataList.isEmpty()) {
                mBannerLayout.setVisibility(View.GONE);
            } else {
                mBannerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addBannerData() {
        // Images and titles are collected in bannerDataList order, so a banner click position maps
        // back to the same item.
        List<Object> dataImage = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bannerDataList.size(); i++) {
            dataImage.add(bannerDataList.get(i).getPic_url());
            titles.add(bannerDataList.get(i).getTitle());
        }
        // Example: if UIUtils.getWidth gives 1080, both margins are 0 and dip2px(60) gives 180,
        // then the width is 900 and the height is (int)(900 * 0.37931034) = 341.
        int width = UIUtils.getWidth(getContext());
        if (mBannerLayout != null) {
            // The cast requires the banner layout's parent to be a LinearLayout; any other parent
            // type throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBannerLayout.getLayoutParams();
            params.width = width - params.leftMargin - params.rightMargin - UIUtils.dip2px(60);
            params.height = (int) (params.width * 0.37931034f);
            mBannerLayout.setLayoutParams(params);
        }
        mBanner.setImages(dataImage).setBannerTitles(titles).setImageLoader(new GlideImageLoader()).setOnBannerListener(bannerListener).start();
    }
}
