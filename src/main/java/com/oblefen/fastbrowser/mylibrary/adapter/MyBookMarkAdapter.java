/*
 * Renders a bookmark list whose rows are either single links or folders, choosing the row layout
 * from each bean's type. getViewType returns 0 for link beans and 1 for all others,
 * getItemLayoutId maps that number to a layout, and convert fills the view ids of that layout. A
 * shared edit flag switches both row kinds between two modes. In edit mode the checkbox and edit
 * button are shown and clickable. In browse mode only the title is clickable.
 */
package com.oblefen.fastbrowser.mylibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcMultiBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.yclibrary.YcGlideUtils;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkListBean;
import com.oblefen.fastbrowser.mylibrary.R;

import java.net.URL;

public class MyBookMarkAdapter extends YcMultiBaseAdapter<MyBookMarkListBean> {

    /**
     * Edit mode flag, read on every bind. Changing it through isEdit does not refresh the list, so
     * rows show the new mode only once they are bound again.
     */
    private boolean isEdit = false;
    private Context mContext;

    public MyBookMarkAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void convert(YcBaseViewHolder holder, MyBookMarkListBean bean, int position, int viewType) {
        // View type 0 means a link row, and the ids used in this branch exist only in the link
        // layout, so the branches must stay in step with getItemLayoutId.
        if (viewType == 0) {
            if (isEdit) {
                holder.setVisibility(R.id.bookmark_checkbox, View.VISIBLE);
                holder.addOnClickListener(R.id.bookmark_checkbox);
                holder.setVisibility(R.id.ib_bookmark_edit, View.VISIBLE);
                holder.addOnClickListener(R.id.ib_bookmark_edit);
            } else {
                holder.setVisibility(R.id.bookmark_checkbox, View.GONE);
                holder.setVisibility(R.id.ib_bookmark_edit, View.GONE);
                holder.addOnClickListener(R.id.tv_bookmark);
            }
            // The selection background is set in both modes, so a bean's selected state still
            // shows after edit mode is switched off and on again.
            holder.setBgResource(R.id.iv_bookmark_checkbox, bean.isSelected() ? R.drawable.selector_checked : R.drawable.selector_uncheck);
            String imageUrl = null;
            try {
                URL mUrl = new URL(bean.getUrl());
                imageUrl = mUrl.getProtocol() + "://" + mUrl.getHost() + "/favicon.ico";
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImageView iv = (ImageView) holder.getView(R.id.bookmark_image);
            YcGlideUtils.loadImageView(mContext, imageUrl, iv, R.drawable.ic_web_fav, R.drawable.ic_web_fav, 1);
            holder.setText(R.id.tv_bookmark, bean.getName());
        } else {

            if (isEdit) {
                holder.setVisibility(R.id.bookmark_folder_checkbox, View.VISIBLE);
                holder.addOnClickListener(R.id.bookmark_folder_checkbox);
                holder.setVisibility(R.id.ib_bookmark_folder_edit, View.VISIBLE);
                holder.addOnClickListener(R.id.ib_bookmark_folder_edit);
            } else {
                holder.setVisibility(R.id.bookmark_folder_checkbox, View.GONE);
                holder.setVisibility(R.id.ib_bookmark_folder_edit, View.GONE);
                holder.addOnClickListener(R.id.tv_bookmark_folder);
            }
            holder.setBgResource(R.id.iv_bookmark_folder_checkbox, bean.isSelected() ? R.drawable.selector_checked : R.drawable.selector_uncheck);
            holder.setText(R.id.tv_bookmark_folder, bean.getName());
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        if (viewType == 0) {
            return R.layout.my_book_mark_item_layout;
        } else {
            return R.layout.my_book_mark_folder_item_layout;
        }
    }

    @Override
    protected int getViewType(int position, MyBookMarkListBean bean) {

        // A null type, or any type other than "url", falls through to 1 and is drawn as a folder.
        if ("url".equals(bean.getType())) {
            return 0;
        } else {
            return 1;
        }
    }

    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean getIsEdit() {
        return isEdit;
    }
}
