/*
 * Adapts brand entries to RecyclerView rows showing a name and an icon. Unlike the other adapters
 * here, the ViewHolder sets no click handler of its own. Each bind sets an itemView handler that
 * passes the whole data item, not its position, to the ItemListener. The listener field is read at
 * click time, so setItemClickListener can be called before or after rows are bound.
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
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;

import java.util.List;

public class InstructionsBrandListAdapter extends RecyclerView.Adapter<InstructionsBrandListAdapter.ViewHolder> {


    /**
     * Held by reference as passed in, so size and items are always read from the caller's list.
     */
    private List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> mDatas;
    private RecyclerView recyclerView;
    private ItemListener mListener;
    private Context context;


    public InstructionsBrandListAdapter(Context context, List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> mDatas, RecyclerView recyclerView) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
    }

    public interface ItemListener {
        /**
         * Receives the brand item itself, so callers need no position lookup.
         */
        void onItemClick(InstructionBrandModel.InstructionBrandData.InstructionBrandList data);
    }

    // 为回调接口绑定外部处理方法
    public void setItemClickListener(ItemListener mListener) {
        this.mListener = mListener;
    }


    @Override
    public InstructionsBrandListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.instructions_brandlist_item,
                parent, false);
        // No listener is passed in; click handling is set per bind in onBindViewHolder.
        InstructionsBrandListAdapter.ViewHolder vh = new InstructionsBrandListAdapter.ViewHolder(layoutView);
        return vh;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.instructions_brandname);
            ivImage = (ImageView) view.findViewById(R.id.instructions_brandface);
        }
    }


    @Override
    public void onBindViewHolder(InstructionsBrandListAdapter.ViewHolder holder, final int position) {
        // Name and icon are looked up by the position given for this bind.
        holder.tvName.setText(mDatas.get(position).getName());
        GlideUtils.loadImageViewLoding(context,mDatas.get(position).getIcon(),holder.ivImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before any listener is set does nothing.
                if (mListener != null){
                    // The item is fetched at click time using the position captured when the row
                    // was bound.
                    mListener.onItemClick(mDatas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list passed in at construction.
        return mDatas.size();
    }
}
