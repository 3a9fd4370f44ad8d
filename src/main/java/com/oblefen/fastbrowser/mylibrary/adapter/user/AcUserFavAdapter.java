/*
 * Shows a list of plain strings and reports which position the user tapped. Each view holder gets
 * the listener that is current when the holder is created. On click, the holder passes its current
 * adapter position to that listener.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.fastbrowser.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

public class AcUserFavAdapter extends RecyclerView.Adapter<AcUserFavAdapter.ViewHolder> {

    private Context context;
    private List<String> mDatas;
    private RecyclerView recyclerView;
    /**
     * Handed to each holder at creation, so setting a new listener affects only holders created
     * afterwards.
     */
    private ItemListener mListener;
    private List<Boolean> mIsFav = new ArrayList<>();

    public AcUserFavAdapter(Context context, List<String> mDatas, RecyclerView recyclerView) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
    }

    public void setItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ac_fav_item, parent, false);
        // The listener is captured here rather than read at click time. A holder created before
        // setItemClickListener keeps a null listener and ignores clicks.
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        /**
         * getAdapterPosition is read at tap time, so it reflects moves since binding. It can be
         * RecyclerView.NO_POSITION while the row is being removed.
         */
        public ViewHolder(View itemView, final ItemListener listener) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.user_fav_name);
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
