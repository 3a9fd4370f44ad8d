/*
 * Hosts a bookmark tab and a history tab in a ViewPager with a MagicIndicator title bar, plus an
 * edit label that puts the bookmark fragment into edit mode. The label's text is the edit state:
 * "编辑" means idle and "完成" means editing. Tab changes, label clicks and event-bus messages all
 * read or reset that text. Event-bus messages reset the label, hide the edit label, or open the
 * browser for a url sent by either tab.
 */
package com.oblefen.fastbrowser.mylibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.view.ScaleTransitionPagerTitleView;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.TabViewPagerAdapter;
import com.oblefen.fastbrowser.mylibrary.fragment.MyBookMarkFragment;
import com.oblefen.fastbrowser.mylibrary.fragment.MyHistoryFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的书签历史页面
 */

@Route(path = "/mylibrary/my_bookmark_history")
public class MyBookmarkHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private TextView mTvEdit;
    /**
     * Index of the shown tab: 0 for bookmarks and 1 for history, matching the fragmentList order.
     */
    private int currentPagePosition = 0;
    private Intent mIntent;
    /**
     * Indexed by the navigator's title index, so it needs one entry per fragment, in the same
     * order as fragmentList.
     */
    private static final String[] CHANNELS = new String[]{"书签", "历史"};
    List<Fragment> fragmentList;
    MyBookMarkFragment mMyBookMarkFragment;
    MyHistoryFragment mMyHistoryFragment;
    private TabViewPagerAdapter mTabViewPagerAdapter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_bookmark_history;
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy. It lets this screen receive the tags
        // handled in onMessageEvent.
        EventBus.getDefault().register(this);
        fragmentList = new ArrayList<>();
        mMyBookMarkFragment = MyBookMarkFragment.newInstance();
        mMyHistoryFragment = MyHistoryFragment.newInstance();
        fragmentList.add(mMyBookMarkFragment);
        fragmentList.add(mMyHistoryFragment);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp_my_bookmark_history_view_pager);
        mTabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mTabViewPagerAdapter);
        // Keeps the edit label in sync when the user swipes between tabs.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        initMagicIndicator();
    }

    @Override
    public void initData() {
        mTvEdit.setVisibility(View.VISIBLE);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // On the bookmark tab the label shows only while isHaveBookMark holds. On the history
            // tab it is hidden, and any edit still in progress is ended.
            currentPagePosition = position;
            if (position == 0) {
                if (isHaveBookMark) {
                    showEdite(true);
                }
            } else if (position == 1) {
                showEdite(false);
                // Any text other than "编辑" means editing is on, so resetEdit takes the fragment
                // out of edit mode.
                if (!"编辑".equals(mTvEdit.getText().toString())) {
                    resetEdit();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Starts true and is set false only by the "noBookMark" message. Nothing here sets it back, so
     * once false the bookmark tab never shows the label again.
     */
    private boolean isHaveBookMark = true;

    private void showEdite(boolean isShow) {
        mTvEdit.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the label and the fragment's edit mode together, so both always agree.
     */
    private void resetEdit() {
        mTvEdit.setText("编辑");
        mMyBookMarkFragment.editBookmark(false);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the bar.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero until fragmentList exists, which keeps the navigator from indexing
                // CHANNELS too early.
                return fragmentList == null ? 0 : fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(CHANNELS[index]);
                simplePagerTitleView.setMinScale(0.9f);  //字体最小比例
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(Color.parseColor("#989898"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1C6BCE"));
                // Repeats the page-listener logic for tab taps. setCurrentItem also fires
                // onPageSelected when the page changes, and running it twice gives the same
                // result.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentPagePosition = index;
                        mViewPager.setCurrentItem(currentPagePosition);
                        if (currentPagePosition == 0) {
                            if (isHaveBookMark) {
                                showEdite(true);
                            }
                        } else if (currentPagePosition == 1) {
                            showEdite(false);
                            if (!"编辑".equals(mTvEdit.getText().toString())) {
                                resetEdit();
                            }
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#3585FF"));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line is 17dp wide and 3dp tall. A 50dp radius is larger than half its
                // height, so the ends are fully rounded.
                indicator.setRoundRadius(UIUtil.dip2px(context, 50));
                indicator.setLineWidth(UIUtil.dip2px(context, 17));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Makes the indicator follow the pager while it scrolls and when its page changes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // currentPagePosition is still 0 here, so the bookmark tab opens first.
        mViewPager.setCurrentItem(currentPagePosition);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_edit) {
            // Label "编辑" starts editing and turns it into "完成". Any other text ends editing
            // through resetEdit.
            if ("编辑".equals(mTvEdit.getText().toString())) {
                mTvEdit.setText("完成");
                mMyBookMarkFragment.editBookmark(true);
            } else {
                resetEdit();
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen creates no presenter.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String tag = event.getTag();
        // May be null for tags sent without a map, such as "edit_book_mark".
        Map map = event.getMap();
        if ("edit_book_mark".equals(tag)) {
            // Sent after a deletion in a child folder, this sets only the label back to idle,
            // without calling editBookmark.
            mTvEdit.setText("编辑");
        } else if ("noBookMark".equals(tag)) {
            // Hides the label and keeps it hidden on later returns to the bookmark tab.
            isHaveBookMark = false;
            showEdite(false);
        } else if ("my_book_mark".equals(tag) || "historyRecord".equals(tag)) {
            // Both tabs send the same url and tabTitle keys, so a single branch opens the browser
            // for either tab.
            if (map != null) {
                String url = (String) map.get("url");
                String tabTitle = (String) map.get("tabTitle");
                UIHelper.startBrowserActivity(this, url, tabTitle, -1);
            }
        }
    }
}
