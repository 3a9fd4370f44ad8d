/*
 * Shows one category's tools in the edit screen, each with a logo, a name and an add or remove
 * mark. When the list of common tool ids is non-empty, binding sets each tool's isAdded flag from
 * whether its id is in that list, and the mark follows that flag. With a null or empty id list the
 * tool's existing isAdded value is kept. Long names get a smaller text size so they fit the cell.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.IndexApisModel;

import java.util.List;

public class ToolEditRightAdapter extends RecyclerArrayAdapter<IndexApisModel.CategoryToolRightBean> {
    private final Context mContext;
    /**
     * Ids of tools already in the common set; it is read at each bind, so changes show after the
     * next refresh.
     */
    private List<String> commonIdList;

    public ToolEditRightAdapter(Context context, List<String> commonIdList) {
        super(context);
        this.mContext = context;
        this.commonIdList = commonIdList;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToolEditRightVH(parent);
    }

    public class ToolEditRightVH extends BaseViewHolder<IndexApisModel.CategoryToolRightBean> {
        TextView mTvCategory;
        ImageView mIvPic;
        ImageView mIvMark;

        public ToolEditRightVH(ViewGroup parent) {
            super(parent, R.layout.item_edit_tool);
            mTvCategory = UIUtils.$(itemView, R.id.tv_cate);
            mIvPic = UIUtils.$(itemView, R.id.iv_pic);
            mIvMark = UIUtils.$(itemView, R.id.iv_mark);
        }

        @Override
        public void setData(IndexApisModel.CategoryToolRightBean toolModel) {
            super.setData(toolModel);
            String toolName = toolModel.name;
            mTvCategory.setText(toolName);
            if (commonIdList != null && commonIdList.size() > 0) {
                // Writes the result back into the model, so other code reading isAdded sees the
                // same state.
                toolModel.isAdded = commonIdList.contains(toolModel.id);
            }
            if (toolModel.isAdded) {
                GlideUtils.loadImageView(mContext, R.drawable.ico_tool_minus, mIvMark);
            } else {
                GlideUtils.loadImageView(mContext, R.drawable.ico_tool_add, mIvMark);
            }

            // Counts characters: a six-character name gets 10sp, and a four-character name stays
            // at 12sp.
            if (toolName.length() > 4) {
                mTvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                mTvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            GlideUtils.loadImageView(mContext, toolModel.logo, mIvPic);
        }
    }
}
