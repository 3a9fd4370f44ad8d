/*
 * Shows browsing history rows grouped under date headers, where each row carries its own header
 * view that is shown only on the first row of a group. The date key is the part of the creation
 * time before the first space. A row starts a group when its key differs from the previous row's
 * key, so the list must already be ordered with equal dates next to each other. Each item view is
 * tagged with one of three sticky constants and given the date key as its content description. A
 * click hands the row's bean to the registered callback.
 */
package com.oblefen.fastbrowser.mylibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.yclibrary.YcGlideUtils;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.greendao.HistoryRecordBean;
import com.oblefen.fastbrowser.mylibrary.R;

import java.net.URL;
import java.util.List;

public class MyHistoryAdapter extends RecyclerView.Adapter<MyHistoryAdapter.ViewHolder> {
    private List<HistoryRecordBean> dataList;
    private Context mContext;

    /**
     * Receives the clicked history bean. It must be set before any row is clicked, since the click
     * handler calls it directly.
     */
    private OnSimpleClickListener mOnSimpleClickListener;
    public void setOnSimpleClickListener(OnSimpleClickListener mOnSimpleClickListener) {
        this.mOnSimpleClickListener = mOnSimpleClickListener;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show once the adapter is
     * notified.
     */
    public MyHistoryAdapter(List<HistoryRecordBean> dataList, Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stickyheader, parent, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,int position) {
        final HistoryRecordBean model = dataList.get(position);
        holder.headerTv.setText(getTime(model.getCreatTime()));
        holder.timeTv.setText(model.getTitle());
        holder.contentTv.setText(model.getUrl());

        holder.itemView.setContentDescription(getTime(model.getCreatTime()));
        // Tag and header visibility are both reset on every bind because views are recycled
        // between positions. For example, keys "a", "a", "b" give tags FIRST, NONE, HAS, with
        // headers shown, hidden, shown.
        if (0 == position) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.itemView.setTag(FIRST_STICKY_VIEW);
        } else {
            if (getTime(model.getCreatTime()).equals(getTime(dataList.get(position - 1).getCreatTime()))) {
                holder.headerLayout.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            } else {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.itemView.setTag(HAS_STICKY_VIEW);
            }
        }
        String imageUrl = null;
        // The favicon address is scheme plus host plus /favicon.ico. A malformed URL leaves
        // imageUrl null.
        try {
            URL mUrl = new URL(model.getUrl());
            imageUrl = mUrl.getProtocol() + "://" + mUrl.getHost() + "/favicon.ico";
        } catch (Exception e) {
            e.printStackTrace();
        }
        YcGlideUtils.loadImageView(mContext,imageUrl,holder.iv_icon, R.drawable.ic_web_fav,R.drawable.ic_web_fav, 1);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSimpleClickListener
                        .onCallBack(model);
            }
        });
    }

    /**
     * Returns the text before the first space, e.g. "abc 10:15" gives "abc". The time string must
     * contain a space.
     */
    private String getTime(String time) {
        return time.substring (0,time.indexOf(" "));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Tag values written onto item views: FIRST for position 0, HAS for a row that starts a new
     * date group, NONE for a row that continues the previous group.
     */
    public static final int FIRST_STICKY_VIEW=1;
    public static final int HAS_STICKY_VIEW=2;
    public static final int NONE_STICKY_VIEW=3;

    /**
     * Caches the row's views once per inflated item. As bound above, timeTv shows the title and
     * contentTv the URL.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv,headerTv,contentTv;
        LinearLayout headerLayout;
        ImageView iv_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            headerLayout=(LinearLayout)itemView.findViewById(R.id.sticky_header);
            headerTv=(TextView)itemView.findViewById(R.id.header_textview);
            timeTv = (TextView) itemView.findViewById(R.id.tv_history_title);
            contentTv = (TextView) itemView.findViewById(R.id.tv_history_content);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

        }
    }
}
