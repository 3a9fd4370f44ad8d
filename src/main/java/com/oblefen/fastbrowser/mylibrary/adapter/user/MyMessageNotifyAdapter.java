/*
 * Binds each notification entry to a row of my_message_notify_item with an icon, title and
 * creation time. The title colour depends on the entry's status.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.widget.ImageView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageNotifyListBean;

public class MyMessageNotifyAdapter extends YcCommonBaseAdapter<MyMessageNotifyListBean.ListBean> {
	private Context mContext;
	public MyMessageNotifyAdapter(Context context) {
		super(context);
		mContext=context;
	}

	@Override
	protected void convert(YcBaseViewHolder holder, MyMessageNotifyListBean.ListBean bean, int position, int viewType) {
		// A null entry returns before any view is set, so a reused row keeps what it last showed.
		if (bean==null) return;
		ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon_message_notify);
		// The my_message_notify drawable is passed to the loader along with the icon URL.
		GlideUtils.loadImageView(mContext,bean.getIcon(),ivIcon, R.drawable.my_message_notify);
		String subject = bean.getTitle();
		holder.setText(R.id.tv_message_notify,subject);
		holder.setText(R.id.tv_message_notify_time,bean.getCreate_time());
		// Status 1 sets the title to color_999. Every other status value sets it to color_333.
		if (bean.getStatus()==1){
			holder.setTextColor(R.id.tv_message_notify, UIUtils.getColor(R.color.color_999));
		}else {
			holder.setTextColor(R.id.tv_message_notify, UIUtils.getColor(R.color.color_333));
		}
	}

	@Override
	protected int getItemLayoutId(int viewType) {
		return R.layout.my_message_notify_item;
	}
}
