/*
 * Lists experience sections, each with an optional header and its own nested three-column grid of
 * entries. On every bind, the row's header is shown or hidden according to its section name. A
 * fresh ExperiencesOneSectionAdapter is then built over that section's data and attached to the
 * nested RecyclerView, which handles the entry taps. The outer list does the vertical scrolling.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.experiences;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExperienceOtherDetailsModel;
import com.oblefen.fastbrowser.homelibrary.fragment.dxperiences.YyslOtherExperiencesFragment;

import java.util.ArrayList;
import java.util.List;

public class ExperiencesOtherFragmentAdapter extends RecyclerView.Adapter<ExperiencesOtherFragmentAdapter.ViewHolder> {
    /**
     * The initial empty list is replaced by the constructor argument, which must be non-null for
     * getItemCount.
     */
    private List<ExperienceOtherDetailsModel> mDatas = new ArrayList<>();
    private RecyclerView recyclerView;
    private Context context;
    private ItemListener mListener;
    private YyslOtherExperiencesFragment fragment;

    public ExperiencesOtherFragmentAdapter(Context context,
                                           List<ExperienceOtherDetailsModel> datas,
                                           RecyclerView recyclerView,
                                           YyslOtherExperiencesFragment fragment) {
        this.context = context;
        this.mDatas = datas;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
    }

    /**
     * Holders receive mListener when they are created, so this setter affects only holders created
     * after it is called.
     */
    public void setItemClickListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.instructions_otherlist_item, parent, false);
        ViewHolder vh = new ViewHolder(v, mListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // An empty or null section name hides both the title and its divider. Because holders are
        // recycled, the other branch must set both back to VISIBLE.
        if (TextUtils.isEmpty(mDatas.get(position).getSectionName())) {

            holder.tvSectionName.setVisibility(View.GONE);
            holder.sectionDivider.setVisibility(View.GONE);
        } else {
            holder.tvSectionName.setVisibility(View.VISIBLE);
            holder.sectionDivider.setVisibility(View.VISIBLE);
            holder.tvSectionName.setText(mDatas.get(position).getSectionName());
        }


        // The nested grid refuses vertical scrolling, so vertical gestures go to the outer list
        // instead of being consumed by the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        };

        holder.rvOneSection.setLayoutManager(layoutManager);

        // A new layout manager and inner adapter are created on each bind, so a recycled holder
        // never keeps the previous section's cells. The inner adapter's own click handlers open
        // the category screen.
        ExperiencesOneSectionAdapter adapter = new ExperiencesOneSectionAdapter(context,
                mDatas.get(position).getSectionDatas(), holder.rvOneSection,fragment);
        holder.rvOneSection.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSectionName;
        RecyclerView rvOneSection;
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
                        // Reports the holder's current adapter position, which can be
                        // RecyclerView.NO_POSITION if the row is being removed.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

        }
    }

    public interface ItemListener {
        void onItemClick(int position);
    }
}
