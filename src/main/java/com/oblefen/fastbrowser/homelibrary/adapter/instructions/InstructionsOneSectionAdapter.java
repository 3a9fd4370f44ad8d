/*
 * Fills a grid of category cells, each with a name and an optional icon. A tap opens
 * FilterInstructionAc_v36 through UIHelper, passing an empty string and the item's c_id as text.
 * It then records the click on whichever fragment was supplied, checking
 * YyslOtherInstructionsFragment first and CarDetailFragment second. Finally it calls the
 * ItemListener with the holder's current position. Either fragment may be null, and with both null
 * no click is recorded.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrcutionData;
import com.oblefen.fastbrowser.homelibrary.fragment.instructions.CarDetailFragment;
import com.oblefen.fastbrowser.homelibrary.fragment.instructions.YyslOtherInstructionsFragment;
import com.oblefen.fastbrowser.homelibrary.ui.instruction.FilterInstructionAc_v36;

import java.util.List;

public class InstructionsOneSectionAdapter extends RecyclerView.Adapter<InstructionsOneSectionAdapter.ViewHolder> {
    /**
     * The caller's list is stored as is and read by the position captured at each bind.
     */
    private List<InstrcutionData> mDatas;//数据源
    private ItemListener mListener;//条目监听器
    private Context context;
    private RecyclerView recyclerView;//每个item中的RecyclerView
    /**
     * Only one of these two is expected to be non-null; if both are set, only this one records
     * clicks.
     */
    private YyslOtherInstructionsFragment fragment;
    private CarDetailFragment carFragment;

    public InstructionsOneSectionAdapter(Context context, List<InstrcutionData> mDatas,
                                         RecyclerView recyclerView,YyslOtherInstructionsFragment fragment,CarDetailFragment carFragment) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        this.carFragment = carFragment;
    }

    //设置条目监听器
    public void setItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instructions_onesection_item, parent, false);
        // The holder captures mListener here, but once bound the handler set in onBindViewHolder
        // reads the field at click time instead.
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(mDatas.get(position).name);
        // With an empty icon no load starts, so the ImageView is cleared instead.
        if(!TextUtils.isEmpty(mDatas.get(position).icon)){
            GlideUtils.loadImageViewLoding(context,mDatas.get(position).icon,holder.ivImage);
        }else{
            holder.ivImage.setImageDrawable(null);
        }

        // A view holds only one click listener, so this replaces the one set in the ViewHolder
        // constructor. Once an item is bound, mListener is called from here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with "" turns the numeric c_id into the string the launcher takes.
                UIHelper.startFilterInstructionAc_v36(context,"",""+mDatas.get(position).c_id,FilterInstructionAc_v36.class);
                //记录点击
                if(fragment != null){
                    // The item passed is the one at the position captured when this cell was
                    // bound.
                    fragment.countClickTime(mDatas.get(position));
                }else if(carFragment != null){
                    carFragment.countClickTime(mDatas.get(position));
                }
                if (mListener != null) {
                    // The holder's live adapter position is reported, which is -1 if a layout
                    // change is pending.
                    mListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 自定义的Holder，持有每个Item的的所有界面控件
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivImage;

        public ViewHolder(View view, final ItemListener listener) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.instructions_cate_name);
            ivImage = (ImageView) view.findViewById(R.id.instructions_cate_img);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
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
