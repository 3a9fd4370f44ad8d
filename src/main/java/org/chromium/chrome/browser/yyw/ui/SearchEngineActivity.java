/*
 * Shows the search-engine entries from NewTabManager as a list and keeps the user's choice in the
 * "newtabitem" shared preferences. onCreate inflates the layout, initView finds the RecyclerView,
 * and then initData reads the stored "search_position", marks that entry selected and attaches the
 * adapter. Tapping a row stores that entry's position, URL and title. It then sets the selected
 * flag on that entry alone and redraws the list.
 */
package org.chromium.chrome.browser.yyw.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.YlmfBaseActivity;
import org.chromium.chrome.browser.yyw.toolbar.NewTabManager;
import org.chromium.chrome.browser.yyw.toolbar.NewtabItem;

public class SearchEngineActivity extends YlmfBaseActivity {
    private List<NewtabItem> newTabList;
    private RecyclerView mRecyclerViewListView;
    private ListAdapter mListAdapter;
    SharedPreferences mSharedPreferences;
    /**
     * Starts this screen from any context with no extras, so the screen depends only on the stored
     * preferences and the manager's list.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context,SearchEngineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchengine_layout);
        initView();
        initData();
    }

    /**
     * Must run before initData, which attaches the adapter to the RecyclerView found here.
     */
    protected void initView() {
        setTitle("搜索引擎");
        mRecyclerViewListView = (RecyclerView) findViewById(R.id.list_view);
    }

    private void initData() {
        mSharedPreferences = getSharedPreferences("newtabitem",MODE_PRIVATE);
        // Defaults to 0 so the first entry is marked when nothing has been saved. The index is
        // used directly, so the list needs at least position + 1 entries or get throws.
        int position = mSharedPreferences.getInt("search_position", 0);
        newTabList = NewTabManager.getInstance().getNewTabList();
        newTabList.get(position).setSelected(true);
        mListAdapter = new ListAdapter(newTabList);
        mRecyclerViewListView.setAdapter(mListAdapter);
        mRecyclerViewListView.setLayoutManager(new LinearLayoutManager(this));
    }
    /**
     * Binds each entry to a row with logo, title and a check mark that is shown only for the
     * selected entry.
     */
    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        List<NewtabItem> mDatas;
        public ListAdapter(List<NewtabItem> datas) {
            mDatas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchengineitem, parent, false);
            return new NormalViewHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // The row's tag is its adapter position, e.g. 2 for the third row.
            holder.itemView.setTag(position);
            final NewtabItem newtabItem = mDatas.get(position);
            ImageView enginelogo = (ImageView) holder.itemView.findViewById(R.id.iv_enginelogo);
            TextView enginetext = (TextView) holder.itemView.findViewById(R.id.tv_enginetext);
            ImageView engineselect = (ImageView) holder.itemView.findViewById(R.id.iv_engineselect);
            // The logo bitmap comes from NewTabManager, keyed by the entry's URL, title and index.
            enginelogo.setImageBitmap(NewTabManager.getInstance().fetchItemImage(newtabItem.getUrl(),newtabItem.getTitle(),newtabItem.getIndex(), SearchEngineActivity.this));
            enginetext.setText(newtabItem.getTitle());
            if (newtabItem.getSelected()) {
                engineselect.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the check mark's space, so unselected rows keep the same layout
                // as the selected one.
                engineselect.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Three separate edits, each applied on its own; tapping the third row, for
                    // example, stores search_position 2 plus that entry's URL and title.
                    mSharedPreferences.edit().putInt("search_position",position).apply();
                    mSharedPreferences.edit().putString("url",mDatas.get(position).getUrl()).apply();
                    mSharedPreferences.edit().putString("title",mDatas.get(position).getTitle()).apply();
                    // Clears every other flag so exactly one entry is marked after a tap.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if(i == position) {
                            mDatas.get(i).setSelected(true);
                        } else {
                            mDatas.get(i).setSelected(false);
                        }
                    }
                    // Redraws the whole list because the previously selected row's position is not
                    // tracked.
                    notifyDataSetChanged();
                }

            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        protected class NormalViewHolder extends RecyclerView.ViewHolder {

            public NormalViewHolder(View itemView) {
                super(itemView);

            }
        }
    }
}
