/*
 * Shows the message center as a paged list. initView sets up the adapter with an empty view, a
 * load-more footer and item clicks, and initData requests the first page from offset 0. Each
 * load-more moves the offset to the current item count and requests the next 15. The getNotifyList
 * callback either replaces or appends rows and ends paging when a page comes back short. Tapping
 * an unread message asks the presenter to mark it read, and setNoticeRead then updates that row
 * through the stored position.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemClickListener;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnLoadMoreListener;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.user.MyMessageNotifyAdapter;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageNotifyListBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageSetNoticeReadBean;
import com.oblefen.fastbrowser.mylibrary.presenter.user.MyMessageNotifyPrensenter;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyMessageNotifyView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.List;

/**
 * @Dec 消息中心Activity
 */
@Route(path = "/mylibrary/my_messageNotify")
public class MyMessageNotifyActivity
        extends BaseActivity<IMyMessageNotifyView,
        MyMessageNotifyPrensenter<IMyMessageNotifyView>>
        implements IMyMessageNotifyView, View.OnClickListener, OnItemClickListener<MyMessageNotifyListBean.ListBean> {

    private MyMessageNotifyAdapter mMyMessageNotifyAdapter;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Offset of the next page request; it is 0 for the first page and the loaded item count after
     * that.
     */
    private int start;
    /**
     * Page size; a response shorter than this is treated as the last page.
     */
    private int limit = 15;
    /**
     * Once a load-more happens this stays true, so every later non-empty response is appended
     * rather than replacing the list.
     */
    private boolean isLoadMore = false;
    private List<MyMessageNotifyListBean.ListBean> mMyMessageNotifyListBeanList;
    /**
     * Position of the last tapped item; setNoticeRead uses it to find the row to mark as read.
     */
    private int mMessageListDataPosition;

    @Override
    protected MyMessageNotifyPrensenter<IMyMessageNotifyView> createPresenter() {
        return new MyMessageNotifyPrensenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.my_message_notify_activity;
    }

    @Override
    public void initData() {
        getNotifyList();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvTitle.setText("消息中心");
        start = 0;
        mMyMessageNotifyAdapter = new MyMessageNotifyAdapter(this);
        emptyView = View.inflate(this, R.layout.layout_error, null);
        // The inflated error layout is what the adapter shows when it has no data.
        mMyMessageNotifyAdapter.setEmptyView(emptyView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mMyMessageNotifyAdapter);
        mMyMessageNotifyAdapter.setEnableLoadMore(true);
        mMyMessageNotifyAdapter.setLoadEndView(R.layout.base_no_more);
        mMyMessageNotifyAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                isLoadMore = true;
                // For example, with 15 rows loaded the next request uses start 15 and limit 15.
                start = mMyMessageNotifyAdapter.getDataCount();
                getNotifyList();
            }
        });
        mMyMessageNotifyAdapter.setOnItemClickListener(this);
    }

    public void getNotifyList() {
        // The offset and page size are sent to the presenter as decimal strings.
        basePresenter.getNotifyList(start + "", limit + "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    @Override
    public void getNotifyList(MyMessageNotifyListBean myMessageNotifyListBean) {
        if (myMessageNotifyListBean != null) {
            mMyMessageNotifyListBeanList = myMessageNotifyListBean.getList();
            if (mMyMessageNotifyListBeanList != null) {
                // A page with fewer than 15 items, such as 7, marks the end of the data so the
                // adapter shows the no-more footer.
                if (mMyMessageNotifyListBeanList.size() < 15) {
                    mMyMessageNotifyAdapter.loadMoreEnd(1);
                }
                // An empty page changes none of the shown rows.
                if (mMyMessageNotifyListBeanList.size() > 0) {
                    if (isLoadMore) {
                        mMyMessageNotifyAdapter.setLoadMoreData(mMyMessageNotifyListBeanList);
                    } else {
                        mMyMessageNotifyAdapter.setNewData(mMyMessageNotifyListBeanList);
                    }
                }
            }
        }
        // Runs even for a null response, so the load-more footer leaves its loading state on every
        // callback.
        mMyMessageNotifyAdapter.loadMoreComplete();
    }


    @Override
    public void setNoticeRead(MyMessageSetNoticeReadBean myMessageSetNoticeReadBean) {
        List<MyMessageNotifyListBean.ListBean> data = mMyMessageNotifyAdapter.getAllData();
        // Depends on mMessageListDataPosition from onItemClick to pick the row whose status
        // becomes 1 (read).
        MyMessageNotifyListBean.ListBean listBean = data.get(mMessageListDataPosition);
        listBean.setStatus(1);
        mMyMessageNotifyListBeanList.clear();
        mMyMessageNotifyListBeanList.addAll(data);
        mMyMessageNotifyAdapter.notifyDataSetChanged();
    }


    @Override
    public void showLoading() {
        DialogUtils.showLoading(this, "正在加载中");
    }

    @Override
    public void hideLoading(boolean isSuccess) {
        DialogUtils.dismissLoading();
    }

    @Override
    public void onError(Object error) {
        DialogUtils.dismissLoading();
    }

    @Override
    public void onItemClick(YcBaseViewHolder holder, MyMessageNotifyListBean.ListBean item, int position) {

        MyMessageNotifyListBean.ListBean listBean = item;
        // Only status 2 (unread) sends a mark-read request; the position is stored for that
        // request's callback.
        if (listBean.getStatus() == 2) {//未读
            basePresenter.setNoticeRead(listBean.getId());
        }
        mMessageListDataPosition = position;
        String link = listBean.getLink();
        String create_time = listBean.getCreate_time();
        String title = listBean.getTitle();
        // With no link, the message opens the detail route with its type, content, time and title
        // in a Bundle; with a link, it opens in the browser screen.
        if (YcStringUtils.isEmpty(link)) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "notify");
            bundle.putString("content", listBean.getContent());
            bundle.putString("create_time", create_time);
            bundle.putString("title", title);
            UIHelper.launchARouter("/mylibrary/my_message_notify_info_activity", bundle);
        } else {
            UIHelper.startBrowserActivity(this, link, -2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
