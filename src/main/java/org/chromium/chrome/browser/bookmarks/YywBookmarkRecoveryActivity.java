/*
 * Lists backup versions fetched through YywBookmarkSyncBridge and lets the user restore bookmarks
 * to one of them. A refresh calls the bridge, and the answer arrives in onGetListData, which drops
 * the first entry and hands the rest to the inner adapter. A refresh starts automatically once
 * after layout, and again on pull-to-refresh or a tap on the error view. Each row's button passes
 * that row's md5 to restoreTo, which, after confirmation, calls restoreToVersion and waits for
 * onRestoreVersionFinished. While mIsRecovering is set, back and home are ignored and a second
 * restore is refused.
 */
package org.chromium.chrome.browser.bookmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.SnackbarActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.ui.yyw_KProgressHUD.KProgressHUD;

public class YywBookmarkRecoveryActivity extends SnackbarActivity
        implements SwipeRefreshLayout.OnRefreshListener,
                   AccountHelper.IAccountObserver,
                   YywBookmarkSyncBridge.FinishCallback {


    private RecyclerView mContainer;
    private View mContainerView;
    private Toolbar mToolbar;
    private View mErrorView;
    private View mEmptyView;
    KProgressHUD mProgressDialog;
    SwipeRefreshLayout mSwipeContainer;
    private YywBookmarkRecoveryAdapter mAdapter;
    YywBookmarkSyncBridge mBridge;
    /**
     * True from a confirmed restore until onRestoreVersionFinished; while set, it blocks leaving
     * the screen and starting another restore.
     */
    boolean mIsRecovering = false;
    /**
     * Read once in onCreate; it picks the layout of the activity and of every row.
     */
    private boolean mIsNightMode;

    public static void launch(Context context) {
        Intent intent = new Intent(context, YywBookmarkRecoveryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When creation is refused, no views or bridge callback are set up, so onDestroy makes the
        // same check before touching mBridge.
        if (!isCanCreate()) {
            return;
        }

        mIsNightMode = CommonHelper.get().isNightMode();
        setContentView(mIsNightMode ? R.layout.bookmark_recovery_layout_night : R.layout.bookmark_recovery_layout);

        setWindowStatusBarColor(this, R.color.activity_statusbar_color);
        mContainerView = findViewById(R.id.bookmark_items_container);
        mSwipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeContainer.setOnRefreshListener(this);
        mSwipeContainer.setColorSchemeResources(android.R.color.holo_blue_dark);
        mSwipeContainer.setProgressBackgroundColor(android.R.color.white);
        mSwipeContainer.setDistanceToTriggerSync(200);
        // Posting waits until the layout is attached, so the spinner shows before the first load
        // starts.
        mSwipeContainer.post(new Runnable() {
            @Override
            public void run() {
                mSwipeContainer.setRefreshing(true);
                onRefresh();
            }
        });

        mErrorView = findViewById(R.id.error_message);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        mEmptyView = findViewById(R.id.bookmark_empty_view);

        // View for RecyclerView
        mAdapter = new YywBookmarkRecoveryAdapter();
        // The bridge is obtained through getInstance and reports to this activity; onDestroy
        // clears the callback again.
        mBridge = YywBookmarkSyncBridge.getInstance();
        mBridge.setCallback(this);

        mContainer = (RecyclerView) findViewById(R.id.recycler_view);
        mContainer.setLayoutManager(new LinearLayoutManager(this));
        mContainer.setAdapter(mAdapter);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");

        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText("书签时光机");

        AccountHelper.get().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isCanCreate()) {
            return;
        }
        mBridge.setCallback(null);
        AccountHelper.get().removeObserver(this);
    }

    @Override
    public void onBackPressed() {
        // While a restore runs, back presses are ignored.
        if (!mIsRecovering)
            super.onBackPressed();
    }

    /**
     * Only signing out matters here; the other account callbacks are empty.
     */
    @Override
    public final void onLoginIn() {

    }

    @Override
    public final void onLoginOut() {
        // The dialog exists only once a restore has been confirmed, hence the null check.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        finish();
    }

    @Override
    public final void onLoginClosed() {

    }

    @Override
    public void onYlmfLoginIn() {

    }

    @Override
    public void onYlmfLoginOut() {

    }

    @Override
    public void onRefresh() {

        // The fixed arguments 0 and 116 are passed unchanged; the result arrives in onGetListData.
        mBridge.getList(0, 116);
    }

    public void restoreTo(final String version) {

        // The restore starts only after the user confirms; cancelling just dismisses the dialog.
        new CustomAlertDialog.Builder(this).setMessage("确定将书签恢复至此版本吗？\n当前版本数据将成为新的备份版本。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        // Ignores a confirmation while a restore is already running.
                        if (mBridge == null || mIsRecovering)
                            return;

                        // One progress dialog is created on first use and reused by later
                        // restores.
                        if (mProgressDialog == null) {
                            mProgressDialog = KProgressHUD.create(YywBookmarkRecoveryActivity.this);
                        }
                        mProgressDialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                        mProgressDialog.setLabel("正在恢复到指定版本");
                        mProgressDialog.setCancellable(true);
                        mProgressDialog.show();
                        mIsRecovering = true;

                        mBridge.restoreToVersion(version);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    private void onError(String text) {
        // The error view, which retries on tap, appears only when nothing is listed and it is
        // still hidden. Otherwise a toast is shown, which keeps any existing rows visible.
        if (mAdapter.getItemCount() <= 0 && mErrorView.getVisibility() == View.GONE) {
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(this, text, ToastUtils.Style.TOAST_FAILED);
        }
    }

    @Override
    public void onGetListData(int status, List<YywBookmarkSyncBridge.SyncHistoryItem> data) {
        // The spinner stops for every outcome, success or error.
        if (mSwipeContainer.isRefreshing()) {
            mSwipeContainer.setRefreshing(false);
        }
        // 200 is handled as success, -1 as a network failure, and any other status as a generic
        // load failure.
        if (status == 200) {
            mContainerView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);

            // A success toast appears only when rows were already shown, so on a reload but not on
            // the first load.
            if (mAdapter.getItemCount() != 0) {
                ToastUtils.show(this, "加载成功", ToastUtils.Style.TOAST_SUCCESS);
            }

            if (data.size() > 0) {
                // 弹出最顶层的当前状态数据
                data.remove(0);
            }
            // The bridge's list is stored as is after losing its first entry; a reply with one
            // entry therefore leaves none and shows the empty view.
            mAdapter.setDataList(data);
            mEmptyView.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);

        } else if (status == -1) {
            onError("网络异常，请检查网络连接");
        } else {
            onError("加载失败");
        }
    }

    @Override
    public void onRestoreVersionFinished(boolean success, String msg) {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }

        // Cleared whatever the result, so after a failure the user can leave the screen or try
        // again.
        mIsRecovering = false;

        // On success the screen closes and the success toast is still shown; on failure the
        // bridge's message is shown instead.
        if (success) {
            finish();
        }

        ToastUtils.show(this,
                success ? "恢复成功" : msg,
                success ? ToastUtils.Style.TOAST_SUCCESS : ToastUtils.Style.TOAST_FAILED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        // Home is ignored during a restore but still consumed; every other item is reported as
        // handled too.
        if (itemID == android.R.id.home) {
            if (!mIsRecovering)
                finish();
            return true;
        } else {
            return true;
        }
    }

    class YywBookmarkRecoveryAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * Holds the list that onGetListData passed in; while it is null the adapter reports no
         * items.
         */
        private List<YywBookmarkSyncBridge.SyncHistoryItem> mDataList;

        public void setDataList(List<YywBookmarkSyncBridge.SyncHistoryItem> list) {
            mDataList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final Context context = parent.getContext();
            // The row layout follows the night-mode flag read in onCreate.
            return new ItemViewHolder(LayoutInflater.from(context)
                    .inflate(mIsNightMode ? R.layout.bookmark_recovery_item_row_night : R.layout.bookmark_recovery_item_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bindData(mDataList.get(position));
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTvTime;
        private TextView mTvBookmarkCount;
        private TextView mTvDeviceInfo;
        private TextView mBtnRecovery;

        /**
         * Version key of the bound item, handed to restoreTo when the button is tapped; binding a
         * recycled holder again replaces it.
         */
        private String md5;

        private ItemViewHolder(View itemView) {
            super(itemView);
            mTvTime = (TextView) itemView.findViewById(R.id.bookmark_time);
            mTvBookmarkCount = (TextView) itemView.findViewById(R.id.bookmark_num);
            mTvDeviceInfo = (TextView) itemView.findViewById(R.id.bookmark_device);
            mBtnRecovery = (TextView) itemView.findViewById(R.id.btn_recovery);

            mBtnRecovery.setOnClickListener(this);
        }

        public void bindData(YywBookmarkSyncBridge.SyncHistoryItem item) {

            // An empty user_data shows a placeholder in place of a count.
            if (item.user_data.length() == 0) {
                mTvBookmarkCount.setText("未知");
            } else {
                mTvBookmarkCount.setVisibility(View.VISIBLE);
                mTvBookmarkCount.setText(item.user_data + "条");
            }
            mTvDeviceInfo.setVisibility(View.VISIBLE);
            if (item.device_info.length() == 0) {
                mTvDeviceInfo.setText("缺少设备信息");
            } else {
                mTvDeviceInfo.setText("来自" + item.device_info);
            }

            md5 = item.md5;

            // The time is shown as a two-digit year, month and day followed by hours and minutes.
            String time = CommonsUtils.formatTime("yy-MM-dd HH:mm", item.time);
            mTvTime.setText(time);
        }

        @Override
        public void onClick(View v) {
            if (v == mBtnRecovery) {
                restoreTo(md5);
            }
        }
    }
}
