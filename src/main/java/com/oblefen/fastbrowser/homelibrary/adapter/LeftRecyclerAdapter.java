/*
 * Drives the left-hand category list of a tool page, where rows are ToolCateModel entries and,
 * when isHomeSort is set, position 0 becomes a weather header bound from the first entry. A single
 * selectedPosition decides each row's look, and the rows just above and below the selection get
 * their own backgrounds. getSelectedPosition changes the selection and redraws the whole list.
 * Click listeners are handed to holders when they are created, so they must be set before rows are
 * laid out. moveToMiddle scrolls a given row toward the center of the visible range.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.ToolCateModel;

import java.util.List;

/**
 * description：首页工具页面左侧分类适配器
 */
public class LeftRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * View types: the header only appears at position 0, and only when isHomeSort is true.
     */
    private static final int TYPE_HEAD = 0;//头
    private static final int TYPE_CONTENT = 1;//内容

    private List<ToolCateModel> bigSortList;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 1, which is the first content row when position 0 is the weather header.
     */
    private int selectedPosition = 1;//默认位置

    private LeftListener listener;
    private WeatherListener weatherListener;
    private RecyclerView recyclerView;
    private boolean isHomeSort;

    private SortHolder sortHolder;
    /**
     * The header holder is kept so getSelectedPosition can update its split view without waiting
     * for a rebind.
     */
    private SortHeaderHolder sortHeaderHolder;

    public LeftRecyclerAdapter(Context context, List<ToolCateModel> bigSortList, RecyclerView recyclerView, boolean isHomeSort) {
        this.context = context;
        this.bigSortList = bigSortList;
        this.recyclerView = recyclerView;
        this.isHomeSort = isHomeSort;
    }

    /**
     * Stores the new selection and shows the header's split view unless row 1 is selected. It then
     * rebinds all rows, so the selected row and both its neighbors change their backgrounds
     * together.
     */
    public void getSelectedPosition(int position) {
        selectedPosition = position;
        if (sortHeaderHolder != null) {
            sortHeaderHolder.setSplitView(position != 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHomeSort) {
            return TYPE_HEAD;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // The listeners are captured at this point, so a listener set later through the setters
        // does not reach holders that already exist.
        inflater = LayoutInflater.from(parent.getContext());
        View itemView;

        if (viewType == TYPE_HEAD && isHomeSort) {//天气
            itemView = inflater.inflate(R.layout.link_item_sort_weather, parent, false);
            sortHeaderHolder = new SortHeaderHolder(itemView, weatherListener);
            return sortHeaderHolder;
        } else {
            itemView = inflater.inflate(R.layout.link_item_sort_list, parent, false);
            sortHolder = new SortHolder(itemView, listener);
            return sortHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter positions index bigSortList directly. With a header, entry 0 supplies the
        // weather fields and the first category appears at position 1.
        if (holder instanceof SortHeaderHolder) {
            ((SortHeaderHolder)holder).bindHolder(bigSortList.get(0), position);
        } else if (holder instanceof SortHolder) {
            ((SortHolder)holder).bindHolder(bigSortList.get(position), position);
        }
    }

    /**
     * Estimates the middle visible position as the average of the first and last visible
     * positions. It then scrolls by the top of the child n places into the visible children,
     * moving backward when self is above the middle. For example, first 4 and last 10 give a
     * middle of 7; self 9 gives n 2, so the list scrolls forward by child 2's top. If n is not
     * smaller than the child count, the list just jumps to self. The layout manager must be a
     * LinearLayoutManager.
     */
    public void moveToMiddle(int self) {
        int middle = (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()) / 2;
        int n = Math.abs(self - middle);
        if (n >= recyclerView.getChildCount()) {
            recyclerView.scrollToPosition(self);
        } else {
            if (self < middle) {
                recyclerView.scrollBy(0, -recyclerView.getChildAt(n).getTop());
            } else {
                recyclerView.scrollBy(0, recyclerView.getChildAt(n).getTop());
            }
        }
    }

    @Override
    public int getItemCount() {
        return bigSortList.size();
    }

    /**
     * Must be called before rows are created, because onCreateViewHolder passes this listener into
     * each SortHolder.
     */
    public void setItemClickListener(LeftListener listener) {
        this.listener = listener;
    }

    public void setWeatherClickListener(WeatherListener weatherListener) {
        this.weatherListener = weatherListener;
    }

    public interface LeftListener {
        void onItemClick(int position);
    }

    public interface WeatherListener {
        void onWeatherClick(int position);
    }

    /**
     * Header row showing the date, temperature, weather icon, weather description and city name.
     */
    private class SortHeaderHolder extends RecyclerView.ViewHolder {
        private TextView tvData;
        private TextView tvTemperature;
        private ImageView ivWeather;
        private TextView tvWeatherDesc;
        private TextView tvCityName;
        private View splitView;
        private LinearLayout layoutWeather;

        public SortHeaderHolder(View itemView, final WeatherListener listener) {
            super(itemView);
            tvData = (TextView) UIUtils.$(itemView, R.id.tv_data);
            tvTemperature = (TextView) UIUtils.$(itemView, R.id.tv_temperature);
            ivWeather = (ImageView) UIUtils.$(itemView, R.id.iv_weather);
            tvWeatherDesc = (TextView) UIUtils.$(itemView, R.id.tv_weather_desc);
            tvCityName = (TextView) UIUtils.$(itemView, R.id.tv_cityname);
            splitView = UIUtils.$(itemView, R.id.view_split_weather);
            layoutWeather = (LinearLayout) UIUtils.$(itemView, R.id.layout_weather);

            // Reports the header's current adapter position. With a null listener, the tap does
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWeatherClick(getAdapterPosition());
                    }
                }
            });
        }

        public void bindHolder(ToolCateModel sortBean, int position) {
            tvData.setText(sortBean.todayData);
            tvTemperature.setText(sortBean.todayTemp);
            GlideUtils.loadImageView(context, sortBean.imgPath, ivWeather);
            tvWeatherDesc.setText(sortBean.todayWeather);
            tvCityName.setText(sortBean.cityName);
        }

        /**
         * A visible split view goes with the top-right rounded background, and a hidden one with
         * the fully right-rounded background. A layout without the split view leaves the header
         * unchanged.
         */
        public void setSplitView(boolean isVisible) {
            if (splitView == null) return;
            splitView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                layoutWeather.setBackgroundResource(R.drawable.shape_round_right_top);
            } else {
                layoutWeather.setBackgroundResource(R.drawable.shape_round_right);
            }
        }
    }

    /**
     * Content row that switches between a checked and an unchecked name label depending on the
     * selection.
     */
    public class SortHolder extends RecyclerView.ViewHolder {

        private FrameLayout mLayoutItemSort;//布局
        private RelativeLayout mSelectedLayout;//选中布局
        private View mEdgeView;
        private ImageView mIvPic;
        private TextView tvNameChecked;
        private TextView tvNameUnChecked;
        private View mLineView;//分隔线

        public SortHolder(View itemView, final LeftListener listener) {
            super(itemView);
            mLayoutItemSort = (FrameLayout) UIUtils.$(itemView, R.id.layout_item_sort);
            mSelectedLayout = (RelativeLayout) UIUtils.$(itemView, R.id.layout_tool_selected);
            mEdgeView = UIUtils.$(itemView, R.id.view_tool_edge);
            mIvPic = (ImageView) UIUtils.$(itemView, R.id.iv_sort_pic);
            tvNameChecked = (TextView) UIUtils.$(itemView, R.id.tv_sort_checked);
            tvNameUnChecked = (TextView) UIUtils.$(itemView, R.id.tv_sort_unchecked);
            mLineView = UIUtils.$(itemView, R.id.view_line);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter position at tap time, so a row that has moved since
                    // binding still reports correctly. The listener passed in at creation must not
                    // be null.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }

        public void bindHolder(ToolCateModel sortBean, int position) {
            tvNameChecked.setText(sortBean.cateName);
            tvNameUnChecked.setText(sortBean.cateName);
            GlideUtils.loadImageView(context, sortBean.logo, mIvPic);

            // For example, with selectedPosition 3 in a list of 6: row 3 shows the selected
            // layout; row 2 gets label_selected_status_two without a line; row 4 gets
            // label_selected_status_one with a line; and rows 1 and 5 get
            // label_selected_status_three.
            if(position == selectedPosition){//选中状态
                mSelectedLayout.setVisibility(View.VISIBLE);
                tvNameUnChecked.setVisibility(View.GONE);

                mLineView.setVisibility(View.GONE);
                mLayoutItemSort.setBackgroundResource(R.drawable.label_selected_status_four);
            }else{//非选中状态
                mSelectedLayout.setVisibility(View.GONE);
                tvNameUnChecked.setVisibility(View.VISIBLE);

                // The bounds checks mean that a selection at the first or last row has no neighbor
                // styled on that side.
                if(selectedPosition > 0 && position == (selectedPosition -1)){//上面一个
                    mLineView.setVisibility(View.GONE);
                    mLayoutItemSort.setBackgroundResource(R.drawable.label_selected_status_two);
                }else if(selectedPosition + 1 < bigSortList.size() && position == (selectedPosition + 1)){//下面一个
                    mLineView.setVisibility(View.VISIBLE);
                    mLayoutItemSort.setBackgroundResource(R.drawable.label_selected_status_one);
                }else{
                    mLineView.setVisibility(View.VISIBLE);
                    mLayoutItemSort.setBackgroundResource(R.drawable.label_selected_status_three);
                }
            }
        }
    }
}
