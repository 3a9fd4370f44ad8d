/*
 * Lists instruction sections; each row has an optional heading and divider above a nested
 * three-column grid of categories. Each constructor stores just one of the two fragments, leaving
 * the other null. Both fragment fields are passed down to every InstructionsOneSectionAdapter, so
 * taps in any grid record their clicks on the fragment that was supplied. Each bind installs a new
 * grid manager and inner adapter on the row's RecyclerView.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.instructions;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrcutionOtherDetailsModel;
import com.oblefen.fastbrowser.homelibrary.fragment.instructions.CarDetailFragment;
import com.oblefen.fastbrowser.homelibrary.fragment.instructions.YyslOtherInstructionsFragment;

import java.util.ArrayList;
import java.util.List;

public class InstructionsOtherFragmentAdapter extends RecyclerView.Adapter<InstructionsOtherFragmentAdapter.ViewHolder> {
    /**
     * The empty default is replaced by the constructor argument, and that list is then read by
     * position.
     */
    private List<InstrcutionOtherDetailsModel> mDatas=new ArrayList<InstrcutionOtherDetailsModel>();//数据源
    private ItemListener mListener;//条目监听器
    private Context context;
    private RecyclerView recyclerView;//每个item中的RecyclerView
    private CarDetailFragment carFragment;
    private YyslOtherInstructionsFragment fragment;

    /**
     * Used from the car detail screen; fragment stays null, so inner cells record clicks on
     * carFragment.
     */
    public InstructionsOtherFragmentAdapter(Context context, List<InstrcutionOtherDetailsModel> mDatas,
                                            RecyclerView recyclerView,CarDetailFragment carFragment) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
        this.carFragment = carFragment;
    }

    /**
     * carFragment stays null here, so inner cells record clicks on this fragment.
     */
    public InstructionsOtherFragmentAdapter(Context context, List<InstrcutionOtherDetailsModel> mDatas,
                                            RecyclerView recyclerView,YyslOtherInstructionsFragment fragment) {
        this.context = context;
        this.mDatas = mDatas;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
    }

    //设置条目监听器
    public void setItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instructions_otherlist_item, parent, false);
        // The holder captures mListener now, so a listener set later only reaches holders created
        // afterwards.
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Visibility is set on both branches because holders are recycled, so a row without a name
        // must re-hide a heading shown for an earlier row.
        if(TextUtils.isEmpty(mDatas.get(position).getSectionName())){
            holder.tvSectionName.setVisibility(View.GONE);
            holder.sectionDivider.setVisibility(View.GONE);
        }else{
            holder.tvSectionName.setVisibility(View.VISIBLE);
            holder.sectionDivider.setVisibility(View.VISIBLE);
            holder.tvSectionName.setText(mDatas.get(position).getSectionName());
        }

        // Three columns; returning false keeps the inner grid from scrolling vertically, leaving
        // that to the outer list.
        holder.rvOneSection.setLayoutManager(new GridLayoutManager(context,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new inner adapter is created on every bind, with both fragment references and no
        // ItemListener.
        holder.rvOneSection.setAdapter(new InstructionsOneSectionAdapter(context, mDatas.get(position).getSectionDatas(), holder.rvOneSection,fragment,carFragment));
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 自定义的Holder，持有每个Item的的所有界面控件
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSectionName;
        RecyclerView rvOneSection;//每个Item中的RecyclerView
        View sectionDivider;

        public ViewHolder(View view, final ItemListener listener) {
            super(view);
            tvSectionName = (TextView) view.findViewById(R.id.section_name);

            rvOneSection = (RecyclerView) view.findViewById(R.id.rv_one_section);
            sectionDivider = view.findViewById(R.id.section_divider);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position comes from getAdapterPosition at click time and can be -1
                        // during a pending layout change.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    //条目的点击事件监听器
    public interface ItemListener {
        void onItemClick(int position);
    }

}
