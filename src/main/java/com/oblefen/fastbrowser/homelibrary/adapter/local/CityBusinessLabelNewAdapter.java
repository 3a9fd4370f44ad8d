/*
 * Gives labels the same styling as CityBusinessLabelAdapter, but reads the selection from each
 * bean's isSelected flag, fetched through getAllData, instead of from a separate array. Nothing
 * here changes a flag. A caller that moves the selection must therefore re-bind the changed rows
 * and their neighbours, whose backgrounds depend on the label beside them.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.local;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessSortNewBean;

import java.util.List;

public class CityBusinessLabelNewAdapter extends YcCommonBaseAdapter<CityBusinessSortNewBean> {


    private SparseArray<Boolean> checkedArray = new SparseArray<>();
    private Context mContext;
    private List<CityBusinessSortNewBean> mCityBusinessSortNewBeanList;


    public CityBusinessLabelNewAdapter(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected void convert(YcBaseViewHolder holder, final CityBusinessSortNewBean mCitySortBusinessBean, final int position, int viewType) {
        TextView tvLabel = holder.getView(R.id.tv_label);
        View lineView = holder.getView(R.id.lineView);
        View selectView = holder.getView(R.id.selectView);
        tvLabel.setText(mCitySortBusinessBean.getCom_name());
        boolean isSelected = mCitySortBusinessBean.isSelected();
        tvLabel.setActivated(isSelected);
        tvLabel.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);//粗体设置
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? 13 : 11);//字号大小设置
        lineView.setVisibility(View.VISIBLE);

        // Re-read on every bind so the neighbour checks below see the current data list.
        mCityBusinessSortNewBeanList = getAllData();

        //根据选中状态及相邻条目设置背景
        if (!isSelected) {
            // Default unselected background, which a selected neighbour replaces. A selected next
            // label is checked last, so it wins over a selected previous one.
            tvLabel.setBackgroundResource(R.drawable.label_selected_status_three);
            //条目前一个是选中状态
            if (position > 0 && mCityBusinessSortNewBeanList.get(position - 1).isSelected()) {
                tvLabel.setBackgroundResource(R.drawable.label_selected_status_one);
                lineView.setVisibility(View.VISIBLE);
            }
            //条目后一个是选择状态
            if ((position + 1) < mCityBusinessSortNewBeanList.size() && mCityBusinessSortNewBeanList.get(position + 1).isSelected()) {
                tvLabel.setBackgroundResource(R.drawable.label_selected_status_two);
                lineView.setVisibility(View.GONE);
            }
        } else {
            tvLabel.setBackgroundResource(R.drawable.label_selected_status_four);
            lineView.setVisibility(View.GONE);
        }
        selectView.setVisibility(isSelected ? View.VISIBLE : View.GONE);

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Uses the same row layout as CityBusinessLabelAdapter.
        return R.layout.view_label_instruction;
    }

}
