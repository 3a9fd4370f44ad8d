/*
 * Shows the experience page of the home tab: a vertical list of category labels above a child
 * fragment area, or an error panel with a retry button when there is no network. Category data is
 * fetched through ExpIndexsPresenter and cached in mExpDataBean. getCateData reuses that cache or
 * else requests it, and the presenter listener then builds the labels and shows the child fragment
 * for currentPosition. Tapping a label swaps the child fragment, and a "refresh_homepage" event
 * bus message, which the retry button sends, runs getCateData again.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.dxperiences;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.experiences.ExperienceLabelAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.MySortBean;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpIndexsModel;
import com.oblefen.fastbrowser.homelibrary.presenter.ExpIndexsPresenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab - experience page
 */
public class HomeExperienceFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeExperienceFragment";
    private ExpIndexsPresenter mExpIndexsPresenter;

    /**
     * Reassigned on each switch: fragment in showCurrentFragment, fm and ft in switchContent.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    private Fragment fragment;

    private RecyclerView mRecyclerView;
    private ExperienceLabelAdapter mLabelAdapter;

    /**
     * Label titles in display order: index 0 is always the recommended entry, followed by one
     * entry per category in mExpDataBean, so a label's position is one more than its category
     * index.
     */
    private List<MySortBean> mSummarySort = new ArrayList<MySortBean>();//Sort collection

    /**
     * Index into mSummarySort of the selected label; it is kept across a cached reload, so the
     * same label is selected again.
     */
    private int currentPosition = 0;
    /**
     * Number of labels placed before the first category, which is only the recommended one; it is
     * subtracted from a label position to get the item_id sent to other categories.
     */
    private int mPreSortNum = 1;

    private LinearLayout mLlExperience;
    private LinearLayout mLlHomeError;

    /**
     * Handed out by getInstance and cleared in onDestroy only while it is still this object, so a
     * later getInstance call builds a new fragment.
     */
    private static HomeExperienceFragment sHomeExperienceFragment;

    /**
     * Category data from the last reply with state 1; it stays null until then and is passed whole
     * to every child fragment.
     */
    private ExpIndexsModel.DataBean mExpDataBean;

    public HomeExperienceFragment() {
    }

    public static HomeExperienceFragment getInstance() {
        if (sHomeExperienceFragment == null) {
            sHomeExperienceFragment = new HomeExperienceFragment();
        }
        return sHomeExperienceFragment;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_home_experience;
    }

    @Override
    public void initView(View view) {
        // Unregistered in onDestroy; onMessageEvent only receives while registered.
        CommonHelper.get().registerEventBus(this);
        mRecyclerView = view.findViewById(R.id.recyclerView);

        mLlExperience = view.findViewById(R.id.ll_experience_page);

        mLlHomeError = view.findViewById(R.id.ll_home_error);
        TextView tvClickRetry = view.findViewById(R.id.tv_click_retry);
        tvClickRetry.setOnClickListener(this);

        LinearLayoutManager llManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llManager);
        mLabelAdapter = new ExperienceLabelAdapter(getActivity(), mRecyclerView);
        mRecyclerView.setAdapter(mLabelAdapter);
        mLabelAdapter.setOnItemViewClickListener(mOnItemClickListener);

        initPresenter();
    }


    @Override
    public void initData() {
        getCateData();
    }

    /**
     * Retrieve experience category data
     */
    private void getCateData() {
        // Offline, only the error panel shows and nothing is requested; the retry button leads
        // back here through the event bus.
        boolean isConnected = NetworkUtil.isConnected(getActivity());
        if (isConnected) {
            mLlExperience.setVisibility(View.VISIBLE);
            mLlHomeError.setVisibility(View.GONE);
            // Cached data with at least one category is redrawn without a request; an empty
            // category list counts as no data and triggers a new fetch.
            if (mExpDataBean != null && mExpDataBean.getList().size() > 0) {
                addRecommendLabel();
                mLabelAdapter.setSelectedPos(currentPosition);
                mLabelAdapter.addData(mSummarySort);
                showCurrentFragment(currentPosition);
            } else {
                //Request data
                mExpIndexsPresenter.getExpIndexs();
            }
        } else {
            mLlExperience.setVisibility(View.GONE);
            mLlHomeError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initPresenter() {
        mExpIndexsPresenter = new ExpIndexsPresenter(getContext());
        mExpIndexsPresenter.onCreate();
        mExpIndexsPresenter.attachView(mExpIndexsListener);
    }

    /**
     * Add recommended (tag) data to the list
     */
    private void addRecommendLabel() {
        // Clearing first stops labels from doubling when the list is rebuilt on refresh. Example:
        // categories A and B give labels recommended, A and B at positions 0, 1 and 2.
        mSummarySort.clear();
        mPreSortNum = 1;

        MySortBean mySortBean = new MySortBean("推荐", true);
        mSummarySort.add(mySortBean);

        List<ExpIndexsModel.DataBean.ListBean> list = mExpDataBean.getList();
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            MySortBean sBean = new MySortBean(name, false);
            mSummarySort.add(sBean);
        }
    }

    private ExperienceLabelAdapter.OnItemViewClickListener mOnItemClickListener = new ExperienceLabelAdapter.OnItemViewClickListener() {
        @Override
        public void onItemClickListener(View view, int position, String name) {
            // The stats event is logged on every tap, even on the label already selected, which
            // then changes nothing else.
            StatisticsUtils.addStatisticsEvent("insCategoryLevel1", name);
            if (currentPosition == position) {
                return;
            }
            currentPosition = position;
            showCurrentFragment(currentPosition);
        }
    };

    /**
     * show recommended experience or other experience
     *
     * @param position
     */
    private void showCurrentFragment(int position) {
        // The case is chosen by title, not by position. The recommended fragment gets only the
        // data bean, while any other label also gets item_id. Example: tapping position 2 with
        // mPreSortNum 1 sends item_id 1, the second category.
        if (TextUtils.equals("推荐", mSummarySort.get(position).title)) {
            fragment = new YyslRecommendExperiencesFragment();
            //传值
            Bundle bundle = new Bundle();
            bundle.putSerializable("ExpIndexsModel_DataBean", mExpDataBean);
            fragment.setArguments(bundle);
        } else {
            fragment = new YyslOtherExperiencesFragment();
            //传值
            Bundle bundle = new Bundle();
            bundle.putInt("item_id", position - mPreSortNum);
            bundle.putSerializable("ExpIndexsModel_DataBean", mExpDataBean);
            fragment.setArguments(bundle);
        }

        if (fragment != null) {
            switchContent(fragment);
        }
    }

    private void switchContent(Fragment fg) {
        try {
            fm = getChildFragmentManager();
            ft = fm.beginTransaction();

            // replace removes the previous child from the container, and commitAllowingStateLoss
            // lets the swap run even after state is saved; any exception here is only printed.
            ft.replace(R.id.frameContent_instruction, fg).commitAllowingStateLoss();
            // Keeps the selected label scrolled into view.
            mRecyclerView.scrollToPosition(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ExpIndexsModel.DataBean getExpDataBean() {
        return mExpDataBean;
    }

    private AttachView<ExpIndexsModel> mExpIndexsListener = new AttachView<ExpIndexsModel>() {
        @Override
        public void onSuccess(ExpIndexsModel model) {
            // Only state 1 replaces the cache; any other reply leaves the older mExpDataBean,
            // which the check below still redraws.
            if (model != null && model.getState() == 1) {
                mExpDataBean = model.getData();
            }

            if (mExpDataBean != null && mExpDataBean.getList().size() > 0) {
                addRecommendLabel();
                mLabelAdapter.setSelectedPos(currentPosition);
                mLabelAdapter.addData(mSummarySort);
                showCurrentFragment(currentPosition);
            }
        }

        @Override
        public void onError(String error) {
            YcLogUtils.eTag(TAG, "mExpIndexsListener=" + error);

            // On failure, cached data is redrawn with the first label selected again; with no
            // cache, the page stays as it was.
            if (mExpDataBean != null && mExpDataBean.getList().size() > 0) {
                addRecommendLabel();
                currentPosition = 0;
                mLabelAdapter.setSelectedPos(currentPosition);
                mLabelAdapter.addData(mSummarySort);
                showCurrentFragment(currentPosition);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            // Only this tag is handled; other messages are ignored.
            if ("refresh_homepage".equals(event.getTag())) {
                getCateData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonHelper.get().unregisterEventBus(this);
        if (sHomeExperienceFragment == this) {
            sHomeExperienceFragment = null;
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so the base class gets no presenter; ExpIndexsPresenter is created and
        // attached in initPresenter instead.
        return null;
    }

    @Override
    public void onClick(View v) {
        // When connected, retry only posts the refresh message, so the reload runs through
        // onMessageEvent; offline it shows a toast and the error panel stays.
        if (v.getId() == R.id.tv_click_retry) {
            boolean isConnected = NetworkUtil.isConnected(getActivity());
            if (isConnected) {
                CommonHelper.get().sendEventBusMessage("refresh_homepage");
            } else {
                ToastUtils.show(getActivity(), "网络异常\n请检查网络连接");
            }
        }
    }
}
