/*
 * Shows local business categories for the current city as a vertical label list, with a child
 * fragment on the right for the selected category. initView wires the views and builds its own
 * GetComCatePresenter, so it must run before any load. initData or a posted City then asks the
 * presenter for that city's categories. mGetComCateListener parses the JSON reply into mSortDatas,
 * rebuilds the label adapter and selects item 0. Each selection replaces the right container with
 * a new HomeLocalBussinessRightFragment. currentPosition, isShowKM and the shared list connect
 * these steps.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.local;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.City;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.local.CityBusinessLabelAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListBean;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessSortBean;
import com.oblefen.fastbrowser.homelibrary.presenter.GetComCatePresenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeLocalBussinessFragment extends BaseFragment  {
    private final String TAG = HomeLocalBussinessFragment.class.getSimpleName();
    private GetComCatePresenter mGetComCatePresenter;
    private CityBusinessSortBean mCityBusinessSortBean;
    private TextView mTvCityName;
    /**
     * Set in initView; until then setUserVisibleHint records no page start or end.
     */
    private boolean isCreated = false;
    /**
     * Index into mSortDatas of the category shown on the right. onResume rebuilds that category,
     * and a click on this same index is ignored.
     */
    private int currentPosition = 0;
    private View mHeaderView;
    private RecyclerView mSortlv;
    private RelativeLayout mRlNobusinessTip;
    private TextView mTvCitySelect;
    private TextView mTvCheckIn;
    private TextView mLocalCheckIn;
    /**
     * Cleared and refilled on each non-empty reply; the label adapter and selectDetailFragment
     * both index into this list.
     */
    private ArrayList<CityBusinessSortBean.DataBean> mSortDatas = new ArrayList<>();
    private HomeLocalBussinessRightFragment mCityBussinessFragment;
    private FragmentManager fm;// 碎片管理器
    private FragmentTransaction ft;// 碎片处理类
    /**
     * Cached by newInstance and cleared in onDestroy only while it still points to the destroyed
     * fragment.
     */
    private static HomeLocalBussinessFragment cityFragmentInstance;
    private SparseArray<Fragment> sparseIntArray = new SparseArray<Fragment>();
    private static final String DW_CITY = "东莞";
    /**
     * Passed to each right fragment; equalsCityName sets it from whether the shown city matches
     * the stored location city.
     */
    private boolean isShowKM = true;

    private CityBusinessLabelAdapter mCityBusinessAdapter;

    /**
     * Returns the same static instance until that instance is destroyed.
     */
    public static HomeLocalBussinessFragment newInstance() {
        if (cityFragmentInstance == null) {
            cityFragmentInstance = new HomeLocalBussinessFragment();
        }
        return cityFragmentInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_city_new;
    }

    @Override
    protected BasePresenter createPresenter()
    {
        // No base presenter; data comes from the GetComCatePresenter built in initView.
        return null;
    }


    @Override
    public void initView(View view) {
        isCreated = true;
        // Paired with unregister in onDestroy; from here on posted City events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // 侧栏
        mSortlv = (RecyclerView) view.findViewById(R.id.fragment_business_lv);
        // 商圈内容为空时提示
        mRlNobusinessTip = (RelativeLayout) view.findViewById(R.id.nobisinesstip);

        mTvCitySelect = (TextView) view.findViewById(R.id.selectname);
        mTvCityName = (TextView) view.findViewById(R.id.cityname);
        mTvCheckIn = (TextView)view.findViewById(R.id.tv_checkin);
        mLocalCheckIn = (TextView)view.findViewById(R.id.tv_local_checkin);
        // Created, started and attached before getDataFromThread runs, since that method calls
        // this presenter without a null check. Replies arrive at mGetComCateListener.
        mGetComCatePresenter = new GetComCatePresenter(getContext());
        mGetComCatePresenter.onCreate();
        mGetComCatePresenter.attachView(mGetComCateListener);
        // 初始化页面
        setLocalName("", LocationMgr.instance().getGdCurCity());

        int width = UIUtils.dip2px(10);
        int height = UIUtils.dip2px(12);
        Drawable drawable = UIUtils.getDrawable(R.drawable.ico_local_disable);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is given a 10 by
        // 12 dp box here.
        drawable.setBounds(0, 0, width, height);
        mTvCityName.setCompoundDrawables(drawable, null, null, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mSortlv.setLayoutManager(layoutManager);

    }

    /**
     * Adds the district only when one is known and name equals the stored "real_lastest_city".
     * Example: name "A", stored city "A", district "B" gives "A>B". Any other name shows just "A".
     */
    private void setLocalName(String originalName, String name) {
        if (!TextUtils.isEmpty(LocationMgr.instance().getCurrentDistrict()) && TextUtils.equals(name, AccountHelper.getSP().getString("real_lastest_city"))) {
            mTvCityName.setText(name + ">" + LocationMgr.instance().getCurrentDistrict());
        } else {
            mTvCityName.setText(name);
        }
    }

    @Override
    public void initData() {
        initData(false);
        initListener();
    }


    /**
     * Takes the current located city as the one to load, sets isShowKM for it, then sends the
     * request.
     */
    private void initData(boolean isNotify) {
        preCityName = LocationMgr.instance().getGdCurCity();
        equalsCityName(preCityName);
        getDataFromThread();
    }

    /**
     * City of the latest request; getDataFromThread always sends this value.
     */
    private String preCityName = "";


    private void initListener() {
        mTvCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Each check-in view opens the configured URL only if it is non-empty and matches
        // Patterns.WEB_URL; otherwise the click does nothing.
        mTvCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String checkInUrl = UrlConfig.getLocalCheckInUrl();
                if (!TextUtils.isEmpty(checkInUrl) && Patterns.WEB_URL.matcher(checkInUrl).matches())
                    UIHelper.start(getActivity(), checkInUrl, 1, false, 0);
            }
        });

        mLocalCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String checkInUrl = UrlConfig.getLocalCheckInUrl();
                if (!TextUtils.isEmpty(checkInUrl) && Patterns.WEB_URL.matcher(checkInUrl).matches())
                    UIHelper.start(getActivity(), checkInUrl, 1, false, 0);
            }
        });
        // The empty-result tip is also a check-in link, so tapping it uses the same URL check.
        mRlNobusinessTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String checkInUrl = UrlConfig.getLocalCheckInUrl();
                if (!TextUtils.isEmpty(checkInUrl) && Patterns.WEB_URL.matcher(checkInUrl).matches())
                    UIHelper.start(getActivity(), checkInUrl, 1, false, 0);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(City city) {
        final String cityName = city.getName();
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        equalsCityName(cityName);
        nitifyChangeCity(cityName);
    }

    /**
     * A non-empty "unreal_lastest_info" takes precedence over "real_lastest_city" as the
     * reference. Example: unreal "X", city "X" gives true; unreal empty, real "Y", city "X" gives
     * false.
     */
    private void equalsCityName(String cityName) {
        if (TextUtils.isEmpty(AccountHelper.getSP().getString("unreal_lastest_info")))
            isShowKM = TextUtils.equals(cityName, AccountHelper.getSP().getString("real_lastest_city"));
        else
            isShowKM = TextUtils.equals(cityName, AccountHelper.getSP().getString("unreal_lastest_info"));
    }

    /**
     * Updates the label, remembers the city and reloads. preCityName must be set before
     * getDataFromThread, which reads it.
     */
    public void nitifyChangeCity(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        setLocalName("", cityName);
        preCityName = cityName;
        getDataFromThread();
    }

    /**
     * 内容加载
     */
    private void getDataFromThread() {
        // Result or failure comes back through mGetComCateListener, not as a return value.
        mGetComCatePresenter.getComCate(preCityName);
    }


    private void dealErrorRes() {
        // The tip field stays null until initView has run, hence the check.
        if (mRlNobusinessTip != null) {
            mRlNobusinessTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null bean or an empty category list returns early, so the previous list, adapter and right
     * fragment stay on screen.
     */
    private void handleDataFromNet() {
        if (mCityBusinessSortBean == null) {
            return;
        }
        if (mCityBusinessSortBean.getData().isEmpty()) {
            return;
        }
        if (mSortDatas.size() > 0) {
            mSortDatas.clear();
        }
        mSortDatas.addAll(mCityBusinessSortBean.getData());

        if (mSortDatas.size() <= 0) {
            return;
        }
        // A new adapter is built per reply. Selecting position 0 on both the right pane and the
        // adapter keeps the highlight and the content in step, and resets currentPosition.
        mCityBusinessAdapter = new CityBusinessLabelAdapter(getActivity(), mSortlv);
        mCityBusinessAdapter.setOnItemViewClickListener(mOnItemClickListener);
        mCityBusinessAdapter.addData(mSortDatas);
        mSortlv.setAdapter(mCityBusinessAdapter);
        selectDetailFragment(0);
        mCityBusinessAdapter.setSelectedPos(0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Leaves a newer cached instance in place if this one was replaced.
        if (cityFragmentInstance == this) {
            cityFragmentInstance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面切换到其他后, 回来需刷新

        if (mSortDatas.size() > 0) {
            // Builds a fresh right fragment for the remembered category when returning. The size
            // check above keeps this from indexing an empty list before the first reply.
            selectDetailFragment(currentPosition);
        }
    }

    /**
     * 更新内容区
     */
    private void selectDetailFragment(int position) {
        currentPosition = position;
        // The right fragment receives the category, its index and the current isShowKM, so a city
        // change is reflected at the next selection.
        mCityBussinessFragment = HomeLocalBussinessRightFragment.getInstance(mSortDatas.get(currentPosition), currentPosition, isShowKM);
        switchContent(mCityBussinessFragment);
    }

    /**
     * 切换内容区
     */
    private void switchContent(Fragment from) {
        fm = getChildFragmentManager();
        ft = fm.beginTransaction();
        // Replace keeps one detail fragment in the container. commitAllowingStateLoss avoids an
        // exception when a reply lands after the state is saved, though such a change may be lost
        // on restore.
        ft.replace(R.id.business_detail_container, from).commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the views exist, visibility changes are not reported, so page start and end
        // events only pair up for a created fragment.
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            StatisticsUtils.onPageStart("localHome");
        } else {
            StatisticsUtils.onPageEnd("localHome");
        }
    }

    private void addHeader(final String title) {

    }

    public interface onCityBussinessListOnItemClick {
        void onCityBussinessListOnItemClickListener(CityBusinessListBean cityBusinessListBean, int position);
    }

    public interface onCityBussinessSortOnItemClick {
        void onCityBussinessSortOnItemClickListener(CityBusinessSortBean businessSortBean, int position);
    }

    /**
     * Re-tapping the shown label returns early, so the current right fragment is not rebuilt.
     */
    private CityBusinessLabelAdapter.OnItemViewClickListener mOnItemClickListener = new CityBusinessLabelAdapter.OnItemViewClickListener() {
        @Override
        public void onItemClickListener(View view, int position, String title) {
            if (currentPosition == position) {
                return;
            }
            selectDetailFragment(position);
        }
    };

    private AttachView<String> mGetComCateListener = new AttachView<String>() {

        @Override
        public void onSuccess(String s) {
            Gson gson = new Gson();
            // If parsing throws, the tip is shown and the previous bean is kept, because the
            // assignment never completes.
            try {
                mCityBusinessSortBean = gson.fromJson(s, CityBusinessSortBean.class);
            } catch (Exception e) {
                dealErrorRes();
                return;
            }
            // The tip is hidden for any parsed reply before it is handled, even one that
            // handleDataFromNet then skips.
            if (mRlNobusinessTip != null) {
                mRlNobusinessTip.setVisibility(View.GONE);
            }
            handleDataFromNet();
        }

        @Override
        public void onError(String message) {
            dealErrorRes();
        }
    };

    /**
     * ListView adapter with one highlighted row. getCount and getItem read the outer mSortDatas,
     * while getView reads the list passed in, so both need to hold the same items.
     */
    public class CityBusinessAdapter extends BaseAdapter {
        public LayoutInflater mInflater;
        public int defItem = 0;
        private ArrayList<CityBusinessSortBean.DataBean> mDatas;

        public CityBusinessAdapter(Activity c, ArrayList<CityBusinessSortBean.DataBean> mDatas) {
            // The inflater comes from the application context.
            mInflater = LayoutInflater.from(BaseApplication.getAppContext());
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return (mSortDatas.size());
        }

        @Override
        public Object getItem(int i) {
            return (mSortDatas.get(i));
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Moves the highlight and redraws every row so the previous highlight is cleared.
         */
        public void setDefSelect(int def) {
            defItem = def;
            notifyDataSetChanged();
        }

        public View getView(int i, View view, ViewGroup viewGroup) {

            View v;
            CityBusinessViewHolder holder;
            // Recycled rows reuse the holder stored in their tag; new rows are inflated and tagged
            // once.
            if (view != null) {
                v = view;
                holder = (CityBusinessViewHolder) v.getTag();
            } else {
                v = mInflater.inflate(R.layout.fragment_list, viewGroup, false);

                holder = new CityBusinessViewHolder();
                holder.textView = (TextView) v.findViewById(R.id.fragmentlist_tv_sort);
                v.setTag(holder);
            }

            holder.textView.setText(mDatas.get(i).getCom_name());
            // The default row gets a white background and its own text colour; all other rows get
            // the grey background and the other colour.
            if (defItem == i) {
                v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.textView.setTextColor(-15319661);
            } else {
                v.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
                holder.textView.setTextColor(-7566196);
            }
            return (v);
        }
    }

    /**
     * Caches the label view so recycled rows skip findViewById.
     */
    public class CityBusinessViewHolder {
        public TextView textView;
    }
}
