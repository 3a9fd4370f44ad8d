/*
 * Shows a category list for an experience page and swaps a detail fragment into a container when a
 * category is chosen. getExperienceData reuses category data cached in NtpDataInstanceManager, or
 * on a pool thread asks the server whether data changed since the stored update_time, loads it
 * through ExperienceProtocol and hands it to handleData. handleData builds MySortBean rows and
 * posts adapter setup to the main thread, followed by addCommonItem, which inserts or removes a
 * leading "常用" row depending on login and picks the first detail. Clicks reselect rows and swap
 * child fragments, and a swap requested after onSaveInstanceState waits until onResume.
 */
package org.chromium.chrome.browser.yyw_ntp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.NtpDataInstanceManager;
import org.chromium.chrome.browser.yyw_ntp.bean.ExperienceDataBean;
import org.chromium.chrome.browser.yyw_ntp.experience.ExperienceCommonFragment;
import org.chromium.chrome.browser.yyw_ntp.experience.ExperienceDetailFragment;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;
import org.chromium.chrome.browser.yyw_ntp.protocol.ExperienceProtocol;
import org.chromium.chrome.browser.yyw_ntp.protocol.MyStringRequest;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;

/**
 * Registers itself as a location observer in onCreateView and unregisters in onDestroyView; its
 * notifyRefreshAD callback reloads the data.
 */
public class ExperienceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, LocationMgr.ILocInfoObserver {

    SharedPreferences mSharedPreferences;

    ListView            mListView;
    LinearLayout        mReload;

    ExperienceProtocol mExperienceProtocol;

    /**
     * Backing list for the adapter, read and changed by handleData, addCommonItem, onItemClick and
     * the adapter.
     */
    private List<MySortBean>              mExperienceSort;
    ExperienceListFragmentAdapter experienceListFragmentAdapter;

    /**
     * Latest loaded data; written on the pool thread in getExperienceData and read by handleData.
     */
    ExperienceDataBean     mExperienceDataBea;

    /**
     * True between onSaveInstanceState and the next onResume; while true, selectDetailFragment
     * parks its new fragment in mPendingDetail instead of committing it.
     */
    private boolean mStateSaved;
    private Fragment mPendingDetail;

    /**
     * Stores key and refresh_support in the arguments bundle of a new instance.
     */
    public static ExperienceFragment newInstance(String key, boolean refresh_support) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putBoolean("refresh_support", refresh_support);
        ExperienceFragment fragment = new ExperienceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private SparseArray<Fragment> sparseIntArray = new SparseArray<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExperienceSort = new ArrayList<>();
        // Private preferences holding update_time, which is sent to the version check, and
        // lastPosition.
        mSharedPreferences = getContext().getSharedPreferences("experienceFragment", Context.MODE_PRIVATE);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_experience, container, false);
        // Paired with the removal in onDestroyView, so each created view registers once.
        LocationMgr.instance().addLocInfoObserver(this);

        initView(view);
        // Every new view resets the last position and reloads, or reuses cached data.
        initData();
        return view;
    }

    private void initView(ViewGroup view) {
        mListView = ((ListView) view.findViewById(R.id.fragment_experience_lv));
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);

        mReload = (LinearLayout) view.findViewById(R.id.ll_reload);
    }

    public void initData() {
        // The stored last position is set to 100 because onItemClick ignores a click on the
        // position equal to the stored one; this lets the first click on any row below 100
        // through.
        NtpDataInstanceManager.getInstance().setLastPositionInExperience(100);
        getExperienceData();
    }

    public void setFragmentListSortData() {
            // Runs addCommonItem when the list has rows, when the list view is null, or when an
            // adapter is already attached; a null list always skips. addCommonItem reads index 0,
            // so it needs at least one row.
            if (mExperienceSort != null && (!(mExperienceSort.size() <= 0) || mListView == null || mListView.getAdapter() != null)) {
                NtpDataInstanceManager.getInstance().setLastPositionInExperience(100);
                addCommonItem();
            }
        }

    /**
     * 请求数据
     */
    private void getExperienceData() {
            // Hides the reload panel before each attempt; it is shown again only after both loads
            // below fail.
            mReload.setVisibility(View.GONE);

        mExperienceProtocol = new ExperienceProtocol();
        // A fresh adapter is made on each call; handleData attaches it to the list view.
        experienceListFragmentAdapter = new ExperienceListFragmentAdapter();
        mExperienceDataBea = NtpDataInstanceManager.getInstance().getExperienceDataBean();

        // Cached data with at least one category skips the network entirely; data.list must be
        // non-null here.
        if (mExperienceDataBea != null && mExperienceDataBea.data.list.size() > 0) {
            handleData();

        }else {

            // Network work runs on the long pool because future.get blocks until the response
            // arrives.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Because of the null check, this passes only when getLocInfoForAd() is
                    // non-null; with null nothing loads and the reload panel stays hidden.
                    if (LocationMgr.instance().getLocInfoForAd() != null || !TextUtils.isEmpty(LocationMgr.instance().getLocInfoForAd())) {
                        try {
                            /**
                             * 先请求版本号
                             */
                            long updateTime = mSharedPreferences.getLong("update_time",0);

                            RequestQueue requestQueue = CommonHelper.get().getRequestQueue();
                            RequestFuture<String> future = RequestFuture.newFuture();
                            MyStringRequest request = new MyStringRequest(Constans.getUrlCheckExpUpdate()+updateTime, future, future);
                            requestQueue.add(request);
                            // Blocks until Volley delivers a response; a request error surfaces as
                            // an exception and falls through to the fallback load below.
                            String res = future.get();
                            Log.i("6666666", res);
                            future.get(5000L, TimeUnit.SECONDS);
                            Gson mGson = new Gson();
                            ExperienceDataBean.UpdateExperienceBean experienceBean = mGson.fromJson(res, ExperienceDataBean.UpdateExperienceBean.class);
                            // An update value of 1 makes the last loadData argument true; any
                            // other value passes false.
                            if (experienceBean.data.update == 1){
                                mExperienceDataBea = mExperienceProtocol.loadData(Constans.getUrlExperienceCate(), 0, 0, "", "", true);

                            }else {
                                mExperienceDataBea = mExperienceProtocol.loadData(Constans.getUrlExperienceCate(), 0, 0, "", "", false);
                            }
                            // Saves the server's update_time so the next version check sends it.
                            mSharedPreferences.edit().putLong("update_time", mExperienceDataBea.data.update_time).apply();

                            handleData();

                        } catch (Exception e) {
                            // Fallback makes one more loadData call with false and no version
                            // check; if that fails too, the UI reaction is posted to the main
                            // thread.
                            try {
                                mExperienceDataBea = mExperienceProtocol.loadData(Constans.getUrlExperienceCate(), 0, 0, "", "", false);
                                handleData();
                            } catch (Exception ex) {
                                CommonsUtils.post(()->{
                                    // The toast is skipped when isShowAuthority() is true; the
                                    // reload panel is shown either way, and clicking it calls
                                    // initData.
                                    if (!CommonHelper.get().isShowAuthority()) {
                                        ToastUtils.show(getContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                                    }
                                    mReload.setVisibility(View.VISIBLE);
                                    mReload.setOnClickListener(ExperienceFragment.this);
                                });
                                ex.printStackTrace();
                            }
                            e.printStackTrace();
                        }

                    }
                }
            });

        }
    }

    /**
     * Runs on either the main thread or a pool thread. Only the list and adapter work is posted.
     * When logged out, the first category starts selected.
     */
    final void handleData() {
        final List<MySortBean> sortList = new ArrayList<>();

        // Caching here lets later views reuse the data through the branch in getExperienceData
        // without a request.
        NtpDataInstanceManager.getInstance().setExperienceDataBean(mExperienceDataBea);
        final List<ExperienceDataBean.ExperienceDataList1> list = mExperienceDataBea.data.list;
        for (int i = 0; i < list.size(); i++) {
            MySortBean sortBean = new MySortBean(list.get(i).name, false);
            // Example: logged out with categories A, B, C gives rows A (selected), B, C; logged
            // in, all rows start unselected and addCommonItem sets the selection.
            if (!AccountHelper.get().isYlmfLogin() && i == 0) {

                sortBean = new MySortBean(list.get(i).name, true);

            }
            sortList.add(sortBean);
        }
        // List contents and adapter change on the main thread; addCommonItem is posted to the list
        // view so it runs after the adapter is attached.
        CommonsUtils.post(()->{
            mExperienceSort.clear();
            mExperienceSort.addAll(sortList);
            mListView.setAdapter(experienceListFragmentAdapter);
            mListView.post(this::addCommonItem);
        });
    }

    final void addCommonItem() {
        if (sparseIntArray!=null)
            sparseIntArray.clear();
        // Logged in, "常用" is prepended unless it is already first, so repeated calls add it once;
        // row 1, the first real category, is highlighted and gets item_id 1. Example: [A, B]
        // becomes [常用, A, B] with A highlighted.
        if (AccountHelper.get().isYlmfLogin()) {
            MySortBean mySortBean = new MySortBean("常用", true);
            if (!mExperienceSort.get(0).getTitle().equals("常用"))
                mExperienceSort.add(0, mySortBean);
            selectDetailFragment(1);
            for (int i = 0; i < mExperienceSort.size(); i++) {
                if (i == 1) {
                    mExperienceSort.get(i).setSelected(true);
                } else {
                    mExperienceSort.get(i).setSelected(false);
                }
            }
            experienceListFragmentAdapter.notifyDataSetChanged();
        } else {
            // Logged out, a leading "常用" left by an earlier logged-in pass is removed, then row 0
            // is highlighted and shown with item_id 0.
            if (mExperienceSort.get(0).getTitle().equals("常用"))
                mExperienceSort.remove(0);

            selectDetailFragment(0);
            for (int i = 0; i < mExperienceSort.size(); i++) {
                if (i == 0) {
                    mExperienceSort.get(i).setSelected(true);
                } else {
                    mExperienceSort.get(i).setSelected(false);
                }
            }
            experienceListFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is handled only if isFastClick() returns true and the position differs from
        // the stored one, so clicking the current row again does nothing.
        if (CommonHelper.isFastClick() && NtpDataInstanceManager.getInstance().getLastPositionInExperience() != position) {
            NtpDataInstanceManager.getInstance().setLastPositionInExperience(position);
            // The list view count comes from the adapter, so it equals mExperienceSort.size().
            for (int j = 0; j < mListView.getCount(); j++) {
                if (j == position) {
                    mExperienceSort.get(j).setSelected(true);
                } else {
                    mExperienceSort.get(j).setSelected(false);
                }
            }
            experienceListFragmentAdapter.notifyDataSetChanged();
            // Logged in, row 0 is "常用" and gets ExperienceCommonFragment; any other row passes its
            // list position as item_id, so row 2 gives item_id 2.
            if (AccountHelper.get().isYlmfLogin()) {
                if (position == 0) {
                    selectCommonFragment();
                } else {
                    selectDetailFragment(position);
                }
            } else {
                selectDetailFragment(position);
            }

        }
    }

    /**
     * Builds a new ExperienceDetailFragment with item_id set to the position, returns without
     * effect if the activity is gone or finishing, and defers to onResume while state is saved.
     */
    private void selectDetailFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", position);

        Fragment fragment = new ExperienceDetailFragment();
        fragment.setArguments(bundle);
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (mStateSaved) {
            mPendingDetail = fragment;
            return;
        }
        getChildFragmentManager().beginTransaction().b(R.id.experience_detail_container, fragment).b();
    }
    /**
     * Always passes item_id 1; it checks neither the activity state nor mStateSaved before the
     * transaction.
     */
    private void selectCommonFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("item_id", 1);

        Fragment fragment = new ExperienceCommonFragment();
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().b(R.id.experience_detail_container, fragment).b();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mStateSaved = false;
        // Commits the fragment requested while state was saved, then clears it so it is committed
        // once.
        if (mPendingDetail != null) {
            getChildFragmentManager().beginTransaction().b(R.id.experience_detail_container, mPendingDetail).b();
            mPendingDetail = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The reload panel is the only view given this fragment as its click listener.
        if (v.getId() == R.id.ll_reload) {
            initData();
        }
    }
    @Override
    public void onDestroyView() {
        LocationMgr.instance().removeLocInfoObserver(this);
        // lastPosition is written as 1 on each view teardown.
        mSharedPreferences.edit().putInt("lastPosition",1).apply();
        super.onDestroyView();
        // Sets the support Fragment's private mChildFragmentManager field to null through
        // reflection after the view is torn down; a missing field or denied access is rethrown as
        // RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public void onDetach() {
        // Applies the same reflective reset of mChildFragmentManager when the fragment detaches.
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void notifyRefreshAD() {
        getExperienceData();

    }

    @Override
    public void notifyLocCityChange() {

    }


    /**
     * One category row: its title and whether it is highlighted; the adapter reads both fields
     * directly.
     */
    public class MySortBean {
        private boolean isSelected;
        private String title;

        public MySortBean(String title, boolean isSelected) {
            this.title = title;
            this.isSelected = isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getTitle() {
            return title;
        }
    }

    class ExperienceListFragmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mExperienceSort.size();
        }

        @Override
        public Object getItem(int position) {
            return mExperienceSort.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call without reusing convertView; selected rows get a
            // white background and blue text, others a grey background and grey text.
            View view = View.inflate(getContext(), R.layout.fragment_list, null);
            TextView sortTextView = (TextView) view.findViewById(R.id.fragmentlist_tv_sort);
            sortTextView.setText(mExperienceSort.get(position).title);
            if (mExperienceSort.get(position).isSelected) {
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                sortTextView.setTextColor(0xff163d93);
            } else {
                view.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
                sortTextView.setTextColor(0xff8c8c8c);
            }
            return view;
        }
    }


}
