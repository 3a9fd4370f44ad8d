/*
 * Lets the user edit their list of common tools, using a left category menu, a right grid of the
 * selected category's tools and a draggable common grid on top. The tool categories arrive as a
 * serializable intent extra. Category 0 seeds the common grid, and left menu position p shows
 * category p+1. commonIdList holds the ordered ids that every handler keeps in sync with the
 * grids. Pressing complete joins those ids with commas and sends them through
 * UpdateUserToolsPresenter, whose listener posts a home refresh event and closes the screen on
 * success.
 */
package com.oblefen.fastbrowser.homelibrary.ui;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.ToolEditCommonAdapter;
import com.oblefen.fastbrowser.homelibrary.adapter.ToolEditLeftAdapter;
import com.oblefen.fastbrowser.homelibrary.adapter.ToolEditRightAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.IndexApisModel;
import com.oblefen.fastbrowser.homelibrary.bean.ToolCateModel_V36;
import com.oblefen.fastbrowser.homelibrary.interfaces.DragCallbackWrap;
import com.oblefen.fastbrowser.homelibrary.presenter.UpdateUserToolsPresenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p/>
 * 应用 - 修改
 */

public class ToolsEditActivity extends BaseActivity implements View.OnClickListener {

    public static final String BUNDLE_DATA = "bundle_data";
    public static final String ALL_DATAS = "all_datas";

    private EasyRecyclerView leftRecyclerView;
    private TextView mTvCancel, mTvComplete, mTvTitle;
    private EasyRecyclerView rightRecyclerView;
    private RecyclerView commonRecycler;
    private LinearLayout layout_commonEmpty;
    private NestedScrollView scrollView;
    private ToolEditCommonAdapter toolCommonAdapter;

    /************************
     * 常用
     *********************/
    public static final String STR_COMMON = "常用";
    private ToolEditRightAdapter toolEditRightAdapter;
    /**
     * rightToolDatas holds the tools of the category currently shown on the right, and
     * commonDataList holds the beans handed to the common grid adapter.
     */
    private List<IndexApisModel.CategoryToolRightBean> rightToolDatas, commonDataList = new ArrayList<>();
    /**
     * Ordered ids of the common tools; this order is the order that gets saved, and drag moves
     * rewrite it.
     */
    private LinkedList<String> commonIdList = new LinkedList<>();
    /**
     * Static, so this field belongs to the class rather than to one instance of the screen.
     */
    private static ArrayList<IndexApisModel.CategoryToolLeftBean> allDatas;
    /**
     * Tool lists keyed by their index in allDatas, including index 0, which changeToolData skips
     * and addCommonData reads.
     */
    private SparseArray<List<IndexApisModel.CategoryToolRightBean>> allToolDatas = new SparseArray<>();
    private ToolEditLeftAdapter mLeftAdapter;//左侧菜单adapter
    private List<ToolCateModel_V36> leftSortDatas;
    private UpdateUserToolsPresenter mUpdateUserToolsPresenter;
    /**
     * Long-press dragging is switched on so ItemTouchHelper can reorder the common grid.
     */
    private DragCallbackWrap itemDrag = new DragCallbackWrap() {
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }
    };

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_tools_edit;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Uses the "allToolList" extra key. initView must already have run, since the code below
        // uses the views it finds.
        allDatas = (ArrayList<IndexApisModel.CategoryToolLeftBean>) intent.getSerializableExtra("allToolList");

        // With no categories there is nothing to edit, so the screen closes before any view is
        // filled.
        if (allDatas == null || allDatas.size() == 0) {
            finish();
            return;
        }
        leftSortDatas = getLeftSortDatas();

        // The right adapter does not exist yet, so this call only loads the first listed category
        // (index 1) into rightToolDatas for setRightAdapter.
        changeToolData(0);

        //常用数据
        addCommonData();

        // Picks between the empty placeholder and the common grid based on how many common tools
        // were loaded.
        changeCommonLayout(commonDataList == null || commonDataList.size() == 0);

        // Rebuilds the id list from the beans, so the ids start in the same order as the common
        // grid.
        commonIdList.clear();
        for (IndexApisModel.CategoryToolRightBean data : commonDataList) {
            String id = data.id;
            if (!TextUtils.equals(data.name, "更多")) {
                commonIdList.add(id);
            } else {
                commonDataList.remove(data);
            }
        }

        // Scrolling is turned off on the menu and on the right grid, so they lay out at full
        // height instead of scrolling on their own.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        leftRecyclerView.setLayoutManager(manager);
        mLeftAdapter = new ToolEditLeftAdapter(this, leftSortDatas);
        mLeftAdapter.setCheckedPosition(0);
        leftRecyclerView.setAdapter(mLeftAdapter);
        // A menu tap moves the highlight and swaps the right grid to the matching category.
        mLeftAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setChecked(position);
                changeToolData(position);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rightRecyclerView.setLayoutManager(layoutManager);
        setRightAdapter();

        // The common grid keeps normal scrolling and gets the drag helper. Its adapter reports
        // taps through mMinusFromCommonClick and reorders through mOnItemMoveClickListener.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        if (commonRecycler != null) {
            commonRecycler.setLayoutManager(gridLayoutManager);
            ItemTouchHelper touchHelper = new ItemTouchHelper(itemDrag);
            touchHelper.attachToRecyclerView(commonRecycler);
            toolCommonAdapter = new ToolEditCommonAdapter(this, commonDataList);
            commonRecycler.setAdapter(toolCommonAdapter);
            toolCommonAdapter.setOnItemClickListener(mMinusFromCommonClick);
            toolCommonAdapter.setOnItemMoveClickListener(mOnItemMoveClickListener);
        }

    }

    /**
     * Fills allToolDatas for every index as a side effect. Any category named 常用 is left out of
     * the menu, which is why menu positions are one less than category indexes.
     */
    private List<ToolCateModel_V36> getLeftSortDatas() {
        List<ToolCateModel_V36> modelList = new ArrayList<>();
        for (int i = 0; i < allDatas.size(); i++) {
            IndexApisModel.CategoryToolLeftBean categoryToolLeftBean = allDatas.get(i);
            String name = categoryToolLeftBean.name;
            String icon = categoryToolLeftBean.icon;
            List<IndexApisModel.CategoryToolRightBean> tools = categoryToolLeftBean.tools;
            allToolDatas.put(i, tools);

            if (!TextUtils.equals(STR_COMMON, name)) {
                modelList.add(new ToolCateModel_V36(name, icon));
            }
        }
        return modelList;
    }

    @Override
    public void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_edit_cancel);
        mTvTitle = (TextView) findViewById(R.id.tv_tool_title);
        mTvComplete = (TextView) findViewById(R.id.tv_edit_complete);
        leftRecyclerView = (EasyRecyclerView) findViewById(R.id.erv_title_left);
        rightRecyclerView = (EasyRecyclerView) findViewById(R.id.erv_content_right);
        layout_commonEmpty = (LinearLayout) findViewById(R.id.layout_common_empty);
        commonRecycler = (RecyclerView) findViewById(R.id.rv_common);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    }

    /**
     * Creates a new right adapter over the live commonIdList and the current rightToolDatas. It is
     * called again after a removal so the grid is rebuilt from the updated ids.
     */
    private void setRightAdapter() {
        toolEditRightAdapter = new ToolEditRightAdapter(this, commonIdList);
        rightRecyclerView.setAdapter(toolEditRightAdapter);
        toolEditRightAdapter.addAll(rightToolDatas);
        toolEditRightAdapter.setOnItemClickListener(mAdd2CommonClick);
    }



    /**
     * Category 0 seeds the common grid, with the "更多" entry filtered out.
     */
    private void addCommonData() {
        List<IndexApisModel.CategoryToolRightBean> list = this.allToolDatas.get(0);
        for (IndexApisModel.CategoryToolRightBean data : list) {
            if (!TextUtils.equals(data.name, "更多")) {
                commonDataList.add(data);
            }
        }
    }

    /**
     * Exactly one of the empty placeholder and the common grid is visible at a time.
     */
    private void changeCommonLayout(boolean isEmpty) {
        layout_commonEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        commonRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }


    private void setChecked(int position) {
        mLeftAdapter.setCheckedPosition(position);
    }

    /**
     * Maps a menu position to a category index. For example, position 2 gives index 3. Negative
     * positions are clamped to 1.
     */
    private void changeToolData(int position) {
        int index = position + 1;
        if (index < 1) {
            index = 1;
        }
        // Only indexes from 1 to size-1 match. If nothing matches, rightToolDatas keeps its
        // previous value.
        for (int i = 1; i < allToolDatas.size(); i++) {
            if (index == i) {
                rightToolDatas = allToolDatas.get(index);
            }
        }
        // Null during initData, and then the right grid is filled later by setRightAdapter.
        if (toolEditRightAdapter != null) {
            toolEditRightAdapter.clear();
            toolEditRightAdapter.addAll(rightToolDatas);
            toolEditRightAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTvCancel.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        // createPresenter returns null, so this presenter is built here and must get onCreate
        // before attachView.
        mUpdateUserToolsPresenter = new UpdateUserToolsPresenter(this);
        mUpdateUserToolsPresenter.onCreate();
        mUpdateUserToolsPresenter.attachView(mUpdateUserToolsListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_edit_cancel) {
            finish();
        } else if (id == R.id.tv_edit_complete) {
            // Joins the ids with commas and no trailing comma. For example, ids 3, 7 and 12 give
            // "3,7,12", and an empty list gives "".
            String str = "";
            for (int i = 0; i < commonIdList.size(); i++) {
                if (i == commonIdList.size() - 1) {
                    str += commonIdList.get(i);
                } else {
                    String s = commonIdList.get(i) + ",";
                    str += s;
                }
            }
            mUpdateUserToolsPresenter.updateUserTools(str);
        }
    }

    /**
     * Success sends the home refresh event and closes the screen. Error keeps the screen open with
     * the edits so the user can try again.
     */
    private AttachView<String> mUpdateUserToolsListener = new AttachView<String>() {
        @Override
        public void onSuccess(String info) {
            YcLogUtils.e("successInfo = " + info);
            CommonHelper.get().sendEventBusMessage("EventUpdateHomeUserTools");
            finish();
        }

        @Override
        public void onError(String info) {
            YcLogUtils.e("errorInfo = " + info);
            ToastUtils.show(ToolsEditActivity.this, "网络异常，请稍后再试", ToastUtils.Style.TOAST_FAILED);
        }
    };

    /**
     * 添加常用
     */
    private RecyclerArrayAdapter.OnItemClickListener mAdd2CommonClick = new RecyclerArrayAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            YcLogUtils.e("Add2Common-position:" + position);

            IndexApisModel.CategoryToolRightBean categoryToolRightBean = toolEditRightAdapter.getItem(position);
            String id = categoryToolRightBean.id;
            // Toggles the tapped tool. If its id is already common, it is removed from the ids and
            // the common grid, otherwise it is appended to both. The isAdded flag on the bean is
            // kept in step.
            if (commonIdList.contains(id)) {
                //常用已经添加
                commonIdList.remove(id);
                categoryToolRightBean.isAdded = false;
                if (toolCommonAdapter != null) {
                    toolCommonAdapter.remove(id);
                    toolCommonAdapter.notifyDataSetChanged();
                    // When the last common tool goes, the empty placeholder replaces the grid.
                    if (toolCommonAdapter.getItemCount() == 0) {
                        changeCommonLayout(true);
                    }
                }
            } else {
                //常用没有添加
                commonIdList.add(id);
                categoryToolRightBean.isAdded = true;
                if (toolCommonAdapter != null && categoryToolRightBean != null) {
                    changeCommonLayout(false);
                    toolCommonAdapter.add(categoryToolRightBean);
                    toolCommonAdapter.notifyDataSetChanged();

                }
            }
            // Redraws the right grid so it reflects the changed ids and isAdded flags.
            toolEditRightAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles a tap on a tool in the common grid by removing that tool from the common set.
     */
    private ToolEditCommonAdapter.OnItemClickListener mMinusFromCommonClick = new ToolEditCommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            YcLogUtils.e("MinusFromCommon-position:" + position);
            // Skips positions outside the common adapter's current range.
            if (position >= 0 && position < toolCommonAdapter.getItemCount()) {
                IndexApisModel.CategoryToolRightBean categoryToolRightBean = commonDataList.get(position);
                categoryToolRightBean.isAdded = false;
                commonIdList.remove(categoryToolRightBean.id);
                // Rebuilds the right adapter after the id is removed, so the current category
                // stops showing the tool as added.
                setRightAdapter();
                toolCommonAdapter.remove(position);
                toolCommonAdapter.notifyDataSetChanged();
                if (toolCommonAdapter.getItemCount() == 0) {
                    changeCommonLayout(true);
                }
            }
        }
    };

    /**
     * After a drag reorder, the ids are rebuilt in the new list order, so the string sent on
     * complete follows what the user arranged.
     */
    private ToolEditCommonAdapter.OnItemMoveClickListener mOnItemMoveClickListener = new ToolEditCommonAdapter.OnItemMoveClickListener() {
        @Override
        public void onItemMoveClick(List<IndexApisModel.CategoryToolRightBean> toolCateModels) {
            commonIdList.clear();
            for (IndexApisModel.CategoryToolRightBean data : toolCateModels) {
                String id = data.id;
                if (!TextUtils.equals(data.name, "更多")) {
                    commonIdList.add(id);
                } else {
                    commonDataList.remove(data);
                }
            }
        }
    };

}
