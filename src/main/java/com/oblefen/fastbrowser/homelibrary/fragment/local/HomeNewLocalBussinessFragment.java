/*
 * Shows the business categories of the current city as a list and hosts a child fragment that
 * lists the businesses of the selected category. initView registers with EventBus and places the
 * child fragment in its container; initData reads the city from LocationMgr, fills the header and
 * calls initLocalData, which asks the presenter for categories when the device is online. The
 * presenter returns them through getComCate, which highlights the entry at selectedPos and tells
 * the child fragment to load that category id. Item clicks move the highlight and reload the
 * child, and a "refresh_homepage" event reruns the category load.
 */
package com.oblefen.fastbrowser.homelibrary.fragment.local;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemClickListener;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.adapter.local.CityBusinessLabelNewAdapter;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessSortNewBean;
import com.oblefen.fastbrowser.homelibrary.presenter.local.HomeLocalPresenter;
import com.oblefen.fastbrowser.homelibrary.view.local.IHomeLocalView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 同城
 */
public class HomeNewLocalBussinessFragment extends BaseFragment<IHomeLocalView,HomeLocalPresenter<IHomeLocalView>> implements IHomeLocalView<String>, OnItemClickListener<CityBusinessSortNewBean>, View.OnClickListener {

    /**
     * One static instance is kept until it is destroyed, so newInstance() returns the same fragment
     * on every call before that and its state (selectedPos, preCityName) is kept between uses.
     */
    private static HomeNewLocalBussinessFragment sHomeNewLocalBussinessFragment;
    private FrameLayout mBusinessDetailContainer;
    private RelativeLayout mRlNobusinessTip;
    private RecyclerView mSortlv;
    private boolean isCreated = false;
    /**
     * City used for the category request and the header text, read from LocationMgr in initData.
     */
    private String preCityName = "";
    private CityBusinessLabelNewAdapter mCityBusinessLabelNewAdapter;
    /**
     * Set by equalsCityName from the stored city values.
     */
    private boolean isShowKM = true;

    /**
     * Index into mSortDatas of the highlighted category; reset to 0 before each category request,
     * so a fresh load always highlights the first entry.
     */
    private int selectedPos;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private HomeNewLocalBussinessRightFragment mHomeNewLocalBussinessRightFragment;
    private TextView mTvCitySelect;
    private TextView mTvCityName;
    private TextView mTvCheckIn;
    private TextView mLocalCheckIn;
    /**
     * Backing list handed to the adapter; getComCate clears and refills it rather than replacing
     * it.
     */
    private List<CityBusinessSortNewBean> mSortDatas = new ArrayList<>();
    private CityBusinessSortNewBean mCityBusinessSortNewBean;
    private LinearLayout mLlLocal;
    private LinearLayout mLlHomeError;

    public static HomeNewLocalBussinessFragment newInstance() {
        if (null == sHomeNewLocalBussinessFragment) {
            sHomeNewLocalBussinessFragment = new HomeNewLocalBussinessFragment();
        }
        return sHomeNewLocalBussinessFragment;
    }

    @Override
    protected HomeLocalPresenter<IHomeLocalView> createPresenter() {
        return new HomeLocalPresenter<IHomeLocalView>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_city_new;
    }


    /**
     * Only the retry view is handled here. When connected, it broadcasts "refresh_homepage", which
     * this fragment receives in onMessageEvent and answers by reloading; when offline, it shows a
     * toast and sends nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_click_retry) {
            if (NetworkUtil.isConnected(getActivity())) {
                CommonHelper.get().sendEventBusMessage("refresh_homepage");
            } else {
                ToastUtils.show(getActivity(), "\u7f51\u7edc\u5f02\u5e38\n\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
            }
        }
    }

    /**
     * Registration here is undone in onDestroy. The child fragment is created at the end so that
     * mHomeNewLocalBussinessRightFragment is set before getComCate calls updata on it.
     */
    @Override
    public void initView(View view) {
        CommonHelper.get().registerEventBus(this);
        mSortlv = (RecyclerView) view.findViewById(R.id.fragment_business_lv);
        mRlNobusinessTip = (RelativeLayout) view.findViewById(R.id.nobisinesstip);
        mTvCitySelect = (TextView) view.findViewById(R.id.selectname);
        mTvCityName = (TextView) view.findViewById(R.id.cityname);
        mTvCheckIn = (TextView) view.findViewById(R.id.tv_checkin);
        mLocalCheckIn = (TextView)view.findViewById(R.id.tv_local_checkin);
        mLlLocal = (LinearLayout) view.findViewById(R.id.ll_local_page);
        mLlHomeError = (LinearLayout) view.findViewById(R.id.ll_home_error);
        TextView tvClickReTry = (TextView) view.findViewById(R.id.tv_click_retry);
        tvClickReTry.setOnClickListener(this);
        creatLoaclDetailFragment();
    }

    /**
     * Marks the fragment as created, shows the city, sets up the list and then starts the first
     * load; the city must be read before initLocalData because the request sends preCityName.
     */
    @Override
    public void initData() {
        isCreated = true;
        preCityName = LocationMgr.instance().getGdCurCity();
        setLocalName("",preCityName);
        // setCompoundDrawables draws with the drawable's own bounds, so a 10 by 12 dp box,
        // converted to pixels, is set first; without bounds the icon would not appear.
        int right_x = UIUtils.dip2px(10);
        int right_y = UIUtils.dip2px(12);
        Drawable drawable = UIUtils.getDrawable(R.drawable.ico_local_disable);
        // 设置图片的在TextView的哪一边
        drawable.setBounds(0, 0, right_x, right_y);
        mTvCityName.setCompoundDrawables(drawable, null, null, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mSortlv.setLayoutManager(layoutManager);
        equalsCityName(preCityName);
        initListener();
        initLocalData();
    }

    /**
     * Shows either the page or the error layout depending on connectivity; when offline, no
     * request is made and the previous data stays in place.
     */
    private void initLocalData() {
        if (NetworkUtil.isConnected(getActivity())) {
            mLlLocal.setVisibility(View.VISIBLE);
            mLlHomeError.setVisibility(View.GONE);
            selectedPos = 0;
            basePresenter.getComCate(preCityName);
        } else {
            mLlLocal.setVisibility(View.GONE);
            mLlHomeError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the district only when one is known and the city equals the stored
     * "real_lastest_city". For example, city "A" with that stored value "A" and district "B" shows
     * "A>B"; any other city shows just the city name.
     */
    private void setLocalName(String province, String cityName) {
        if(!TextUtils.isEmpty(LocationMgr.instance().getCurrentDistrict())){
            if(TextUtils.equals(cityName,AccountHelper.getSP().getString("real_lastest_city"))){
                mTvCityName.setText(cityName + ">" + LocationMgr.instance().getCurrentDistrict());
            }else{
                mTvCityName.setText(cityName);
            }
        }else{
            mTvCityName.setText(cityName);
        }
    }

    /**
     * isShowKM is true when the given city equals "unreal_lastest_info" if that stored value is
     * non-empty; otherwise it is compared with "real_lastest_city".
     */
    private void equalsCityName(String preCityName) {
        if(TextUtils.isEmpty(AccountHelper.getSP().getString("unreal_lastest_info"))){
            isShowKM = TextUtils.equals(preCityName, AccountHelper.getSP().getString("real_lastest_city"));
        }else{
            isShowKM = TextUtils.equals(preCityName, AccountHelper.getSP().getString("unreal_lastest_info"));
        }
    }

    private void initListener() {

        // The city name is clickable, but its handler does nothing.
        mTvCityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both check-in views open the same URL from UrlConfig, and only when it is non-empty and
        // matches Patterns.WEB_URL; otherwise the click is ignored.
        mTvCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlConfig.getLocalCheckInUrl();
                if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
                    UIHelper.start(getActivity(),url, 1, false,0);
                }
            }
        });

        mLocalCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlConfig.getLocalCheckInUrl();
                if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
                    UIHelper.start(getActivity(),url, 1, false,0);
                }
            }
        });

    }

    /**
     * Presenter callback with the categories. It hides the no-business tip, replaces the list
     * contents and, when the result is empty, returns early, leaving the adapter and the child
     * fragment as they were.
     */
    @Override
    public void getComCate(List<CityBusinessSortNewBean> datas) {
        if(mRlNobusinessTip!=null){
            mRlNobusinessTip.setVisibility(View.GONE);
        }
        if(mSortDatas.size()>0){
            mSortDatas.clear();
        }
        mSortDatas.addAll(datas);
        if(mSortDatas.size() <= 0){
            return;
        }
        // Marks the entry at selectedPos, which is 0 after initLocalData, so the first category is
        // shown as chosen.
        mSortDatas.get(selectedPos).setSelected(true);
        // A new adapter is built on every result, so the click listener is attached to each new
        // adapter.
        mCityBusinessLabelNewAdapter = new CityBusinessLabelNewAdapter(getActivity());
        mCityBusinessLabelNewAdapter.setOnItemClickListener(HomeNewLocalBussinessFragment.this);
        mCityBusinessLabelNewAdapter.setNewData(mSortDatas);
        mSortlv.setAdapter(mCityBusinessLabelNewAdapter);
        // Loads the businesses for the highlighted category; the numeric id is turned into a
        // string by concatenation, for example 12 becomes "12".
        mHomeNewLocalBussinessRightFragment.updata(mSortDatas.get(selectedPos).getCom_cate_id()+"");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading(boolean isReLoad) {

    }

    /**
     * On a failed category request the no-business tip is shown; the list keeps whatever it showed
     * before.
     */
    @Override
    public void onError(String error) {
        dealErrorRes();
    }

    private void dealErrorRes() {
        if (null != mRlNobusinessTip) {
            mRlNobusinessTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the right fragment's shared instance into business_detail_container.
     * commitAllowingStateLoss commits even after the host state has been saved, at the cost that
     * the transaction can be lost if that state is restored.
     */
    private void creatLoaclDetailFragment() {
        fm = getChildFragmentManager();
        ft = fm.beginTransaction();
        mHomeNewLocalBussinessRightFragment = HomeNewLocalBussinessRightFragment.getInstance();
        ft.replace(R.id.business_detail_container, mHomeNewLocalBussinessRightFragment).commitAllowingStateLoss();
    }

    /**
     * Clicking the already highlighted row does nothing. Rows whose category id is 0 or less
     * cannot be selected; otherwise the highlight moves, the list redraws and the child fragment
     * reloads for the new id.
     */
    @Override
    public void onItemClick(YcBaseViewHolder holder, CityBusinessSortNewBean data, int position) {
        //然后开启fragment中的方法进行刷新列表操作
        if (selectedPos != position){
            if(data.getCom_cate_id() > 0){
                mSortDatas.get(selectedPos).setSelected(false);
                mSortDatas.get(position).setSelected(true);
                mCityBusinessLabelNewAdapter.notifyDataSetChanged();
                selectedPos = position;
                mHomeNewLocalBussinessRightFragment.updata(data.getCom_cate_id()+"");
            }
        }
    }

    /**
     * Delivered on the main thread, so it can touch views; only the "refresh_homepage" tag
     * triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        if (message!=null && "refresh_homepage".equals(message.getTag())) {
            initLocalData();
        }
    }

    /**
     * Unregisters from EventBus and clears the static instance only if it still points to this
     * fragment, so a newer instance is left in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonHelper.get().unregisterEventBus(this);
        if (sHomeNewLocalBussinessFragment == this) {
            sHomeNewLocalBussinessFragment = null;
        }
    }
}
