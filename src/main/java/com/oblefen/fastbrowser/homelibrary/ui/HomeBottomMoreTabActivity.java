/*
 * Hosts a tab page that shows a web fragment for a searched url, and opens the tab list screen
 * when the tab counter is tapped. Each onResume rereads its settings from the held intent. It
 * either shows the fragment at a given position or, for a search, creates one fragment on first
 * use and shows the last one. A tap on the counter captures the screen and adds or replaces an
 * entry in the list held by DataUtils. It then starts the list activity for a result and posts an
 * event carrying the list size.
 */
package com.oblefen.fastbrowser.homelibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.YcScreenCaptureUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.HomeBottomMoreTabEchelonBean;
import com.oblefen.fastbrowser.homelibrary.bean.HomeMoreTabListBean;
import com.oblefen.fastbrowser.homelibrary.fragment.HomeBottomMoreTabFragment;
import com.oblefen.fastbrowser.homelibrary.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeBottomMoreTabActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ImageView mIvAppBottomBackLeft;
    private String mTag;
    private String mUrl;
    private String mSearchContent;
    private Intent mIntent;
    private TextView mTvSearchDesc;
    /**
     * Overwritten on every onResume from the intent extra, which defaults to false, so this
     * initial true has no effect once the activity resumes.
     */
    private boolean mScreenCapture = true;
    private List<HomeBottomMoreTabEchelonBean> mHomeBottomMoreTabEchelonBeans;
    private HomeMoreTabListBean mHomeMoreTabListBean;
    private MessageEvent messageEvent = new MessageEvent();
    private TextView mTvAppBottomTab;
    /**
     * Request code used when starting the tab list activity.
     */
    private int result = 101;
    /**
     * Position from the intent, read as one-based by onResume; -1 means none was given.
     */
    private int mPagePosition;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_home_bottom_more_tab;
    }

    @Override
    public void initView() {
        mTvSearchDesc = (TextView) findViewById(R.id.tv_search_desc);
        ((RelativeLayout) findViewById(R.id.rl_app_bottom_tab)).setOnClickListener(this);
        mIvAppBottomBackLeft = (ImageView) findViewById(R.id.iv_app_bottom_back_left);
        mTvAppBottomTab = (TextView) findViewById(R.id.tv_app_bottom_tab);


    }

    @Override
    public void initData() {
        // Only the reference is kept here and the extras are read in onResume. screenshots later
        // replaces this field with the outgoing intent. After returning from the list screen,
        // onResume therefore reads that intent's extras: tag "HomeBottomMoreTab", no url, position
        // -1 and ScreenCapture false.
        mIntent = getIntent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mTag = mIntent.getStringExtra("tag");
        mUrl = mIntent.getStringExtra("url");
        mSearchContent = mIntent.getStringExtra("searchContent");
        mPagePosition = mIntent.getIntExtra("position", -1);
        mScreenCapture = mIntent.getBooleanExtra("ScreenCapture", false);
        mHomeBottomMoreTabEchelonBeans = DataUtils.getInstance().getHomeMoreTabList();

        if ("toPage".equals(mTag)) {
            // Position is one-based, so position 2 shows the fragment at index 1; with position -1
            // the index is -2, and every added fragment is just hidden.
            showFragment(mPagePosition - 1);
        } else {
            FromSearchSetData();
        }

    }

    private void FromSearchSetData() {
        mTvSearchDesc.setText(mSearchContent);
        YcLogUtils.e("url");
        // Fragments are created only when the list is empty, so repeated resumes with the Search
        // tag reuse the first fragment and its first url.
        if (!YcStringUtils.isEmpty(mTag) && mTag.equals("Search")) {
            if (fragments.isEmpty()) {
                createFragments(mUrl);
            }
            // The counter shows the stored tab count plus one for this page; for example, 3 stored
            // tabs display 4.
            mTvAppBottomTab.setText(Integer.toString(mHomeBottomMoreTabEchelonBeans.size() + 1));
        }
        // With no fragments the index is -1, and the transaction changes nothing.
        showFragment(fragments.size() - 1);
    }


    /**
     * 初始化 fragment，设置并没有布置到界面上去
     */
    private void createFragments(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        HomeBottomMoreTabFragment homeBottomMoreTabFragment = HomeBottomMoreTabFragment.newInstance();
        homeBottomMoreTabFragment.setArguments(bundle);
        fragments.add(homeBottomMoreTabFragment);
    }

    /**
     * 按照 index 布置 fragment
     */
    public void showFragment(int index) {
        // All changes go into one transaction so the shown and hidden fragments switch together;
        // an index outside the list hides every added fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    // A fragment not yet added is placed into the container here, which is how a
                    // new fragment first appears.
                    ft.add(R.id.fl_home_bottom_more_tab_fragment, fragment);
                }

            } else {
                if (fragment.isAdded()) {
                    ft.hide(fragment);
                }
            }
        }
        ft.commit();
    }


    /**
     * 按照 index 删除 fragment
     */
    public void deletFragment(int index) {
        // Removes the fragment from both the screen and the list, so later indexes shift down by
        // one.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                Fragment fragment = fragments.get(i);
                ft.remove(fragment);
                fragments.remove(fragment);
            }
        }
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YcLogUtils.e(requestCode);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public static void getMoreTabData() {

    }

    @Override
    public void finish() {
        super.finish();
        YcLogUtils.e("标签页已被 finish 关闭");
        overridePendingTransition(0, 0);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_app_bottom_tab) {
            // Only the first tap after a search with ScreenCapture set adds a new entry; clearing
            // the flag makes later taps replace an entry instead.
            if ("Search".equals(mTag) && mScreenCapture) {
                mScreenCapture = false;
                screenshots(true, -1, true);
            } else {
                // Without a position, the fragment count is used. With one fragment that gives
                // position 1, and the entry at index 1 is replaced only if the list has more than
                // one entry.
                mPagePosition = mPagePosition == -1 ? fragments.size() : mPagePosition;
                screenshots(false, mPagePosition, true);
            }
            messageEvent.setTag("appBottom");
            // The size is read after screenshots has added or replaced the entry, so an added tab
            // is counted.
            messageEvent.setAppBottomNumber(mHomeBottomMoreTabEchelonBeans.size());
            EventBus.getDefault().post(messageEvent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 截图
     */
    private void screenshots(boolean isAdd, int position, boolean isStartAc) {
        YcScreenCaptureUtils.loadBitmapFromActivity(HomeBottomMoreTabActivity.this);
        HomeBottomMoreTabEchelonBean homeBottomMoreTabEchelonBean = new HomeBottomMoreTabEchelonBean();
        // Each entry recorded here is a non-home tab with the fixed title.
        homeBottomMoreTabEchelonBean.setTitle("其他");
        homeBottomMoreTabEchelonBean.setHomePage(false);
        if (isAdd) {
            mHomeBottomMoreTabEchelonBeans.add(homeBottomMoreTabEchelonBean);
        } else {
            if (position != -1 && position < mHomeBottomMoreTabEchelonBeans.size()) {
                mHomeBottomMoreTabEchelonBeans.set(position, homeBottomMoreTabEchelonBean);
            }
        }

        // The list is written back to DataUtils so that the list screen and later resumes see the
        // change.
        DataUtils.getInstance().setHomeMoreTabList(mHomeBottomMoreTabEchelonBeans);

        if (isStartAc) {
            mIntent = new Intent(HomeBottomMoreTabActivity.this, HomeBottomMoreTabListActivity.class);
            mIntent.putExtra("tag", "HomeBottomMoreTab");
            startActivityForResult(mIntent, result);
            // Zero animations make the switch to the list screen immediate, matching finish.
            overridePendingTransition(0, 0);
        }
    }
}
