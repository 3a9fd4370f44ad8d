/*
 * Shows the user's notifications as a paged, scrolling list and marks a notice read when it is
 * tapped. initData creates two presenters, attaches a listener to each and requests the first
 * page; the list callbacks rely on the adapter and views that initView sets up. The shared offset
 * `start` drives paging: it is 0 on first load and on retry, and it becomes the adapter's item
 * count whenever the load-more footer appears. A successful page is appended to the adapter. A
 * failure, a state other than 1 or an empty page pauses load-more and shows the error view only
 * when no items are loaded.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.user.MessageNotifyAdapter;
import com.oblefen.fastbrowser.mylibrary.bean.user.NotifyListModel;
import com.oblefen.fastbrowser.mylibrary.presenter.user.CommonPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.NotifyListPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import java.util.List;
import java.util.Map;

public class MessageNotifyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private EasyRecyclerView recyclerView;
    private MessageNotifyAdapter mNotifyAdapter;
    private int start;
    /**
     * Page size, sent as "limit" with every list request.
     */
    private int limit = 15;
    private NotifyListPresenter notifyListPresenter;
    private View emptyView;
    /**
     * Fixed value sent as the "version" request parameter.
     */
    private final String version = "3.9.9";
    private CommonPresenter commonPresenter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_msg_notify;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter is used; this screen creates its two presenters in initData and stops
        // them in onStop.
        return null;
    }

    @Override
    public void initData() {
        notifyListPresenter = new NotifyListPresenter(this);
        notifyListPresenter.onCreate();
        // Page results and errors arrive in mNotifyListListener.
        notifyListPresenter.attachView(mNotifyListListener);

        commonPresenter = new CommonPresenter(this);
        commonPresenter.onCreate();
        commonPresenter.attachView(mSetNoticeReadListener);

        // The first request uses the start of 0 set in initView.
        getNotifyList();
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);

        tvTitle.setText("消息中心");
        start = 0;
        mNotifyAdapter = new MessageNotifyAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        emptyView = View.inflate(this, R.layout.layout_error, null);
        // The error layout serves as the empty view, and its click handler in initListener retries
        // from offset 0.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setAdapterWithProgress(mNotifyAdapter);

        // When the list scrolls to its end, the footer appears and calls
        // mLoadMoreListener.onMoreShow.
        mNotifyAdapter.setMore(R.layout.layout_more, mLoadMoreListener);
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivBack.setOnClickListener(this);
        mNotifyAdapter.setOnAdapterItemClick(mAdapterItemClick);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view only shows when the adapter holds no items, so restarting at 0
                // requests the first page again.
                start = 0;
                getNotifyList();
            }
        });
    }

    public void getNotifyList() {
        // The request starts from AccountHelper's account parameter map, and the paging fields are
        // added to it.
        Map<String, String> ylmfReuqestParamMap = AccountHelper.get().getYlmfReuqestParamMap();
        ylmfReuqestParamMap.put("start", start + "");
        ylmfReuqestParamMap.put("limit", limit + "");
        ylmfReuqestParamMap.put("version", version);
        notifyListPresenter.getNotifyListData(ylmfReuqestParamMap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    private MessageNotifyAdapter.OnAdapterItemClick mAdapterItemClick = new MessageNotifyAdapter.OnAdapterItemClick() {
        @Override
        public void onItemClick(int position,int id) {
            if (commonPresenter!=null){
                Map<String, String> ylmfReuqestParamMap = AccountHelper.get().getYlmfReuqestParamMap();
                // Only the notice id is sent, as "nid"; the position is not used.
                ylmfReuqestParamMap.put("nid",id+"");
                commonPresenter.setNoticeRed(ylmfReuqestParamMap);
            }
        }
    };

    /**
     * 加载更多事件
     */
    private RecyclerArrayAdapter.OnMoreListener mLoadMoreListener = new RecyclerArrayAdapter.OnMoreListener() {
        @Override
        public void onMoreShow() {
            // The offset equals the number of items already loaded. For example, after two full
            // pages of 15, the count is 30, so the next request asks from 30.
            start = mNotifyAdapter.getCount();
            getNotifyList();

        }

        @Override
        public void onMoreClick() {

        }
    };

    private AttachView<NotifyListModel> mNotifyListListener = new AttachView<NotifyListModel>() {
        @Override
        public void onSuccess(NotifyListModel notifyListModel) {
            // Only state 1 is treated as success, and every other state takes the no-data path.
            if (notifyListModel.getState() == 1) {
                NotifyListModel.NotifyListData notifyListData = notifyListModel.data;
                if (notifyListData != null) {
                    List<NotifyListModel.ListBean> list = notifyListData.list;
                    int count = notifyListData.count;
                    int total = notifyListData.total;
                    // An empty page is taken as the end of the data.
                    if (list.size() > 0) {
                        mNotifyAdapter.addAll(list);
                    }else {
                        showNoDataView();
                    }
                } else {
                    showNoDataView();
                }

            } else {
                showNoDataView();
            }
        }

        @Override
        public void onError(String errorMessage) {
            // An error is handled the same way as an empty page.
            showNoDataView();
        }
    };


    /**
     * Marking a notice read changes nothing in the UI, whether it succeeds or fails.
     */
    private AttachView<String> mSetNoticeReadListener = new AttachView<String>() {
        @Override
        public void onSuccess(String s) {

        }

        @Override
        public void onError(String errorMessage) {

        }
    };

    private void showNoDataView() {
        int count = mNotifyAdapter.getCount();
        // Pausing stops the footer from firing onMoreShow again, so an empty or failed page does
        // not trigger repeated requests. Items already shown stay visible.
        mNotifyAdapter.pauseMore();
        if (count == 0) {
            recyclerView.showEmpty();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null checks cover onStop running before initData has created the presenters.
        if (commonPresenter!=null) commonPresenter.onStop();
        if (notifyListPresenter!=null) notifyListPresenter.onStop();
    }
}
