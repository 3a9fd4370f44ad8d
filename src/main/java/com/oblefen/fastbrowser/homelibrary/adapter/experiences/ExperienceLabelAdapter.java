/*
 * Renders a row of text labels with a single selection and styles each label by where it stands
 * relative to the selected one. selectedPos holds the selected index and checkedArray holds a
 * per-index flag that bind reads; addData, the click handler and setSelectedPos update both
 * together. The labels just before and just after the selection get their own backgrounds, so
 * every selection change re-binds the old and new rows together with their neighbours. A click
 * also forwards the index and title to the optional OnItemViewClickListener.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.experiences;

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

public class ExperienceLabelAdapter extends RecyclerView.Adapter<ExperienceLabelAdapter.LabelViewHolder> {
    private static final String TAG = "InstructionsLabelAdapter";
    private List<MySortBean> mLabels = new ArrayList<>();
    /**
     * Per-index selection flags; after addData every index from 0 to size-1 has an entry, and only
     * the one equal to selectedPos is true.
     */
    private SparseArray<Boolean> checkedArray = new SparseArray<>();
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * 默认选中第一项
     */
    private int selectedPos = 0;
    private LayoutInflater inflater;
    private OnItemViewClickListener listener;

    public ExperienceLabelAdapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        inflater = LayoutInflater.from(mContext);
    }

    public void addData(List<MySortBean> labels) {

        // The given list is kept by reference, not copied. The flags are rebuilt from the current
        // selectedPos, so a reload keeps the same index selected; for example, selectedPos 2 with
        // four labels gives false, false, true, false.
        this.mLabels = labels;
        for (int i = 0; i < labels.size(); i++) {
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
        View view = inflater.inflate(R.layout.view_label_instruction, parent,
                false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, final int position) {
        final MySortBean myLableList = mLabels.get(position);
        //选中状态
        holder.tvLabel.setText(myLableList.getTitle());
        // Rows are recycled, so every visual property (activation, typeface, size, background,
        // line and marker visibility) is set on each bind rather than only when it changes.
        boolean isChecked = checkedArray.get(position);
        holder.tvLabel.setActivated(isChecked);
        holder.tvLabel.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);

        // The divider line starts visible and is then hidden for the selected row and for the row
        // just before it, while the row just after the selection keeps it.
        holder.lineView.setVisibility(View.VISIBLE);
        if (isChecked) {
            //选中项背景
            holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_four);
            holder.lineView.setVisibility(View.GONE);
        } else {
            //未选中项的默认背景
            holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_three);
            //紧随选中项之后的一项
            if (position > 0 && checkedArray.get(position - 1)) {
                holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_one);
                holder.lineView.setVisibility(View.VISIBLE);
            }
            //紧挨选中项之前的一项
            if (position + 1 < mLabels.size() && checkedArray.get(position + 1)) {
                holder.tvLabel.setBackgroundResource(R.drawable.label_selected_status_two);
                holder.lineView.setVisibility(View.GONE);
            }
        }
        // selectView is visible only on the selected row.
        if (isChecked) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected label skips the restyling but still notifies the
                // listener. Example: moving from 2 to 5 in a list of eight clears flag 2 and
                // refreshes rows 1, 2 and 3, then sets flag 5 and refreshes rows 4, 5 and 6. The
                // bound checks keep each refreshed index within 0..size-1.
                if (selectedPos != position) {
                    checkedArray.put(selectedPos, false);
                    notifyItemChanged(selectedPos);
                    if (selectedPos > 0) {
                        notifyItemChanged(selectedPos - 1);
                    }
                    if (selectedPos + 1 < mLabels.size()) {
                        notifyItemChanged(selectedPos + 1);
                    }

                    // position is the index captured when this row was bound; neighbours re-bind
                    // with the new flags because of the notifications around this line.
                    selectedPos = position;
                    checkedArray.put(selectedPos, true);
                    notifyItemChanged(position);
                    if (position > 0) {
                        notifyItemChanged(position - 1);
                    }
                    if (position + 1 < mLabels.size()) {
                        notifyItemChanged(position + 1);
                    }
                }

                if (listener != null) {
                    listener.onItemClickListener(v, position, myLableList.getTitle());
                }
            }
        });
    }


    @Override
    public int getItemCount() {

        // A null list reports zero rows.
        return mLabels != null ? mLabels.size() : 0;
    }

    /**
     * Moves the selection without a click and without calling the listener. The old row and the
     * new row are refreshed, together with their neighbours.
     */
    public void setSelectedPos(int selectedPos) {
        // Uses the same bookkeeping as the click path. It expects an index inside the current
        // list, and an index equal to the current selection does nothing.
        if (this.selectedPos != selectedPos) {
            checkedArray.put(this.selectedPos, false);
            notifyItemChanged(this.selectedPos);
            if (this.selectedPos > 0) {
                notifyItemChanged(this.selectedPos - 1);
            }
            if (this.selectedPos + 1 < mLabels.size()) {
                notifyItemChanged(this.selectedPos + 1);
            }
            this.selectedPos = selectedPos;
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

    /**
     * Receives the clicked index and the label's title; it is called on every click, including a
     * click on the already selected label.
     */
    public interface OnItemViewClickListener {

        void onItemClickListener(View v, int position, String content);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }
}
