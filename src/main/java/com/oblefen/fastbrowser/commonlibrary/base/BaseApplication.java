/*
 * Starts the app's libraries once in onCreate and serves app-wide state to the rest of the code
 * through static accessors and lazily built members. The instance, main-thread handler and thread
 * id are set before anything else, so static calls made later find them. Points and push-token
 * requests go through presenters whose replies come back to this object or to an anonymous view
 * and are turned into EventBus messages told apart by tag. The area tables are parsed from
 * rebateCity.json on first request and then kept in this object.
 */
package com.oblefen.fastbrowser.commonlibrary.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okserver.OkDownload;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.CommonAppBean;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.presenter.AddGradePresenter;
import com.oblefen.fastbrowser.commonlibrary.presenter.UMPushPresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.ActivityUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.JsonReadUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.greendao.helper.GreenDaoManager;
import com.oblefen.fastbrowser.umpush.UmengPushMessageHandler;
import com.oblefen.fastbrowser.umpush.UmengPushNotificationClickHandler;
import com.oblefen.fastbrowser.umpush.UmengRegisterServerCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.message.PushAgent;
import com.yc.ycrertofitutils.YcRetrofitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The application: starts ARouter, the database, push and statistics, and holds what the whole
 * app shares (main handler, base Retrofit, URL blacklist, area list, points and push-token requests).
 */
public class BaseApplication extends Application implements AttachView<CommonAppBean> {
    /**
     * Set first in onCreate; getAppContext and getContext read it, so they work only after the
     * application has been created.
     */
    private static BaseApplication sInstance;
    private static Handler sMainHandler;
    /**
     * onCreate runs on the main thread, so Process.myTid there records the main thread's id.
     */
    private static long sMainThreadId;

    private YcRetrofitUtils mRetrofitUtils;
    private AddGradePresenter mAddGradePresenter;
    /**
     * Starts empty and is replaced as a whole by setmUrlBlackList.
     */
    private ArrayList<String> mUrlBlackList = new ArrayList<>();
    /**
     * This and the map below stay null until the first getter call and are then filled together by
     * loadAreas.
     */
    private ArrayList<Province> mSelectCityBean;
    private HashMap<String, String> mAreaIdNameMap;

    @Override
    public void onCreate() {
        super.onCreate();
        // Done before any library init, so code they reach that calls getInstance or getAppContext
        // finds the application.
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
        sMainThreadId = Process.myTid();
        ActivityUtils.register(this);
        ARouter.init(this);
        // Called for its effect only; the returned session is not kept.
        GreenDaoManager.getDaoSession();
        OkDownload.getInstance().setFolder(CommonsUtils.downloadStoragePath());
        TCAgent.init(this);
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new UmengPushMessageHandler());
        pushAgent.setNotificationClickHandler(new UmengPushNotificationClickHandler());
        pushAgent.register(new UmengRegisterServerCallback());
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static long getMainThreadId() {
        return sMainThreadId;
    }

    /** The client of the app's own server. */
    public YcRetrofitUtils getRetrofitUtils() {
        // Built on first use with the base URL of that moment; a later change to CommonHelper's
        // base URL does not reach the client already made.
        if (mRetrofitUtils == null) {
            mRetrofitUtils = new YcRetrofitUtils(CommonHelper.get().getBaseUrl());
        }
        return mRetrofitUtils;
    }

    /**
     * False for code 99 (the session expired): a logged-in user is told so and offered the login
     * page. True for any other code, whose reply the caller then handles.
     */
    public boolean responseBodyComplete(int code) {
        // Example: code 0 returns true at once; only code 99 goes on below.
        if (code != 99) {
            return true;
        }
        // Constants.isShowForcedLogout is set here and not cleared in this class, so after the
        // first dialog further code-99 replies return false with no new dialog; a user who is not
        // logged in gets no dialog at all.
        if (AccountHelper.get().isYlmfLogin() && !Constants.isShowForcedLogout) {
            Constants.isShowForcedLogout = true;
            // These keys carry the dialog's title, message and button texts to the route below, so
            // they must match what that dialog reads.
            Bundle bundle = new Bundle();
            bundle.putString("title", "登录失效");
            bundle.putString("message", "您的登录已失效，请重新登录");
            bundle.putString("positiveButtonText", "重新登录");
            bundle.putString("negativeButtonText", "取消");
            UIHelper.launchARouter("/widget/custom_alert_dialog_activity", bundle);
        }
        return false;
    }

    public void setmUrlBlackList(ArrayList<String> urlBlackList) {
        // Keeps the list passed in, not a copy, so the caller's later changes show here.
        mUrlBlackList = urlBlackList;
    }

    private AddGradePresenter getAddGradePresenter() {
        // One presenter serves every points call; on first use it is created, started with
        // onCreate and given this object as its view, so replies arrive in onSuccess and onError.
        if (mAddGradePresenter == null) {
            mAddGradePresenter = new AddGradePresenter(this);
            mAddGradePresenter.onCreate();
            mAddGradePresenter.attachView(this);
        }
        return mAddGradePresenter;
    }

    /** A points reply: after an integral result the task list reloads. */
    @Override
    public void onSuccess(CommonAppBean bean) {
        // Only type 1 (integralAdd) posts an event; replies to addGrade and addGrade2 are dropped
        // here.
        if (bean.getType() == 1) {
            post("integralAdd");
        }
    }

    /**
     * Failed points requests are ignored.
     */
    @Override
    public void onError(String message) {
    }

    /** 成长值: the action given by its type. */
    public void addGrade(int type) {
        getAddGradePresenter().addGrade(type);
    }

    /** 成长值: the action given by its id. */
    public void addGrade2(int id) {
        getAddGradePresenter().addGrade2(id);
    }

    /** 积分: the task given by its id. */
    public void integralAdd(int id) {
        getAddGradePresenter().integralAdd(id);
    }

    public String getUMPushDeviceToken() {
        return PushAgent.getInstance(this).getRegistrationId();
    }

    /**
     * Sends the push device token to the server: 1 on start, 2 after login, 3 on logout. For a login
     * the outcome (reply state 1 or not) is posted as "setDeviceTokenSuccess" or "setDeviceTokenError".
     */
    public void setUMPushDeviceToken(final int type) {
        // Each call makes its own presenter, which stops itself in either callback, so calls share
        // no state.
        final UMPushPresenter presenter = new UMPushPresenter(this);
        presenter.onCreate();
        presenter.attachView(new AttachView<String>() {
            @Override
            public void onSuccess(String body) {
                int state = 0;
                try {
                    // A body that is not JSON or lacks "state" leaves state at 0, which for a
                    // login posts "setDeviceTokenError".
                    state = new JSONObject(body).optInt("state");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Start (1) and logout (3) post nothing; only a login reports its outcome.
                if (type == 2) {
                    post(state == 1 ? "setDeviceTokenSuccess" : "setDeviceTokenError");
                }
                presenter.onStop();
            }

            @Override
            public void onError(String message) {
                if (type == 2) {
                    post("setDeviceTokenError");
                }
                presenter.onStop();
            }
        });
        // The token sent is whatever the push agent holds at this moment.
        presenter.setDeviceToken(type, getUMPushDeviceToken());
    }

    /**
     * Subscribers tell events apart by tag, so these tag strings are the contract with them.
     */
    private static void post(String tag) {
        MessageEvent event = new MessageEvent();
        event.setTag(tag);
        EventBus.getDefault().post(event);
    }

    /** Provinces with their cities and counties, from rebateCity.json. */
    public ArrayList<Province> getSelectCityBean() {
        // Either getter loads both tables, so calling one fills the other too.
        if (mSelectCityBean == null) {
            loadAreas();
        }
        return mSelectCityBean;
    }

    /** Area id to its names joined by commas ("province,city" or "province,city,county"). */
    public HashMap<String, String> getAreaIdNameMap() {
        if (mAreaIdNameMap == null) {
            loadAreas();
        }
        return mAreaIdNameMap;
    }

    /**
     * Reads JSON shaped {provinceId: {"n": name, "c": {cityId: {"n": name, "t": {countyId:
     * name}}}}}, where "c" and "t" may be absent. Example: province "p1" named "A" with city "c1"
     * named "B" and county "t1" named "C" gives map entries c1 to "A,B" and t1 to "A,B,C";
     * provinces get no map entry.
     */
    private void loadAreas() {
        // Both fields become non-null before parsing, so after a failure below they keep what was
        // read so far and the getters do not load again.
        mSelectCityBean = new ArrayList<>();
        mAreaIdNameMap = new HashMap<>();
        try {
            JSONObject provinces = new JSONObject(JsonReadUtil.getJsonToString(this, "rebateCity.json"));
            for (Iterator<String> pi = provinces.keys(); pi.hasNext(); ) {
                String provinceId = pi.next();
                JSONObject p = provinces.getJSONObject(provinceId);
                Province province = new Province();
                province.setAreaId(provinceId);
                province.setAreaName(p.getString("n"));
                ArrayList<City> cities = new ArrayList<>();
                JSONObject c = p.optJSONObject("c");
                // A missing "c" gives a null iterator, which ends the loop at once and leaves the
                // province with an empty city list.
                for (Iterator<String> ci = c == null ? null : c.keys(); ci != null && ci.hasNext(); ) {
                    String cityId = ci.next();
                    JSONObject cj = c.getJSONObject(cityId);
                    City city = new City();
                    city.setProvinceId(provinceId);
                    city.setAreaId(cityId);
                    city.setAreaName(cj.getString("n"));
                    String cityNames = province.getAreaName() + "," + city.getAreaName();
                    // City and county ids share one map, so a county id equal to a city id
                    // overwrites that city's entry.
                    mAreaIdNameMap.put(cityId, cityNames);
                    ArrayList<County> counties = new ArrayList<>();
                    JSONObject t = cj.optJSONObject("t");
                    for (Iterator<String> ti = t == null ? null : t.keys(); ti != null && ti.hasNext(); ) {
                        String countyId = ti.next();
                        County county = new County();
                        county.setCityId(cityId);
                        county.setAreaId(countyId);
                        // County values are plain names, unlike provinces and cities, whose values
                        // are objects holding "n".
                        county.setAreaName(t.getString(countyId));
                        counties.add(county);
                        mAreaIdNameMap.put(countyId, cityNames + "," + county.getAreaName());
                    }
                    city.setCounties(counties);
                    cities.add(city);
                }
                province.setCities(cities);
                mSelectCityBean.add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
