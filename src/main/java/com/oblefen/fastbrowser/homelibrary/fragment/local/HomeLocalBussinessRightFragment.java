/*
 * Shows one category's local business list in a RecyclerView and pages in more entries from the
 * server as the user scrolls. getInstance packs the category, its position and a distance flag
 * into the arguments. onCreate reads them and wires a GetComListPresenter to mGetComListListener,
 * and onViewCreated wraps CityBusinessAdapter in a LoadMoreWrapper whose trigger calls
 * loadMoreData. Each response is parsed with Gson in the listener and posted to mHandler as a
 * message, so all list and view changes happen in handleMessage. Pages carry 20 entries, and a
 * shorter or empty page ends paging through hideFotterView, which switches the footer to its
 * no-more state.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.local;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListBean;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessSortBean;
import com.oblefen.fastbrowser.homelibrary.presenter.GetComListPresenter;
import com.oblefen.fastbrowser.homelibrary.utils.LoadMoreAdapter;
import com.oblefen.fastbrowser.homelibrary.utils.LoadMoreWrapper;
import com.oblefen.fastbrowser.homelibrary.view.GetComListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be created through getInstance, because onCreate reads its category, position and distance
 * flag from the arguments bundle.
 */
public class HomeLocalBussinessRightFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RelativeLayout mRlNobusinessTip;
    private final String volley_tag = "citybussiness_volleyget";
    private final String volley_tag_more = "citybussiness_volleygetmore";
    /**
     * Holds every entry received so far. After a failure or the last page, hideFotterView hides
     * the list if this is still empty.
     */
    private List<CityBusinessListBean.DataBean.ListBean> mAllDatas = new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Only checked in onViewCreated, where a negative value skips all list setup and leaves
     * mAdapter and loadMoreWrapper null.
     */
    private int selectedPosition = 0;
    /**
     * Message codes for mHandler; the listener picks one code for each server response.
     */
    private static final int MSG_HANDLEDATA_WHAT = 1000;
    private static final int MSG_HANDLEDATA_ERROR_WHAT = 1001;
    private static final int MSG_LOADMORE_ERROR = 1002;
    private static final int MSG_LOADMORE_END = 1003;
    private static final int MSG_LOADMORE_SUCCESS = 1004;
    private CityBusinessListBean mCityBusinessListBean;
    private OnCityBusinessItemClick mOnCityBusinessItemClick;
    private CityBusinessSortBean.DataBean mSortData;
    private LoadMoreWrapper loadMoreWrapper;
    private OnShowEmptyView mOnShowEmptyView;

    /**
     * Ends paging by stopping further load-more calls and letting the wrapper show its no-more
     * state. It does nothing until onViewCreated has built the wrapper.
     */
    public void hideFotterView() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper.setLoadMoreEnabled(false);
            loadMoreWrapper.setShowNoMoreEnabled(true);
            mAdapter.notifyDataSetChanged();
            //没有更多数据或者出现错误的时候，隐藏自己
            mRecyclerView.setVisibility(mAllDatas.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnShowEmptyView(OnShowEmptyView mOnShowEmptyView) {
        this.mOnShowEmptyView = mOnShowEmptyView;
    }

    /**
     * Handler() with no Looper binds to the thread that builds the fragment, so the responses
     * posted here from the presenter listener update views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A page shorter than 20 arrives here. It hides the check-in tip, then takes the
                // same append path as a full page, and that path ends paging because the page is
                // short.
                case MSG_HANDLEDATA_WHAT://处理数据集
                    mRlNobusinessTip.setVisibility(View.GONE);
                    handlerBussinessCityData((List<CityBusinessListBean.DataBean.ListBean>) msg.obj);
                    break;
                // Sent by handlerBussinessCityData and by onBindViewHolder for a null row. The
                // host decides which empty state to show through OnShowEmptyView.
                case MSG_HANDLEDATA_ERROR_WHAT:
                    mRlNobusinessTip.setVisibility(View.GONE);
                    if (mOnShowEmptyView != null) {
                        mOnShowEmptyView.onShowEmpty();
                    }
                    break;
                // A failed request and an empty or missing page both end paging the same way, so
                // scrolling does not retry after a network error.
                case MSG_LOADMORE_ERROR:
                    hideFotterView();
                    break;
                case MSG_LOADMORE_END:
                    hideFotterView();
                    break;
                // A page of 20 or more entries. The footer stays enabled, so the next scroll asks
                // for the following page.
                case MSG_LOADMORE_SUCCESS:
                    List<CityBusinessListBean.DataBean.ListBean> mList = (List<CityBusinessListBean.DataBean.ListBean>) msg.obj;
                    handlerBussinessCityData(mList);
                    break;
            }
        }
    };
    /**
     * Created only when the arguments carry a category. Without one, load more stays disabled, so
     * loadMoreData is never reached with a null presenter.
     */
    private GetComListPresenter mGetComListPresenter;
    /**
     * Passed to the adapter as showDistance. Even when true, distance shows only if the current
     * city matches the last saved city.
     */
    private boolean isShowKm;


    /**
     * 实例化重用同城板块右边的fragment
     */
    private static final String SORTBEAN_POSITION = "sortbean_position";
    private static final String SORTBEAN_DATA = "sortbean_data";
    private static final String ISSHOWKM = "isshowkm";//是否显示距离
    private static final String CITYBUSSINESS_DATA = "citybussiness_data";
    private static final String CITYBUSSINESS_SORT_DATA = "citybussines_ssort_data";

    /**
     * Puts all inputs in the arguments bundle instead of fields, so they come back when the system
     * recreates the fragment.
     */
    public static HomeLocalBussinessRightFragment getInstance(CityBusinessSortBean.DataBean itemdata, int position, boolean isshowkm) {
        HomeLocalBussinessRightFragment mHomeLocalBussinessRightFragment = new HomeLocalBussinessRightFragment();
        Bundle lBundle = new Bundle();
        lBundle.putInt(SORTBEAN_POSITION, position);
        lBundle.putBoolean(ISSHOWKM, isshowkm);
        lBundle.putSerializable(SORTBEAN_DATA, itemdata);
        mHomeLocalBussinessRightFragment.setArguments(lBundle);
        return mHomeLocalBussinessRightFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by getInstance. A missing key gives position 0 and a false
        // distance flag.
        Bundle lBundle = getArguments();
        selectedPosition = lBundle.getInt(SORTBEAN_POSITION);
        isShowKm = lBundle.getBoolean(ISSHOWKM);
        sortDataBean = (CityBusinessSortBean.DataBean) lBundle.getSerializable(SORTBEAN_DATA);

        // Without a category no presenter is created; onViewCreated disables load more in the same
        // case.
        if (sortDataBean == null) return;
        mGetComListPresenter = new GetComListPresenter(getContext());
        mGetComListPresenter.onCreate();
        // The presenter reports results to mGetComListListener, which only posts messages to
        // mHandler.
        mGetComListPresenter.attachSelfView(mGetComListListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound to fields here. onViewCreated configures them and relies on
        // mRecyclerView already being set.
        View view = inflater.inflate(R.layout.fragment_city_new_detail, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRlNobusinessTip = view.findViewById(R.id.nobisinesstip);
        return view;
    }

    private CityBusinessAdapter mAdapter;
    private CityBusinessSortBean.DataBean sortDataBean;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //根据传递的数据，适配不同的数据
        if (selectedPosition < 0) return;
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // 设置item增加/移除示例

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no rows; items are added only through addDatas when responses arrive.
        mAdapter = new CityBusinessAdapter(getActivity(), (List<CityBusinessListBean.DataBean.ListBean>) null, true, isShowKm);
        // The wrapper, not mAdapter, is attached to the RecyclerView. Counts read from mAdapter
        // therefore cover business rows only and never include the footer.
        loadMoreWrapper = LoadMoreWrapper.with(mAdapter);

        loadMoreWrapper
                .setLoadMoreEnabled(sortDataBean != null)   //Enabled load more
                .setShowNoMoreEnabled(false)
                .setListener(new LoadMoreAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(LoadMoreAdapter.Enabled enabled) {
                        // Each trigger reuses the category taken from the arguments.
                        loadMoreData(sortDataBean);
                    }
                })//Set the listener to trigger the loading
                // more. OnLoadMoreListener.
                .into(mRecyclerView);//Return the LoadMoreAdapter


        // Item taps go through this field, which CityBusinessAdapter reads at click time.
        setOnCityBusinessItemClick(new OnCityBusinessItemClick() {
            @Override
            public void onItemClick(CityBusinessListBean.DataBean.ListBean data, int position) {//进行页面跳转
                // Only URLs that match WEB_URL are opened. The account request parameter is
                // appended after "&", or after "?" when the link has no query part.
                if (!TextUtils.isEmpty(data.getUrl()) && Patterns.WEB_URL.matcher(data.getUrl()).matches()) {
                    UIHelper.start(getActivity(), data.getUrl() + (data.getUrl().contains("?") ? "&" : "?") + AccountHelper.get().getYlmfReuqestParam(), 1, false, 666);
                }
            }
        });

    }

    /**
     * @param sortData loadmore
     */
    protected void loadMoreData(CityBusinessSortBean.DataBean sortData) {
        // Coordinates and city are read from LocationMgr for each request, so every page uses the
        // latest known location.
        String latitude = LocationMgr.instance().getLatitude();
        String longotude = LocationMgr.instance().getLongotude();
        String gdCurCity = LocationMgr.instance().getGdCurCity();
        Map<String, String> params = new HashMap<>();
        params.put("long", longotude);
        params.put("lati", latitude);
        params.put("city", gdCurCity);
        params.put("com_cate_id", sortData.getCom_cate_id() + "");
        // The offset is the number of rows already shown. After two full pages start is 40, which
        // asks for entries 40 to 59. The limit matches the 20-entry size the listener and
        // handlerBussinessCityData use to spot the last page.
        params.put("start", mAdapter.getItemCount() + "");
        params.put("limit", "20");
        // The same row count is passed as the page value that onSuccess receives; the listener
        // does not read it.
        mGetComListPresenter.getComList(params, "", mAdapter.getItemCount());

    }

    private GetComListView<String> mGetComListListener = new GetComListView<String>() {
        @Override
        public void onSuccess(String result, String tag, int page) {
            // Gson returns null for an empty body, which falls to the end-of-list branch below.
            CityBusinessListBean cityBusinessListBean = new Gson().fromJson(result, CityBusinessListBean.class);
            if (cityBusinessListBean != null) {
                CityBusinessListBean.DataBean data = cityBusinessListBean.getData();
                if (data != null) {
                    List<CityBusinessListBean.DataBean.ListBean> list = data.getList();
                    if (list != null && list.size() > 0) {
                        Message obtain = Message.obtain();
                        obtain.obj = list;
                        // Exactly 20 counts as a full page: 20 entries keep paging, while 19 mark
                        // the last page.
                        if (list.size() >= 20) {
                            obtain.what = MSG_LOADMORE_SUCCESS;
                        } else {
                            obtain.what = MSG_HANDLEDATA_WHAT;
                        }
                        mHandler.sendMessage(obtain);
                    } else {
                        // An empty list, missing data and a missing body all end paging.
                        mHandler.sendEmptyMessage(MSG_LOADMORE_END);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_LOADMORE_END);
                }
            } else {
                mHandler.sendEmptyMessage(MSG_LOADMORE_END);
            }


        }

        @Override
        public void onError(String error) {
            mHandler.sendEmptyMessage(MSG_LOADMORE_ERROR);
        }
    };

    /**
     * 处理最新的同城id值对应的数据集
     *
     * @param mCityBusinessListBeans
     */
    private void handlerBussinessCityData(List<CityBusinessListBean.DataBean.ListBean> mCityBusinessListBeans) {
        // The listener never posts an empty list with these codes, so this branch only covers
        // other callers.
        if (mCityBusinessListBeans == null || mCityBusinessListBeans.size() == 0) {
            hideFotterView();
            return;
        }
        // mAllDatas stays in step with the adapter rows, and hideFotterView checks it to decide
        // visibility.
        mAllDatas.addAll(mCityBusinessListBeans);
        if (mAllDatas.size() == 0) {
            mHandler.sendEmptyMessage(MSG_HANDLEDATA_ERROR_WHAT);
            return;
        }
        // On a short page, say 7 entries, the footer is switched off before the rows are appended,
        // so no further request is made.
        if (mCityBusinessListBeans.size() < 20 && loadMoreWrapper != null) {//隐藏自己
            hideFotterView();
        }
        mAdapter.addDatas(mCityBusinessListBeans);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set again on every resume. Tapping the no-business tip opens the check-in page only if
        // its URL passes WEB_URL.
        mRlNobusinessTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlConfig.getLocalCheckInUrl();

                if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
                    UIHelper.start(getActivity(), url, 1, false, 0);
                }
            }
        });

    }


    /**
     * onViewCreated overwrites this with the URL-opening handler, so a listener set before then is
     * replaced.
     */
    public void setOnCityBusinessItemClick(OnCityBusinessItemClick mOnCityBusinessItemClick) {
        this.mOnCityBusinessItemClick = mOnCityBusinessItemClick;
    }

    /**
     * 设置点击某个item
     */
    public interface OnCityBusinessItemClick {
        /**
         * position is the row index at the time the row was bound.
         */
        void onItemClick(CityBusinessListBean.DataBean.ListBean data, int position);
    }


    /**
     * An inner class, so it can use the fragment's handler, tip view, click listener and
     * resources.
     */
    public class CityBusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Only grows, through addDatas; rows are never removed.
         */
        private List<CityBusinessListBean.DataBean.ListBean> mDatas = new ArrayList<>();
        private boolean showDistance = false;//是否显示展示距离

        /**
         * A null list becomes an empty one, so getItemCount and addDatas never see null.
         */
        public CityBusinessAdapter(Context context, List<CityBusinessListBean.DataBean.ListBean> mDatas, boolean isCitySwitch, boolean showDistance) {
            this.showDistance = showDistance;
            this.mDatas = mDatas;
            if (this.mDatas == null) {
                this.mDatas = new ArrayList<>();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_citybusinessitem, parent, false);
            return new CityBusinessHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever creates CityBusinessHolder.
            if (holder instanceof CityBusinessHolder) {
                CityBusinessHolder bHolder = (CityBusinessHolder) holder;
                LinearLayout rootContainer = (LinearLayout) bHolder.getView(R.id.root_container);
                ImageView ivCitybusinesslist = (ImageView) bHolder.getView(R.id.iv_citybusinesslist);
                TextView tvTitleCitybusinesslist = (TextView) bHolder.getView(R.id.tv_title_citybusinesslist);
                TextView tvCatenameCitybusinesslist = (TextView) bHolder.getView(R.id.tv_catename_citybusinesslist);
                TextView tvLocationCitybusinesslist = (TextView) bHolder.getView(R.id.tv_location_citybusinesslist);
                TextView tvDistanceCitybusinesslist = (TextView) bHolder.getView(R.id.tv_distance_citybusinesslist);
                TextView tvRecommendCitybusinesslist = (TextView) bHolder.getView(R.id.tv_recommend_citybusinesslist);
                TextView tvSalaCitybusinesslist = (TextView) bHolder.getView(R.id.tv_sala_citybusinesslist);
                View divider_line = bHolder.getView(R.id.divider_line);

                // Distance shows only when the located city equals the saved last city.
                // "unreal_lastest_info" is checked first, and "real_lastest_city" is used when it
                // is empty.
                String mCityName = LocationMgr.instance().getGdCurCity();
                String lastCity = AccountHelper.getSP().getString("unreal_lastest_info");
                if (TextUtils.isEmpty(lastCity)) {
                    lastCity = AccountHelper.getSP().getString("real_lastest_city");
                }
                final CityBusinessListBean.DataBean.ListBean beanData = mDatas.get(position);
                // Reset to plain white first, because a recycled row may still carry the corner
                // drawable from its old position.
                rootContainer.setBackgroundColor(getResources().getColor(R.color.color_fff));
                //处理数据集
                if (beanData == null) {
                    // A null entry triggers the host's empty state and leaves the row unbound.
                    mHandler.sendEmptyMessage(MSG_HANDLEDATA_ERROR_WHAT);
                    return;
                } else {
                    mRlNobusinessTip.setVisibility(View.GONE);
                }

                // Replaces the empty listener set in the holder constructor, since mConvertView is
                // the same item view. beanData and position are captured from this bind.
                bHolder.mConvertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCityBusinessItemClick != null) {
                            mOnCityBusinessItemClick.onItemClick(beanData, position);
                        }

                    }
                });
                //设置数据
                if (beanData.getImage() != null) {
                    setImageView(ivCitybusinesslist, beanData.getImage());
                }
                tvTitleCitybusinesslist.setText(!TextUtils.isEmpty(beanData.getName()) ? beanData.getName() : "");
                if (!TextUtils.isEmpty(beanData.getCate_name())) {
                    tvCatenameCitybusinesslist.setVisibility(View.GONE);
                    tvCatenameCitybusinesslist.setText(beanData.getCate_name());

                } else {
                    tvCatenameCitybusinesslist.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(beanData.getDistrict())) {
                    tvLocationCitybusinesslist.setVisibility(View.VISIBLE);
                    // Only the part after the last "&nbsp;" is shown, so "A&nbsp;B" shows "B". A
                    // value made only of separators splits to an empty array, which leaves the old
                    // text in place.
                    String strings[] = (beanData.getDistrict()).split("&nbsp;");
                    if (strings.length > 0) {
                        tvLocationCitybusinesslist.setText(strings[strings.length - 1]);
                    }
                } else {
                    tvLocationCitybusinesslist.setVisibility(View.GONE);
                }

                if (showDistance && !TextUtils.isEmpty(beanData.getDistance()) && TextUtils.equals(mCityName, lastCity)) {
                    tvDistanceCitybusinesslist.setVisibility(View.VISIBLE);
                    // Distance is given in metres: "850" shows "850.0m" and "2345" shows "2.3km".
                    // String.format uses the default locale, so the decimal separator may be a
                    // comma.
                    if ((Float.parseFloat(beanData.getDistance()) / 1000) < 1) {
                        tvDistanceCitybusinesslist.setText(String.format("%.1f", Float.parseFloat(beanData.getDistance())) + "m");
                    } else {
                        tvDistanceCitybusinesslist.setText(String.format("%.1f", Float.parseFloat(beanData.getDistance()) / 1000) + "km");
                    }

                } else {
                    tvDistanceCitybusinesslist.setVisibility(View.GONE);
                }

                //判断点赞数

                tvRecommendCitybusinesslist.setText(beanData.getGood_num() + "");
                if (!TextUtils.isEmpty(beanData.getSala())) {
                    tvSalaCitybusinesslist.setText(beanData.getSala());
                }
                //分组的第一个设置item的上面的圆形背景颜色

                if (position == 0) {//到达头部的显示
                    rootContainer.setBackgroundResource(R.drawable.shape_corner_business_start);
                }

                // The corner checks run top, then bottom, then single, so later ones win. The last
                // row also loses its divider.
                if (mDatas.size() == (position + 1)) {//到达底部的显示
                    divider_line.setVisibility(View.GONE);
                    rootContainer.setBackgroundResource(R.drawable.shape_corner_business_end);
                } else {
                    divider_line.setVisibility(View.VISIBLE);
                }


                // With one row both earlier checks matched, and this overrides them with the plain
                // shape_corner background.
                if (mDatas.size() == 1) {
                    rootContainer.setBackgroundResource(R.drawable.shape_corner);
                }
            }
        }


        private void setImageView(ImageView view, String mImageUrl) {
            GlideUtils.loadRoundCornerImageView(getContext(), 3, mImageUrl, view);
        }


        public void addDatas(List<CityBusinessListBean.DataBean.ListBean> listBeanList) {
            // New rows go after the existing ones. With 20 rows and 20 new, positions 20 to 39 are
            // announced, so only those are bound.
            int start = mDatas.size();
            mDatas.addAll(listBeanList);
            notifyItemRangeInserted(start,
                    listBeanList.size());
        }


        @Override
        public int getItemCount() {
            // Counts business rows only; loadMoreData uses this as the request offset.
            return mDatas.size();
        }

        public class CityBusinessHolder extends RecyclerView.ViewHolder {
            private View mConvertView;
            /**
             * Caches view lookups by id so repeated binds skip findViewById. A missing id stores
             * null, so it is searched again on every call.
             */
            private SparseArray<View> mViews;

            public CityBusinessHolder(View itemView) {
                super(itemView);
                mConvertView = itemView;
                mViews = new SparseArray<>();
                // A do-nothing listener that onBindViewHolder replaces on the same view.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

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


    /**
     * Called when mHandler receives the error code, so the host can show its own empty state.
     */
    public interface OnShowEmptyView {
        void onShowEmpty();
    }


}
