/*
 * Binds one integral record entry: the reason and the creation time go into two text views, and
 * the status decides how the amount is shown.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralRecordBean;

public class MyIntegralRecordContentAdapter extends YcCommonBaseAdapter<MyIntegralRecordBean.ListBean.DataBean> {

    public MyIntegralRecordContentAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(YcBaseViewHolder holder, MyIntegralRecordBean.ListBean.DataBean dataBean, int i, int viewType) {
        String reason = dataBean.getReason();
        holder.setText(R.id.tv_integral_task_name, reason);
        holder.setText(R.id.tv_integral_task_time, dataBean.getCreate_time());
        // Status 0 writes the fixed text 免费 into tv_integral, a different view from the amount.
        // Status 1 shows "+" and the number in color_ff3585ff, and status 2 shows "-" and the
        // number in color_FF526C; for example, status 2 with num 15 gives "-15". Any other status
        // leaves both views as the recycled row had them.
        if (dataBean.getStatus() == 0) {
            holder.setText(R.id.tv_integral,"免费" );
        } else if (dataBean.getStatus() == 1) {
            holder.setTextColor(R.id.tv_integral_number, UIUtils.getColor(R.color.color_ff3585ff));
            holder.setText(R.id.tv_integral_number, "+" + dataBean.getNum());
        } else if (dataBean.getStatus() == 2) {
            holder.setTextColor(R.id.tv_integral_number, UIUtils.getColor(R.color.color_FF526C));
            holder.setText(R.id.tv_integral_number, "-" + dataBean.getNum());
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.my_integral_record_content;
    }


}
