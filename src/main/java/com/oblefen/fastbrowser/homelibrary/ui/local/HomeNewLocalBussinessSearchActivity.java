/*
 * Business search screen. It reads a location and city from the launching bundle, lists recent
 * search keywords kept in a greenDAO table, and sends a paged query through the presenter when the
 * keyboard's Go or Done action confirms a keyword. Results return through getComList, which either
 * replaces the list or appends a page, depending on isLoadMore. mSearchKey and isLoadMore are
 * shared by the editor action, the load-more listener and the result callback. initData relies on
 * the views that initView looks up.
 */
package com.oblefen.fastbrowser.homelibrary.ui.local;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemClickListener;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnLoadMoreListener;
import com.yc.YcRecyclerViewBaseAdapter.utils.SpaceItemDecoration;
import com.yc.YcRecyclerViewBaseAdapter.view.FlowLayoutManager;
import com.yc.yclibrary.YcKeyboardUtils;
import com.yc.yclibrary.YcStringUtils;
import com.yc.yclibrary.YcTimeUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.greendao.QueryLocalBussinessHistory;
import com.oblefen.fastbrowser.greendao.QueryLocalBussinessHistoryDao;
import com.oblefen.fastbrowser.greendao.helper.GreenDaoManager;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.local.HomeLocalBussinessSearchAdapter;
import com.oblefen.fastbrowser.homelibrary.adapter.local.HomeLocalBussinessSearchHistoryFlowAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBean;
import com.oblefen.fastbrowser.homelibrary.presenter.local.HomeLocalRightPresenter;
import com.oblefen.fastbrowser.homelibrary.view.local.IHomeLocalRightView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Query;

//首页商家搜索
public class HomeNewLocalBussinessSearchActivity extends BaseActivity<IHomeLocalRightView, HomeLocalRightPresenter<IHomeLocalRightView>> implements IHomeLocalRightView, OnItemClickListener<CityBusinessListNewBean.ListBean>, View.OnClickListener {

    private LinearLayout mLlHomeNewLocalBussinessSearch;
    private RecyclerView mRecyclerView;
    private View emptyView;
    /**
     * Reused buffer that holds only the most recently received page, not every result shown so
     * far.
     */
    private List<CityBusinessListNewBean.ListBean> mListBeans = new ArrayList<>();
    private HomeLocalBussinessSearchAdapter mHomeLocalBussinessSearchAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Filled only when the bundle type matches in initData; otherwise it stays null and is sent as
     * null in the request params.
     */
    private String mLongotude;
    private String mLatitude;
    private String mCityName;
    /**
     * Picks the request offset in loadMoreData and whether getComList appends or replaces; true
     * only during a load-more.
     */
    private boolean isLoadMore = false;
    /**
     * Last keyword confirmed from the keyboard, so a page request always uses the confirmed search
     * rather than the box's current text.
     */
    private String mSearchKey = "";
    private RecyclerView mTvHistoryRecyclerview;
    private LinearLayout mLlSearchHistory;
    private EditText mEtSearchText;
    private ImageView mIvSearchEditTextClean;
    private QueryLocalBussinessHistoryDao mQueryLocalBussinessHistoryDao;
    /**
     * Built once, ordered newest first by creation time; each list() call reruns the query, so
     * index 0 is the newest key and the last index the oldest.
     */
    private Query<QueryLocalBussinessHistory> mLocalBussinessHistoryQuery;
    private HomeLocalBussinessSearchHistoryFlowAdapter mHomeLocalBussinessSearchHistoryFlowAdapter;

    @Override
    protected HomeLocalRightPresenter<IHomeLocalRightView> createPresenter() {
        return new HomeLocalRightPresenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_home_new_local_bussiness_search;
    }

    @Override
    public void initView() {
        mLlHomeNewLocalBussinessSearch = (LinearLayout) findViewById(R.id.ll_home_new_local_bussiness_search);
        mLlHomeNewLocalBussinessSearch.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvHistoryRecyclerview = (RecyclerView) findViewById(R.id.tv_history_recyclerview);
        mLlSearchHistory = (LinearLayout) findViewById(R.id.ll_search_history);
        mEtSearchText = (EditText) findViewById(R.id.et_search_text);
        mIvSearchEditTextClean = (ImageView) findViewById(R.id.iv_search_edit_text_clean);
        TextView mTvSearchCancel = (TextView) findViewById(R.id.tv_search_cancel);
        mTvSearchCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            String type = bundle.getString("type");
            // Location and city are taken only for this launch type; any other type leaves all
            // three null.
            if ("fromHomeLocalToBussinessSearch".equals(type)) {
                mLongotude = bundle.getString("long");
                mLatitude = bundle.getString("lati");
                mCityName = bundle.getString("city");
            }
        }
        //gen_dao
        mQueryLocalBussinessHistoryDao = GreenDaoManager.getDaoSession().getQueryLocalBussinessHistoryDao();
        mLocalBussinessHistoryQuery = mQueryLocalBussinessHistoryDao.queryBuilder().orderDesc(QueryLocalBussinessHistoryDao.Properties.CreatTime).build();

        FlowLayoutManager mFlowLayoutManager = new FlowLayoutManager();
        mTvHistoryRecyclerview.addItemDecoration(new SpaceItemDecoration(UIUtils.dip2px(5)));
        mTvHistoryRecyclerview.setLayoutManager(mFlowLayoutManager);
        mHomeLocalBussinessSearchHistoryFlowAdapter = new HomeLocalBussinessSearchHistoryFlowAdapter(this);
        mHomeLocalBussinessSearchHistoryFlowAdapter.setOnItemClickListener(new OnItemClickListener<QueryLocalBussinessHistory>() {
            @Override
            public void onItemClick(YcBaseViewHolder holder, QueryLocalBussinessHistory t, int position) {
                // Tapping a history key only fills the box and moves the cursor to its end; the
                // search still needs a keyboard confirm.
                mEtSearchText.setText(t.getQueryKey());
                mEtSearchText.setSelection(mEtSearchText.getText().length());
            }
        });
        mTvHistoryRecyclerview.setAdapter(mHomeLocalBussinessSearchHistoryFlowAdapter);

        // Shows the stored history as soon as the screen opens.
        mHomeLocalBussinessSearchHistoryFlowAdapter.setNewData(mLocalBussinessHistoryQuery.list());

        // A custom empty view, whose message says no matching business was found, is given to the
        // result adapter.
        emptyView = View.inflate(this, R.layout.layout_no_content, null);
        TextView mTvNoContent = (TextView) emptyView.findViewById(R.id.tv_no_content);
        mTvNoContent.setText("抱歉，没有找到相关商家");
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mHomeLocalBussinessSearchAdapter = new HomeLocalBussinessSearchAdapter(this);
        mHomeLocalBussinessSearchAdapter.setEmptyView(emptyView);
        mHomeLocalBussinessSearchAdapter.setOnItemClickListener(this);
        // Load-more uses an end view; getComList switches to it when a page comes back short.
        mHomeLocalBussinessSearchAdapter.setEnableLoadMore(true);
        mHomeLocalBussinessSearchAdapter.setLoadEndView(R.layout.base_no_more);
        mHomeLocalBussinessSearchAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Set before loadMoreData so the start offset becomes the adapter's current item
                // count.
                isLoadMore = true;
                loadMoreData();
            }
        });
        mRecyclerView.setAdapter(mHomeLocalBussinessSearchAdapter);

        mEtSearchText.setHint("请输入您要找的商家名称");
        // Clearing the box brings back the history panel, hides and empties the results, and
        // reloads the history so it reflects keys saved since.
        UIUtils.editTextIsClean(mEtSearchText, mIvSearchEditTextClean, new OnSimpleClickListener() {
            @Override
            public void onCallBack(Object object) {
                mEtSearchText.setText("");
                mLlSearchHistory.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mListBeans.clear();
                mHomeLocalBussinessSearchAdapter.setNewData(mListBeans);

                mHomeLocalBussinessSearchHistoryFlowAdapter.setNewData(mLocalBussinessHistoryQuery.list());
            }
        });

        mEtSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Go and Done are handled and consumed; other actions return false and are
                // left to the default handling.
                if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                    String searchName = v.getText().toString().trim();
                    // Blank or whitespace-only input is consumed without searching or saving.
                    if (!YcStringUtils.isEmpty(searchName)) {
                        // A fresh search resets paging so it starts at offset 0 and replaces the
                        // current results.
                        isLoadMore = false;
                        mSearchKey = searchName;
                        loadMoreData();

                        mLlSearchHistory.setVisibility(View.GONE);

                        // The key is stored with the current time string, which is the field the
                        // history query sorts on.
                        QueryLocalBussinessHistory queryLocalBussinessHistory = new QueryLocalBussinessHistory();
                        queryLocalBussinessHistory.setCreatTime(YcTimeUtils.getNowString());
                        queryLocalBussinessHistory.setQueryKey(searchName);
                        saveLatestSearchKey(queryLocalBussinessHistory);
                    }
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public void onItemClick(YcBaseViewHolder holder, CityBusinessListNewBean.ListBean listBean, int position) {
        // Only a non-empty value that matches a web URL pattern is opened. The account request
        // params are appended after "&", or after "?" when the link has no query part.
        if (!TextUtils.isEmpty(listBean.getUrl())) {
            if (Patterns.WEB_URL.matcher(listBean.getUrl()).matches()) {
                UIHelper.start(this, listBean.getUrl() + (listBean.getUrl().contains("?") ? "&" : "?") + AccountHelper.get().getYlmfReuqestParam(), 1, false, 666);
            }
        }
    }

    @Override
    public void getComList(CityBusinessListNewBean comListBean) {
        // The buffer is cleared first, so it holds only this page.
        List<CityBusinessListNewBean.ListBean> businessListNewBeans = comListBean.getList();
        mListBeans.clear();
        mListBeans.addAll(businessListNewBeans);

        // The limit is 20, so a shorter page is the last one. For example, 13 items ends loading,
        // while exactly 20 leaves load-more on and the next call asks from offset 20.
        if (mListBeans.size() < 20) {//如果总的数量小于20则不让它加载更多
            mHomeLocalBussinessSearchAdapter.loadMoreEnd(1);
        }

        if (mListBeans != null && mListBeans.size() > 0) {
            // A load-more appends the page; a new search scrolls to the top and replaces the data.
            if (isLoadMore) {
                mHomeLocalBussinessSearchAdapter.setLoadMoreData(mListBeans);
            } else {
                mRecyclerView.scrollToPosition(0);
                mHomeLocalBussinessSearchAdapter.setNewData(mListBeans);
            }
        } else {
            // An empty page replaces the shown data with an empty list.
            mListBeans.clear();
            mHomeLocalBussinessSearchAdapter.setNewData(mListBeans);
        }
        // The result list becomes visible only once a response arrives, and the keyboard is
        // hidden.
        mRecyclerView.setVisibility(View.VISIBLE);
        YcKeyboardUtils.hideSoftInput(HomeNewLocalBussinessSearchActivity.this);
    }

    @Override
    public void getMapList(List mapListBeans) {

    }

    @Override
    public void onError(Object error) {
        // On failure the results are emptied and the list is shown.
        mListBeans.clear();
        mHomeLocalBussinessSearchAdapter.setNewData(mListBeans);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading(boolean isSuccess) {

    }

    protected void loadMoreData() {
        Map<String, Object> params = new HashMap<>();
        params.put("long", mLongotude);
        params.put("lati", mLatitude);
        params.put("city", mCityName);
        // Offset is the adapter's data count on load-more, for example "40" after two full pages,
        // and "0" for a new search.
        params.put("start", isLoadMore ? mHomeLocalBussinessSearchAdapter.getDataCount() + "" : "0");
        // Must match the 20 threshold in getComList, which decides when paging ends.
        params.put("limit", "20");
        // The keyword is the last confirmed search, so a load-more continues that search even if
        // the box has been edited since.
        params.put("q", mSearchKey);
        basePresenter.getComList(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the cancel text and the root layout close the screen, hiding the keyboard first.
        if (id == R.id.tv_search_cancel || id == R.id.ll_home_new_local_bussiness_search) {
            SystemUtil.hideSoftKeyboard(this, mEtSearchText);
            finish();
        }
    }

    private void saveLatestSearchKey(QueryLocalBussinessHistory queryLocalBussinessHistory) {
        // Each iteration reruns the query. Rows with the same key are deleted, so the new save
        // moves that key to the front instead of duplicating it.
        for (int i = 0; i < mLocalBussinessHistoryQuery.list().size(); i++) {
            if (queryLocalBussinessHistory.getQueryKey().equals(mLocalBussinessHistoryQuery.list().get(i).getQueryKey())) {
                mQueryLocalBussinessHistoryDao.delete(mLocalBussinessHistoryQuery.list().get(i));
            }
        }
        mQueryLocalBussinessHistoryDao.save(queryLocalBussinessHistory);
        // Because the query is newest first, the last index is the oldest. For example, four rows
        // after the save means the fourth is deleted, leaving three.
        if (mLocalBussinessHistoryQuery.list().size() > 3) {
            mQueryLocalBussinessHistoryDao.delete(mLocalBussinessHistoryQuery.list().get(mLocalBussinessHistoryQuery.list().size() - 1));
        }
        // Refreshes the flow list from the database after the insert and any deletions.
        mHomeLocalBussinessSearchHistoryFlowAdapter.setNewData(mLocalBussinessHistoryQuery.list());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen is paused.
        SystemUtil.hideSoftKeyboard(this, mEtSearchText);
    }

}
