/*
 * Shows the user's saved categories as a three-column grid, lets the user reorder and delete them
 * in an edit mode, and posts the resulting order to the server. initData fills the grid from the
 * in-memory cache held by NtpDataInstanceManager or, when that cache is null or empty, from a
 * background network load whose result is applied on the UI thread. Display rows and category
 * entries live in parallel static lists. Drags and deletions change the displayed list and a
 * working copy; a second tap on the edit button commits them and calls saveDataToServer, while
 * closeEdit discards them. Because the lists, views and helper are static, closeEdit needs no
 * instance, but it acts only after onCreateView and initData have set them.
 */
package org.chromium.chrome.browser.yyw_ntp.experience;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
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
import org.chromium.base.Log;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.util.Utils;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.NtpDataInstanceManager;
import org.chromium.chrome.browser.yyw_ntp.YlmfFinalCategoryActivity;
import org.chromium.chrome.browser.yyw_ntp.adapter.ExperienceCommonAdapter;
import org.chromium.chrome.browser.yyw_ntp.bean.CommonInfo;
import org.chromium.chrome.browser.yyw_ntp.bean.ExperienceDataBean;
import org.chromium.chrome.browser.yyw_ntp.bean.ExperienceDataBean.ExperienceDataList4;
import org.chromium.chrome.browser.yyw_ntp.itemtouch.DefaultItemTouchHelpCallback;
import org.chromium.chrome.browser.yyw_ntp.itemtouch.DefaultItemTouchHelper;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;
import org.chromium.chrome.browser.yyw_ntp.protocol.BaseProtocol;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;

public class ExperienceCommonFragment extends Fragment implements View.OnClickListener, AccountHelper.IAccountObserver {

    /**
     * Category entries currently shown. initData replaces it with the cache or network result, and
     * a commit in onClick replaces it with the committed list; saveDataToServer sends it.
     */
    static List<ExperienceDataList4> mExperienceDataList = new ArrayList<>();
    /**
     * Edit-mode flag: false while browsing, true while dragging and deleting are allowed. onClick
     * acts on the old value and flips it at the end.
     */
    private static boolean isFirst;
    /**
     * Rows bound to the adapter. They stay index-aligned with mTmpSaveExperienceDataList, so a
     * grid position points to the same entry in both lists.
     */
    static List<CommonInfo> commonInfoList;
    /**
     * Snapshot of the displayed rows as of the last commit. closeEdit copies it back into
     * commonInfoList to undo unsaved edits.
     */
    static List<CommonInfo> commonPreInfoList;
    /**
     * Committed category entries, the counterpart of commonPreInfoList. closeEdit restores the
     * working list from it.
     */
    static List<ExperienceDataList4> mSaveExperienceDataList;
    /**
     * Working copy changed by drags and deletions during edit mode. It becomes the committed list
     * when editing is finished in onClick.
     */
    static List<ExperienceDataList4> mTmpSaveExperienceDataList;
    /**
     * Static, so a listener set through any instance receives edit-mode changes from all
     * instances, including those from the static closeEdit.
     */
    private static OnUpdateButtonClick mOnUpdateButtonClick;
    ExperienceDataList4 experienceDataList4 = null;
    LinearLayout mNoContet;// 空状态
    RecyclerView mRecyclerView;
    static TextView mUpdate;// 编辑
    static TextView mTextDrag;// 提示可以拖拽
    ExperienceCommonProtocol mExperienceCommonProtocol;
    /**
     * Static so that closeEdit can switch dragging off. It is replaced each time the grid is
     * rebuilt.
     */
    static DefaultItemTouchHelper itemTouchHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_common, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_main);
        mUpdate = (TextView) mView.findViewById(R.id.tv_update);
        mTextDrag = (TextView) mView.findViewById(R.id.tv_candrag);
        mNoContet = (LinearLayout) mView.findViewById(R.id.ll_nocontent);

        // Each new view starts outside edit mode, so the first button tap enters editing.
        isFirst = false;
        mExperienceCommonProtocol = new ExperienceCommonProtocol();

        mUpdate.setOnClickListener(this);

        // Queue used by saveDataToServer. Its requests carry a tag that onDestroyView cancels.
        requestQueue = CommonHelper.get().getRequestQueue();

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册账号观察者
        AccountHelper.get().addObserver(this);

        // Runs after the account observer is registered, so a later login can rebuild the grid
        // through onYlmfLoginIn.
        initData();
    }

    /**
     * 构造数据
     */
    private void initData() {
        // 设置一些基本特性
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three columns with vertical scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Creates new list objects on every call, so a rebuild after login does not add to the
        // rows of an earlier load.
        commonInfoList = new ArrayList<>();
        commonPreInfoList = new ArrayList<>();
        mSaveExperienceDataList = new ArrayList<>();
        mTmpSaveExperienceDataList = new ArrayList<>();

        // 先用缓存数据，加速打开效果
        mExperienceDataList = NtpDataInstanceManager.getInstance().getmExperienceCommonFragmentData();

        // A non-empty cache is used directly, and the method returns before any network request. A
        // null or empty cache falls through to the network load.
        if (null != mExperienceDataList && mExperienceDataList.size() > 0) {

            for (int i = 0; i < mExperienceDataList.size(); i++) {
                mExperienceDataList.get(i);
                // At most 45 entries are taken. With 60 cached entries, indices 0 to 44 become
                // rows and enter every list here, while mExperienceDataList still holds all 60.
                if (i >= 45) {
                    break;
                }
                // A null or empty icon is stored as an empty string; both branches pass
                // R.drawable.app_icon.
                if (mExperienceDataList.get(i).icon != null && mExperienceDataList.get(i).icon.length() != 0) {
                    commonInfoList.add(new CommonInfo(mExperienceDataList.get(i).name, R.drawable.app_icon, mExperienceDataList.get(i).icon, false));
                    commonPreInfoList.add(new CommonInfo(mExperienceDataList.get(i).name, R.drawable.app_icon, mExperienceDataList.get(i).icon, false));
                } else {
                    commonInfoList.add(new CommonInfo(mExperienceDataList.get(i).name, R.drawable.app_icon, "", false));
                    commonPreInfoList.add(new CommonInfo(mExperienceDataList.get(i).name, R.drawable.app_icon, "", false));
                }
                // The committed and working lists start identical and match the display rows one
                // to one.
                mSaveExperienceDataList.add(mExperienceDataList.get(i));
                mTmpSaveExperienceDataList.add(mExperienceDataList.get(i));
            }
            mainAdapter = new ExperienceCommonAdapter(commonInfoList, this);
            mainAdapter.setOnItemClickListener(onItemClickListener);
            mainAdapter.setOnCheckedChangeListener(onCheckedChangeListener);
            mRecyclerView.setAdapter(mainAdapter);

            // 初始化拖拽处理类
            if (null != itemTouchHelper) {
                // The helper field is static and may still be attached from an earlier build, so
                // it is released before a new helper is attached to this RecyclerView.
                itemTouchHelper.attachToRecyclerView(null);
            }
            itemTouchHelper = new DefaultItemTouchHelper(onItemTouchCallbackListener);
            itemTouchHelper.attachToRecyclerView(mRecyclerView);
            mainAdapter.setItemTouchHelper(itemTouchHelper);
            // Dragging stays off until the edit button turns it on. Swipe is enabled, but onSwiped
            // does nothing.
            itemTouchHelper.setDragEnable(false);
            itemTouchHelper.setSwipeEnable(true);

            // With no entries, the edit button is hidden and the empty-state layout is shown.
            mUpdate.setVisibility(mExperienceDataList.size() == 0 ? View.GONE : View.VISIBLE);
            mNoContet.setVisibility(mExperienceDataList.size() == 0 ? View.VISIBLE : View.GONE);
            return;
        }

        // 后台线程加载网络数据
        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                ExperienceDataBean listbean;
                try {
                    // Asks for type 1 and appends the account's request parameters, so the query
                    // reflects the login at the time of the call.
                    String url = Constans.getUrlUserCate() + "?type=1&" + AccountHelper.get().getYlmfReuqestParam();
                    Object obj = mExperienceCommonProtocol.loadData(url, 0, 0, "", "", true);
                    if (obj != null) {
                        listbean = (ExperienceDataBean) obj;
                        final List<ExperienceDataList4> loadedList = new ArrayList<>();

                        // Copies each parsed entry field by field into a new ExperienceDataList4,
                        // and collects these in a list that is handed to the UI thread.
                        for (int i = 0; i < listbean.data.list.size(); i++) {
                            listbean.data.list.get(i);
                            experienceDataList4 = new ExperienceDataBean().new ExperienceDataList4();
                            experienceDataList4.c_id = listbean.data.list.get(i).c_id;
                            experienceDataList4.p_id = listbean.data.list.get(i).p_id;
                            experienceDataList4.name = listbean.data.list.get(i).name;
                            experienceDataList4.grade = listbean.data.list.get(i).grade;
                            experienceDataList4.icon = listbean.data.list.get(i).icon;
                            experienceDataList4.sort = listbean.data.list.get(i).sort;
                            experienceDataList4.status = listbean.data.list.get(i).status;
                            loadedList.add(experienceDataList4);
                        }
                        // UI线程中完成数据的填充
                        CommonsUtils.post(new Runnable() {

                            @Override
                            public void run() {
                                mExperienceDataList = loadedList;
                                // 拷贝数据到缓存
                                NtpDataInstanceManager.getInstance().setmExperienceCommonFragmentData(mExperienceDataList);

                                // The other three lists are not cleared here. They were created
                                // empty by the initData call that started this load.
                                commonInfoList.clear();
                                for (int i = 0; i < mExperienceDataList.size(); i++) {
                                    if (i >= 45)
                                        break;
                                    // Unlike the cache path, only a null icon falls back to an
                                    // empty string; an empty icon is passed through unchanged.
                                    if (mExperienceDataList.get(i).icon != null){
                                        commonInfoList.add(new CommonInfo(mExperienceDataList.get(i).name, R.drawable.app_icon, mExperienceDataList.get(i).icon, false));
                                        commonPreInfoList.add(new CommonInfo(mExperienceDataList.get(i).name, R.drawable.app_icon, mExperienceDataList.get(i).icon, false));

                                    } else {
                                        commonInfoList.add(new CommonInfo(mExperienceDataList.get(i).name, R.drawable.app_icon, "", false));
                                        commonPreInfoList.add(new CommonInfo(mExperienceDataList.get(i).name, R.drawable.app_icon, "", false));

                                    }
                                    mSaveExperienceDataList.add(mExperienceDataList.get(i));
                                    mTmpSaveExperienceDataList.add(mExperienceDataList.get(i));
                                }
                                // If the fragment's view is gone by the time this runs, the lists
                                // are still filled but no adapter or helper is created.
                                if (getView() == null) {
                                    return;
                                }
                                mainAdapter = new ExperienceCommonAdapter(commonInfoList, ExperienceCommonFragment.this);
                                mainAdapter.setOnItemClickListener(onItemClickListener);
                                mainAdapter.setOnCheckedChangeListener(onCheckedChangeListener);
                                mRecyclerView.setAdapter(mainAdapter);

                                // 初始化拖拽处理类
                                if (null != itemTouchHelper) {
                                    itemTouchHelper.attachToRecyclerView(null);
                                }
                                itemTouchHelper = new DefaultItemTouchHelper(onItemTouchCallbackListener);
                                itemTouchHelper.attachToRecyclerView(mRecyclerView);
                                mainAdapter.setItemTouchHelper(itemTouchHelper);
                                itemTouchHelper.setDragEnable(false);
                                itemTouchHelper.setSwipeEnable(true);

                                // 根据数据量，决定是否显示空状态
                                mUpdate.setVisibility(mExperienceDataList.size() == 0 ? View.GONE : View.VISIBLE);
                                mNoContet.setVisibility(mExperienceDataList.size() == 0 ? View.VISIBLE : View.GONE);
                            }
                        });

                    }
                } catch (Exception e) {
                    // A null result from loadData changes nothing on screen, while any exception
                    // during the load or parse shows the empty-state layout.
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

    @Override
    public void onDestroyView() {
        // 注销账号观察者
        AccountHelper.get().removeObserver(this);
        // Cancels only the requests tagged by saveDataToServer. Volley delivers neither a response
        // nor an error for cancelled requests.
        requestQueue.cancelAll("ExperienceCommonFragment");
        // The static views are cleared only if they still belong to this fragment's view. If
        // another instance has since stored its own views, those are left alone.
        if (getView() != null && mUpdate == getView().findViewById(R.id.tv_update)) {
            mUpdate = null;
            mTextDrag = null;
            itemTouchHelper = null;
            mainAdapter = null;
        }
        super.onDestroyView();
    }

    /**
     * 关闭编辑框
     */
    public static void closeEdit() {
        // Does nothing unless a view has been built, a helper attached, an adapter created and a
        // listener set.
        if (null == mUpdate || null == mTextDrag || null == itemTouchHelper || null == mOnUpdateButtonClick || null == mainAdapter || null == commonPreInfoList || null == commonInfoList)
            return;
        isFirst = false;
        mUpdate.setText("修改");
        mTextDrag.setVisibility(View.GONE);
        itemTouchHelper.setDragEnable(false);
        mOnUpdateButtonClick.onButtonClick(false);
        for (int i = 0; i != commonInfoList.size(); ++i) {
            commonInfoList.get(i);
        }
        // Undoes edits: display rows return to the last committed snapshot and the working list to
        // the committed entries, dropping any moves or deletions made since entering edit mode.
        commonInfoList.clear();
        commonInfoList.addAll(commonPreInfoList);
        mTmpSaveExperienceDataList.clear();
        mTmpSaveExperienceDataList.addAll(mSaveExperienceDataList);
        mainAdapter.notifyDataSetChanged(commonInfoList);
    }

    @Override
    public void onClick(View view) {
        // Entering edit mode enables dragging. The drag hint shows only with two or more entries,
        // since fewer cannot be reordered.
        if (!isFirst) {
            // 开启拖拽
            mUpdate.setText("完成");
            mTextDrag.setVisibility(mExperienceDataList.size() >= 2 ? View.VISIBLE : View.GONE);
            itemTouchHelper.setDragEnable(true);
            if (null != mOnUpdateButtonClick) {
                mOnUpdateButtonClick.onButtonClick(true);
            }
        } else {
            // 关闭拖拽
            mUpdate.setText("修改");
            mTextDrag.setVisibility(View.GONE);
            itemTouchHelper.setDragEnable(false);
            // Leaving edit mode commits: the current rows become the undo snapshot, and the
            // working list is copied into the committed list.
            commonPreInfoList.clear();
            commonPreInfoList.addAll(commonInfoList);
            // From here the saved list and mExperienceDataList are one list object; the working
            // list stays a separate copy.
            mSaveExperienceDataList = new ArrayList<>(mTmpSaveExperienceDataList);
            mExperienceDataList = mSaveExperienceDataList;
            // Writes the committed list to the cache, where saveDataToServer reads it back.
            NtpDataInstanceManager.getInstance().setmExperienceCommonFragmentData(mExperienceDataList);
            mUpdate.setVisibility(mExperienceDataList.size() == 0 ? View.GONE : View.VISIBLE);
            mNoContet.setVisibility(mExperienceDataList.size() == 0 ? View.VISIBLE : View.GONE);
            if (null != mOnUpdateButtonClick) {
                mOnUpdateButtonClick.onButtonClick(false);
            }
            // The upload runs after the local commit, so a failed request still leaves the new
            // order on screen and in the cache.
            saveDataToServer();
        }
        isFirst = !isFirst;
    }

    private void saveDataToServer() {
        // Nothing is sent when the account is not logged in; the new order is then kept only in
        // the local cache.
        if (AccountHelper.get().isYlmfLogin()) {
            // Rereads the cache that onClick has just set, so the list sent is the committed one.
            mExperienceDataList = NtpDataInstanceManager.getInstance().getmExperienceCommonFragmentData();
			StringRequest request = new StringRequest(Method.POST,Constans.getUrlSaveSort(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("55555", error.getMessage(), error);
                        ToastUtils.show(ContextUtils.getApplicationContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                    }
                }
            ) {
                // Volley calls getParams when it builds the POST body, so the list and token are
                // read at that point rather than when the request is queued.
                @Override
                protected Map<String, String> getParams() {
                    Date date = new Date();
                    // authkey is the SHA-1 of the token, the text _ANDROID_ and the current date
                    // as six digits in month, day, two-digit-year order. For example, token abc
                    // gives abc_ANDROID_ followed by those six digits.
                    SimpleDateFormat format = new SimpleDateFormat("MMddyy");
                    String currentTime = format.format(date);
                    String unPassWordAuth = AccountHelper.get().getYlmfAccountWrapper().getToken() + "_ANDROID_" + currentTime;
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("token", AccountHelper.get().getYlmfAccountWrapper().getToken());
                    params.put("authkey", Utils.sha1(unPassWordAuth));

                    // An empty list is sent as the single field c_id[] with a fixed value.
                    // Otherwise the ids go out as indexed fields in list order, so ids 7 and 12
                    // become c_id[0]=7 and c_id[1]=12.
                    if (mExperienceDataList.size() == 0) {
                        params.put("c_id[]", "-114");
                    } else {
                        for (int i = 0; i < mExperienceDataList.size(); i++) {
                            params.put("c_id[" + i + "]", mExperienceDataList.get(i).c_id + "");
                        }
                    }
                    return params;
                }

            };
            // The tag lets onDestroyView cancel this request if the view is destroyed first.
            request.setTag("ExperienceCommonFragment");
            requestQueue.add(request);
        }
    }

    /**
     * Callback for edit-mode changes: onClick passes true when editing starts, and onClick or
     * closeEdit passes false when it ends.
     */
    public interface OnUpdateButtonClick {

        void onButtonClick(boolean isEdit);
    }

    /**
     * Stores the listener in a static field, replacing any listener set earlier by any instance.
     */
    public void setOnUpdateButtonClick(OnUpdateButtonClick onUpdateButtonClick) {
        ExperienceCommonFragment.mOnUpdateButtonClick = onUpdateButtonClick;
    }

    /**
     * Static so that closeEdit can refresh the grid. It is assigned whenever the grid is built and
     * cleared in onDestroyView.
     */
    static ExperienceCommonAdapter mainAdapter;

    // 监听拖拽和侧滑
    DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener = new DefaultItemTouchHelpCallback.OnItemTouchCallbackListener() {

        @Override
        public void onSwiped(int adapterPosition) {
			
        }

        @Override
        public boolean onMove(int srcPosition, int targetPosition) {
            Integer.valueOf(srcPosition);
			Integer.valueOf(targetPosition);
            boolean flag = false;
            // Returns false, refusing the move, until initData has created the lists.
            if (commonInfoList != null && mSaveExperienceDataList != null && mTmpSaveExperienceDataList != null) {
                // 更换数据源中的数据Item的位置
                Collections.swap(commonInfoList, srcPosition, targetPosition);
                Collections.swap(mTmpSaveExperienceDataList, srcPosition, targetPosition);

                int substract = 0;
                // 更新UI中的Item的位置，主要是给用户看到交互效果
                mainAdapter.notifyItemMoved(srcPosition, targetPosition);
                substract = srcPosition - targetPosition;
                // 移动中更改数据类表的顺序
                // 需要按照倒序给数据列表重新排序
                if (substract > 0) {
                    for (int i = targetPosition + 1; i < srcPosition; i++) {
                        Collections.swap(commonInfoList, i, srcPosition);
                        Collections.swap(mTmpSaveExperienceDataList, i, srcPosition);
                    }
                } else if ((targetPosition - srcPosition) > 0) {
                    for (int i = targetPosition - 1; i > srcPosition; i--) {
                        Collections.swap(commonInfoList, i, srcPosition);
                        Collections.swap(mTmpSaveExperienceDataList, i, srcPosition);
                    }
                }
                for (int i = 0; i != commonInfoList.size(); ++i) {
                    commonInfoList.get(i);
                }
                flag = true;
            }
            return flag;
        }


    };
    // 监听点击
    ExperienceCommonAdapter.OnItemClickListener onItemClickListener = new ExperienceCommonAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Integer.valueOf(position);
            // The position indexes the working list, which stays aligned with the display.
            List<ExperienceDataList4> mDatas = mTmpSaveExperienceDataList;
            // Opens the final category screen with the tapped entry's id and name.
            startFinalCategoryActivity(mDatas.get(position).c_id, mDatas.get(position).name);
        }
    };
    // 监听删除
    ExperienceCommonAdapter.OnCheckedChangeListener onCheckedChangeListener = new ExperienceCommonAdapter.OnCheckedChangeListener() {

        @Override
        public void onItemCheckedChange(ImageView iv, int position) {
            // A removal happens only when CommonHelper.isFastClick returns true and the position
            // lies inside the displayed rows. The same index is removed from the working list,
            // which keeps both lists aligned.
            if (CommonHelper.isFastClick() && position >= 0 && position < commonInfoList.size()) {
                Integer.valueOf(position);
                commonInfoList.remove(position);
                mainAdapter.notifyItemRemoved(position);
                mTmpSaveExperienceDataList.remove(position);
                // The drag hint hides once fewer than two rows remain.
                mTextDrag.setVisibility(commonInfoList.size() >= 2 ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Opens YlmfFinalCategoryActivity with type 1, the category id as sid and the name as title.
     */
    final void startFinalCategoryActivity(int sid, String title) {
        Intent intent = new Intent(getContext(), YlmfFinalCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("sid", sid);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onLoginIn() {

    }

    @Override
    public void onYlmfLoginIn() {
        // Rebuilds the grid from scratch after login: from the cached list if it is non-empty,
        // otherwise from a network load for the new account.
        initData();
    }

    @Override
    public void onYlmfLoginOut() {
        // 清空数据缓存
        NtpDataInstanceManager.getInstance().setmExperienceCommonFragmentData(null);
    }

    @Override
    public void onLoginOut() {

    }

    @Override
    public void onLoginClosed() {

    }

    /**
     * Network loader for the category list: it gives BaseProtocol the key ExperienceCommonData and
     * a Gson parser into ExperienceDataBean, and as an inner class each instance belongs to a
     * fragment.
     */
    public class ExperienceCommonProtocol extends BaseProtocol<ExperienceDataBean> {
        @Override
        protected String getDocumentKey() {
            return "ExperienceCommonData";
        }

        @Override
        protected ExperienceDataBean parseJson(String json) {
            return new Gson().fromJson(json, ExperienceDataBean.class);
        }
    }

    /**
     * Set in onCreateView; saveDataToServer and onDestroyView both rely on it being set.
     */
    private RequestQueue requestQueue;
}
