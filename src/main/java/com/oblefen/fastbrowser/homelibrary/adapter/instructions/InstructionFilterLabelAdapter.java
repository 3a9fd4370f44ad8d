/*
 * Adapts the side list of categories on the instruction filter screen with exactly one selected
 * row. checkedArray maps each position to its checked flag and selectedPos names the single true
 * entry. addData seeds the array from selectedPos for a new list. A row click or setSelectedPos
 * moves the selection by clearing the old flag, setting the new one and refreshing both rows. A
 * click then reports the row's name and c_id to the listener.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.ChildrenCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明书筛选界面侧边分类adapter
 */

public class InstructionFilterLabelAdapter extends RecyclerView.Adapter<InstructionFilterLabelAdapter.LabelViewHolder> {

    private static final String TAG = "InstructionFilterLabelAdapter";
    private Context mContext;
    private LayoutInflater inflater;
    private List<ChildrenCategoryModel.ChildrenCategoryList> mLabels = new ArrayList<>();
    /**
     * Every bound position needs an entry here, because onBindViewHolder unboxes the value and a
     * missing key returns null.
     */
    private SparseArray<Boolean> checkedArray = new SparseArray<>();
    /**
     * Starts at 0, so the first label is selected until a click or setSelectedPos moves it.
     */
    private int selectedPos = 0;
    private OnItemViewClickListener listener;

    public InstructionFilterLabelAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and rebuilds the flags, e.g. with selectedPos 2 and four labels
     * the flags become false, false, true, false.
     */
    public void addData(List<ChildrenCategoryModel.ChildrenCategoryList> mLabels) {
        this.mLabels = mLabels;
        for (int i = 0; i < mLabels.size(); i++) {
            if (i == selectedPos)
                checkedArray.put(i, true);
            else
                checkedArray.put(i, false);
        }

        // A full refresh is needed because both the list and every flag may have changed.
        notifyDataSetChanged();
    }


    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.view_label_experience, parent, false);
        return new LabelViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, final int position) {
        final ChildrenCategoryModel.ChildrenCategoryList myLableList = mLabels.get(position);
        holder.tvLabel.setText(myLableList.name);

        // Unboxed from the SparseArray; a position missing from the array throws a
        // NullPointerException here.
        boolean isChecked = checkedArray.get(position);
        holder.tvLabel.setActivated(isChecked);
        // Bold text and the activated state of label and line mark the selected row.
        holder.tvLabel.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.lineView.setActivated(isChecked);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicking the already selected row skips the state change and refreshes but still
                // reports the click below.
                if (selectedPos != position) {
                    checkedArray.put(selectedPos, false);
                    // The old row is refreshed before selectedPos changes, so both the old and new
                    // positions are redrawn.
                    notifyItemChanged(selectedPos);
                    selectedPos = position;
                    checkedArray.put(selectedPos, true);
                    notifyItemChanged(selectedPos);
                }

                if (null != listener) {
                    // The label name is passed as the keyword and its c_id as the category id.
                    listener.onItemClickListener(view, position, myLableList.name, myLableList.c_id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to addData.
        return mLabels != null ? mLabels.size() : 0;
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {

        public TextView tvLabel;
        public View lineView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            lineView = itemView.findViewById(R.id.lineView);
        }
    }

    public interface OnItemViewClickListener {
        void onItemClickListener(View view, int position, String keyword, int category_id);
    }

    /**
     * Same update as a row click but without calling the listener.
     */
    public void setSelectedPos(int pos) {
        if (selectedPos != pos) {
            checkedArray.put(selectedPos, false);
            notifyItemChanged(selectedPos);
            selectedPos = pos;
            checkedArray.put(selectedPos, true);
            notifyItemChanged(selectedPos);
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.listener = listener;
    }
}
