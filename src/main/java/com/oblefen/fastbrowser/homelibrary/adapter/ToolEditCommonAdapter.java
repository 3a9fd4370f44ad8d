/*
 * Holds the user's common tools in an editable, reorderable grid. The list is either replaced
 * through addAll, which refreshes the view, or changed in place through add and remove, which do
 * not notify, so callers must refresh afterwards. Dragging goes through onItemMove, which reorders
 * the list and animates the move. When a drag ends, each ViewHolder's onItemFinish sends the whole
 * reordered list to the move listener. Taps report the holder's current adapter position to the
 * click listener.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.IndexApisModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.OnDragVHListener;
import com.oblefen.fastbrowser.homelibrary.interfaces.OnItemMoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：常用工具Adapter
 */

public class ToolEditCommonAdapter extends RecyclerView
        .Adapter<ToolEditCommonAdapter.ViewHolder>
        implements OnItemMoveListener {

    private LayoutInflater mInflater;
    private List<IndexApisModel.CategoryToolRightBean> allDatas;
    private Context mContext;
    private OnItemMoveClickListener itemMovelistener;
    private OnItemClickListener listener;

    public ToolEditCommonAdapter(Context mContext) {
        // Starts with no list; getItemCount reports 0 until addAll or add supplies one.
        this(mContext, null);

    }

    public ToolEditCommonAdapter(
            Context mContext, List<IndexApisModel.CategoryToolRightBean> allDatas) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.allDatas = allDatas;

    }

    public void addAll(List<IndexApisModel.CategoryToolRightBean> list) {
        // Keeps the caller's list reference rather than a copy, so later add, remove and drag
        // changes also show up in that list.
        allDatas = list;
        notifyDataSetChanged();
    }

    public void add(IndexApisModel.CategoryToolRightBean bean) {
        // Creates the list lazily so add works on an adapter built without data.
        if (this.allDatas == null) {
            this.allDatas = new ArrayList<>();
        }
        this.allDatas.add(bean);
    }

    /**
     * 根据id删除工具
     *
     * @param id
     */
    public void remove(String id) {
        // Removes only the first tool whose id matches. TextUtils.equals treats two nulls as
        // equal. Returning right after the removal ends the for-each loop before the changed list
        // is iterated again.
        if (allDatas != null) {
            for (IndexApisModel.CategoryToolRightBean bean : allDatas) {
                if (TextUtils.equals(bean.id, id)) {
                    allDatas.remove(bean);
                    return;
                }
            }
        }
    }

    /**
     * 根据角标删除工具
     */
    public void remove(int position) {
        // Ignores positions past the end: with 3 tools, position 3 is skipped and position 2
        // removes the last.
        if (allDatas != null && allDatas.size() - 1 >= position) {
            allDatas.remove(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.item_edit_tool, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binds only the logo and name; the mark icon is left as the layout defines it.
        IndexApisModel.CategoryToolRightBean bean = allDatas.get(position);
        // The position is captured at bind time, and clicks report the current adapter position.
        holder.position = position;
        GlideUtils.loadImageView(mContext, bean.logo, holder.mIvPic);
        holder.mTvCategory.setText(bean.name);
    }

    @Override
    public int getItemCount() {
        return allDatas == null ? 0 : allDatas.size();
    }

    /**
     * Acts as a drag target through OnDragVHListener; the drag helper calls onItemSelected when a
     * drag starts and onItemFinish when it ends.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {

        TextView mTvCategory;
        ImageView mIvPic;
        ImageView mIvMark;

        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvCategory = (TextView) UIUtils.$(itemView, R.id.tv_cate);
            mIvPic = (ImageView) UIUtils.$(itemView, R.id.iv_pic);
            mIvMark = (ImageView) UIUtils.$(itemView, R.id.iv_mark);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = getAdapterPosition();
                    // NO_POSITION appears while the holder is being removed or re-laid out, and
                    // such taps are dropped.
                    if (listener != null && current != RecyclerView.NO_POSITION) {
                        listener.onItemClick(current);
                    }
                }
            });
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemFinish() {
            // Resets the background and reports the whole list in its current order. The move
            // listener has no null check, so it must be set before any drag can finish.
            itemView.setBackgroundColor(Color.TRANSPARENT);
            itemMovelistener.onItemMoveClick(allDatas);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        IndexApisModel.CategoryToolRightBean tool = allDatas.get(fromPosition);
        allDatas.remove(fromPosition);
        allDatas.add(toPosition, tool);
        notifyItemMoved(fromPosition, toPosition);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemMoveClickListener {
        void onItemMoveClick(List<IndexApisModel.CategoryToolRightBean> beanList);
    }

    public void setOnItemMoveClickListener(OnItemMoveClickListener itemMovelistener) {
        this.itemMovelistener = itemMovelistener;
    }
}
