/*
 * Shows HomeBean items in home_item_layout rows. convert binds nothing, so every row appears with
 * only the layout's own contents.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.HomeBean;

public class HomeAdapter extends YcCommonBaseAdapter<HomeBean> {

    public HomeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.home_item_layout;
    }

    /**
     * Left empty: no item data reaches the views.
     */
    @Override
    protected void convert(YcBaseViewHolder holder, HomeBean homeBean, int position, int viewType) {

    }
}
