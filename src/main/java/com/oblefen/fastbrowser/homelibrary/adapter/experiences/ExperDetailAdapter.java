/*
 * Shows the entries of an experience group as a list with two layouts, built on EasyRecyclerView's
 * RecyclerArrayAdapter. getViewType looks at each item's first multimedia entry and picks a view
 * type. OnCreateViewHolder maps that type to one of two inner holders, and each holder's setData
 * fills the number and title text and wires the row click. Both holders handle a click the same
 * way: they pass the item's jy_url to UIHelper.start and then call addGrade2(3) on the application
 * instance.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.experiences;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpGroupModel;

public class ExperDetailAdapter extends RecyclerArrayAdapter<ExpGroupModel.ExpGroupList.ExpGroupMsg>{
    private final LayoutInflater inflater;
    /**
     * View-type codes returned by getViewType and read back by OnCreateViewHolder; the two methods
     * must stay in step.
     */
    private static final int TYPE_MEDIA = 1;
    private static final int TYPE_NOMEDIA = 0;

    public ExperDetailAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewType(int position) {
        // An item gets the media layout only when it is non-null, has a multimedia list with at
        // least one entry, and that first entry's src is non-empty. For example, a list whose
        // first entry has an empty src falls to TYPE_NOMEDIA even if later entries carry images.
        ExpGroupModel.ExpGroupList.ExpGroupMsg expGroupMsg = getItem(position);

        if(expGroupMsg != null && expGroupMsg.multimedia != null &&
                expGroupMsg.multimedia.size() != 0&&!TextUtils.isEmpty(expGroupMsg.multimedia.get(0).src)){


            return TYPE_MEDIA;
        }



        return TYPE_NOMEDIA;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

            // Any code other than TYPE_NOMEDIA, including unexpected ones, yields the layout with
            // the thumbnail.
            if(viewType ==TYPE_NOMEDIA){
                return new ExperDetailNoMediaHolder(parent);
            }else if(viewType ==TYPE_MEDIA) {
                return new ExperDetailViewHolder(parent);
            }else {
                return new ExperDetailViewHolder(parent);
            }



    }



    /**
     * Holder for adapter_exper_detail, the layout with a thumbnail beside the number and title.
     */
    public class ExperDetailViewHolder extends BaseViewHolder<ExpGroupModel.ExpGroupList.ExpGroupMsg> {
        public TextView mTv_num;
        public TextView mTv_desc;
        public ImageView mIv_thumb;
        public LinearLayout mExpGroupDeatilItem;

        public ExperDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.adapter_exper_detail);
            mTv_num = $(R.id.tv_num);
            mTv_desc = $(R.id.tv_desc);
            mIv_thumb = $(R.id.iv_thumb);
            mExpGroupDeatilItem = $(R.id.exp_group_deatil_item);
        }

        @Override
        public void setData(final ExpGroupModel.ExpGroupList.ExpGroupMsg dataTemp) {
            super.setData(dataTemp);
            mTv_num.setText(dataTemp.jy_sort);
            mTv_desc.setText(dataTemp.jy_title);

            // Only the first multimedia entry is shown; getViewType routes an item here only when
            // that entry's src is non-empty.
            if(dataTemp.multimedia != null && dataTemp.multimedia.size() > 0){
                GlideUtils.loadImageViewLoding(getContext(),dataTemp.multimedia.get(0).src,mIv_thumb);
            }
            // The listener is set on the inner item layout on every bind and captures the final
            // parameter, so a recycled holder always opens the URL of the item it currently shows.
            mExpGroupDeatilItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.start(getContext(), dataTemp.jy_url, 1, true, 1);
                    BaseApplication.getInstance().addGrade2(3);

                }
            });

        }
    }

    /**
     * Holder for adapter_exper_detail_nomedia; it has the same text fields and click handling as
     * the media holder, without the thumbnail.
     */
    public class ExperDetailNoMediaHolder extends BaseViewHolder<ExpGroupModel.ExpGroupList.ExpGroupMsg> {
        public TextView mTv_num;
        public TextView mTv_desc;
        public LinearLayout mExpGroupDeatilItem;

        public ExperDetailNoMediaHolder(ViewGroup parent) {
            super(parent, R.layout.adapter_exper_detail_nomedia);
            mTv_num = $(R.id.tv_num);
            mTv_desc = $(R.id.tv_desc);
            mExpGroupDeatilItem = $(R.id.exp_group_deatil_item);
        }

        @Override
        public void setData(final ExpGroupModel.ExpGroupList.ExpGroupMsg dataTemp) {
            super.setData(dataTemp);
            mTv_num.setText(dataTemp.jy_sort);
            mTv_desc.setText(dataTemp.jy_title);
            mExpGroupDeatilItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.start(getContext(), dataTemp.jy_url, 1, true, 1);
                    BaseApplication.getInstance().addGrade2(3);

                }
            });

        }
    }



}
