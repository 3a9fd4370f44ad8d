/*
 * Shows saved local business search history, one flow item per stored entry, with the entry's
 * query key as its text. This adapter sets no click handling.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.local;

import android.content.Context;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.greendao.QueryLocalBussinessHistory;
import com.oblefen.fastbrowser.homelibrary.R;

/**
 * 本地商圈搜索历史
 */
public class HomeLocalBussinessSearchHistoryFlowAdapter extends YcCommonBaseAdapter<QueryLocalBussinessHistory> {

    /**
     * @param context
     */
    public HomeLocalBussinessSearchHistoryFlowAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(YcBaseViewHolder holder, QueryLocalBussinessHistory mQueryHouseCacheListBean, final int position, int viewType) {
        // Only the query key is shown; the other fields of the history entry are not used here.
        holder.setText(R.id.flow_text,mQueryHouseCacheListBean.getQueryKey());
    }


    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.home_local_bussiness_search_history_flow_item;
    }

}
