/*
 * Fills a grid of category entries for one section, showing each entry's name and optional icon.
 * The list passed in by the caller is read directly on every bind and count. Tapping a cell opens
 * ExperienceCateListActivity through UIHelper with that entry's c_id and name.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.experiences;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpIndexsModel;
import com.oblefen.fastbrowser.homelibrary.fragment.dxperiences.YyslOtherExperiencesFragment;
import com.oblefen.fastbrowser.homelibrary.ui.experience.ExperienceCateListActivity;

import java.util.List;

public class ExperiencesOneSectionAdapter extends RecyclerView.Adapter<ExperiencesOneSectionAdapter.ViewHolder> {
    private List<ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean> mDatas;
    private RecyclerView recyclerView;
    private Context context;
    private ItemListener mListener;
    private YyslOtherExperiencesFragment fragment;


    /**
     * datas must be non-null, because getItemCount calls size() on it without a check.
     */
    public ExperiencesOneSectionAdapter(Context context,
                                        List<ExpIndexsModel.DataBean.ListBean.ChildrenBeanX.ChildrenBean> datas,
                                        RecyclerView recyclerView,YyslOtherExperiencesFragment fragment) {
        this.context = context;
        this.mDatas = datas;
        this.recyclerView = recyclerView;
        this.fragment=fragment;
    }

    public void setItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.instructions_onesection_item, parent, false);
        ViewHolder vh = new ViewHolder(v, mListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvName.setText(mDatas.get(position).getName());
        // A holder reused from another row may still show that row's icon. An entry without an
        // icon therefore clears any Glide load on the view instead of leaving the old image in
        // place.
        if (!TextUtils.isEmpty(mDatas.get(position).getIcon())) {
            GlideUtils.loadImageViewLoding(context, mDatas.get(position).getIcon(), holder.ivImage);
        } else {
            Glide.with(context).clear(holder.ivImage);
        }

        // The handler reads the entry through the position captured at bind time, passing its c_id
        // and name to the category list screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UIHelper.startExperienceCateListActivity(context,
                        mDatas.get(position).getC_id(),
                        mDatas.get(position).getName(), ExperienceCateListActivity.class);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Caches the name and icon views once per holder so that bind does no view lookups.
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
                        // getAdapterPosition gives the row's current index at click time, which
                        // can be RecyclerView.NO_POSITION while the row is being removed.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * Callback receiving the clicked row's index.
     */
    public interface ItemListener {
        void onItemClick(int position);
    }
}
