/*
 * Shows a paged list of city business entries for one sort category, loaded by location, in a
 * RecyclerView. getInstance keeps the shared sort list in a static field and passes the selected
 * index and a distance flag as arguments; onCreate reads them, and onViewCreated builds the
 * adapter, the load-more wrapper and the item click handler. Each load-more request asks
 * getUrlParams for a URL whose start offset is the adapter's row count and whose limit is 20.
 * Volley's response is parsed with Gson and turned into a message code for mHandler, which appends
 * rows or switches the footer off. In the 1000 and 1004 branches, rows go into both mAllDatas and
 * the adapter's own list.
 */
package org.chromium.chrome.browser.yyw_ntp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.preferences.ChromePreferenceManager;
import org.chromium.chrome.browser.yyw.LoadMoreAdapter;
import org.chromium.chrome.browser.yyw.LoadMoreWrapper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw_ntp.YywImageCache;
import org.chromium.chrome.browser.yyw_ntp.bean.CityBusinessListBean;
import org.chromium.chrome.browser.yyw_ntp.bean.CityBusinessSortBean;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.chromium.chrome.browser.yyw_ntp.widget.SaveStateImageView;

public class CityBussinessFragment extends Fragment {

    private final String volley_tag = "citybussiness_volleyget";
    /**
     * Tag set on every load-more request, so all of them can be found in the queue by this tag.
     */
    private final String volley_tag_more = "citybussiness_volleygetmore";
    /**
     * Created lazily in onViewCreated from the application context, and also used by setImageView
     * for image requests.
     */
    public RequestQueue queue;

    private RecyclerView mRecyclerView;
    CityBusinessAdapter mAdapter;
    /**
     * Every row received so far; hideFotterView checks its size to decide whether the list stays
     * visible.
     */
    private List<CityBusinessListBean.DataBean.ListBean> mAllDatas = new ArrayList<>();
    /**
     * Stays -1 until onCreate reads the argument; onViewCreated builds the list only when it is 0
     * or more.
     */
    private int selectedPosition = -1;//选中排序子项index
    private boolean isShowKm;

    /**
     * Static, so it is shared by all instances, and each getInstance call replaces the list that
     * every instance indexes into.
     */
    private static ArrayList<CityBusinessSortBean.DataBean> mSortDatas;
    RelativeLayout mRlNobusinessTip;
    /**
     * Category picked from mSortDatas at selectedPosition; its com_cate_id goes into every list
     * request.
     */
    CityBusinessSortBean.DataBean sortDataBean;
    private LoadMoreWrapper loadMoreWrapper;
    OnCityBusinessItemClick mOnCityBusinessItemClick;
    /**
     * Called when the handler receives code 1001.
     */
    OnShowEmptyView mOnShowEmptyView;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Only the index and the distance flag travel in the arguments Bundle; the list itself goes to
     * the static field. For example, getInstance(list, 2, true) later makes sortDataBean
     * list.get(2) and shows distances.
     */
    public static CityBussinessFragment getInstance(ArrayList<CityBusinessSortBean.DataBean> sortDatas, int defaultSelectedPosition, boolean isShowKm) {
        CityBussinessFragment fragment = new CityBussinessFragment();
        mSortDatas = sortDatas;
        Bundle b = new Bundle();
        b.putInt("sortbean_position", defaultSelectedPosition);
        b.putBoolean("isshowkm", isShowKm);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by getInstance; a fragment built another way has no Bundle
        // here.
        Bundle b = getArguments();
        selectedPosition = b.getInt("sortbean_position");
        isShowKm = b.getBoolean("isshowkm");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_city_new_detail, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mRlNobusinessTip = (RelativeLayout) v.findViewById(R.id.nobisinesstip);
        // The empty tip starts hidden, and rows being bound keep it hidden.
        if (mRlNobusinessTip.getVisibility() != View.GONE) {
            mRlNobusinessTip.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field survives view recreation, so one queue serves the fragment for as long as the
        // instance lives.
        if (queue == null) {
            queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // Without a valid index or a sort list, the RecyclerView gets no layout manager or
        // adapter, and no request is ever made.
        if (selectedPosition >= 0 && mSortDatas != null) {
            sortDataBean = mSortDatas.get(selectedPosition);
            // vertical orientation, not reversed
            mLinearLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Passing null data makes the adapter start with an empty list of its own.
            mAdapter = new CityBusinessAdapter(getActivity(), null, true, isShowKm);
            loadMoreWrapper = LoadMoreWrapper.with(mAdapter);
            // Loading triggers from the wrapper's footer, and the "no more" footer stays off until
            // hideFotterView or handlerBussinessCityData changes these switches.
            loadMoreWrapper.setLoadMoreEnabled(true).setShowNoMoreEnabled(false).setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                    loadMoreData(sortDataBean);
                }
            }).into(mRecyclerView);
            setOnCityBusinessItemClick(new OnCityBusinessItemClick() {
                @Override
                public void onItemClick(CityBusinessListBean.DataBean.ListBean itemData, int position) {
                    String strUrl = itemData.getUrl();
                    if (!TextUtils.isEmpty(itemData.getUrl())) {
                        if (Patterns.WEB_URL.matcher(strUrl).matches()) {
                            CustomTabActivity.start(CityBussinessFragment.this.getActivity(), itemData.getUrl() + (itemData.getUrl().contains("?") ? "&" : "?") + AccountHelper.get().getYlmfReuqestParam(), 1, false);
                        }
                    }
                }
            });
        }
    }

    protected void loadMoreData(CityBusinessSortBean.DataBean data) {
        // The offset is the inner adapter's row count, not counting the footer. After 40 rows it
        // asks for start=40 and limit=20.
        final String strComListUrl = getUrlParams(data, mAdapter.getItemCount(), 20);
        StringRequest comListReqeust = new StringRequest(
                Request.Method.GET,
                strComListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        CityBusinessListBean businessListBean = gson.fromJson(response, CityBusinessListBean.class);
                        if (businessListBean != null ) {//有数据
                            CityBusinessListBean.DataBean data = businessListBean.getData();
                            if (data != null) {
                                List<CityBusinessListBean.DataBean.ListBean> mListData =  data.getList();
                                if (mListData != null && mListData.size() > 0) {
                                    Message msg = Message.obtain();
                                    msg.obj = mListData;
                                    // A page of 20 or more rows is treated as full and leaves
                                    // loading on (1004); fewer means the last page (1000). So 20
                                    // rows give 1004 and 7 rows give 1000.
                                    if (mListData.size() >= 20) {
                                        msg.what = 1004;
                                    } else {
                                        msg.what = 1000;
                                    }
                                    mHandler.sendMessage(msg);
                                } else {
                                    mHandler.sendEmptyMessage(1003);
                                }
                            } else {
                                mHandler.sendEmptyMessage(1003);
                            }
                        } else {
                            mHandler.sendEmptyMessage(1003);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any Volley error sends 1002, which the handler treats the same way as
                        // 1003.
                        mHandler.sendEmptyMessage(1002);
                    }
                }
        );
        comListReqeust.setTag(volley_tag_more);
        // Results reach the UI only through mHandler, which runs handleMessage on the looper of
        // the thread that created the fragment.
        queue.add(comListReqeust);
    }

    /**
     * Stops further loading and turns on the "no more" footer. If nothing was ever loaded, the
     * list is hidden instead; for example, a failing first request leaves mAllDatas empty, so the
     * RecyclerView becomes GONE.
     */
    public void hideFotterView() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper.setLoadMoreEnabled(false);
            loadMoreWrapper.setShowNoMoreEnabled(true);
            mRecyclerView.setVisibility(mAllDatas.size() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Dispatches the codes posted by loadMoreData, handlerBussinessCityData and onBindViewHolder;
     * msg.obj carries a row list only for 1000 and 1004.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // last page of data
                case 1000:
                    mRlNobusinessTip.setVisibility(View.GONE);
                    // The cast holds because loadMoreData puts the parsed row list in msg.obj for
                    // this code.
                    List<CityBusinessListBean.DataBean.ListBean> listData = (List<CityBusinessListBean.DataBean.ListBean>) msg.obj;
                    handlerBussinessCityData(listData);
                    break;

                // no data at all
                case 1001:
                    // Posted by handlerBussinessCityData when no rows exist at all, and by
                    // onBindViewHolder when a row is null.
                    mRlNobusinessTip.setVisibility(View.GONE);
                    if (mOnShowEmptyView != null) {
                        mOnShowEmptyView.onShowEmpty();
                    }
                    break;

                // request failed
                case 1002:
                    hideFotterView();
                    break;

                // no more data
                case 1003:
                    hideFotterView();
                    break;

                // full page, more may follow
                case 1004:
                    // Loading is left enabled here, so the footer can request the next page of 20.
                    List<CityBusinessListBean.DataBean.ListBean> listData2 = (List<CityBusinessListBean.DataBean.ListBean>) msg.obj;
                    Log.e("@@@", "加载更多的数据量：" + listData2.size());
                    mAllDatas.addAll(listData2);
                    if (mAdapter != null) {
                        mAdapter.addDatas(listData2);
                    }
                    break;
            }
        }
    };

    /**
     * Appends the page to mAllDatas first, then posts 1001 if the total is still empty. Otherwise,
     * a page under 20 rows turns off both loading and the "no more" footer before the rows go to
     * the adapter. For example, a first page of 7 rows shows 7 items with no footer at all.
     */
    final void handlerBussinessCityData(List<CityBusinessListBean.DataBean.ListBean> listData) {
        mAllDatas.addAll(listData);
        if (mAllDatas.size() == 0) {
            mHandler.sendEmptyMessage(1001);
        } else {
            if (listData.size() < 20) {
                //大于20条后才显示加载更多view
                if (loadMoreWrapper != null) {
                    loadMoreWrapper.setLoadMoreEnabled(false);
                    loadMoreWrapper.setShowNoMoreEnabled(false);
                }
            }
            mAdapter.addDatas(listData);
        }
    }

    /**
     * Latitude and longitude come from LocationMgr, falling back to the saved preference values
     * when empty. The city name is URL-encoded as UTF-8, keeping the raw name if encoding throws.
     * The parameters are appended straight onto Constans.getComListUrl() with no separator added,
     * e.g. "...long=X&lati=Y&city=Z&com_cate_id=C&start=20&limit=20".
     */
    private String getUrlParams(CityBusinessSortBean.DataBean data, int start, int limit) {
        String latitude = LocationMgr.instance().getLatitude();
        if(TextUtils.isEmpty(latitude)) {
            latitude = ChromePreferenceManager.getInstance(getContext()).getlatitude();
        }

        String longotude = LocationMgr.instance().getLongotude();
        if(TextUtils.isEmpty(longotude)) {
            longotude = ChromePreferenceManager.getInstance(getContext()).getLongitude();
        }
        String curSelCity = ChromePreferenceManager.getInstance(getContext()).getCurSelCity();
        String locName = curSelCity;
        try {
            locName = URLEncoder.encode(curSelCity, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        String cateId = data.getCom_cate_id();
        return Constans.getComListUrl() + "long=" + longotude + "&lati=" + latitude + "&city=" + locName +
                "&com_cate_id=" + cateId + "&start=" + start + "&limit=" + limit;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting any click listener makes the tip clickable, so taps on it are consumed instead
        // of reaching views underneath.
        mRlNobusinessTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Keeps its own row list, separate from mAllDatas; only addDatas grows it.
     */
    public class CityBusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CityBusinessListBean.DataBean.ListBean> mDatas = new ArrayList<>();
        private boolean showDistance;

        /**
         * A null list is replaced with an empty one, so getItemCount and addDatas work on a fresh
         * adapter.
         */
        public CityBusinessAdapter(Context context, List<CityBusinessListBean.DataBean.ListBean> data, boolean isOpenLoadMore, boolean showDistance) {
            this.showDistance = showDistance;
            mDatas = data;
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_citybusinessitem, parent, false);
            return new CityBusinessHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CityBusinessHolder) {
                final CityBusinessHolder cityBusinessHolder = (CityBusinessHolder) holder;
                SaveStateImageView iv_citybusinesslist_thumb = cityBusinessHolder.getView(R.id.iv_citybusinesslist);
                TextView tv_title_citybusinesslist = cityBusinessHolder.getView(R.id.tv_title_citybusinesslist);
                TextView tv_catename_citybusinesslist = cityBusinessHolder.getView(R.id.tv_catename_citybusinesslist);
                TextView tv_location_citybusinesslist = cityBusinessHolder.getView(R.id.tv_location_citybusinesslist);
                TextView tv_distance_citybusinesslist = cityBusinessHolder.getView(R.id.tv_distance_citybusinesslist);
                TextView tv_recommend_citybusinesslist = cityBusinessHolder.getView(R.id.tv_recommend_citybusinesslist);
                TextView tv_sala_citybusinesslist = cityBusinessHolder.getView(R.id.tv_sala_citybusinesslist);

                // The selected city and the most recently located city are compared below to
                // decide whether distances are shown.
                ChromePreferenceManager preferences = ChromePreferenceManager.getInstance(getContext());
                String curLocCity = preferences.getCurSelCity();
                String lastestLocCity = preferences.getLastestLocCity();

                final CityBusinessListBean.DataBean.ListBean item = mDatas.get(position);
                // A null row posts 1001 and returns early, leaving the holder's views as they
                // were.
                if (item == null) {
                    mHandler.sendEmptyMessage(1001);
                    return;
                }
                mRlNobusinessTip.setVisibility(View.GONE);
                // Replaces the empty listener set in the holder's constructor, so a click reports
                // this bind's row and position.
                cityBusinessHolder.mConvertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCityBusinessItemClick != null) {
                            mOnCityBusinessItemClick.onItemClick(item, position);
                        }
                    }
                });

                if (item.getImage() != null) {
                    setImageView(iv_citybusinesslist_thumb, item.getImage());
                }
                tv_title_citybusinesslist.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "");
                if (!TextUtils.isEmpty(item.getCate_name())) {
                    tv_catename_citybusinesslist.setVisibility(View.VISIBLE);
                    tv_catename_citybusinesslist.setText(item.getCate_name());
                } else {
                    tv_catename_citybusinesslist.setVisibility(View.GONE);
                }

                //所在商圈
                if (!TextUtils.isEmpty(item.getDistrict())) {
                    tv_location_citybusinesslist.setVisibility(View.VISIBLE);
                    // Only the last "&nbsp;"-separated piece is shown, so "A&nbsp;B" displays "B".
                    // A district made of separators alone splits to an empty array, which the
                    // length check guards against.
                    String locations[] = item.getDistrict().split("&nbsp;");
                    if (locations.length > 0) {
                        tv_location_citybusinesslist.setText(locations[locations.length - 1]);
                    }
                } else {
                    tv_location_citybusinesslist.setVisibility(View.GONE);
                }

                //距离,只显示最后一次定位城市的距离
                if (showDistance && !TextUtils.isEmpty(item.getDistance()) && TextUtils.equals(curLocCity, lastestLocCity)) {
                    tv_distance_citybusinesslist.setVisibility(View.VISIBLE);
                    // Converts metres to kilometres with one decimal: "1530" gives 1.53, shown as
                    // "1.5KM". The value must parse as a float, and the decimal separator follows
                    // the default locale.
                    String strDistance = String.format("%.1f", Float.parseFloat(item.getDistance()) / 1000) + "KM";
                    tv_distance_citybusinesslist.setText(strDistance);
                } else {
                    tv_distance_citybusinesslist.setVisibility(View.GONE);
                }

                //推荐语
                if (!TextUtils.isEmpty(item.getRecommend())) {
                    tv_recommend_citybusinesslist.setText(item.getRecommend());
                }

                //销量
                if (!TextUtils.isEmpty(item.getSala())) {
                    tv_sala_citybusinesslist.setText(item.getSala());
                }
            }
        }

        /**
         * Builds a new ImageLoader per bind, over the fragment's queue and the YywImageCache
         * singleton; the default icon shows while loading and on error.
         */
        private void setImageView(SaveStateImageView imageView, String url) {
            ImageLoader imageLoader = new ImageLoader(queue, YywImageCache.getInstance());
            imageView.setDefaultImageResId(R.drawable.icon_default);
            imageView.setErrorImageResId(R.drawable.icon_default);
            imageView.setImageUrl(url, imageLoader);
        }

        /**
         * Notifies only the appended range: with 20 rows present and 15 added, positions 20 to 34
         * are reported as inserted.
         */
        public void addDatas(List<CityBusinessListBean.DataBean.ListBean> listDatas) {
            int firstInsertPosition = mDatas.size();
            mDatas.addAll(listDatas);
            notifyItemRangeInserted(firstInsertPosition, listDatas.size());
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Caches child views by id in a SparseArray, so findViewById runs at most once per id for
         * each holder.
         */
        public class CityBusinessHolder extends RecyclerView.ViewHolder {
            private SparseArray<View> mViews;
            private View mConvertView;

            public CityBusinessHolder(View itemView) {
                super(itemView);
                mConvertView = itemView;
                mViews = new SparseArray<View>();

                // A placeholder listener; onBindViewHolder replaces it on the same view with one
                // that reports the bound row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            /**
             * The cast is unchecked, so asking for the wrong view type fails with
             * ClassCastException where the result is used.
             */
            @SuppressWarnings("unchecked")
            public <T extends View> T getView(int viewId) {
                View view = mViews.get(viewId);
                if (view == null) {
                    view = mConvertView.findViewById(viewId);
                    mViews.put(viewId, view);
                }
                return (T) view;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // state is intentionally not saved
    }

    /**
     * Receives the clicked row and its adapter position; onViewCreated installs one that opens the
     * row's URL.
     */
    public interface OnCityBusinessItemClick {
        public void onItemClick(CityBusinessListBean.DataBean.ListBean item, int position);
    }

    /**
     * onViewCreated calls this too, so a listener set before the list is built gets replaced
     * there.
     */
    public void setOnCityBusinessItemClick(OnCityBusinessItemClick onCityBusinessItemClick) {
        mOnCityBusinessItemClick = onCityBusinessItemClick;
    }

    /**
     * Notified when no rows exist, via handler code 1001.
     */
    public interface OnShowEmptyView {
        public void onShowEmpty();
    }
}
