/*
 * Binds brand search results into a recycler list, where each row shows a brand icon with rounded
 * corners and the brand name. Tapping the icon opens the brand's URL through UIHelper.start, then
 * records the brand's id, name, icon and URL in brand history through DBUtil.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.utils.DBUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;

public class InstructionSearchBrandAdapter extends RecyclerArrayAdapter<InstructionBrandModel.InstructionBrandData.InstructionBrandList> {
    private Context mContext;

    public InstructionSearchBrandAdapter(Context context) {
        super(context);
        // Kept because the inner holder loads images with this context.
        this.mContext = context;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row is a brand row.
        return new InstructionBrandViewHolder(parent);
    }

    public class InstructionBrandViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<InstructionBrandModel.InstructionBrandData.InstructionBrandList> {

        public ImageView mBrandPic;
        public TextView tvBrandDesc;

        public InstructionBrandViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search_instruc_brand);
            mBrandPic = (ImageView) this.$(R.id.iv_brand_pic);
            tvBrandDesc = (TextView) this.$(R.id.tv_brand_desc);
        }

        @Override
        public void setData(final InstructionBrandModel.InstructionBrandData.InstructionBrandList data) {
            super.setData(data);
            String icon = data.getIcon();
            String name = data.getName();

            //加载图片
            GlideUtils.loadRoundCornerImageView(mContext, icon, mBrandPic);
            //设置名称
            tvBrandDesc.setText(name);

            // A new listener replaces the old one on every bind, so a reused row opens the brand
            // it now shows.
            mBrandPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.start(getContext(), data.getUrl(), 1, false, 2);
                    // Runs after the page has been opened, so the brand is stored only once
                    // navigation has been started.
                    DBUtil.saveInstructionBrandHistory(data.getB_id(),data.getName(),data.getIcon(),data.getUrl());
                }
            });
        }
    }

}
