/*
 * Renders category labels with one selected entry, whose index is selectedPos and whose flag is
 * mirrored in checkedArray. addData fills checkedArray so that only selectedPos is true.
 * onBindViewHolder styles each label from its own flag and its neighbours' flags, so the selected
 * label and the two beside it look different from the rest. A click or setSelectedPos moves the
 * selection and re-binds the old and new rows together with their neighbours. Only clicks reach
 * the OnItemViewClickListener.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.local;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessSortBean;

import java.util.ArrayList;
import java.util.List;

public class CityBusinessLabelAdapter extends RecyclerView.Adapter<CityBusinessLabelAdapter.LabelViewHolder> {

    private static final String TAG = "InstructionsLabelAdapter";
    private OnItemViewClickListener listener;
    private List<CityBusinessSortBean.DataBean> mLabels = new ArrayList<>();
    /**
     * Holds a selected flag per position. Every index from 0 to size-1 needs an entry, because
     * binding reads and unboxes the flag for a position and for its neighbours.
     */
    private SparseArray<Boolean> checkedArray = new SparseArray<>();
    private Context mContext;
    private RecyclerView mRecyclerView;
    private LayoutInflater inflater;

    /**
     * Starts at 0, so the first label is selected after the first addData. Later addData calls
     * keep the current value rather than resetting it.
     */
    private int selectedPos = 0;

    public CityBusinessLabelAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Replaces the list by reference and rebuilds the flags for the new size. Example: with
     * selectedPos 2 and five labels, the flags become false, false, true, false, false. Entries at
     * indexes past a shorter new list keep their values from earlier calls.
     */
    public void addData(List<CityBusinessSortBean.DataBean> data) {
        this.mLabels = data;
        for (int i = 0; i < data.size(); i++) {
            if (i == selectedPos) {
                checkedArray.put(i, true);
            } else {
                checkedArray.put(i, false);
            }
        }

        notifyDataSetChanged();
    }


    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_label_instruction, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, final int position) {
        final CityBusinessSortBean.DataBean myLableList = mLabels.get(position);
        holder.tvLabel.setText(myLableList.getCom_name());
        boolean isSelected = checkedArray.get(position);
        holder.tvLabel.setActivated(isSelected);
        holder.tvLabel.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);//粗体设置
        holder.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? 13 : 11);//字号大小设置
        holder.lineView.setVisibility(View.VISIBLE);


        //根据选中状态及相邻条目设置背景
        if (!isSelected) {
            // Plain background for an unselected label, which the two checks below may replace.
            // When the next label is selected, that check runs last, so its background and hidden
            // line win.
            holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_three);
            //条目前一个是选中状态
            if (position > 0 && checkedArray.get(position - 1)) {
                holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_one);
                holder.lineView.setVisibility(View.VISIBLE);
            }
            //条目后一个是选择状态
            if ((position + 1) < mLabels.size() && checkedArray.get(position + 1)) {
                holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_two);
                holder.lineView.setVisibility(View.GONE);
            }
        } else {
            // A selected label gets its own background and no line, whatever its neighbours are.
            holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_four);
            holder.lineView.setVisibility(View.GONE);
        }
        holder.selectView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the current label, or one whose com_cate_id is 0 or less, leaves the
                // selection unchanged, but the listener below is still called.
                if (selectedPos != position && myLableList.getCom_cate_id()>0 ) {
                    checkedArray.put(selectedPos, false);
                    // The old selection's neighbours are re-bound too, because their backgrounds
                    // depend on whether the label beside them is selected. Example: moving from 2
                    // to 5 re-binds 2, 1 and 3, then 5, 4 and 6.
                    notifyItemChanged(selectedPos);

                    //上一个条目状态更新,会额外回调该position和它上一个的条目
                    if (selectedPos > 0) {
                        notifyItemChanged(selectedPos - 1);
                    }
                    if (selectedPos + 1 < mLabels.size()) {
                        notifyItemChanged(selectedPos + 1);
                    }

                    selectedPos = position;
                    checkedArray.put(selectedPos, true);
                    notifyItemChanged(selectedPos);

                    if (position > 0) {
                        notifyItemChanged(position - 1);
                    }
                    if (position + 1 < mLabels.size()) {
                        notifyItemChanged(position + 1);
                    }

                }
                if (listener != null) {
                    // Passes the position captured at bind time and the label's com_name.
                    listener.onItemClickListener(v, position, myLableList.getCom_name());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLabels != null ? mLabels.size() : 0;
    }

    /**
     * As with a click, the old and new rows and their neighbours are re-bound here, but the
     * listener is not called.
     */
    public void setSelectedPos(int newPos) {
        // Skips the com_cate_id check that a click applies.
        if (selectedPos != newPos) {
            checkedArray.put(selectedPos, false);
            notifyItemChanged(selectedPos);
            if (selectedPos > 0) {
                notifyItemChanged(selectedPos - 1);
            }
            if (selectedPos + 1 < mLabels.size()) {
                notifyItemChanged(selectedPos + 1);
            }
            selectedPos = newPos;
            checkedArray.put(selectedPos, true);
            notifyItemChanged(selectedPos);
            if (selectedPos > 0) {
                notifyItemChanged(selectedPos - 1);
            }
            if (selectedPos + 1 < mLabels.size()) {
                notifyItemChanged(selectedPos + 1);
            }
        }

    }

    /**
     * Holds the label text and two extra views: lineView, which is hidden on or just before a
     * selected label, and selectView, which is shown only on the selected one.
     */
    public class LabelViewHolder extends RecyclerView.ViewHolder {

        //条目view
        public View lineView;
        public View selectView;
        public TextView tvLabel;


        /**
         * 构造
         *
         * @param itemView
         */
        public LabelViewHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
            lineView = itemView.findViewById(R.id.lineView);
            selectView = itemView.findViewById(R.id.selectView);
        }


    }


    public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.listener = onItemViewClickListener;
    }


    /**
     * itemview 点击事件回调
     */
    public interface OnItemViewClickListener {
        /**
         * Called on every click, whether or not the selection moved.
         */
        void onItemClickListener(View itemView, int position, String labelName);
    }
}
