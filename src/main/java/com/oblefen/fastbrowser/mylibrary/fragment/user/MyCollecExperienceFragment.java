/*
 * Shows the user's favorited experience entries as a paged list and lets them open or unfavorite
 * each entry. initView builds three presenters and the RecyclerView, then initData asks
 * MyFavsPresenter for the first page. mMyFavsListener parses each page into HotBean and hands it
 * to onData, which builds the adapter for a first page or appends later pages. Long-pressing a row
 * opens DelFavDialog: group entries are unfavorited through ExpSubjectPresenter and then reloaded,
 * while other entries go through MarkFavPresenter, whose listener removes the row saved in
 * mDelPostion. EventBus messages can also remove a row or reload the list, and the static cached
 * instance is cleared in onDestroy.
 */
package com.oblefen.fastbrowser.mylibrary.fragment.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.oblefen.fastbrowser.commonlibrary.adapter.LoadMoreAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.presenter.MarkFavPresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.user.MyCollecDataAdapter;
import com.oblefen.fastbrowser.mylibrary.bean.user.HotBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.SimpleCommonModel;
import com.oblefen.fastbrowser.mylibrary.presenter.user.ExpSubjectPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.MyFavsPresenter;
import com.oblefen.fastbrowser.mylibrary.view.MyFavsView;
import com.oblefen.fastbrowser.widget.DelFavDialog;
import com.oblefen.fastbrowser.widget.adapter.DelFavCallback;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollecExperienceFragment extends BaseFragment {

    private MarkFavPresenter mMarkFavPresenter;
    private MyFavsPresenter mMyFavsPresenter;
    private ExpSubjectPresenter mExpSubjectPresenter;
    private List<HotBean.HotDataList> mDatas;
    /**
     * Null until the first page arrives, and replaced by a new adapter on every response whose
     * start is 0.
     */
    private MyCollecDataAdapter mHotRecycleViewAdapter1;
    private RecyclerView mRecyclerView1;
    /**
     * Empty or error view, always set to the opposite visibility of mRecyclerView1 by
     * showEmptyView and checkListEmpty.
     */
    private View errorview1;

    /**
     * Cache used by newInstance, cleared in onDestroy only when it still points to the instance
     * being destroyed.
     */
    private static MyCollecExperienceFragment sMyCollecExperienceFragment = null;

    /**
     * Calls return the same stored instance until that instance is destroyed.
     */
    public static MyCollecExperienceFragment newInstance() {
        if (sMyCollecExperienceFragment != null) {
            return sMyCollecExperienceFragment;
        }
        sMyCollecExperienceFragment = new MyCollecExperienceFragment();
        return sMyCollecExperienceFragment;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_my_collec_experience;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter is used; the three presenters are created and attached by hand in
        // initView.
        return null;
    }

    @Override
    public void initView(View rootView) {
        // Registration is paired with the unregister call in onDestroyView, so onMessageEvent runs
        // only while the view exists.
        CommonHelper.get().registerEventBus(this);
        // Each presenter is created, started with onCreate, and then given its listener. The
        // listener fields are set by field initializers at construction, so they are already
        // non-null here.
        mMyFavsPresenter = new MyFavsPresenter(getActivity());
        mMyFavsPresenter.onCreate();
        mMyFavsPresenter.attachSelfView(mMyFavsListener);
        mMarkFavPresenter = new MarkFavPresenter(getActivity());
        mMarkFavPresenter.onCreate();
        mMarkFavPresenter.attachView(mMarkFavListener);
        mExpSubjectPresenter = new ExpSubjectPresenter(getActivity());
        mExpSubjectPresenter.onCreate();
        mExpSubjectPresenter.attachView(mExpSubjectListener);
        errorview1 = rootView.findViewById(R.id.emptyview);
        mRecyclerView1 = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView1.setHasFixedSize(false);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        // Type 1 is the only type handled anywhere, and start 0 is the first page, which also
        // shows the loading dialog.
        startRequest(1, 0);
    }

    /**
     * A start of 0 rebuilds the whole adapter and its click handlers, and any other start appends
     * to the existing adapter. The showEmptyView flag only decides whether load-more is wired, and
     * the only caller passes false.
     */
    private void onData(List<HotBean.HotDataList> datalist, final int type, final int start, boolean showEmptyView) {
        final List<HotBean.HotDataList> list = datalist;
        switch (type) {
            case 1:
                if (start == 0) {
                    // The adapter is still built for an empty first page, so later removals and
                    // appends have a target.
                    if (list.size() == 0) {
                        showEmptyView(1, true);//请求到的数据为空
                    } else {
                        showEmptyView(1, false);
                    }
                    mHotRecycleViewAdapter1 = new MyCollecDataAdapter(list, getActivity());
                    mHotRecycleViewAdapter1.setLinearLayoutManager((LinearLayoutManager) mRecyclerView1.getLayoutManager());
                    if (!showEmptyView) {
                        mHotRecycleViewAdapter1.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
                            @Override
                            public void onLoadMore(int page) {
                                // The adapter supplies the page value, which becomes the start
                                // parameter of the next request.
                                startRequest(type, page);
                            }
                        });
                    }
                    mHotRecycleViewAdapter1.setOnItemClickListener(new MyCollecDataAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // An entry with status 0 only shows a "taken down" toast and is not
                            // opened.
                            if (mHotRecycleViewAdapter1.getItem(position).status == 0) {
                                ToastUtils.show(getActivity(), "该经验已下架");
                                return;
                            }
                            // An entry that is not a group opens its URL in a page. If the URL is
                            // missing or empty, the entry is treated as gone and is unfavorited at
                            // this position.
                            if (mHotRecycleViewAdapter1.getItem(position).is_expGroup == 0) {
                                if (mHotRecycleViewAdapter1.getItem(position).url == null || mHotRecycleViewAdapter1.getItem(position).url.length() <= 0) {
                                    ToastUtils.show(getActivity(), "该经验已下架！", ToastUtils.Style.TOAST_FAILED);
                                    deleteFav(1, mHotRecycleViewAdapter1.getItem(position).t_id,
                                            mHotRecycleViewAdapter1.getItem(position).cat_id, position);
                                } else {

                                    UIHelper.start(getActivity(), mHotRecycleViewAdapter1.getItem(position).url, 1, true, type);//直接跳转
                                    BaseApplication.getInstance().addGrade2(3);
                                }
                            } else {
                                HotBean.HotDataList dataList = mHotRecycleViewAdapter1.getItem(position);
                                // A group entry opens its detail screen by t_id and subject
                                // instead of a URL.
                                UIHelper.startYyslExperDetailActivity(dataList.t_id, dataList.subject);//直接跳转
                            }
                        }
                    });
                    mHotRecycleViewAdapter1.setOnItemLongClickListener(new MyCollecDataAdapter.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(View view, int position) {
                            // Highlights the pressed row before the confirmation dialog appears.
                            view.setBackgroundColor(0xffeeeeee);

                            DelFavDialog mDelFavDialog = new DelFavDialog(getContext(), view, 1,
                                    mHotRecycleViewAdapter1.getItem(position).t_id, mHotRecycleViewAdapter1.getItem(position).cat_id, position);
                            mDelFavDialog.setDeLFavCallback(new DelFavCallback() {

                                @Override
                                public void onDelFavCallback(int type, int tId, int catId, int position) {
                                    // A group is unfavorited by group_id, and on success the whole
                                    // list reloads. Other entries go through deleteFav, which
                                    // removes only the row at this position.
                                    if (mHotRecycleViewAdapter1.getItem(position).is_expGroup == 1) {//群组
                                        Map paramsMap = UrlConfig.getAuthorInfoMap();
                                        paramsMap.put("group_id", mHotRecycleViewAdapter1.getItem(position).group_id + "");
                                        mExpSubjectPresenter.expCollectionResult(false, paramsMap);
                                    } else {
                                        deleteFav(type, tId, catId, position);
                                    }
                                }
                            });
                            mDelFavDialog.show();
                        }
                    });
                    mRecyclerView1.setAdapter(mHotRecycleViewAdapter1);
                } else {
                    // Later pages are added to the existing adapter, so a first page must already
                    // have built it.
                    mHotRecycleViewAdapter1.appendData(list);
                }
                break;
        }
    }

    /**
     * 显示空数据界面
     */
    private void showEmptyView(int type, boolean show) {
        // Only type 1 has views, so other types change nothing.
        if (type == 1) {
            mRecyclerView1.setVisibility(show ? View.GONE : View.VISIBLE);
            errorview1.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    //开始请求
    private void startRequest(int type, int start) {
        // Only the first page blocks the screen with a loading dialog.
        if (start == 0) {
            DialogUtils.showLoading(getActivity(), "加载中...");
        }
        Map map = AccountHelper.get().getYlmfReuqestParamMap();
        map.put("type", type + "");
        map.put("start", start + "");
        // Pages hold 20 items. For example, the first call sends start=0 and limit=20, and later
        // starts come from the adapter's load-more page.
        map.put("limit", 20 + "");
        mMyFavsPresenter.myFavs(map, start, type);
    }


    /**
     * Dismisses the loading dialog on every result, then only parses responses for type 1.
     */
    private MyFavsView<String> mMyFavsListener = new MyFavsView<String>() {
        @Override
        public void onSuccess(String result, int type, int start) {
            DialogUtils.dismissLoading();
            if (type == 1) {
                try {
                    HotBean bean = new Gson().fromJson(result, HotBean.class);
                    // The error view is hidden before the state check. A failed first load then
                    // finds it GONE in onErrorInfo and shows it, instead of showing a toast.
                    errorview1.setVisibility(View.GONE);
                    // A state of 0 reports the server's message, or the generic server-error text
                    // when the message is null or empty.
                    if (bean.state == 0) {
                        onErrorInfo(1, (bean.message != null && bean.message.length() > 0) ? bean.message : "服务端错误");
                    } else {
                        List<HotBean.HotDataList> list = bean.data.list;
                        // A null list leaves the screen as it was, apart from the dismissed
                        // dialog.
                        if (list != null) {
                            Log.d("11111", bean.data.list.size() + "");
                            onData(list, 1, start, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onErrorInfo(1, "服务端错误");
                }

            }
        }

        @Override
        public void onError(String error, int type) {
            // A network failure uses the same error routing as a bad response.
            DialogUtils.dismissLoading();
            onErrorInfo(type, "网络异常，请检查网络连接");
            if (type == 1) {
                if (mHotRecycleViewAdapter1 != null) {
                    mHotRecycleViewAdapter1.setState(3);
                }
            }
        }
    };

    /**
     * With more than one adapter item, the error is only a toast. Otherwise the first failure
     * shows the error view, and a failure while that view is already visible shows a toast. For
     * example, getItemCount 1 with the view GONE makes the view visible.
     */
    private void onErrorInfo(int type, String error) {
        if (type == 1) {
            if (mHotRecycleViewAdapter1 != null && mHotRecycleViewAdapter1.getItemCount() > 1) {
                ToastUtils.show(getActivity(), error, ToastUtils.Style.TOAST_FAILED);
            } else {
                if (errorview1.getVisibility() == View.GONE) {
                    errorview1.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(getActivity(), error, ToastUtils.Style.TOAST_FAILED);
                }
            }
        }
    }

    /**
     * Only one pending deletion is tracked. A second deleteFav before the first reply overwrites
     * mDelPostion.
     */
    private void deleteFav(int type, int tid, int catid, int position) {
        DialogUtils.showLoading(getActivity(), "正在取消收藏");
        mDelPostion = position;
        mMarkFavPresenter.markFav(tid, type, true);//取消收藏
    }

    /**
     * Adapter index written by deleteFav and read when the unfavorite reply succeeds.
     */
    private int mDelPostion;
    private AttachView<String> mMarkFavListener = new AttachView<String>() {
        @Override
        public void onSuccess(String s) {
            // An empty reply or one without "state" just closes the dialog and leaves the list
            // unchanged.
            if (s.isEmpty()) {
                DialogUtils.dismissLoading();
                return;
            }
            try {
                JSONObject result = new JSONObject(s);
                if (!result.has("state")) {
                    DialogUtils.dismissLoading();
                    return;
                }
                boolean state;
                // "state" may be a boolean or a number. For example, "state":1 makes getBoolean
                // throw, getInt returns 1, and state becomes true.
                try {
                    state = result.getBoolean("state");
                } catch (JSONException e) {
                    state = result.getInt("state") != 0;
                }
                // Besides a true state, this one specific code is also treated as success, and the
                // row is removed.
                if (state || result.optInt("code") == 43001009) {
                    DialogUtils.dismissLoading();
                    mHotRecycleViewAdapter1.removePosition(mDelPostion);//根据位置来删除收藏
                    checkListEmpty(1);//经验检查是否为空了？
                } else {

                    // Falls back to a fixed error text when the reply has no message.
                    String message = result.has("message") ? result.getString("message") : "出错了！";
                    DialogUtils.dismissLoading();
                    ToastUtils.show(getActivity(), message, ToastUtils.Style.TOAST_FAILED);

                }
            } catch (JSONException e) {
                DialogUtils.dismissLoading();
                ToastUtils.show(getActivity(), "服务端错误", ToastUtils.Style.TOAST_FAILED);
            }
        }

        @Override
        public void onError(String s) {
            DialogUtils.dismissLoading();
            ToastUtils.show(getActivity(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
        }
    };
    /**
     * Handles the group unfavorite reply. It reloads from the first page only when both the model
     * state and data.result equal 1, and otherwise does nothing.
     */
    private com.oblefen.fastbrowser.mylibrary.view.AttachView<SimpleCommonModel> mExpSubjectListener = new com.oblefen.fastbrowser.mylibrary.view.AttachView<SimpleCommonModel>() {

        @Override
        public void onSuccess(SimpleCommonModel simpleCommonModel) {
            if (null == simpleCommonModel) {
                return;
            }
            if (simpleCommonModel.getState() == 1) {
                SimpleCommonModel.SimpleCommonData info = simpleCommonModel.data;
                if (null == info) {
                    return;
                }
                if (info.result == 1) {//取消收藏组成功
                    startRequest(1, 0);//重新加载
                }
            }
        }

        @Override
        public void onError(String error) {
            // Shows the presenter's error text directly as a failure toast.
            ToastUtils.show(getActivity(), error, ToastUtils.Style.TOAST_FAILED);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView.
        CommonHelper.get().unregisterEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks identity so that a newer cached instance is not cleared by an older one being
        // destroyed.
        if (sMyCollecExperienceFragment == this) {
            sMyCollecExperienceFragment = null;
        }
    }

    /**
     * Runs on the main thread and acts only on its own tag with a non-null map. A tid of 0 reloads
     * everything, and any other tid removes the matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String tag = event.getTag();
        Map map = event.getMap();
        if ("my_collection_experience_collect_or_cancel".equals(tag) && map != null) {
            // The "tid" value must be an Integer, because the cast and unboxing throw on any other
            // type or on null.
            int tid = (Integer) map.get("tid");
            if (tid == 0) {
                startRequest(1, 0);//重新加载
                return;
            }
            mHotRecycleViewAdapter1.removeId(tid);
            checkListEmpty(1);//经验检查是否为空了？
        }
    }

    /**
     * Decides visibility with getRealCount rather than getItemCount, so the empty view appears
     * once no real entries are left.
     */
    private void checkListEmpty(int type) {
        if (type == 1) {
            mRecyclerView1.setVisibility(mHotRecycleViewAdapter1.getRealCount() == 0 ? View.GONE : View.VISIBLE);
            errorview1.setVisibility(mHotRecycleViewAdapter1.getRealCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
