/*
 * Shows a scrolling list of local businesses for one category, with a search box and
 * pull-to-refresh; the category id and name arrive as intent extras. Each getDataFromThread call
 * runs on a pool thread, reads the location and current city, fetches up to 20 entries and passes
 * the result to handleDataFromNet. handleDataFromNet then posts to the UI thread to replace mDatas
 * and build a new adapter. That adapter subclass fetches further pages itself, using the size of
 * mDatas as offset and the keyword of the load that built it. Search edits, pull-to-refresh and
 * the load-more row all restart at the first page.
 */
package org.chromium.chrome.browser.yyw.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.smoothrefreshlayout.TwoLevelSmoothRefreshLayout;
import me.dkzwm.smoothrefreshlayout.b;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.yyw.StatusBarUtil;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.adapter.CityBusinessListactivityAdapter;
import org.chromium.chrome.browser.yyw_ntp.bean.CityBusinessListBean;
import org.chromium.chrome.browser.yyw_ntp.header.CustomTwoLevelHeader;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;
import org.chromium.chrome.browser.yyw_ntp.protocol.CityBusinessListProtocol;
import org.chromium.chrome.browser.preferences.ChromePreferenceManager;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;

public class CityBusinessListActivity extends YywBaseActivity implements TextWatcher, View.OnClickListener, Runnable, CityBusinessListactivityAdapter.OnItemClickListener {

    public static final String CATE_ID="cate_id";
    //类别id
    int cate_id;
    CityBusinessListBean mCityBusinessListBean;
    RecyclerView mRecyclerView;
    TwoLevelSmoothRefreshLayout mRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private ImageView mIvBack;
    private TextView mTvCateName;
    EditText mEtSearch;
    List<CityBusinessListBean.DataBean.ListBean> mDatas = new ArrayList<>();
    CityBusinessListactivityAdapter mAdapter;
    public static final String CATE_NAME="cate_name";
    private String cate_name;
    /**
     * Holds the last trimmed search text seen by onTextChanged. It starts as a non-empty
     * placeholder so the first edit is compared against something other than empty text.
     */
    private String mEtSearchEmp = "placeholder--tmp--text";
    CityBusinessListProtocol mCityBusinessListProtocol;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_business_list);
        // initView must run before initData, because initData writes the category name into the
        // TextView that initView looks up.
        StatusBarUtil.setColor(this, android.R.color.black);
        //初始化view
        initView();
        //初始化数据
        initData();
    }

    private void initView() {

        //头布局内的控件
        mIvBack = (ImageView) findViewById(R.id.back);
        mIvBack.setOnClickListener(this);
        mTvCateName = (TextView) findViewById(R.id.tv_catename);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //刷新
        mRefreshLayout = (TwoLevelSmoothRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.c(1);
        mRefreshLayout.a(new CustomTwoLevelHeader(this));

        mRefreshLayout.d(true);
        mRefreshLayout.c(false);
        mRefreshLayout.h(false);
        mRefreshLayout.g(true);
        mRefreshLayout.b(0.15f);
        mRefreshLayout.a(0.15f);
        mRefreshLayout.f(0.45f);
        mRefreshLayout.g(0.8f);
        //不支持过度刷新
        mRefreshLayout.b(false);
        // Pull-to-refresh reloads the first page with the text currently in the search box.
        mRefreshLayout.a(new b() {
            @Override
            public void onTwoLevelRefreshBegin() {
                mRefreshLayout.c();
            }
            @Override
            public void onRefreshBegin(boolean isRefresh) {

                getDataFromThread(mEtSearch.getText().toString());
            }

            @Override
            public void onRefreshComplete(boolean isSuccessful) {
                super.onRefreshComplete(isSuccessful);
            }
        });

    }

    private void initData() {

        // A missing category id extra falls back to 0.
        cate_id = getIntent().getIntExtra(CATE_ID, 0);
        cate_name = getIntent().getStringExtra(CATE_NAME);
        mTvCateName.setText(cate_name);

        //获取数据--子线程里面
        getDataFromThread("");

    }

    final void getDataFromThread(final String keyWord) {
        // Location and city are read on the pool thread at load time, so each reload uses the
        // current values.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                //获取下需要的数据
                String lat = LocationMgr.instance().getLatitude();
                String lng = LocationMgr.instance().getLongotude();
                String cateName = ChromePreferenceManager.getInstance(CityBusinessListActivity.this)
                        .getCurSelCity();

                //联网获取数据
                mCityBusinessListProtocol = new CityBusinessListProtocol();
                try {
                    // The request asks for offset 0 and 20 entries. If it throws, the same request
                    // is retried once with the last flag false. Only when that also fails does the
                    // layout get, on the UI thread, the c() call that a successful load makes
                    // inside handleDataFromNet.
                    mCityBusinessListBean = mCityBusinessListProtocol.loadData(Constans.getUrlBusinessList(), 0, 20, lng, lat, cateName, cate_id, keyWord, true);
                    handleDataFromNet(keyWord);
                } catch (Exception e) {
                    try {
                        mCityBusinessListBean = mCityBusinessListProtocol.loadData(Constans.getUrlBusinessList(), 0, 20, lng, lat, cateName, cate_id, keyWord, false);
                        handleDataFromNet(keyWord);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        CommonsUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.c();
                            }
                        });
                    }
                    // The first exception is printed after the retry, whatever the retry's
                    // outcome.
                    e.printStackTrace();

                }

            }
        });
    }

    //处理网络获取回来的数据
    final void handleDataFromNet(final String keyWord) {
        //更新UI--UI线程,实际就是向MessageQueue里面添加一条消息
        //进入UI线程的消息队列
        if (mCityBusinessListBean != null) {

            //UI页面数据集
            // The whole list is replaced by the first page in the posted task, before the
            // adapter is built.
            final List<CityBusinessListBean.DataBean.ListBean> firstPage = mCityBusinessListBean.getData().getList();
            // firstPage is taken on the worker thread, so a later reassignment of
            // mCityBusinessListBean by another load cannot change what this task shows. When the
            // bean is null, nothing is posted.
            CommonsUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDatas.clear();
                    mDatas.addAll(firstPage);
                    //绑定适配器--要给适配器设置一个数据集合；设置给mRecyclerView
                    mAdapter = new CityBusinessListactivityAdapter(CityBusinessListActivity.this, mDatas) {
                        //自定义适配器实现了加载更多数据
                        @Override
                        protected List<CityBusinessListBean.DataBean.ListBean> onLoadMoreData() throws Exception {
                            //下面代码的逻辑和上面的是一致的
                            //获取下需要的数据
                            String lat = LocationMgr.instance().getLatitude();
                            String lng = LocationMgr.instance().getLongotude();
                            String cateName = ChromePreferenceManager.getInstance(CityBusinessListActivity.this)
                                    .getCurSelCity();

                            //联网获取数据
                            mCityBusinessListProtocol = new CityBusinessListProtocol();
                            // Further pages use the count already shown as offset, e.g. 20 after a
                            // full first page, and reuse the keyword of the load that created this
                            // adapter. There is no retry here; any exception propagates to the
                            // caller, and the shared bean field is overwritten.
                            mCityBusinessListBean = mCityBusinessListProtocol.loadData(Constans.getUrlBusinessList(), mDatas.size(), 20, lng, lat, cateName, cate_id, keyWord, true);
                            //获取数据
                            return mCityBusinessListBean.getData().getList();
                        }
                    };
                    // Every successful load builds a new adapter, so the click listener has to be
                    // set again each time.
                    mAdapter.setOnItemClickListener(CityBusinessListActivity.this);
                    //绑定适配器
                    mRecyclerView.setAdapter(mAdapter);
                    mRefreshLayout.c();


                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is handled; other clicks are ignored.
            case R.id.back:
                finish();
                break;
        }
    }

    //条目点击事件
    @Override
    public void onItemClick(View itemView, int position) {
        // A position equal to the data size is the row after the last entry, treated as load more.
        // It restarts from the first page without any search keyword.
        if (mDatas.size() == position) {

            //加载更多被点击
            getDataFromThread("");
        } else {
            // Tapping an entry with an empty or null URL does nothing.
            if (!TextUtils.isEmpty(mDatas.get(position).getUrl())) {
                CustomTabActivity.start(this, mDatas.get(position).getUrl(), 1, 0, 0);

            }
        }

    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    //实时更新
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // A trimmed text equal to the last one seen is ignored, so whitespace changes alone
        // schedule nothing. A new non-empty text schedules run() 200 ms later, and run() then
        // reads the box at that moment rather than the text seen here.
        String newText = mEtSearch.getText().toString().trim();
        if (!mEtSearchEmp.equals(newText)) {
            mEtSearchEmp = newText;
            if (!TextUtils.isEmpty(mEtSearchEmp)) {
                mEtSearch.postDelayed(this, 200);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only a completely empty box reloads the unfiltered list. Text made only of spaces passes
        // neither this check nor the non-empty check in onTextChanged, so it triggers no load.
        if (mEtSearch.getText().toString().length() == 0) {
            getDataFromThread("");
        }
    }

    @Override
    public void run() {
        // The untrimmed box contents are sent as the keyword.
        getDataFromThread(mEtSearch.getText().toString());
    }
}
