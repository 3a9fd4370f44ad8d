/*
 * Shows integral records grouped by date. Each outer row writes the group's date into the header
 * and fills an embedded RecyclerView with that group's entries through a new
 * MyIntegralRecordContentAdapter. The outer list's items come from the base YcCommonBaseAdapter.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.user;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralRecordBean;

import java.util.List;

public class MyIntegralRecordAdapter extends YcCommonBaseAdapter<MyIntegralRecordBean.ListBean> {
    private Context mContext;

    public static final int NONE_STICKY_VIEW = 3;
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;

    private List<MyIntegralRecordBean.ListBean> mMyIntegralRecordBeanList;


    public MyIntegralRecordAdapter(Context context) {
        super(context);
        mContext = context;
    }


    /**
     * Stores the caller's list reference only; it does not change what the base adapter shows and
     * triggers no refresh.
     */
    public void setAllList(List<MyIntegralRecordBean.ListBean> myIntegralRecordBeanList) {
        this.mMyIntegralRecordBeanList = myIntegralRecordBeanList;
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.my_integral_record;
    }

    @Override
    protected void convert(YcBaseViewHolder holder, MyIntegralRecordBean.ListBean listBean, int i, int viewType) {
        String date = listBean.getDate();
        holder.setText(R.id.header_textview, date);
        List<MyIntegralRecordBean.ListBean.DataBean> mDataBeanList = listBean.getData();
        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        // A new layout manager and a new inner adapter are built on every bind. A layout manager
        // cannot serve two RecyclerViews, and the recycled inner list must show the new group's
        // entries.
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(mContext);
        recordLayoutManager.setSmoothScrollbarEnabled(false);
        // Turning nested scrolling off keeps the inner list out of the outer list's scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(recordLayoutManager);

        //新的适配器
        MyIntegralRecordContentAdapter contentAdapter = new MyIntegralRecordContentAdapter(mContext);
        contentAdapter.setNewData(mDataBeanList);
        recyclerView.setAdapter(contentAdapter);
    }
}
