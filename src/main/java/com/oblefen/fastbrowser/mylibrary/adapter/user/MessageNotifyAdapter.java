/*
 * Shows a notification list in two row styles, one with a large picture and one without, and sends
 * taps either to a web page or to an experience detail screen. getViewType maps each notice type
 * to TYPE_PIC or TYPE_NOPIC, and OnCreateViewHolder builds the matching holder. Each holder's
 * setData fills its views and installs a click handler. On a tap, the holder greys the text,
 * reports position and notice id to the optional listener, then opens the target. Some constants
 * are notice type values from the data; the codes 20 and 21 are view types.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.TimeUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.NotifyListModel;

public class MessageNotifyAdapter extends RecyclerArrayAdapter<NotifyListModel.ListBean> {
    /**
     * TYPE_PIC and TYPE_NOPIC are the view type codes returned by getViewType. The other constants
     * are compared against each bean's type.
     */
    public static final int TYPE_PIC = 20;
    public static final int TYPE_NOPIC = 21;
    public static final int TYPE_TEXT = 11;
    public static final int TYPE_EXPER = 13;
    public static final int TYPE_EXPER_NOPIC = 16;
    public static final int TYPE_TEXT_PIC = 12;
    public static final int TYPE_EXPER_SET = 14;
    public static final int TYPE_EXPER_SET_NOPIC = 17;
    public static final int TYPE_TEXT_PIC_NOPIC = 15;
    public static final int TYPE_QUESTION = 1;

    private OnAdapterItemClick listener;

    public MessageNotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        NotifyListModel.ListBean bean = getItem(position);
        int type = bean.type;
        // hasPic is false when data is null or its pic is empty. For example, a type 12 notice
        // with pic "" returns 21, and with a non-empty pic it returns 20.
        boolean hasPic = !TextUtils.isEmpty(bean.data != null ? bean.data.pic : "");
        if (type == TYPE_QUESTION) return TYPE_NOPIC;
        if (type == TYPE_TEXT) return TYPE_NOPIC;
        if (type == TYPE_TEXT_PIC) return hasPic ? TYPE_PIC : TYPE_NOPIC;
        if (type == TYPE_EXPER) return TYPE_PIC;
        if (type == TYPE_EXPER_SET) return TYPE_PIC;
        // Types 15, 16 and 17, and any unlisted type, reach the base class. Any code it returns
        // other than TYPE_PIC gets a no-picture holder in OnCreateViewHolder.
        return super.getViewType(position);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PIC) return new NotifyPicVH(parent);
        if (viewType == TYPE_NOPIC) return new NotifyNoPicVH(parent);
        // Unknown view types fall back to the no-picture layout, so every row still gets a holder.
        return new NotifyNoPicVH(parent);
    }

    /**
     * 体验详情
     */
    public void startExperDetailActivity(int groupId, String subject) {
        // Shared by both holders to open the detail screen by group id and subject instead of a
        // URL.
        UIHelper.startYyslExperDetailActivity(groupId, subject);
    }

    /**
     * 跳转浏览器
     */
    public void startCustomTabActivity(String url, int noticeType) {
        // Only a non-empty URL that matches Patterns.WEB_URL is opened; anything else is ignored.
        // Experience notices, types 13 and 16, pass a different argument pair to UIHelper.start
        // than other types.
        if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
            if (noticeType == TYPE_EXPER_NOPIC || noticeType == TYPE_EXPER) {
                UIHelper.start(getContext(), url, 1, true, 1);
            } else {
                UIHelper.start(getContext(), url, 1, false, 0);
            }
        }
    }

    public void setOnAdapterItemClick(OnAdapterItemClick listener) {
        this.listener = listener;
    }

    public interface OnAdapterItemClick {
        /**
         * Receives the adapter position and the notice id. It is called before navigation, and the
         * position can be RecyclerView.NO_POSITION.
         */
        void onItemClick(int position, int nid);
    }

    public class NotifyNoPicVH extends BaseViewHolder<NotifyListModel.ListBean> {
        public TextView tvTime;
        public TextView tvContent;
        public ImageView ivIcon;
        public TextView tvSubject;

        public NotifyNoPicVH(ViewGroup parent) {
            super(parent, R.layout.notify_item_nopic);
            tvTime = $(R.id.tv_time);
            tvContent = $(R.id.tv_content);
            ivIcon = $(R.id.iv_img);
            tvSubject = $(R.id.tv_subject);
        }

        @Override
        public void setData(NotifyListModel.ListBean bean) {
            super.setData(bean);
            final int type = bean.type;

            tvTime.setText(TimeUtils.getYMDTime(bean.update_time));
            // An is_read of 1 greys both texts, and any other value, including 0, uses the darker
            // color. Both branches set both views, so recycled rows do not keep an old color.
            if (bean.is_read == 1) {//已读
                tvContent.setTextColor(UIUtils.getColor(R.color.color_999));
                tvSubject.setTextColor(UIUtils.getColor(R.color.color_999));
            } else {
                tvContent.setTextColor(UIUtils.getColor(R.color.color_333));
                tvSubject.setTextColor(UIUtils.getColor(R.color.color_333));
            }
            final NotifyListModel.ListBean.DataBean dataBean = bean.data;
            // Without data, the row keeps its time and read color but gets no subject, text, icon
            // or new click handler.
            if (dataBean == null) return;
            final String jump_url = dataBean.url;
            final int group_id = dataBean.group_id;
            final int nid = bean.nid;
            String icon = dataBean.logo;
            final String subject = dataBean.subject;
            String text = dataBean.des;

            tvSubject.setText(subject);
            tvContent.setText(text);
            GlideUtils.loadCirclePlaceholderView(getContext(), icon, ivIcon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without a URL ignore taps entirely, even type 17 rows that route by
                    // group id rather than by URL.
                    if (!TextUtils.isEmpty(jump_url)) {
                        // The text is greyed at once on screen. The bean's is_read is not changed
                        // here, so the next bind takes the color from is_read again unless the
                        // listener updates the data.
                        tvContent.setTextColor(UIUtils.getColor(R.color.color_999));
                        if (listener != null) listener.onItemClick(getAdapterPosition(), nid);
                        // In this holder only type 17 goes to the experience detail screen. Every
                        // other type goes to startCustomTabActivity, which opens the URL only if
                        // it passes the web URL check.
                        if (type != TYPE_EXPER_SET_NOPIC) {
                            startCustomTabActivity(jump_url, type);
                        } else {
                            startExperDetailActivity(group_id, subject);
                        }
                    }
                }
            });
        }
    }

    public class NotifyPicVH extends BaseViewHolder<NotifyListModel.ListBean> {
        public TextView tvTime;
        public TextView tvContent;
        public ImageView ivPic, ivMark;

        public NotifyPicVH(ViewGroup parent) {
            super(parent, R.layout.notify_item_has_pic);
            tvTime = $(R.id.tv_time);
            tvContent = $(R.id.tv_content);
            ivPic = $(R.id.iv_pic);
            ivMark = $(R.id.iv_mark);
        }

        @Override
        public void setData(NotifyListModel.ListBean bean) {
            super.setData(bean);

            final int type = bean.type;
            // Sets the corner mark by type: hidden for 12, experience icon for 13, set icon for
            // 14. Any other type leaves the mark as the view already had it.
            if (type == TYPE_TEXT_PIC) {
                ivMark.setVisibility(View.GONE);
            } else if (type == TYPE_EXPER) {
                ivMark.setVisibility(View.VISIBLE);
                ivMark.setImageResource(R.drawable.icon_notify_experience);
            } else if (type == TYPE_EXPER_SET) {
                ivMark.setVisibility(View.VISIBLE);
                ivMark.setImageResource(R.drawable.icon_exp_set);
            }
            tvTime.setText(TimeUtils.getYMDTime(bean.update_time));
            if (bean.is_read == 1) {//已读
                tvContent.setTextColor(UIUtils.getColor(R.color.color_999));
            } else {
                tvContent.setTextColor(UIUtils.getColor(R.color.color_333));
            }
            NotifyListModel.ListBean.DataBean dataBean = bean.data;
            // A null data block leaves the picture, subject text and click handler unbound for
            // this row.
            if (dataBean == null) return;
            GlideUtils.loadImageView(getContext(), dataBean.pic, ivPic);
            final String jump_url = dataBean.url;
            final int group_id = dataBean.group_id;
            final int nid = bean.nid;
            final String subject = dataBean.subject;
            tvContent.setText(subject);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(jump_url)) {
                        tvContent.setTextColor(UIUtils.getColor(R.color.color_999));
                        if (listener != null) listener.onItemClick(getAdapterPosition(), nid);
                        // Type 14 rows go to the detail screen by group id and subject. They still
                        // need a non-empty URL to react to the tap at all.
                        if (type != TYPE_EXPER_SET) {
                            // Other picture notices open the URL with their own type.
                            startCustomTabActivity(jump_url, type);
                        } else {
                            startExperDetailActivity(group_id, subject);
                        }
                    }
                }
            });
        }
    }
}
