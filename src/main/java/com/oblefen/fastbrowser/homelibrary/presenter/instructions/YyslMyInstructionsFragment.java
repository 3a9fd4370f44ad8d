/*
 * Shows the instruction history list, taken from YyslInstructionsFragment, in a vertical
 * RecyclerView and tracks one highlighted item whose option panel and mask are hidden when a touch
 * lands outside it. Deleting an entry goes to the server through YyslBasePresenter when the user
 * is logged in, and the reply reloads history if its data object has "is_del". Otherwise the entry
 * is removed from HistoryMgr and history reloads at once. Page statistics are recorded on
 * visibility changes once onCreate has run, and a static instance is shared through getInstance
 * and cleared on destroy.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.instructions;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.YyslBasePresenter;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.InstructionsMyHistoryAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.history.HistoryMgr;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionsAllHistoryModel;
import com.oblefen.fastbrowser.homelibrary.fragment.instructions.YyslInstructionsFragment;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明书历史记录列表页面
 */

public class YyslMyInstructionsFragment extends BaseFragment {

    private static final String TAG = "YyslMyInstructionsFragment";
    private static YyslMyInstructionsFragment yyslMyInstructionsFragment;
    private RecyclerView mInstructionsRecyclerView;
    private YyslBasePresenter mYyslBasePresenter;
    /**
     * setUserVisibleHint can arrive before onCreate; this flag stops statistics from being
     * recorded until the fragment exists.
     */
    private boolean isCreated = false;

    /**
     * 最新历史纪录集合
     */
    private List<InstructionsAllHistoryModel.DataBean.ListBeanX> mInstructionsHistoryInfo = new ArrayList<>();

    /**
     * Lazily creates one shared instance. Every later call returns that same fragment until it is
     * destroyed.
     */
    public static YyslMyInstructionsFragment getInstance() {
        if (yyslMyInstructionsFragment == null) {
            yyslMyInstructionsFragment = new YyslMyInstructionsFragment();
        }
        return yyslMyInstructionsFragment;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.instructions_fragment;
    }

    @Override
    public void initView(View view) {
        mInstructionsRecyclerView = UIUtils.$(view, R.id.instructions_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mInstructionsRecyclerView.setLayoutManager(linearLayoutManager);

        mInstructionsRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            // Returns false so the RecyclerView still handles scrolling and item clicks after this
            // check.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //当itemView不为空，并且点击的哪一条不是当前的Item条。
                if (currentItemView != null) {
                    // The item sits in a nested list, so the touch is compared with its bounds on
                    // screen.
                    int[] location = new int[2];
                    currentItemView.getLocationOnScreen(location);
                    // Raw screen coordinates are used on both sides; for an item at (0, 300) sized
                    // 1080 by 200, a touch at y 550 falls outside and clears the highlight.
                    if (!new Rect(location[0], location[1], location[0] + currentItemView.getWidth(), location[1] + currentItemView.getHeight())
                            .contains((int) event.getRawX(), (int) event.getRawY())) {
                        resetCurrentItemView();
                    }
                }
                return false;
            }
        });
        // The presenter is built here, so removeBrowserHistoryList on the logged-in path throws
        // NullPointerException before initView has run.
        mYyslBasePresenter = new YyslBasePresenter(getContext());
        mYyslBasePresenter.onCreate();
        mYyslBasePresenter.attachView(mYyslBaseListener);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it points to this fragment, so a newer instance
        // from getInstance is not dropped.
        if (yyslMyInstructionsFragment == this) {
            yyslMyInstructionsFragment = null;
        }
    }

    /**
     * The highlighted row, set through setCurrentItemView; null means nothing is highlighted and
     * the touch check is skipped.
     */
    public View currentItemView;

    public View getCurrentItemView() {
        return currentItemView;
    }

    public void setCurrentItemView(View currentItemView) {
        this.currentItemView = currentItemView;
    }

    @Override
    public void initData() {
        updateUI();
    }

    public void updateUI() {
        // Does nothing until initView has created the list view.
        if (this.mInstructionsRecyclerView != null) {
            // Takes the other fragment's current list and builds a fresh adapter on each call, so
            // the whole list is rebound.
            mInstructionsHistoryInfo = YyslInstructionsFragment.getInstance().getHistoryInfo();
            this.mInstructionsRecyclerView.setAdapter(new InstructionsMyHistoryAdapter(getContext(), mInstructionsHistoryInfo, this.mInstructionsRecyclerView));
        }
    }

    /**
     * 解除选中效果
     */
    public void resetCurrentItemView() {
        // Requires a non-null currentItemView; the touch listener checks this before calling.
        currentItemView.findViewById(R.id.instructions_option).setVisibility(View.GONE);
        currentItemView.findViewById(R.id.background_mask).setVisibility(View.GONE);
        currentItemView = null;
    }

    /**
     * 删除浏览单条数据
     */
    public void removeBrowserHistoryList(int position) {
        if (AccountHelper.get().isYlmfLogin()) {
            Map<String, String> dataMap = new HashMap<>();
            // Sent with "all" as "0", and the position argument is sent as the "tids" value.
            dataMap.put("all", "0");
            dataMap.put("tids", position + "");
            mYyslBasePresenter.removeBrowserHistoryList(dataMap);
        } else {
            // Without an account wrapper the literal string "null" is used as the user key for
            // local history.
            String currentUserId = AccountHelper.get().getYlmfAccountWrapper() == null ? "null" :
                    AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
            HistoryMgr.getInstance().removeHistory(currentUserId, position);
            YyslInstructionsFragment.getInstance().initHistoryData();
        }
    }

    private AttachView<String> mYyslBaseListener = new AttachView<String>() {
        @Override
        public void onSuccess(String result) {
            // An empty reply is ignored; a reply without a "data" object throws, and the catch
            // below absorbs it.
            if (result.isEmpty()) return;
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                // Only the presence of "is_del" is checked, not its value.
                if (data.has("is_del")) {
                    YyslInstructionsFragment.getInstance().initHistoryData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Errors from the delete request are ignored, so the list is left unchanged.
        @Override
        public void onError(String errorMsg) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated)
            return;
        if (isVisibleToUser) {
            // Start and end are paired under the same page name as visibility toggles.
            StatisticsUtils.onPageStart("instructionHome");
        } else {
            StatisticsUtils.onPageEnd("instructionHome");
        }
    }

}
