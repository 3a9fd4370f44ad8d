/*
 * Lists child categories in the filter dialog and marks those whose name appears in the
 * selectedList passed to the constructor. setData loads a non-empty icon, sets the name, and then
 * compares that name against the list. The result both colors the text through setBrandSelected
 * and is written back into the data item with setSelected. Data items therefore carry the
 * selection state as of their last bind.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.ChildrenCategoryModel;

import java.util.List;

/**
 * 说明书筛选界面，dialog中的品牌列表adapter
 */
public class InstructionDialogAdapter extends RecyclerArrayAdapter<ChildrenCategoryModel.ChildrenCategoryList> {


    private Context mContext;
    /**
     * Held by reference rather than copied, so changes the caller makes show up on the next bind;
     * null is treated as nothing selected.
     */
    private final List<String> selectedList;

    public InstructionDialogAdapter(Context context, List<String> selectList) {
        super(context);
        mContext = context;
        this.selectedList = selectList;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InstructionDialogViewHolder(parent);
    }


    public class InstructionDialogViewHolder extends BaseViewHolder<ChildrenCategoryModel.ChildrenCategoryList> {
        public ImageView mIvBrand;
        public TextView mTvBrandDesc;

        public InstructionDialogViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_item_dialog_instruction);

            mIvBrand = $(R.id.iv_brand_pic);
            mTvBrandDesc = $(R.id.tv_brand_desc);

        }

        @Override
        public void setData(final ChildrenCategoryModel.ChildrenCategoryList data) {
            super.setData(data);
            getAdapterPosition();

            String brandName = data.name;
            String brandIcon = data.icon;
            // Only a non-empty icon starts a rounded-corner load.
            if (!TextUtils.isEmpty(brandIcon)) {
                GlideUtils.loadRoundCornerImageView(mContext, brandIcon, mIvBrand);
            }
            mTvBrandDesc.setText(brandName);

            // Selection is matched by name with List.contains, so two entries with equal names are
            // both marked.
            if (selectedList != null && selectedList.contains(brandName)) {
                setBrandSelected(true);
                data.setSelected(true);//如果设置为true，则表示该品牌已在选中列表中
            } else {
                setBrandSelected(false);
                data.setSelected(false);
            }
        }


        /**
         * 设置品牌是否选中
         */
        public void setBrandSelected(boolean selected) {
            // Uses color_f85557 for a selected brand and color_343434 for an unselected one.
            mTvBrandDesc.setTextColor(UIUtils.getColor(selected ? R.color.color_f85557 : R.color.color_343434));
        }
    }

}
