/*
 * Lists browsing history read from the GreenDAO HistoryRecordBean table, newest first, with a
 * sticky header overlaid at the top of the list. initView builds the views and an adapter around
 * mHistoryRecordBeans, which initData then refills from the database. Because the adapter shares
 * that list, it is cleared and refilled in place rather than replaced. RvScrollListener keeps the
 * header text and position in step with scrolling. Tapping a row posts its url and title as a
 * "historyRecord" EventBus message, and clearing history deletes every table row after
 * confirmation. No presenter is used.
 */
package com.oblefen.fastbrowser.mylibrary.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.greendao.HistoryRecordBean;
import com.oblefen.fastbrowser.greendao.HistoryRecordBeanDao;
import com.oblefen.fastbrowser.greendao.helper.GreenDaoManager;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.MyHistoryAdapter;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 历史记录界面
 */
public class MyHistoryFragment extends BaseFragment implements View.OnClickListener {

    private MyHistoryAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mHistoryEmptyView;

    public MyHistoryFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MyHistoryFragment.
     */
    public static MyHistoryFragment newInstance() {
        MyHistoryFragment fragment = new MyHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_history;
    }

    @Override
    public void initView(View convertView) {

        initViews(convertView);
        initRecycler(convertView);

    }

    @Override
    public void initData() {
        // The list is refilled in place because the adapter holds this same instance.
        if (mHistoryRecordBeans != null && mHistoryRecordBeans.size() > 0)
            mHistoryRecordBeans.clear();
        mHistoryRecordBeans.addAll(getDatas());
        mAdapter.notifyDataSetChanged();
        updateEmptyViewVisibility();
        // sticky stuff
        if (mHistoryRecordBeans.size() > 0) {
            // The first record is the newest because of the descending query. The header keeps
            // only the text before the first space of its creation time.
            String headText = mHistoryRecordBeans.get(0).getCreatTime();
            headerViewText.setText(headText.substring(0, headText.indexOf(" ")));
        }

    }

    private LinearLayout headerView;
    private TextView headerViewText;
    private TextView mBtnClearHistory;

    protected void initViews(View convertView) {
        headerView = (LinearLayout) convertView.findViewById(R.id.sticky_header);
        headerViewText = (TextView) convertView.findViewById(R.id.header_textview);

        mHistoryEmptyView = (TextView) convertView.findViewById(R.id.history_empty_view);

        mBtnClearHistory = (TextView) convertView.findViewById(R.id.btnClearHistory);
        mBtnClearHistory.setOnClickListener(this);
    }


    private void initRecycler(View convertView) {
        mRecyclerView = (RecyclerView) convertView.findViewById(R.id.history_list);
        // The adapter receives the same list reference, so later clear/addAll changes show after
        // notifyDataSetChanged.
        mAdapter = new MyHistoryAdapter(mHistoryRecordBeans, getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RvScrollListener());
        mAdapter.setOnSimpleClickListener(new OnSimpleClickListener<HistoryRecordBean>() {
            @Override
            public void onCallBack(HistoryRecordBean data) {
                Map<String, Object> map = new HashMap<>();
                map.put("url", data.getUrl());
                map.put("tabTitle", data.getTitle());
                CommonHelper.get().sendEventBusMessage("historyRecord", map);
            }
        });
    }

    private class RvScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // keep updating header title as the first visible item changes
            View view = recyclerView.getChildAt(0);
            if (view != null && view.getContentDescription() != null) {
                headerView.setVisibility(View.VISIBLE);
                headerViewText.setText(String.valueOf(view.getContentDescription()));
            }

            // push the sticky header up when the next group header reaches it
            View underView = recyclerView.findChildViewUnder(
                    headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight() + 1);
            if (underView != null && underView.getTag() != null) {
                // Tag value 2 marks a group header row. Example: with a header 40px tall and the
                // next group header's top at 25, offset is -15 and the sticky header moves up
                // 15px. Once that top is at 0 or above the screen, or the row is not a group
                // header, the translation resets to 0.
                boolean isHeader = (int) underView.getTag() == 2;
                int offset = underView.getTop() - headerView.getMeasuredHeight();
                if (isHeader) {
                    if (underView.getTop() > 0)
                        headerView.setTranslationY(offset);
                    else
                        headerView.setTranslationY(0);
                } else
                    headerView.setTranslationY(0);
            }
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnClearHistory) {
            DialogUtils.showDialog(getActivity(), "清空历史记录？", new OnSimpleClickListener() {
                @Override
                public void onCallBack(Object data) {
                    //清空历史记录
                    GreenDaoManager.getDaoSession().getHistoryRecordBeanDao().deleteAll();
                    mHistoryRecordBeans.clear();
                    mAdapter.notifyDataSetChanged();
                    updateEmptyViewVisibility();
                }
            });

        }
    }

    /**
     * Field initializers run before the constructor body, so the list exists before initView and
     * initData use it.
     */
    private List<HistoryRecordBean> mHistoryRecordBeans = new ArrayList<HistoryRecordBean>();


    /**
     * Orders by CreatTime descending, so index 0 is the most recent entry.
     */
    private List<HistoryRecordBean> getDatas() {
        List<HistoryRecordBean> newsInfoBeans = GreenDaoManager.getDaoSession().getHistoryRecordBeanDao().queryBuilder()
                .orderDesc(HistoryRecordBeanDao.Properties.CreatTime).build().list();
        return newsInfoBeans;
    }

    /**
     * With zero items, the header hides, the empty text shows, and the clear button turns grey and
     * stops taking clicks. With one or more items, the opposite holds.
     */
    public void updateEmptyViewVisibility() {
        headerView.setVisibility(mAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        mHistoryEmptyView.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        mBtnClearHistory.setTextColor(mAdapter.getItemCount() == 0 ? Color.parseColor("#999999") : Constants.isNightMode() ? Color.parseColor("#163D93") : Color.parseColor("#163D93"));
        mBtnClearHistory.setClickable(mAdapter.getItemCount() == 0 ? false : true);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
