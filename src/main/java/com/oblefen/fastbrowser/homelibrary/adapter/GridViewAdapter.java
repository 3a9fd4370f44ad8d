/*
 * Feeds a list of tool entries to a grid view. getView reuses a recycled row view through a
 * ViewHolder stored in its tag, fills in the name and icon, and sets a click handler that passes
 * the entry's name and url to the listener given at construction.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.IndexApisModel;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private List<IndexApisModel.CategoryToolRightBean> rightBeanList;
    private RightRecyclerAdapter.OnGridItemClickListener listener;

    public GridViewAdapter(Context context, List<IndexApisModel.CategoryToolRightBean> rightBeanList, RightRecyclerAdapter.OnGridItemClickListener listener) {
        this.context = context;
        this.rightBeanList = rightBeanList;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return rightBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return rightBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied from the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.link_item_classify_detail, null);
            vh = new ViewHolder();
            vh.mTvCate = (TextView) UIUtils.$(convertView, R.id.tv_cate);
            vh.mIvPic = (ImageView) UIUtils.$(convertView, R.id.iv_pic);
            convertView.setTag(vh);
        } else {
            // A recycled view already carries its holder in its tag, so the view lookups are not
            // repeated.
            vh = (ViewHolder) convertView.getTag();
        }

        final IndexApisModel.CategoryToolRightBean rightBean = rightBeanList.get(position);
        String name = rightBean.name;
        vh.mTvCate.setText(name);
        // Names longer than four characters get smaller text: a five-character name is set at
        // 10sp, and a four-character one at 12sp.
        if (name.length() > 4) {
            vh.mTvCate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            vh.mTvCate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        // The "更多" entry uses a bundled drawable instead of loading its logo.
        if (TextUtils.equals(name, "更多")) {
            GlideUtils.loadImageView(context, R.drawable.ico_tool_more, vh.mIvPic);
        } else {
            GlideUtils.loadImageView(context, rightBean.logo, vh.mIvPic);
        }

        // The click handler is replaced on every bind, so it reports the entry this recycled view
        // now shows. With no listener, a click does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItmeClick(rightBean.name, rightBean.url);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the two child views of a row, so getView finds them without searching again.
     */
    public static class ViewHolder {
        TextView mTvCate;
        ImageView mIvPic;
    }
}
