/*
 * Shows recommended brands as rows of name text and icon image, bound from the given list by
 * position. Tapping a row passes that brand's name and url to UIHelper.startHomeMoreTab, with 0 as
 * the last argument. The view holder also wires an ItemListener that reports the holder's adapter
 * position, using whatever listener was set when that holder was created.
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
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;

import java.util.List;

/**
 * 推荐品牌列表适配器
 */

public class RecommendBrandAdapter
        extends RecyclerView.Adapter<RecommendBrandAdapter.ViewHolder>
{
    private Context  context;
    /**
     * Held by reference, not copied, and getItemCount reads its size, so a change to this list
     * needs a notify call before the rows redraw.
     */
    private List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> mDatas;
    private ItemListener mListener;
    private RecyclerView recyclerView;

    public RecommendBrandAdapter(Context context, List<InstructionBrandModel.InstructionBrandData.InstructionBrandList> mDatas, RecyclerView recyclerView)
    {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
    }

    /**
     * Each holder takes the listener in onCreateViewHolder, so only holders created after this
     * call receive it.
     */
    public void setItemClickListener(ItemListener i)
    {
        this.mListener = i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.instructions_recommend_brand_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v, mListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.tvName.setText(mDatas.get(position).getName());
        // The icon is loaded through GlideUtils into the recycled image view, using the adapter's
        // context.
        GlideUtils.loadImageViewLoding(context, mDatas.get(position).getIcon(), holder.ivImage);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // position is the value captured when this row was bound, so it points at the
                // brand this holder was last bound to.
                UIHelper.startHomeMoreTab(context, mDatas.get(position).getName(), mDatas.get(position).getUrl(), 0);
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder
    {
        TextView tvName;
        ImageView ivImage;

        public ViewHolder(View itemView, final ItemListener listener)
        {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.instructions_brandname);
            ivImage = (ImageView) itemView.findViewById(R.id.instructions_brandface);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        // getAdapterPosition gives the holder's current position, which is
                        // RecyclerView.NO_POSITION (-1) while the holder is not attached to a
                        // valid row.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface ItemListener
    {
        void onItemClick(int position);
    }

}
