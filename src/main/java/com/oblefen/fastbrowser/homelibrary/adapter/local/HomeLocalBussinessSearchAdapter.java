/*
 * Binds local business search results: a cover image with corner radius 3, plus the name, sala
 * text and good count, with an empty name or sala shown as "".
 */
package com.oblefen.fastbrowser.homelibrary.adapter.local;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBean;

/**
 * 本地商家搜索列表适配器
 */
public class HomeLocalBussinessSearchAdapter extends YcCommonBaseAdapter<CityBusinessListNewBean.ListBean> {

    private Context mContext;

    /**
     * @param context
     */
    public HomeLocalBussinessSearchAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void convert(YcBaseViewHolder holder, CityBusinessListNewBean.ListBean bean, int position, int viewType) {
        // A null entry returns before any view is touched, so the holder keeps its previous
        // content.
        if (bean == null){
            return;
        }
        ImageView imageView = holder.getView(R.id.iv_bussiness_icon);
        // Unlike CityBusinessNewAdapter, the load runs even when the image is null.
        GlideUtils.loadRoundCornerImageView(mContext, 3, bean.getImage(), imageView);

        holder.setText(R.id.tv_bussiness_title, !TextUtils.isEmpty(bean.getName()) ? bean.getName() : "");
        holder.setText(R.id.tv_bussiness_info, !TextUtils.isEmpty(bean.getSala()) ? bean.getSala() : "");
        holder.setText(R.id.tv_bussiness_like, !TextUtils.isEmpty(bean.getGood_num()+"") ? bean.getGood_num()+"" : "");
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.home_local_bussiness_search_item;
    }


}
