/*
 * Shows a paged list of instruction documents for the category id passed in the Intent, with a
 * horizontally scrolling brand header and a dialog for narrowing the list to chosen child
 * categories. Four presenters each fetch one kind of data and report through their own AttachView
 * listener. The rows come either from the single-cid list presenter or from the multi-cid
 * presenter, and isMoreCate records which one was asked last so that late pages from the other are
 * dropped. Chosen categories are kept in two index-aligned lists, tagList for names and tagCidList
 * for ids, and paging offsets are taken from the adapter's row count when the load-more footer
 * appears.
 */
package com.oblefen.fastbrowser.homelibrary.ui.instruction;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.view.CustomerDividerDecoration;
import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.FlowLayout;
import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.TagAdapter;
import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.TagFlowLayout;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.FilterInstructionAdapter;
import com.oblefen.fastbrowser.homelibrary.adapter.instructions.InstructionBrandAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.ChildrenCategoryModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.FilterInstructionModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.CateBrandPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.ChildrenCategoryPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.InstrucListPresenter;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.MoreCateInstrucListPresenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 说明书筛选的界面
 */
public class FilterInstructionAc extends BaseActivity implements View.OnClickListener{

    private ImageView mIvBack;
    private RelativeLayout mLayoutSearch;
    private TextView mTvSearchText;
    private RelativeLayout mLayoutFilter;
    private EasyRecyclerView mEasyRecyclerView;
    /**
     * Holds the instruction rows plus up to two headers, the brand strip and the selected-category
     * tags; its row count drives both paging offsets.
     */
    private FilterInstructionAdapter filterInstructionAdapter;
    private FilterInstructionDialog filterInstructionDialog;

    private CateBrandPresenter cateBrandPresenter;
    private ChildrenCategoryPresenter mChildrenCategoryPresenter;
    private InstrucListPresenter mInstrucListPresenter;
    private MoreCateInstrucListPresenter moreCateInstrucListPresenter;
    /**
     * Set by the brand callback before the brand header is added, because the header's
     * onCreateView fills its inner list from this field.
     */
    private List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> mBrandDatas;
    /**
     * Rebuilt on every filter confirm with the chosen category objects, in the SparseArray's key
     * order.
     */
    private List<ChildrenCategoryModel.ChildrenCategoryList> mSelectedBrands = new ArrayList<>();
    /**
     * Names of the chosen categories, shown as tags and handed to the filter dialog; index i must
     * describe the same category as tagCidList index i, since tag removal works by position.
     */
    private List<String> tagList = new ArrayList<>();
    /**
     * Ids matching tagList position for position; joined with commas to form moreCateCids.
     */
    private List<Integer> tagCidList = new ArrayList<>();
    /**
     * Candidate categories for the filter dialog; replaced wholesale by the child-category
     * response, so it can become null if the response list is null.
     */
    private List<ChildrenCategoryModel.ChildrenCategoryList> childrenCategoryLists = new ArrayList<>();

    /**
     * Offset for the unfiltered list; reset to 0 on start and later set from the adapter's row
     * count.
     */
    private int start;
    private int limit = 20;//每次加载数
    /**
     * Overwritten with the count field of each successfully parsed page.
     */
    private int totalCount;
    /**
     * Read from the "cid" Intent extra and sent as the cid parameter of the brand, child-category
     * and unfiltered list requests.
     */
    private String cid;
    /**
     * Set true by loadMoreCateListData and false by loadInstrucListData, so whichever request was
     * sent last decides which list callback is accepted.
     */
    private boolean isMoreCate = false;//当前是否正在请求更多分类的数据
    private int moreCateStart;//更多分类时请求的偏移量
    /**
     * Comma-joined ids of the chosen categories, sent as the cid parameter of the filtered
     * request; ids 4 and 9 give "4,9".
     */
    private String moreCateCids;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_filter_instruction;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter comes from the base class; the four presenters are built by hand in
        // initPresenter.
        return null;
    }

    @Override
    public void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mLayoutSearch = (RelativeLayout) findViewById(R.id.layout_filter_search);
        mTvSearchText = (TextView) findViewById(R.id.tv_search_text);
        mLayoutFilter = (RelativeLayout) findViewById(R.id.layout_filter);
        mEasyRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String text = intent.getStringExtra("hint_text");
        cid = intent.getStringExtra("cid");
        TextUtils.isEmpty(text);
        mTvSearchText.setText("搜索品牌或型号");
        // The offset is reset before initPresenter, because initPresenter sends the first
        // unfiltered request using this field.
        start = 0;
        // Has to run after cid is read above, since every request built there puts cid into its
        // parameters.
        initPresenter();
        mEasyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Gray dividers one unit thick, skipped after the last item but drawn around headers as
        // well.
        CustomerDividerDecoration customerDividerDecoration = new CustomerDividerDecoration(Color.GRAY,1);
        customerDividerDecoration.setDrawLastItem(false);
        customerDividerDecoration.setDrawHeaderFooter(true);
        mEasyRecyclerView.addItemDecoration(customerDividerDecoration);

        filterInstructionAdapter = new FilterInstructionAdapter(this);
        // The list shows its progress view until the adapter receives data.
        mEasyRecyclerView.setAdapterWithProgress(filterInstructionAdapter);

        // Registers the footer layout and moreListener, which issues the next page request each
        // time the footer comes into view.
        filterInstructionAdapter.setMore(R.layout.layout_more, moreListener);
    }

    /**
     * Each presenter gets onCreate and its listener attached before its request is sent; only the
     * multi-cid presenter sends nothing here and waits for a filter to be confirmed.
     */
    private void initPresenter() {
        //品牌列表加载
        cateBrandPresenter = new CateBrandPresenter(this);
        cateBrandPresenter.onCreate();
        cateBrandPresenter.attachView(mCateBrandListener);
        // A parameter map comes from AccountHelper for every request and the request's own keys
        // are added to it.
        Map<String, String> params = AccountHelper.get().getYlmfReuqestParamMap();
        params.put("cid", cid);
        cateBrandPresenter.getCateBrand(params);

        //加载更多分类的list
        mChildrenCategoryPresenter = new ChildrenCategoryPresenter(this);
        mChildrenCategoryPresenter.onCreate();
        mChildrenCategoryPresenter.attachView(childCateListener);
        Map<String, String> childParamMap = AccountHelper.get().getYlmfReuqestParamMap();
        childParamMap.put("cid", cid);
        childParamMap.put("type", "2");
        mChildrenCategoryPresenter.getChildrenCategoryData(childParamMap);

        //说明书列表加载
        mInstrucListPresenter = new InstrucListPresenter(this);
        mInstrucListPresenter.onCreate();
        mInstrucListPresenter.attachView(mInstrucListListener);
        // The first page starts at offset 0 because start was just reset in initData.
        loadInstrucListData(start);

        //根据多个cid加载说明书列表
        moreCateInstrucListPresenter = new MoreCateInstrucListPresenter(this);
        moreCateInstrucListPresenter.onCreate();
        moreCateInstrucListPresenter.attachView(moreCateListener);
    }

    /**
     * Marks the filtered list as current before sending, so moreCateListener accepts the reply;
     * asks for limit rows from moreCateStart, e.g. offset 20 after one full page of 20.
     */
    private void loadMoreCateListData(){
        isMoreCate = true;
        Map<String, String> params = AccountHelper.get().getYlmfReuqestParamMap();
        params.put("cid", moreCateCids);
        params.put("start", moreCateStart + "");
        params.put("limit", limit + "");


        YcLogUtils.e("moreCateCids = " + moreCateCids);

        moreCateInstrucListPresenter.getMoreCateInstrucListData(params);
    }

    /**
     * The parameter shadows the start field, so callers pass the offset explicitly; clearing
     * isMoreCate makes replies from the filtered presenter be ignored from now on.
     */
    private void loadInstrucListData(int start){
        isMoreCate = false;
        Map<String, String> params = AccountHelper.get().getYlmfReuqestParamMap();
        params.put("cid", cid);
        params.put("start", start + "");
        params.put("limit", limit + "");
        mInstrucListPresenter.getInstrucListData(params);
    }

    private AttachView<InstructionBrandModel> mCateBrandListener = new AttachView<InstructionBrandModel>() {
        @Override
        public void onSuccess(InstructionBrandModel model) {
            // Only a state of 1 with a non-empty brand list changes anything; any other reply
            // leaves the screen without a brand header.
            if (model != null && model.getState() == 1) {
                InstructionBrandModel.InstructionBrandData data = model.getInstructionBrandData();
                if (data != null) {
                    List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> list = data.getInstructionBrandList();
                    if (list != null && list.size() > 0) {
                        mBrandDatas = list;
                        if (mItemRecyclerHeader != null) {
                            // The brand header is removed before being added, so a repeated
                            // success still leaves exactly one brand header.
                            filterInstructionAdapter.removeHeader(mItemRecyclerHeader);
                        }
                        filterInstructionAdapter.addHeader(mItemRecyclerHeader);
                    }
                }
            }
        }

        @Override
        public void onError(String error) {
            YcLogUtils.e("mCateBrandListener:"+error);
        }
    };

    private AttachView<ChildrenCategoryModel> childCateListener = new AttachView<ChildrenCategoryModel>() {
        @Override
        public void onSuccess(ChildrenCategoryModel model) {
            if (model != null){
                int state = model.getState();
                ChildrenCategoryModel.ChildrenCategoryData data = model.data;
                if (state == 1 && data != null){
                    // Replaces the candidate list; onClick checks it for null and empty before
                    // opening the dialog.
                    childrenCategoryLists = data.list;
                }
            }
        }

        @Override
        public void onError(String error) {
            YcLogUtils.e("childCateListener:"+error);
        }
    };

    private AttachView<FilterInstructionModel> mInstrucListListener = new AttachView<FilterInstructionModel>() {
        @Override
        public void onSuccess(FilterInstructionModel model) {
            YcLogUtils.e("mInstrucListListener:"+model);
            // A late unfiltered page is dropped once a category filter is active.
            if (isMoreCate) {
                return;
            }
            addInstrucData(model);
        }

        @Override
        public void onError(String error) {
            YcLogUtils.e("mInstrucListListener:"+error);
            // Pausing the footer lets the user tap it, which calls onMoreClick and resumes
            // loading; the empty view is shown only if nothing at all is displayed.
            filterInstructionAdapter.pauseMore();
            showNoDataView();
        }
    };

    //多分类说明书列表请求结果的回调
    private AttachView<FilterInstructionModel> moreCateListener = new AttachView<FilterInstructionModel>(){
        @Override
        public void onSuccess(FilterInstructionModel model) {
            YcLogUtils.e("moreCateListener:"+model);
            // A late filtered page is dropped once the filter has been cleared.
            if (!isMoreCate) {
                return;
            }
            addInstrucData(model);
        }

        @Override
        public void onError(String error) {
            YcLogUtils.e("moreCateListener:" + error);
            filterInstructionAdapter.pauseMore();
            showNoDataView();
        }
    };

    /**
     * Appends a page to the adapter when state is 1 and the list has rows; an empty list stops the
     * footer, e.g. a third page of 0 rows after 40 rows ends paging while the 40 rows stay
     * visible.
     */
    private void addInstrucData(FilterInstructionModel model) {
        if (model != null) {
            int state = model.getState();
            FilterInstructionModel.FilterInstructionData data = model.data;
            if (state == 1 && data != null) {
                totalCount = data.count;
                List<FilterInstructionModel.FilterInstructionList> list = data.list;
                if (list != null && list.size() > 0) {
                    filterInstructionAdapter.addAll(list);
                } else {
                    filterInstructionAdapter.stopMore();
                    showNoDataView();
                }
            } else {
                showNoDataView();
            }
        } else {
            showNoDataView();
        }
    }

    //显示或不显示没有数据的界面
    private void showNoDataView() {
        int headerCount = filterInstructionAdapter.getHeaderCount();
        int count = filterInstructionAdapter.getCount();
        // The empty view appears only with no headers and no rows, so a loaded brand header keeps
        // the list showing even when no instructions arrive.
        if (headerCount == 0 && count == 0){
            mEasyRecyclerView.showEmpty();
        }
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mLayoutFilter.setOnClickListener(this);
        mLayoutSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.layout_filter_search) {
            // Tapping the search box opens another screen through UIHelper.
            UIHelper.launch(this,2,"");
        } else if (id == R.id.layout_filter) {
            // The dialog opens only once candidate categories have loaded, and a new dialog is
            // built on each tap with the current tagList.
            if (childrenCategoryLists != null && childrenCategoryLists.size() != 0){
                filterInstructionDialog = new FilterInstructionDialog(this, childrenCategoryLists,tagList);
                filterInstructionDialog.show();
                filterInstructionDialog.setOnFilterInstrucDialogClick(mFilterListener);
            }else {
                ToastUtils.show(this, "没有更多分类可供筛选");
            }
        }
    }

    private FilterInstructionDialog.OnFilterInstrucDialogClick mFilterListener = new FilterInstructionDialog.OnFilterInstrucDialogClick() {
        @Override
        public void onConfirmClickListener(SparseArray<ChildrenCategoryModel.ChildrenCategoryList> mEnsureCategoryLists) {
            // All three selection lists are cleared and rebuilt from the dialog's SparseArray in
            // key order, which keeps tagList and tagCidList aligned index for index.
            StringBuilder cidsBuilder = new StringBuilder();
            mSelectedBrands.clear();
            tagList.clear();
            tagCidList.clear();
            if (mEnsureCategoryLists != null && mEnsureCategoryLists.size() > 0) {
                for (int i = 0; i < mEnsureCategoryLists.size(); i++) {
                    ChildrenCategoryModel.ChildrenCategoryList childrenCategoryList = mEnsureCategoryLists.get(mEnsureCategoryLists.keyAt(i));
                    tagList.add(childrenCategoryList.name);
                    tagCidList.add(Integer.valueOf(childrenCategoryList.c_id));
                    mSelectedBrands.add(childrenCategoryList);
                    cidsBuilder.append(childrenCategoryList.c_id);
                    // A comma goes only between ids, so c_ids 4, 9 and 15 produce "4,9,15".
                    if (i < mEnsureCategoryLists.size()-1){
                        cidsBuilder.append(",");
                    }
                }
                // Old rows are dropped, and the tag header is removed and added again so exactly
                // one tag header shows the new tagList.
                filterInstructionAdapter.removeAll();
                if (mItemTagHeader != null) {
                    filterInstructionAdapter.removeHeader(mItemTagHeader);
                }
                filterInstructionAdapter.addHeader(mItemTagHeader);

                moreCateCids = cidsBuilder.toString();
                YcLogUtils.e("cids = "+moreCateCids);

                // A new filter always begins at offset 0.
                moreCateStart = 0;
                loadMoreCateListData();
            } else {
                //没有选中分类时加载全部说明书
                filterInstructionAdapter.clear();
                if (mItemTagHeader != null) {
                    filterInstructionAdapter.removeHeader(mItemTagHeader);
                }
                loadInstrucListData(0);
            }
        }

        @Override
        public void onResetClickListener(SparseArray<ChildrenCategoryModel.ChildrenCategoryList> mEnsureCategoryLists) {

        }
    };

    //品牌的headerview
    private RecyclerArrayAdapter.ItemView mItemRecyclerHeader = new RecyclerArrayAdapter.ItemView() {
        @Override
        public View onCreateView(ViewGroup parent) {
            RecyclerView headerView = new RecyclerView(parent.getContext()){
                @Override
                public boolean onTouchEvent(MotionEvent e) {
                    // The inner list handles the touch and then reports it consumed, so the event
                    // stops at this view.
                    super.onTouchEvent(e);
                    return true;
                }
            };
            // 119 dp is turned into pixels so the header keeps the same physical height on every
            // screen density.
            int px = UIUtils.dip2px(119);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
            headerView.setLayoutParams(params);
            headerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
            InstructionBrandAdapter instructionBrandAdapter = new InstructionBrandAdapter(FilterInstructionAc.this);
            headerView.setAdapter(instructionBrandAdapter);
            instructionBrandAdapter.addAll(mBrandDatas);
            return headerView;
        }

        @Override
        public void onBindView(View headerView) {
            ViewGroup parent = (ViewGroup) headerView;
            // Asks the header's ancestors not to intercept touch events, so horizontal drags reach
            // the brand strip instead of the outer list.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    };
    //筛选出的被选中的分类的headerview
    private RecyclerArrayAdapter.ItemView mItemTagHeader = new RecyclerArrayAdapter.ItemView() {
        // The inflater is saved in onCreateView and reused by the tag adapter in onBindView, so
        // binding relies on creation having run first.
        private LayoutInflater inflater;
        private TagFlowLayout tagFlowLayout;
        @Override
        public View onCreateView(ViewGroup parent) {
            inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_filterinstruc_tagheader, parent, false);
            return view;
        }

        @Override
        public void onBindView(View headerView) {
            tagFlowLayout = (TagFlowLayout) headerView.findViewById(R.id.flowlayout);
            tagFlowLayout.setChildMargin(7,6,7,6);
            // The TagAdapter wraps tagList itself, so removing an entry from tagList and calling
            // onChanged redraws the tags without a new adapter.
            tagFlowLayout.setAdapter(new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.view_instruction_tagtext,tagFlowLayout,false);
                    tv.setText(s);
                    return tv;
                }
            });
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The tag is removed by position; the matching id at the same index is removed
                    // later in changeAdapterDatasForCids.
                    tagList.remove(position);

                    filterInstructionAdapter.clear();
                    // Removing the last tag drops the tag header and returns to the unfiltered
                    // list from offset 0.
                    if (tagList.size() == 0) {
                        //筛选出的被选中的分类全部删除了，还原到无筛选条件的状态，重新加载说明书列表
                        if (mItemTagHeader != null) {
                            filterInstructionAdapter.removeHeader(mItemTagHeader);
                        }
                        loadInstrucListData(0);
                        return true;
                    }
                    tagFlowLayout.onChanged();
                    //删除某个分类后重新加载列表
                    changeAdapterDatasForCids(position);
                    return false;
                }
            });
        }
    };

    /**
     * Both offsets are set to the current row count, e.g. 40 after two pages of 20, and isMoreCate
     * picks which of the two requests goes out.
     */
    private RecyclerArrayAdapter.OnMoreListener moreListener = new RecyclerArrayAdapter.OnMoreListener() {
        @Override
        public void onMoreShow() {
            start = filterInstructionAdapter.getCount();
            moreCateStart = filterInstructionAdapter.getCount();

            if (isMoreCate){
                loadMoreCateListData();
            }else{
                loadInstrucListData(start);
            }
        }

        @Override
        public void onMoreClick() {
            // Restarts loading after pauseMore put the footer into its paused state following a
            // failed request.
            filterInstructionAdapter.resumeMore();
        }
    };

    /**
     * Returns without loading when there are no ids or the position is beyond them; otherwise
     * removing index 1 from [4, 9, 15] leaves [4, 15] and requests "4,15" from offset 0.
     */
    private void changeAdapterDatasForCids(int position) {
        int cidsSize = tagCidList.size();
        if (cidsSize == 0 || position >= cidsSize){
            return ;
        }
        tagCidList.remove(position);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tagCidList.size(); i++) {
            builder.append(tagCidList.get(i));
            if (i < tagCidList.size()-1){
                builder.append(",");
            }
        }
        moreCateCids = builder.toString();
        moreCateStart = 0;
        loadMoreCateListData();
    }

    /**
     * Each presenter created in initPresenter is told to stop when the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (cateBrandPresenter != null) {
            cateBrandPresenter.onStop();
        }
        if (mChildrenCategoryPresenter != null){
            mChildrenCategoryPresenter.onStop();
        }
        if (mInstrucListPresenter != null){
            mInstrucListPresenter.onStop();
        }
        if (moreCateInstrucListPresenter != null){
            moreCateInstrucListPresenter.onStop();
        }
    }
}
