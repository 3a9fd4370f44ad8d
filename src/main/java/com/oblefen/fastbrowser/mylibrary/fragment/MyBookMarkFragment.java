/*
 * Shows the top-level bookmark list in a RecyclerView, with an edit mode in which items can be
 * ticked for deletion or opened in an editor. Data arrives from the presenter through
 * myBookMarkData or editeBookMark. After an editor activity returns with request code 100, the
 * data is instead read directly through BookmarkDataUtils. Every path ends in
 * updataMyBookMarkData, which refills the shared mChildrenBeanList that the adapter draws and that
 * the click handlers index into. Changes are announced to other screens through EventBus messages
 * such as "edit_book_mark" and "noBookMark".
 */
package com.oblefen.fastbrowser.mylibrary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemChildClickListener;
import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.ChildrenBean;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkListBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.MyBookMarkAdapter;
import com.oblefen.fastbrowser.mylibrary.presenter.MyBookMarkPresenter;
import com.oblefen.fastbrowser.mylibrary.ui.MyBookmarkAddEditFolderActivity;
import com.oblefen.fastbrowser.mylibrary.ui.MyBookmarkAddOrEditeActivity;
import com.oblefen.fastbrowser.mylibrary.ui.MyBookmarkChildFolderActivity;
import com.oblefen.fastbrowser.mylibrary.utils.BookmarkDataUtils;
import com.oblefen.fastbrowser.mylibrary.view.IMyBookMarkView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：我的书签和文件夹
 */

public class MyBookMarkFragment extends BaseFragment<IMyBookMarkView, MyBookMarkPresenter<IMyBookMarkView>> implements IMyBookMarkView, View.OnClickListener, OnItemChildClickListener {

    private RecyclerView mRvMyBookmarkRecyclerView;
    private RelativeLayout mRlSyncAndFolder;
    private RelativeLayout mRlMoveAndDelete;
    private MyBookMarkAdapter mMyBookMarkAdapter;
    /**
     * Backing list handed to the adapter through setNewData; positions received in
     * onItemChildClick index into it, so it must stay in step with what the adapter shows.
     */
    List<MyBookMarkListBean> mChildrenBeanList = new ArrayList<>();

    /**
     * Placeholder view that showBindBookmark reveals when the list is empty.
     */
    private LinearLayout mLlMyBindBookmark;

    public MyBookMarkFragment() {
    }

    public static MyBookMarkFragment newInstance() {
        MyBookMarkFragment fragment = new MyBookMarkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MyBookMarkPresenter<IMyBookMarkView> createPresenter() {
        return new MyBookMarkPresenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_my_book_mark;
    }

    @Override
    public void initView(View view) {
        mRlSyncAndFolder = view.findViewById(R.id.rl_sync_and_folder);
        mRlMoveAndDelete = view.findViewById(R.id.rl_move_and_delete);
        mRvMyBookmarkRecyclerView = view.findViewById(R.id.rv_my_bookmark_recycler_view);
        mLlMyBindBookmark = view.findViewById(R.id.ll_my_bind_bookmark);

        TextView btnDelete = view.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        TextView btnAddFolder = view.findViewById(R.id.btnAddFolder);
        btnAddFolder.setOnClickListener(this);

        // Child clicks inside adapter rows are routed to onItemChildClick on this fragment.
        mMyBookMarkAdapter = new MyBookMarkAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvMyBookmarkRecyclerView.setLayoutManager(layoutManager);
        mRvMyBookmarkRecyclerView.setAdapter(mMyBookMarkAdapter);
        mMyBookMarkAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {

        //获取我的书签数据
        getBookMarkData();

    }

    /**
     * Empties the list before asking the presenter. The reply comes back through myBookMarkData,
     * or through onError when there is nothing to show.
     */
    private void getBookMarkData() {
        if (mChildrenBeanList != null) {
            mChildrenBeanList.clear();
        } else {
            mChildrenBeanList = new ArrayList<>();
        }
        //获取书签数据
        basePresenter.getMyBookMarkData();
    }

    /**
     * With true, enters edit mode. With false, leaves it, unticks every item and resets both
     * labels so the next delete prompt starts plain. In both cases the list is handed to the
     * adapter again and fully redrawn so the checkboxes update.
     */
    public void editBookmark(boolean isEdit) {
        YcLogUtils.eTag("tag", "编辑书签");
        if (isEdit) {
            //编辑
            isShowEdit(true);
        } else {
            //完成
            for (int i = 0; i < mChildrenBeanList.size(); i++) {
                mChildrenBeanList.get(i).setSelected(false);
            }
            bookmark = "";
            folder = "";
            isShowEdit(false);
        }
        mMyBookMarkAdapter.setNewData(mChildrenBeanList);
        mMyBookMarkAdapter.notifyDataSetChanged();
    }


    /**
     * Swaps the bottom bars: the sync/folder bar shows in normal mode and the move/delete bar
     * shows in edit mode.
     */
    public void isShowEdit(boolean isEdit) {
        mMyBookMarkAdapter.isEdit(isEdit);
        mRlSyncAndFolder.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mRlMoveAndDelete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void myBookMarkData(List datas) {
        //更新书签
        updataMyBookMarkData(datas);
    }

    @Override
    public void onItemChildClick(YcBaseAdapter adapter, View view, int position) {

        // The adapter position is used directly as an index, which relies on the adapter holding
        // this same list.
        MyBookMarkListBean myBookMarkListBean = mChildrenBeanList.get(position);

        if (view.getId() == R.id.bookmark_checkbox) {
            // The label follows the latest bookmark checkbox toggle. Unticking any bookmark clears
            // it, even if other bookmarks stay ticked.
            if (myBookMarkListBean.isSelected()) {
                myBookMarkListBean.setSelected(false);
                bookmark = "";
            } else {
                myBookMarkListBean.setSelected(true);
                bookmark = "书签";
            }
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
            // Only items of type "url" open the bookmark editor. Request code 100 is the one
            // onActivityResult reacts to.
            if ("url".equals(myBookMarkListBean.getType())) {
                //跳转编辑书签界面
                Intent intent = new Intent(getActivity(), MyBookmarkAddOrEditeActivity.class);
                intent.putExtra("type", "editeBookMark");
                intent.putExtra("MyBookMarkListBean", myBookMarkListBean);
                startActivityForResult(intent, 100);
            }
        } else if (view.getId() == R.id.ib_bookmark_folder_edit) {
            if ("folder".equals(myBookMarkListBean.getType())) {
                Intent intent = new Intent(getActivity(), MyBookmarkAddEditFolderActivity.class);
                intent.putExtra("type", "editeFolder");
                intent.putExtra("MyBookMarkListBean", myBookMarkListBean);
                startActivityForResult(intent, 100);
            }
        } else if (view.getId() == R.id.tv_bookmark) {

            // Outside edit mode, a tap posts the url and title as a "my_book_mark" event for
            // another component to open. In edit mode the tap does nothing.
            if (!mMyBookMarkAdapter.getIsEdit()) {
                //非编辑模式，点击进入书签对应的网页
                Map<String, Object> map = new HashMap<>();
                map.put("url", myBookMarkListBean.getUrl());
                map.put("tabTitle", myBookMarkListBean.getName());
                CommonHelper.get().sendEventBusMessage("my_book_mark", map);
            }

        } else if (view.getId() == R.id.tv_bookmark_folder) {

            if (!mMyBookMarkAdapter.getIsEdit()) {
                // Started without a result, so returning from the child folder screen does not
                // reload this list.
                Intent intent = new Intent(getActivity(), MyBookmarkChildFolderActivity.class);
                intent.putExtra("bookMarkChildFolder", myBookMarkListBean);
                startActivity(intent);
            }

        }
    }


    /**
     * Non-empty after a bookmark or folder checkbox is ticked; used only to build the delete
     * prompt text.
     */
    String bookmark = "";
    String folder = "";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDelete) {
            //删除
            String textDelete = "删除选中";
            // Example: with both labels set, the prompt is the prefix plus the bookmark label, a
            // joining word and the folder label. With only one set, that one is appended. With
            // neither set, the prefix stands alone.
            if (!YcStringUtils.isEmpty(bookmark) && !YcStringUtils.isEmpty(folder)) {
                textDelete = textDelete + bookmark + "和" + folder;
            } else if (!YcStringUtils.isEmpty(bookmark)) {
                textDelete = textDelete + bookmark;
            } else if (!YcStringUtils.isEmpty(folder)) {
                textDelete = textDelete + folder;
            }
            DialogUtils.showDialog(getActivity(), textDelete, new OnSimpleClickListener() {
                @Override
                public void onCallBack(Object data) {

                    // Runs only after the dialog is confirmed. The whole list is passed to the
                    // presenter, and the empty check then runs against mChildrenBeanList as it
                    // stands once that call returns.
                    basePresenter.removeBookMark(mChildrenBeanList);
                    CommonHelper.get().sendEventBusMessage("edit_book_mark");
                    showBindBookmark();
                }
            });

        } else if (id == R.id.btnAddFolder) {
            //添加文件夹
            MyBookMarkListBean myBookMarkListBean = new MyBookMarkListBean();
            // A new folder is created under the root, named by the same label passed in
            // updataMyBookMarkData but with a trailing space.
            myBookMarkListBean.setParentFolderName("书签 ");
            Intent intent = new Intent(getActivity(), MyBookmarkAddEditFolderActivity.class);
            intent.putExtra("type", "addFolder");
            intent.putExtra("MyBookMarkListBean", myBookMarkListBean);
            startActivityForResult(intent, 100);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only to request 100 with RESULT_OK and non-null data. The editor must also set
        // one of the three boolean extras, or nothing reloads.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 100) {

            if (data.getBooleanExtra("editeBookMark", false) || data.getBooleanExtra("addFolder", false) || data.getBooleanExtra("editeFolder", false)) {
                //编辑和添加删除重新加载存放的数据
                try {
                    // Re-reads the stored bookmark tree and takes the bookmark bar's children. Any
                    // exception along this chain is printed and leaves the current list unchanged.
                    List<ChildrenBean> childBookmarkData = BookmarkDataUtils.getJsonValueBean().getRoots().getBookmark_bar().getChildren();
                    //更新书签
                    isShowEdit(false);
                    CommonHelper.get().sendEventBusMessage("edit_book_mark");
                    updataMyBookMarkData(childBookmarkData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public void addBookMark(String url) {

    }

    @Override
    public void onError(String msg) {
        try {
            // Only this one exact message is forwarded as "noBookMark"; all other errors are
            // ignored.
            if ("暂无数据".equals(msg)) {
                CommonHelper.get().sendEventBusMessage("noBookMark");
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void editeBookMark(List childBookmarkData) {
        //更新书签
        isShowEdit(false);
        CommonHelper.get().sendEventBusMessage("edit_book_mark");
        updataMyBookMarkData(childBookmarkData);
    }

    /**
     * Clears and refills the same list instance, so the adapter's reference stays valid.
     * BookmarkDataUtils converts the raw children into list entries, using "1" and the root label.
     * The view is then redrawn and the empty placeholder updated.
     */
    private void updataMyBookMarkData(List childBookmarkData) {
        mChildrenBeanList.clear();

        List<MyBookMarkListBean> myBookMarkListBean = BookmarkDataUtils.getChildNoSelectBookmarkData("1", "书签", childBookmarkData);
        mChildrenBeanList.addAll(myBookMarkListBean);
        mMyBookMarkAdapter.setNewData(mChildrenBeanList);
        mMyBookMarkAdapter.notifyDataSetChanged();

        showBindBookmark();

    }

    /**
     * A non-empty list hides the placeholder. An empty or null list shows it and broadcasts
     * "noBookMark".
     */
    public void showBindBookmark() {
        if (mChildrenBeanList != null && mChildrenBeanList.size() > 0) {
            mLlMyBindBookmark.setVisibility(View.GONE);
        } else {
            mLlMyBindBookmark.setVisibility(View.VISIBLE);
            CommonHelper.get().sendEventBusMessage("noBookMark");
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading(boolean isDisposeErrorView) {

    }
}
