/*
 * Lists history grouped by day: each row shows a heading above a nested two-column grid of that
 * day's entries. The heading is des, or date when des is empty. Each bind installs a fresh grid
 * manager with vertical scrolling turned off, plus a new InstructionsHistoryOneDayAdapter over
 * that day's list. Vertical scrolling is therefore left to the outer list.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionsAllHistoryModel;

import java.util.List;

public class InstructionsMyHistoryAdapter extends RecyclerView.Adapter<InstructionsMyHistoryAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference and read by position in each bind.
     */
    private List<InstructionsAllHistoryModel.DataBean.ListBeanX> mDatas;//数据源
    private ItemListener mListener;//条目监听器
    private Context context;
    private RecyclerView recyclerView;


    public InstructionsMyHistoryAdapter(Context context, List<InstructionsAllHistoryModel.DataBean.ListBeanX> mDatas,
                                        RecyclerView recyclerView) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
    }

    //设置条目监听器
    public void setItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instructions_historylist_item, parent, false);
        // The holder captures mListener now, so a listener set later only reaches holders created
        // afterwards.
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // TextUtils.isEmpty counts both null and "" as empty, so either one falls back to the
        // date.
        if(TextUtils.isEmpty(mDatas.get(position).getDes())){
            holder.tvHistoryDate.setText(mDatas.get(position).getDate());
        }else {
            holder.tvHistoryDate.setText(mDatas.get(position).getDes());
        }

        // A new manager is set on every bind, replacing the one a recycled holder already had;
        // returning false stops the inner grid from scrolling vertically.
        holder.rvHistoryOneDay.setLayoutManager(new GridLayoutManager(context,2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new inner adapter is built per bind with no ItemListener set, so taps inside the grid
        // are handled only by that adapter's own handlers.
        holder.rvHistoryOneDay.setAdapter(new InstructionsHistoryOneDayAdapter(context, mDatas.get(position).getList(), holder.rvHistoryOneDay));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 自定义的Holder，持有每个Item的的所有界面控件
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHistoryDate;
        RecyclerView rvHistoryOneDay;//每个Item中的RecyclerView

        public ViewHolder(View view, final ItemListener listener) {
            super(view);
            tvHistoryDate = (TextView) view.findViewById(R.id.history_date);

            rvHistoryOneDay = (RecyclerView) view.findViewById(R.id.rv_history_oneday);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time and can be -1 while a layout change
                        // is pending.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    //条目的点击事件监听器
    public interface ItemListener {
        void onItemClick(int position);
    }

}
