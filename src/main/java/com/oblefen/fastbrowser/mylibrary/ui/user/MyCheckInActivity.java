/*
 * Shows a seven-day check-in screen and fills it from the presenter's check-info response. The
 * screen has day icons and labels, gift boxes, the digits of the all-time total, a consecutive-day
 * count, a progress bar, a reminder switch and a list of ads. initView binds the views and sends
 * the first getCheck request behind a loading dialog. Tapping the check-in button sends
 * getCheckIn, and its callback requests getCheck again so the whole screen repaints. The switch's
 * selected flag is the screen's copy of the reminder setting. onClick reads that flag to choose
 * the request, and setCheckPushSwitch flips it only after the server reports success.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemClickListener;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.adapter.user.MyCheckInAdAdapter;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckGetCheckInfo;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInSetCheckPushSwitchBean;
import com.oblefen.fastbrowser.mylibrary.presenter.user.MyCheckInPresenter;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyCheckInView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.List;

/**
 * Opened through ARouter by the path below. It is the view for MyCheckInPresenter, the click
 * listener for ad rows and the click listener for its own buttons.
 */
@Route(path = "/mylibrary/my_check_in_activity")
public class MyCheckInActivity extends BaseActivity<IMyCheckInView, MyCheckInPresenter<IMyCheckInView>> implements IMyCheckInView, OnItemClickListener<MyCheckGetCheckInfo.AdvertBean>, View.OnClickListener {

    /**
     * Lists the ad entries from the check-info response; tapping a row is handled in onItemClick.
     */
    private RecyclerView mRecyclerView;
    /**
     * Created in initData; getCheck replaces its data on every refresh, so it must exist before
     * the first response is handled.
     */
    private MyCheckInAdAdapter mMyCheckInAdapter;

    /**
     * 签到
     */
    private TextView mTvCheckIn;
    /**
     * 1天
     */
    private ImageView mIvCheckIn1Day;
    /**
     * 2天
     */
    private ImageView mIvCheckIn2Day;
    /**
     * 3天
     */
    private ImageView mIvCheckIn3Day;
    /**
     * 4天
     */
    private ImageView mIvCheckIn4Day;
    /**
     * 5天
     */
    private ImageView mIvCheckIn5Day;
    /**
     * 6天
     */
    private ImageView mIvCheckIn6Day;
    /**
     * 7天
     */
    private ImageView mIvCheckIn7Day;
    /**
     * 1
     */
    private TextView mTvCheckIn1Day;
    /**
     * 2
     */
    private TextView mTvCheckIn2Day;
    /**
     * 3
     */
    private TextView mTvCheckIn3Day;
    /**
     * 4
     */
    private TextView mTvCheckIn4Day;
    /**
     * 5
     */
    private TextView mTvCheckIn5Day;
    /**
     * 6
     */
    private TextView mTvCheckIn6Day;
    /**
     * 7
     */
    private TextView mTvCheckIn7Day;
    /**
     * 进度条
     */
    private ProgressBar mMyCheckInProgress;
    /**
     * 几天
     */
    private TextView mTvConsecutiveCheckIn;
    /**
     * 1
     */
    private TextView mTvCheckNum1;
    /**
     * 2
     */
    private TextView mTvCheckNum2;
    /**
     * 3
     */
    private TextView mTvCheckNum3;
    /**
     * 开关
     */
    private ImageView mIvCheckInSwitch;

    /**
     * Every request on this screen goes through this presenter, reached below as basePresenter.
     */
    @Override
    protected MyCheckInPresenter<IMyCheckInView> createPresenter() {
        return new MyCheckInPresenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_check_in;
    }

    /**
     * Binds the views and attaches this activity as click listener to the title button, the
     * check-in button, the rule text and the switch, then starts the first load.
     */
    @Override
    public void initView() {
        leftButtonClose(R.id.iv_tv_app_title_back);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ((TextView) findViewById(R.id.tv_app_title_right)).setOnClickListener(this);
        mTvCheckIn = (TextView) findViewById(R.id.tv_check_in);
        mTvCheckIn.setOnClickListener(this);


        // One icon per check-in day; setCheckInData and setCheckInReward choose among them by
        // node, which runs from 1 to 7.
        mIvCheckIn1Day = (ImageView) findViewById(R.id.iv_check_in_1_day);
        mIvCheckIn2Day = (ImageView) findViewById(R.id.iv_check_in_2_day);
        mIvCheckIn3Day = (ImageView) findViewById(R.id.iv_check_in_3_day);
        mIvCheckIn4Day = (ImageView) findViewById(R.id.iv_check_in_4_day);
        mIvCheckIn5Day = (ImageView) findViewById(R.id.iv_check_in_5_day);
        mIvCheckIn6Day = (ImageView) findViewById(R.id.iv_check_in_6_day);
        mIvCheckIn7Day = (ImageView) findViewById(R.id.iv_check_in_7_day);

        // Day labels; each is filled with "+experience" for its node.
        mTvCheckIn1Day = (TextView) findViewById(R.id.tv_check_in_1_day);
        mTvCheckIn2Day = (TextView) findViewById(R.id.tv_check_in_2_day);
        mTvCheckIn3Day = (TextView) findViewById(R.id.tv_check_in_3_day);
        mTvCheckIn4Day = (TextView) findViewById(R.id.tv_check_in_4_day);
        mTvCheckIn5Day = (TextView) findViewById(R.id.tv_check_in_5_day);
        mTvCheckIn6Day = (TextView) findViewById(R.id.tv_check_in_6_day);
        mTvCheckIn7Day = (TextView) findViewById(R.id.tv_check_in_7_day);

        mMyCheckInProgress = (ProgressBar) findViewById(R.id.my_check_in_progress);
        mTvConsecutiveCheckIn = (TextView) findViewById(R.id.tv_consecutive_check_in);
        ((TextView) findViewById(R.id.tv_rule_description)).setOnClickListener(this);

        // Digits of the all-time total: Num1 holds the ones digit, Num2 the tens and Num3 the
        // hundreds (see getCheck).
        mTvCheckNum1 = (TextView) findViewById(R.id.tv_check_num1);
        mTvCheckNum2 = (TextView) findViewById(R.id.tv_check_num2);
        mTvCheckNum3 = (TextView) findViewById(R.id.tv_check_num3);

        mIvCheckInSwitch = (ImageView) findViewById(R.id.iv_check_in_switch);
        mIvCheckInSwitch.setOnClickListener(this);

        // The loading dialog stays up until hideLoading or onError dismisses it.
        DialogUtils.showLoading(this);
        basePresenter.getCheck();
    }

    @Override
    public void initData() {
        mMyCheckInAdapter = new MyCheckInAdAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mMyCheckInAdapter);
        // Ad rows report taps to onItemClick here.
        mMyCheckInAdapter.setOnItemClickListener(this);

        //顶部数字DIN字体
        try {
            // If the font asset cannot be loaded, the catch below swallows the exception and the
            // digits keep the default typeface, so the screen still opens.
            Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/DIN-Medium.otf");
            mTvCheckNum1.setTypeface(mTypeface);
            mTvCheckNum2.setTypeface(mTypeface);
            mTvCheckNum3.setTypeface(mTypeface);
            mTvConsecutiveCheckIn.setTypeface(mTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback after a successful check-in. It asks for fresh state, shows the gained values, adds
     * fixed local growth and points, and posts an event.
     */
    @Override
    public void getCheckIn(MyCheckInBean bean) {
        // The response to this request repaints the button as checked in and updates the day icons
        // and progress bar.
        basePresenter.getCheck();


        // The toast gets only the positive parts. For example, experience 10 and reward 0 give
        // "+10" and "". When both values are 0 or less, no toast is shown.
        int experience = bean.getExperience();
        int reward = bean.getReward();
        if (experience > 0 && reward > 0) {
            ToastUtils.show(this, "+" + experience,"+" + reward);
        } else if (experience > 0) {
            ToastUtils.show(this, "+" + experience,"");
        } else if (reward > 0) {
            ToastUtils.show(this, "","+" + reward);
        }


        // These fixed local amounts do not depend on the experience or reward in the response.
        BaseApplication.getInstance().addGrade2(2); //从成长值中加
        BaseApplication.getInstance().integralAdd(5);//签到成功后加5积分
        // Subscribers receive the plain string "getCheckInfo", so any receiver must compare
        // against exactly this text.
        CommonHelper.get().sendEventBusMessage("getCheckInfo");
    }

    @Override
    public void getCheck(MyCheckGetCheckInfo bean) {

        int check = bean.getCheck(); //1是已签到
        int checkNum = bean.getCheckNum();
        int check_all_num = bean.getCheck_all_num();
        int check_push_switch = bean.getCheck_push_switch();

        //开关
        if (check_push_switch == 1) {
            // Selected means reminders are on; onClick reads this flag to decide between sending 2
            // (off) and 1 (on).
            mIvCheckInSwitch.setSelected(true);
        } else {
            mIvCheckInSwitch.setSelected(false);
        }
        // checkData is iterated with no null check, so the response must carry the list. An empty
        // list leaves every day slot as it was and gives the progress bar a count of 0.
        List<MyCheckGetCheckInfo.CheckDataBean> checkData = bean.getCheckData();
        List<MyCheckGetCheckInfo.AdvertBean> advert = bean.getAdvert();

        //顶部签到天数总数
        if (check_all_num > 0) {
            // Splits the total into digits from the right. For example, 57 becomes "57", length 2,
            // so Num2 shows '5' and Num1 shows '7'. A total of 0 or less, or one of 1000 or more,
            // matches no branch and leaves the digits unchanged.
            String allNum = String.valueOf(check_all_num);
            if (allNum.length() == 1) {
                mTvCheckNum1.setText(String.valueOf(allNum.charAt(0)));
            } else if (allNum.length() == 2) {
                mTvCheckNum2.setText(String.valueOf(allNum.charAt(0)));
                mTvCheckNum1.setText(String.valueOf(allNum.charAt(1)));
            } else if (allNum.length() == 3) {
                mTvCheckNum3.setText(String.valueOf(allNum.charAt(0)));
                mTvCheckNum2.setText(String.valueOf(allNum.charAt(1)));
                mTvCheckNum1.setText(String.valueOf(allNum.charAt(2)));
            }
        }
        if (check == 1) { //已签到
            mTvCheckIn.setText("已签到");
            mTvCheckIn.setBackgroundResource(R.drawable.round_blue_330065ff_bg_26);
            mTvCheckIn.setAlpha(0.2f);
            // Once the day is checked in, the button no longer reacts, so no second getCheckIn is
            // sent until a response arrives with check other than 1.
            mTvCheckIn.setClickable(false);
        } else { //未签到
            mTvCheckIn.setText("签到");
            mTvCheckIn.setBackgroundResource(R.drawable.round_blue_bg_26);
            mTvCheckIn.setAlpha(1.0f);
            mTvCheckIn.setClickable(true);
        }

        // The consecutive count comes straight from the server and is separate from checkNum2,
        // which drives the progress bar.
        mTvConsecutiveCheckIn.setText(String.valueOf(checkNum));

        // Counts the day entries with status 1. For example, statuses 1,1,1,0,0,0,0 give 3, and
        // setCheckInProgressData then sets the bar to 32.
        int checkNum2 = 0;
        for (int i = 0; i < checkData.size(); i++) {
            MyCheckGetCheckInfo.CheckDataBean checkDataBean = checkData.get(i);
            int node = checkDataBean.getNode(); //第几天
            int status = checkDataBean.getStatus(); //1：已签到
            int experience = checkDataBean.getExperience(); //成长值
            int reward = checkDataBean.getReward(); //奖励 //1：gift
            // The order matters: setCheckInData first puts the checked icon on checked days, then
            // setCheckInReward overwrites the icon on reward days. Gift days therefore show an
            // open or closed gift instead of the check mark.
            setCheckInData(node, status, experience);
            //reward=1时显示gift图标
            setCheckInReward(node, reward, status);
            if (checkDataBean.getStatus() == 1) {
                checkNum2++;
            }

        }

        setCheckInProgressData(checkNum2); //已签到天数
        // Hands the ad list to the adapter, which replaces whatever rows it showed before.
        mMyCheckInAdapter.setNewData(advert); //广告


    }

    /**
     * 设置开关是否是打开状态
     */
    @Override
    public void setCheckPushSwitch(MyCheckInSetCheckPushSwitchBean setCheckPushSwitchBean) {
        // Flips the local flag only when the server reports success; on false the switch keeps its
        // look. onClick always requests the opposite of the current flag, so flipping here lands
        // on the requested state.
        if (setCheckPushSwitchBean.isBool()) {
            if (mIvCheckInSwitch.isSelected()) {
                mIvCheckInSwitch.setSelected(false);
            } else {
                mIvCheckInSwitch.setSelected(true);
            }
        }
    }

    /**
     * 设置宝箱图标
     *
     * @param node   第几天
     * @param reward gift
     * @param status 1-》change open
     */
    private void setCheckInReward(int node, int reward, int status) {

        // Only days with reward 1 are changed. A checked day shows the open gift with its zoom
        // stopped; an unchecked day shows the closed gift with the zoom animation running.
        if (node == 1 && reward == 1) {
            if (status == 1) {
                mIvCheckIn1Day.setImageResource(R.drawable.my_check_in_gift_open);
                mIvCheckIn1Day.clearAnimation();


            } else {
                mIvCheckIn1Day.setImageResource(R.drawable.my_check_in_gift);
                // A fresh Animation is loaded for each call, so each gift icon runs its own
                // instance of the zoom.
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.zoom_animation);
                mIvCheckIn1Day.setAnimation(rotateAnimation);
                rotateAnimation.start();
            }
        } else if (node == 2 && reward == 1) {
            if (status == 1) {
                mIvCheckIn2Day.setImageResource(R.drawable.my_check_in_gift_open);
                mIvCheckIn2Day.clearAnimation();
            } else {
                mIvCheckIn2Day.setImageResource(R.drawable.my_check_in_gift);
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.zoom_animation);
                mIvCheckIn2Day.setAnimation(rotateAnimation);
                rotateAnimation.start();
            }
        } else if (node == 3 && reward == 1) {
            if (status == 1) {
                mIvCheckIn3Day.setImageResource(R.drawable.my_check_in_gift_open);
                mIvCheckIn3Day.clearAnimation();
            } else {
                mIvCheckIn3Day.setImageResource(R.drawable.my_check_in_gift);
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.zoom_animation);
                mIvCheckIn3Day.setAnimation(rotateAnimation);
                rotateAnimation.start();
            }

        } else if (node == 3 && reward == 1) {
            if (status == 1) {
                mIvCheckIn3Day.setImageResource(R.drawable.my_check_in_gift_open);
            } else {
                mIvCheckIn3Day.setImageResource(R.drawable.my_check_in_gift);
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.zoom_animation);
                mIvCheckIn3Day.setAnimation(rotateAnimation);
                rotateAnimation.start();
            }
        } else if (node == 4 && reward == 1) {
            // Days 4 to 7 follow the same pattern on their own icons.
            if (status == 1) {
                mIvCheckIn4Day.setImageResource(R.drawable.my_check_in_gift_open);
                mIvCheckIn4Day.clearAnimation();
            } else {
                mIvCheckIn4Day.setImageResource(R.drawable.my_check_in_gift);
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.zoom_animation);
                mIvCheckIn4Day.setAnimation(rotateAnimation);
                rotateAnimation.start();
            }

        } else if (node == 5 && reward == 1) {
            if (status == 1) {
                mIvCheckIn5Day.setImageResource(R.drawable.my_check_in_gift_open);
                mIvCheckIn5Day.clearAnimation();
            } else {
                mIvCheckIn5Day.setImageResource(R.drawable.my_check_in_gift);
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.zoom_animation);
                mIvCheckIn5Day.setAnimation(rotateAnimation);
                rotateAnimation.start();
            }

        } else if (node == 6 && reward == 1) {
            if (status == 1) {
                mIvCheckIn6Day.setImageResource(R.drawable.my_check_in_gift_open);
                mIvCheckIn6Day.clearAnimation();
            } else {
                mIvCheckIn6Day.setImageResource(R.drawable.my_check_in_gift);
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.zoom_animation);
                mIvCheckIn6Day.setAnimation(rotateAnimation);
                rotateAnimation.start();
            }

        } else if (node == 7 && reward == 1) {
            if (status == 1) {
                mIvCheckIn7Day.setImageResource(R.drawable.my_check_in_gift_open);
                mIvCheckIn7Day.clearAnimation();
            } else {
                mIvCheckIn7Day.setImageResource(R.drawable.my_check_in_gift);
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.zoom_animation);
                mIvCheckIn7Day.setAnimation(rotateAnimation);
                rotateAnimation.start();
            }

        }
    }

    /**
     * Left empty; initView and onClick show the loading dialog themselves.
     */
    @Override
    public void showLoading() {

    }

    /**
     * Dismisses the dialog whether or not the request succeeded.
     */
    @Override
    public void hideLoading(boolean isSuccess) {
        DialogUtils.dismissLoading();
    }

    /**
     * Calls toString on tag, so the presenter must pass a non-null tag; its text becomes the
     * toast.
     */
    @Override
    public void onError(Object tag) {
        DialogUtils.dismissLoading();
        ToastUtils.show(this, tag.toString());
    }

    /**
     * Opens the ad's link in the browser activity; the row position is not used.
     */
    @Override
    public void onItemClick(YcBaseViewHolder holder, MyCheckGetCheckInfo.AdvertBean advertBean, int position) {
        UIHelper.startBrowserActivity(this, advertBean.getLink(), -2);
    }

    /**
     * Sends each tap to its action by view id.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_app_title_right) {
            //跳转到我的积分
            UIHelper.start(this, UrlConfig.getMyIntegrateUrl(), 1, false, 0);
        } else if (i == R.id.tv_rule_description) {
            // Inflates a new rule dialog on every tap; its 'I know' button closes it.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_my_check_in, null);

            Dialog dialog = DialogUtils.showCommonDialog(this, view, Gravity.CENTER);

            // The listener captures the local dialog, which is never reassigned, so it can be used
            // from inside the anonymous class.
            view.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (i == R.id.tv_check_in) {
            // The success path continues in getCheckIn; failures end in onError, which dismisses
            // the dialog.
            DialogUtils.showLoading(this);
            basePresenter.getCheckIn();


        } else if (i == R.id.iv_check_in_switch) {
            // The flag is read before the request is sent and is only changed later, in
            // setCheckPushSwitch.
            DialogUtils.showLoading(this);
            //true打开 并且点击开关后变成关闭
            if (mIvCheckInSwitch.isSelected()) {
                basePresenter.setCheckPushSwitch(2); //2关闭
            } else {
                //变成打开状态
                basePresenter.setCheckPushSwitch(1);
            }

        }
    }

    /**
     * 设置签到数据
     *
     * @param node       第几天 1 2 3 4 5 6 7
     * @param status     1：已签到
     * @param experience 成长值
     */
    private void setCheckInData(int node, int status, int experience) {

        //设置数量
        if (node == 1) {
            // Each label gets "+experience" whatever the day's status; nodes outside 1 to 7 are
            // ignored.
            mTvCheckIn1Day.setText("+" + experience);
        } else if (node == 2) {
            mTvCheckIn2Day.setText("+" + experience);
        } else if (node == 3) {
            mTvCheckIn3Day.setText("+" + experience);
        } else if (node == 4) {
            mTvCheckIn4Day.setText("+" + experience);
        } else if (node == 5) {
            mTvCheckIn5Day.setText("+" + experience);
        } else if (node == 6) {
            mTvCheckIn6Day.setText("+" + experience);
        } else if (node == 7) {
            mTvCheckIn7Day.setText("+" + experience);
        }


        //设置图标的状态
        if (node == 1 && status == 1) {
            // Only checked days get the check icon and highlighted text color; no branch resets an
            // unchecked day, so it keeps the icon and color it already has.
            mIvCheckIn1Day.setImageResource(R.drawable.my_check_in);
            mTvCheckIn1Day.setTextColor(getRsColor(R.color.color_FFCE00));
        } else if (node == 2 && status == 1) {
            mIvCheckIn2Day.setImageResource(R.drawable.my_check_in);
            mTvCheckIn2Day.setTextColor(getRsColor(R.color.color_FFCE00));
        } else if (node == 3 && status == 1) {
            mIvCheckIn3Day.setImageResource(R.drawable.my_check_in);
            mTvCheckIn3Day.setTextColor(getRsColor(R.color.color_FFCE00));
        } else if (node == 4 && status == 1) {
            mIvCheckIn4Day.setImageResource(R.drawable.my_check_in);
            mTvCheckIn4Day.setTextColor(getRsColor(R.color.color_FFCE00));
        } else if (node == 5 && status == 1) {
            mIvCheckIn5Day.setImageResource(R.drawable.my_check_in);
            mTvCheckIn5Day.setTextColor(getRsColor(R.color.color_FFCE00));
        } else if (node == 6 && status == 1) {
            mIvCheckIn6Day.setImageResource(R.drawable.my_check_in);
            mTvCheckIn6Day.setTextColor(getRsColor(R.color.color_FFCE00));
        } else if (node == 7 && status == 1) {
            mIvCheckIn7Day.setImageResource(R.drawable.my_check_in);
            mTvCheckIn7Day.setTextColor(getRsColor(R.color.color_FFCE00));
        }
    }


    /**
     * 设置进度条
     * 1天2天3天...
     */
    private void setCheckInProgressData(int checkNum) {

        // Maps the number of checked days to the bar in steps of about a sixth of 100. For
        // example, 1 gives 0, 4 gives 50, and 7 or more gives 100. A count of 0 or less matches no
        // branch and leaves the bar unchanged.
        if (checkNum == 1) {
            mMyCheckInProgress.setProgress(0);
        }else if (checkNum == 2) {
            mMyCheckInProgress.setProgress(16);
        } else if (checkNum == 3) {
            mMyCheckInProgress.setProgress(32);
        } else if (checkNum == 4) {
            mMyCheckInProgress.setProgress(50);
        } else if (checkNum == 5) {
            mMyCheckInProgress.setProgress(66);
        } else if (checkNum == 6) {
            mMyCheckInProgress.setProgress(82);
        } else if (checkNum >= 7) {
            mMyCheckInProgress.setProgress(100);
        }
    }

}
