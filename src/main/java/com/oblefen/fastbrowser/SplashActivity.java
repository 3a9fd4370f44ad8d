/*
 * Startup screen that restores a cached login, starts a URL blacklist request, asks for runtime
 * permissions, shows a splash ad and then opens the home page or the first-run login page. The
 * permission paths schedule a 2 s task on mTimer, and an "issplash_finished" event can cut that
 * wait short; both routes meet in showContent, which lets only its first call through. showContent
 * shows either an SDK ad in mAdContainer or a locally stored image with a 5 s skip countdown, or
 * waits 1 s when there is no image. Leaving always ends in enterHomePage, while next() and the
 * canJump flag hold the jump back until the activity is in the foreground.
 */
package com.oblefen.fastbrowser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.Account;
import com.oblefen.fastbrowser.commonlibrary.bean.LatestUser;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.bean.UrlBlackListModel;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.presenter.GetUrlBlackListPresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.YlmfLatestUserCacheController;
import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.mylibrary.ui.login.MySplashLoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {


    public static final int REQUEST_CAMERA_PERM = 101;

    /**
     * 是否允许跳转到首页
     */
    public boolean canJump = false;
    /**
     * Set once the local ad's link page is opened; the next onResume then goes straight to the
     * next page instead of back to the splash.
     */
    private boolean backFromAdWeb = false;
    private GetUrlBlackListPresenter mGetUrlBlackListPresenter;//接口
    /**
     * Filled from a successful blacklist response and passed to BaseApplication.setmUrlBlackList.
     */
    private ArrayList<String> mUrlBlackList = new ArrayList<>();

    /**
     * One java.util.Timer shared by the 2 s fallback tasks; its tasks run on the timer's own
     * background thread. It is set to null after the ad link is opened.
     */
    private Timer mTimer;


    /**
     * 无广告时跳转首页前的延迟时间
     */
    private static final int MIN_DELAY_TIME = 1000;//单位毫秒


    /**
     * Holds the target chosen by enterHomePage: HomeActivity, or MySplashLoginActivity on first
     * launch.
     */
    Intent intent;

    /**
     * 开屏广告加载类
     */
    private SplashAD splashAD;
    /**
     * 广告容器
     */
    private FrameLayout mAdContainer;
    /**
     * "跳过"按钮
     */
    private TextView mGuideTvCount;
    private ImageView iv_adv;

    /**
     * 跳过按钮文字，%d 为剩余秒数
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * The running CountDownTimer, either the 1 s no-ad delay or the 5 s local-ad countdown; it is
     * cancelled and nulled when the page is left, so its onFinish cannot fire later.
     */
    private CountDownTimer mCloseTimer;
    /**
     * Read from the "isshow_linkad" preference: true shows the SDK ad in mAdContainer, false shows
     * the stored local image.
     */
    private boolean isShowLinked;
    /**
     * True once a 2 s fallback task has fired; from then on the "issplash_finished" event is
     * ignored.
     */
    private boolean isTimeOut = false;
    /**
     * Set by the first showContent call; later calls return at once. Guarded by this.
     */
    private boolean contentShown = false;
    /**
     * Link of the local ad image from preferences; when non-empty, a tap on the image opens it.
     */
    private String local_img_linkurl;
    private String local_imgurl;
    /**
     * Cleared when permissions must be requested and set again only by onPermissionsGranted; while
     * false, the splash event is ignored and onActivityResult schedules the fallback.
     */
    private boolean permissionDone = true;


    @Override
    public void initView() {


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Needed before the "issplash_finished" event can reach onEventMainThread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initUrlBlackList();

        LocationMgr.instance();

        // The 2 s tasks scheduled from initData and the permission callbacks all use this timer.
        mTimer = new Timer();


        mGuideTvCount = (TextView) findViewById(R.id.guide_tv_count);
        mGuideTvCount.setOnClickListener(this);
        iv_adv = (ImageView) findViewById(R.id.guide_iv_adv);
        iv_adv.setOnClickListener(this);
        mAdContainer = (FrameLayout) this.findViewById(R.id.splash_ad_container);


    }

    @Override
    public void initData() {
        initLoginStatus();
        // Below Android 6.0 permissions are granted at install time, so only the fixed 2 s wait is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            methodRequiresPermission();
        } else {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isTimeOut = true;
                    showContent();
                }
            }, 2000);
        }
    }

    /**
     * Copies a cached login into AccountHelper; only a cached user who is logged in with loginBy
     * equal to 3 is restored, and any other case leaves AccountHelper untouched.
     */
    private void initLoginStatus() {
        LatestUser latestUser = YlmfLatestUserCacheController
                .newInstance(this).get();
        if (latestUser != null && latestUser.is_login && latestUser.loginBy == 3) {
            Account account = new Account();
            account.setUserId(latestUser.account);
            account.setUserName(latestUser.user_name);
            account.setFaceUrl(latestUser.face);
            account.setLoginBy(latestUser.loginBy);
            account.setLoginStatus(latestUser.is_login);
            account.setCookie(latestUser.cookie);
            account.setYlmfId(latestUser.ylmf_id);
            account.setYlmfToken(latestUser.token);
            account.setYlmfPsw(latestUser.ylmf_psw);
            AccountHelper.get().setYlmfPsw(latestUser.ylmf_psw);
            // The whole account is stored as one Gson JSON string, besides the password set on its
            // own just above.
            String accountJson = new Gson().toJson(account);
            AccountHelper.get().setYlmfAccountWrapperOnly(accountJson);
            AccountHelper.get().setYlmfLoginState(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (backFromAdWeb) {
            enterHomePage();
        }
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a next() call arriving while the page is hidden only arms the jump
        // instead of starting the next page in the background.
        canJump = false;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        // Stop the countdown and the 2 s timer so neither can open the next page after destruction.
        if (mCloseTimer != null) {
            mCloseTimer.cancel();
            mCloseTimer = null;
        }
        if (mTimer != null) mTimer.cancel();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied and, once
            // all are granted, re-runs the annotated methodRequiresPermission; exceptions from
            // this dispatch are only printed.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The annotation lets EasyPermissions invoke this again after a full grant, so with
     * onPermissionsGranted two 2 s tasks may be queued; the contentShown guard in showContent
     * turns the second into a no-op.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // All five already granted: no dialog, just the 2 s wait before the splash content.
        if (EasyPermissions.hasPermissions(this, perms)) {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isTimeOut = true;
                    showContent();
                }
            }, 2000);

        } else {
            // Blocks the splash-finished event until the user answers the request.
            permissionDone = false;
            EasyPermissions.requestPermissions(this, getString(R.string.permissions), REQUEST_CAMERA_PERM, perms);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {


    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // EasyPermissions also calls this for a granted subset, so the splash proceeds after 2 s
        // even if other permissions were refused.
        permissionDone = true;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                isTimeOut = true;
                showContent();
            }
        }, 2000);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {

        // A "never ask again" denial can only be undone in system settings, so the settings dialog
        // is shown and its result returns to onActivityResult with REQUEST_CAMERA_PERM.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getResources().getString(R.string.permissions_content))
                    .setTitle(getResources().getString(R.string.permissions_title))
                    .setPositiveButton(getResources().getString(R.string.confirm))
                    .setNegativeButton(getResources().getString(R.string.cancel))
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        } else {


            // Denied but still askable: carry on without the permissions.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isTimeOut = true;
                    showContent();
                }
            }, 2000);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA_PERM && !permissionDone) {
            // Back from the app settings dialog with nothing granted before: continue after 2 s
            // whatever was chosen there. After a partial grant a timer already runs.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isTimeOut = true;
                    showContent();
                }
            }, 2000);
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_tv_count) {
            // Goes through next(), so the jump still waits for onResume if the page is paused.
            next();
        } else if (v == iv_adv) {
            //本地广告带有跳转链接时打开链接
            if (!TextUtils.isEmpty(local_img_linkurl)) {

                // Both timers stop before the link opens, so neither can leave the splash while
                // the link page is in front; onResume then sees backFromAdWeb and moves on.
                if (mCloseTimer != null) {
                    mCloseTimer.cancel();
                    mCloseTimer = null;
                }
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }


                UIHelper.start(SplashActivity.this, local_img_linkurl, 1, true, 0);
                backFromAdWeb = true;
            }

        }

    }

    /**
     * 显示开屏界面
     */
    private void showContent() {
        // Callers come from the Timer thread and from the main-thread event handler, so the check
        // and the flag update happen under one lock.
        synchronized (this) {
            if (contentShown) return;
            contentShown = true;
        }

        // The preference keys are read as spelled; an empty image URL means there is no local ad.
        local_imgurl = AccountHelper.getSP().getString("splasg_image", "");
        local_img_linkurl = AccountHelper.getSP().getString("splasg_image_url", "");
        isShowLinked = AccountHelper.getSP().getBoolean("isshow_linkad", false);
        // The view work is posted to the main thread because this method may be running on the
        // Timer's background thread.
        BaseApplication.getMainHandler().post(new Runnable() {

            @Override
            public void run() {

                // Exactly one of the local image and the SDK ad container is left visible.
                iv_adv.setVisibility(isShowLinked ? View.GONE : View.VISIBLE);
                mAdContainer.setVisibility(isShowLinked ? View.VISIBLE : View.GONE);
                if (!isShowLinked) {

                    if (!TextUtils.isEmpty(local_imgurl)) {
                        //显示本地广告
                        setImageView(iv_adv, local_imgurl);

                    } else {
                        //没有广告图
                        startTimerWithoutAD();
                    }
                } else {
                    mGuideTvCount.setVisibility(View.VISIBLE);
                    // The SDK reports back through mSplashAdListener: onADPresent, then onADTick
                    // for the skip text, and onADDismissed or onNoAD to leave.
                    fetchSplashAD(SplashActivity.this, mAdContainer, mGuideTvCount, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", mSplashAdListener, 0);

                }
            }
        });

    }

    private void startTimerWithoutAD() {
        // One 1000 ms count with a 1000 ms interval: onTick does nothing, and onFinish opens the
        // next page about a second later.
        mCloseTimer = new CountDownTimer(MIN_DELAY_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                enterHomePage();

            }
        };
        mCloseTimer.start();
    }


    /**
     * Dismissal goes through next() and so respects the canJump handshake, while a failed ad load
     * goes straight to enterHomePage.
     */
    private SplashADListener mSplashAdListener = new SplashADListener() {
        @Override
        public void onADDismissed() {//广告关闭
            next();
        }

        @Override
        public void onNoAD(AdError error) {
            enterHomePage();
        }

        @Override
        public void onADPresent() {
            iv_adv.setVisibility(View.GONE);
            mAdContainer.setVisibility(View.VISIBLE);


        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADTick(long l) {
            // The value is divided by 1000 and rounded: 3400 gives 3, 3600 gives 4, shown as "点击跳过
            // 4".
            mGuideTvCount.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
        }

        @Override
        public void onADExposure() {
        }
    };
    /**
     * Five-second countdown for the local ad, started only from setImageView's onResourceReady.
     * The tick text uses integer division, so 4990 ms left shows "跳过广告(4)"; onFinish enters the
     * next page.
     */
    private void startTimer() {
        mGuideTvCount.setVisibility(View.VISIBLE);
        mCloseTimer = new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mGuideTvCount.setText("跳过广告(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                enterHomePage();

            }
        };
        mCloseTimer.start();
    }

    private void enterHomePage() {
        // Both permission callbacks schedule a timer, so this can run twice: only the first call leaves.
        if (isFinishing()) return;
        if (mCloseTimer != null) {
            mCloseTimer.cancel();
            mCloseTimer = null;
        }


        // The "DataCollectionCompleted" flag is written on the first pass, so the login page is
        // shown only on first launch and each later launch goes to HomeActivity.
        if (AccountHelper.getSP().getBoolean("DataCollectionCompleted")) {
            intent = new Intent(getApplication(), HomeActivity.class);
        } else {
            //首次加载
            AccountHelper.getSP().put("DataCollectionCompleted", true);

            intent = new Intent(getApplication(), MySplashLoginActivity.class);
        }
        startActivity(intent);

        // Once finished, isFinishing() makes any later call return at the top.
        finish();
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Kept in a field; the ad's outcome arrives only through adListener.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed so they do not leave the splash; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //屏蔽返回键和Home键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the skip button, ad dismissal and onResume: it enters the next page when canJump
     * is already set, and otherwise only sets it for the next onResume.
     */
    private void next() {
        if (canJump) {
            enterHomePage();
        } else {
            canJump = true;
        }

    }


    /**
     * A load failure goes straight to enterHomePage; success shows the drawable and starts the 5 s
     * countdown. Returning false in both callbacks leaves Glide to carry on with its normal
     * handling of the target.
     */
    private void setImageView(final ImageView imageView, String url) {
        Glide.with(mContext)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        enterHomePage();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView.setImageDrawable(resource);


                        startTimer();
                        return false;
                    }
                })
                .into(imageView);
    }



   /**
    * Starts the blacklist request next to the splash flow; nothing in the startup path waits for
    * its result, and errors are ignored.
    */
   private void initUrlBlackList() {
        mGetUrlBlackListPresenter = new GetUrlBlackListPresenter(getApplicationContext());
        mGetUrlBlackListPresenter.attachView(mGetUrlBlackListListener);
        mGetUrlBlackListPresenter.onCreate();
        mGetUrlBlackListPresenter.getUrlBlackList();
    }

    private AttachView<UrlBlackListModel> mGetUrlBlackListListener =
            new AttachView<UrlBlackListModel>() {
                @Override
                public void onSuccess(UrlBlackListModel model) {
                    if (model != null) {
                        // Only a state of 1 counts as success: the data is appended and the whole
                        // list is published to BaseApplication.
                        if (model.getState() == 1) {
                            mUrlBlackList.addAll(model.getData());
                            BaseApplication.getInstance().setmUrlBlackList(mUrlBlackList);
                        }
                    }
                }

                @Override
                public void onError(String error) {

                }
            };


    /**
     * An "issplash_finished" event cuts the 2 s wait short by cancelling the timer and showing
     * content at once; it is ignored after the timeout fired or while permissionDone is false, and
     * other tags fall through the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        if (messageEvent != null) {
            if (!isTimeOut && permissionDone) {
                switch (messageEvent.getTag()) {
                    case "issplash_finished":
                        mTimer.cancel();
                        showContent();
                        break;

                }
            }
        }
    }
}
