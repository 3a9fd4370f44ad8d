/*
 * Feeds a load-more list of HotBean entries, choosing one of five row layouts for each entry.
 * getNormalItemViewType maps each entry's type, is_expGroup and picture count to a layout
 * constant. onCreateNormalViewHolder inflates that layout and attaches this adapter as both click
 * and long-click listener. onBindNormalViewHolder tags the row with its position and dispatches to
 * the matching bind method, and clicks read that tag back for the registered listener. Every bind
 * method dims an entry whose status is not 1, and the remove and clear helpers edit the inherited
 * mDatas list in place.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.adapter.LoadMoreAdapter;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.HotBean;

import java.util.Iterator;
import java.util.List;

/**
 * @描述: 收藏，喜欢，浏览，文章列表适配器
 */
public class MyCollecDataAdapter extends LoadMoreAdapter<HotBean.HotDataList> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Used only for image loading in setImageView; layouts are inflated with the parent's own
     * context.
     */
    private Context mContext;

    /**
     * Hands the list to the base class through setData; every later read and edit goes through the
     * inherited mDatas.
     */
    public MyCollecDataAdapter(List<HotBean.HotDataList> mList, Context myBrowseActivity) {
        this.setData(mList);
        this.mContext = myBrowseActivity;
    }


    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The tag is the position written in onBindNormalViewHolder, so the listener receives the data
     * index from the row's most recent bind.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Optional; while it is null, a long press is still consumed.
     */
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * 长按数据设置
     */
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Returning true even with no listener means a long press never also fires onClick.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, (int) v.getTag());
        }
        return true;
    }


    //删除指定位置选项
    public void removePosition(int position) {
        // A null list skips the removal but still notifies. The position must be in range or
        // List.remove throws. The full refresh rebinds every row, so the position tags follow the
        // shifted list.
        if (mDatas != null) {
            mDatas.remove(position);
        }
        notifyDataSetChanged();
    }


    //获取真实数量
    public int getRealCount() {
        // Counts data entries only, and returns 0 when no list has been set.
        return mDatas == null ? 0 : mDatas.size();
    }


    //获取列表数据
    public List<HotBean.HotDataList> getList() {
        // Returns the live list, so a caller's edits change what the adapter shows but trigger no
        // refresh.
        return mDatas;
    }

    //删除所有数据
    public void clearAll() {
        // Empties the list in place rather than replacing it, so a reference taken from getList
        // sees the empty list too.
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }


    //获取指定位置返回对象
    public HotBean.HotDataList getItem(int position) {
        // Returns null only when no list is set; an out-of-range position still throws from
        // List.get.
        if (mDatas == null) {
            return null;
        } else {
            return mDatas.get(position);
        }
    }

    //删除指定对象id
    public void removeId(int id) {
        // Removes only the first entry whose t_id matches and refreshes only in that case; with no
        // match, the list and views stay untouched. The iterator's own remove lets the list change
        // during the walk.
        if (mDatas != null) {
            for (Iterator<HotBean.HotDataList> it = mDatas.iterator(); it.hasNext(); ) {
                HotBean.HotDataList s = it.next();
                if (id == s.t_id) {
                    it.remove();
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    @Override
    protected int getNormalItemViewType(int position) {
        // Precondition: a type-1 entry that is not an experience set must have a non-null pics
        // list, because its size is read. Example: type 1, is_expGroup 0 with two pictures gives
        // ITEM_TYPE_HASONEIMAGER, with four pictures gives ITEM_TYPE_HASTHREEIMAGE, and type 2
        // gives a summary row whatever its pictures.
        if (mDatas.get(position).type == 2) {
            //文章
            return ITEM_TYPE_SUMMARY;
        } else if (mDatas.get(position).type == 1) {
            if (mDatas.get(position).is_expGroup == 1) {
                //经验集
                return ITEM_TYPE_EXPERIENCESET;
            } else {
                int imageAmount = mDatas.get(position).pics.size();
                if (imageAmount >= 3) {
                    return ITEM_TYPE_HASTHREEIMAGE;
                } else if (imageAmount > 0 && imageAmount < 3) {
                    return ITEM_TYPE_HASONEIMAGER;
                } else if (imageAmount == 0) {
                    return ITEM_TYPE_TEXT;
                }
            }
        }
        // Any type other than 1 or 2 ends here with 0, which matches no constant.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // Every real layout gets both listeners on its root view, which is the same view whose tag
        // is set at bind time.
        if (viewType == ITEM_TYPE_HASTHREEIMAGE) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.threeimage_item_recycler, parent, false);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        } else if (viewType == ITEM_TYPE_HASONEIMAGER) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneimage_item_recycler, parent, false);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        } else if (viewType == ITEM_TYPE_TEXT) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_recycler, parent, false);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        } else if (viewType == ITEM_TYPE_SUMMARY) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_item_recycler, parent, false);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        } else if (viewType == ITEM_TYPE_EXPERIENCESET) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.experienceset_item_recycler, parent, false);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        } else {
            // Fallback for view type 0: a blank View with no listeners, so such rows cannot be
            // tapped.
            itemView = new View(parent.getContext());
        }
        return new ItemViewHolder(itemView);
    }


    @Override
    protected void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).itemview.setTag(position);
        // Recomputes the type from the entry. Type 0 has no case, so fallback rows are left
        // unbound.
        switch (getNormalItemViewType(position)) {
            case ITEM_TYPE_HASTHREEIMAGE:
                onBindThreeImageHolder(holder, position);
                break;
            case ITEM_TYPE_HASONEIMAGER:
                onBindOneImageHolder(holder, position);
                break;
            case ITEM_TYPE_TEXT:
                onBindTextHolder(holder, position);
                break;
            case ITEM_TYPE_SUMMARY:
                onBindSummaryHolder(holder, position);
                break;
            case ITEM_TYPE_EXPERIENCESET:
                onBindExperienceSetHolder(holder, position);
                break;
        }
    }

    //图一
    protected void onBindOneImageHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout layout_mask = (FrameLayout) holder.itemView.findViewById(R.id.layout_mask);
        // Status 1 hides the mask and gives the title dark text; any other status shows the mask
        // and greys the title. Every bind method follows this rule.
        layout_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        TextView tv_title = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_title);

        tv_title.setTextColor(Color.parseColor(mDatas.get(position).status == 1 ? "#333333" : "#999999"));
        TextView tv_firstlable = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_firstlable);
        TextView tv_praise = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_praise);
        ImageView iv_1 = (ImageView) holder.itemView.findViewById(R.id.oneimage_item_recycle_iv_image1);
        setImageView(iv_1, mDatas.get(position).getPic());
        iv_1.setVisibility(View.VISIBLE);
        tv_title.setText(mDatas.get(position).subject);
        //加载标签
        StringBuilder sb = new StringBuilder(" ");
        // Joins at most the first five tags after a leading space, each followed by one space here
        // and by two spaces in the other layouts; for example, tags a and b give " a b ".
        for (int z = 0; z < mDatas.get(position).tags.size() && z < 5; z++) {
            sb.append(mDatas.get(position).tags.get(z) + " ");
        }
        tv_firstlable.setText(sb);
        // INVISIBLE hides the praise row but keeps its space in the layout.
        holder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.INVISIBLE);
        //图片遮罩层
        holder.itemView.findViewById(R.id.image_mask).setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
    }

    //纯文字型
    protected void onBindTextHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout layout_mask = (FrameLayout) holder.itemView.findViewById(R.id.layout_mask);
        layout_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        TextView tv_subject = (TextView) holder.itemView.findViewById(R.id.text_item_recycle_tv_subject);
        TextView tv_summary = (TextView) holder.itemView.findViewById(R.id.text_item_recycle_tv_summary);
        TextView tv_praise = (TextView) holder.itemView.findViewById(R.id.text_item_recycler_tv_praise);
        TextView tv_firstlable = (TextView) holder.itemView.findViewById(R.id.text_item_recycler_firstlable);
        tv_subject.setText(mDatas.get(position).subject);
        tv_subject.setTextColor(Color.parseColor(mDatas.get(position).status == 1 ? "#333333" : "#999999"));
        tv_summary.setText(mDatas.get(position).summary);
        //隐藏觉得图文
        holder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.INVISIBLE);
        //加载标签
        StringBuilder sb = new StringBuilder(" ");
        for (int z = 0; z < mDatas.get(position).tags.size() && z < 5; z++) {
            sb.append(mDatas.get(position).tags.get(z) + "  ");
        }
        tv_firstlable.setText(sb);

    }

    //图三
    protected void onBindThreeImageHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout layout_mask = (FrameLayout) holder.itemView.findViewById(R.id.layout_mask);
        layout_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        TextView tv_subject = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_subject);
        ImageView iv_image1 = (ImageView) holder.itemView.findViewById(R.id.three_item_recycler_image1);
        ImageView iv_image2 = (ImageView) holder.itemView.findViewById(R.id.three_item_recycler_image2);
        ImageView iv_image3 = (ImageView) holder.itemView.findViewById(R.id.three_item_recycler_image3);
        TextView tv_firstlable = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_firstlable);
        TextView tv_praise = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_tv_praise);
        holder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.INVISIBLE);
        tv_subject.setText(mDatas.get(position).subject);//文字
        tv_subject.setTextColor(Color.parseColor(mDatas.get(position).status == 1 ? "#333333" : "#999999"));
        // This layout is chosen only when pics has at least three entries, so indexes 0 to 2
        // exist; any further pictures are not shown.
        if (mDatas.get(position).pics != null) {
            setImageView(iv_image1, mDatas.get(position).pics.get(0).src);
            setImageView(iv_image2, mDatas.get(position).pics.get(1).src);
            setImageView(iv_image3, mDatas.get(position).pics.get(2).src);
        }
        //加载标签
        StringBuilder sb = new StringBuilder(" ");
        for (int z = 0; z < mDatas.get(position).tags.size() && z < 5; z++) {
            sb.append(mDatas.get(position).tags.get(z) + "  ");
        }
        tv_firstlable.setText(sb);
        //图片遮罩层
        holder.itemView.findViewById(R.id.image1_mask).setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(R.id.image2_mask).setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        holder.itemView.findViewById(R.id.image3_mask).setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
    }

    //文章
    protected void onBindSummaryHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout layout_mask = (FrameLayout) holder.itemView.findViewById(R.id.layout_mask);
        layout_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        TextView tv_title = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_tv_title);
        TextView tv_lable = (TextView) holder.itemView.findViewById(R.id.summary_item_recycler_tv_firstlable);
        TextView tv_price = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_tv_praise);
        ImageView iv_1 = (ImageView) holder.itemView.findViewById(R.id.summary_item_recycle_image1);
        // The image is loaded only when icon_url is set, and its address comes from getPic().
        if (mDatas.get(position).icon_url != null) {
            setImageView(iv_1, mDatas.get(position).getPic());
        }
        tv_title.setText(mDatas.get(position).subject);
        tv_title.setTextColor(Color.parseColor(mDatas.get(position).status == 1 ? "#333333" : "#999999"));
        //加载标签
        StringBuilder sb = new StringBuilder(" ");
        for (int z = 0; z < mDatas.get(position).tags.size() && z < 5; z++) {
            sb.append(mDatas.get(position).tags.get(z) + "  ");
        }
        tv_lable.setText(sb);
        holder.itemView.findViewById(R.id.item_recycler_ll_praise).setVisibility(View.INVISIBLE);
        //图片遮罩层
        holder.itemView.findViewById(R.id.image_mask).setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
    }

    //经验集
    protected void onBindExperienceSetHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout layout_mask = (FrameLayout) holder.itemView.findViewById(R.id.layout_mask);
        layout_mask.setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        FrameLayout mask_view_lf = (FrameLayout) holder.itemView.findViewById(R.id.mask_view_lf);
        TextView tv_title = (TextView) holder.itemView.findViewById(R.id.experienceset_item_recycle_title);
        ImageView iv = (ImageView) holder.itemView.findViewById(R.id.experienceset_item_recycle_image);
        if (mDatas.get(position).image_url != null) {
            setImageView(iv, mDatas.get(position).image_url);
        }
        tv_title.setText(mDatas.get(position).subject);
        //遮罩层
        holder.itemView.findViewById(R.id.image_mask).setVisibility(mDatas.get(position).status == 1 ? View.GONE : View.VISIBLE);
        // title_mask follows the opposite rule to the other masks: it is shown for status 1 and
        // hidden otherwise.
        holder.itemView.findViewById(R.id.title_mask).setVisibility(mDatas.get(position).status == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * View-type constants run from 1 to 5; 0 is the fallback for unknown entry types.
     */
    private static final int ITEM_TYPE_TEXT = 1; //文本
    private static final int ITEM_TYPE_HASONEIMAGER = 2;//图1
    private static final int ITEM_TYPE_HASTHREEIMAGE = 3;//图3
    private static final int ITEM_TYPE_SUMMARY = 4;//文章
    private static final int ITEM_TYPE_EXPERIENCESET = 5;//经验集

    /**
     * Keeps the row root as itemview, so binding tags the same view the listeners were attached
     * to.
     */
    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemview;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemview = itemView;
        }
    }

    /**
     * Every row image goes through GlideUtils.loadImageViewLoding with the context stored at
     * construction.
     */
    private void setImageView(final ImageView iv, String link) {
        GlideUtils.loadImageViewLoding(mContext, link, iv);
    }

    /**
     * Receives the pressed row view and the data position from its tag.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    /**
     * Receives the tapped row view and the data position from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
