/*
 * Shows a vertical list of experience groups, each with a title and a cover image sized from the
 * screen width. The holder computes the image frame's size once, when it is created. Bind flattens
 * line breaks in the title, loads a rounded cover with GlideUtils, and makes a tap open
 * YyslExperDetailActivity for the group's id and subject.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.experiences;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpGroupListModel;
import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslExperDetailActivity;

import java.util.List;

public class ExperiencesSetListAdapter extends RecyclerView.Adapter<ExperiencesSetListAdapter.ViewHolder> {
    private List<ExpGroupListModel.DataBean.ListBean> mDatas;
    private RecyclerView recyclerView;
    private Context context;
    private ItemListener mListener;


    /**
     * datas is stored by reference and must be non-null, since getItemCount and bind read it
     * directly.
     */
    public ExperiencesSetListAdapter(Context context, List<ExpGroupListModel.DataBean.ListBean> datas, RecyclerView recyclerView) {
        this.context = context;
        this.mDatas = datas;
        this.recyclerView = recyclerView;
    }

    /**
     * The listener is handed to each holder when it is created, so it must be set before the list
     * first creates holders.
     */
    public void setItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivImage;
        FrameLayout roundAngleFrameLayout;

        public ViewHolder(View v, final ItemListener listener) {
            super(v);

            tvName = (TextView) v.findViewById(R.id.experienceset_name);
            ivImage = (ImageView) v.findViewById(R.id.experienceset_face);
            roundAngleFrameLayout = (FrameLayout) v.findViewById(R.id.experienceset_face_ly);

            // Sizing runs only if the layout contains the frame. It relies on the frame's parent
            // being a LinearLayout, as the cast of its layout params requires.
            if (roundAngleFrameLayout != null) {

                int width = UIUtils.getWidth(roundAngleFrameLayout.getContext());

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) roundAngleFrameLayout.getLayoutParams();

                // 图片区域占满屏宽（减去边距），高度按固定宽高比计算
                int spaceLeftAndRight = 30;
                // Worked example: with a 1080 px screen, 20 px left and right margins and
                // dip2px(30) returning 90, the width is 1080 - (40 + 90) = 950. The height is then
                // (int)(950 * 0.3768116) = 357, with the cast dropping the fraction.
                int freameLayoutMaxWidth= width - (params.leftMargin+params.rightMargin+UIUtils.dip2px(spaceLeftAndRight));
                params.width = freameLayoutMaxWidth;
                params.height = (int) (params.width*0.3768116f);

                roundAngleFrameLayout.setLayoutParams(params);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.experiences_setlist_item, parent, false);
        ViewHolder vh = new ViewHolder(v, mListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Newlines in the subject become spaces so the title shows as one run of text; getSubject
        // must return non-null.
        holder.tvName.setText(mDatas.get(position).getSubject().replace("\n", " "));

        GlideUtils.loadRoundCornerImageView(context, mDatas.get(position).getImage_url(), holder.ivImage);

        // Opens the detail screen with the group id and the unmodified subject, newlines included.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UIHelper.startYyslExperDetailActivity(context,
                        mDatas.get(position).getGroup_id(),
                        mDatas.get(position).getSubject(),
                        YyslExperDetailActivity.class
                );
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Callback receiving a clicked row's adapter position.
     */
    public interface ItemListener {
        void onItemClick(int position);
    }
}
