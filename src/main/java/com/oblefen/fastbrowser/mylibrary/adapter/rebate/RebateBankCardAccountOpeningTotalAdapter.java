/*
 * Lists banks by name, one row per bean, using a single layout and setting only the bank name
 * text.
 */
package com.oblefen.fastbrowser.mylibrary.adapter.rebate;

import android.content.Context;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcCommonBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.oblefen.fastbrowser.commonlibrary.bean.RebateBankBean;
import com.oblefen.fastbrowser.mylibrary.R;

public class RebateBankCardAccountOpeningTotalAdapter extends YcCommonBaseAdapter<RebateBankBean> {

    public RebateBankCardAccountOpeningTotalAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(YcBaseViewHolder ycBaseViewHolder, RebateBankBean rebateBankBean, int i, int i1) {
        ycBaseViewHolder.setText(R.id.tv_bank_name,rebateBankBean.getName());
    }

    @Override
    protected int getItemLayoutId(int i) {
        return R.layout.rebate_bank_card_account_opening_total_item;
    }
}
