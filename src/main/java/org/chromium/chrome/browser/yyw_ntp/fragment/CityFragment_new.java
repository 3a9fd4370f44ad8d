/*
 * Shows a city's business categories in a left-hand list and swaps a detail child fragment for the
 * chosen category. After the view is created, initView sets the city label from stored
 * preferences, and initData builds a Volley queue before getDataFromThread runs on a pooled
 * worker. The worker picks coordinates, queues an asynchronous category request and synchronously
 * loads a business list. Both results reach the main-thread mHandler as message 1000 (categories
 * parsed) or 1001 (category error, or no businesses). A City event stores the new selection and
 * repeats the fetch. Detail switches that arrive after state is saved wait in mPendingDetail until
 * onResume.
 */
package org.chromium.chrome.browser.yyw_ntp.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.c;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.preferences.ChromePreferenceManager;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw.select_city.CitySelectActivity;
import org.chromium.chrome.browser.yyw.select_city.model.City;
import org.chromium.chrome.browser.yyw_ntp.bean.CityBusinessListBean;
import org.chromium.chrome.browser.yyw_ntp.bean.CityBusinessSortBean;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;
import org.chromium.chrome.browser.yyw_ntp.protocol.CityBusinessListProtocol;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;

/**
 * Acts as its own list item listener; its onClick(View) does nothing, because the two clickable
 * labels get their own anonymous listeners in initListener.
 */
public class CityFragment_new extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * log标识
     */
    private final String TAG = CityFragment_new.class.getSimpleName();
    /**
     * 唯一请求tag
     */
    private final String volley_tag = "comlist_volleyget";
    /**
     * 请求队列
     */
    public RequestQueue queue;
    /**
     * 左边业务类型列表
     */
    private ListView mSortlv;
    /**
     * 请求数据的json对象
     */
    CityBusinessListBean mCityBusinessListBean;
    /**
     * Set by the category response callback and read by handleDataFromNet only after message 1000
     * is handled.
     */
    CityBusinessSortBean mCityBusinessSortBean;
    CityBusinessListProtocol mCityBusinessListProtocol;
    /**
     * Also serves as the lock for the business-list part of each fetch; it is cleared and refilled
     * only when a load returns a non-null bean.
     */
    ArrayList<CityBusinessListBean.DataBean.ListBean> mBusinessDatas = new ArrayList<>();
    /**
     * Backing list shared by the adapter, onItemClick and every CityBussinessFragment.getInstance
     * call; it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<CityBusinessSortBean.DataBean> mSortDatas = new ArrayList<>();
    private SparseArray<Fragment> sparseIntArray = new SparseArray<>();
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * True from onSaveInstanceState until the next onResume; while it is true, switchContent parks
     * its target in mPendingDetail instead of committing a transaction.
     */
    private boolean mStateSaved;
    private Fragment mPendingDetail;
    private int lastPosition = -1;
    /**
     * Recomputed on each City event as whether the chosen name equals preCityName, and passed to
     * each detail fragment created afterwards.
     */
    private boolean isShowKM = true;//选择市后，不显示商家距离
    /**
     * Written on the worker thread and read on the main thread when message 1000 arrives, hence
     * volatile.
     */
    private volatile boolean hasBusiness = false;
    /**
     * 没有查询商家时，提示
     */
    RelativeLayout mRlNobusinessTip;
    /**
     * 选择城市
     */
    private TextView mTvCitySelect;
    /**
     * 定位城市
     */
    private TextView mTvCityName;

    private TextView mTvCheckIn;

    private CityBussinessFragment mCityBussinessFragment;
    /**
     * Holds the selected city that the most recent fetch used; it is written by the worker and
     * read on the main thread.
     */
    volatile String preCityName = "";
    /**
     * 商家分类列表地址
     */
    public String comcate_baseUrl = Constans.getComcateUrl();

    public static CityFragment_new newInstance() {
        return new CityFragment_new();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.a().a(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_new, container, false);
    }

    /**
     * 重写activity需要在这个方法中去获取view对象，因为fragment与activity的生命周期不同，（多个生命周期）
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData(false);
        initListener();
    }
    /**
     * Sets the city label from preferences. For example, a stored "杭州市" is cut at the last "市" to
     * "杭州". If that equals the latest located city, or the stored value is empty, the detailed
     * located path is shown; otherwise the trimmed name is.
     */
    private void initView(View view) {
        mSortlv = (ListView) view.findViewById(R.id.fragment_business_lv);
        mRlNobusinessTip = (RelativeLayout) view.findViewById(R.id.nobisinesstip);
        mTvCitySelect = (TextView) view.findViewById(R.id.selectname);
        mTvCityName = (TextView) view.findViewById(R.id.cityname);
        mTvCheckIn = (TextView) view.findViewById(R.id.tv_checkin);
        mSortlv.setDividerHeight(1);
        mSortlv.setOnItemClickListener(this);
        ChromePreferenceManager instance = ChromePreferenceManager.getInstance(getContext());
        String curSelCity = instance.getCurSelCity();
        if(curSelCity.contains("市")){
            curSelCity = curSelCity.substring(0,curSelCity.lastIndexOf("市"));
        }
        if (TextUtils.isEmpty(curSelCity)) {
            setLocalName(instance.getDWDetailLocation());
        } else {
            if (TextUtils.equals(curSelCity,instance.getLastestLocCity()))
                setLocalName(instance.getDWDetailLocation());
            else
                mTvCityName.setText(curSelCity);
        }
    }

    /**
     * Joins the dash-separated parts with ">". For example, "A-B-C" becomes "A>B>C", and a string
     * with no dash is shown unchanged.
     */
    private void setLocalName(String localName){
        String[] split = localName.split("-");
        mTvCityName.setText("");
        for (int i = 0; i < split.length; i++) {
            if (i == (split.length - 1)) {
                mTvCityName.append(split[i]);
            } else {
                mTvCityName.append(split[i] + ">");
            }
        }
    }

    /**
     * The queue has to exist before getDataFromThread runs, because the worker queues the category
     * request only when queue is non-null.
     */
    private void initData(boolean isrFraservice) {
        queue = Volley.newRequestQueue(getActivity());
        getDataFromThread();
    }


    private void initListener() {
        mTvCitySelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CitySelectActivity.launch(getContext(), ChromePreferenceManager.getInstance(getContext()).getCurSelCity());
            }
        });
        mTvCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads "attract_url" with an empty default; only a string that Patterns.WEB_URL
                // matches in full opens a custom tab, so anything else makes the tap do nothing.
                String url = (String) ChromePreferenceManager.getInstance(ChromeApplication.getApplication()).get("attract_url", "");
                if (!TextUtils.isEmpty(url)) {
                    Pattern compile = Patterns.WEB_URL;
                    Matcher matcher = compile.matcher(url);
                    if (matcher.matches()) {
                        url = matcher.group();
                        CustomTabActivity.start(getActivity(), url, 1, false);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Example: if the last fetch used "杭州", picking "杭州" again sets isShowKM true, while picking
     * any other city sets it false.
     */
    @Subscribe
    public void onEventMainThread(City city) {
        String citycode = city.getName();
        isShowKM = TextUtils.equals(citycode, preCityName);
        nitifyChangeCity(citycode);
    }

    /**
     * An empty name is ignored completely, so neither the preference, the label nor the data
     * change. The null checks cover calls that arrive before initView has run.
     */
    public void nitifyChangeCity(String citycode) {
        // ==================>[1][2][3]城市地点数据获取
        if (!TextUtils.isEmpty(citycode)) {
            //1,更新当前的所选城市，本地定位城市
            ChromePreferenceManager instance = ChromePreferenceManager.getInstance(getContext());
            instance.setCurSelCity(citycode);
            if (TextUtils.equals(citycode,instance.getLastestLocCity())) {//定位的城市
                if (mTvCityName!=null)
                    setLocalName(instance.getDWDetailLocation());
            } else {
                if (mTvCityName!=null)
                    mTvCityName.setText(citycode);
            }
            //3,重新获取商家数据
            getDataFromThread();
        }
    }

    /**
     * Starts two loads whose results meet in mHandler. One is an asynchronous Volley GET for the
     * categories; the other is a blocking business-list load on this worker. Their messages can
     * arrive in either order.
     */
    private void getDataFromThread() {
        //耗时操作
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
//                对应纬度
                String diwei_latitude = LocationMgr.instance().getLatitude();
                // An empty string from LocationMgr is treated as no fix, so the coordinates stored
                // in preferences are used instead.
                if ("".equals(diwei_latitude))
                    diwei_latitude = ChromePreferenceManager.getInstance(getContext()).getlatitude();
//                    对应经度
                String diwei_longitude = LocationMgr.instance().getLongotude();
                if ("".equals(diwei_longitude))
                    diwei_longitude = ChromePreferenceManager.getInstance(getContext()).getLongitude();

                String curSelCity = ChromePreferenceManager.getInstance(getContext()).getCurSelCity();
                // Recorded before any request so that the next City event compares its name
                // against the city this fetch used.
                preCityName = curSelCity;
                StringRequest request = new StringRequest(Request.Method.GET,
                        comcate_baseUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        mCityBusinessSortBean = gson.fromJson(response, CityBusinessSortBean.class);
                        // Parsing happens here, but the list and fragment updates are left to
                        // message 1000 so that they run in handleDataFromNet.
                        mHandler.sendEmptyMessage(1000);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(1001);
                    }
                });
                request.setTag(volley_tag);
                if (queue != null) {
                    queue.add(request);
                }

                // Serializes overlapping fetches, such as the initial load and a quick city
                // change, so that one cannot clear mBusinessDatas while another is filling it.
                synchronized (mBusinessDatas) {
                try {
                    mCityBusinessListProtocol = new CityBusinessListProtocol();
                    // Any exception leaves the bean null, which takes the same path as a failed
                    // load: hasBusiness becomes false and message 1001 is sent.
                    mCityBusinessListBean = mCityBusinessListProtocol.loadData(Constans.getUrlBusinessList(), 0, 20, diwei_longitude, diwei_latitude, curSelCity, true);
                } catch (Exception e) {
                    mCityBusinessListBean = null;
                }
                // 1001 is sent when the business list is null or empty. It only
                // shows the "no business" tip and leaves the current categories in place.
                if (mCityBusinessListBean != null) {
                    mBusinessDatas.clear();
                    mBusinessDatas.addAll(mCityBusinessListBean.getData().getList());
                    // Set before any message is sent, so the handler of message 1000 sees this
                    // fetch's result.
                    hasBusiness = mBusinessDatas.size() > 0;
                    if (mBusinessDatas.size() == 0) {
                        mHandler.sendEmptyMessage(1001);
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mRlNobusinessTip != null)
                                    mRlNobusinessTip.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    hasBusiness = false;
                    mHandler.sendEmptyMessage(1001);
                }
                }

            }
        });
    }


    /**
     * 用来处理当前的分类数据，并展现数据的处理
     */
    final void handleDataFromNet() {
        // Does nothing until a category response has been parsed. Otherwise it rebuilds the
        // adapter over mSortDatas, highlights row 0 and shows the first category's detail.
        if (mCityBusinessSortBean != null) {
            if (mSortDatas.size() > 0) {
                mSortDatas.clear();
            }

            mSortDatas.addAll(mCityBusinessSortBean.getData());
            mCityBusinessAdapter = new CityBusinessAdapter(getActivity(), mSortDatas);
            mSortlv.setAdapter(mCityBusinessAdapter);
            mCityBusinessAdapter.setDefSelect(0);
            mCityBussinessFragment = CityBussinessFragment.getInstance(mSortDatas, 0, isShowKM);
            selectDetailFragment(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c.a().b(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    /**
     * Commits a detail switch parked while state was saved, then clears it so that it is applied
     * only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        mStateSaved = false;
        if (mPendingDetail != null) {
            switchContent(mPendingDetail);
            mPendingDetail = null;
        }
    }

    /**
     * Acts only when CommonHelper.isFastClick() returns true. The loop marks exactly the clicked
     * category as selected and clears the flag on all the others.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CommonHelper.isFastClick()) {
            lastPosition = position;
            for (int i = 0; i < mSortlv.getCount(); i++) {
                if (i == position) {
                    mSortDatas.get(i).isSelected = true;
                } else {
                    mSortDatas.get(i).isSelected = false;
                }
            }
            mCityBusinessAdapter.setDefSelect(position);
            selectDetailFragment(position);
        }
    }

    /**
     * Creates a fresh detail fragment for each selection and passes it the current isShowKM.
     */
    private void selectDetailFragment(int index) {
        mCityBussinessFragment = CityBussinessFragment.getInstance(mSortDatas, index, isShowKM);
        switchContent(mCityBussinessFragment);
    }

    /**
     * fragment切换
     */
    private void switchContent(Fragment to) {
        // A new transaction on the child fragment manager is started for every switch, so the
        // detail container follows this fragment's lifecycle. A result that arrives once the
        // activity is gone is dropped, and one that arrives after the state is saved waits for
        // onResume.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (mStateSaved) {
            mPendingDetail = to;
            return;
        }
        fm = getChildFragmentManager();
        ft = fm.beginTransaction();
        ft.b(R.id.business_detail_container, to).b();
    }


    /**
     * 在主线程根据请求结果刷新界面
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000://请求成功
                    if (mRlNobusinessTip != null && hasBusiness)
                        mRlNobusinessTip.setVisibility(View.GONE);
                    handleDataFromNet();
                    break;
                case 1001://请求失败
                    if (mRlNobusinessTip != null)
                        mRlNobusinessTip.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };

    /**
     * Renders category names for the left list and highlights the row at defItem.
     */
    public class CityBusinessAdapter extends BaseAdapter {
        public int defItem = 0;
        public LayoutInflater mInflater;
        private ArrayList<CityBusinessSortBean.DataBean> mDatas;

        public CityBusinessAdapter(Activity activity, ArrayList<CityBusinessSortBean.DataBean> item_datas) {
            mInflater = LayoutInflater.from(ChromeApplication.getApplication());
            mDatas = item_datas;
        }

        /**
         * mSortDatas is the same list that handleDataFromNet passes in as mDatas, so the count
         * matches the rows that getView reads.
         */
        @Override
        public int getCount() {
            return mSortDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mSortDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Notifying the adapter redraws every visible row, so the highlight moves to the new
         * position.
         */
        public void setDefSelect(int position) {
            defItem = position;
            notifyDataSetChanged();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityBusinessViewHolder mViewHolder;
            View mView;
            if (convertView == null) {//只有初始化TextView，以后不再
                mViewHolder = new CityBusinessViewHolder();
                mView = mInflater.inflate(R.layout.fragment_list, parent, false);
                mViewHolder.textView = (TextView) mView.findViewById(R.id.fragmentlist_tv_sort);
                mView.setTag(mViewHolder);
            } else {//赋值
                mView = convertView;
                mViewHolder = (CityBusinessViewHolder) convertView.getTag();
            }
            mViewHolder.textView.setText(mDatas.get(position).getCom_name());
            // Both branches set the background and text color because recycled rows keep whatever
            // colors they had before.
            if (defItem == position) {
                mView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mViewHolder.textView.setTextColor(0xFF163D93);
            } else {
                mView.setBackgroundColor(Color.parseColor("#FFF6F6F6"));
                mViewHolder.textView.setTextColor(0xFF8C8C8C);
            }
            return mView;
        }
    }

    /**
     * Stored as the row view's tag so that recycled rows skip findViewById.
     */
    public class CityBusinessViewHolder {
        public TextView textView;
    }

    /**
     * BaseAdapter
     */
    private CityBusinessAdapter mCityBusinessAdapter;
}
