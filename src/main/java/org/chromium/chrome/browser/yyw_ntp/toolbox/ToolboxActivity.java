/*
 * Shows a tool box screen with a category list beside a four-column grid of tools. Each category's
 * data is fetched on a background pool through ToolboxProtocol, and the result is posted back to
 * the main thread. There it rebuilds the category adapter, keeping the highlighted row, and a new
 * GrideAdapter for the grid. Tapping another category clears the grid and requests that category's
 * id. Only the response for the most recently requested id is applied. The title opens the search
 * panel and the back button finishes the activity.
 */
package org.chromium.chrome.browser.yyw_ntp.toolbox;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.List;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.bookmarks.BookmarkUtils;
import org.chromium.chrome.browser.toolbar.YywSearchFragment;
import org.chromium.chrome.browser.util.IntentUtils;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.adapter.GrideAdapter;
import org.chromium.chrome.browser.yyw_ntp.bean.AdvertismentBean;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;

public class ToolboxActivity extends YywBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Replaced with a new instance on every fetch, from the background thread.
     */
    ToolboxProtocol mToolProtocol;
    ListView cate_list_view_;
    MyListAdapter myListAdapter;
    private GridLayoutManager gridLayoutManager;
    RecyclerView grid_view_;
    AdvertismentBean advertismentBean;
    private ImageView iv_adv_;
    /**
     * Categories from the last applied response; selectRow looks up a tapped position here to get
     * its cate_id.
     */
    List<ToolboxProtocol.ToolboxCate> cate_list_;
    /**
     * Position of the highlighted category. It starts at 0, so the first category is highlighted
     * after the initial load.
     */
    int select_row = 0;
    /**
     * Id of the latest request; responses carrying any other id are dropped.
     */
    private int mRequestedCateId = 0;
    private TextView tvTitle_;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbox_layout);
        cate_list_view_ = (ListView) findViewById(R.id.lv_category);
        grid_view_ = (RecyclerView) findViewById(R.id.grid_view);
        cate_list_view_.setOnItemClickListener(this);
        gridLayoutManager = new GridLayoutManager(this, 4);
        //RecyclerView布局管理
        grid_view_.setLayoutManager(gridLayoutManager);
        iv_adv_ = (ImageView) findViewById(R.id.iv_adv);
        // Starts the first load with category id 0. The posted callback touches only
        // cate_list_view_ and grid_view_, which are already looked up above.
        getToolBoxDataFromNet(0);
        tvTitle_ = (TextView) findViewById(R.id.ylmf_title);
        tvTitle_.setText("工具箱");
        requestQueue = CommonHelper.get().getRequestQueue();
        iv_adv_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertismentBean == null) return;
                Activity activity = ToolboxActivity.this;
                // The parent component extra is passed on to openUrl, and the activity closes once
                // the URL is opened.
                ComponentName componentName = IntentUtils.safeGetParcelableExtra(
                        activity.getIntent(), "org.chromium.chrome.browser.parent_component");
                BookmarkUtils.openUrl(activity, advertismentBean.data.content, componentName);
                activity.finish();
            }
        });

        tvTitle_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YywSearchFragment.showSearchPanle(ToolboxActivity.this, R.id.tool_box_activity, "", true , false);
            }
        });

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonHelper.isFastClick()) {
                    ToolboxActivity.this.finish();
                }
            }
        });
    }

    /**
     * Records cateId as the latest request, then blocks on the network on a pool thread. Any
     * exception from loading or parsing shows a toast on the main thread, whether or not cateId is
     * still the latest request.
     */
    private void getToolBoxDataFromNet(final int cateId) {
        mRequestedCateId = cateId;
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                mToolProtocol = new ToolboxProtocol();
                try {
                    final ToolboxProtocol.ToolboxBean bean = mToolProtocol.loadData(cateId);
                    CommonsUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: the user taps category 5 and then 7. When 5's response
                            // arrives, mRequestedCateId is already 7, so that response is ignored.
                            if (cateId != mRequestedCateId) return;
                            if (bean != null && bean.data != null) {
                                cate_list_ = bean.data.cate;
                                // The list adapter is rebuilt from every response, so the
                                // highlight is restored from select_row.
                                myListAdapter = new MyListAdapter(ToolboxActivity.this, bean.makeCateListAdapterData());
                                myListAdapter.setSelectId(select_row);
                                cate_list_view_.setAdapter(myListAdapter);
                                GrideAdapter grideAdapter = new GrideAdapter(bean.data.list, ToolboxActivity.this);
                                grid_view_.setAdapter(grideAdapter);
                            }
                        }
                    });
                } catch (Exception e) {
                    CommonsUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(ContextUtils.getApplicationContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on the category list are handled here.
        if (parent == cate_list_view_) {
            selectRow(position, true);
        }
    }

    /**
     * A tap on the row that is already selected does nothing. Otherwise the new row is highlighted
     * at once, and the grid is emptied so the old category's tools don't stay on screen while the
     * new ones load.
     */
    private void selectRow(int select_row, boolean fromUser) {
        if (this.select_row != select_row) {
            this.select_row = select_row;
            myListAdapter.setSelectId(this.select_row);
            // Positions match because makeCateListAdapterData lists names in the same order as
            // data.cate.
            final int cate_id = cate_list_.get(select_row).cate_id;

            grid_view_.setAdapter(null);
            getToolBoxDataFromNet(cate_id);
        }
    }

    /**
     * Shows the category names as plain text rows, with one row highlighted by selectId; -1 means
     * no row is highlighted.
     */
    class MyListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        private List<String> data;  //Data list
        private int selectId = -1;

        /**
         * Redraws all rows so the old highlight is cleared and the new one is drawn.
         */
        public void setSelectId(int select_id) {
            selectId = select_id;
            notifyDataSetChanged();
        }

        public MyListAdapter(Context context, List<String> data) {
            this.context = context;
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
        }

        //The function to calculate the list data number
        @Override
        public int getCount() {
            return data.size();
        }

        //Method to get list data element
        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        //Method to get list data element id
        @Override
        public long getItemId(int position) {
            return position;
        }

        //Getting view method for list item
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows. The inflated layout's root must be a TextView because of the
            // cast below.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout
                        .ntp_category_list_item, parent, false);
            }

            TextView v = (TextView) convertView;
            v.setText(data.get(position));
            // The selected row gets blue text on white; the other rows get gray text on a light
            // gray background.
            v.setTextColor(position == selectId ? (0xFF163D93) : (0xFF8C8C8C));
            v.setBackgroundColor(position == selectId ? Color.WHITE : (0xFFF6F6F6));

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged "volleyget" on the shared queue when the screen closes.
        requestQueue.cancelAll("volleyget");
    }
}
