/*
 * Lets the user pick the default search engine from the list NewTabManager supplies. initData
 * reads the saved index "search_position" from the "newtabitem" preferences, marks that item as
 * selected, and attaches the adapter. Tapping a row stores its index, URL and title, and
 * MySettingActivity reads the title back. It then sets a selected flag on that item only and
 * redraws the list. Page statistics are started in onResume and ended in onPause under the same
 * page name.
 */
package com.oblefen.fastbrowser.mylibrary.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.interfaces.NewTabManager;
import com.oblefen.fastbrowser.mylibrary.model.NewtabItem;

import java.util.List;

public class SearchEngineActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerViewListView;
    private ListAdapter mListAdapter;
    private SharedPreferences mSharedPreferences;
    /**
     * Selection is kept as a flag on these NewtabItem objects, and the adapter shares this same
     * list, so flag changes made on click are what the rows display.
     */
    private List<NewtabItem> newTabList;

    /**
     * Convenience entry point that starts this screen from any Context with a plain Intent
     * carrying no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchEngineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.searchengine_layout;
    }

    @Override
    public void initView() {
        mRecyclerViewListView = (RecyclerView) findViewById(R.id.list_view);
        TextView tvTitle = (TextView) findViewById(R.id.tv_app_title);
        tvTitle.setText("搜索引擎");
        ImageView ivBack = (ImageView) findViewById(R.id.iv_tv_app_title_back);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        //初始化SP
        mSharedPreferences = getSharedPreferences("newtabitem", Context.MODE_PRIVATE);
        // Defaults to 0, the first engine, when nothing has been saved. The value is used directly
        // as a list index, so it must be smaller than the list size.
        int position = mSharedPreferences.getInt("search_position", 0);
        newTabList = NewTabManager.getInstance().getNewTabList();
        // Only the saved position is set to selected here; the other items keep whatever flag they
        // already hold until a row is tapped.
        newTabList.get(position).setSelected(true);
        mListAdapter = new ListAdapter(newTabList);
        mRecyclerViewListView.setAdapter(mListAdapter);
        mRecyclerViewListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_tv_app_title_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts on resume and ends on pause under the same name, so each visible
        // stretch of the screen is measured as one page view.
        StatisticsUtils.onPageStart("searchEnginePage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("searchEnginePage");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<NewtabItem> mDatas;

        public ListAdapter(List<NewtabItem> data) {
            this.mDatas = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchengineitem, parent, false);
            return new NormalViewHolder(view);
        }

        protected class NormalViewHolder extends RecyclerView.ViewHolder {
            public NormalViewHolder(View itemView) {
                super(itemView);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The row's position is stored as the view tag, and the click listener below captures
            // the same position.
            holder.itemView.setTag(position);
            final NewtabItem item = mDatas.get(position);

            ImageView ivIcon = (ImageView) holder.itemView.findViewById(R.id.iv_enginelogo);
            TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_enginetext);
            ImageView ivSelect = (ImageView) holder.itemView.findViewById(R.id.iv_engineselect);

            // The icon bitmap is fetched from NewTabManager on each bind, built from the item's
            // URL, title and index.
            ivIcon.setImageBitmap(NewTabManager.getInstance().fetchItemImage(item.getUrl(), item.getTitle(), item.getIndex(), SearchEngineActivity.this));
            tvTitle.setText(item.getTitle());
            if (item.getSelected()) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index, URL and title are written with three separate apply calls. initData
                    // reads search_position back, and MySettingActivity.onResume reads title.
                    mSharedPreferences.edit().putInt("search_position", position).apply();
                    mSharedPreferences.edit().putString("url", mDatas.get(position).getUrl()).apply();
                    mSharedPreferences.edit().putString("title", mDatas.get(position).getTitle()).apply();
                    // Exactly one item ends up selected: tapping position 2 in a list of four
                    // leaves the flags false, false, true, false.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (i == position) {
                            mDatas.get(i).setSelected(true);
                        } else {
                            mDatas.get(i).setSelected(false);
                        }
                    }
                    // The whole list is redrawn so that the check mark on every row follows the
                    // new flags, not just on the tapped row.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }
}
