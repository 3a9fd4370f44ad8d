/*
 * Renders filtered instruction articles in an easyrecyclerview RecyclerArrayAdapter and remembers
 * which ones the user has opened. A SharedPreferences file named "hotFragment" maps each article's
 * t_id, stored as a string key, to true once it is clicked. setData reads that flag to grey the
 * title, and the click handler writes it, so the grey state survives rebinds and restarts. A click
 * also opens the article URL through UIHelper.start and calls addGrade2(5), but only when the URL
 * is non-empty and matches Patterns.WEB_URL.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.FilterInstructionModel;

public class FilterInstructionAdapter extends RecyclerArrayAdapter<FilterInstructionModel.FilterInstructionList> {

    /**
     * 用来标识点击过哪个位置的文章
     */
    private SharedPreferences mSharedPreferences;

    public FilterInstructionAdapter(Context context) {
        super(context);
        // Taken from the application instance rather than the passed context, so every instance of
        // this adapter shares the same "hotFragment" file.
        mSharedPreferences = BaseApplication.getInstance().getSharedPreferences("hotFragment", Context.MODE_PRIVATE);

    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterInstructionViewHolder(parent);
    }

    public class FilterInstructionViewHolder extends BaseViewHolder<FilterInstructionModel.FilterInstructionList> {
        public ImageView mIv_pic;
        public TextView mTv_title;
        public TextView mTv_brand;
        public RelativeLayout mLayout_zan;
        public TextView mTv_zan_count;
        public ImageView mIv_icon_zan;
        public int position;//所在listview中的位置
        public FilterInstructionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_filter_instruction);
            mIv_pic = $(R.id.iv_pic);
            mTv_title = $(R.id.tv_title);
            mTv_brand = $(R.id.tv_brand);
            mLayout_zan = $(R.id.layout_zan);
            mTv_zan_count = $(R.id.tv_zan_count);
            mIv_icon_zan = $(R.id.iv_icon_zan);
            position = getAdapterPosition();
        }

        @Override
        public void setData(final FilterInstructionModel.FilterInstructionList data) {
            super.setData(data);

            // t_id is the key for the clicked-state lookup here and for the write in the click
            // handler.
            int t_id = data.t_id;

            Boolean hasClick = false;
            if (mSharedPreferences != null) {
                // The key is the id turned into text, e.g. t_id 42 reads key "42"; an article
                // never clicked has no key and defaults to false.
                hasClick = mSharedPreferences.getBoolean("" + t_id, false);
            }

            mTv_title.setText(data.subject);
            // Colors are set in both branches because holders are recycled and would otherwise
            // keep the previous article's title color.
            if (hasClick) {
                mTv_title.setTextColor(Color.GRAY);
            } else {
                mTv_title.setTextColor(UIUtils.getColor(R.color.color_333));
            }
            mTv_brand.setText(data.getTags());
            GlideUtils.loadImageViewLoding(getContext(), data.icon_url, mIv_pic);
            mTv_zan_count.setText(data.useful_num + "");
            // Only is_useful equal to 1 shows the highlighted count color and the selected icon;
            // any other value shows the plain state.
            if (data.is_useful == 1) {
                mTv_zan_count.setTextColor(UIUtils.getColor(R.color.color_1C6BCE));
                mIv_icon_zan.setImageResource(R.drawable.tool_bar_zan_selected);
            } else {
                mTv_zan_count.setTextColor(UIUtils.getColor(R.color.color_999));
                mIv_icon_zan.setImageResource(R.drawable.tool_bar_zan);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Greyed at once so the change shows without waiting for a rebind.
                    mTv_title.setTextColor(Color.GRAY);//设置点击之后的文章标题颜色
                    // apply() writes asynchronously; later binds read the stored flag and keep the
                    // title grey.
                    mSharedPreferences.edit().putBoolean("" + data.t_id, true).apply();
                    String url = data.url;
                    // A null, empty or malformed URL still marks the article as clicked but opens
                    // nothing and adds no grade.
                    if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
                        UIHelper.start(getContext(), url, 1,true, 2);
                        // Called only after a valid URL has been started.
                        BaseApplication.getInstance().addGrade2(5);

                    }
                }
            });
        }
    }
}
