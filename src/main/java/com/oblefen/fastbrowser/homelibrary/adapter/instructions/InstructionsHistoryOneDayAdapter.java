/*
 * Shows one day's browsing-history entries as a grid of cards, each with a subject and its first
 * picture. Every handler reports to one shared YyslMyInstructionsFragment instance, which tracks
 * the single card whose delete option is open. A tap on the image area closes any open card and
 * opens the entry's URL. A long press makes this card the current one and shows the delete option
 * over a mask. Tapping the option asks the fragment to remove the entry by t_id, and tapping the
 * mask just hides both.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionsAllHistoryModel;
import com.oblefen.fastbrowser.homelibrary.presenter.instructions.YyslMyInstructionsFragment;

import java.util.List;

public class InstructionsHistoryOneDayAdapter extends RecyclerView.Adapter<InstructionsHistoryOneDayAdapter.ViewHolder> {
    /**
     * The caller's list is stored as is and read by position on every bind, so changes to it show
     * up only after the adapter is notified.
     */
    private List<InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean> mDatas;//数据源
    /**
     * Each ViewHolder captures this listener when it is created, so setting a new one later
     * reaches only holders created after that.
     */
    private ItemListener mListener;//条目监听器
    private Context context;
    private RecyclerView recyclerView;//每个item中的RecyclerView
    private YyslMyInstructionsFragment yyslMyInstructionsFragment;

    public InstructionsHistoryOneDayAdapter(Context context, List<InstructionsAllHistoryModel.DataBean.ListBeanX.ListBean> mDatas,
                                            RecyclerView recyclerView) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
        // Fetched once here, so all cards of this adapter share one "current item" for the delete
        // option.
        yyslMyInstructionsFragment=YyslMyInstructionsFragment.getInstance();
    }

    //设置条目监听器
    public void setItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instructions_history_oneday_item, parent, false);
        return new ViewHolder(view, mListener,context);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvInstructionsCommonName.setText(mDatas.get(position).getSubject());
        // Both are reset to hidden on every bind because holders are reused; otherwise a recycled
        // card could still show the mask and option from an earlier long press.
        holder.rlInstructionsOption.setVisibility(View.GONE);
        holder.backgroundMask.setVisibility(View.GONE);
        // Only the first picture is loaded, and get(0) requires every entry to have at least one
        // picture or binding throws.
        GlideUtils.loadImageViewLoding(context, mDatas.get(position).getPics().get(0).getSrc(), holder.ivInstructionsCommonImage);


        //整个图片部分的点击事件，跳转到详情页面
        holder.flInstructionsCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any card left in delete mode is closed before leaving for the detail page.
                if (yyslMyInstructionsFragment.getCurrentItemView() != null) {
                    yyslMyInstructionsFragment.resetCurrentItemView();
                }

                UIHelper.canHandleByCustomTabActivity(context, mDatas.get(position).getUrl());
            }
        });


        //整个图片部分的长按事件，显示删除按钮
        holder.flInstructionsCommon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (yyslMyInstructionsFragment.getCurrentItemView() != null) {
                    yyslMyInstructionsFragment.resetCurrentItemView();
                }
                //刷新陈列项（和复用有关系）
                yyslMyInstructionsFragment.setCurrentItemView(view);

                // The mask gets its listener only once a long press has happened, and tapping it
                // only closes the option without deleting.
                holder.backgroundMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.rlInstructionsOption.setVisibility(View.GONE);
                        holder.backgroundMask.setVisibility(View.GONE);
                    }
                });
                holder.rlInstructionsOption.setVisibility(View.VISIBLE);
                holder.backgroundMask.setVisibility(View.VISIBLE);

                holder.rlInstructionsOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal is delegated to the fragment by the entry's t_id; this method
                        // neither changes mDatas nor notifies the adapter.
                        yyslMyInstructionsFragment.removeBrowserHistoryList(mDatas.get(position).getT_id());
                        holder.rlInstructionsOption.setVisibility(View.GONE);
                        holder.backgroundMask.setVisibility(View.GONE);
                    }
                });
                // Returning true consumes the long press, so no ordinary click fires on the frame
                // when the finger lifts.
                return true;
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
        TextView tvInstructionsCommonName;
        FrameLayout flInstructionsCommon;
        ImageView ivInstructionsCommonImage;
        RelativeLayout rlInstructionsOption;
        View backgroundMask;

        public ViewHolder(View view, final ItemListener listener, Context context) {
            super(view);
            tvInstructionsCommonName = (TextView) view.findViewById(R.id.instructions_commonname);

            backgroundMask = view.findViewById(R.id.background_mask);
            flInstructionsCommon = (FrameLayout) view.findViewById(R.id.instructions_commonface_ly);
            ivInstructionsCommonImage = (ImageView) view.findViewById(R.id.instructions_commonface);
            rlInstructionsOption = (RelativeLayout) view.findViewById(R.id.instructions_option);

            // The root view reports the holder's current adapter position, which is
            // RecyclerView.NO_POSITION (-1) while a layout change is pending.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

            //按屏幕宽度计算图片区域的宽高（两列）
            int width = UIUtils.getWidth(context);
            ViewGroup.LayoutParams mParam = flInstructionsCommon.getLayoutParams();
            // The card width is half of the screen width minus 169dp converted to pixels, so two
            // cards fit per row.
            mParam.width = (int) ((width - UIUtils.dip2px(169)) / 2);
            // The height keeps a fixed ratio to the width and is truncated; for example, width 286
            // gives 286 * 1.446602 = 413.7, stored as 413.
            mParam.height = (int) (mParam.width * 1.446602f);
            flInstructionsCommon.setLayoutParams(mParam);
        }
    }

    //条目的点击事件监听器
    public interface ItemListener {
        void onItemClick(int position);
    }

}
