/*
 * Binds hobby items into a flow layout and styles each chip by whether it is marked as a hobby.
 * Marked items get their own background resource and white text. Unmarked items get dark grey text
 * on a grey rounded background.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.home;

import android.content.Context;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.ui.home.HomeDataCollection3Activity;

public class HomeDataCollection3FlowAdapter extends YcCommonBaseAdapter<HomeDataCollection3Activity.HobbyBean> {
    private int mPosition;


    public HomeDataCollection3FlowAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(YcBaseViewHolder ycBaseViewHolder, HomeDataCollection3Activity.HobbyBean hobbyBean, int i, int i1) {

        // A marked item is restyled only when its color resource is above zero. Otherwise its
        // background and text color stay as the bound view already had them.
        if (hobbyBean.isHobby) {
            if(hobbyBean.getColor() > 0){
                ycBaseViewHolder.setBgResource(R.id.flow_text,hobbyBean.getColor());
                ycBaseViewHolder.setTextColor(R.id.flow_text, UIUtils.getColor(R.color.white));
            }
        }else {
            ycBaseViewHolder.setTextColor(R.id.flow_text, UIUtils.getColor(R.color.color_333));
            ycBaseViewHolder.setBgResource(R.id.flow_text, R.drawable.round_rectangle_bg_gray);
        }
        // The label is set for every item, whichever styling branch ran.
        ycBaseViewHolder.setText(R.id.flow_text,hobbyBean.getHobbyItem());

    }

    @Override
    protected int getItemLayoutId(int i) {
        return R.layout.home_data_collection_3_flow_item;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
