/*
 * Splash screen that shows one full-screen ad page and then hands over to the tabbed browser
 * activity. On the first resume it checks storage and location permission; once these are held or
 * granted it fetches ad JSON with Volley. If the reply has an image URL, it shows the image and
 * starts countdown timers; otherwise it moves on at once. The skip label, the timers and every
 * empty or failed ad response end in clickStart, which launches the tabbed activity with the
 * original intent and finishes. A denied permission shows a dialog that either exits or opens the
 * app settings and kills the process.
 */
package org.chromium.chrome.browser.yyw.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.IntentHandler;
import org.chromium.chrome.browser.WarmupManager;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.bookmarks.BookmarkUtils;
import org.chromium.chrome.browser.multiwindow.MultiWindowUtils;
import org.chromium.chrome.browser.util.IntentUtils;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw_ntp.YywImageCache;
import org.chromium.chrome.browser.yyw_ntp.bean.AdvertismentBean;
import org.chromium.chrome.browser.yyw_ntp.protocol.MyStringRequest;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.chromium.ui.base.ActivityWindowAndroid;

public class YywSplashGuideActivity extends YywBaseActivity implements View.OnClickListener {
    /**
     * Both timers are created together in countToEnterNtp, so onDestroy tests and cancels them as
     * a pair.
     */
    private CountDownTimer mCloseTimer;
    private CountDownTimer mAnotherCloseTimer;
    private ActivityWindowAndroid mWindowAndroid;
    private ViewPager guide_pager;
    private TextView btn_guide_start;
    private LinearLayout guide_container_point;
    private View point_focus;
    private List<View> mPageDatas;
    private RequestQueue requestQueue;
    /**
     * The only pager page; it holds the countdown label and the ad image.
     */
    private View view4;
    TextView tv_count;
    ImageView iv_adv;
    public static final String RESULT_CLOSE_APP = "Close App";
    /**
     * Set by the ad response and null until then; onClick uses it to decide whether a tap on the
     * image opens the ad or just goes on.
     */
    AdvertismentBean advertismentBean;
    public final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_AND_LOCATION = 101;
    public final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;
    public final int MY_PERMISSIONS_REQUEST_LOCATION = 103;
    private boolean isFirstInResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWindowAndroid = ((ChromeApplication) getApplicationContext()).createActivityWindowAndroid(this);
        // Hides the status bar so the ad page fills the screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guide);

        initData();
    }

    /**
     * Builds a pager with a single page from guide_4 and routes taps on the label and the image to
     * onClick.
     */
    private void initData() {
        guide_pager = (ViewPager) findViewById(R.id.guide_pager);
        btn_guide_start = (TextView) findViewById(R.id.btn_guide_start);
        guide_container_point = (LinearLayout) findViewById(R.id.guide_container_point);
        point_focus = findViewById(R.id.point_focus);
        // The same shared queue serves the ad JSON request and the image load, and onDestroy
        // cancels the tagged requests on it.
        requestQueue = CommonHelper.get().getRequestQueue();
        mPageDatas = new ArrayList<View>();
        view4 = LayoutInflater.from(this).inflate(R.layout.guide_4, null);
        tv_count = (TextView) view4.findViewById(R.id.guide_tv_count);
        iv_adv = (ImageView) view4.findViewById(R.id.guide_iv_adv);
        tv_count.setOnClickListener(this);
        iv_adv.setOnClickListener(this);
        mPageDatas.add(view4);
        guide_pager.setAdapter(new GuideAdapter(mPageDatas));
        btn_guide_start.setOnClickListener(this);
    }

   @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume only. Later resumes, such as after the permission dialog
        // closes, do not repeat the check or the ad request.
        if (isFirstInResume) {
            isFirstInResume = false;
            checkPermission();
        }
    }

    /**
     * Shows the skip label and starts two timers that both end in clickStart. The 3-second timer
     * normally finishes before the 4-second one, which only drives the label.
     */
    final void countToEnterNtp() {
        tv_count.setVisibility(View.VISIBLE);
        mCloseTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down; 3980 ms left shows as (3).
                tv_count.setText("跳过广告" + "(" + millisUntilFinished / 1000 + ")");
            }
            @Override
            public void onFinish() {
                clickStart();
            }
        };
        mCloseTimer.start();

        mAnotherCloseTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
                clickStart();
            }
        };
        mAnotherCloseTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Both fields are null until an ad URL arrives, so this is skipped when no countdown was
        // started.
        if (mCloseTimer != null && mAnotherCloseTimer != null) {
            mCloseTimer.cancel();
            mCloseTimer = null;
            mAnotherCloseTimer.cancel();
            mAnotherCloseTimer = null;
        }

        // Cancelling the pending ad request keeps its listener, which calls clickStart, from
        // running after the activity is destroyed.
        requestQueue.cancelAll("volleyget");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set up in initData.
        if(view == tv_count) {
            clickStart();
        }else if (view == iv_adv) {
            // Opens the ad's link with the parent component taken from the launch intent, then
            // finishes without launching the tabbed activity. An empty src returns and leaves the
            // splash open.
            if(advertismentBean != null && advertismentBean.data != null && advertismentBean.data.src != null ){
                ComponentName componentName = (ComponentName) IntentUtils.safeGetParcelableExtra(getIntent(), "org.chromium.chrome.browser.parent_component");
                if (TextUtils.isEmpty(advertismentBean.data.src)) return;
                BookmarkUtils.openUrl(this, advertismentBean.data.src, componentName);
                finish();
            } else {
                // No ad is loaded yet, so the tap goes straight to the browser.
                clickStart();
            }
        }
     }

    /**
     * Records the restart in CommonHelper before launching. finish removes the splash so Back does
     * not return to it.
     */
    final void clickStart() {
        CommonHelper.get().setRestartComing(true);
        launchTabbedMode();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Flags CommonHelper before the default Back handling finishes the activity.
        CommonHelper.get().setFirstComing(true);
        super.onBackPressed();
    }

    @Override
    protected boolean shouldRecord() {
        return false;
    }

    /**
     * Pages are views built ahead of time. Each view is its own key, so isViewFromObject is a
     * plain identity check. getCount reads mPageDatas, the same list passed to the constructor in
     * initData.
     */
    class GuideAdapter extends PagerAdapter{
        List<View> views;
        public GuideAdapter(List<View> views) {
            this.views = views;
        }
        @Override
        public int getCount() {
            return mPageDatas != null ? mPageDatas.size() : 0;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Index 0 puts the page first among the container's children; with one page that is
            // its only slot.
            container.addView(views.get(position),0);
            return views.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }
    /**
     * Fetches the ad description. A null or empty body, a null bean or data, or an empty ad URL
     * all call clickStart, and so does any Volley error. Only a non-empty ad URL starts the
     * countdown and loads the image. The "volleyget" tag lets onDestroy cancel it.
     */
    private void volleyGetAdv() {
        new StringBuilder("Constans.getUrlAdvertisment()").append(Constans.getUrlAdvertisment());
        MyStringRequest request = new MyStringRequest(Constans.getUrlAdvertisment(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (null == result || result.isEmpty()) {
                            clickStart();
                            return;
                        }
                        advertismentBean = new Gson().fromJson(result, AdvertismentBean.class);
                        if (advertismentBean == null || advertismentBean.data == null) {
                            clickStart();
                            return;
                        }
                        new StringBuilder("jsonData").append(result);
                        new StringBuilder(" src   ").append(advertismentBean.data.src);

                        String url = advertismentBean.getAdUrl();
                        if (url != null && !url.isEmpty()) {
                            // The countdown starts before the image loads, so a slow image does
                            // not hold the splash open.
                            countToEnterNtp();
                            setImageView(iv_adv, url);
                        } else {
                            clickStart();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        clickStart();
                    }
                });
        request.setTag("volleyget");
        requestQueue.add(request);
    }
    /**
     * A new ImageLoader on the shared queue and cache; the white drawable is shown while loading
     * and on error.
     */
    final void setImageView(ImageView imageview, String url) {
        ImageLoader imageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
        imageLoader.get(url, ImageLoader.getImageListener(imageview, R.drawable.white, R.drawable.white));
    }

    /**
     * Asks for permissions only when both checks fail; if either one is held, it fetches the ad
     * directly.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_AND_LOCATION);
        } else {
            volleyGetAdv();
        }
    }

    /**
     * Fetches the ad only if both results are granted, and shows the settings dialog otherwise.
     * Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_AND_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    volleyGetAdv();
                } else {
                    showRequestPermissionDialog();
                }
                break;
        }
    }

    /**
     * Copies the launch intent so its data and extras reach the tabbed activity chosen by
     * MultiWindowUtils.
     */
    @SuppressLint("InlinedApi")
    private void launchTabbedMode() {
        maybePrefetchDnsInBackground();
        Intent intent = new Intent(getIntent());
        String componentName =
                MultiWindowUtils.getInstance().getTabbedActivityForIntent(intent, this).getName();
        intent.setClassName(getApplicationContext().getPackageName(), componentName);
        // setFlags replaces any flags copied from the launch intent with NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
        }
        Uri uri = intent.getData();
        // A content Uri would be unreadable in the new activity without this grant.
        if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Pass read Uri permission to the tabbed Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Disk reads and writes are allowed only around startActivity; the finally block restores
        // the old policy even if the start throws.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        StrictMode.allowThreadDiskWrites();
        try {
            startActivity(intent);
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }
    /**
     * Warms DNS only for VIEW intents that carry a URL; other launches skip it.
     */
    private void maybePrefetchDnsInBackground() {
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String url = IntentHandler.getUrlFromIntent(getIntent());
            if (url != null) {
                WarmupManager.getInstance().maybePrefetchDnsForUrlInBackground(this, url);
            }
        }
    }

    /**
     * Blocking dialog shown when permissions are denied. The negative button only finishes the
     * splash. The positive button opens this package's system details page, finishes, and ends the
     * process.
     */
    public void showRequestPermissionDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setMessage("114啦需要获取到存储和定位权限才可以正常使用，请在权限设置中开启。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                })

                .setPositiveButton("权限设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        String packageName = getApplicationContext().getPackageName();
                        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.parse("package:" + packageName));
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // This second setFlags overwrites the first, so the intent carries only
                        // NEW_TASK and CLEAR_TASK.
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(localIntent);
                        dialog.dismiss();
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming every key, Back included, means key presses cannot close the
                        // dialog; only its buttons do.
                        return true;
                    }
                });
        builder.create().show();
    }
}
