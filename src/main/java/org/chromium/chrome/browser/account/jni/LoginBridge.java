/*
 * Java side of a native login bridge, kept as one process-wide instance. get() builds it once on
 * the UI thread, and every request method passes the native pointer from nativeInit along with its
 * arguments. Native replies come back through the @CalledByNative methods. Login-style JSON goes
 * to the current BaseBusiness, version and update-download results go to CommonHelper, logout and
 * status results go to AccountHelper, and some callbacks open activities from a WindowAndroid.
 * CheckLoginStatus and InitLoginStatus store mContext, and their native replies read it later.
 */
package org.chromium.chrome.browser.account.jni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.chromium.base.Log;
import org.chromium.base.ThreadUtils;
import org.chromium.base.annotations.CalledByNative;
import org.chromium.chrome.browser.account.activity.LoginActivity;
import org.chromium.chrome.browser.account.activity.YlmfLoginActivity;
import org.chromium.chrome.browser.account.base.BaseBusiness;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.bookmarks.BookmarkUtils;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw_ntp.AskQuestionAc;
import org.chromium.chrome.browser.yyw_ntp.TagSelectAc;
import org.chromium.chrome.browser.yyw_ntp.YywWeatherControl;
import org.chromium.ui.base.WindowAndroid;

@SuppressWarnings("unused")
public class LoginBridge implements AccountHelper.IYywAuthAfterYlmfLogin {
    /**
     * Set to true only by the constructor; the static front-state forwarders check it together
     * with sLoginBridge before calling native.
     */
    public static boolean mInited = false;
    private Context mContext;
    /**
     * Pointer returned by nativeInit and passed as the first argument to every instance native
     * call; it is final, so each bridge owns one native object.
     */
    private final long mNativeLoginBridgeAndroid;   // c++实例指针
    /**
     * Receives the raw JSON of the login-style callbacks; get() replaces it on every call, so
     * replies go to the business of the latest caller.
     */
    private BaseBusiness mBusiness;
    private static LoginBridge sLoginBridge;

    /**
     * Private, so get() is the only way to create it, and nativeInit runs once per process.
     */
    private LoginBridge(BaseBusiness business) {
        this.mNativeLoginBridgeAndroid = nativeInit();
        mBusiness = business;
        mInited = true;
    }

    public void SetBaseBusiness(BaseBusiness business) {
        mBusiness = business;
    }

    /**
     * Asserts the UI thread. The first call creates the singleton; later calls only swap the
     * business, so get(a) then get(b) returns the same object with mBusiness set to b.
     */
    public static LoginBridge get(BaseBusiness business) {
        ThreadUtils.assertOnUiThread();
        if (sLoginBridge == null) sLoginBridge = new LoginBridge(business);
        else sLoginBridge.SetBaseBusiness(business);
        Log.e("Launch_test", "LoginBridge.get");
        return sLoginBridge;
    }

    public void NormalLogin(String data){
        nativeNormalLogin(mNativeLoginBridgeAndroid, data);
    }
    public void GetSmsVerifyCode(String str_json){
        nativeGetSmsVerifyCode(mNativeLoginBridgeAndroid, str_json);
    }

    public void Loginout(){
        nativeLoginOut(mNativeLoginBridgeAndroid);
    }

    /**
     * Stores the context so onCheckLoginStatus can hand it to AccountHelper when native replies.
     */
    public void CheckLoginStatus(Context context){
        Log.i("LoginBridge","CheckLoginStatus begin");
        mContext = context;
        nativeCheckLoginStatus(mNativeLoginBridgeAndroid);
    }

    /**
     * Stores the context read later by OnNotiyLoginStatus; need_login is passed to native
     * unchanged.
     */
    public void InitLoginStatus(Context context, String account, String cookie, boolean need_login){
        Log.i("LoginBridge","LoginCtrl NotifyLogin begin account"+account);
        mContext = context;
        nativeInitLoginStatus(mNativeLoginBridgeAndroid, account, cookie, need_login);
    }

    public void SetEnvironment(int environment){ nativeSetEnvironment(mNativeLoginBridgeAndroid, environment); }
    public void setYlmfCookie(String cookie) {
        nativeSetYlmfCookie(mNativeLoginBridgeAndroid, cookie);
    }
    public void getVersionInfo() {
        nativeGetVersionInfo(mNativeLoginBridgeAndroid);
    }
    public void simpleDownload(String url, String path) {
        Log.i("update--","simpleDownload begin url = "+url+"path = " + path);
        nativeSimpleDownload(mNativeLoginBridgeAndroid, url, path);
    }

    public void stopUpdateDownload() {
        nativeStopUpdateDownload(mNativeLoginBridgeAndroid);
    }

    /**
     * Passes the native version-info JSON unchanged to CommonHelper.
     */
    @CalledByNative
    private void onGetVersionInfo(String result) {
        Log.i("LoginBridge","update-- onGetVersionInfo [json:"+result+"]");
        CommonHelper.get().onGetVersionInfo(result);
    }

    /**
     * Forwards the download progress and total count, both as raw longs.
     */
    @CalledByNative
    private void onUpdateDownloadPregress(long progress, long count) {
        CommonHelper.get().onUpdateDownloadPregress(progress, count);
    }

    @CalledByNative
    private void onUpdateDownloadFinish(int running, String path) {
        CommonHelper.get().onUpdateDowloadFinish(running, path);
    }

    /**
     * Login, SMS code, SMS login, auth-sign and author-login replies all forward raw JSON to the
     * current mBusiness, which does the parsing.
     */
    @CalledByNative
    private void onNormalLogin(String str_json){
        mBusiness.onUrlFetchResponse(str_json);
    }

    @CalledByNative
    private void onSmsVerifyCode(String str_json){
        mBusiness.onUrlFetchResponse(str_json);
    }

    @CalledByNative
    private void onSmsLogin(String str_json){
        mBusiness.onUrlFetchResponse(str_json);
    }

    /**
     * On success, the logout-finish handling runs only if AccountHelper still reports a login, and
     * the Ylmf login state is then cleared either way; a failure only logs.
     */
    @CalledByNative
    private void onLoginOut(boolean bret){
        if(bret){
            Log.i("LoginBridge","LoginCtrl onLoginOut success");

            boolean is_login = AccountHelper.get().isLogin();
            if(is_login){
                AccountHelper.handleLoginOutFinish();
            }
            AccountHelper.get().setYlmfLoginState(false);
        }else{
            Log.i("LoginBridge","LoginCtrl onLoginOut fail");
        }
    }

    @CalledByNative
    private void onPrintLog(String log){
    }

    /**
     * Ignored unless AccountHelper reports a login; the JSON is passed on with the context from
     * CheckLoginStatus.
     */
    @CalledByNative
    private void onCheckLoginStatus(String str_json){
        Log.i("LoginBridge","onCheckLoginStatus begin str_json = "+str_json);
        boolean is_login = AccountHelper.get().isLogin();
        if(is_login){
            AccountHelper.HandleCheckLoginStatus(mContext,str_json);
        }
    }

    /**
     * Only while logged in, hands bret and the context from InitLoginStatus to AccountHelper.
     */
    @CalledByNative
    private void OnNotiyLoginStatus(boolean bret){
        Log.i("LoginBridge","OnNotiyLoginStatus begin bret = "+bret);
        boolean is_login = AccountHelper.get().isLogin();
        if(is_login){
            AccountHelper.HandleInitLoginStatusAfterCheckCookie(mContext,bret);
        }
    }

    @CalledByNative
    private void onShowBookmarksAndHistory(WindowAndroid window_android) {
        Activity activity;
        // getActivity() gives a reference whose get() yields the hosting activity.
        activity = window_android.getActivity().get();
        BookmarkUtils.startBookmarkHistoryActivity(activity,false);
    }

    @CalledByNative
    private void onShowAskQuestionActivity(WindowAndroid window_android) {
        Activity activity = window_android.getActivity().get();
        // Users with a Ylmf login go straight to AskQuestionAc; others see the login screen first.
        if (AccountHelper.get().isYlmfLogin()) {
            activity.startActivity(new Intent(activity, AskQuestionAc.class));
        } else {
            LoginActivity.launch(activity, false);
        }
    }

    @CalledByNative
    private void onShowTagsSearchActivity(WindowAndroid window_android,String tags) {
        TagSelectAc.startActivity(window_android.getActivity().get(), tags, 1);
    }

    @CalledByNative
    private boolean isNightMode() {
        // Native calls this synchronously and uses the returned flag.
        return CommonHelper.get().isNightMode();
    }

    @CalledByNative
    private void OnYywUserSetLocation(String location, boolean needlocation) {
        YywWeatherControl.OnYywUserSetLocation(location,needlocation);
    }

    @CalledByNative
    private void onShowLogin(WindowAndroid window_android) {
        Activity activity = window_android.getActivity().get();
        // Without a Ylmf login this opens LoginActivity. With one, it clears any current login and
        // asks AccountHelper for Yyw credentials, which come back to onAuthRet. The event is
        // reported in both cases.
        if (!AccountHelper.get().isYlmfLogin()) {
            LoginActivity.launch(activity, 0);
        } else {
            if (AccountHelper.get().isLogin()) {
                AccountHelper.get().setLoginState(false);
            }
            AccountHelper.get().getYywAuthorFromYlmfServer(this);
        }
        CommonHelper.umengOnEvent(activity, "lx_goLogin");
    }

    @Override
    public void onAuthRet(String yywId, String yywToken, boolean needlogin) {
        // If either id or token is empty, YlmfLoginActivity opens; when both are present, the user
        // is logged in with them directly.
        if (TextUtils.isEmpty(yywId) || TextUtils.isEmpty(yywToken)) {
            YlmfLoginActivity.launch(AccountHelper.getChromeActivty(), 5);
        } else {
            AccountHelper.get().yywLoginHandle(AccountHelper.getChromeActivty(), yywId, yywToken);
        }
    }

    @CalledByNative
    private void onGetAuthSign(String str_json) {
        mBusiness.onUrlFetchResponse(str_json);
    }

    @CalledByNative
    private void onAuthorLogin(String str_json) {
        mBusiness.onUrlFetchResponse(str_json);
    }

    @CalledByNative
    private boolean onYywAppInstalled() {
        return CommonHelper.get().onYywAppInstalled();
    }

    @CalledByNative
    private void notifyLoginOut() {
        // Acts only while logged in; the logout goes back to native, and its result arrives in
        // onLoginOut.
        if (AccountHelper.get().isLogin()) {
            get(null).Loginout();
        }
    }

    public static void onSwitchFrontState(boolean bret) {
        // Calls made before the singleton exists are dropped silently.
        if(!mInited || null == sLoginBridge) return;
        sLoginBridge.nativeOnSwitchFrontState(sLoginBridge.mNativeLoginBridgeAndroid, bret);
    }

    public static void onSwitchFrontStateNtp(boolean bret) {
        if(!mInited || null == sLoginBridge) return;
        sLoginBridge.nativeOnSwitchFrontStateNtp(sLoginBridge.mNativeLoginBridgeAndroid, bret);
    }


    /**
     * The returned pointer is stored in mNativeLoginBridgeAndroid and passed to each native method
     * below.
     */
    private native long nativeInit();
    private native void nativeNormalLogin(long nativeLoginBridgeAndroid,String str_data);
    private native void nativeSmsLogin(long nativeLoginBridgeAndroid,String str_data);
    private native void nativeGetSmsVerifyCode(long nativeLoginBridgeAndroid,String str_data);
    private native void nativeLoginOut(long nativeLoginBridgeAndroid);
    private native void nativeCheckLoginStatus(long nativeLoginBridgeAndroid);
    private native void nativeInitLoginStatus(long nativeLoginBridgeAndroid,String account,String cookie, boolean need_login);
    private native void nativeSetEnvironment(long nativeLoginBridgeAndroid,int environment);
    private native void nativeSetYlmfCookie(long nativeLoginBridgeAndroid, String cookie);
    private native void nativeGetVersionInfo(long nativeLoginBridgeAndroid);
    private native void nativeSimpleDownload(long nativeLoginBridgeAndroid, String url, String path);
    private native void nativeStopUpdateDownload(long nativeLoginBridgeAndroid);

    private native void nativeAuthorLogin(long nativeLoginBridgeAndroid,String str_data);
    private native void nativeGetAuthSign(long nativeLoginBridgeAndroid);
    private native String nativeGetLastNtpData(long nativeLoginBridgeAndroid);
    private native void nativeClearYlmfCookie(long nativeLoginBridgeAndroid);
    private native void nativeOnSwitchFrontState(long nativeLoginBridgeAndroid, boolean isFront);
    private native void nativeOnSwitchFrontStateNtp(long nativeLoginBridgeAndroid, boolean bret);
}
