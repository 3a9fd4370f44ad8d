/*
 * Shows the check-in screen's advert entries as a list of images. Each row uses the
 * my_check_in_ad_item layout and loads the entry's getPic() address into iv_ad through GlideUtils,
 * with 24 passed as the corner value. A null entry returns early, so its row keeps whatever image
 * the recycled view last showed.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.widget.ImageView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckGetCheckInfo;

/**
 * @描述: 签到activity中自定义广告适配器
 */
public class MyCheckInAdAdapter extends YcCommonBaseAdapter<MyCheckGetCheckInfo.AdvertBean> {
    /**
     * Set once in the constructor and passed to GlideUtils on every bind.
     */
    private Context mContext;

    public MyCheckInAdAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.my_check_in_ad_item;
    }

    @Override
    protected void convert(YcBaseViewHolder holder, MyCheckGetCheckInfo.AdvertBean advertBean, int position, int viewType) {
        if (advertBean == null) {
            return;
        }
        ImageView ivAd = holder.getView(R.id.iv_ad);
        GlideUtils.loadRoundCornerImageView(mContext, 24, advertBean.getPic(), ivAd);
    }
}
