/*
 * Shows the integral task screen's advert entries as a list of images. Each row uses the
 * my_integral_task_advert_item layout and loads the entry's getPic() address into iv_ad through
 * GlideUtils, with 24 passed as the corner value. A null entry returns early and leaves the
 * recycled row's image in place.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.widget.ImageView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralTaskBean;

/**
 * @描述: 积分任务中自定义广告适配器
 */
public class MyIntegralTaskAdvertAdapter extends YcCommonBaseAdapter<MyIntegralTaskBean.AdvertBean> {

    /**
     * Set once in the constructor and passed to GlideUtils on every bind.
     */
    private Context mContext;

    public MyIntegralTaskAdvertAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.my_integral_task_advert_item;
    }

    @Override
    protected void convert(YcBaseViewHolder holder, MyIntegralTaskBean.AdvertBean advertBean, int position, int viewType) {
        if (advertBean == null) {
            return;
        }
        ImageView ivAd = holder.getView(R.id.iv_ad);
        GlideUtils.loadRoundCornerImageView(mContext, 24, advertBean.getPic(), ivAd);
    }
}
