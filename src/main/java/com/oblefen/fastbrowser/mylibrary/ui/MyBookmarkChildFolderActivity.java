/*
 * Shows the entries of one bookmark folder, received as the "bookMarkChildFolder" intent extra,
 * and lets the user select, delete and edit them, open a bookmark, or open a nested folder.
 * initView wires the views and the adapter and registers for event-bus messages. initData then
 * fills mChildrenBeanList, which feeds the adapter and is changed by row clicks and by deletion.
 * Tapping a nested folder starts another instance of this same activity, so instances stack one
 * per folder level. Opening a bookmark posts "my_book_mark". Every registered instance finishes on
 * that tag, so the whole stack of folders closes at once.
 */
package com.oblefen.fastbrowser.mylibrary.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemChildClickListener;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkListBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.MyBookMarkAdapter;
import com.oblefen.fastbrowser.mylibrary.presenter.MyBookMarkPresenter;
import com.oblefen.fastbrowser.mylibrary.utils.BookmarkDataUtils;
import com.oblefen.fastbrowser.mylibrary.view.IMyBookMarkView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的书签子书签文件夹页面
 */
public class MyBookmarkChildFolderActivity extends BaseActivity<IMyBookMarkView, MyBookMarkPresenter<IMyBookMarkView>>
        implements IMyBookMarkView, View.OnClickListener, OnItemChildClickListener {
    private TextView mTvAppTitle;
    private RelativeLayout mRlSyncAndFolder;
    private RelativeLayout mRlMoveAndDelete;
    private RecyclerView mRvMyBookmarkRecyclerView;
    private LinearLayout mLlMyBindBookmark;
    private MyBookMarkAdapter mMyBookMarkAdapter;
    /**
     * Rows shown by the adapter, passed to setNewData. Click positions index into this list, so it
     * must stay in step with the adapter's rows.
     */
    List<MyBookMarkListBean> mChildrenBeanList = new ArrayList<>();

    /**
     * Holds "书签" after the latest bookmark checkbox was checked and "" after one was unchecked. It
     * only tracks the latest toggle, not a count, and is read only to build the delete dialog
     * title.
     */
    String bookmark = "";
    /**
     * Works like bookmark but for folder checkboxes, holding "文件夹" or "".
     */
    String folder = "";

    @Override
    protected MyBookMarkPresenter<IMyBookMarkView> createPresenter() {
        return new MyBookMarkPresenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_bookmark;
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy. Without this, the "my_book_mark" message
        // could not close this screen.
        CommonHelper.get().registerEventBus(this);
        // 返回
        ((ImageView) findViewById(R.id.iv_tv_app_title_back)).setOnClickListener(this);
        mTvAppTitle = (TextView) findViewById(R.id.tv_app_title);
        mRlSyncAndFolder = (RelativeLayout) findViewById(R.id.rl_sync_and_folder);
        mRlMoveAndDelete = (RelativeLayout) findViewById(R.id.rl_move_and_delete);

        // 我的书签RecyclerView
        mRvMyBookmarkRecyclerView = (RecyclerView) findViewById(R.id.rv_my_bookmark_recycler_view);
        // 没有绑定书签
        mLlMyBindBookmark = (LinearLayout) findViewById(R.id.ll_my_bind_bookmark);

        // 删除书签数据
        ((TextView) findViewById(R.id.btnDelete)).setOnClickListener(this);
        // 新建文件夹
        ((TextView) findViewById(R.id.btnAddFolder)).setOnClickListener(this);

        // 我的书签适配器
        mMyBookMarkAdapter = new MyBookMarkAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvMyBookmarkRecyclerView.setLayoutManager(manager);
        mRvMyBookmarkRecyclerView.setAdapter(mMyBookMarkAdapter);
        // Routes clicks on a row's child views to onItemChildClick, where the view id decides the
        // action.
        mMyBookMarkAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The key must match the one put when a nested folder is opened. If the extra is missing,
        // the title and list stay empty and showBindBookmark is never called, so the empty view
        // keeps its layout default.
        MyBookMarkListBean serializableExtra = (MyBookMarkListBean) intent.getSerializableExtra("bookMarkChildFolder");
        if (serializableExtra != null) {
            mTvAppTitle.setText(serializableExtra.getName());
            // Only the children argument is read by updataMyBookMarkData; date_added and name go
            // unused there.
            updataMyBookMarkData(serializableExtra.getDate_added(), serializableExtra.getName(), serializableExtra.getChildren());
        }
    }


    /**
     * 更新我的书签数据
     *
     * @param date_added
     * @param name
     * @param children
     */
    private void updataMyBookMarkData(String date_added, String name, List children) {
        // Clearing first makes a reload replace the rows instead of appending to them.
        mChildrenBeanList.clear();
        // The folder's raw children are turned into rows by BookmarkDataUtils, and the result
        // becomes the whole list.
        List<MyBookMarkListBean> childNoSelectBookmarkData = BookmarkDataUtils.getChildNoSelectBookmarkData("1", "书签", children);
        mChildrenBeanList.addAll(childNoSelectBookmarkData);
        mMyBookMarkAdapter.setNewData(mChildrenBeanList);
        mMyBookMarkAdapter.notifyDataSetChanged();
        // Must run after the list is filled, because the empty view depends on its size.
        showBindBookmark();
    }

    public void showBindBookmark() {
        // The empty view shows when the list has zero rows and hides otherwise.
        if (mChildrenBeanList != null && mChildrenBeanList.size() > 0) {
            mLlMyBindBookmark.setVisibility(View.GONE);
        } else {
            mLlMyBindBookmark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void myBookMarkData(List myBookMarkListBean) {

    }

    @Override
    public void addBookMark(String title) {

    }

    @Override
    public void editeBookMark(List bookMarkListBean) {
    }

    @Override
    public void onItemChildClick(YcBaseAdapter adapter, View view, int position) {
        // Every branch works on this row, so position must be valid for mChildrenBeanList.
        MyBookMarkListBean myBookMarkListBean = mChildrenBeanList.get(position);
        if (view.getId() == R.id.bookmark_checkbox) {
            // The row's selected flag is the same flag the delete loop tests, so toggling here
            // marks or unmarks the row for deletion.
            if (myBookMarkListBean.isSelected()) {
                myBookMarkListBean.setSelected(false);
                bookmark = "";
            } else {
                myBookMarkListBean.setSelected(true);
                bookmark = "书签";
            }
            // Redraws only the toggled row.
            mMyBookMarkAdapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.bookmark_folder_checkbox) {
            if (myBookMarkListBean.isSelected()) {
                myBookMarkListBean.setSelected(false);
                folder = "";
            } else {
                myBookMarkListBean.setSelected(true);
                folder = "文件夹";
            }
            mMyBookMarkAdapter.notifyItemChanged(position);
        } else if (view.getId() == R.id.ib_bookmark_edit) {
            // The edit screen opens only for rows of type "url". Request code 100 is not handled
            // in onActivityResult, so the list is not reloaded on return.
            if ("url".equals(myBookMarkListBean.getType())) {
                Intent intent = new Intent(MyBookmarkChildFolderActivity.this, MyBookmarkAddOrEditeActivity.class);
                intent.putExtra("type", "editeBookMark");
                // 获取书签数据
                intent.putExtra("MyBookMarkListBean", myBookMarkListBean);
                startActivityForResult(intent, 100);
            }
        } else if (view.getId() == R.id.ib_bookmark_folder_edit) {
            if ("folder".equals(myBookMarkListBean.getType())) {
                Intent intent = new Intent(MyBookmarkChildFolderActivity.this, MyBookmarkAddEditFolderActivity.class);
                intent.putExtra("type", "editeFolder");
                // 获取书签数据
                intent.putExtra("MyBookMarkListBean", myBookMarkListBean);
                startActivityForResult(intent, 100);
            }
        } else if (view.getId() == R.id.tv_bookmark) {
            // In edit mode a title tap does nothing. Otherwise the url and tabTitle map goes out
            // as "my_book_mark": MyBookmarkHistoryActivity opens the browser, and onMessageEvent
            // here finishes this screen.
            if (!mMyBookMarkAdapter.getIsEdit()) {
                Map map = new HashMap<>();
                map.put("url", myBookMarkListBean.getUrl());
                map.put("tabTitle", myBookMarkListBean.getName());
                CommonHelper.get().sendEventBusMessage("my_book_mark", map);
            }
        } else if (view.getId() == R.id.tv_bookmark_folder) {
            if (!mMyBookMarkAdapter.getIsEdit()) {
                // Opens the tapped folder in a new instance of this activity, with the row as its
                // extra.
                Intent intent = new Intent(MyBookmarkChildFolderActivity.this, MyBookmarkChildFolderActivity.class);
                intent.putExtra("bookMarkChildFolder", myBookMarkListBean);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDelete) {
            String title = "删除选中";
            // Worked titles: both labels set gives "删除选中书签和文件夹", only bookmark gives "删除选中书签", and
            // neither gives plain "删除选中".
            if (!YcStringUtils.isEmpty(bookmark) && !YcStringUtils.isEmpty(folder)) {
                title = "删除选中" + bookmark + "和" + folder;
            } else if (!YcStringUtils.isEmpty(bookmark)) {
                title = "删除选中" + bookmark;
            } else if (!YcStringUtils.isEmpty(folder)) {
                title = "删除选中" + folder;
            }
            DialogUtils.showDialog(MyBookmarkChildFolderActivity.this, title, new OnSimpleClickListener() {
                @Override
                public void onCallBack(Object data) {
                    // Runs only from the dialog callback. The whole list goes to the presenter,
                    // the selected rows leave the list, "edit_book_mark" resets the host's edit
                    // label, and then the empty view is re-evaluated.
                    basePresenter.removeBookMark(mChildrenBeanList);
                    // Iterates backwards so removing by index never skips a row. Going forward
                    // with rows 1 and 2 selected, removing 1 would shift row 2 into index 1, and
                    // it would be skipped.
                    for (int i = mChildrenBeanList.size() - 1; i >= 0; i--) {
                        if (mChildrenBeanList.get(i).isSelected()) mChildrenBeanList.remove(i);
                    }
                    mMyBookMarkAdapter.notifyDataSetChanged();
                    CommonHelper.get().sendEventBusMessage("edit_book_mark");
                    MyBookmarkChildFolderActivity.this.showBindBookmark();
                }
            });
        } else if (id == R.id.iv_tv_app_title_back) {
            // Closes only this folder level; parent folders stay open.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 是否显示编辑
    public void isShowEdit(boolean isShowEdit) {
        // Puts the adapter in or out of edit mode, which also gates the open-bookmark and
        // open-folder taps. It swaps the sync/folder bar for the move/delete bar.
        mMyBookMarkAdapter.isEdit(isShowEdit);
        mRlSyncAndFolder.setVisibility(isShowEdit ? View.GONE : View.VISIBLE);
        mRlMoveAndDelete.setVisibility(isShowEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideLoading(boolean isRefresh) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops a finished instance from still receiving messages.
        CommonHelper.get().unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String tag = event.getTag();
        // Finishes this folder level when a bookmark was opened, including one opened from this
        // same screen.
        if ("my_book_mark".equals(tag)) {
            finish();
        }
    }
}
