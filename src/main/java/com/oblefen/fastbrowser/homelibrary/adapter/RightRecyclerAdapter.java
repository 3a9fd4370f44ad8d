/*
 * Drives the right-hand pane of the tool page as one RecyclerView: position 0 is a header with a
 * banner carousel and a seven-column calendar, and every later position is a grid of tools for one
 * category. setHeaderDatas supplies the header data and must be called before the header is bound,
 * because the header reads the holiday data without a null check. Content row n reads
 * rightBeanList entry n-1, and binding the first content row appends a single "更多" tool to that
 * category once. Grid, banner and calendar clicks are passed on to the grid listener, UIHelper
 * screens and statistics events.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.IndexApisModel;
import com.oblefen.fastbrowser.homelibrary.bean.ToolCateModel;
import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslExperDetailActivity;
import com.oblefen.fastbrowser.widget.CustomerGridLayoutManager;
import com.oblefen.fastbrowser.widget.RecyclerGridView;
import com.oblefen.fastbrowser.widget.view.banner.Banner;
import com.oblefen.fastbrowser.widget.view.banner.GlideImageLoader;
import com.oblefen.fastbrowser.widget.view.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧 RecyclerView 适配器
 */

public class RightRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * The left list's entries, with the weather row first when there is weather.
     */
    private final List<ToolCateModel> bigSortList;
    /**
     * Content row n reads entry n-1 here, so the row count is this list's size plus the header.
     * The first entry's tools list is extended in place by addMoreData.
     */
    private final ArrayList<IndexApisModel.CategoryToolLeftBean> rightBeanList;
    /**
     * Filled from the parent view when null, so the inflater and child adapters always get a
     * context.
     */
    private Context context;
    private LayoutInflater inflater;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;
    /**
     * Header calendar and today's almanac text; bindView reads its list and today fields without
     * null checks.
     */
    private IndexApisModel.HolidayInfoBean holidayInfoBean;
    /**
     * Banner entries; null or empty hides the banner area.
     */
    private List<IndexApisModel.LunboInfoBean> lunboList;
    /**
     * Passed into each content row's GridViewAdapter, so setting it only affects rows bound
     * afterwards.
     */
    private OnGridItemClickListener listener;
    private RecyclerView recyclerView;
    /**
     * Set once the "更多" tool has been appended, so rebinding the first content row adds no
     * duplicate. It is never reset, so a new first category gets no extra entry.
     */
    private boolean isHasMore;

    public RightRecyclerAdapter(Context context, List<ToolCateModel> bigSortList,
                                ArrayList<IndexApisModel.CategoryToolLeftBean> rightBeanList,
                                RecyclerView recyclerView) {
        this.context = context;
        this.bigSortList = bigSortList;
        this.rightBeanList = rightBeanList;
        this.recyclerView = recyclerView;
    }

    // 设置头部数据
    public void setHeaderDatas(IndexApisModel.HolidayInfoBean holidayInfoBean,
                               List<IndexApisModel.LunboInfoBean> lunboInfoBean) {
        this.holidayInfoBean = holidayInfoBean;
        this.lunboList = lunboInfoBean;
    }

    /**
     * Position counts the header, so 1 is the first category row. The cast assumes the
     * RecyclerView uses a LinearLayoutManager. An offset of 0 puts the target row at the top, and
     * the full refresh re-binds every row.
     */
    public void getSelectedPosition(int prePosition) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)
                recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(prePosition, 0);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null one.
        if (context == null) {
            context = parent.getContext();
        }
        inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.link_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_CONTENT) {
            view = inflater.inflate(R.layout.link_item_grid, parent, false);
            return new ItemGridViewHolder(view);
        }

        // getItemViewType only returns TYPE_HEADER or TYPE_CONTENT, so this branch is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindView();
        } else if (holder instanceof ItemGridViewHolder) {
            ItemGridViewHolder itemHolder = (ItemGridViewHolder) holder;
            // Shifts past the header: adapter position 3 reads rightBeanList index 2.
            int realPosition = position - 1;
            if (realPosition == 0) {
                IndexApisModel.CategoryToolLeftBean bean = rightBeanList.get(realPosition);
                // Appends the extra tool before the grid is built, so the first grid already shows
                // it.
                if (!isHasMore) {
                    addMoreData(bean.tools);
                }
            }
            itemHolder.bindView(rightBeanList.get(realPosition), realPosition);
        }
    }

    /**
     * Mutates the caller's tools list in place. The entry has an empty url, so a click handler
     * sees the name "更多" with an empty url.
     */
    private void addMoreData(List<IndexApisModel.CategoryToolRightBean> tools) {
        IndexApisModel.CategoryToolRightBean bean = new IndexApisModel.
                CategoryToolRightBean("更多", "");
        bean.url = "";
        tools.add(bean);
        isHasMore = true;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row; an empty rightBeanList still shows the header.
        return rightBeanList.size() + 1;
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        this.listener = listener;

    }

    public interface OnGridItemClickListener {
        void onItmeClick(String name, String url);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position is a category grid.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_CONTENT;
        }
    }

    /**
     * Holds the banner, the calendar grid and today's almanac lines. bindView rebuilds all of them
     * from the adapter's current header fields each time it runs.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private EasyRecyclerView calendarRecycler;
        private Banner banner;
        private FrameLayout bannerLayout;
        private TextView tvTodayData;
        private TextView tvTodayYi;
        private TextView tvTodayJi;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            bannerLayout = UIUtils.$(itemView, R.id.layout_banner);
            banner = UIUtils.$(itemView, R.id.banner);
            calendarRecycler = UIUtils.$(itemView, R.id.calendar_recyclerView);
            tvTodayData = UIUtils.$(itemView, R.id.tv_today_data);
            tvTodayYi = UIUtils.$(itemView, R.id.tv_today_yi);
            tvTodayJi = UIUtils.$(itemView, R.id.tv_today_ji);

            // 允许父布局拦截触摸事件
            bannerLayout.requestDisallowInterceptTouchEvent(false);
            ViewParent parent = calendarRecycler.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }

        public void bindView() {
            boolean isHasBannerData;
            // The banner is hidden rather than started when there are no images.
            isHasBannerData = lunboList != null && lunboList.size() > 0;
            bannerLayout.setVisibility(isHasBannerData ? View.VISIBLE : View.GONE);
            if (isHasBannerData) {
                addBannerData(bannerLayout, banner);
            }

            boolean isHasCalendarData;
            List<IndexApisModel.HolidayInfoBean.HolidayInfo> list = holidayInfoBean.list;

            // 是否有日历数据
            isHasCalendarData = list != null && list.size() > 0;
            calendarRecycler.setVisibility(isHasCalendarData ? View.VISIBLE : View.GONE);
            // The calendar always uses seven columns, one per weekday. A new adapter is created on
            // every bind, so earlier items never carry over.
            calendarRecycler.setLayoutManager(new CustomerGridLayoutManager(
                    context, 7));

            CalendarAdapter adapter = new CalendarAdapter(context);
            calendarRecycler.setAdapter(adapter);
            // Calendar item positions map straight to holidayInfoBean.list, which the click
            // handler relies on.
            adapter.addAll(list);
            adapter.setOnItemClickListener(mCalendarItemClick);

            // 日期展示相关信息
            IndexApisModel.HolidayInfoBean.TodayBean today = holidayInfoBean.today;
            List<String> yi = today.yi;
            List<String> ji = today.ji;
            tvTodayData.setText(today.nongli);
            // Only the first suitable and unsuitable item is shown; an empty or null list hides
            // the line.
            if (yi != null && yi.size() > 0) {
                tvTodayYi.setText("宜 " + yi.get(0));
                tvTodayYi.setVisibility(View.VISIBLE);
            } else {
                tvTodayYi.setVisibility(View.GONE);
            }
            if (ji != null && ji.size() > 0) {
                tvTodayJi.setText("忌 " + ji.get(0));
                tvTodayJi.setVisibility(View.VISIBLE);
            } else {
                tvTodayJi.setVisibility(View.GONE);
            }
        }

        // 设置浏览器推荐Banner
        private void addBannerData(FrameLayout bannerLayout, Banner banner) {
            List<String> images = new ArrayList<>();
            // Collects one image address per banner entry in order, so banner position i matches
            // lunboList index i on click.
            for (int i = 0; i < lunboList.size(); i++) {
                images.add(lunboList.get(i).images);
            }

            int screenWidth = UIUtils.getWidth(context);
            // 计算Banner的宽度，根据UI切图计算得到的高：宽的比例
            if (bannerLayout != null) {
                LinearLayout.LayoutParams params = (LinearLayout.
                        LayoutParams) bannerLayout.getLayoutParams();
                // Banner宽度为屏幕宽度减去80dp
                params.width = screenWidth - UIUtils.dip2px(80);
                // 通过UI给的切图的宽高比，算出高度
                params.height = (int) (params.width * 0.37931034f);
                bannerLayout.setLayoutParams(params);
            }
            banner.setImages(images)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(bannerListener)
                    .start();
        }

        /**
         * Reads lunboList at click time, so the list must still match the images that were
         * started. It records the "addToolClick" event first.
         */
        private OnBannerListener bannerListener = new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                StatisticsUtils.toEvent("addToolClick");
                IndexApisModel.LunboInfoBean bean = lunboList.get(position);
                String value = bean.url;

                // A cate of 1 opens the url in the browser if it looks like a web address. Any
                // other cate treats the url as a numeric id for the detail screen, with content
                // passed along. Values that fail either check are ignored.
                if (bean.cate == 1) {
                    if(StringUtils.isWebUrl(value))
                        UIHelper.start(context, value, 0, true, 0);
                } else {
                    if (StringUtils.isParseInterger(value)) {
                        UIHelper.startYyslExperDetailActivity(context,
                                Integer.valueOf(value), bean.content, YyslExperDetailActivity.class);
                    }
                }
            }
        };

        /**
         * Records "clickCalendar" and opens the page url of the clicked calendar day.
         */
        private RecyclerArrayAdapter.OnItemClickListener mCalendarItemClick = new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StatisticsUtils.toEvent("clickCalendar");
                UIHelper.startCalendarWeb(context, holidayInfoBean.list.get(position).url);
            }
        };
    }

    /**
     * One category's tools shown in a non-scrolling grid.
     */
    public class ItemGridViewHolder extends RecyclerView.ViewHolder {
        private RecyclerGridView gridView;
        private View view_split;

        public ItemGridViewHolder(View itemView) {
            super(itemView);
            gridView = UIUtils.$(itemView, R.id.gridView);
            view_split = UIUtils.$(itemView, R.id.view_split);
        }

        public void bindView(IndexApisModel.CategoryToolLeftBean bean, int realPosition) {
            // The first category sits right under the header, so it gets only bottom-rounded
            // corners; later ones are rounded all round.
            if (realPosition == 0) {//第一个布局
                gridView.setBackgroundResource(R.drawable.shape_round_bottom);
            } else {
                gridView.setBackgroundResource(R.drawable.shape_round_10);
            }
            // A new GridViewAdapter is built on every bind, wired to the adapter's current grid
            // listener.
            GridViewAdapter adapter = new GridViewAdapter(context, bean.tools
                    , listener);
            gridView.setAdapter(adapter);
        }
    }
}
