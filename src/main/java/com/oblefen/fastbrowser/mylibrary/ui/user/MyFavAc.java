/*
 * Shows three favourites tabs in a ViewPager, with a MagicIndicator title strip above it. initView
 * builds the three fragments in a fixed order and gives them to TabViewPagerAdapter, then sets up
 * the indicator. The indicator takes each tab's title from CHANNELS at the same index as its
 * fragment. ViewPagerHelper.bind keeps tab taps and page swipes in step. No presenter is used.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.view.ScaleTransitionPagerTitleView;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.TabViewPagerAdapter;
import com.oblefen.fastbrowser.mylibrary.fragment.user.MyCollecBusinessFragment;
import com.oblefen.fastbrowser.mylibrary.fragment.user.MyCollecExperienceFragment;
import com.oblefen.fastbrowser.mylibrary.fragment.user.MyCollecInstructionFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 我的收藏界面
 */

public class MyFavAc extends BaseActivity implements View.OnClickListener {

    /**
     * Indexed by tab position, while getCount returns the size of fragmentList. This array must
     * therefore hold at least as many titles as there are fragments, or getTitleView reads past
     * its end.
     */
    private static final String[] CHANNELS = new String[]{"经验", "说明书", "本地"};
    List<Fragment> fragmentList;
    private TabViewPagerAdapter mTabViewPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Only title taps update this value; swipes change the page without touching it.
     */
    private int currentPagePosition = 0;

    @Override
    protected int initLayoutInflater() {
        return R.layout.my_fav_activity;
    }

    /**
     * The screen makes no requests, so it has no presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);

        // Fragments go to indexes 0, 1 and 2, matching the titles in CHANNELS at those indexes.
        fragmentList = new ArrayList<>();
        MyCollecExperienceFragment experienceFragment = MyCollecExperienceFragment.newInstance();
        MyCollecInstructionFragment instructionFragment = MyCollecInstructionFragment.newInstance();
        MyCollecBusinessFragment businessFragment = MyCollecBusinessFragment.newInstance();

        fragmentList.add(experienceFragment);
        fragmentList.add(instructionFragment);
        fragmentList.add(businessFragment);

        mViewPager = (ViewPager) findViewById(R.id.vp_my_collec_view_pager);
        mTabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mTabViewPagerAdapter);
        //设置缓存
        mViewPager.setOffscreenPageLimit(2);

        // Called after mViewPager is set, because initMagicIndicator binds the indicator to it.
        initMagicIndicator();
    }

    @Override
    public void initData() {

    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 if the list does not exist yet, so no titles are built.
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(CHANNELS[index]);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setMinScale(0.9f);
                simplePagerTitleView.setNormalColor(Color.parseColor("#989898"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1C6BCE"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped index, then moves the pager to it; the indicator
                        // follows through the binding.
                        currentPagePosition = index;
                        mViewPager.setCurrentItem(currentPagePosition);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#3585FF"));
                // MODE_EXACTLY draws the line at the fixed 17dp width set below, whatever the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(UIUtil.dip2px(context, 50));
                indicator.setLineWidth(UIUtil.dip2px(context, 17));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));

                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the strip to the pager before selecting the start page, so the strip shows that
        // page as selected.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setCurrentItem(currentPagePosition);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is wired to this listener; it closes the screen.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        }
    }
}
