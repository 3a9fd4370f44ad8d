/*
 * Shows the user's saved items of type 2 as a paged list and lets the user remove entries from it.
 * initView registers for EventBus and creates both presenters, which startRequest needs before
 * initData asks for the first page. mMyFavsListener parses each page with Gson and passes it to
 * onData, which builds the adapter for start 0 and appends for any other start. Removals go
 * through deleteFav, which stores the row in mDelPostion for mMarkFavListener to remove when the
 * reply succeeds. EventBus messages either reload the list or remove a row by tid.
 */
package com.oblefen.fastbrowser.mylibrary.fragment.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.oblefen.fastbrowser.commonlibrary.adapter.LoadMoreAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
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

public class MyCollecInstructionFragment extends BaseFragment {
    /**
     * Replaced by a new adapter on every start-0 page, so the load-more, click and long-click
     * listeners are wired again each time.
     */
    private MyCollecDataAdapter mHotRecycleViewAdapter2;
    private RecyclerView mRecyclerView2;
    private List<HotBean.HotDataList> mDatas;
    /**
     * Backs newInstance and is cleared in onDestroy only while it still points to that instance.
     */
    private static MyCollecInstructionFragment sMyCollecInstructionFragment;
    private MyFavsPresenter mMyFavsPresenter;
    private MarkFavPresenter mMarkFavPresenter;
    /**
     * Empty/error view, shown in place of mRecyclerView2 when there is nothing to list.
     */
    private View errorview2;
    /**
     * Set by each deleteFav call and read by mMarkFavListener when the reply arrives, so it always
     * refers to the most recent removal request.
     */
    private int mDelPostion;

    /**
     * Returns one shared instance: the first call creates it, and later calls return that same
     * object until it is destroyed.
     */
    public static MyCollecInstructionFragment newInstance() {
        if(sMyCollecInstructionFragment == null){
            sMyCollecInstructionFragment = new MyCollecInstructionFragment();
        }
        return sMyCollecInstructionFragment;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_my_collec_instruction;
    }

    @Override
    public void initView(View rootView) {
        // Lets onMessageEvent receive events; onDestroyView undoes this.
        CommonHelper.get().registerEventBus(this);

        mMyFavsPresenter = new MyFavsPresenter(getActivity());
        // Each presenter gets onCreate before its view listener is attached.
        mMyFavsPresenter.onCreate();
        mMyFavsPresenter.attachSelfView(mMyFavsListener);

        mMarkFavPresenter = new MarkFavPresenter(getActivity());
        mMarkFavPresenter.onCreate();
        mMarkFavPresenter.attachView(mMarkFavListener);

        errorview2 = rootView.findViewById(R.id.emptyview);
        mRecyclerView2 = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        mRecyclerView2.setHasFixedSize(false);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        // First page of type 2: start 0 makes onData build a fresh adapter rather than append.
        startRequest(2, 0);
    }

    /**
     * Acts only for type 2. With start 0 it swaps in a new adapter over datas; otherwise it
     * appends datas to the adapter an earlier start-0 page created.
     */
    private void onData(List<HotBean.HotDataList> datas, final int type, final int start, boolean isNetData) {
        if(type == 2){
            if (start == 0) {
                // An empty first page hides the list and shows errorview2; any rows reverse that.
                if (datas.size() == 0) {
                    showEmptyView(type,true);
                } else {
                    showEmptyView(type,false);
                }

                mHotRecycleViewAdapter2 = new MyCollecDataAdapter(datas, getActivity());
                mHotRecycleViewAdapter2.setLinearLayoutManager((LinearLayoutManager) mRecyclerView2.getLayoutManager());
                mHotRecycleViewAdapter2.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore(int nextPage) {
                        // The adapter supplies nextPage, which is sent unchanged as the request's
                        // start value.
                        startRequest(type, nextPage);
                    }
                });


                mHotRecycleViewAdapter2.setOnItemClickListener(new MyCollecDataAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                        // Status 0 shows a toast and returns early, so no grade is added. A
                        // nonzero status with no url shows a toast and requests removal; both that
                        // case and a normal open add grade 5.
                        if (mHotRecycleViewAdapter2.getItem(position).status == 0){
                            ToastUtils.show(getActivity(), "该说明书已下架");
                            return;
                        } else{
                            if (mHotRecycleViewAdapter2.getItem(position).url != null && mHotRecycleViewAdapter2.getItem(position).url.length() > 0) {
                                UIHelper.start(getActivity(), mHotRecycleViewAdapter2.getItem(position).url, 1, true, type);
                            } else {
                                ToastUtils.show(getActivity(), "该说明书已下架！", ToastUtils.Style.TOAST_FAILED);
                                // Passes the clicked position so the row can be removed once the
                                // server confirms.
                                deleteFav(2,mHotRecycleViewAdapter2.getItem(position).t_id, mHotRecycleViewAdapter2.getItem(position).cat_id, position);
                            }
                        }

                        // Runs for every click with a nonzero status, whether the url was opened
                        // or removal was requested.
                        BaseApplication.getInstance().addGrade2(5);
                        }
                    });

                mHotRecycleViewAdapter2.setOnItemLongClickListener(new MyCollecDataAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(View v, int position) {
                        // Marks the pressed row before the dialog opens.
                        v.setBackgroundColor(0xffEEEEEE);
                        DelFavDialog dialog = new DelFavDialog(getContext(), v, 2, mHotRecycleViewAdapter2.getItem(position).t_id, mHotRecycleViewAdapter2.getItem(position).cat_id, position);
                        dialog.setDeLFavCallback(new DelFavCallback() {
                            @Override
                            public void onDelFavCallback(int type, int tid, int catId, int position) {
                                // The dialog's callback returns type, ids and position unchanged
                                // to the same path a click uses.
                                deleteFav(type, tid, catId, position);
                            }
                        });
                        dialog.show();
                    }
                });
                mRecyclerView2.setAdapter(mHotRecycleViewAdapter2);
            }else{
                // Later pages only append, so the list keeps its scroll position and listeners.
                mHotRecycleViewAdapter2.appendData(datas);
            }
        }
    }

    private void showEmptyView(int type, boolean show) {
        if(type == 2){
            // The list and errorview2 are always set to opposite visibilities.
            mRecyclerView2.setVisibility(show ? View.GONE : View.VISIBLE);
            errorview2.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 拉取网络数据
     *
     * @param type  当前拉取数据的类型
     * @param start 第几个起始开始请求
     */
    private void startRequest(final int type, final int start) {
        // Adds paging to the account's request map; every value is sent as a string, with 20 items
        // per page.
        Map paras = AccountHelper.get().getYlmfReuqestParamMap();
        paras.put("type", type + "");
        paras.put("start", start + "");
        paras.put("limit", 20 + "");
        // The reply comes back through mMyFavsListener, whose start argument decides between
        // replacing and appending.
        mMyFavsPresenter.myFavs(paras, start, type);
    }

    private void onErrorInfo(int type, String err) {
        if(type == 2){
            // With no adapter or at most one item, the first error reveals errorview2. A repeat
            // error while it is already visible shows a toast instead, as it does when the list
            // has rows.
            if (mHotRecycleViewAdapter2 == null || mHotRecycleViewAdapter2.getItemCount() <= 1) {
                if (errorview2.getVisibility() == View.GONE) {
                    errorview2.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(getActivity(), err, ToastUtils.Style.TOAST_FAILED);
                }
            } else {
                ToastUtils.show(getActivity(), err, ToastUtils.Style.TOAST_FAILED);
            }
        }
    }

    private void deleteFav(final int type, int tid, int catId, int position){
        DialogUtils.showLoading(getActivity(), "正在取消收藏");
        mDelPostion = position;
        // Only tid and type reach the server; the position waits in mDelPostion for the reply.
        mMarkFavPresenter.markFav(tid, type, true);
    }

    private MyFavsView<String> mMyFavsListener = new MyFavsView<String>() {

        @Override
        public void onSuccess(String data, int type, int start) {
            DialogUtils.dismissLoading();
            if (type == 2) {
                // Hidden before parsing; onErrorInfo may show it again if state is 0.
                errorview2.setVisibility(View.GONE);
                HotBean hotBean = (new Gson()).fromJson(data, HotBean.class);
                if (hotBean.state == 0){
                    // Uses the server message when it is non-empty, otherwise a generic
                    // server-error text.
                    onErrorInfo(2, hotBean.message != null && hotBean.message.length() > 0 ? hotBean.message : "服务端错误");
                } else{
                    List<HotBean.HotDataList> list = hotBean.data.list;
                    // A null list changes nothing on screen.
                    if (list != null) {
                        onData(list, 2, start, false);
                    }
                }
            }
        }

        @Override
        public void onError(String error, int type) {
            DialogUtils.dismissLoading();
            onErrorInfo(type, "网络异常，请检查网络连接");
            if (type == 2 && mHotRecycleViewAdapter2 != null) {
                // Runs only once a first page has built an adapter.
                mHotRecycleViewAdapter2.setState(3);
            }
        }
    };
    //取消收藏
    private AttachView<String> mMarkFavListener = new AttachView<String>() {

        @Override
        public void onSuccess(String data) {
            // An empty reply, or one without "state", returns early after closing the loading
            // dialog.
            if(data.isEmpty()){
                DialogUtils.dismissLoading();
                return;
            }
            try {
                JSONObject object = new JSONObject(data);
                if(!object.has("state")){
                    DialogUtils.dismissLoading();
                    return;
                }
                // getBoolean is tried first; if it throws, the value is read as an int and nonzero
                // counts as true, so 1 gives true and 0 gives false. If getInt also throws, the
                // outer catch shows the server-error toast.
                boolean state = false;
                try{
                    state = object.getBoolean("state");
                }catch (JSONException e){
                    state = object.getInt("state") != 0;
                }

                // Code 43001009 is handled like success. If state is false and "code" is absent,
                // the server's message is shown.
                if (state || object.optInt("code") == 43001009) {
                    DialogUtils.dismissLoading();
                    // Removes the row stored by deleteFav, then updates which view is visible.
                    mHotRecycleViewAdapter2.removePosition(mDelPostion);
                    checkListEmpty(2);
                }else {
                    // Falls back to a generic error text when the reply has no message.
                    final String message = object.has("message") ? object.getString("message") : "出错了！";
                    DialogUtils.dismissLoading();
                    ToastUtils.show(getActivity(), message, ToastUtils.Style.TOAST_FAILED);
                }
            } catch (JSONException j) {
                DialogUtils.dismissLoading();
                ToastUtils.show(getActivity(), "服务端错误", ToastUtils.Style.TOAST_FAILED);
            }
        }
        @Override
        public void onError(String message) {
            DialogUtils.dismissLoading();
            ToastUtils.show(getActivity(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter; both presenters are created in initView instead.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommonHelper.get().unregisterEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only when it is this object, so a newer instance stays in
        // place.
        if (sMyCollecInstructionFragment == this) {
            sMyCollecInstructionFragment = null;
        }
    }

    //EventBus----------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread; only the one tag below is handled, and a null map is ignored.
        String tag = event.getTag();
        Map map = event.getMap();

        if ("my_collection_experience_collect_or_cancel".equals(tag)) {
            if (map != null) {
                // The cast unboxes, so "tid" must hold an Integer.
                int tid = (int) map.get("tid");
                //tid 为 0 时重新加载列表
                if (tid == 0) {
                    startRequest(2, 0);
                } else {
                    // Removes by tid rather than by position, then updates the empty view.
                    mHotRecycleViewAdapter2.removeId(tid);
                    checkListEmpty(2);
                }
            }
        }
    }

    private void checkListEmpty(int type){
        if(type == 2){
            // Uses getRealCount, not getItemCount, so zero real rows shows errorview2 and hides
            // the list.
            mRecyclerView2.setVisibility(mHotRecycleViewAdapter2.getRealCount() == 0 ? View.GONE : View.VISIBLE);
            errorview2.setVisibility(mHotRecycleViewAdapter2.getRealCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
