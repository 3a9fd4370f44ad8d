/*
 * Shows hobby chips for editing a user's interests and draws each chip as selected or not from its
 * isHobby flag. A tap reports the tapped adapter position to the listener that was set when the
 * holder was created. The adapter only reads isHobby on each bind, so a flag changed elsewhere
 * shows only after the list is notified.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.ui.user.YyslChangeUserFavActivity;

import java.util.List;

public class ChangeUserFavAdapter extends RecyclerView.Adapter<ChangeUserFavAdapter.ViewHolder> {

    private Context context;
    private List<YyslChangeUserFavActivity.HobbyBean> mDatas;
    private RecyclerView recyclerView;
    private ItemListener mListener;

    public ChangeUserFavAdapter(Context context, List<YyslChangeUserFavActivity.HobbyBean> mDatas, RecyclerView recyclerView) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
    }

    public void setItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_user_fav_item, parent, false);
        // The listener is captured when the holder is created, so setItemClickListener must be
        // called before rows are laid out for their clicks to be reported.
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both branches set color, typeface and background, so a recycled view never keeps the
        // previous row's styling. Selected chips get bold blue text on the enabled background.
        // Other chips get regular grey text on the disabled background.
        if (mDatas.get(position).isHobby) {
            holder.tvName.setTextColor(Color.parseColor("#3585FF"));
            holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.llAcFav.setBackgroundResource(R.drawable.bg_user_fav_item_enable);
        } else {
            holder.tvName.setTextColor(Color.parseColor("#999999"));
            holder.tvName.setTypeface(Typeface.DEFAULT);
            holder.llAcFav.setBackgroundResource(R.drawable.bg_user_fav_item_disable);
        }
        // The label comes straight from the bean field and is set after styling, whichever branch
        // ran.
        holder.tvName.setText(mDatas.get(position).hobbyItem);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        LinearLayout llAcFav;

        /**
         * The click handler reads getAdapterPosition at tap time. That value can be
         * RecyclerView.NO_POSITION while the row is being removed.
         */
        public ViewHolder(View itemView, final ItemListener listener) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.user_fav_name);
            llAcFav = (LinearLayout) itemView.findViewById(R.id.ac_fav_ly);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }

    public interface ItemListener {
        void onItemClick(int position);
    }
}
