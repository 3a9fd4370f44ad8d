/*
 * Binds daily integral tasks. Each row shows the task logo as a circular image with a placeholder,
 * the task name, the reward as "+" followed by the integral value, and a status button whose text
 * and style depend on the task status.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.widget.ImageView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralTaskBean;

public class MyIntegralTaskDailyAdapter extends YcCommonBaseAdapter<MyIntegralTaskBean.DailyBean> {


    private Context mContext;

    public MyIntegralTaskDailyAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.my_integral_task_item;
    }

    @Override
    protected void convert(YcBaseViewHolder holder, MyIntegralTaskBean.DailyBean item, int i, int viewType) {
        ImageView imageView = holder.getView(R.id.iv_icon);
        GlideUtils.loadCirclePlaceholderView(mContext, item.getLogo(), imageView);
        holder.setText(R.id.tv_task_name, item.getName());
        holder.setText(R.id.tv_task_integral, "+" + item.getIntegral());
        // Status 1 styles tv_go_finish as an open task, with the go_finish background and
        // color_3585FF text. Status 2 switches it to the finished background and color_999999
        // text. Any other status keeps whatever the recycled row showed.
        if (item.getStatus() == 1) {
            holder.setBgResource(R.id.tv_go_finish, R.drawable.integral_task_go_finish);
            holder.setText(R.id.tv_go_finish, "去完成");
            holder.setTextColor(R.id.tv_go_finish, UIUtils.getColor(R.color.color_3585FF));
        } else if (item.getStatus() == 2) {
            holder.setText(R.id.tv_go_finish, "已完成");
            holder.setBgResource(R.id.tv_go_finish, R.drawable.integral_task_finish);
            holder.setTextColor(R.id.tv_go_finish, UIUtils.getColor(R.color.color_999999));
        }
        // The button is registered on every bind whatever the status, so finished tasks register
        // it too.
        holder.addOnClickListener(R.id.tv_go_finish);
    }
}
