/*
 * Shows the recommend page: a banner of rotating images, a flow of coloured hot-tag chips and a
 * list of experience sets, all taken from the recommend part of a DataBean passed in the fragment
 * arguments. initView binds the views and the More button. initData copies the banner, set and tag
 * lists into fields and wires the tag adapter and click handler. updateUI then fills the banner
 * and the set list and hides any section whose list is empty. Banner clicks go through
 * bannerListener, which reads the same bannerDataList, and visibility changes are reported to
 * StatisticsUtils once onCreate has run.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.dxperiences;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.FlowLayout;
import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.TagAdapter;
import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.TagFlowLayout;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.experiences.RecommendExperienceSetAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpIndexsModel;
import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslShowExperiencesSetActivity;
import com.oblefen.fastbrowser.homelibrary.ui.instruction.TagSelectAc;
import com.oblefen.fastbrowser.widget.view.banner.Banner;
import com.oblefen.fastbrowser.widget.view.banner.GlideImageLoader;
import com.oblefen.fastbrowser.widget.view.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 1、顶部广告
 2、专辑集合
 3、顶部和专辑集合之间的标签集合
 */

public class YyslRecommendExperiencesFragment extends BaseFragment {

    private static final String TAG = "YyslRecommendExperiencesFragment";
    private Banner mBanner;
    private TextView mBtnMore; // more 品牌
    private RecyclerView mRvExpSet;
    private TagFlowLayout tagFlowLayout; //热门商品标签
    private FrameLayout mBannerLayout;  // banner外框
    private LinearLayout mBrandLayout; //精品专辑区域外框
    private LinearLayout mCateLayout; //热门分类外框
    /**
     * Set in onCreate; visibility hints delivered before that are not reported.
     */
    private boolean isCreated = false;

    /**
     * Banner entries. addBannerData and bannerListener both index into this list, so banner
     * position i refers to element i.
     */
    private List<ExpIndexsModel.DataBean.RecommendBean.LunboBean> bannerDataList = new ArrayList<>();
    private List<ExpIndexsModel.DataBean.RecommendBean.ExpSetBean> usefulSetList = new ArrayList<>();
    private List<String> hotTagList = new ArrayList<>();

    private ExpIndexsModel.DataBean mExpDataBean;
    @Override
    protected int initLayoutInflater() {
        return R.layout.experiences_recommend_fragment;
    }

    @Override
    public void initView(View parentView) {
        mBanner = UIUtils.$(parentView, R.id.banner);
        mBtnMore = UIUtils.$(parentView, R.id.more);
        tagFlowLayout = UIUtils.$(parentView, R.id.rv_hot_tag);
        mRvExpSet = UIUtils.$(parentView, R.id.rv_brand);
        mBannerLayout = UIUtils.$(parentView, R.id.banner_layout);
        mBrandLayout = UIUtils.$(parentView, R.id.brand_layout);
        mCateLayout = UIUtils.$(parentView, R.id.cate_layout);

        // Vertical scrolling is disabled and nested scrolling turned off so the set list does not
        // scroll by itself. setHasFixedSize tells RecyclerView that its own size does not depend
        // on adapter contents.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvExpSet.setLayoutManager(linearLayoutManager);
        mRvExpSet.setNestedScrollingEnabled(false);
        mRvExpSet.setHasFixedSize(true);
        mRvExpSet.setFocusable(false);

        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list of experience sets.
                UIHelper.startExperiencesShowSetActivity(getContext(), YyslShowExperiencesSetActivity.class);
            }
        });
        tagFlowLayout.setChildMargin(7, 6, 7, 6);
    }

    @Override
    public void initData() {
        // If the key is absent, mExpDataBean stays null and the three lists stay empty, so
        // updateUI hides all three sections.
        if (getArguments().containsKey("ExpIndexsModel_DataBean")) {
            mExpDataBean = (ExpIndexsModel.DataBean) getArguments().getSerializable("ExpIndexsModel_DataBean");
        }

        if (mExpDataBean != null ) {
            // Each list is cleared before addAll so a repeated initData call replaces the contents
            // rather than appending.
            bannerDataList.clear();
            bannerDataList.addAll(mExpDataBean.getRecommend().getLunbo());

            usefulSetList.clear();
            usefulSetList.addAll(mExpDataBean.getRecommend().getExpSet());

            hotTagList.clear();
            hotTagList.addAll(mExpDataBean.getRecommend().getTags());

            tagFlowLayout.setAdapter(new TagAdapter<String>(hotTagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View tagView = LayoutInflater.from(parent.getContext()).inflate(R.layout.experiences_hottag_item, parent, false);
                    FrameLayout frameLayout = (FrameLayout) tagView.findViewById(R.id.experiences_hottag_ly);
                    TextView textView = tagView.findViewById(R.id.experiences_hottag_name);
                    //随机显示背景颜色
                    int colorfulPosition = (int) (Math.random() * 3);
                    textView.setText(hotTagList.get(position));
                    if (colorfulPosition == 0) {
                        // The text colours carry 0x99 alpha, so the text is drawn partly
                        // transparent over the coloured background.
                        textView.setTextColor(0x99ff526c);
                        frameLayout.setBackgroundResource(R.drawable.shape_hot_tag_red);
                    } else if (colorfulPosition == 1) {
                        textView.setTextColor(0x9900c23c);
                        frameLayout.setBackgroundResource(R.drawable.shape_hot_tag_green);
                    } else {
                        textView.setTextColor(0x993585ff);
                        frameLayout.setBackgroundResource(R.drawable.shape_hot_tag_blue);
                    }
                    return tagView;
                }
            });


            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // Opens TagSelectAc with the tapped tag's text, looked up by the same position
                    // the adapter used to build the chip.
                    UIHelper.startActivity(getContext(), hotTagList.get(position), 1, TagSelectAc.class);
                    return true;
                }
            });
}
        // Called outside the null check, so a page without data still gets its sections hidden.
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            StatisticsUtils.onPageStart("instructionHome");
        } else {
            StatisticsUtils.onPageEnd("instructionHome");
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Records the click event first. It then opens the tapped entry's URL only when
     * StringUtils.isWebUrl accepts it and UIHelper.canHandleByNative returns false, passing the
     * entry's content text along. Otherwise nothing more happens.
     */
    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            StatisticsUtils.toEvent("topScrollAdClick");
            // The size check keeps get(position) from running on an empty list. The position is
            // assumed to follow the order built in addBannerData.
            if (bannerDataList.size() > 0) {
                ExpIndexsModel.DataBean.RecommendBean.LunboBean lunboBean = bannerDataList.get(position);
                String url = lunboBean.getUrl();
                if (StringUtils.isWebUrl(url)) {
                    if (!UIHelper.canHandleByNative(getContext(), url)) { //如果不能打开Fragment就跳转到浏览器打开
                        UIHelper.startHomeMoreTab(getActivity(), lunboBean.getContent(), url, 0);
                    }
                }
            }
        }
    };

    /**
     * Builds parallel image and title lists in bannerDataList order, so each banner slide and its
     * click refer to the same entry.
     */
    private void addBannerData() {
        List<String> images = new ArrayList<String>();
        List<String> banner_title = new ArrayList<String>();
        for (int i = 0; i < bannerDataList.size(); i++) {
            images.add(bannerDataList.get(i).getImages());
            banner_title.add(bannerDataList.get(i).getContent());
        }
        int screenWidth = UIUtils.getWidth(getContext());
        // The frame width is the screen width minus its side margins and a further 60 dp, and the
        // height scales from that width. Example: a 1080 px screen with zero margins, where
        // dip2px(60) returns 180, gives width 900 and height (int)(900 × 0.3793…) = 341. The cast
        // assumes the frame's parent is a LinearLayout.
        if (mBannerLayout != null) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mBannerLayout.getLayoutParams();
            linearParams.width = screenWidth - linearParams.leftMargin - linearParams.rightMargin - UIUtils.dip2px(60);
            linearParams.height = (int) (linearParams.width * 0.37931034482758620689655172413793f);
            mBannerLayout.setLayoutParams(linearParams);
        }

        //设置图片加载器
        mBanner.setImages(images).setBannerTitles(banner_title).setImageLoader(new GlideImageLoader()).setOnBannerListener(bannerListener).start();
    }


    /**
     * Fills the banner and the set list, then shows each section only when its list has entries:
     * the category frame follows the tags, the brand frame follows the sets and the banner frame
     * follows the banner entries.
     */
    private void updateUI() {
        addBannerData();

        // A new adapter is created on every call, built from the current usefulSetList.
        mRvExpSet.setAdapter(new RecommendExperienceSetAdapter(getContext(), usefulSetList, mRvExpSet));

        if (hotTagList.isEmpty()) {
            mCateLayout.setVisibility(View.GONE);
        } else {
            mCateLayout.setVisibility(View.VISIBLE);
        }
        if (usefulSetList.isEmpty()) {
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
