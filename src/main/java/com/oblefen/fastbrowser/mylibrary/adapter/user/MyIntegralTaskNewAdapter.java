/*
 * Binds each integral-task entry to a row of my_integral_task_item, showing a circular icon, the
 * task name, the points with a "+" prefix and an action button. The button's look and label come
 * from the entry's status, and its click is registered with the base adapter so the host can react
 * to taps on it.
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

public class MyIntegralTaskNewAdapter extends YcCommonBaseAdapter<MyIntegralTaskBean.NewBean> {
	private Context mContext;
	public MyIntegralTaskNewAdapter(Context context) {
		super(context);
		mContext=context;
	}

	@Override
	protected void convert(YcBaseViewHolder holder, MyIntegralTaskBean.NewBean bean, int position, int viewType) {
		ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
		GlideUtils.loadCirclePlaceholderView(mContext,bean.getLogo(),ivIcon);
		holder.setText(R.id.tv_task_name,bean.getName());
		// The integral value is joined to "+" as text, so an integral of 20 shows "+20".
		holder.setText(R.id.tv_task_integral,"+"+bean.getIntegral());

		// Status 1 sets the "go finish" style and status 2 sets the finished style. Any other
		// status leaves the button as a reused row last set it.
		if (bean.getStatus()==1){
			holder.setBgResource(R.id.tv_go_finish,R.drawable.integral_task_go_finish);
			holder.setTextColor(R.id.tv_go_finish, UIUtils.getColor(R.color.color_3585FF));
			holder.setText(R.id.tv_go_finish,"去完成");
		}else if (bean.getStatus()==2){
			holder.setText(R.id.tv_go_finish,"已完成");
			holder.setTextColor(R.id.tv_go_finish, UIUtils.getColor(R.color.color_999999));
			holder.setBgResource(R.id.tv_go_finish,R.drawable.integral_task_finish);
		}

		holder.addOnClickListener(R.id.tv_go_finish);
	}

	@Override
	protected int getItemLayoutId(int viewType) {
		return R.layout.my_integral_task_item;
	}


}
