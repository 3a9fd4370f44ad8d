/*
 * Lists growth-experience records grouped by creation date, followed by one footer row.
 * getItemCount adds one slot to the data size, getItemViewType makes the last position the footer,
 * and onCreateViewHolder with ViewHolder inflates and looks up the views for each type. During
 * binding, each record compares its date with the previous record's date. A new date shows the
 * header text, and a repeated date hides the header and shows a divider instead. Each record's
 * item view is tagged FIRST, HAS or NONE sticky, so code reading those tags can find where each
 * date group starts.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserLevelGrowDetailModel;

import java.util.List;

public class UserLevelGrowDetailsAdapter extends RecyclerView.Adapter<UserLevelGrowDetailsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * View types returned by getItemViewType, one for records and one for the footer.
     */
    private static final int NORMAL_VIEW = 0;
    private static final int FOOT_VIEW = 1;
    /**
     * The caller's list reference is stored as is, so the adapter sees later changes the caller
     * makes to that list.
     */
    private List<UserLevelGrowDetailModel> dataList;
    /**
     * Tag values set on each record's item view. They are public so code outside the adapter can
     * read group boundaries from the tags.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    public UserLevelGrowDetailsAdapter(List<UserLevelGrowDetailModel> dataList, Context mContext) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public UserLevelGrowDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.user_level_grow_item, parent, false);
            UserLevelGrowDetailsAdapter.ViewHolder vh = new UserLevelGrowDetailsAdapter.ViewHolder(view, viewType);
            return vh;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.user_level_grow_footitem, parent, false);
            UserLevelGrowDetailsAdapter.ViewHolder vh = new UserLevelGrowDetailsAdapter.ViewHolder(view, viewType);
            return vh;
        }
    }

    @Override
    public void onBindViewHolder(UserLevelGrowDetailsAdapter.ViewHolder holder, int position) {
        // The footer is always the last position, so dataList.get is only reached for indexes
        // below dataList.size().
        if (getItemViewType(position) == NORMAL_VIEW) {
            UserLevelGrowDetailModel model = dataList.get(position);
            holder.headerTv.setText(model.getCreateDate());
            holder.storeTv.setText(model.getGrowStore());
            holder.titleTv.setText(model.getGrowTitle());
            holder.tailTv.setText("经验");
            // The date is also used as the item view's content description.
            holder.itemView.setContentDescription(model.getCreateDate());
            // The first record always starts a group, so it shows its header and is tagged
            // FIRST_STICKY_VIEW.
            if (position == 0) {
                holder.headerTv.setVisibility(View.VISIBLE);
                holder.headerViewDivider.setVisibility(View.GONE);
                holder.itemView.setTag(UserLevelGrowDetailsAdapter.FIRST_STICKY_VIEW);
            } else {
                UserLevelGrowDetailModel prev = dataList.get(position - 1);
                // createDate must be non-null on every record after the first, because equals is
                // called on it.
                if (model.getCreateDate().equals(prev.getCreateDate())) {
                    holder.headerTv.setVisibility(View.GONE);
                    holder.headerViewDivider.setVisibility(View.VISIBLE);
                    holder.itemView.setTag(UserLevelGrowDetailsAdapter.NONE_STICKY_VIEW);
                } else {
                    holder.headerTv.setVisibility(View.VISIBLE);
                    holder.headerViewDivider.setVisibility(View.GONE);
                    holder.itemView.setTag(UserLevelGrowDetailsAdapter.HAS_STICKY_VIEW);
                }
            }
        } else {
            // The footer at position 0 means the list is empty, so it shows the no-data text.
            // Otherwise it shows the note that only the last 15 days are listed.
            if (position == 0) {
                holder.footViewTv.setText("暂无数据");
            } else {
                holder.footViewTv.setText("仅展示最近15天的数据");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items and no footer. An empty list gives 1 item, the footer alone.
        // Three records give 4 items, with the footer at position 3.
        return dataList == null ? 0 : dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three records, getItemCount is 4, so only position 3 is the footer.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        }
        return NORMAL_VIEW;
    }

    /**
     * Only the views for the holder's own type are looked up. The others stay null, so binding
     * must match the type used at creation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv,storeTv,tailTv;
        TextView headerTv;
        View headerViewDivider;

        FrameLayout footView;
        TextView footViewTv;

        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == NORMAL_VIEW) {
                headerTv = (TextView) view.findViewById(R.id.header_view);
                titleTv = view.findViewById(R.id.tv_grow_title);
                storeTv = view.findViewById(R.id.tv_grow_store);
                tailTv = view.findViewById(R.id.tv_tail);
                headerViewDivider = view.findViewById(R.id.header_view_divider);
            } else {
                footView = (FrameLayout) view;
                footViewTv = (TextView) view.findViewById(R.id.foot_view);
            }
        }
    }
}
