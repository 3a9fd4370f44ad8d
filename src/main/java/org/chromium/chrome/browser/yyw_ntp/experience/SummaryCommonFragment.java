/*
 * Shows the user's frequently used categories as a three-column grid, lets the user reorder or
 * delete them in an edit mode, and posts the resulting order to the server. Items come from a list
 * cached in NtpDataInstanceManager or, when that cache is empty, from a request run on a
 * background pool whose result is applied to the views through CommonsUtils.post. Three lists are
 * built in step: commonInfoList feeds the adapter, mSaveExperienceDataList holds the matching data
 * beans being edited, and commonPreInfoList keeps the last committed display list so closeEdit can
 * roll back to it. The views, adapter and touch helper sit in static fields so the static
 * closeEdit can reach them, and onDestroyView clears them again.
 */
package org.chromium.chrome.browser.yyw_ntp.experience;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.util.Utils;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.NtpDataInstanceManager;
import org.chromium.chrome.browser.yyw_ntp.YlmfFinalCategoryActivity;
import org.chromium.chrome.browser.yyw_ntp.adapter.SummaryCommonAdapter;
import org.chromium.chrome.browser.yyw_ntp.bean.CommonInfo;
import org.chromium.chrome.browser.yyw_ntp.bean.SummaryDataBean;
import org.chromium.chrome.browser.yyw_ntp.itemtouch.DefaultItemTouchHelpCallback;
import org.chromium.chrome.browser.yyw_ntp.itemtouch.DefaultItemTouchHelper;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;
import org.chromium.chrome.browser.yyw_ntp.protocol.BaseProtocol;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;

/**
 * 经验汇总中常用APP部分
 */
public class SummaryCommonFragment extends Fragment implements View.OnClickListener, AccountHelper.IAccountObserver {
    RecyclerView mRecyclerView;
    /**
     * Static so closeEdit can change it without an instance; set in onCreateView and nulled in
     * onDestroyView.
     */
    static   TextView mUpdate;
    LinearLayout mNoContet;
    static TextView mTextDrag;
    static SummaryCommonAdapter mainAdapter;
    SummaryCommonProtocol mSummaryCommonProtocol;
    /**
     * Committed data beans; replaced by the cached list in initData and by mSaveExperienceDataList
     * when an edit is finished.
     */
    static List<SummaryDataBean.ExperienceDataList4> mExperienceDataList;
    /**
     * Working copy edited at the same indices as commonInfoList, so removals and moves must be
     * applied to both lists to keep positions aligned.
     */
    List<SummaryDataBean.ExperienceDataList4> mSaveExperienceDataList;
    /**
     * Scratch reference reused by the background load for each copied bean.
     */
    SummaryDataBean.ExperienceDataList4 experienceDataList4 = null;
    /**
     * In effect true while edit mode is active; onClick flips it after handling either branch.
     */
    private static boolean isFirst = false;//是否第一次点击改变文字为完成

    /**
     * Static, so the most recently set listener also receives the calls made by closeEdit.
     */
    private static OnUpdateButtonClick mOnUpdateButtonClick;

    private RequestQueue requestQueue;

    /**
     * Display list handed to the adapter; may become a subList view when capped at 45 items.
     */
    static List<CommonInfo> commonInfoList;
    /**
     * Snapshot of the display list at the last commit, used by closeEdit to undo unsaved edits.
     */
    static List<CommonInfo> commonPreInfoList;
    static DefaultItemTouchHelper itemTouchHelper;//touch
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_main);
        mUpdate = (TextView) rootView.findViewById(R.id.tv_update);
        mTextDrag = (TextView) rootView.findViewById(R.id.tv_candrag);
        mNoContet = (LinearLayout) rootView.findViewById(R.id.ll_nocontent);
        // The flag is static and outlives the instance, so a recreated view is forced back out of
        // edit mode.
        isFirst = false;
        mSummaryCommonProtocol = new SummaryCommonProtocol();
        mExperienceDataList = new ArrayList<>();
        mUpdate.setOnClickListener(this);
        // The observer is added here and removed in onDestroyView, so login events are received
        // while the view exists, also while paused.
        AccountHelper.get().addObserver(this);
        // Shared queue; requests added by this class are tagged so onDestroyView can cancel them.
        requestQueue = CommonHelper.get().getRequestQueue();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same tag string that saveDatatoServer sets, dropping queued saves for this
        // view.
        requestQueue.cancelAll("SummaryCommonFragment");
        AccountHelper.get().removeObserver(this);
        // With these nulled, closeEdit returns early while no view exists.
        mUpdate = null;
        mTextDrag = null;
        mainAdapter = null;
        itemTouchHelper = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Run here because initData needs the views found in onCreateView.
        initData();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    // 退出编辑状态并还原编辑前的列表
    public static void closeEdit() {
        // Any null means there is no view yet, initData has not built the lists, or no listener
        // was set; then there is nothing to restore.
        if (mUpdate == null || mTextDrag == null || itemTouchHelper == null
                || mOnUpdateButtonClick == null || mainAdapter == null
                || commonPreInfoList == null || commonInfoList == null) {
            return;
        }
        isFirst = false;
        mUpdate.setText("修改");
        mTextDrag.setVisibility(View.GONE);
        itemTouchHelper.setDragEnable(false);
        mOnUpdateButtonClick.onButtonClick(false);
        // Refills the same list object in place, so the list passed to the adapter shows the
        // restored items.
        commonInfoList.clear();
        commonInfoList.addAll(commonPreInfoList);
        mainAdapter.notifyDataSetChanged(commonInfoList);
    }
    @Override
    public void onClick(View v) {
        // Entering edit mode: enable dragging and remember the current beans.
        if (!isFirst) {
            mUpdate.setText("完成");
            // The drag hint only makes sense with at least two items to reorder.
            mTextDrag.setVisibility(mExperienceDataList.size() >= 2 ? View.VISIBLE : View.GONE);
            // Copy, so deletions and moves during editing do not touch mExperienceDataList until
            // the edit is committed.
            mSaveExperienceDataList = new ArrayList<>(mExperienceDataList);
            itemTouchHelper.setDragEnable(true);
            if (mOnUpdateButtonClick != null) {
                mOnUpdateButtonClick.onButtonClick(true);
            }
        }else {
            mUpdate.setText("修改");
            mTextDrag.setVisibility(View.GONE);
            itemTouchHelper.setDragEnable(false);
            // The edited display list becomes the new rollback point for closeEdit.
            commonPreInfoList.clear();
            commonPreInfoList.addAll(commonInfoList);
            // Assigns the working list object itself, which is then stored in the cache.
            mExperienceDataList = mSaveExperienceDataList;
            // 保存Fragment List数据
            NtpDataInstanceManager.getInstance().setmSummaryCommonFragmentData(mExperienceDataList);
            // If every item was deleted, the edit button is hidden and the empty view is shown
            // instead.
            mUpdate.setVisibility(mExperienceDataList.size() == 0 ? View.GONE : View.VISIBLE);
            mNoContet.setVisibility(mExperienceDataList.size() == 0 ? View.VISIBLE : View.GONE);
            if (mOnUpdateButtonClick != null) {
                mOnUpdateButtonClick.onButtonClick(false);
            }
        }
        isFirst = !isFirst;
        // Runs on every click, both entering and leaving edit mode; since the list is reread from
        // the cache, entering edit mode posts the last committed order.
        saveDatatoServer();
    }
    private void saveDatatoServer(){
        // Rereads the cache, which after a commit holds the list just stored by onClick.
        mExperienceDataList = NtpDataInstanceManager.getInstance().getmSummaryCommonFragmentData();
        StringRequest request = new StringRequest(Request.Method.POST, Constans.getUrlSaveSort(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("response -> ");
                        stringBuilder.append(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed post is only logged and reported with a network error toast; the local
                // order stays as it is.
                Log.e("55555", volleyError.getMessage(), volleyError);
                ToastUtils.show(ContextUtils.getApplicationContext(),
                        "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Date date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyy");
                String time = dateFormat.format(date);
                String token = AccountHelper.get().getYlmfAccountWrapper().getToken();
                String type = "2";
                // The auth key is the SHA-1 of token, "_ANDROID_" and the current date as
                // two-digit month, day and year; a token "t" gives "t_ANDROID_" followed by six
                // digits.
                String originalStr = token + "_ANDROID_" + time;
                String authKey = Utils.sha1(originalStr);
                params.put("type", type);
                params.put("token", AccountHelper.get().getYlmfAccountWrapper().getToken());
                params.put("authkey", authKey);
                // An empty list is sent as a single c_id[] entry with a fixed value instead of
                // indexed entries, so the field is never absent.
                if (mExperienceDataList.size() == 0) {
                    params.put("c_id[]", "-114");
                } else {
                    // Keys follow list order, which is the saved sort: ids 7 then 3 become
                    // c_id[0]=7 and c_id[1]=3.
                    for (int i = 0; i < mExperienceDataList.size(); i++) {
                        params.put("c_id[" + i + "]", mExperienceDataList.get(i).c_id + "");
                    }
                }
                return params;
            }
        };
        // Same tag that onDestroyView passes to cancelAll.
        request.setTag("SummaryCommonFragment");
        requestQueue.add(request);
    }

    public void setOnUpdateButtonClick(OnUpdateButtonClick onUpdateButtonClick) {
        mOnUpdateButtonClick = onUpdateButtonClick;
    }

    /**
     * Receives true when edit mode starts and false when it is left through onClick or closeEdit.
     */
    public interface OnUpdateButtonClick{
        void onButtonClick(boolean isEditState);
    }

    /**
     * Supplies BaseProtocol with its key for this data set and parses the response JSON with Gson
     * into SummaryDataBean.
     */
    public class SummaryCommonProtocol extends BaseProtocol<SummaryDataBean> {

        @Override
        protected String getDocumentKey() {
            return "SummaryCommonData";
        }

        @Override
        protected SummaryDataBean parseJson(String jsonString) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, SummaryDataBean.class);
        }
    }
    private void initData() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three columns, vertical orientation, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // New lists on every call, so a reload from onYlmfLoginIn starts from empty lists.
        commonInfoList = new ArrayList<>();
        commonPreInfoList = new ArrayList<>();
        mSaveExperienceDataList = new ArrayList<>();
        if (mExperienceDataList != null && mExperienceDataList.size() > 0) {
            mExperienceDataList.clear();
        }
        // 获取Fragment List数据
        mExperienceDataList = NtpDataInstanceManager.getInstance().getmSummaryCommonFragmentData();
        // Cached data is turned into views at once on the calling thread; otherwise it is fetched
        // in the background.
        if (mExperienceDataList != null && mExperienceDataList.size() > 0) {
            // 如果已有保存的数据
            for (int i = 0; i < mExperienceDataList.size(); i++) {
                // A null icon is replaced by an empty string; R.drawable.app_icon is passed in
                // both cases.
                if (mExperienceDataList.get(i).icon != null) {
                    //如果有图标
                    commonInfoList.add(new CommonInfo(mExperienceDataList.get(i).name,
                            R.drawable.app_icon, mExperienceDataList.get(i).icon,
                            false));
                    commonPreInfoList.add(new CommonInfo(mExperienceDataList.get(i).name,
                            R.drawable.app_icon, mExperienceDataList.get(i).icon,
                            false));
                } else {
                    // 如果没图标
                    commonInfoList.add(new CommonInfo(mExperienceDataList.get(i).name,
                            R.drawable.app_icon,
                            "",
                            false));
                    commonPreInfoList.add(new CommonInfo(mExperienceDataList.get(i).name,
                            R.drawable.app_icon,
                            "",
                            false));
                }
                mSaveExperienceDataList.add(mExperienceDataList.get(i));
            }
            // The adapter is created before the cap below, then notified with the capped list.
            mainAdapter = new SummaryCommonAdapter(commonInfoList, this);
            mainAdapter.setOnItemClickListener(onItemClickListener);
            mainAdapter.setOnCheckedChangeListener(onCheckedChangeListener);
            mRecyclerView.setAdapter(mainAdapter);
            // 最多显示45个
            if (commonInfoList != null && commonInfoList.size() > 45) {
                commonInfoList = commonInfoList.subList(0, 45);
                commonPreInfoList = new ArrayList<>(commonInfoList);
            }
            mainAdapter.notifyDataSetChanged(commonInfoList);
            // Detaches any earlier helper first so the recycler view is never driven by two
            // helpers.
            if (null != itemTouchHelper) {
                itemTouchHelper.attachToRecyclerView(null);
            }
            itemTouchHelper = new DefaultItemTouchHelper(onItemTouchCallbackListener);
            itemTouchHelper.attachToRecyclerView(mRecyclerView);
            mainAdapter.setItemTouchHelper(itemTouchHelper);
            //是否可以拖拽
            itemTouchHelper.setDragEnable(false);
            //是否可以侧滑
            itemTouchHelper.setSwipeEnable(true);
            mUpdate.setVisibility(mExperienceDataList.size() == 0 ? View.GONE : View.VISIBLE);
            mNoContet.setVisibility(mExperienceDataList.size() == 0 ? View.VISIBLE : View.GONE);
        }else {
            // Fresh list that the background task fills; it is replaced by the same-named static
            // if another call runs first.
            mExperienceDataList = new ArrayList<>();
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Request URL carries type=2, the same type used when saving and when
                        // opening a category.
                        String s = Constans.getUrlUserCate() + "?type=2&" + AccountHelper.get().getYlmfReuqestParam();
                        SummaryDataBean netBean = mSummaryCommonProtocol.loadData(s, 0, 0, "", "", true);
                        if (netBean != null) {
                            for (int i =0; i< netBean.data.list.size();i++) {
                                // ExperienceDataList4 is an inner class of SummaryDataBean, so
                                // each copy needs an outer instance; every field is copied one by
                                // one.
                                experienceDataList4 = new SummaryDataBean().new ExperienceDataList4();
                                experienceDataList4.c_id = netBean.data.list.get(i).c_id;
                                experienceDataList4.p_id = netBean.data.list.get(i).p_id;
                                experienceDataList4.name = netBean.data.list.get(i).name;
                                experienceDataList4.grade = netBean.data.list.get(i).grade;
                                experienceDataList4.icon = netBean.data.list.get(i).icon;
                                experienceDataList4.sort =  netBean.data.list.get(i).sort;
                                experienceDataList4.status = netBean.data.list.get(i).status;
                                mExperienceDataList.add(experienceDataList4);
                            }
                            // 保存Fragment List数据
                            NtpDataInstanceManager.getInstance().setmSummaryCommonFragmentData(mExperienceDataList);
                            // The lists are built on the background thread; only view work is
                            // posted below.
                            commonInfoList.clear();
                            for (int i = 0; i < mExperienceDataList.size(); i++) {
                                if (mExperienceDataList.get(i).icon != null) {
                                    //如果有图标
                                    commonInfoList.add(new CommonInfo(mExperienceDataList.get(i).name,
                                            R.drawable.app_icon, mExperienceDataList.get(i).icon,
                                            false));
                                    commonPreInfoList.add(new CommonInfo(mExperienceDataList.get(i).name,
                                            R.drawable.app_icon, mExperienceDataList.get(i).icon,
                                            false));
                                } else {
                                    // 如果没图标
                                    commonInfoList.add(new CommonInfo(mExperienceDataList.get(i).name,
                                            R.drawable.app_icon,
                                            "",
                                            false));
                                    commonPreInfoList.add(new CommonInfo(mExperienceDataList.get(i).name,
                                            R.drawable.app_icon,
                                            "",
                                            false));
                                }
                                mSaveExperienceDataList.add(mExperienceDataList.get(i));
                            }
                            // Adapter, recycler view and visibility changes are made inside the
                            // posted runnable.
                            CommonsUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The view may have been destroyed while the request ran; then
                                    // nothing is bound.
                                    if (getView() == null) {
                                        return;
                                    }
                                    mainAdapter = new SummaryCommonAdapter(commonInfoList, SummaryCommonFragment.this);
                                    mainAdapter.setOnItemClickListener(onItemClickListener);
                                    mainAdapter.setOnCheckedChangeListener(onCheckedChangeListener);
                                    mRecyclerView.setAdapter(mainAdapter);
                                    // 最多显示45个
                                    if(commonInfoList != null && commonInfoList.size() > 45){
                                        commonInfoList = commonInfoList.subList(0, 45);
                                        commonPreInfoList = new ArrayList<>(commonInfoList);
                                    }
                                    mainAdapter.notifyDataSetChanged(commonInfoList);
                                    if (null != itemTouchHelper) {
                                        itemTouchHelper.attachToRecyclerView(null);
                                    }
                                    itemTouchHelper = new DefaultItemTouchHelper(onItemTouchCallbackListener);
                                    itemTouchHelper.attachToRecyclerView(mRecyclerView);
                                    mainAdapter.setItemTouchHelper(itemTouchHelper);
                                    //是否可以拖拽
                                    itemTouchHelper.setDragEnable(false);
                                    //是否可以侧滑
                                    itemTouchHelper.setSwipeEnable(true);
                                    mUpdate.setVisibility(mExperienceDataList.size() == 0 ? View.GONE : View.VISIBLE);
                                    mNoContet.setVisibility(mExperienceDataList.size() == 0 ? View.VISIBLE : View.GONE);

                                }
                            });

                        }
                    } catch (Exception e) {
                        // Any failure, including a missing data or list field, ends with the
                        // empty-content view shown.
                        e.printStackTrace();
                        CommonsUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mNoContet.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                }
            });
        }
    }
    @Override
    public void onLoginIn() {

    }

    @Override
    public void onLoginOut() {

    }

    @Override
    public void onLoginClosed() {

    }

    @Override
    public void onYlmfLoginIn() {
        // A login reloads the grid, from the cache when it holds data and otherwise from the
        // network.
        initData();
    }

    @Override
    public void onYlmfLoginOut() {
        // Clears the cache so the next initData fetches this user's list from the network.
        NtpDataInstanceManager.getInstance().setmSummaryCommonFragmentData(null);
    }
    /**
     * 拖动回调
     */
    DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener = new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {
        /**
         * 当某个Item被滑动删除的时候
         *
         * @param adapterPosition item的position
         */
        @Override
        public void onSwiped(int adapterPosition) {
            // The swiped index is removed from both lists so later indices stay aligned.
            if (commonInfoList != null) {
                commonInfoList.remove(adapterPosition);
                mainAdapter.notifyItemRemoved(adapterPosition);
                // Removed from the save list too, as the edit button does, so the two stay parallel.
                mSaveExperienceDataList.remove(adapterPosition);
            }
        }

        /**
         * 当两个Item位置互换的时候被回调
         *
         * @param srcPosition    拖拽的item的position
         * @param targetPosition 目标position
         * @return 开发者处理了操作应该返回true，开发者没有处理就返回false
         */
        @Override
        public boolean onMove(int srcPosition, int targetPosition) {
            if (commonInfoList != null && mSaveExperienceDataList != null) {
                // 更换数据源中的数据Item的位置
                Collections.swap(commonInfoList, srcPosition, targetPosition);
                Collections.swap(mSaveExperienceDataList, srcPosition, targetPosition);
                // 更新UI中的Item的位置，主要是给用户看到交互效果
                mainAdapter.notifyItemMoved(srcPosition, targetPosition);
                // The first swap plus these loops turn the exchange into a move: for [a,b,c,d]
                // with src 3 and target 0, swap gives [d,b,c,a], then swaps of 1 and 2 with 3 give
                // [d,a,b,c]; adjacent positions need only the first swap.
                if (srcPosition - targetPosition > 0) {
                    for (int i = targetPosition +1;i<srcPosition;i++) {
                        Collections.swap(commonInfoList, i, srcPosition);
                        Collections.swap(mSaveExperienceDataList, i, srcPosition);
                    }
                }else if (targetPosition - srcPosition > 0){
                    // Downward case: src 0 and target 3 turns [a,b,c,d] into [d,b,c,a], then swaps
                    // of 2 and 1 with 0 give [b,c,d,a].
                    for(int i = targetPosition -1; i > srcPosition; i--){
                        Collections.swap(commonInfoList, i, srcPosition);
                        Collections.swap(mSaveExperienceDataList, i, srcPosition);
                    }
                }
                return true;
            }
            return false;
        }
    };
    /**
     * 点击回调
     */
    SummaryCommonAdapter.OnItemClickListener onItemClickListener = new SummaryCommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Looks the item up by position in the cached bean list, not in commonInfoList;
            // nothing opens when the cache is null.
            List<SummaryDataBean.ExperienceDataList4> mNetWorkCommonFragment = NtpDataInstanceManager.getInstance().getmSummaryCommonFragmentData();
            if (mNetWorkCommonFragment == null) {
                return;
            }
            startFinalCategoryActivity(mNetWorkCommonFragment.get(position).c_id,
                    mNetWorkCommonFragment.get(position).name);
        }
    };
    /**
     * 编辑点击回调
     */
    SummaryCommonAdapter.OnCheckedChangeListener onCheckedChangeListener = new SummaryCommonAdapter.OnCheckedChangeListener() {
        @Override
        public void onItemCheckedChange(ImageView view, int position) {
            // The deletion goes ahead only when CommonHelper.isFastClick() returns true.
            if (!CommonHelper.isFastClick()) {
                return;
            }
            // Guards against a position outside commonInfoList before removing from both lists.
            if (position >= 0 && position < commonInfoList.size()) {
                commonInfoList.remove(position);
                mainAdapter.notifyItemRemoved(position);
                mSaveExperienceDataList.remove(position);
                // 拖拽文字行可见性
                mTextDrag.setVisibility(commonInfoList.size() >= 2 ? View.VISIBLE : View.GONE);
            }
        }
    };
    /** 跳转至详情Activity*/
    final void startFinalCategoryActivity(int id, String title) {
        // The detail screen gets type 2, the category id as sid, and the name as title.
        Intent intent = new Intent(getContext(), YlmfFinalCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",2);
        bundle.putInt("sid", id);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
