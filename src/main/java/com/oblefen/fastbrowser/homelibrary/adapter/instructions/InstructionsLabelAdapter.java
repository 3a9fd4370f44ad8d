/*
 * Renders a strip of labels with one selected position, tracked both by selectedPos and by a
 * per-position SparseArray of flags. addData fills the flags from selectedPos and rebinds all
 * labels. A tap, or setSelectedPos, clears the old flag, sets the new one, and rebinds both
 * positions and their neighbours. Binding picks each label's font, size, background and divider
 * from its own flag and from the flags on either side, so every change must also refresh the
 * labels next to it. A tap reaches OnItemViewClickListener even when the label is already
 * selected.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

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
import com.oblefen.fastbrowser.homelibrary.bean.MySortBean;

import java.util.ArrayList;
import java.util.List;

public class InstructionsLabelAdapter extends RecyclerView.Adapter<InstructionsLabelAdapter.LabelViewHolder> {
    private static final String TAG = "InstructionsLabelAdapter";
    private Context mContext;
    private LayoutInflater inflater;
    private List<MySortBean> mLabels = new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * @fieldExplain选中状态数组
     */
    private SparseArray<Boolean> checkedArray = new SparseArray<>();
    /**
     * @fieldExplain选中的位置
     */
    private int selectedPos = 0;
    private OnItemViewClickListener listener;

    public InstructionsLabelAdapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is replaced, but selectedPos is kept. For example, with selectedPos 2 and five
     * labels the flags become false, false, true, false, false. If selectedPos is not below the
     * new size, no label is marked selected.
     */
    public void addData(List<MySortBean> list) {
        mLabels = list;
        //将selectedPos位置的checkedArray置为true
        for (int i = 0; i < list.size(); i++) {
            if (i == selectedPos) {
                checkedArray.put(i, true);
            } else {
                checkedArray.put(i, false);
            }
        }
        //刷新数据显示
        notifyDataSetChanged();
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_label_instruction, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LabelViewHolder holder, final int position) {
        final MySortBean myLableList = mLabels.get(position);
        holder.tvLabel.setText(myLableList.getTitle());
        // The own flag drives the bold 13sp or plain 11sp text and whether the label is activated.
        boolean selected = checkedArray.get(position);
        holder.tvLabel.setActivated(selected);
        //选中时字体加粗
        holder.tvLabel.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        //选中时字体放大
        holder.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 13 : 11);
        //默认显示竖线
        holder.lineView.setVisibility(View.VISIBLE);
        //未选中的view 即灰色状态的部分
        if (!selected) {
            //默认灰色为3号状态
            holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_three);
            //如果上一个选项是选中状态，则此项为1号状态 左上，竖线，下线
            if (position > 0 && checkedArray.get(position - 1)) {
                // The label right after the selected one uses background state one with its
                // divider shown.
                holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_one);
                //显示竖线
                holder.lineView.setVisibility(View.VISIBLE);
            }
            //如果下一个选项是选中状态，则此项为2号状态 右上，竖线，下线
            if (position + 1 < mLabels.size() && checkedArray.get(position + 1)) {
                // The label right before the selected one uses background state two and hides its
                // divider, so no line sits against the selected label.
                holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_two);
                //隐藏竖线
                holder.lineView.setVisibility(View.GONE);
            }

        } else {
            //选中的view设置为4号状态
            holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_four);
            //选中的view隐藏竖线
            holder.lineView.setVisibility(View.GONE);
        }
        // The selection marker is visible only on the selected label.
        holder.selectView.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击的不是当前选中项时，切换选中状态
                if (selectedPos != position) {
                    //将之前选中的项设为未选
                    checkedArray.put(selectedPos, false);
                    // Example: with selectedPos 2 and a tap on 4, positions 2, 1 and 3 are
                    // rebound, then 4, 3 and 5. Position 3 is notified twice, which just rebinds
                    // it again.
                    notifyItemChanged(selectedPos);
                    //之前选中项的上一项，下一项的状态重置
                    if (selectedPos > 0) {
                        notifyItemChanged(selectedPos - 1);
                    }
                    if (selectedPos + 1 < mLabels.size()) {
                        notifyItemChanged(selectedPos + 1);
                    }
                    //修改选中的项为position
                    selectedPos = position;
                    //将position选项设为选中状态
                    checkedArray.put(position, true);
                    notifyItemChanged(position);
                    //选中项之前的一项和下一项状态重置
                    if (position > 0) {
                        notifyItemChanged(position - 1);
                    }
                    if (position + 1 < mLabels.size()) {
                        notifyItemChanged(position + 1);
                    }
                }
                //触发监听
                if (listener != null) {
                    // The listener gets the position captured at bind time and is called on every
                    // tap, including a repeat tap on the selected label.
                    listener.onItemClickListener(v, position, myLableList.getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing here.
        return mLabels != null ? mLabels.size() : 0;
    }

    /**
     * Moves the selection the same way a tap does, but without calling the listener; passing the
     * current position does nothing.
     */
    public void setSelectedPos(int position) {
        // The old and new positions are rebound here, together with their neighbours.
        if (selectedPos != position) {
            //将之前选中的项设为未选
            checkedArray.put(selectedPos, false);
            notifyItemChanged(selectedPos);
            if (selectedPos > 0) {
                notifyItemChanged(selectedPos - 1);
            }
            if (selectedPos + 1 < mLabels.size()) {
                notifyItemChanged(selectedPos + 1);
            }
            //将原来的选项改为position
            selectedPos = position;
            //刷新选中项
            checkedArray.put(position, true);
            notifyItemChanged(position);
            if (position > 0) {
                notifyItemChanged(position - 1);
            }
            if (position + 1 < mLabels.size()) {
                notifyItemChanged(position + 1);
            }
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;
        public View lineView;
        public View selectView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            lineView = itemView.findViewById(R.id.lineView);
            selectView = itemView.findViewById(R.id.selectView);
        }
    }

    public interface OnItemViewClickListener {
        void onItemClickListener(View view, int position, String title);
    }
}
