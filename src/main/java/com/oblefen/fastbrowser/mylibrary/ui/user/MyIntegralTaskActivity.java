/*
 * Shows the points task center: a list of new-user tasks, a list of daily tasks and a list of
 * adverts, all filled from one presenter response. initView builds the views and the three
 * adapters, and initData wires the item clicks, shows a loading dialog and asks the presenter for
 * data. getMyIntegralTask keeps the full task lists and shows either a short preview or the whole
 * list. onClick then switches between the two using the showNewMore/showDailyMore flags and those
 * stored lists. An "integralAdd" event-bus message triggers the same request again, so the lists
 * are rebuilt after a task is done.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemChildClickListener;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemClickListener;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.user.MyIntegralTaskAdvertAdapter;
import com.oblefen.fastbrowser.mylibrary.adapter.user.MyIntegralTaskDailyAdapter;
import com.oblefen.fastbrowser.mylibrary.adapter.user.MyIntegralTaskNewAdapter;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralTaskBean;
import com.oblefen.fastbrowser.mylibrary.presenter.user.MyIntegralTaskPresenter;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyIntegralTaskView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Dec 任务中心Activity
 */
public class MyIntegralTaskActivity
        extends BaseActivity<IMyIntegralTaskView, MyIntegralTaskPresenter<IMyIntegralTaskView>>
        implements IMyIntegralTaskView, View.OnClickListener {

    private NestedScrollView mNestedscrollview;
    private LinearLayout mLayoutError,mLlNew,mLlDaily,mLlIntegralTaskMoreNew,mLlIntegralTaskMoreDaily;
    private RecyclerView mRecyclerviewNew, mRecyclerviewDaily;
    private TextView mTvIntegralTaskMoreNew,mTvIntegralTaskMoreDaily;
    private ImageView mIntegralTaskMoreNew,mIntegralTaskMoreDaily;
    private MyIntegralTaskNewAdapter mMyIntegralTaskNewAdapter;
    private MyIntegralTaskDailyAdapter mMyIntegralTaskDailyAdapter;
    private MyIntegralTaskAdvertAdapter mMyIntegralTaskAdvertAdapter;
    /**
     * Full new-user and daily task lists from the last response; onClick reads them to expand a
     * list or to rebuild its preview.
     */
    private List<MyIntegralTaskBean.NewBean> mNewTaskMore;
    private List<MyIntegralTaskBean.DailyBean> mDailyTaskMore;
    /**
     * Reused preview lists holding only the first few tasks; they are cleared and refilled each
     * time a preview is shown.
     */
    private List<MyIntegralTaskBean.NewBean> mNewMore = new ArrayList<>();
    private List<MyIntegralTaskBean.DailyBean> mDailyMore = new ArrayList<>();
    /**
     * newTaskItem and dailyTaskItem are the preview sizes (2 new-user tasks, 3 daily tasks);
     * mItemPosition records the row tapped in either task list.
     */
    private int mItemPosition = -1,newTaskItem = 2,dailyTaskItem = 3;
    private String mType;
    /**
     * True means the list is collapsed to its preview, so the next tap on its "more" row expands
     * it.
     */
    private boolean showNewMore = true, showDailyMore = true;



    @Override
    protected MyIntegralTaskPresenter<IMyIntegralTaskView> createPresenter() {
        return new MyIntegralTaskPresenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_integral_task;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading(boolean isSuccess) {
        DialogUtils.dismissLoading();
    }

    @Override
    public void onError(Object error) {
        DialogUtils.dismissLoading();
    }

    @Override
    public void initView() {
        // Registration lets onEventMainThread receive the refresh messages.
        CommonHelper.get().registerEventBus(this);
        ((TextView) (findViewById(R.id.tv_app_title))).setText("积分任务");
        leftButtonClose(R.id.iv_tv_app_title_back);
        TextView tvAppTitleRight = (TextView) (findViewById(R.id.tv_app_title_right));
        tvAppTitleRight.setVisibility(View.VISIBLE);
        tvAppTitleRight.setText("积分记录");
        tvAppTitleRight.setTextSize(12);
        tvAppTitleRight.setTextColor(getRsColor(R.color.color_999999));
        tvAppTitleRight.setOnClickListener(this);

        mNestedscrollview = findViewById(R.id.nestedscrollview);
        mLlNew = findViewById(R.id.ll_new);
        mLlDaily = findViewById(R.id.ll_daily);
        mLlIntegralTaskMoreNew = findViewById(R.id.ll_integral_task_more_new);
        mLlIntegralTaskMoreNew.setOnClickListener(this);
        // The "more" rows start disabled and are only enabled in getMyIntegralTask when a list is
        // longer than its preview, so short lists cannot be toggled.
        mLlIntegralTaskMoreNew.setEnabled(false);
        mLlIntegralTaskMoreNew.setClickable(false);
        mLlIntegralTaskMoreDaily = findViewById(R.id.ll_integral_task_more_daily);
        mLlIntegralTaskMoreDaily.setOnClickListener(this);
        mLlIntegralTaskMoreDaily.setEnabled(false);
        mLlIntegralTaskMoreDaily.setClickable(false);
        mTvIntegralTaskMoreNew = findViewById(R.id.tv_integral_task_more_new);
        mIntegralTaskMoreNew = findViewById(R.id.integral_task_more_new);
        mTvIntegralTaskMoreDaily = findViewById(R.id.tv_integral_task_more_daily);
        mIntegralTaskMoreDaily = findViewById(R.id.integral_task_more_daily);
        mRecyclerviewNew = (RecyclerView) findViewById(R.id.recyclerview_new);
        mRecyclerviewNew.setLayoutManager(new LinearLayoutManager(this));
        mMyIntegralTaskNewAdapter = new MyIntegralTaskNewAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(false);//平滑
        // Nested scrolling is off so the list scrolls with the outer NestedScrollView instead of
        // on its own; this is repeated for each of the three lists.
        mRecyclerviewNew.setNestedScrollingEnabled(false);//设置不滑动
        mRecyclerviewNew.setLayoutManager(linearLayoutManager);
        mRecyclerviewNew.setAdapter(mMyIntegralTaskNewAdapter);
        mRecyclerviewDaily = (RecyclerView) findViewById(R.id.recyclerview_daily);
        mRecyclerviewDaily.setLayoutManager(new LinearLayoutManager(this));
        mMyIntegralTaskDailyAdapter = new MyIntegralTaskDailyAdapter(this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setSmoothScrollbarEnabled(false);//平滑
        mRecyclerviewDaily.setNestedScrollingEnabled(false);//设置不滑动
        mRecyclerviewDaily.setLayoutManager(linearLayoutManager2);
        mRecyclerviewDaily.setAdapter(mMyIntegralTaskDailyAdapter);
        RecyclerView mRecyclerviewAdvert = (RecyclerView) findViewById(R.id.recyclerview_advert);
        mRecyclerviewAdvert.setLayoutManager(new LinearLayoutManager(this));
        mMyIntegralTaskAdvertAdapter = new MyIntegralTaskAdvertAdapter(this);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setSmoothScrollbarEnabled(false);//平滑
        mRecyclerviewAdvert.setNestedScrollingEnabled(false);//设置不滑动
        mRecyclerviewAdvert.setLayoutManager(linearLayoutManager3);
        mRecyclerviewAdvert.setAdapter(mMyIntegralTaskAdvertAdapter);
        mLayoutError = (LinearLayout) (findViewById(R.id.layout_error));
    }

    @Override
    public void initData() {

        mMyIntegralTaskNewAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(YcBaseAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the preview or the full
                // list depending on the toggle state.
                MyIntegralTaskBean.NewBean newBean = (MyIntegralTaskBean.NewBean) (adapter.getAllData().get(position));
                if (view.getId() == R.id.tv_go_finish) {//去完成
                    // Only tasks with status 1 open their target; taps on tasks with any other
                    // status are ignored.
                    if (newBean.getStatus() == 1) {
                        mItemPosition = position;
                        mType = "newTask";
                        toTask(newBean.getId(), newBean.getLink());
                    }
                }
            }
        });
        mMyIntegralTaskDailyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(YcBaseAdapter adapter, View view, int position) {
                MyIntegralTaskBean.DailyBean dailyBean = (MyIntegralTaskBean.DailyBean) (adapter.getAllData().get(position));
                if (view.getId() == R.id.tv_go_finish) {
                    if (dailyBean.getStatus() == 1) {
                        mItemPosition = position;
                        mType = "dailyTask";
                        toTask(dailyBean.getId(), dailyBean.getLink());
                    }
                }
            }
        });
        mMyIntegralTaskAdvertAdapter.setOnItemClickListener(new OnItemClickListener<MyIntegralTaskBean.AdvertBean>() {
            @Override
            public void onItemClick(YcBaseViewHolder holder, MyIntegralTaskBean.AdvertBean bean, int position) {
                // Advert taps open the advert's URL in the browser screen.
                UIHelper.startBrowserActivity(MyIntegralTaskActivity.this, bean.getUrl(), -2);
            }
        });
        // The dialog is closed by hideLoading or onError when the presenter reports back.
        DialogUtils.showLoading(this);
        basePresenter.getMyIntegralTask();
    }

    /**
     * Chooses a destination by task id. Ids 1–4 open the task link in the browser and report the
     * id to the application's integralAdd. Id 5 opens check-in and 7 opens account security. Ids
     * 8–11 open the user-info editor with a "type" extra naming the field to fill. Any other id
     * does nothing.
     */
    private void toTask(int id, String link) {
        if (id == 1 || id == 2 || id == 3 || id == 4) {
            UIHelper.startBrowserActivity(this, link, -2);
            //积分通知
            BaseApplication.getInstance().integralAdd(id);
        } else if (id == 5) {//签到赚 签到页签到
            UIHelper.launch(this, MyCheckInActivity.class);
        } else if (id == 7) {//账号安全
            UIHelper.launch(this, AccountSecurityActivity.class);
        }else if (id == 8) {//完善信息-性别
            Intent intent = new Intent(this, EditUserInfoActivity.class);
            intent.putExtra("type","MyIntegralTaskSex");
            startActivity(intent);
        }else if (id == 9) {//完善信息-生日
            Intent intent = new Intent(this, EditUserInfoActivity.class);
            intent.putExtra("type","MyIntegralTaskBirthday");
            startActivity(intent);
        }else if (id == 10) {//完善信息-地域
            Intent intent = new Intent(this, EditUserInfoActivity.class);
            intent.putExtra("type","MyIntegralTaskArea");
            startActivity(intent);
        }else if (id == 11) {//完善信息-兴趣爱好
            Intent intent = new Intent(this, EditUserInfoActivity.class);
            intent.putExtra("type","MyIntegralTaskHobby");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Expanding shows the whole stored list and relabels the row to collapse. Collapsing
        // scrolls to the top and rebuilds the preview; for example, 5 new-user tasks become a
        // preview of the first 2. The size check in the loop stops it reading past a list shorter
        // than the preview size.
        if (v.getId() == R.id.ll_integral_task_more_new) {//新手
            if (showNewMore){//展开
                showNewMore = false;
                mTvIntegralTaskMoreNew.setText("收起");
                mIntegralTaskMoreNew.setImageResource(R.drawable.integral_task_no_more);
                mMyIntegralTaskNewAdapter.setNewData(mNewTaskMore);
            }else {//收起
                showNewMore = true;
                mTvIntegralTaskMoreNew.setText("查看更多");
                mNestedscrollview.smoothScrollTo(0,0);
                mIntegralTaskMoreNew.setImageResource(R.drawable.integral_task_more);
                mNewMore.clear();
                for (int i = 0; i < newTaskItem; i++) {
                    if (mNewTaskMore.size() >= (i+1)){
                        mNewMore.add(mNewTaskMore.get(i));
                    }
                }
                // The row is re-enabled on collapse so the list can be expanded again.
                mLlIntegralTaskMoreNew.setEnabled(true);
                mLlIntegralTaskMoreNew.setClickable(true);
                mMyIntegralTaskNewAdapter.setNewData(mNewMore);
            }
        } else if (v.getId() == R.id.ll_integral_task_more_daily) {//每日
            if (showDailyMore){//展开
                showDailyMore = false;
                mTvIntegralTaskMoreDaily.setText("收起");
                mIntegralTaskMoreDaily.setImageResource(R.drawable.integral_task_no_more);
                mMyIntegralTaskDailyAdapter.setNewData(mDailyTaskMore);
            }else {//收起

                showDailyMore = true;
                mTvIntegralTaskMoreDaily.setText("查看更多");
                mIntegralTaskMoreDaily.setImageResource(R.drawable.integral_task_more);
                mNestedscrollview.smoothScrollTo(0,0);
                mDailyMore.clear();
                for (int i = 0; i < dailyTaskItem; i++) {
                    if (mDailyTaskMore.size() >= (i+1)){
                        mDailyMore.add(mDailyTaskMore.get(i));
                    }
                }
                mLlIntegralTaskMoreDaily.setEnabled(true);
                mLlIntegralTaskMoreDaily.setClickable(true);
                mMyIntegralTaskDailyAdapter.setNewData(mDailyMore);
            }
        } else if (v.getId() == R.id.tv_app_title_right) {//积分记录
            UIHelper.launch(this, MyIntegralRecordActivity.class);
        }
    }

    @Override
    public void getMyIntegralTask(MyIntegralTaskBean bean) {
        // Each response replaces the stored lists, so a later expand or collapse uses the newest
        // data.
        mNewTaskMore = bean.getNewX();//新手任务
        mDailyTaskMore = bean.getDaily();//每日任务
        List<MyIntegralTaskBean.AdvertBean> advertBeans = bean.getAdvert();//广告
        if (mNewTaskMore != null && mNewTaskMore.size() > 0) {
            mLlNew.setVisibility(View.VISIBLE);
            // A preview is shown only when the list is longer than newTaskItem and is still
            // collapsed. For example, 4 tasks with showNewMore true show 2 and enable the row,
            // while 2 tasks show both and leave the row disabled. If the list was expanded before
            // a refresh, the flag is false and the full list is kept.
            if (mNewTaskMore.size() > newTaskItem && showNewMore) {

                mNewMore.clear();
                for (int i = 0; i < newTaskItem; i++) {
                    if (mNewTaskMore.size() >= (i+1)){
                        mNewMore.add(mNewTaskMore.get(i));
                    }
                }
                mLlIntegralTaskMoreNew.setEnabled(true);
                mLlIntegralTaskMoreNew.setClickable(true);
                mMyIntegralTaskNewAdapter.setNewData(mNewMore);
            }else {
                mMyIntegralTaskNewAdapter.setNewData(mNewTaskMore);
            }
        }else {
            // The section is hidden, and the adapter is still given the list just as it was
            // received.
            mLlNew.setVisibility(View.GONE);
            mMyIntegralTaskNewAdapter.setNewData(mNewTaskMore);
        }
        if (mDailyTaskMore != null && mDailyTaskMore.size() > 0) {
            mLlDaily.setVisibility(View.VISIBLE);
            // The daily preview also needs a non-empty new-user list. Without new-user tasks, the
            // daily list is always shown in full, and the flag and label are set to the expanded
            // state.
            if (mNewTaskMore != null && mNewTaskMore.size() > 0 && mDailyTaskMore.size() > dailyTaskItem && showDailyMore) {

                mDailyMore.clear();

                for (int i = 0; i < dailyTaskItem; i++) {
                    if (mDailyTaskMore.size() >= (i+1)){
                        mDailyMore.add(mDailyTaskMore.get(i));
                    }
                }
                mLlIntegralTaskMoreDaily.setEnabled(true);
                mLlIntegralTaskMoreDaily.setClickable(true);
                mMyIntegralTaskDailyAdapter.setNewData(mDailyMore);
            }else {
                if (mNewTaskMore == null || mNewTaskMore.size() <= 0){
                    showDailyMore = false;
                    mTvIntegralTaskMoreDaily.setText("收起");
                }
                mMyIntegralTaskDailyAdapter.setNewData(mDailyTaskMore);
            }
        }else {
            mLlDaily.setVisibility(View.GONE);
            mMyIntegralTaskDailyAdapter.setNewData(mDailyTaskMore);
        }
        // Adverts are replaced only when the response has some, so an empty advert list leaves the
        // earlier adverts in place.
        if (advertBeans != null && advertBeans.size() > 0) {
            mMyIntegralTaskAdvertAdapter.setNewData(advertBeans);
        }
        // The error layout is made visible only when both task lists are null or empty.
        if ((mNewTaskMore == null || mNewTaskMore.size() <= 0) && (mDailyTaskMore == null || mDailyTaskMore.size() <= 0)){
            mLayoutError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the main thread because it updates views. Only the "integralAdd" tag reloads the
     * data, and that reload does not show the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        String eventTag = messageEvent.getTag();
        switch (eventTag) {
            case "integralAdd"://积分刷新
                basePresenter.getMyIntegralTask();
                break;
        }
    }

}
