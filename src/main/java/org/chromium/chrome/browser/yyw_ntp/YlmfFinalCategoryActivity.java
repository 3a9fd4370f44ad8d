/*
 * Shows a vertical list of entries for one section id, fetched as JSON with Volley and parsed by
 * Gson into HotBean, and opens a tapped entry's URL in CustomTabActivity. onCreate reads the sid,
 * type and title extras, initView binds the views, and initData takes the shared request queue and
 * requests a first page of 10. A non-empty first page becomes a new HotRecycleViewAdapter whose
 * load-more hook calls getMore, a blocking request for the next page. An empty page shows the
 * no-record view, and a failure shows the network-error view, which retries when tapped. Every
 * request carries TAG, so onDestroy can cancel all that are still pending.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.toolbar.YywSearchFragment;
import org.chromium.chrome.browser.yyw.StatusBarUtil;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw_ntp.adapter.HotRecycleViewAdapter;
import org.chromium.chrome.browser.yyw_ntp.adapter.SuperBaseRecycleViewAdapter;
import org.chromium.chrome.browser.yyw_ntp.bean.HotBean;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.json.JSONObject;

public class YlmfFinalCategoryActivity extends YywBaseActivity
                                            implements SuperBaseRecycleViewAdapter.OnItemClickListener,
                                            SuperBaseRecycleViewAdapter.OnItemLongClickListener{
    public static final String TAG = "YlmfFinalCategoryActivity";
    public static final String PARAM_SID = "sid";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_TITLE = "title";

    private TextView tvTitle_;
    RecyclerView mRecyclerView;
    HotRecycleViewAdapter hotRecycleViewAdapter_;
    private RequestQueue request_queue_;

    /**
     * Copied once from the intent and reused by every page request; type_ 1 picks the experience
     * URL and any other value the summary URL, and a missing int extra reads as 0.
     */
    private int sid_;
    private int type_;
    private String title_;
    LinearLayout mNoRecord,mNeterror;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ylmf_final_category_activity);
        StatusBarUtil.setColor(this, android.R.color.black);
        // The launching intent has to carry extras, since getExtras is dereferenced directly; the
        // fields must be set before initView shows the title and initData builds URLs.
        Bundle arguments = getIntent().getExtras();
        sid_ = arguments.getInt(PARAM_SID);
        type_ = arguments.getInt(PARAM_TYPE);
        title_ = arguments.getString(PARAM_TITLE);
        // initView must run before initData, because the first request's callbacks use
        // mRecyclerView, mNoRecord and mNeterror.
        initView();
        initData();
        CommonHelper.umengOnEvent(this,"goToFinalClassList");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged TAG, load-more requests included, so none of their
        // listeners run after the activity is gone.
        request_queue_.cancelAll(TAG);
    }

    private void initView(){

        tvTitle_ = (TextView)findViewById(R.id.ylmf_title);
        mNoRecord = (LinearLayout)findViewById(R.id.ll_no_record);
        mNeterror = (LinearLayout) findViewById(R.id.ll_net_error);
        mRecyclerView = (RecyclerView) findViewById(R.id.test_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());   //添加默认动画

        tvTitle_.setText(title_);
        tvTitle_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YywSearchFragment.showSearchPanle(YlmfFinalCategoryActivity.this, R.id.root_layout_final_category, "", true, false);
            }
        });

        mNeterror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error view and requests the first page again; a later success
                // installs a fresh adapter.
                mNeterror.setVisibility(View.GONE);
                getDataFromNet(0, 10);
            }
        });

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonHelper.isFastClick()) {
                    finish();
                }
            }
        });


    }

    private void initData(){
        // The queue must be assigned before the first request, because getDataFromNet, getMore and
        // onDestroy all read it.
        request_queue_ = CommonHelper.get().getRequestQueue();
        getDataFromNet(0, 10);
    }

    final void getDataFromNet(final int offset, final int limit){
        final String experience_url = Constans.getUrlExperienceList();
        final String summary_url = Constans.getUrlSummaryList();
        String tmp_url = type_ != 1 ? summary_url : experience_url;
        // For example, type_ 1, sid_ 5, offset 0 and limit 10 give the experience base URL
        // followed by 5?start=0&limit=10&cake=1, and the next line appends &location= with the
        // value from LocationMgr.
        String formatter = String.format(
                tmp_url + "%d?start=%d&limit=%d&cake=%d",sid_,offset,limit,1);
        formatter=formatter+"&location="+LocationMgr.instance().getLocInfoForAd();
        JsonObjectRequest request = new JsonObjectRequest(formatter,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject s) {
                Gson gson = new Gson();
                HotBean hotList = gson.fromJson(s.toString(), HotBean.class);
                // A reply without a data object is treated like an empty list, so the no-record
                // view replaces the list.
                List<HotBean.HotDataList> hotDataLists = hotList.data != null ? hotList.data.list : null;
                if (hotDataLists != null && hotDataLists.size()>0) {
                    // Each non-empty first page gets a new adapter; its load-more hook asks
                    // getMore for 10 rows starting at getItemCount() - 1, so with 11 rows the next
                    // request uses start=10.
                    hotRecycleViewAdapter_ = new HotRecycleViewAdapter(hotDataLists) {
                        @Override
                        protected List<HotBean.HotDataList> onLoadMoreData() throws Exception {
                            return getMore(getItemCount() - 1, 10);
                        }
                    };
                    hotRecycleViewAdapter_.setOnItemClickListener(YlmfFinalCategoryActivity.this);
                    hotRecycleViewAdapter_.setOnItemLongClickListener(YlmfFinalCategoryActivity.this);
                    hotRecycleViewAdapter_.setUseSummary2(true);
                    mRecyclerView.setAdapter(hotRecycleViewAdapter_);
                } else {
                    mNoRecord.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mNeterror.setVisibility(View.VISIBLE);
            }
        });
        request.setTag(TAG);
        request_queue_.add(request);
    }

    /**
     * Fetches one more page synchronously. It returns the list, or null when the reply has state 0
     * or the request fails or is interrupted. Unlike getDataFromNet, its URL carries neither cake
     * nor location.
     */
    final List<HotBean.HotDataList> getMore(int start, int limit) {
        final String experience_url = Constans.getUrlExperienceList();
        final String summary_url = Constans.getUrlSummaryList();
        String tmp_url = type_ != 1 ? summary_url : experience_url;
        String formatter = String.format(
                tmp_url + "%d?start=%d&limit=%d",sid_,start,limit);
        RequestFuture<JSONObject> feature = RequestFuture.newFuture();
        final JsonObjectRequest request = new JsonObjectRequest(formatter,null, feature, feature);
        request.setTag(TAG);
        request_queue_.add(request);
        try {
            // get blocks the calling thread until the future, which serves as both listener and
            // error listener, is completed; a Volley error arrives as ExecutionException.
            JSONObject s = feature.get();
            Gson gson = new Gson();
            HotBean hotList = gson.fromJson(s.toString(), HotBean.class);
            if (hotList.state == 0)return null;
            return hotList.data.list;
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The last adapter position is never treated as an entry. Any other position opens the
        // entry URL with the location appended as a query string and passes type_ and the entry's
        // t_id along.
        if (position!=hotRecycleViewAdapter_.getItemCount()-1){
            HotBean.HotDataList hotDataList =   hotRecycleViewAdapter_.getItem(position);
            if (hotDataList != null){
                CustomTabActivity.start(this,hotDataList.url+"?location="+LocationMgr.instance().getLocInfoForAd(),1,type_,hotDataList.t_id);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press behaves exactly like a tap.
        if (position!=hotRecycleViewAdapter_.getItemCount()-1){
            HotBean.HotDataList hotDataList =   hotRecycleViewAdapter_.getItem(position);
            if (hotDataList != null){
                CustomTabActivity.start(this,hotDataList.url+"?location="+LocationMgr.instance().getLocInfoForAd(),1,type_,hotDataList.t_id);
            }
        }

    }
}
