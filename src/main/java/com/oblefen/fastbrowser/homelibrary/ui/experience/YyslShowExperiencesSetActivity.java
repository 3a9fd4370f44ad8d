/*
 * Lists experience groups in a vertical list, loading them page by page. initData clears the
 * shared list, wires the presenter to its listener and asks for 15 items from offset 0, and the
 * end-of-list scroll listener asks for 10 more each time. Each request starts at the current list
 * size, so offsets follow how many items have arrived. The listener appends each non-empty page to
 * mExperiencesSetInfo, creates the adapter on the first one and refreshes it.
 */
package com.oblefen.fastbrowser.homelibrary.ui.experience;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.experiences.ExperiencesSetListAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpGroupListModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.EndLessOnScrollListener;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YyslShowExperiencesSetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "YyslShowExperiencesSetActivity";

    private ImageView mToolbar_back;
    private RecyclerView mRvExperiencesSet;

    /**
     * Owned here and handed to the adapter; its size is the start offset of the next request.
     */
    private List<ExpGroupListModel.DataBean.ListBean> mExperiencesSetInfo = new ArrayList<>();

    private ExperiencesSetListAdapter mExperiencesSetListAdapter;
    private GetExpGroupListPresenter mGetExpGroupListPresenter;

    @Override
    public void initData() {
        mExperiencesSetInfo.clear();
        mGetExpGroupListPresenter = new GetExpGroupListPresenter(this);
        mGetExpGroupListPresenter.onCreate();
        mGetExpGroupListPresenter.attachView(mGetExpGroupListListener);
        // The first page asks for 15 items.
        loadMoreData("15");
    }
    private AttachView<ExpGroupListModel> mGetExpGroupListListener = new AttachView<ExpGroupListModel>() {
        @Override
        public void onSuccess(ExpGroupListModel model) {
            if (model != null && model.getState() == 1) {
                ExpGroupListModel.DataBean data = model.getData();
                if (data != null) {
                    List<ExpGroupListModel.DataBean.ListBean> list = data.getList();
                    // An empty or missing page is ignored, so an empty first reply leaves the list
                    // with no adapter.
                    if (list != null && list.size() > 0) {
                        mExperiencesSetInfo.addAll(list);
                        // The adapter is created once, on the first non-empty page, and later
                        // pages only refresh it.
                        if (mExperiencesSetListAdapter == null){
                            mExperiencesSetListAdapter = new ExperiencesSetListAdapter(YyslShowExperiencesSetActivity.this, mExperiencesSetInfo,mRvExperiencesSet);
                            mRvExperiencesSet.setAdapter(mExperiencesSetListAdapter);
                        }
                        mExperiencesSetListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onError(String error) {
            YcLogUtils.e("mGetInstructionBrandListListener:"+error);
        }
    };

    @Override
    public void initView() {
        mToolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        mRvExperiencesSet = (RecyclerView) findViewById(R.id.rv_experiences_set);
        //设置RecyclerView为线性垂直布局
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(this);
        mRvExperiencesSet.setLayoutManager(staggeredGridLayoutManager);
        mRvExperiencesSet.addOnScrollListener(new EndLessOnScrollListener(staggeredGridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // currentPage is not used; the offset comes from the list size. Example: after 15
                // items the request is start "15", limit "10", then start "25".
                loadMoreData("10");
            }
        });
    }
    private void loadMoreData(final String limit) {
        Map map = new HashMap<>();
        // Both values are sent as strings.
        map.put("start", ""+mExperiencesSetInfo.size());
        map.put("limit",limit);
        mGetExpGroupListPresenter.getExpGroupList(map);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mToolbar_back.setOnClickListener(this);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.experiences_show_set;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
