/*
 * Shows a user's points records as a paged list filtered by three tabs, with a header that sticks
 * to the top while the list scrolls. A tab click or a load-more event sets the shared paging state
 * (`currentPagePosition`, `start`, `isLoadMore`) and asks the presenter for a page. The presenter
 * answers through `getMyIntegralRecord` or `onError`, which add the page to the adapter or replace
 * its data and then toggle the empty layout. `initView` must create the adapter and find the
 * header views before any request or scroll callback uses them.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnLoadMoreListener;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.view.ScaleTransitionPagerTitleView;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.user.MyIntegralRecordAdapter;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralRecordBean;
import com.oblefen.fastbrowser.mylibrary.presenter.user.MyIntegralRecordPresenter;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyIntegralRecordView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MyIntegralRecordActivity extends BaseActivity<IMyIntegralRecordView, MyIntegralRecordPresenter<IMyIntegralRecordView>>
        implements IMyIntegralRecordView {
    private LinearLayout headerView;
    private TextView headerViewText;
    private LinearLayout mLayoutError;
    /**
     * Index of the selected tab, from 0 to 2 because `getCount` returns `CHANNELS.length`. It is
     * also sent as the request's `"type"` value.
     */
    private int currentPagePosition = 0;//当前页面位置
    private RecyclerView mRecyclerView;
    private MyIntegralRecordAdapter mMyIntegralRecordAdapter;
    private static final String[] CHANNELS = new String[]{"全部", "获取", "使用"};
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Offset of the first record to request. A tab click resets it to 0, and a load-more sets it
     * to the adapter's data count, so after one full page it becomes 15.
     */
    private int start = 0;
    /**
     * Page size sent with each request. A reply shorter than this tells the adapter there is
     * nothing more to load.
     */
    private int limit = 15;
    /**
     * Decides whether a reply is added to the adapter or replaces its data, and whether
     * `showLoading` opens the dialog.
     */
    private boolean isLoadMore = false;

    @Override
    protected MyIntegralRecordPresenter<IMyIntegralRecordView> createPresenter() {

        return new MyIntegralRecordPresenter<>();
    }

    @Override
    protected int initLayoutInflater() {

        return R.layout.activity_integral_record;
    }

    @Override
    public void initView() {
        TextView tv_app_title = findViewById(R.id.tv_app_title);
        tv_app_title.setText("积分记录");
        leftButtonClose(R.id.iv_tv_app_title_back);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMyIntegralRecordAdapter = new MyIntegralRecordAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mMyIntegralRecordAdapter);
        // Load-more fires `onLoadMore` near the list end and shows the `base_no_more` layout once
        // `loadMoreEnd` is called.
        mMyIntegralRecordAdapter.setEnableLoadMore(true);
        mMyIntegralRecordAdapter.setLoadEndView(R.layout.base_no_more);
        mMyIntegralRecordAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                isLoadMore = true;
                // Continues from what the adapter already holds, so with two full pages loaded the
                // next request asks for records from offset 30.
                start = mMyIntegralRecordAdapter.getDataCount();
                getIntegralRecordList(currentPagePosition);
            }
        });
        initMagicIndicator();
        headerView = findViewById(R.id.sticky_header);
        headerViewText = findViewById(R.id.header_textview);
        mLayoutError = findViewById(R.id.layout_error);
        // Added after `headerView` and `headerViewText` are assigned, because `RvScrollListener`
        // uses both on every scroll.
        mRecyclerView.addOnScrollListener(new RvScrollListener());
    }

    /**
     * 获取积分记录数据
     *
     * @param currentPagePosition 记录类型（当前选中的tab下标）
     */
    private void getIntegralRecordList(int currentPagePosition) {
        // Request parameters: tab index as `"type"`, plus the paging window `start`/`limit`.
        Map<String, Object> map = new HashMap<>();
        map.put("type", currentPagePosition);
        map.put("start", start);
        map.put("limit", limit);
        basePresenter.getMyIntegralRecord(map);
    }

    @Override
    public void initData() {
        getIntegralRecordList(currentPagePosition);
    }

    /**
     * 顶部标题
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(CHANNELS[index]);
                simplePagerTitleView.setMinScale(0.9f);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(Color.parseColor("#989898"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1C6BCE"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Paging state is reset before the fetch so the reply replaces the rows
                        // instead of adding to them. Passing the cleared list empties the rows of
                        // the previous tab right away.
                        currentPagePosition = index;
                        // 当点击tab的时候，调用 FragmentContainerHelper 的以下方法
                        mFragmentContainerHelper.handlePageSelected(index, false);
                        isLoadMore = false;
                        start = 0;
                        mMyIntegralRecordBeanList.clear();
                        mMyIntegralRecordAdapter.setNewData(mMyIntegralRecordBeanList);
                        getIntegralRecordList(currentPagePosition);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#3585FF"));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(UIUtil.dip2px(context, 50));
                indicator.setLineWidth(UIUtil.dip2px(context, 17));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Buffer for the latest reply only. It is cleared at the start of each reply, so it never
     * holds all the records loaded so far.
     */
    private List<MyIntegralRecordBean.ListBean> mMyIntegralRecordBeanList = new ArrayList<>();

    @Override
    public void getMyIntegralRecord(MyIntegralRecordBean myIntegralRecordBean) {
        // A null bean skips the update but still runs the empty check and `loadMoreComplete`
        // below.
        if (myIntegralRecordBean != null) {
            List<MyIntegralRecordBean.ListBean> list = myIntegralRecordBean.getList();
            mMyIntegralRecordBeanList.clear();
            if (list != null) {
                // With `limit` 15, a reply of 9 ends loading. A reply of exactly 15 leaves loading
                // on, so one more request may come back empty and end it then.
                if (list.size() < limit) {  //可以根据具体返回值判断
                    mMyIntegralRecordAdapter.loadMoreEnd(true);
                }
                // An empty reply leaves the adapter's data unchanged.
                if (list.size() > 0) {
                    mMyIntegralRecordBeanList.addAll(list);
                    if (isLoadMore) {
                        mMyIntegralRecordAdapter.setLoadMoreData(mMyIntegralRecordBeanList);
                    } else {
                        mMyIntegralRecordAdapter.setNewData(mMyIntegralRecordBeanList);
                    }
                    mMyIntegralRecordAdapter.setAllList(mMyIntegralRecordAdapter.getAllData());
                }
            }

        }
        showEmptyData();
        // Called on every reply path, as in `onError`, so the load-more round always finishes.
        mMyIntegralRecordAdapter.loadMoreComplete();
    }

    private void showEmptyData() {
        // The error layout shows only when the adapter holds no rows at all, for example when a
        // newly selected tab returns an empty first page.
        if (mMyIntegralRecordAdapter.getAllData() != null && mMyIntegralRecordAdapter.getAllData().size() > 0) {
            mLayoutError.setVisibility(View.GONE);
        } else {
            mLayoutError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drives the sticky header on each scroll. The top visible child's content description
     * supplies the header text. The child just below the header, when tagged 2, pushes the header
     * upward.
     */
    private class RvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            View stickyInfoView = recyclerView.getChildAt(0);
            // Children without a content description leave the header text and visibility as they
            // were.
            if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                headerView.setVisibility(View.VISIBLE);
                headerViewText.setText(String.valueOf(stickyInfoView.getContentDescription()));
            }
            // Probes the point at the header's horizontal centre, one pixel below its bottom edge,
            // to find the row about to meet the header.
            View transInfoView = recyclerView.findChildViewUnder(headerView.getMeasuredWidth() / 2, headerView.getMeasuredHeight() + 1);
            if (transInfoView != null && transInfoView.getTag() != null) {
                // The tag must be an `Integer` here, or this unboxing cast throws.
                int transViewStatus = (int) transInfoView.getTag();
                // Example: header height 40 and the next row's top at 25 gives -15, so the header
                // slides up by 15 pixels.
                int dealtY = transInfoView.getTop() - headerView.getMeasuredHeight();
                if (transViewStatus == 2) {
                    // Once that row's top reaches or passes the list top, the header returns to
                    // its resting position.
                    if (transInfoView.getTop() > 0) {
                        headerView.setTranslationY(dealtY);
                    } else {
                        headerView.setTranslationY(0);
                    }
                } else {
                    headerView.setTranslationY(0);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is shown only for a first page or a tab switch. Load-more relies on the
        // adapter's footer instead.
        if (!isLoadMore) {
            DialogUtils.showLoading(this);
        }

    }

    @Override
    public void hideLoading(boolean success) {
        // Dismisses the dialog whether or not the request succeeded.
        DialogUtils.dismissLoading();
    }

    @Override
    public void onError(Object errorMsg) {
        // Failure does the same cleanup as a reply, so the empty layout and load-more state stay
        // consistent.
        DialogUtils.dismissLoading();
        showEmptyData();
        mMyIntegralRecordAdapter.loadMoreComplete();
    }
}
