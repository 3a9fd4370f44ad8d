/*
 * Binds brand entries for the instruction filter screen to easyrecyclerview rows that show a brand
 * icon and name. setData loads a non-empty icon with rounded corners and clears the image
 * otherwise. Only the icon, not the whole row, gets a click handler. A tap opens the brand URL
 * through UIHelper.start and then records the brand's id, name, icon and URL with
 * DBUtil.saveInstructionBrandHistory.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.utils.DBUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;

/**
 * 说明书筛选界面品牌列表adapter
 */
public class InstructionBrandAdapter extends RecyclerArrayAdapter<InstructionBrandModel.InstructionBrandData.InstructionBrandList> {

    /**
     * Kept for the Glide loads in setData, separate from the holder's own getContext.
     */
    private Context mContext;
    public InstructionBrandAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InstructionBrandViewHolder(parent);
    }


    public class InstructionBrandViewHolder extends BaseViewHolder<InstructionBrandModel.InstructionBrandData.InstructionBrandList> {
        public ImageView mBrandPic;
        public TextView tvBrandDesc;

        public InstructionBrandViewHolder(ViewGroup parent) {
            // The BaseViewHolder constructor inflates item_filter_instruc_brand into parent, and
            // the lookups below read views from it.
            super(parent, R.layout.item_filter_instruc_brand);

            mBrandPic = $(R.id.iv_brand_pic);
            tvBrandDesc = $(R.id.tv_brand_desc);
        }

        @Override
        public void setData(final InstructionBrandModel.InstructionBrandData.InstructionBrandList data) {
            super.setData(data);

            getAdapterPosition();


            String icon = data.getIcon();
            String name = data.getName();
            // An empty or null icon skips loading and clears mBrandPic.
            if (!TextUtils.isEmpty(icon)) {
                GlideUtils.loadRoundCornerImageView(mContext, icon, mBrandPic);
            } else {
                // Needed because holders are recycled: without clearing, a brand with no icon
                // would keep showing the previous row's image.
                mBrandPic.setImageDrawable(null);
            }
            tvBrandDesc.setText(name);
            // Set on the image only, so taps elsewhere on the row do nothing.
            mBrandPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is passed as stored, with no empty or format check here.
                    UIHelper.start(getContext(), data.getUrl(), 1, false, 2);
                    // History is saved after the start call, using the same data item captured at
                    // bind time.
                    DBUtil.saveInstructionBrandHistory(data.getB_id(), data.getName(), data.getIcon(), data.getUrl());
                }
            });

        }
    }
}
