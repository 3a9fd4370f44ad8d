/*
 * Drives the instruction screen: a row of labels in a RecyclerView and a child fragment container
 * whose content is replaced through the child FragmentManager. Loading runs from initData,
 * onResume or a "refresh_homepage" event into initHistoryData. That step fetches the browse
 * history, from the network presenter for logged-in users or from HistoryMgr otherwise, and then
 * calls getCateData. getCateData reuses the cached category data or requests it. The labels are
 * built from a fixed "推荐" entry, a "我的" entry shown only when history exists, and then the server
 * categories, and showCurrentFragment maps the selected label to a child fragment. A static
 * instance lets child fragments such as CarDetailFragment read getSummaryDataBean, and onDestroy
 * clears it.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.instructions;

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

import com.google.gson.Gson;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.InstructionsLabelAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.MySortBean;
import com.oblefen.fastbrowser.homelibrary.bean.SummaryDataBean;
import com.oblefen.fastbrowser.homelibrary.bean.history.HistoryMgr;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionsAllHistoryModel;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.GetCategoriesPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.GetInstructionBrowserListPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.YyslMyInstructionsFragment;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 本领
 * <p>
 * 子页面 Fragment 是通过 FragmentTransaction 切换的
 * <p>
 * 标签为不固定是由服务器控制的
 */
public class YyslInstructionsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = YyslInstructionsFragment.class.getSimpleName();

    private RecyclerView mRecyclerView;
    private InstructionsLabelAdapter mLabelAdapter;

    /**
     * Instance returned by getInstance. onDestroy sets it back to null.
     */
    private static YyslInstructionsFragment yyslInstructionsFragment;
    private GetCategoriesPresenter mGetCategoriesPresenter;


    /**
     * Labels in display order, so a label's index here equals its adapter position.
     */
    private ArrayList<MySortBean> mSummarySort = new ArrayList<>();

    private Fragment fragment;
    private FragmentManager fm;
    private FragmentTransaction ft;

    private List<SummaryDataBean.ExperienceDataList2> car_data_list_2;
    /**
     * Index of the selected label. It survives reloads, except that the category error path resets
     * it to 0.
     */
    private int currentPosition = 0;
    /**
     * Parsed category response. Once it holds categories, getCateData rebuilds the labels from it
     * instead of requesting them again.
     */
    private SummaryDataBean mSummaryDataBean;
    private LinearLayout mLlInstruction;
    private LinearLayout mLlHomeError;

    /**
     * Browse history; when it is non-empty a "我的" label is added.
     */
    private List<InstructionsAllHistoryModel.DataBean.ListBeanX> mInstructionsHistoryInfo = new ArrayList<>();

    private HistoryMgr mHistoryMgr;
    private String mUid;

    private GetInstructionBrowserListPresenter mGetInstructionBrowserListPresenter;
    /**
     * True while a network history request is pending, which blocks a second request; both history
     * callbacks clear it.
     */
    private boolean isInitNetData = false;
    /**
     * Number of fixed labels before the server categories, 1 or 2. Subtracting it from a label
     * position gives the index into the category list.
     */
    private int mPreSortNum = 1;//默认 推荐

    /**
     * Creates the instance on first use and returns that same instance until onDestroy clears the
     * field.
     */
    public static YyslInstructionsFragment getInstance() {
        if (yyslInstructionsFragment == null) {
            yyslInstructionsFragment = new YyslInstructionsFragment();
        }
        return yyslInstructionsFragment;
    }

    public YyslInstructionsFragment() {
        mHistoryMgr = HistoryMgr.getInstance();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fg_instrucitons;
    }

    @Override
    public void initView(View view) {
        // Registers for EventBus so onMessageEvent receives refresh requests; onDestroy
        // unregisters.
        CommonHelper.get().registerEventBus(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mLabelAdapter = new InstructionsLabelAdapter(getActivity(), mRecyclerView);
        mRecyclerView.setAdapter(mLabelAdapter);
        mLabelAdapter.setOnItemViewClickListener(mOnItemClickListener);
        mLlInstruction = (LinearLayout) view.findViewById(R.id.ll_instruction_page);
        mLlHomeError = (LinearLayout) view.findViewById(R.id.ll_home_error);
        TextView tvClickRetry = (TextView) view.findViewById(R.id.tv_click_retry);
        tvClickRetry.setOnClickListener(this);

        // The presenters must exist before initData starts the history load, which calls them.
        initPresenter();

    }

    @Override
    public void initData() {
        initHistoryData();//初始化记录的数据
    }

    /**
     * 做一个简单的判断
     */
    private void getCateData() {
        // Uses the cached categories to rebuild the labels and show the selected child without a
        // network call.
        if (mSummaryDataBean != null && mSummaryDataBean.data.list.size() > 0) {
            addRecommendLabel();
            mLabelAdapter.setSelectedPos(currentPosition);
            mLabelAdapter.addData(mSummarySort);
            showCurrentFragment(currentPosition);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("location", LocationMgr.instance().getLocInfoForAd());
            params.put("start", "0");
            params.put("limit", "0");
            params.put("cate_ids", "");
            params.put("tags", "");
            // The response arrives in mGetCategoriesListener, which builds the labels.
            mGetCategoriesPresenter.getCategories(2, params);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when connected; the previous content or error view stays as it is when
        // offline.
        if (NetworkUtil.isConnected(getActivity())) {
            //重新加载
            initHistoryData();
        }
    }

    /**
     * 标签的item点击
     */
    private InstructionsLabelAdapter.OnItemViewClickListener mOnItemClickListener = new InstructionsLabelAdapter.OnItemViewClickListener() {
        @Override
        public void onItemClickListener(View view, int position, String str) {

            StatisticsUtils.addStatisticsEvent("insCategoryLevel1", str);
            // Tapping the label that is already selected records the statistics event but does not
            // replace the child.
            if (currentPosition == position)
                return;
            currentPosition = position;
            showCurrentFragment(currentPosition);
        }
    };

    private void initPresenter() {
        mGetCategoriesPresenter = new GetCategoriesPresenter(getContext());
        mGetCategoriesPresenter.onCreate();
        mGetCategoriesPresenter.attachView(mGetCategoriesListener);

        //记录说明书的历史
        mGetInstructionBrowserListPresenter = new GetInstructionBrowserListPresenter(getContext());
        mGetInstructionBrowserListPresenter.onCreate();
        mGetInstructionBrowserListPresenter.attachView(mGetInstructionBrowserListListener);
    }


    private AttachView<String> mGetCategoriesListener = new AttachView<String>() {
        @Override
        public void onSuccess(String s) {
            // If parsing throws, mSummaryDataBean keeps its earlier value. With no earlier data
            // the error view is shown; otherwise onError shows the cached labels and selects the
            // first one.
            try {
                mSummaryDataBean = new Gson().fromJson(s, SummaryDataBean.class);
            } catch (Exception e) {
                if (mSummaryDataBean == null) {
                    mLlInstruction.setVisibility(View.GONE);
                    mLlHomeError.setVisibility(View.VISIBLE);
                } else {
                    onError(e.getMessage());
                }
                return;
            }
            // A response with an empty category list leaves the labels unchanged.
            if (mSummaryDataBean != null && mSummaryDataBean.data.list.size() > 0) {
                addRecommendLabel();
                mLabelAdapter.setSelectedPos(currentPosition);
                mLabelAdapter.addData(mSummarySort);
                //顶部分类更新
                showCurrentFragment(currentPosition);
            }
        }

        @Override
        public void onError(String errorMsg) {
            if (mSummaryDataBean != null && mSummaryDataBean.data.list.size() > 0) {
                addRecommendLabel();
                // Falling back to cached data always selects the first label.
                currentPosition = 0;
                mLabelAdapter.setSelectedPos(currentPosition);
                mLabelAdapter.addData(mSummarySort);
                showCurrentFragment(currentPosition);
            }
        }
    };

    /**
     * @desc 本领 返回的浏览记录
     */
    private AttachView<InstructionsAllHistoryModel> mGetInstructionBrowserListListener = new AttachView<InstructionsAllHistoryModel>() {
        @Override
        public void onSuccess(InstructionsAllHistoryModel model) {//浏览过对应的ID
            // Clears the pending flag so the next initHistoryData can request again.
            isInitNetData = false;
            // History is taken only when the state is 1; otherwise the list stays empty from the
            // clear in initHistoryData.
            if (model != null && model.getState() == 1) {
                // This replaces the list object, so callers of getHistoryInfo then see the new
                // list.
                mInstructionsHistoryInfo = model.getData().getList();
            }
            // Categories are loaded after the history so that addRecommendLabel knows whether to
            // add "我的".
            getCateData();
        }

        @Override
        public void onError(String errorMsg) {
            isInitNetData = false;
            getCateData();
        }
    };

    /**
     * 网络正常就加载
     */
    public void initHistoryData() {
        if (NetworkUtil.isConnected(getActivity())) {
            //数据都正常的话就显示
            mLlInstruction.setVisibility(View.VISIBLE);
            mLlHomeError.setVisibility(View.GONE);

            // Cleared before each reload so that old history does not decide the "我的" label.
            mInstructionsHistoryInfo.clear();
            // The user id becomes the text "null" when there is no account wrapper.
            mUid = AccountHelper.get().getYlmfAccountWrapper() == null ? "null" : AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
            //初始区分登录用户
            if (AccountHelper.get().isYlmfLogin()) { //有登录就读取网络的数据
                // Skips the request while an earlier one is pending.
                if (!isInitNetData) {
                    if (mGetInstructionBrowserListPresenter != null) {
                        isInitNetData = true;
                        mGetInstructionBrowserListPresenter.getSpecIndexBrowserList();
                    }
                }
            } else {//没登录
                List<InstructionsAllHistoryModel.DataBean.ListBeanX> list = mHistoryMgr.querySummaryHistory(mUid, 0, 0);//取目前数据库保存的记录
                if (list != null) {
                    mInstructionsHistoryInfo.addAll(list);
                }
                getCateData();
            }
        } else {
            // When offline, the content is hidden and the retry view is shown.
            mLlInstruction.setVisibility(View.GONE);
            mLlHomeError.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 添加推荐标签的头
     */
    private void addRecommendLabel() {
        // Rebuilds all labels. For example, with history present and server categories X and Y the
        // labels are 推荐, 我的, X, Y, mPreSortNum is 2, and the label at position 3 (Y) maps to
        // category index 1.
        mSummarySort.clear();
        mPreSortNum = 1;
        MySortBean recommendSort = new MySortBean("推荐", true);//推荐的
        mSummarySort.add(recommendSort);
        if (!mInstructionsHistoryInfo.isEmpty()) {
            MySortBean mySort = new MySortBean("我的", false);//我的
            mSummarySort.add(mySort);
            mPreSortNum++;
        }
        // mSummaryDataBean must be non-null here; every caller checks that before calling.
        List<SummaryDataBean.ExperienceDataList1> list = mSummaryDataBean.data.list;
        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).name;
            MySortBean mySortBean = new MySortBean(name, false);//服务器返回的分类
            mSummarySort.add(mySortBean);
        }

    }

    /**
     * 显示
     *
     * @param positon
     */
    private void showCurrentFragment(int positon) {
        // Returns when the position equals the label count.
        if (mSummarySort.size() == positon) {
            return;
        }
        String title = mSummarySort.get(positon).title;
        // The child is chosen by label title, so a server category whose name matches one of these
        // titles gets that branch.
        if (TextUtils.equals("推荐", title)) {
            fragment = YyslRecommendInstructionsFragment.getInstance();
        } else if (TextUtils.equals("我的", title)) {
            fragment = YyslMyInstructionsFragment.getInstance();
            // Refreshes the "我的" content every time that label is shown.
            YyslMyInstructionsFragment.getInstance().updateUI();//更新UI
        } else if (TextUtils.equals("汽车", title)) {//汽车类进行另一种显示
            // Server categories titled "汽车" use the lettered list view. With no history the labels
            // are 推荐 then 汽车, so position 1 gives category index 0.
            fragment = CarDetailFragment.getInstance(positon - mPreSortNum);
        } else {
            // Every other category gets a new fragment, with its category index passed as item_id.
            fragment = new YyslOtherInstructionsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("item_id", positon - mPreSortNum);
            fragment.setArguments(bundle);
        }
        if (fragment != null) {
            switchContent(fragment);
        }
    }

    private void switchContent(Fragment fragment) {
        try {
            // Uses the child manager so the shown fragment follows this fragment's lifecycle.
            // commitAllowingStateLoss avoids IllegalStateException after state is saved, but the
            // change may be lost if the state is restored.
            fm = getChildFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.frameContent_instruction, fragment).commitAllowingStateLoss();
            // Keeps the selected label visible after the switch.
            mRecyclerView.scrollToPosition(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 我的的时候动态去改值，
     *
     * @return
     */
    public List<InstructionsAllHistoryModel.DataBean.ListBeanX> getHistoryInfo() {
        // Returns the live list and not a copy, so changes made by the caller are seen here.
        return mInstructionsHistoryInfo;
    }


    public SummaryDataBean getSummaryDataBean() {
        return mSummaryDataBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        yyslInstructionsFragment = null;
        CommonHelper.get().unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            // The retry button also posts this tag, which brings it back here to recheck the
            // network.
            if ("refresh_homepage".equals(event.getTag())) {
                initHistoryData();//再次进行网络判定
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_click_retry) {
            if (NetworkUtil.isConnected(getActivity())) {
                //有网络就通知刷新
                CommonHelper.get().sendEventBusMessage("refresh_homepage");
            } else {
                ToastUtils.show(getActivity(), "网络异常\n请检查网络连接");
            }

        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter is created; this fragment sets up its own presenters in initPresenter.
        return null;
    }
}
