/*
 * Drives the user-centre screen: avatar, name, points, level, check-in state and a list of entries
 * that each open another screen, with most login-only entries redirecting to login when the user
 * is logged out. Data comes in two ways. The main presenter reports the lucky-spin switch, wallet
 * visibility and check-in through the IMyUserInfoView callbacks. Two helper presenters report
 * points and level through AttachView listeners. initView creates and attaches the helpers,
 * onResume refreshes everything through updateUserInfo, and onPause stops the helpers. An EventBus
 * subscription lives from initView to onDestroy, and shared preferences hold the offline switch,
 * the new-download flag and the wallet flag.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yc.yclibrary.YcActivityUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.IsHaveMyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckGetCheckInfo;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyGetLuckySpinSwitchBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyLevelInfoModel;
import com.oblefen.fastbrowser.mylibrary.interfaces.Badge;
import com.oblefen.fastbrowser.mylibrary.presenter.user.GetAuthorInfoPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.GetMyLevelInfoPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.MyUserInfoPresenter;
import com.oblefen.fastbrowser.mylibrary.ui.MyBookmarkHistoryActivity;
import com.oblefen.fastbrowser.mylibrary.ui.login.MyLoginActivity;
import com.oblefen.fastbrowser.mylibrary.ui.rebate.MyWalletActivity;
import com.oblefen.fastbrowser.mylibrary.ui.setting.MySettingActivity;
import com.oblefen.fastbrowser.mylibrary.utils.QBadgeView;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyUserInfoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 功能:用户登录中心
 **/
@Route(path = "/mylibrary/my_userinfo")
public class UserInfoActivity extends BaseActivity<IMyUserInfoView, MyUserInfoPresenter<IMyUserInfoView>> implements IMyUserInfoView, View.OnClickListener {

    private LinearLayout mLy_my_collect;
    private LinearLayout mLy_my_bookmark;
    private ImageView mIv_back;
    private LinearLayout mContainer;
    /**
     * Read once when the activity is constructed; if it is empty, tapping the experience-count
     * entry does nothing.
     */
    private String mExperNumUrl = UrlConfig.getExperNumUrl();
    private ImageView mBottom_menu_head_pic;
    private LinearLayout mLayout_user_info;
    private TextView mTv_user_name;
    private LinearLayout mLy_my_exper_num;
    private LinearLayout mLy_score_task;
    private LinearLayout mLy_download;
    private LinearLayout mLy_integrate;
    private LinearLayout mLy_level;
    private LinearLayout mLy_my_browser;
    private LinearLayout mLy_setting;
    private TextView mTv_user_level;
    private TextView mTv_user_score;
    private GetAuthorInfoPresenter mGetAuthorInfoPresenter;
    private GetMyLevelInfoPresenter mGetMyLevelInfoPresenter;
    private FrameLayout mBackLayout;
    private LinearLayout mLlOfflinePrivilege;
    private View mLlOfflinePrivilegeLine;
    private LinearLayout mLlMyWallet;
    private View mLlMyWalletLine;
    private TextView mTv_download;
    private ImageView mIvDownloadNotifyDot;
    /**
     * Created lazily on the first showDownloadRedDot(true) and set back to null on hide, so the
     * next show builds a fresh badge.
     */
    private Badge downloadBadgeView;
    private LinearLayout mLlLuckySpin;
    private View mVLuckySpin;
    /**
     * Stays empty until getLuckySpinSwitch reports status 1; while it is empty, tapping the spin
     * entry does nothing.
     */
    private String getLuckySpinSwitchUrl = "";
    private ImageView mIvCheckIn;
    private TextView mTvCheckIn;

    /**
     * Parses the points response as JSON. Only when "state" is 1 does it read data.integral and
     * show it; for example {"state":1,"data":{"integral":120}} displays "120".
     */
    private AttachView<String> mGetAuthorInfoListener = new AttachView<String>() {
        @Override
        public void onSuccess(String response) {
            // An empty response returns early, before JSON parsing.
            if (response.isEmpty()) {
                return;
            }
            try {
                JSONObject object = new JSONObject(response);
                // optInt gives 0 when "state" is absent, so such a response is skipped rather than
                // thrown. The getJSONObject and getInt calls do throw on missing keys, and the
                // catch below handles that.
                if (object.optInt("state") == 1) {
                    JSONObject object1 = object.getJSONObject("data");
                    int score = object1.getInt("integral");
                    if (mTv_user_score != null) {
                        mTv_user_score.setText("" + score);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String e) {

        }
    };

    /**
     * Shows the level as "Lv" plus the number, so level 3 becomes "Lv3". A null model is ignored,
     * and any state other than 1 leaves the text unchanged.
     */
    private AttachView<MyLevelInfoModel> mGetMyLevelInfoListener = new AttachView<MyLevelInfoModel>() {
        @Override
        public void onSuccess(MyLevelInfoModel myLevelInfoModel) {
            if (myLevelInfoModel == null) {
                return;
            }
            if (myLevelInfoModel.getState() == 1) {
                int level = myLevelInfoModel.getData().getLevel();
                mTv_user_level.setText("Lv" + level);
            }
        }

        @Override
        public void onError(String o) {
        }
    };

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy, so onEventMainThread receives events for
        // the whole lifetime of this activity.
        CommonHelper.get().registerEventBus(this);//注册EventBus
        YcActivityUtils.addActivity(this);
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mContainer = (LinearLayout) findViewById(R.id.container);//跳到用户登录信息，编辑用户信息页面
        mBottom_menu_head_pic = (ImageView) findViewById(R.id.bottom_menu_head_pic);
        mLayout_user_info = (LinearLayout) findViewById(R.id.layout_user_info);//是否登录的图标样式变换
        mTv_user_name = (TextView) findViewById(R.id.tv_user_name);//用户名,手机号
        mLy_my_collect = (LinearLayout) findViewById(R.id.ly_my_collect);//我的收藏
        mLy_my_bookmark = (LinearLayout) findViewById(R.id.ly_my_bookmark);
        mLy_my_exper_num = (LinearLayout) findViewById(R.id.ly_my_exper_num);
        mLy_score_task = (LinearLayout) findViewById(R.id.ly_my_score_task);//积分任务
        mLy_download = (LinearLayout) findViewById(R.id.ly_download);
        mTv_download = (TextView) findViewById(R.id.tv_download);
        mLy_my_browser = (LinearLayout) findViewById(R.id.ly_my_browser);
        mLy_setting = (LinearLayout) findViewById(R.id.ly_setting);
        mBackLayout = (FrameLayout) findViewById(R.id.layout_back);
        mLy_integrate = (LinearLayout) findViewById(R.id.ly_my_integrate);
        mLy_level = (LinearLayout) findViewById(R.id.ly_level);
        mTv_user_level = (TextView) findViewById(R.id.tv_user_level);
        mTv_user_score = (TextView) findViewById(R.id.tv_user_score);
        mLlOfflinePrivilege = (LinearLayout) findViewById(R.id.ll_offline_privilege);
        mLlOfflinePrivilegeLine = findViewById(R.id.ll_offline_privilege_line);
        mLlMyWallet = (LinearLayout) findViewById(R.id.ll_my_wallet);
        // The wallet and lucky-spin rows get their click listener here; the other views get theirs
        // in initListener.
        mLlMyWallet.setOnClickListener(this);
        mLlMyWalletLine = findViewById(R.id.ll_my_wallet_line);
        mIvDownloadNotifyDot = (ImageView) findViewById(R.id.iv_download_notify_dot);
        mIvCheckIn = (ImageView) findViewById(R.id.iv_check_in);
        mTvCheckIn = (TextView) findViewById(R.id.tv_check_in);
        mLlLuckySpin = (LinearLayout) findViewById(R.id.ll_lucky_spin);
        mVLuckySpin = findViewById(R.id.v_lucky_spin);
        mLlLuckySpin.setOnClickListener(this);

        // Each helper is created, started with onCreate and then given its listener.
        // updateUserInfo calls both helpers, so they must exist before it runs.
        mGetAuthorInfoPresenter = new GetAuthorInfoPresenter(this);
        mGetAuthorInfoPresenter.onCreate();
        mGetAuthorInfoPresenter.attachView(mGetAuthorInfoListener);

        mGetMyLevelInfoPresenter = new GetMyLevelInfoPresenter(this);
        mGetMyLevelInfoPresenter.onCreate();
        mGetMyLevelInfoPresenter.attachView(mGetMyLevelInfoListener);

    }

    @Override
    public void initData() {
        // The key "com_open" defaults to 0, and only the value 1 shows the offline-offer row and
        // its divider. Any other value leaves them as the layout defines.
        int openOfflineMode = AccountHelper.getSP().getInt("com_open", 0);//离线模式总开关
        if (openOfflineMode == 1) {
            //显示线下特惠
            mLlOfflinePrivilegeLine.setVisibility(View.VISIBLE);
            mLlOfflinePrivilege.setVisibility(View.VISIBLE);
        }
        //获取幸运大转盘
        basePresenter.getLuckySpinSwitch();
        // Both requests answer asynchronously through getLuckySpinSwitch and isHaveMyWallet.
        basePresenter.isHaveMyWallet();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the "userCenterHome" page statistic, which onPause ends.
        StatisticsUtils.onPageStart("userCenterHome");
        // Runs on every resume, so changes made on the login or edit screens appear as soon as the
        // user returns.
        updateUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("userCenterHome");
        // Stops the helper presenters while the screen is paused; the next onResume calls them
        // again through updateUserInfo.
        if (mGetAuthorInfoPresenter != null) {
            mGetAuthorInfoPresenter.onStop();
        }
        if (mGetMyLevelInfoPresenter != null) {
            mGetMyLevelInfoPresenter.onStop();
        }
    }


    /**
     * 显示下载红点
     */
    public void showDownloadRedDot(boolean show) {
        if (mTv_download == null) {//方法可能在mTv_download初始化之前被调用
            return;
        }
        // Showing when a badge already exists, or hiding when none exists, does nothing.
        if (show) {
            if (downloadBadgeView == null) {
                downloadBadgeView = new QBadgeView(this)
                        .setBadgePadding(3, true)
                        .bindTarget(mTv_download)
                        .setBadgeText("")
                        .setBadgeGravity(Gravity.END | Gravity.TOP);
            }
        } else {
            if (downloadBadgeView != null) {
                downloadBadgeView.hide(false);
                downloadBadgeView = null;
            }
        }
    }

    private void updateUserInfo() {
        // The login state decides both whether the user-info block is visible and which branch
        // runs below.
        boolean mIsLogined = AccountHelper.get().isYlmfLogin();
        mLayout_user_info.setVisibility(mIsLogined ? View.VISIBLE : View.GONE);
        if (mIsLogined) {
            //1.显示头像
            CommonHelper.get().HandleFaceCache(this, mBottom_menu_head_pic, mTv_user_name);

            // The account id is passed to the points request; the level and check-in requests take
            // no argument here.
            String user_id = AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfId();
            //2.积分
            mGetAuthorInfoPresenter.getAuthorInfo(user_id);
            //3.等级
            mGetMyLevelInfoPresenter.getMyLevelInfo();
            //4.是否签到
            basePresenter.getCheck();
        } else {
            // When logged out, this branch resets the avatar and name, and restores the unchecked
            // check-in look, because getCheck is not requested in this case.
            GlideUtils.loadImageWithGlideCircleTransform(this, R.drawable.user_img_default, mBottom_menu_head_pic, R.drawable.user_img_default);
            mTv_user_name.setText("立即登录");
            mIvCheckIn.setVisibility(View.VISIBLE);
            mTvCheckIn.setText("签到");
            mTvCheckIn.setTextColor(getRsColor(R.color.color_3585FF));
        }
        //下载红点
        if (AccountHelper.getSP().getBoolean("HaveNewDownload")) {
            // The red dot follows the "HaveNewDownload" preference, which is removed when the
            // download entry is tapped.
            mIvDownloadNotifyDot.setVisibility(View.VISIBLE);
        } else {
            mIvDownloadNotifyDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIv_back.setOnClickListener(this);
        mContainer.setOnClickListener(this);
        mLy_my_collect.setOnClickListener(this);
        mLy_my_bookmark.setOnClickListener(this);
        mLy_my_exper_num.setOnClickListener(this);
        mLy_score_task.setOnClickListener(this);
        mLy_download.setOnClickListener(this);
        mLy_integrate.setOnClickListener(this);
        mLy_level.setOnClickListener(this);
        mTv_user_level.setOnClickListener(this);
        mLy_my_browser.setOnClickListener(this);//浏览记录
        mLy_setting.setOnClickListener(this);//设置中心
        mBackLayout.setOnClickListener(this);
        mLlOfflinePrivilege.setOnClickListener(this);
        mTvCheckIn.setOnClickListener(this);

    }

    @Override
    protected MyUserInfoPresenter<IMyUserInfoView> createPresenter() {
        return new MyUserInfoPresenter<>();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the back icon and the back frame both close the screen.
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.layout_back) {
            finish();
        } else if (id == R.id.container) {//跳到用户中心账户信息页面
            StatisticsUtils.toEvent("switchAccount");
            if (!AccountHelper.get().isYlmfLogin()) {
                UIHelper.launch(this, 0);
            } else {
                UIHelper.launch(this, EditUserInfoActivity.class);
            }
        } else if (id == R.id.ly_my_collect) {
            //跳到我的收藏页面
            if (AccountHelper.get().isYlmfLogin()) {
                // The favourites entry is login-only; a logged-out user is sent to MyLoginActivity
                // instead.
                UIHelper.launch(this, MyFavAc.class);
            } else {
                UIHelper.launch(this, MyLoginActivity.class);
            }
        } else if (id == R.id.ly_my_bookmark) {
            //书签和历史记录
            UIHelper.launch(this, MyBookmarkHistoryActivity.class);
        } else if (id == R.id.ly_download) {//进入下载管理页面
            //清除下载标记
            AccountHelper.getSP().remove("HaveNewDownload");
            // The flag is removed before navigating, so the red dot is gone on the next onResume.
            UIHelper.launchARouter("/file_manager/download_manager_activity");//下载管理
        } else if (id == R.id.ly_my_exper_num) {//体验次数
            if (AccountHelper.get().isYlmfLogin()) {
                // With an empty URL the tap is ignored even when the user is logged in.
                if (TextUtils.isEmpty(mExperNumUrl)) {
                    return;
                }
                UIHelper.start(this, mExperNumUrl, 1, false, 0);
            } else {
                UIHelper.launch(this, 8);
            }
        } else if (id == R.id.ly_my_browser) {//浏览记录
            // The history, settings, points and wallet entries open without any login check.
            UIHelper.launch(this, HistoryAc.class);
        } else if (id == R.id.ly_setting) {//设置中心
            UIHelper.launch(this, MySettingActivity.class);
        } else if (id == R.id.ly_my_integrate) {//我的积分
            UIHelper.start(this, UrlConfig.getMyIntegrateUrl(), 1, false, 0);
        } else if (id == R.id.ly_my_score_task) {
            //积分任务
            if (AccountHelper.get().isYlmfLogin()) {
                //跳到积分页面
                UIHelper.launch(this, MyIntegralTaskActivity.class);
            } else {
                UIHelper.launch(this, MyLoginActivity.class);
            }
        } else if (id == R.id.ly_level || id == R.id.tv_user_level) {
            //跳转到等级
            if (AccountHelper.get().isYlmfLogin()) {
                // Both the level row and the level text lead here.
                UIHelper.launch(this, UserLevelActivity.class);
            } else {
                UIHelper.launch(this, 10);
            }
        } else if (id == R.id.ll_offline_privilege) {
            //线下特惠
            if (AccountHelper.get().isYlmfLogin()) {
                UIHelper.startBrowserActivity(this, UrlConfig.getOfflinePrivilegeUrl());
            } else {
                UIHelper.launch(this, MyLoginActivity.class);
            }
        } else if (id == R.id.ll_my_wallet) {//我的钱包
            UIHelper.launch(this, MyWalletActivity.class);
        } else if (id == R.id.tv_check_in) {//签到
            if (AccountHelper.get().isYlmfLogin()) {
                UIHelper.launch(this, MyCheckInActivity.class);
            } else {
                UIHelper.launch(this, MyLoginActivity.class);
            }
        } else if (id == R.id.ll_lucky_spin) {//幸运大转盘
            // Does nothing until getLuckySpinSwitch has stored a URL.
            if (!StringUtils.isEmpty(getLuckySpinSwitchUrl)) {
                UIHelper.startBrowserActivity(this, getLuckySpinSwitchUrl, -2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonHelper.get().unregisterEventBus(this);//注销EventBus
    }

    /**
     * EventBus消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }
        String eventCode = event.getTag();
        event.getMap();
        switch (eventCode) {
            // Re-requests the check-in state, so the button changes to "已签到" without the screen
            // being reopened.
            case "getCheckInfo":
                //获取签到信息
                basePresenter.getCheck();
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(Object o) {

    }

    @Override
    public void hideLoading(boolean b) {

    }

    @Override
    public void isHaveMyWallet(IsHaveMyWalletBean isHaveMyWalletBean) {
        //是否有我的钱包
        boolean isWellet = isHaveMyWalletBean.isBool();
        //存储是否有我的钱包

        AccountHelper.getSP().put("isHaveMyWellet", isWellet);
        // The flag is saved to preferences under "isHaveMyWellet" before the wallet row and its
        // divider are toggled.
        isShowMyWallet(isWellet);
    }

    @Override
    public void getCheck(MyCheckGetCheckInfo myCheckGetCheckInfo) {
        // Only a check value of 1 changes the UI; any other value leaves the look that
        // updateUserInfo or the layout set.
        if (myCheckGetCheckInfo.getCheck() == 1) {
            //已签到
            mIvCheckIn.setVisibility(View.GONE);
            mTvCheckIn.setText("已签到");
            mTvCheckIn.setTextColor(getRsColor(R.color.color_C6C6C6));
        }
    }

    @Override
    public void getLuckySpinSwitch(MyGetLuckySpinSwitchBean myGetLuckySpinSwitchBean) {
        // Only status 1 stores the URL and shows the entry and its divider; any other status
        // leaves both as they were.
        if (myGetLuckySpinSwitchBean.getStatus() == 1) {
            //总开关
            getLuckySpinSwitchUrl = myGetLuckySpinSwitchBean.getUrl();
            mVLuckySpin.setVisibility(View.VISIBLE);
            mLlLuckySpin.setVisibility(View.VISIBLE);
        }
    }

    //控制我的钱包展示
    public void isShowMyWallet(boolean isShow) {
        // The wallet row and its divider line are always shown or hidden together.
        if (isShow) {
            mLlMyWallet.setVisibility(View.VISIBLE);
            mLlMyWalletLine.setVisibility(View.VISIBLE);
        } else {
            mLlMyWallet.setVisibility(View.GONE);
            mLlMyWalletLine.setVisibility(View.GONE);
        }
    }
}
