/*
 * Gathers browser-wide helpers behind one lazily created instance: avatar loading, persisted
 * preferences (user-agent sign, night mode, environment, clipboard text), night-mode broadcast to
 * open tabs, the app update check and download flow, foreground-state reporting, status bar tweaks
 * for two vendor ROMs, and small static utilities. The update flow runs in order: getVersionInfo
 * stores the caller's context and source type, onGetVersionInfo parses the server JSON into
 * mVersionInfo and then either shows the update dialog or notifies a preference listener, and the
 * download callbacks fan progress and completion out to IUpdate observers. Creating the instance
 * also replaces the process-wide default SSL socket factory for HttpsURLConnection and builds a
 * shared Volley request queue. Preference-backed values only load and persist once initSharePref
 * has run.
 */
package org.chromium.chrome.browser.yyw.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.a.b;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.chromium.base.ContextUtils;
import org.chromium.base.Log;
import org.chromium.base.ObserverList;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.jni.LoginBridge;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.download.YywDownloadManager;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.tabmodel.TabWindowManager;
import org.chromium.chrome.browser.yyw.model.VersionInfo;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw.volley.utils.ImageCacheManager;
import org.chromium.chrome.browser.yyw.widget.UpdatePregressDlg;
import org.json.JSONObject;

/**
 * Most state is per-instance and reached through get(); the singleton itself, the click timer and
 * the tabbed-activity reference are static.
 */
public class CommonHelper {
    /**
     * Context stored by getVersionInfo when typeSrc is 1; onGetVersionInfo uses it only for
     * failure toasts.
     */
    private Context mContextPreference;
    /**
     * Context stored by getVersionInfo for any other typeSrc; onGetVersionInfo does nothing while
     * it is null, and it is the parent of the update dialog.
     */
    private Context mContextChromeActivty;
    /**
     * Source of the latest version request: 0 leads to the update dialog, any other value reports
     * to mIVersionInfoPref and enables failure toasts.
     */
    private int mTypeSrc = 0;

    private IVersionInfoRet mIVersionInfoPref;

    /**
     * Last parsed server version; set to null when the reply reports failure or cannot be parsed.
     */
    public VersionInfo mVersionInfo;

    private boolean isFirstComing = false;

    private boolean isShowAuthority = false;

    private boolean isRestartComing = false;

    /**
     * Persisted user-agent choice, loaded in initSharePref and written back by setUaSign; 0 until
     * then.
     */
    private int mUaSign;
    /**
     * Persisted environment value; 1 suppresses the update dialog in handleUpdateDownload.
     */
    private int mEnvr = 0;

    public boolean isFirstComing() {
        return isFirstComing;
    }

    public void setFirstComing(boolean firstComing) {
        this.isFirstComing = firstComing;
    }

    public boolean isShowAuthority() {
        return isShowAuthority;
    }

    public void setShowAuthority(boolean showAuthority) {
        this.isShowAuthority = showAuthority;
    }

    public boolean isRestartComing() {
        return isRestartComing;
    }

    public void setRestartComing(boolean restartComing) {
        this.isRestartComing = restartComing;
    }

    private static CommonHelper sCommonHelper = null;
    /**
     * The first call runs the constructor, so the SSL default and the Volley queue are set up at
     * that moment.
     */
    public static CommonHelper get() {
        if (sCommonHelper == null) {
            sCommonHelper = new CommonHelper();
        }
        return sCommonHelper;
    }

    private String mLastFaceUrl;
    /**
     * Fallback avatar URL used by HandleFaceCache when no account is logged in.
     */
    public void setLastFaceUlr(String url) {
        mLastFaceUrl = url;
    }
    /**
     * Picks the avatar URL from the first matching source, in order: the Ylmf account, the regular
     * account, then the URL from setLastFaceUlr. Returns false without touching the view when
     * either argument is null or the chosen URL is null or empty, and true once loading has been
     * handed off.
     */
    public boolean HandleFaceCache(Context ctx, ImageView imgView) {
        if (ctx == null || imgView == null) {
            return false;
        }

        String url = null;
        if (AccountHelper.get().isYlmfLogin()) {
            url = AccountHelper.get().getYlmfAccountWrapper().getAccount().getFaceUrl();
        } else if (AccountHelper.get().isLogin()) {
            url = AccountHelper.get().getAccount().getFaceUrl();
        } else {
            url = mLastFaceUrl;
        }

        if (url == null || url.isEmpty()) {
            return false;
        }

        HandleImageCacheDetail(url, imgView);
        return true;
    }

    /**
     * Decodes the bundled default avatar on every call and passes it in both bitmap arguments of
     * ImageCacheManager.loadImage, using the application context rather than the caller's.
     */
    private void HandleImageCacheDetail(String url, ImageView img) {
        if (url == null || img == null) {
            return;
        }

        Context ctx = ContextUtils.getApplicationContext();
        Bitmap defBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.me_img_default);
        ImageCacheManager.loadImage(ctx, url, img, defBitmap, defBitmap);
    }
    public boolean isNightMode() {
        return false;
    }

    /**
     * Loads four persisted values from the app's shared preferences; until this runs mSharedPref
     * is null, so the setters change only memory and nothing is saved. Missing keys fall back to
     * 0, false, 0 and the empty string.
     */
    public void initSharePref() {
        Log.i("CommonHelper", "UA-- initUaSign begin");
        mSharedPref = ContextUtils.getAppSharedPreferences();
        if (mSharedPref != null) {
            Log.i("CommonHelper", "UA-- initUaSign mSharedPref != null");
            mUaSign = mSharedPref.getInt(KEY_CURRENT_UA_SIGN, 0);
            mNightMode = mSharedPref.getBoolean(KEY_NIGHT_MODE, false);
            mEnvr = mSharedPref.getInt(KEY_ENVIRONMENT, 0);
            mClipboardStr  = mSharedPref.getString(KEY_CLIPBOARD_STR, "");
        }
    }

    public int getUaSign() {
        return mUaSign;
    }

    /**
     * Updates memory first, then, once preferences exist, commits synchronously so the value
     * survives a restart.
     */
    public void setUaSign(int sign) {
        mUaSign = sign;
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(KEY_CURRENT_UA_SIGN, mUaSign);
            editor.commit();
        }
    }

    /**
     * App-wide shared preferences, set by initSharePref; null before that.
     */
    private SharedPreferences mSharedPref;
    private boolean mNightMode = false;

    private static final String KEY_NIGHT_MODE = "NIGHT_MODE";
    private static final String KEY_CURRENT_UA_SIGN = "CURRENT_UA_SIGN";
    private static final String KEY_ENVIRONMENT = "CUR_ENR";
    /**
     * Listeners told at the end of every changeMode call, after all tabs have been updated.
     */
    private ObserverList<INightModeObserver> mNightModeObservers = new ObserverList<INightModeObserver>();
    public interface INightModeObserver {
        void onChangeMode();
    }
    public void addNightModeObserver(INightModeObserver observer) {
        mNightModeObservers.addObserver(observer);
    }
    public void removeNightModeObserver(INightModeObserver observer) {
        mNightModeObservers.removeObserver(observer);
    }
    /**
     * Scratch lists used only inside changeMode; mModels is cleared at the end so repeated calls
     * do not pile up models.
     */
    private List<TabModelSelector> mSelectors;
    private List<TabModel> mModels = new ArrayList<TabModel>();
    /**
     * Persists the flag, then pushes it to each tab of the model returned by getModel(false) in
     * every tab model selector, skipping null selectors, models, tabs and tabs without a content
     * view core. Observers are notified last, so they see tabs already switched.
     */
    public void changeMode(boolean bNightMode) {

        mNightMode = bNightMode;
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putBoolean(KEY_NIGHT_MODE, mNightMode);
            editor.commit();
        }

        mSelectors = TabWindowManager.getInstance().getSelector();
        for(int i = 0; i < mSelectors.size(); i++) {
            if(mSelectors.get(i) != null) {
                mModels.add(mSelectors.get(i).getModel(false));
            }
        }
        for (int i = 0; i < mModels.size(); i++) {
            if (mModels.get(i) != null) {
                for(int j = 0; j < mModels.get(i).getCount(); j++) {
                    if (mModels.get(i).getTabAt(j) != null) {
                        if (mModels.get(i).getTabAt(j).forceGetContentViewCore() != null) {
                            mModels.get(i).getTabAt(j).forceGetContentViewCore().setMode(mNightMode);
                        }
                    }
                }
            }
        }
        // Without this clear the next call would revisit this call's models as well.
        mModels.clear();

        for (INightModeObserver observer : mNightModeObservers) {
            observer.onChangeMode();
        }
    }

    /**
     * 获取版本信息
     * @param ctx 上下文信息
     */
    public void getVersionInfo(Context ctx, int typeSrc) {
        // typeSrc 1 marks a request from preferences; any other value marks one from the browser
        // activity. mTypeSrc is overwritten on each call, so a reply is routed by whichever caller
        // asked last.
        if (1 == typeSrc) {
            mContextPreference = ctx;
        } else {
            mContextChromeActivty = ctx;
        }

        mTypeSrc = typeSrc;
        // The request carries no arguments; onGetVersionInfo relies on the context and type stored
        // above.
        LoginBridge.get(null).getVersionInfo();
    }

    /**
     * Parses a reply of the form {state, error, data}, where data is itself a JSON string holding
     * the version fields. Nothing happens unless a browser-activity context has been stored, even
     * for a preferences request.
     */
    public void onGetVersionInfo(String str) {

        if (mContextChromeActivty != null) {
            try {
                JSONObject json = new JSONObject(str);

                // optBoolean yields false when state is missing, so such a reply takes the failure
                // branch.
                boolean flag = json.optBoolean("state");
                String info = json.optString("error");

                mVersionInfo = new VersionInfo();

                if (flag) {
                    String dataContent = json.optString("data");
                    // optString returns an empty string, not null, for a missing key, so a missing
                    // data field reaches the JSONObject constructor, throws, and ends in the catch
                    // block with mVersionInfo null.
                    if (dataContent != null) {
                        JSONObject dataJson = new JSONObject(dataContent);
                        mVersionInfo.mVersionId   = dataJson.optString("version_id");
                        mVersionInfo.mVersionName = dataJson.optString("version_code");
                        mVersionInfo.mVersionSize = dataJson.optString("version_size");
                        mVersionInfo.mVersionUrl  = dataJson.optString("version_url");
                        mVersionInfo.mVersionType = dataJson.optString("version_type");
                        mVersionInfo.mVersionDesc = dataJson.optString("version_desc");
                        // Version type "1" stops here with the parsed info kept but no dialog and
                        // no callback; type "2" later makes the dialog non-cancelable.
                        if (!mVersionInfo.mVersionType.equals("1")) {
                            String curVersionCode = CommonsUtils.getVersionCode(mContextChromeActivty);
                            String curVersionName = CommonsUtils.getVersionName(mContextChromeActivty);
                            Log.i("CommonHelper", "update-- onGetVersionInfo [CommonsUtils.getVersionCode(mContextTmp):" + curVersionCode + "]");
                            Log.i("CommonHelper", "update-- onGetVersionInfo [CommonsUtils.getVersionName(mContextTmp):" + curVersionName + "]");
                            if (0 == mTypeSrc) {
                                handleUpdateDownload();
                            } else {
                                if (mIVersionInfoPref != null) {
                                    mIVersionInfoPref.onGetVersionInfoSucc();
                                }
                            }
                        }
                    }
                } else {
                    mVersionInfo = null;
                    // Failure toasts go to the preferences context and only for non-zero source
                    // types; the browser-activity path fails silently.
                    if (0 != mTypeSrc) {
                        ToastUtils.show(mContextPreference, "获取服务器版本信息失败！", ToastUtils.Style.TOAST_FAILED);
                    }
                }

            }catch(Exception e){
                // Any JSON error is handled like a reply whose state is false.
                e.printStackTrace();
                mVersionInfo = null;
                if (0 != mTypeSrc) {
                    ToastUtils.show(mContextPreference, "获取服务器版本信息失败！", ToastUtils.Style.TOAST_FAILED);
                }
            }
        }
    }

    public void setIGetVersionInfoPref(IVersionInfoRet iVersionInfoPref) {
        mIVersionInfoPref = iVersionInfoPref;
    }

    /**
     * Shows the update dialog only when the environment is not 1, a browser-activity context and a
     * server version name exist, and the installed version name compares lower. Example: installed
     * 2.3.9 against server 2.3.10 compares third parts 9 and 10, so the dialog appears.
     */
    public void handleUpdateDownload() {
        if (getEnvironment() != 1) {
            if (mContextChromeActivty != null && mVersionInfo != null && mVersionInfo.mVersionName != null) {
                String curVersionName = CommonsUtils.getVersionName(mContextChromeActivty);
                if (compareVersion(curVersionName, mVersionInfo.mVersionName) < 0) {

                    UpdatePregressDlg.Builder builder = new UpdatePregressDlg.Builder(mContextChromeActivty).setMessage(mVersionInfo.mVersionDesc).setVersionName(mVersionInfo.mVersionName)
                            .setPositiveButton("立即更新", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String defaultStorage = CommonsUtils.getCurDefaultStoragePath();
                                    // Downloads go into a fixed folder under the current default
                                    // storage path, created with mkdirs when absent.
                                    defaultStorage = defaultStorage + "/114la/download/";
                                    File file = new File(defaultStorage);
                                    if(!file.exists()){
                                        file.mkdirs();
                                    }

                                    // mVersionInfo is read when the button is pressed, not when
                                    // the dialog was built, so a newer reply changes the URL used.
                                    LoginBridge.get(null).simpleDownload(mVersionInfo.mVersionUrl, defaultStorage);
                                }
                            }).setNegativeButton("以后再说", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    UpdatePregressDlg createDlg = builder.create();

                    // Type "2" stops the back key from cancelling the dialog.
                    if (mVersionInfo.mVersionType.equals("2")) {
                        createDlg.setCancelable(false);
                    }

                    createDlg.show();
                }
            }
        }
    }

    //应用升级回传接口
    private ObserverList<IUpdate> mUpdateObservers = new ObserverList<IUpdate>();
    /**
     * err 0 in onDownloadFinsh means success; the sizes come straight from
     * onUpdateDownloadPregress.
     */
    public interface IUpdate {
        void onDownloadProgress(long kTotalSize, long writeSize);
        void onDownloadFinsh(int err, String path);
    }
    public void addUpdateObserver(IUpdate observe) {
        mUpdateObservers.addObserver(observe);
    }

    public void removeUpdateObserver(IUpdate observer) {
        mUpdateObservers.removeObserver(observer);
    }

    public void stopUpdateDownload() {
        LoginBridge.get(null).stopUpdateDownload();
    }

    public void onUpdateDownloadPregress(long totalSize, long writeSize) {
        for (IUpdate observer : mUpdateObservers) {
            observer.onDownloadProgress(totalSize, writeSize);
        }
    }

    /**
     * On err 0 the downloaded package is opened first, then every observer is told the outcome
     * whether it succeeded or not.
     */
    public void onUpdateDowloadFinish(int err, String path) {
        if (0 == err) {
            YywDownloadManager.getInstance().openApkByFilePath(path,-1);
        }
        for (IUpdate iobserver : mUpdateObservers) {
            iobserver.onDownloadFinsh(err, path);
        }
    }

    private boolean mHasNoSynActivity = false;
    /**
     * When set, the general front-state notification always reports background, while the NTP
     * notification in checkAppForegroundState still gets the real state.
     */
    public void setNonSynActivity(boolean noSyn) {
        mHasNoSynActivity = noSyn;
    }
    /**
     * Reports the current foreground state to the bridge; in the foreground with a non-null
     * context it also triggers a login status check.
     */
    public void checkAppForegroundState(Context context) {
        boolean isForeground = CommonsUtils.isAppOnForeground();
        LoginBridge.onSwitchFrontStateNtp(isForeground);
        if (isForeground && context != null) {
            AccountHelper.get();
            AccountHelper.CheckLoginStatus(context);
        }

        if (mHasNoSynActivity) {
            LoginBridge.onSwitchFrontState(false);
        } else {
            LoginBridge.onSwitchFrontState(isForeground);
        }
    }

    /**
     * @brief: 是否已安装 com.oblefen.androidclient
     * @return true 有，false 没有
     */
    public boolean onYywAppInstalled() {
        return CommonsUtils.isAvilible(ContextUtils.getApplicationContext(), "com.oblefen.androidclient");
    }

    public void setEnvironment(int envr) {
        // Same pattern as setUaSign: memory first, then a synchronous commit only once
        // initSharePref has run.
        mEnvr = envr;
        if (mSharedPref != null) {
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putInt(KEY_ENVIRONMENT, mEnvr);
            editor.commit();
        }
    }

    public int getEnvironment() {
        return mEnvr;
    }

    private boolean mIsForeground = true;
    private boolean mShowMenuOrTabMgr = false;

    public boolean isShowMenuOrTabMgr() {
        return mShowMenuOrTabMgr;
    }

    public void setShowMenuOrTabMgr(boolean showMenuOrTabMgr) {
        this.mShowMenuOrTabMgr = showMenuOrTabMgr;
    }

    private String mClipboardStr = "";
    /**
     * Clipboard text loaded by initSharePref; empty until then or when nothing was saved.
     */
    public String getClipboardStr() {
        return mClipboardStr;
    }

    private static final String KEY_CLIPBOARD_STR = "CLIPBOARD_STR";

    private int mYlmfNotifyNumber = 99;

    private ArrayList<YywBaseActivity> mArrCustomerWindow = new ArrayList<YywBaseActivity>();

    /**
     * Activities are kept in insertion order and duplicates are allowed.
     */
    public void addBaseActivity(YywBaseActivity activity) {
        mArrCustomerWindow.add(activity);
    }

    public void removeBaseActivity(YywBaseActivity activity) {
        for (int i = 0; i < mArrCustomerWindow.size(); i++) {
            if (mArrCustomerWindow.get(i).equals(activity)) {
                mArrCustomerWindow.remove(i);
            }
        }
    }

    /**
     * Inputs under 100 KiB (102400 bytes) decode at full size and ignore the sample size; larger
     * ones use inSampleSize. Example: a 150000-byte image with a value of 4 decodes at a quarter
     * of each dimension. Returns null when the bytes cannot be decoded.
     */
    public static Bitmap byteToBitmap(byte[] dataBytes, int nSimpleSizeValue) {

        Bitmap bm = null;
        if (dataBytes.length < 100 * 1024) {
            bm = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = nSimpleSizeValue;
            // A stream is needed so decodeStream can apply the options; closing a
            // ByteArrayInputStream has no effect, but its IOException must still be caught.
            InputStream inputStream = new ByteArrayInputStream(dataBytes);
            bm = BitmapFactory.decodeStream(inputStream, null, options);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bm;
    }

    private boolean mIsCurrentNtp = false;
    public void setCurrentNtp(boolean isCurrentNtp) {
        mIsCurrentNtp = isCurrentNtp;
    }
    public boolean isCurrentNtp() {
        return mIsCurrentNtp;
    }

    private String mOldPswForModify;
    public String getOldPswForModify() {
        return mOldPswForModify;
    }

    /**
     * 设置魅族状态栏系统图标颜色
     *
     * @param dark 是否把状态栏图标设置为暗色
     *
     */
    public boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        // Sets or clears the vendor dark-icon bit in the window attributes through reflection,
        // then reapplies them. Returns false when activity is null or when either field is absent
        // or cannot be read or written.
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, hence getInt(null); the flag word belongs to this
                // window's lp.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * 设置小米状态栏系统图标颜色
     *
     * @param darkmode 是否把状态栏文字及图标颜色设置为暗色
     *
     */
    public boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Calls the window's setExtraFlags(value, mask) by reflection: the flag as both value and
        // mask sets it, 0 with the flag as mask clears it. Any reflection failure leaves the
        // result false.
        boolean result = false;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //获取状态栏高度
    public int getStatusBarHeight(Context context){
        int result =0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when absent, so the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private String mColorString = "#ffffff";
    private String mCustomColorString = "#ffffff";
    /**
     * Returns one of two stored color strings, both white as initialised here.
     */
    public String getStatusBarOldColor(boolean bCustomView) {
        if (bCustomView) {
            return mCustomColorString;
        }

        return mColorString;
    }

    private RequestQueue mRequestQueue;

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * The SSL step changes the default socket factory for every later HttpsURLConnection in the
     * process, not just this class's requests. The queue uses the application context, so it is
     * not tied to any activity.
     */
    public CommonHelper() {
        HTTPSTrustManager.allowAllSSL();

        mRequestQueue = Volley.newRequestQueue(ContextUtils.getApplicationContext());
    }

    /**
     * Static and shared by all callers, so a tap in one place restarts the window for every other
     * caller.
     */
    private static long lastClickTime = 0;
    private static int spaceTime = 400;

    /**
     * Returns true when more than 400 ms have passed since the previous call and false otherwise;
     * every call, allowed or not, restarts the window. Example: calls at 1000, 1300 and 1800 ms
     * return true, false, true, since 300 is not over 400 and 500 is.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();

        boolean isAllowClick;

        if (currentTime - lastClickTime > spaceTime) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }

        lastClickTime = currentTime;
        return isAllowClick;
    }

    /**
     * True only when the last laid-out line is ellipsized; a view with no layout yet or with no
     * lines returns false.
     */
    public static boolean isTextViewOverflow(TextView textView) {


        boolean IsOverflow = false;

        Layout layout = textView.getLayout();
        if ( layout != null){
            int lines = layout.getLineCount();
            if ( lines > 0){
                if ( layout.getEllipsisCount(lines-1) > 0){
                    IsOverflow = true;
                }
            }
        }

        return IsOverflow;
    }

    /**
     * 检测字符串是否是web地址
     */
    public static boolean getMatcherWeb(String string) {
        // Returns true without pattern matching for content: URIs and for the two detail paths on
        // the named site; otherwise drops everything from the first # and matches the rest against
        // Patterns.WEB_URL as a whole string. Null returns false.
        boolean bRet = false;
        if (string != null) {
            if (!string.startsWith("content://") &&
                string.indexOf("114la.com/s/detail/") == -1 &&
                string.indexOf("114la.com/j/detail/") == -1) {
                int nSharpPos = string.indexOf("#");
                String strTmp = string;
                if (nSharpPos != -1) {
                    strTmp = string.substring(0, nSharpPos);
                }

                Matcher matcher = Patterns.WEB_URL.matcher(strTmp);
                bRet = matcher.matches();
            } else {
                bRet = true;
            }
        } else {
            return false;
        }

        return bRet;
    }

    /**
     * Client and server checks delegate to the platform default X509TrustManager, so certificates
     * are judged by its trust store; the accepted-issuer list is a shared empty array.
     */
    private static class HTTPSTrustManager implements X509TrustManager {
        private static TrustManager[] trustManagers;
        private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[] {};
        private static X509TrustManager sSystemTrustManager;

        // Certificate checks are left to the platform's default trust manager.
        private static X509TrustManager getSystemTrustManager() throws CertificateException {
            // Finds and caches the first X509TrustManager from the default-algorithm factory
            // initialised with a null KeyStore, which selects the default store. Setup errors and
            // a missing manager are both rethrown as CertificateException, so the check fails
            // instead of passing.
            if (sSystemTrustManager == null) {
                try {
                    TrustManagerFactory factory =
                            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init((KeyStore) null);
                    for (TrustManager manager : factory.getTrustManagers()) {
                        if (manager instanceof X509TrustManager) {
                            sSystemTrustManager = (X509TrustManager) manager;
                            break;
                        }
                    }
                } catch (GeneralSecurityException e) {
                    throw new CertificateException(e);
                }
                if (sSystemTrustManager == null) {
                    throw new CertificateException("No default X509TrustManager");
                }
            }
            return sSystemTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            getSystemTrustManager().checkClientTrusted(arg0, arg1);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            getSystemTrustManager().checkServerTrusted(arg0, arg1);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return _AcceptedIssuers;
        }

        /**
         * Builds a TLS SSLContext around one shared HTTPSTrustManager, created on first use, and
         * installs its socket factory as HttpsURLConnection's process-wide default.
         */
        public static void allowAllSSL() {
            SSLContext context = null;
            if (trustManagers == null) {
                trustManagers = new TrustManager[] { new HTTPSTrustManager() };
            }
            try {
                context = SSLContext.getInstance("TLS");
                context.init(null, trustManagers, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        }
    }

    /**
     * Static, so it keeps the activity referenced until setChromeTabActivity replaces it.
     */
    private static Activity mChromeTabedActivity = null;
    public static void setChromeTabActivity(Activity tabActivity) {
        mChromeTabedActivity = tabActivity;
    }

    public static Activity getChromeTabedActivity() {
        return mChromeTabedActivity;
    }

    /**
     * Returns true as soon as one char lies outside the set accepted by isEmojiCharacter, such as
     * a control char 0x1 to 0x8, or either half of a surrogate pair, which is how characters above
     * 0xFFFF appear in a Java string. Example: "ab" returns false; a string with a
     * supplementary-plane character returns true at its high surrogate.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }

        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts tab, line feed, carriage return, 0x0 and the listed ranges, which leave out
        // 0xD800 to 0xDFFF and 0xFFFE to 0xFFFF.
        return ( (codePoint == 0x0) ||
                 (codePoint == 0x9) ||
                 (codePoint == 0xA) ||
                 (codePoint == 0xD) ||
                 ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                 ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                 ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)) );
    }

    /**
     * Compares dot-separated versions part by part as numbers, treating missing parts as 0, and
     * returns the sign of the first difference. Examples: "1.2.10" against "1.2.9" is positive
     * because 10 beats 9, and "1.2" against "1.2.0" is 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int c = Long.compare(versionPart(pa, i), versionPart(pb, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps only the leading digits, at most 18, so "3beta" reads as 3 and a part with no
        // leading digits as 0; 18 digits always fit in a long.
        String digits = parts[i].trim().replaceAll("^(\\d{0,18}).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static void umengOnEvent(Context ctx, String id) {
        // Forwards both arguments unchanged to b.a.
        b.a(ctx, id);
    }

    /**
     * Set through setIGetVersionInfoPref; onGetVersionInfo calls it when a version reply with a
     * type other than "1" arrives for a non-zero source type.
     */
    public interface IVersionInfoRet {
        void onGetVersionInfoSucc();
    }
}
