/*
 * Adapter that feeds a flow tag layout from an in-memory list and builds one row per item on every
 * getView call. For String items the row shows the text with the first match of the search key in
 * red. Text that passes the web-address check also gets a leading web icon and the view tag "url".
 * clearAndAddAll stores the key before it refreshes, so the rows it rebuilds use the new key.
 * Items that are not Strings keep the layout's default text.
 */
package com.oblefen.fastbrowser.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.view.tablayout.FlowTagLayout;
import com.oblefen.fastbrowser.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 带有背景色的网页热词
 */
public class TagAdapter<T> extends BaseAdapter implements FlowTagLayout.OnInitSelectedPosition {
    private final Context mContext;
    private final List<T> mDataList;

    /**
     * setCompoundDrawables draws a drawable only at the bounds it already has, so the constructor
     * gives the icon its natural size first.
     */
    Drawable mWebIcon;
    int drawablePadding = 0;

    public TagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
        mWebIcon = BaseActivity.getRsDrawable(R.drawable.ic_web_fav); //加载收藏的图片
        mWebIcon.setBounds(0, 0, mWebIcon.getMinimumWidth(), mWebIcon.getMinimumHeight());
        // Converts 5dp to pixels with the screen density; at density 2.0 this gives 10 px between
        // icon and text.
        drawablePadding = (int) (5 * mContext.getResources().getDisplayMetrics().density); //图片和文字间隔
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    //搜索关键字
    private String mKey;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Every position reports as initially selected to the flow layout.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a fresh row; with a null parent the root's
        // layout params are dropped.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_gray, null);
        TextView clickedTv = view.findViewById(R.id.tv_tag);
        T t = mDataList.get(position);
        if (t instanceof String) {
            final String text = (String) t;
            clickedTv.setText(text);
            //搜索关键字
            if (setTextView(clickedTv, (String) t, mKey)) {
                // Marks rows whose text matched the web-address check, so code holding the view
                // can tell them apart.
                view.setTag("url");
            }
        }
        return view;
    }

    /**
     * 添加一组数据并且刷新
     *
     * @param data
     */
    public void onlyAddAll(List<T> data) {
        // Appends to the current items without clearing them; use clearAndAddAll to replace the
        // list.
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 清空原始数据，添加一组数据，并且刷新,关键字搜素是需要
     *
     */
    public void clearAndAddAll(List<T> data, String key) {
        mDataList.clear();
        // The key must be stored before onlyAddAll, because notifyDataSetChanged leads to getView
        // calls that read mKey.
        mKey = key;
        onlyAddAll(data);
    }

    //给TextView 设置关键字
    private boolean setTextView(TextView textView, String content, String key) {
        SpannableString ss = new SpannableString(content);
        // A null key or no match gives -1 and the plain text; for content "java tutorial" and key
        // "tut", start is 5 and the span covers 5 to 8.
        int start = key == null ? -1 : content.indexOf(key);
        if (start != -1) {
            // Only the first occurrence is coloured, with the opaque ARGB value 0xffff5656.
            ss.setSpan(new ForegroundColorSpan(0xffff5656), start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } else {
            textView.setText(content);
        }
        //判断是否是网页地址
        if (CommonHelper.getMatcherWeb(content)) {
            textView.setCompoundDrawables(mWebIcon, null, null, null);
            textView.setCompoundDrawablePadding(drawablePadding); //筛选网页,设置内容
            return true;
        }

        return false;
    }
}
