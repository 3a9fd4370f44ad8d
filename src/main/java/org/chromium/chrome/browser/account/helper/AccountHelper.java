/*
 * Keeps the process-wide login state for two account kinds: a normal account (mAccount, mLogin)
 * and a separate Ylmf account (wrapper, token, password, mYlmflogin). At startup, initLoginStatus
 * restores both from their LatestUser caches and pushes cookies into LoginBridge. Later changes go
 * through setLoginState and setYlmfLoginState, which notify IAccountObserver listeners and write
 * is_login back to the matching cache. Ylmf requests are signed with a SHA-1 of the token,
 * "_ANDROID_" and an MMddyy date string, using a periodically fetched network date when there is
 * one. Network calls run off the caller's thread and hand results back through CommonsUtils.post.
 */
package org.chromium.chrome.browser.account.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.chromium.base.ContextUtils;
import org.chromium.base.Log;
import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.ChromeActivity;
import org.chromium.chrome.browser.account.controller.LatestUserCacheController;
import org.chromium.chrome.browser.account.controller.YlmfLatestUserCacheController;
import org.chromium.chrome.browser.account.jni.LoginBridge;
import org.chromium.chrome.browser.account.model.Account;
import org.chromium.chrome.browser.account.model.LatestUser;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;
import org.chromium.chrome.browser.account.model.YywAuthInfoBean;
import org.chromium.chrome.browser.account.protocol.YywAuthProtocol;
import org.chromium.chrome.browser.util.Utils;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.json.JSONObject;

/**
 * Used as a lazily created singleton through get(); the static fields hold state shared by every
 * caller, such as the network date and the one-time init flags.
 */
public class AccountHelper {
	/**
	 * Makes initLoginStatus run its restore logic once per process; later calls only log.
	 */
	private static boolean login_init=false;
	private static ChromeActivity mStChromeActivity = null;
	private Account mAccount;
	private static AccountHelper sAccountHelp;
	private ObserverList<IAccountObserver> mObservers = new ObserverList<IAccountObserver>();
	private boolean mLogin = false;
	/**
	 * When true, CheckLoginStatus returns before asking LoginBridge or starting the date timer.
	 */
	static boolean st_check_login_handle = false;
	/**
	 * MMddyy date string written by getNetTime's background thread and read by getYlmfReuqestParam
	 * and getAuthkey. It stays empty until a fetch succeeds, and those readers fill it from the
	 * local clock when it is empty.
	 */
	static String mNetDateString = "";
	/**
	 * setLoginState fires onLoginIn/onLoginOut, LoginClosedHandle fires onLoginClosed, and
	 * setYlmfLoginState fires the Ylmf pair.
	 */
	public interface IAccountObserver {
		void onLoginIn(); //登陆

		void onLoginOut(); //登出

		void onLoginClosed();
		void onYlmfLoginIn();
		void onYlmfLoginOut();
	}

	public void addObserver(IAccountObserver observer) {
		mObservers.addObserver(observer);
	}

	public void removeObserver(IAccountObserver observer) {
		mObservers.removeObserver(observer);
	}

	/**
	 * Reads the Ylmf cache and the normal cache. A valid, logged-in normal user whose cookie holds
	 * both UID and SEID short-circuits everything: the flag is set, LoginBridge.Loginout is
	 * called, and Ylmf restoration is skipped. Otherwise a cached Ylmf third-party login is
	 * rebuilt into an Account, and the normal account is restored on top of it.
	 */
	public static void initLoginStatus(Context context){
		Log.i("AccountHelper", "LoginCtrl initLoginStatus begin");
		if(!login_init){
            login_init = true;
			LoginBridge.get(null);
			YlmfLatestUserCacheController yywLatestUserCacheController = YlmfLatestUserCacheController.newInstance(context);
			LatestUser yywUser=yywLatestUserCacheController.get();
			LatestUserCacheController normalLatestUserCacheController = LatestUserCacheController
					.newInstance(context);
			LatestUser normalUser=normalLatestUserCacheController.get();
			if(normalUser!=null && normalUser.isUserValid() && normalUser.is_login){

				String tmpCookie = normalUser.cookie;
				// For example, a cookie with only "UID=..." fails this test and falls through to
				// the Ylmf branch below.
				if (tmpCookie.contains("UID") && tmpCookie.contains("SEID")) {
					// setLogin only flips the flag, so no observer is notified and the cache is
					// not rewritten here.
					AccountHelper.get().setLogin(true);
					LoginBridge.get(null).Loginout();
					return;
				}

			}
			Log.i("AccountHelper", "LoginCtrl initLoginStatus LoginBridge before");
			// Ylmf state is restored only for LOGIN_114la_THIRD logins.
			if(yywUser!=null && yywUser.is_login && yywUser.loginBy == Account.LOGIN_114la_THIRD){
				Log.i("AccountHelper", "LoginCtrl initLoginStatus LoginBridge start");
				Account account = new Account();
				account.setUserId(yywUser.account);
				account.setUserName(yywUser.user_name);
				account.setFaceUrl(yywUser.face);
				account.setLoginBy(yywUser.loginBy);
				account.setLoginStatus(yywUser.is_login);
				account.setCookie(yywUser.cookie);
				account.setYlmfId(yywUser.ylmf_id);
				account.setYlmfToken(yywUser.token);
				account.setYlmfPsw(yywUser.ylmf_psw);
				// The password is also kept on the helper so getYlmfPsw answers without going
				// through the wrapper.
				AccountHelper.get().setYlmfPsw(yywUser.ylmf_psw);
				YlmfAccountWrapper wrap = YlmfAccountWrapper.wrap(account);
				AccountHelper.get().setYlmfAccountWrapper(wrap);
				// This fires onYlmfLoginIn only on observers that are already registered at
				// startup.
				AccountHelper.get().setYlmfLoginState(true);
				LoginBridge.get(null).setYlmfCookie(yywUser.cookie);
				Log.i("AccountHelper", "LoginCtrl initLoginStatus LoginBridge before");
				// The normal account is restored only inside the Ylmf branch, and only when it is
				// itself a third-party login.
				if(normalUser!=null && normalUser.isUserValid() && normalUser.is_login && normalUser.loginBy == Account.LOGIN_114la_THIRD){
					Log.i("AccountHelper", "LoginCtrl initLoginStatus LoginBridge start");
					Account normalAccount = new Account();
					normalAccount.setUserId(normalUser.account);
					normalAccount.setUserName(normalUser.user_name);
					normalAccount.setFaceUrl(normalUser.face);
					normalAccount.setLoginBy(normalUser.loginBy);
					normalAccount.setLoginStatus(normalUser.is_login);
					normalAccount.setCookie(normalUser.cookie);
					// Restoration needs an ATOKEN entry in the cookie. handleLoginFinish marks the
					// state logged in before LoginBridge is initialised. The final false differs
					// from the true passed by yywLoginHandle.
					if (normalUser.cookie.contains("ATOKEN")) {
						handleLoginFinish(context, normalAccount);
						LoginBridge.get(null).InitLoginStatus(context, normalUser.account,normalUser.cookie,false);
					}

				}
			}
		}
	}

	
	/**
	 * setAccount sets mLogin, and setLoginState(true) then notifies observers and stores is_login
	 * true in the normal cache. The Ylmf cookie is pushed to LoginBridge again whenever a wrapper
	 * with a cookie exists.
	 */
	public static void handleLoginFinish(Context context,Account account){
		get().setAccount(account);
		get().setLoginState(true);
		YlmfAccountWrapper wrap = AccountHelper.get().getYlmfAccountWrapper();
		if(wrap!=null && wrap.getAccount().getCookie()!=null){
			LoginBridge.get(null).setYlmfCookie(wrap.getAccount().getCookie());
		}

	}

	/**
	 * Does nothing unless logged in. It clears the account, notifies observers through
	 * setLoginState(false), and stores is_login false in the normal cache.
	 */
	public static void handleLoginOutFinish() {
		if (AccountHelper.get().isLogin()) {
			AccountHelper.get().setAccount(null);
			AccountHelper.get().setLoginState(false);
			LatestUserCacheController LatestUserCacheController = org.chromium.chrome.browser.account.controller.LatestUserCacheController
					.newInstance(ContextUtils.getApplicationContext());

			LatestUser user = LatestUserCacheController.get();
			user.is_login = false;
			LatestUserCacheController.save(user);
		}
	}

	/**
	 * LoginBridge is asked to verify the session only while logged in. The network-date timer is
	 * started on every call, but startNetDateTimer ignores repeat calls.
	 */
	public static void CheckLoginStatus(Context context) {
        if (st_check_login_handle) {
            Log.i(AccountHelper.class.getSimpleName(),"CheckLoginStatus st_check_login_handle is true");
            return;
        }
		Log.i(AccountHelper.class.getSimpleName(),"CheckLoginStatus");
		if (AccountHelper.get().isLogin()) {
			LoginBridge.get(null).CheckLoginStatus(context);
		}
		new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long milliseconds) {
            }

            @Override
            public void onFinish() {
            }
        }.start();

		startNetDateTimer();
	}

	private static boolean sNetDateTimerStarted = false;
	/**
	 * The Handler is bound to the Looper of the calling thread, so this must be called on a thread
	 * that has one. The runnable fetches at once and then reposts itself every 115000 ms (1 min 55
	 * s). If getNetTime throws, the repost is skipped and the cycle stops.
	 */
	private static void startNetDateTimer(){
		if (sNetDateTimerStarted) {
			return;
		}
		// The flag is set before the first post, so a second call returns even if the runnable has
		// not run yet.
		sNetDateTimerStarted = true;
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					getNetTime();
					handler.postDelayed(this, 115000);
				} catch (Exception exception) {
				}
			}
		};
		handler.post(runnable);
	}
	/**
	 * Starts a new thread on each call. It reads the server's Date header through
	 * URLConnection.getDate and formats it as two-digit month, day and year in the default time
	 * zone.
	 */
	static void getNetTime(){
		new Thread(new Runnable() {
			@Override
			public void run() {
					URLConnection uc = null;
					try {
						URL Url = new URL("http://www.baidu.com");// 取得资源对象
                        uc = Url.openConnection();// 生成连接对象
                        uc.connect(); // 发出连接
                        long ld = uc.getDate(); // 取得网站日期时间
                        DateFormat format = new SimpleDateFormat("MMddyy");
                        Calendar calendar = Calendar.getInstance();

                        calendar.setTimeInMillis(ld);

                        Date today=calendar.getTime();
                        // This is assigned only after connect and getDate succeed, so a failed
                        // fetch keeps the previous value.
                        mNetDateString = format.format(today);
						new StringBuilder("114la-- getNetTime mNetDateString = ").append(mNetDateString);

					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						// Only HTTP connections are disconnected; uc stays null if the URL or
						// openConnection fails.
						if (uc instanceof HttpURLConnection) {
							((HttpURLConnection) uc).disconnect();
						}
					}
			}
		}).start();
	}
	/**
	 * Only a JSON body with state 1 shows a dialog, which displays the "error" text after two
	 * fixed phrases are rewritten. Any other state, or a body that fails to parse, does nothing
	 * except print the exception.
	 */
	public static void HandleCheckLoginStatus(final Context context, String body) {
		try {
			JSONObject ret = new JSONObject(body);
			if (1 == ret.optInt("state")) {
				String content = ret.optString("error");
				content = content.replaceAll("电脑版115", "114啦");
				content = content.replaceAll("115浏览器", "114啦");
				CustomAlertDialog alertDialog = new CustomAlertDialog.Builder(context)
						.setMessage(content)
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								handleLoginOutFinish();
								dialog.dismiss();
								}})
						.create();
				// Because the dialog cannot be cancelled, only the confirm button closes it, and
				// that button always runs handleLoginOutFinish first.
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	/**
	 * An invalid cookie logs the user out. A valid one goes on to CheckLoginStatus, falling back
	 * to the application context when none is given.
	 */
	public static void HandleInitLoginStatusAfterCheckCookie(Context context,boolean valid) {
		if(!valid){
			handleLoginOutFinish();
		} else {
			if(context==null){
				context=ContextUtils.getApplicationContext();
			}
			CheckLoginStatus(context);
		}
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static AccountHelper get() {
		if (sAccountHelp == null) {
			sAccountHelp = new AccountHelper();
		}
		return sAccountHelp;
	}

	/**
	 * This also sets mLogin to true but notifies no observer; callers pair it with setLoginState.
	 */
	public void setAccount(Account account) {
		mAccount = account;
		mLogin = true;
	}

	public Account getAccount() {
		return mAccount;
	}

	/**
	 * Observers are notified before the cache write, and the normal cache's is_login is rewritten
	 * for both true and false.
	 */
	public void setLoginState(boolean ok) {
		Log.i("115browser", "LoginCtrl-- setLoginState = " + ok);
		mLogin = ok;
		if (ok) {
			loginInHandle();
		} else {
			loginOutHandle();
		}
		LatestUserCacheController LatestUserCacheController = org.chromium.chrome.browser.account.controller.LatestUserCacheController
				.newInstance(ContextUtils.getApplicationContext());

		LatestUser user = LatestUserCacheController.get();
		user.is_login = ok;
		LatestUserCacheController.save(user);
	}

	public boolean isLogin() {
		return mLogin;
	}

	/**
	 * Changes the flag alone, with no observer callbacks and no cache write.
	 */
	public void setLogin(boolean value){
		mLogin = value;
	}

	private void loginInHandle() {
		for (IAccountObserver observer : mObservers) {
			observer.onLoginIn();
		}
	}

	private void loginOutHandle() {
		Log.i("115browser", "LoginCtrl-- loginOutHandle");
		for (IAccountObserver observer : mObservers) {
			observer.onLoginOut();
		}
	}

	public void LoginClosedHandle() {
		for (IAccountObserver observer : mObservers) {
			observer.onLoginClosed();
		}
	}

	/**
	 * Results arrive through CommonsUtils.post. On failure the call receives empty token and id
	 * and refreshWeb false.
	 */
	public interface IYywAuthAfterYlmfLogin{
        void onAuthRet(String yywToken, String yywId, boolean refreshWeb);
    }

    /**
     * Does nothing while not logged in to Ylmf, so the callback is never called in that case.
     * Parameters are built on the caller's thread and the request runs on the long pool. On
     * success the callback gets refreshWeb true. On an exception the request is retried once, and
     * a second failure reports ("", "", false).
     */
    public void setYywAccessTokenYlmfServer(String accessToken,
            final IYywAuthAfterYlmfLogin login) {
        if(isYlmfLogin()){
            final String requestParams = buildAccessTokenRequestParams(mYlmfAccountWrapper.getAccount().getYlmfToken(), accessToken);
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
					YywAuthProtocol protocol = new YywAuthProtocol();
					try {
						final YywAuthInfoBean accessTokenBean = protocol.loadYlmfData(Constans.getYywAccesstokenSettingUrl(), requestParams);
						CommonsUtils.post(new Runnable() {
							@Override
							public void run() {
								if (accessTokenBean != null && accessTokenBean.data != null) {
									login.onAuthRet(accessTokenBean.data.yywtoken, accessTokenBean.data.yywid, true);
								} else {
									login.onAuthRet("", "", false);
								}
							}
						});
					} catch (Exception e) {
						// Retry the request once.
						try {
							final YywAuthInfoBean accessTokenBean = protocol.loadYlmfData(Constans.getYywAccesstokenSettingUrl(), requestParams);
							CommonsUtils.post(new Runnable() {
								@Override
								public void run() {
									if(accessTokenBean!=null && accessTokenBean.data != null){
										login.onAuthRet(accessTokenBean.data.yywtoken, accessTokenBean.data.yywid, true);
									}else{
										login.onAuthRet("", "", false);
									}
								}
							});
						} catch (Exception e1) {
							e1.printStackTrace();
							CommonsUtils.post(new Runnable() {
								@Override
								public void run() {
									login.onAuthRet("", "", false);
								}
							});
						}
						e.printStackTrace();
					}
                }
            });
        }
    }

    /**
     * Runs only when Ylmf is logged in and the normal account is not. It has the same retry-once
     * pattern as the setter above, but refreshWeb is false even on success.
     */
    public void getYywAuthorFromYlmfServer(final IYywAuthAfterYlmfLogin login) {
        if(isYlmfLogin() && !isLogin()){
            final String requestParams = buildGetYywCoookieRequestParams(mYlmfAccountWrapper.getAccount().getYlmfToken());

            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    YywAuthProtocol protocol = new YywAuthProtocol();

                    try {
                        final YywAuthInfoBean getCookieWrapBean = protocol.loadYlmfData(Constans.getYywAccesstokenGettingUrl(), requestParams);
                        CommonsUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getCookieWrapBean != null && getCookieWrapBean.data != null) {
                                    login.onAuthRet(getCookieWrapBean.data.yywtoken, getCookieWrapBean.data.yywid, false);
                                } else {
                                    login.onAuthRet("", "", false);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Retry the request once.
                        try {
                            final YywAuthInfoBean getCookieWrapBean = protocol.loadYlmfData(Constans.getYywAccesstokenGettingUrl(), requestParams);
                            CommonsUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(getCookieWrapBean!=null && getCookieWrapBean.data != null){
                                        login.onAuthRet(getCookieWrapBean.data.yywtoken, getCookieWrapBean.data.yywid, false);
                                    }else{
                                        login.onAuthRet("", "", false);
                                    }
                                }
                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            CommonsUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    login.onAuthRet("", "", false);
                                }
                            });
                        }
                        e.printStackTrace();
                    }
                }
            });
        }
    }

	/**
	 * Given token "a+b" and accessToken "X", this yields
	 * token=a%2Bb&acctoken=X&app=2&appkey=...&authkey=sha1("a+b_X_ANDROID_" + MMddyy). Only '+' is
	 * escaped, and the signature uses the raw token. The date comes from the local clock, not
	 * mNetDateString.
	 */
	private String buildAccessTokenRequestParams(String token, String accessToken) {
		new StringBuilder("114la_login buildAccessTokenRequestParams  bgin  token= ").append(token).append("access_token=").append(accessToken);
		String tokenTmp = token.replaceAll("\\+", "\\%2B");
		String params = "token=" + tokenTmp + "&";
		params += "acctoken=" + accessToken + "&";
		params += "app=" + 2 + "&";
		params += "appkey=YOUR_APP_KEY&";

		Date today = new Date();
		String dateString = new SimpleDateFormat("MMddyy").format(today);

		String signSource = token + "_" + accessToken + "_ANDROID_" + dateString;
		String sign = Utils.sha1(signSource);
		params += "authkey=" + sign;
		return params;
	}

    /**
     * This is the same layout without acctoken, and the signature source is token + "_ANDROID_" +
     * MMddyy from the local clock.
     */
    private String buildGetYywCoookieRequestParams(String token) {
		new StringBuilder("114la_login AccountHelper URLEncoder pre  mToken= ").append(token);
        String tokenTmp = token.replaceAll("\\+", "\\%2B");
		String params = "token=" + tokenTmp + "&";


        params += "app=" + 2 + "&";
        params += "appkey=YOUR_APP_KEY&";

        Date today = new Date();
        String dateString = new SimpleDateFormat("MMddyy").format(today);

        String signSource = token + "_ANDROID_" + dateString;
        String sign = Utils.sha1(signSource);

        params += "authkey=" + sign;
        return params;
    }

	
	/**
	 * Holds whatever activity the caller last set; this class never clears it.
	 */
	public static void setChromeActivty(ChromeActivity activty){
		mStChromeActivity = activty;
	}
	public static ChromeActivity getChromeActivty(){
		return mStChromeActivity;
	}
	
	public void setYlmfAccountWrapper(YlmfAccountWrapper wrapper){
		this.mYlmfAccountWrapper = wrapper;
	}
	
	public YlmfAccountWrapper getYlmfAccountWrapper(){
		return this.mYlmfAccountWrapper;
	}	
	
	/**
	 * true fires onYlmfLoginIn. false first drops the wrapper, so observers already see no wrapper
	 * in onYlmfLoginOut, and then stores is_login false in the Ylmf cache.
	 */
	public void setYlmfLoginState(boolean isLogin){
		this.mYlmflogin = isLogin;
		if(mYlmflogin){
			for (IAccountObserver observer : mObservers) {
				observer.onYlmfLoginIn();
			}
		}else{
			mYlmfAccountWrapper = null;
			for (IAccountObserver observer : mObservers) {
				observer.onYlmfLoginOut();
			}
			YlmfLatestUserCacheController yywLatestUserCacheController = YlmfLatestUserCacheController.newInstance(ContextUtils.getApplicationContext());
			LatestUser yywUser=yywLatestUserCacheController.get();
			yywUser.is_login = false;
			yywLatestUserCacheController.save(yywUser);
		}		
	}
	
	/**
	 * Builds a third-party Account from the cookie and uid and saves it to the normal cache before
	 * handleLoginFinish. setLoginState then reads that saved entry back and marks it logged in.
	 * LoginBridge is initialised last.
	 */
	public void yywLoginHandle(final Context context,final String cookie,final String uid){
		Account account = new Account();
		account.setCookie(cookie);
		account.setUserId(uid);
		account.setLoginBy(Account.LOGIN_114la_THIRD);
		account.setLoginStatus(true);
		LatestUserCacheController latestUserCacheController = LatestUserCacheController
				.newInstance(context);
		latestUserCacheController.save(new LatestUser(account));
		handleLoginFinish(context, account);
		LoginBridge.get(null).InitLoginStatus(context, uid,cookie,true);
		
	}
	
	/**
	 * Ylmf login state. It is set only through setYlmfLoginState, and the wrapper is cleared
	 * whenever that state becomes false.
	 */
	private  boolean mYlmflogin;
	private YlmfAccountWrapper mYlmfAccountWrapper;
	private String mYlmfPsw;
	public void setYlmfPsw(String Psw){
		this.mYlmfPsw = Psw;
	}
	public String getYlmfPsw(){
		return this.mYlmfPsw;
	}	
	
	/**
	 * Keeps three copies in step: the helper field, the wrapper's account and the Ylmf cache. The
	 * wrapper must be non-null, so this is meant for a Ylmf-logged-in state.
	 */
	public void modifyYlmfPsw(Context context, String newPsw){
		//修改阅后阅密码，需要做部分状态的同步
		setYlmfPsw(newPsw);
		mYlmfAccountWrapper.getAccount().setYlmfPsw(newPsw);
		YlmfLatestUserCacheController yywLatestUserCacheController = YlmfLatestUserCacheController.newInstance(context);
		yywLatestUserCacheController.save(new LatestUser(mYlmfAccountWrapper.getAccount()));
	}
	
	public boolean isYlmfLogin(){
		return mYlmflogin;
	}

	/**
	 * Filled through addActivity and removeActivity; finishActivity walks it but does not empty
	 * it.
	 */
	public List<Activity> regActivityList=new ArrayList<Activity>();

	/**
	 * Returns null unless Ylmf is logged in. A missing date, or the literal "010170", is replaced
	 * with the local MMddyy date and stored back, so later calls reuse it until getNetTime
	 * overwrites it. The result has the form token=T&authkey=sha1(T + "_ANDROID_" + date).
	 */
	public String getYlmfReuqestParam(){
		new StringBuilder("114la-- getYlmfReuqestParam begin mNetDateString = ").append(mNetDateString);
		String parame = null;
		if(mYlmflogin){
			// Fall back to the local date when no network date is available.
			if (TextUtils.isEmpty(mNetDateString)||mNetDateString.equals("010170")) {
				Date today = new Date();
				mNetDateString = new SimpleDateFormat("MMddyy").format(today);
				new StringBuilder("114la-- getYlmfReuqestParam mNetDateString = ").append(mNetDateString);
			}
			parame = "token="+mYlmfAccountWrapper.getToken()+"&authkey="+Utils.sha1(mYlmfAccountWrapper.getToken()+"_ANDROID_"+mNetDateString);
			new StringBuilder("114la-- parame = ").append(parame);
		}
		return parame;
	}
	
	public String getToken(){
		return mYlmfAccountWrapper.getToken();
	}
	/**
	 * Produces the same authkey as getYlmfReuqestParam and applies the same date fallback, but
	 * does not check the Ylmf login flag. It needs a non-null wrapper.
	 */
	public String getAuthkey(){
		if (TextUtils.isEmpty(mNetDateString)||mNetDateString.equals("010170")) {
			Date today = new Date();
			mNetDateString = new SimpleDateFormat("MMddyy").format(today);
		}
		return Utils.sha1(mYlmfAccountWrapper.getToken()+"_ANDROID_"+mNetDateString);
	}
	
	/**
	 * Duplicates are ignored, so each activity appears at most once.
	 */
	public void addActivity(Activity activity){
		if(!regActivityList.contains(activity)){
			regActivityList.add(activity);
		}
	}
	
	public void removeActivity(Activity activity){
		if(regActivityList.contains(activity)){
			regActivityList.remove(activity);
		}
	}
	
	/**
	 * Calls finish on every registered activity; removal is left to removeActivity.
	 */
	public void finishActivity(){
		for(Activity activity : regActivityList){
			activity.finish();
		}
	}
	
	/**
	 * A flag that is only stored by setCurrentNtpOnMine and returned by getCurrentNtpOnMine.
	 */
	private boolean bNtpOnMine = false;
	public void setCurrentNtpOnMine(boolean flag){
		bNtpOnMine = flag;
	}

	public boolean getCurrentNtpOnMine(){
		return bNtpOnMine;
	}
}
