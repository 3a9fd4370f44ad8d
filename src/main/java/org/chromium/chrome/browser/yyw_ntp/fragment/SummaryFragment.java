/*
 * Shows a list of summary categories next to a child-fragment container whose content follows the
 * selected row. Category data comes from the shared NtpDataInstanceManager cache or, when that is
 * empty, from a background load that first asks the server whether anything changed since the
 * saved update time. handleData turns the data into MySortBean rows and posts to the UI thread.
 * There the adapter is attached and addCommonItem inserts or removes a leading "常用" row based on
 * login state, then shows the first detail fragment. Row clicks, the reload panel and location
 * refresh callbacks all lead back into this same path.
 */
package org.chromium.chrome.browser.yyw_ntp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import org.chromium.chrome.browser.yyw_ntp.bean.SummaryDataBean;
import org.chromium.chrome.browser.yyw_ntp.experience.SummaryCommonFragment;
import org.chromium.chrome.browser.yyw_ntp.experience.SummaryDetailFragment;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;
import org.chromium.chrome.browser.yyw_ntp.protocol.MyStringRequest;
import org.chromium.chrome.browser.yyw_ntp.protocol.SummaryProtocol;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;

public class SummaryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, LocationMgr.ILocInfoObserver {
    /**
     * Rows backing the adapter, changed only on the UI thread. When logged in, index 0 is "常用", so
     * every category sits one position after its index in data.list.
     */
    private List<MySortBean> mSummarySort;
    SummaryProtocol mSummaryProtocol;
    ListView mListView;
    SharedPreferences mSharedPreferences;
    LinearLayout mReload;
    ExperienceListFragmentAdapter experienceListFragmentAdapter;
    SummaryDataBean mSummaryDataBea;
    private Fragment fragment;
    private Fragment mCommonFragment;
    /**
     * Fragment currently in the detail container, starting as the blank one from
     * setDefaultFragment. switchContent compares against it, and both switchContent and
     * addCommonItem dereference it, so it must be set before either runs.
     */
    public Fragment mContent;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Detail fragments keyed by list position. addCommonItem clears it, so after each rebuild
     * every position gets a new fragment on first use.
     */
    private SparseArray<Fragment> sparseIntArray = new SparseArray<Fragment>();

    /**
     * Stores "key" and "refresh_support" in the arguments; nothing in this class reads them back.
     */
    public static SummaryFragment newInstance(String key, boolean isRefreshSupport) {
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putBoolean("refresh_support", isRefreshSupport);
        SummaryFragment fragment = new SummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSummarySort = new ArrayList<>();
        // Private preference file that holds "update_time", used as the update-check query suffix,
        // and "lastPosition", written in onDestroyView.
        mSharedPreferences = getContext().getSharedPreferences("summaryUpdateTime", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_summary, container, false);
        // Registers for location callbacks so notifyRefreshAD can reload; onDestroyView removes
        // the registration.
        LocationMgr.instance().addLocInfoObserver(this);
        // initView must come before initData, because the load hides mReload and handleData sets
        // the adapter on mListView.
        initView(contentView);
        initData();
        return contentView;
    }

    private void initView(ViewGroup contentView) {
        // Runs first so that mContent is non-null before any switchContent call.
        setDefaultFragment(new Fragment());
        mListView = (ListView) contentView.findViewById(R.id.fragment_experience_lv);
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);
        mReload = (LinearLayout) contentView.findViewById(R.id.ll_reload);
    }


    public void initData() {
        // 100 differs from every row position in lists shorter than 101 rows, so the position
        // check in onItemClick lets the next click on any row through.
        NtpDataInstanceManager.getInstance().setLastPositionInSummary(100);
        getExperienceData();
    }

    public void setFragmentListSortData() {
        // Rebuilds the "常用" row when rows exist, when the list view is not created yet, or when an
        // adapter is already attached.
        if (mSummarySort != null && (mSummarySort.size() > 0 || mListView == null || mListView.getAdapter() != null)) {
            NtpDataInstanceManager.getInstance().setLastPositionInSummary(100);
            addCommonItem();
        }
    }

    private void getExperienceData() {
        // Hidden at the start of each attempt; only the double-failure path below shows it again.
        mReload.setVisibility(View.GONE);
        mSummaryProtocol = new SummaryProtocol();
        // A new adapter for each load; handleData attaches it to the list.
        experienceListFragmentAdapter = new ExperienceListFragmentAdapter();
        mSummaryDataBea = NtpDataInstanceManager.getInstance().getSummaryDataBean();
        // Cached data skips the network, because handleData stores every bean it uses in the
        // manager.
        if (mSummaryDataBea != null && mSummaryDataBea.data.list.size() > 0) {
            handleData();
        } else {
            // The work runs on the long pool because future.get blocks until the request finishes.
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The load runs only when the location info for ads is non-null. Otherwise the
                    // runnable does nothing, so the list stays empty and the reload panel stays
                    // hidden.
                    if (LocationMgr.instance().getLocInfoForAd() != null || !TextUtils.isEmpty(LocationMgr.instance().getLocInfoForAd())) {
                        try {
                            // Defaults to 0 on the first run. With a saved value of 1500 the URI
                            // becomes the check URL followed by "1500".
                            long lastTime = mSharedPreferences.getLong("update_time", 0L);
                            RequestQueue queue = CommonHelper.get().getRequestQueue();
                            RequestFuture<String> future = RequestFuture.newFuture();
                            String uri = Constans.getUrlCheckSummaryUpdate() + lastTime;
                            MyStringRequest myStringRequest = new MyStringRequest(uri, future, future);
                            queue.add(myStringRequest);
                            // Blocks until Volley delivers a response. A request error surfaces
                            // here as an exception and goes to the catch block.
                            String result = future.get();
                            Log.i("77777", result);
                            future.get(5000, TimeUnit.SECONDS);
                            Gson gson = new Gson();
                            SummaryDataBean.UpdateSummaryBean updateBean = gson.fromJson(result, SummaryDataBean.UpdateSummaryBean.class);
                            // The last loadData argument is true only when the server reports
                            // update == 1.
                            int isUpdated = updateBean.data.update;
                            if (isUpdated == 1) {
                                mSummaryDataBea = mSummaryProtocol.loadData(Constans.getUrlSummaryCate(), 0, 0, "", "", true);
                            } else {
                                mSummaryDataBea = mSummaryProtocol.loadData(Constans.getUrlSummaryCate(), 0, 0, "", "", false);
                            }
                            // Saves the server's update_time so the next check is made relative to
                            // this data.
                            mSharedPreferences.edit().putLong("update_time", mSummaryDataBea.data.update_time).apply();
                            handleData();
                        } catch (Exception e) {
                            // Any failure in the check path, whether network, parsing or a missing
                            // field, falls back to a plain load with the flag false. That path
                            // does not save update_time.
                            try {
                                mSummaryDataBea = mSummaryProtocol.loadData(Constans.getUrlSummaryCate(), 0, 0, "", "", false);
                                handleData();
                            } catch (Exception e1) {
                                // Both loads failed. On the UI thread a toast is shown unless
                                // isShowAuthority is true, and the reload panel is made visible
                                // and wired to onClick, which calls initData.
                                CommonsUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!CommonHelper.get().isShowAuthority()) {
                                            ToastUtils.show(getContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                                        }
                                        mReload.setVisibility(View.VISIBLE);
                                        mReload.setOnClickListener(SummaryFragment.this);
                                    }
                                });
                                e1.printStackTrace();
                            }
                            e.printStackTrace();
                        }

                    }
                }
            });
        }

    }

    /**
     * 解析数据
     */
    final void handleData() {
        // May run on the pool thread. The rows are built here, and the list is replaced and the
        // adapter is attached only inside the posted runnable.
        final List<MySortBean> sortList = new ArrayList<>();
        // Stored before the rows are built, so a later reload or refresh callback reuses it
        // through the cache branch of getExperienceData.
        NtpDataInstanceManager.getInstance().setSummaryDataBean(mSummaryDataBea);
        List<SummaryDataBean.ExperienceDataList1> dataList = mSummaryDataBea.data.list;
        for (int i = 0; i < dataList.size(); i++) {
            MySortBean mySortBean;
            mySortBean = new MySortBean(dataList.get(i).name, false);
            // When logged out, row 0 starts selected. When logged in, all rows start unselected,
            // and addCommonItem selects row 1 after inserting "常用".
            if (!AccountHelper.get().isYlmfLogin()) {
                if (i == 0) {
                    mySortBean = new MySortBean(dataList.get(i).name, true);
                }
            }
            sortList.add(mySortBean);
        }
        CommonsUtils.post(new Runnable() {
            @Override
            public void run() {
                // The list is swapped in one step on the UI thread, so the adapter never reads a
                // list that is still being built.
                mSummarySort.clear();
                mSummarySort.addAll(sortList);
                mListView.setAdapter(experienceListFragmentAdapter);
                // Posted to the list's queue so addCommonItem runs after the adapter is set and
                // the list is populated.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        addCommonItem();
                    }
                });
            }
        });
    }

    /**
     * 是否加入常用内容模块
     */
    final void addCommonItem() {
        new StringBuilder().append("addCommonItem      mContent.hashCode() ").append(mContent.hashCode());
        if (sparseIntArray != null) {
            // Fragments cached under the old row layout would map positions to the wrong
            // categories, so the cache starts empty.
            sparseIntArray.clear();
        }
        mCommonFragment = null;
        // Logged in: "常用" is added at index 0 unless already there, and row 1 is selected and
        // shown with item_id 1. Data ["A","B"] becomes rows ["常用","A","B"] with "A" selected.
        if (AccountHelper.get().isYlmfLogin()) {
            Boolean templet = true;
            MySortBean commonBean = new MySortBean("常用", templet);
            if (!mSummarySort.get(0).getTitle().equals("常用")) {
                mSummarySort.add(0, commonBean);
            }
            selectDetailFragment(1);
            boolean temp = false;
            for (int i = 0; i < mSummarySort.size(); i++) {
                if (i == 1) {
                    mSummarySort.get(i).setSelected(templet);
                } else {
                    mSummarySort.get(i).setSelected(temp);
                }
            }
            experienceListFragmentAdapter.notifyDataSetChanged();
        } else {
            // Logged out: a leading "常用" is dropped and row 0 is shown with item_id 0. Data
            // ["A","B"] gives rows ["A","B"] with "A" selected.
            if (mSummarySort.get(0).getTitle().equals("常用")) {
                mSummarySort.remove(0);
            }
            selectDetailFragment(0);
            Boolean templet = false;
            for (int i = 0; i < mSummarySort.size(); i++) {
                if (i == 0) {
                    mSummarySort.get(i).setSelected(true);
                } else {
                    mSummarySort.get(i).setSelected(templet);
                }
            }
            experienceListFragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click is handled only when CommonHelper.isFastClick() returns true.
        if (CommonHelper.isFastClick()) { //快速点击判断
            // A click on the row already recorded in the manager is ignored. Any other row becomes
            // the new recorded position.
            if (NtpDataInstanceManager.getInstance().getLastPositionInSummary() != position) {
                NtpDataInstanceManager.getInstance().setLastPositionInSummary(position);
                // getCount equals mSummarySort.size(), so each row's selection flag is rewritten.
                for (int i = 0; i < mListView.getCount(); i++) {
                    if (i == position) {
                        mSummarySort.get(i).setSelected(true);
                    } else {
                        mSummarySort.get(i).setSelected(false);
                    }
                }
                experienceListFragmentAdapter.notifyDataSetChanged();
                if (AccountHelper.get().isYlmfLogin()) {
                    // When logged in, row 0 is "常用" and gets a new SummaryCommonFragment, which
                    // replaces the one before, on every click. The other positions keep the
                    // offset, so key 1 is the first category.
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
    }

    /**
     * Creates a SummaryDetailFragment the first time a position is used, with "item_id" equal to
     * that position, and caches it. Later calls reuse the cached instance.
     */
    private void selectDetailFragment(int id) {
        if (sparseIntArray.get(id) == null) {
            fragment = new SummaryDetailFragment();
            Bundle args = new Bundle();
            args.putInt("item_id", id);
            fragment.setArguments(args);
            sparseIntArray.put(id, fragment);
            switchContent(fragment);
            new StringBuilder().append("selectDetailFragment    if       ").append(id);
        } else {
            switchContent(sparseIntArray.get(id));
            new StringBuilder().append("selectDetailFragment    else      ").append(id);
        }
    }

    /**
     * 设置默认空fragment,获取Fragment的管理对象
     */
    private void setDefaultFragment(Fragment defaultFragment) {
        // Keeps the child manager in fragmentManager. mContent starts as the given blank fragment,
        // so the first real switch moves away from it.
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.a(R.id.summary_detail_container, defaultFragment).b();
        mContent = defaultFragment;
    }

    private void switchContent(Fragment to) {
        new StringBuilder().append("switchContent      mContent.hashCode() ").append(mContent.hashCode());
        // Does nothing when the target is already shown. Otherwise isAdded chooses which
        // transaction chain is built, and mContent then points at the target.
        if (mContent != to) {
            fragmentManager = getChildFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                fragmentTransaction.b(mContent).a(R.id.summary_detail_container, to).b(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                fragmentTransaction.b(mContent).c(to).b(); // 隐藏当前的fragment，显示下一个
            }
            new StringBuilder().append("switchContent      to.hashCode() ").append(to.hashCode());
            mContent = to;
        }
    }

    /**
     * 加载常用界面
     */
    private void selectCommonFragment() {
        // The "item_id" is fixed at 1 regardless of the clicked row.
        // The one made on the tap before is removed first, so only one is kept.
        if (mCommonFragment != null && mCommonFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().a(mCommonFragment).b();
        }
        mCommonFragment = new SummaryCommonFragment();
        Bundle args = new Bundle();
        args.putInt("item_id", 1);
        mCommonFragment.setArguments(args);
        // The new instance is never added yet, so switchContent always takes its first branch
        // here.
        switchContent(mCommonFragment);
    }

    @Override
    public void onClick(View view) {
        // The reload panel is the only view given this listener; rows use onItemClick. initData
        // resets the recorded position and retries the load.
        if (view.getId() == R.id.ll_reload) {
            initData();
        }
    }

    /**
     * Row model for the list. The adapter reads title and isSelected directly as fields.
     */
    public class MySortBean {
        private String title;
        private boolean isSelected;

        public MySortBean(String title, boolean isSelected) {
            this.title = title;
            this.isSelected = isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getTitle() {
            return title;
        }
    }

    // listview的数据适配器
    class ExperienceListFragmentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSummarySort.size();
        }

        @Override
        public Object getItem(int position) {
            return mSummarySort.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call rather than reusing convertView. Its
            // background and text colors come from isSelected.
            View view = View.inflate(getContext(), R.layout.fragment_list, null);
            TextView sort = (TextView) view.findViewById(R.id.fragmentlist_tv_sort);
            sort.setText(mSummarySort.get(position).title);
            if (mSummarySort.get(position).isSelected) {
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                sort.setTextColor(0xff163d93);
            } else {
                view.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
                sort.setTextColor(0xff8c8c8c);
            }
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        LocationMgr.instance().removeLocInfoObserver(this);
        // Stores 1 under "lastPosition"; this class never reads it.
        mSharedPreferences.edit().putInt("lastPosition", 1).apply();
        super.onDestroyView();
        try {
            // After super.onDestroyView, the private mChildFragmentManager field of Fragment is
            // set to null through reflection. If the field is absent or inaccessible, the
            // exception is rethrown as a RuntimeException.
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
        super.onDetach();
        try {
            // The same reflective reset as in onDestroyView, repeated after detach.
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
        // Re-runs the load, which reuses the cached bean when one is present.
        getExperienceData();
    }

    @Override
    public void notifyLocCityChange() {

    }
}
