/*
 * Renders the left column of tool categories, highlighting the checked row and styling the rows
 * above and below it. setCheckedPosition stores the index and redraws every row. Each holder's
 * setData compares its own adapter position with that index to choose visibility and one of four
 * backgrounds. The list kept here is the one given to the base adapter and is used only for the
 * bounds check on the row below.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.ToolCateModel_V36;

import java.util.List;

/**
 * 左侧 目录适配器
 */

public class ToolEditLeftAdapter extends RecyclerArrayAdapter<ToolCateModel_V36> {
    private final LayoutInflater inflater;
    /**
     * Same list the base adapter shows; only its size is read here.
     */
    private final List<ToolCateModel_V36> list;
    /**
     * 被选中的position
     */
    private int checkedPosition;

    public ToolEditLeftAdapter(Context context, List<ToolCateModel_V36> list) {
        super(context, list);
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * 设置被选中的position
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // A full refresh is needed because changing the checked row also changes the backgrounds
        // of its two neighbours.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolEditLeftViewHolder(parent);
    }

    public class ToolEditLeftViewHolder extends BaseViewHolder<ToolCateModel_V36> {
        private FrameLayout mLayoutItemSort;
        private RelativeLayout mSelectedLayout;
        private View mEdgeView;
        private ImageView mIvPic;
        private TextView tvNameChecked;
        private TextView tvNameUnChecked;
        private View mLineView;

        public ToolEditLeftViewHolder(ViewGroup parent) {
            super(parent, R.layout.link_item_sort_list);
            mLayoutItemSort = UIUtils.$(itemView, R.id.layout_item_sort);
            mSelectedLayout = UIUtils.$(itemView, R.id.layout_tool_selected);
            mEdgeView = UIUtils.$(itemView, R.id.view_tool_edge);
            mIvPic = UIUtils.$(itemView, R.id.iv_sort_pic);
            tvNameChecked = UIUtils.$(itemView, R.id.tv_sort_checked);
            tvNameUnChecked = UIUtils.$(itemView, R.id.tv_sort_unchecked);
            mLineView = UIUtils.$(itemView, R.id.view_line);
        }

        @Override
        public void setData(ToolCateModel_V36 toolModel) {
            // Uses the adapter position, not the item, to decide the style, so the result follows
            // checkedPosition.
            super.setData(toolModel);
            // 当前position
            int currentPosition = getAdapterPosition();

            tvNameChecked.setText(toolModel.cateName);
            tvNameUnChecked.setText(toolModel.cateName);

            GlideUtils.loadImageView(getContext(), toolModel.logo, mIvPic);
            // 当前项为选中项
            if (currentPosition == checkedPosition) {
                mSelectedLayout.setVisibility(View.VISIBLE);
                tvNameUnChecked.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
                mLayoutItemSort.setBackgroundResource(R.drawable.label_selected_status_four);
            } else {
                mSelectedLayout.setVisibility(View.GONE);
                tvNameUnChecked.setVisibility(View.VISIBLE);

                // 判断是否为上一个选中
                if (checkedPosition > 0 && currentPosition == checkedPosition - 1) {
                    mLineView.setVisibility(View.GONE);
                    mLayoutItemSort.setBackgroundResource(R.drawable.label_selected_status_two);
                }
                // 判断是否为下一个选中
                else if ((checkedPosition + 1 < list.size()) && currentPosition == checkedPosition + 1) {
                    mLineView.setVisibility(View.VISIBLE);
                    mLayoutItemSort.setBackgroundResource(R.drawable.label_selected_status_one);
                } else {
                    mLineView.setVisibility(View.VISIBLE);
                    mLayoutItemSort.setBackgroundResource(R.drawable.label_selected_status_three);
                }
            }
        }
    }
}
