/*
 * Binds a list of recommended experience sets to RecyclerView rows, each showing a rounded-corner
 * cover image whose frame is sized from a measured width. onCreateViewHolder inflates the row and
 * hands the current listener to the ViewHolder constructor, which resizes the frame and installs a
 * first click handler. onBindViewHolder then hides the bottom view on the last row and replaces
 * that click handler on itemView. The replacement notifies the listener with the bound position
 * and then opens the detail screen for the entry's group id and subject.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.experiences;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpIndexsModel;
import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslExperDetailActivity;
import com.oblefen.fastbrowser.widget.RoundAngleFrameLayout;

import java.util.List;

public class RecommendExperienceSetAdapter extends RecyclerView.Adapter<RecommendExperienceSetAdapter.ViewHolder> {


    /**
     * Held by reference as passed in, so getItemCount and every bind read the caller's current
     * list contents.
     */
    private List<ExpIndexsModel.DataBean.RecommendBean.ExpSetBean> mDatas;
    private RecyclerView recyclerView;
    private ItemListener mListener;
    private Context context;


    public RecommendExperienceSetAdapter(Context context, List<ExpIndexsModel.DataBean.RecommendBean.ExpSetBean> mDatas, RecyclerView recyclerView) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
    }

    public interface ItemListener {
        void onItemClick(int position);
    }

    // 为回调接口绑定外部处理方法
    public void setItemClickListener(ItemListener mListener) {
        this.mListener = mListener;
    }


    @Override
    public RecommendExperienceSetAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row get the parent's layout params
        // without being added to it yet.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.experiences_recommend_set_item,
                parent, false);
        // The listener is read here at creation time, so holders created before
        // setItemClickListener receive null in their constructor handler.
        RecommendExperienceSetAdapter.ViewHolder vh = new RecommendExperienceSetAdapter.ViewHolder(layoutView, mListener);
        return vh;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        View bottomView;
        RoundAngleFrameLayout roundAngleFrameLayout;

        public ViewHolder(View view, final ItemListener listener) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.experiences_setface);
            roundAngleFrameLayout = (RoundAngleFrameLayout) view.findViewById(R.id.round_angle_layout);
            // The resize only runs when the layout contains the rounded frame.
            if (roundAngleFrameLayout != null) {
                int width = UIUtils.getWidth(roundAngleFrameLayout.getContext());
                // The cast requires the frame's parent in the item layout to be a LinearLayout,
                // otherwise a ClassCastException is thrown.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) roundAngleFrameLayout.getLayoutParams();
                // Width is the measured width minus both horizontal margins and 85 dp converted to
                // pixels, so the card leaves room beside it.
                params.width = width - params.leftMargin - params.rightMargin - UIUtils.dip2px(85);
                // Height keeps a fixed ratio to the width and is truncated by the int cast, e.g. a
                // width of 1000 px gives 379.31 and so 379 px.
                params.height = (int) (params.width * 0.37931034f);
                roundAngleFrameLayout.setLayoutParams(params);
            }
            bottomView = view.findViewById(R.id.bottom_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, so it reflects the holder's
                        // current place in the adapter.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(RecommendExperienceSetAdapter.ViewHolder holder, final int position) {
        // Only the last index hides the bottom view, so no trailing separator is drawn after the
        // final card.
        if (position == (mDatas.size() - 1)) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadRoundCornerImageView(this.context, mDatas.get(position).getImage_url(), holder.ivImage);
        // Replaces the handler set in the ViewHolder constructor, because a view keeps only one
        // OnClickListener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
                // Runs whether or not a listener is set, so every tap on a bound row opens the
                // detail activity.
                UIHelper.startYyslExperDetailActivity(context, mDatas.get(position).getGroup_id(),mDatas.get(position).getSubject(),YyslExperDetailActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
