/*
 * Shows hot instruction categories as rows with a name and an icon loaded through GlideUtils.
 * onCreateViewHolder passes the current listener into each ViewHolder, whose constructor sets a
 * click handler that reports getAdapterPosition. onBindViewHolder then sets a new click handler on
 * the same itemView. That handler opens FilterInstructionAc_v36 for the row's category id and
 * replaces the one from the constructor, because a view keeps only one OnClickListener.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrucitonHotCateModel;
import com.oblefen.fastbrowser.homelibrary.ui.instruction.FilterInstructionAc_v36;

import java.util.List;

public class HotCateAdapter extends RecyclerView.Adapter<HotCateAdapter.ViewHolder> {


    /**
     * Held by reference as passed in; getItemCount and each bind read it directly, so it must not
     * be null.
     */
    private List<InstrucitonHotCateModel.DataBean> mDatas;
    private RecyclerView recyclerView;
    private HotCateAdapter.ItemListener mListener;
    private Context context;


    public HotCateAdapter(Context context, List<InstrucitonHotCateModel.DataBean> mDatas,
                          RecyclerView recyclerView) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
    }

    public interface ItemListener {
        void onItemClick(int position);
    }

    // 为回调接口绑定外部处理方法
    public void setItemClickListener(HotCateAdapter.ItemListener mListener) {
        this.mListener = mListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.instructions_hotcate_item,
                parent, false);
        // The listener is captured here when the holder is created, not when it is clicked.
        ViewHolder vh = new HotCateAdapter.ViewHolder(layoutView, mListener);
        return vh;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivImage;

        public ViewHolder(View view, final HotCateAdapter.ItemListener listener) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.instructions_hotcate_name);
            ivImage = (ImageView) view.findViewById(R.id.instructions_hotcate_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Name and icon are read by the position given for this bind.
        holder.tvName.setText(mDatas.get(position).getName());
        GlideUtils.loadImageViewLoding(context, mDatas.get(position).getIcon(), holder.ivImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category id is turned into text by concatenation, e.g. c_id 12 becomes "12",
                // and an empty string is passed as the first argument.
                UIHelper.startFilterInstructionAc_v36(context,"", mDatas.get(position).getC_id()+"", FilterInstructionAc_v36.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
