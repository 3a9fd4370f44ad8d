/*
 * Shows a paged list of instructions for one category, with an optional horizontal strip of
 * sub-category labels above it. initPresenter sends the category id from the intent to the
 * sub-category request. The success callback then picks the first sub-category, or the parent id
 * if there are none, clears the list and loads the first page. Scrolling to the footer loads the
 * next page of `limit` items for the same ids, and a label click restarts from offset 0 with the
 * clicked id. Empty or failed list responses show a no-content view only while the adapter holds
 * nothing.
 */
package com.oblefen.fastbrowser.homelibrary.ui.instruction;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.FilterInstructionAdapter;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.InstructionFilterLabelAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.ChildrenCategoryModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.FilterInstructionModel;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.ChildrenCategoryPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.MoreCateInstrucListPresenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 说明：更多界面： ==》筛选界面
 */
public class FilterInstructionAc_v36 extends BaseActivity implements View.OnClickListener{

    private ImageView mIvBack;
    private RelativeLayout mLayoutSearch;
    private TextView mTvSearchText;
    private EasyRecyclerView mEasyRecyclerView;
    private FilterInstructionAdapter filterInstructionAdapter;
    private ChildrenCategoryPresenter mChildrenCategoryPresenter;
    private MoreCateInstrucListPresenter moreCateInstrucListPresenter;
    private RecyclerView mRecyclerView;
    /**
     * Replaced wholesale by the server's list in childCateListener; the label adapter gets the
     * same list.
     */
    private List<ChildrenCategoryModel.ChildrenCategoryList> childrenCategoryLists = new ArrayList<>();
    /**
     * Category id sent as "cid" on every list request: the selected label's c_id, or the intent's
     * cid when there are no sub-categories.
     */
    private String moreCateCids;
    /**
     * Offset sent as "start": reset to 0 whenever the category changes, and set to the current
     * item count before each further page.
     */
    private int moreCateStart;
    private int limit = 20;
    private String cid;
    private InstructionFilterLabelAdapter mLabelAdapter;
    private FrameLayout mLabelFrameLayout;
    private View mViewLine;
    /**
     * Stays false until the first list request starts, so onMoreShow cannot request a page before
     * moreCateIds has been chosen.
     */
    private boolean isMoreCate = false;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_filter_instruction_v36;
    }

    @Override
    public void initView() {
        mIvBack = ((ImageView) findViewById(R.id.iv_back));
        mLayoutSearch = ((RelativeLayout) findViewById(R.id.layout_filter_search));
        mTvSearchText = ((TextView) findViewById(R.id.tv_search_text));
        mEasyRecyclerView = ((EasyRecyclerView) findViewById(R.id.recyclerView));
        mRecyclerView = (RecyclerView) findViewById(R.id.label_recyclerView);
        mViewLine = findViewById(R.id.view_line);
        mLabelFrameLayout = (FrameLayout) findViewById(R.id.label_recyclerView_fl);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String hint_text = intent.getStringExtra("hint_text");
        // May be null when the extra is absent; it is put into the request map unchanged.
        cid = intent.getStringExtra("cid");
        if (!TextUtils.isEmpty(hint_text)) {
            mTvSearchText.setText("搜索品牌或型号");
        } else {
            mTvSearchText.setText("搜索品牌或型号");
        }

        // The sub-category request is issued here, ahead of the adapter setup below, and its
        // success callback uses both adapters.
        initPresenter();

        mEasyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        filterInstructionAdapter = new FilterInstructionAdapter(FilterInstructionAc_v36.this);
        mEasyRecyclerView.setAdapterWithProgress(filterInstructionAdapter);
        // Registers layout_more as a footer; when it comes into view moreListener.onMoreShow runs
        // and fetches the next page.
        filterInstructionAdapter.setMore(R.layout.layout_more, moreListener);

        LinearLayoutManager labelGridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(labelGridLayoutManager);
        mLabelAdapter = new InstructionFilterLabelAdapter(this);
        mRecyclerView.setAdapter(mLabelAdapter);
        mLabelAdapter.setOnItemViewClickListener(mOnItemClickListener); //设置标签点击事件
    }

    public void initPresenter() {
        mChildrenCategoryPresenter = new ChildrenCategoryPresenter(this);
        mChildrenCategoryPresenter.onCreate();
        mChildrenCategoryPresenter.attachView(childCateListener);

        // Base request parameters from AccountHelper, extended with the category id and type "2"
        // for this screen.
        Map<String, String> instructionParamMap = AccountHelper.get().getYlmfReuqestParamMap();
        instructionParamMap.put("cid", cid);
        instructionParamMap.put("type", "2"); //筛选界面，获取分类类型为2
        mChildrenCategoryPresenter.getChildrenCategoryData(instructionParamMap);

        moreCateInstrucListPresenter = new MoreCateInstrucListPresenter(this);
        moreCateInstrucListPresenter.onCreate();
        // Only attached here; the first list request is made by childCateListener once the
        // sub-categories are known.
        moreCateInstrucListPresenter.attachView(moreCateListener);
    }

    //一级分类子分类接口回调接口实现
    private AttachView<ChildrenCategoryModel> childCateListener = new AttachView<ChildrenCategoryModel>() {
        @Override
        public void onSuccess(ChildrenCategoryModel model) {
            // A null model, a state other than 1 or null data all leave the screen as it is,
            // without a list request or an empty view.
            if (null == model) {
                return;
            }
            int state = model.getState();
            ChildrenCategoryModel.ChildrenCategoryData data = model.data;
            if (state == 1 && null != data) {
                childrenCategoryLists = data.list;
                // Example: children with c_id 15 and 16 give two labels, with label 0 highlighted
                // and moreCateCids "15".
                if (childrenCategoryLists.size() > 0) { //有子分类才显示分类标签
                    mLabelAdapter.addData(childrenCategoryLists);
                    mLabelAdapter.setSelectedPos(0);
                    moreCateCids = childrenCategoryLists.get(0).c_id + "";
                    mLabelFrameLayout.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                } else { //没有子分类，隐藏子分类标签
                    mLabelFrameLayout.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                    // Without sub-categories the list is queried for the parent cid itself.
                    moreCateCids = cid;
                }
                // Clearing first keeps the offset-0 page from being appended to rows of an earlier
                // category.
                filterInstructionAdapter.clear();

                YcLogUtils.e("cids = " + moreCateCids);
                moreCateStart = 0;
                DialogUtils.showLoading(FilterInstructionAc_v36.this, "正在加载", true);
                loadMoreCateListData();
            }
        }

        @Override
        public void onError(String error) {
            YcLogUtils.e("childCateListener:" + error);
        }
    };

    //说明: 具体筛选界面说明书列表，回调接口实现
    private AttachView<FilterInstructionModel> moreCateListener = new AttachView<FilterInstructionModel>() {
        @Override
        public void onSuccess(FilterInstructionModel model) {
            // Dismissed in both callbacks so the loading dialog never outlives the request.
            DialogUtils.dismissLoading();
            YcLogUtils.e("moreCateListener:" + model);
            addInstrucData(model);

        }

        @Override
        public void onError(String error) {
            DialogUtils.dismissLoading();
            YcLogUtils.e("moreCateListener:" + error);
            // pauseMore stops the footer from loading automatically until onMoreClick resumes it.
            filterInstructionAdapter.pauseMore();
            showNoDataView();
        }
    };

    //更多分类加载接口
    private RecyclerArrayAdapter.OnMoreListener moreListener = new RecyclerArrayAdapter.OnMoreListener() {
        @Override
        public void onMoreShow() {
            // The next offset is the number of items already shown; after two full pages of 20,
            // the count is 40, so start=40.
            moreCateStart = filterInstructionAdapter.getCount();
            if (isMoreCate) { //判断当前是否加载更多的标签
                loadMoreCateListData(); //说明:加载更多,只加载当前按标签选择的cid
            }
        }

        @Override
        public void onMoreClick() {
            // Re-enables the paused footer so that loading can continue after a failed page.
            filterInstructionAdapter.resumeMore();
        }
    };

    //标签分类切换接口
    private InstructionFilterLabelAdapter.OnItemViewClickListener mOnItemClickListener = new InstructionFilterLabelAdapter.OnItemViewClickListener() {
        @Override
        public void onItemClickListener(View label, int position, String categoryName, int categoryId) {
            // A label switch clears the list and restarts paging from offset 0 for the clicked
            // category id.
            filterInstructionAdapter.clear();
            moreCateCids = categoryId + "";
            YcLogUtils.e("cids = " + moreCateCids);
            moreCateStart = 0;
            DialogUtils.showLoading(FilterInstructionAc_v36.this, "正在加载", true);
            loadMoreCateListData();
        }
    };

    //说明: 加载数据，进行拼接
    private void loadMoreCateListData() {
        // Set on every load, so the first call from childCateListener or a label click enables
        // paging.
        isMoreCate = true; //说明：true：加载更多；
        Map<String, String> instructionParamMap = AccountHelper.get().getYlmfReuqestParamMap();
        instructionParamMap.put("cid", moreCateCids);
        instructionParamMap.put("start", moreCateStart + "");
        instructionParamMap.put("limit", limit + "");
        YcLogUtils.e("moreCateCids = " + moreCateCids);
        moreCateInstrucListPresenter.getMoreCateInstrucListData(instructionParamMap);
    }


    //添加数据(重大: 不添加数据添加提示)
    private void addInstrucData(FilterInstructionModel model) {

        // A non-empty page is appended. An empty page ends paging and falls back to the empty
        // view. Example: 45 items load as 20, 20 and 5, and the fourth request returns nothing, so
        // stopMore runs while the 45 rows stay.
        if (null == model) {
            showNoDataView();
            return;
        }
        int state = model.getState();
        FilterInstructionModel.FilterInstructionData data = model.data;
        if (state == 1 && null != data) {
            List<FilterInstructionModel.FilterInstructionList> list = data.list;
            if (null != list && list.size() > 0)
                filterInstructionAdapter.addAll(list);
            else {
                // stopMore ends footer loading for the current category; a later clear and reload
                // starts a fresh sequence.
                filterInstructionAdapter.stopMore();
                showNoDataView();
            }
        } else {
            showNoDataView();
        }
    }

    //显示无数据提示
    private void showNoDataView() {
        int headerCount = filterInstructionAdapter.getHeaderCount();
        int count = filterInstructionAdapter.getCount();
        // The empty view appears only when there are no headers and no rows, so an empty or failed
        // later page keeps existing rows visible.
        if (headerCount == 0 && count == 0) {
            mEasyRecyclerView.setEmptyView(R.layout.layout_no_content);
            mEasyRecyclerView.showEmpty();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null; both presenters are created and attached by hand in initPresenter instead.
        return null;
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mLayoutSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId(); //头部监听事件
        if (id == R.id.iv_back) { //返回按钮
            finish();
        } else if (id == R.id.layout_filter_search) { //搜索框:搜索品牌或型号
            UIHelper.launch(FilterInstructionAc_v36.this, 2, "");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both presenters are stopped together when the screen leaves the foreground.
        if (mChildrenCategoryPresenter != null) {
            mChildrenCategoryPresenter.onStop();
        }
        if (moreCateInstrucListPresenter != null) {
            moreCateInstrucListPresenter.onStop();
        }
    }

    //接受回退数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored.
        if (data == null) {
            return;
        }
        // Only this request and result code pair, with tag "close", also finishes this screen.
        if (requestCode == 1001 && resultCode == 1002) {
            String tag = data.getStringExtra("tag");
            if ("close".equals(tag)) {
                finish();
            }
        }
    }
}
