/*
 * Binds tab entries into item_home_bottom_more_tab_echelon rows, styling the home-page entry
 * differently from ordinary ones.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.HomeBottomMoreTabEchelonBean;

/**
 * 描述：首页下面标签 适配器
 */

public class HomeBottomMoreTabAdapter extends YcCommonBaseAdapter<HomeBottomMoreTabEchelonBean> {

    public HomeBottomMoreTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_home_bottom_more_tab_echelon;
    }

    @Override
    protected void convert(YcBaseViewHolder holder, HomeBottomMoreTabEchelonBean homeBottomMoreTabEchelonBean, int position, int viewType) {
        // Logs each bound position at error level under the tag "tag".
        Log.e("tag", "当前位置 ： " + position);
        // The home-page entry gets a fixed "首页" label, a blue home icon and no remove button.
        // Every other entry shows its title and a remove button.
        if (homeBottomMoreTabEchelonBean.isHomePage()) {
            holder.setText(R.id.tv_text, "首页");
            holder.setVisibility(R.id.iv_remove, View.GONE);
            holder.setBgResource(R.id.iv_icon, R.drawable.home_page_blue_icon);
        } else {
            holder.setVisibility(R.id.iv_remove, View.VISIBLE);
            // A resource of 0 clears the icon background that a recycled row may still hold from a
            // home-page entry.
            holder.setBgResource(R.id.iv_icon, 0);
            holder.setText(R.id.tv_text, "标题 ： " + homeBottomMoreTabEchelonBean.getTitle());
        }

        //设置图片的地方
        ImageView img_bg = (ImageView) holder.getView(R.id.img_bg);

        //删除控件，设置点击
        holder.addOnClickListener(R.id.iv_remove);
    }

}
