/*
 * Keeps one shared location state for the browser. It is fed by the location client `b` and, when
 * a callback fails or lacks the name fields, by an HTTP IP lookup. The constructor registers this
 * object with the client and hands it an option set. `startGdLocTimer` then calls `startLocation`
 * at once and every 30 minutes. `onLocationChanged` builds comma-joined location strings, saves
 * them to `ChromePreferenceManager` and, on the paths that produce a value, runs `refreshUI` to
 * notify each `ILocInfoObserver`. The IP fallback runs `getCityName` on a pool thread and hands UI
 * work back through `CommonsUtils.post`.
 */
package org.chromium.chrome.browser.yyw.location;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.b;
import com.amap.api.location.d;
import com.loc.aJ;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.chromium.base.ContextUtils;
import org.chromium.base.Log;
import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.preferences.ChromePreferenceManager;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.YywWeatherControl;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;

/**
 * `onLocationChanged` is this class's override of `d`, and `initLoc` passes `this` to the client's
 * `a.a` call.
 */
public class LocationMgr implements d {
    private b mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Starts as the application context; `setContext` may replace it. Preference access and `SHA1`
     * both read it, so it must be non-null before a callback arrives.
     */
    private Context mContext = ContextUtils.getApplicationContext();

    /**
     * Creates the instance lazily on the first call, and later calls return that same object.
     * Because the constructor runs `initLoc`, the first call also sets up the client.
     */
    public static LocationMgr instance() {
        if (mStLocMgr == null) {
            mStLocMgr = new LocationMgr();
        }

        return mStLocMgr;
    }

    private void notifyLocCityChange() {
        for (ILocInfoObserver observer : mObservers) {
            observer.notifyLocCityChange();
        }
    }

    /**
     * Returns true when either string is null or when both are equal. Only two non-null, differing
     * strings give false.
     */
    public boolean isLocInfoChange() {
        if (mCurLocInfoForAd != null && mLastestLocInfo != null) {
            if (mCurLocInfoForAd.equals(mLastestLocInfo)) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Syncs the ad string from the latest fix first. If it is still empty, it falls back to the
     * value saved by `onLocationChanged` under `setLastestLocationInfo`, so a value from an
     * earlier session can be returned before any new fix.
     */
    public String getLocInfoForAd() {
        updateLocInfo();
        if (TextUtils.isEmpty(mCurLocInfoForAd) && mContext != null) {
            ChromePreferenceManager sharePref = ChromePreferenceManager.getInstance(mContext);
            if (sharePref != null) {
                mCurLocInfoForAd = sharePref.getLastestLocationInfo();
            }
        }

        return mCurLocInfoForAd;
    }

    /**
     * Whenever `mLastestLocInfo` is non-null, both branches end with `mCurLocInfoForAd` equal to
     * it. When it is null, the current value is kept.
     */
    private void updateLocInfo() {
        if (mCurLocInfoForAd != null && mLastestLocInfo != null) {
            if (!mCurLocInfoForAd.equals(mLastestLocInfo)) {
                mCurLocInfoForAd = mLastestLocInfo;
            }
        }

        if (mCurLocInfoForAd == null && mLastestLocInfo != null) {
            mCurLocInfoForAd = mLastestLocInfo;
        }
    }

    /**
     * Holds "name,city" from a full fix, or the "state,city" string from the IP lookup.
     * `mLastestLocInfo` may add a third comma part.
     */
    String mCityNameForWeather;
    String mLastestLocInfo;

    private static LocationMgr mStLocMgr = null;

    private String mStrCity;
    public String getGdCurCity(){
        return mStrCity;
    }
    /**
     * Stays empty until the first fix that reaches the full-name path, which fills both
     * coordinates with `Double.toString`.
     */
    private String mlatitude = "";
    private String mLongitude = "";
    public String getLatitude(){
        return mlatitude;
    }

    public String getLongotude(){
        return mLongitude;
    }

    /**
     * Observers get `notifyLocCityChange` on every `refreshUI`, and `notifyRefreshAD` only when an
     * ad refresh was requested.
     */
    public interface ILocInfoObserver {
        void notifyLocCityChange();
        void notifyRefreshAD();
    }

    private ObserverList<ILocInfoObserver> mObservers = new ObserverList<ILocInfoObserver>();

    public LocationMgr() {
        initLoc();
    }

    /**
     * The `Handler` binds to the calling thread's looper, so this must be called on a thread that
     * has one. The runnable is posted at once and then reposts itself with a 30 * 60 * 1000 =
     * 1,800,000 ms delay.
     */
    public void startGdLocTimer(){
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The repost sits inside the try after `startLocation`, so an exception there
                    // ends the repeating cycle.
                    instance().startLocation();
                    // 每30分钟重新定位一次
                    handler.postDelayed(this, 30 * 60 * 1000);
                } catch (Exception e) {
                }
            }
        };
        handler.post(runnable);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Does nothing when `mLocationClient` or its `a` field is null. Any Throwable is handed to
     * `aJ.a` with a tag instead of being thrown.
     */
    final void startLocation() {
        if (mLocationClient != null) {
            try {
                if (mLocationClient.a != null) {
                    mLocationClient.a.a();
                }
            } catch (Throwable e) {
                aJ.a(e, "AMapLocationClient", "startLocation");
            }
        }
    }

    /**
     * The two calls have separate try blocks, so a Throwable from the first still lets the second
     * run.
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            // 注销定位监听
            try {
                if (mLocationClient.a != null) {
                    mLocationClient.a.b(this);
                }
            } catch (Throwable e) {
                aJ.a(e, "AMapLocationClient", "unRegisterLocationListener");
            }
            // 销毁定位客户端
            try {
                if (mLocationClient.a != null) {
                    mLocationClient.a.b();
                }
            } catch (Throwable e) {
                aJ.a(e, "AMapLocationClient", "onDestroy");
            }
        }
    }

    public void addLocInfoObserver(ILocInfoObserver observer) {
        mObservers.addObserver(observer);
    }

    public void removeLocInfoObserver(ILocInfoObserver observer) {
        mObservers.removeObserver(observer);
    }

    /**
     * The ad flag is cleared after one use. One `setNeedRefreshAd(true)` therefore yields one
     * `notifyRefreshAD` round, however many fixes follow.
     */
    final void refreshUI() {
        notifyLocCityChange();
        // 刷新广告
        if (mNeedRefresh) {
            notifyRefreshADAll();
            mNeedRefresh = false;
        }
    }

    private void notifyRefreshADAll() {
        for (ILocInfoObserver observer : mObservers) {
            observer.notifyRefreshAD();
        }
    }

    private boolean mIsLocInfoValid = false;


    public void setNeedRefreshAd(boolean need) {
        mNeedRefresh = need;
    }

    /**
     * Each step is wrapped on its own, so a failure while registering still lets the option set be
     * built and passed on.
     */
    private void initLoc() {
        mLocationClient = new b(ContextUtils.getApplicationContext());
        // 注册定位监听
        try {
            if (this == null) {
                throw new IllegalArgumentException("listener\u53c2\u6570\u4e0d\u80fd\u4e3anull");
            }
            if (mLocationClient.a != null) {
                mLocationClient.a.a(this);
            }
        } catch (Throwable e) {
            aJ.a(e, "AMapLocationClient", "setLocationListener");
        }

        // 省电模式定位，定位间隔最小800ms
        mLocationOption = new AMapLocationClientOption();
        // The four option fields are set before the option object is handed to the client.
        mLocationOption.g = AMapLocationClientOption.a_2.Battery_Saving;
        mLocationOption.c = true;
        mLocationOption.l = true;
        mLocationOption.a = 1000;
        try {
            if (mLocationOption == null) {
                throw new IllegalArgumentException("LocationManagerOption\u53c2\u6570\u4e0d\u80fd\u4e3anull");
            }
            if (mLocationClient.a != null) {
                mLocationClient.a.a(mLocationOption);
            }
        } catch (Throwable e) {
            aJ.a(e, "AMapLocationClient", "setLocationOption");
        }

    }

    private String mCurLocInfoForAd = "";
    private boolean mNeedRefresh;

    /**
     * The inner runnables read `sharePref` from the worker thread and from the posted task, so it
     * is fetched once here.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            ChromePreferenceManager sharePref = ChromePreferenceManager.getInstance(mContext);
            // A `m` value of 0 takes the fix path. Any other value logs and falls back to the IP
            // lookup.
            if (aMapLocation.m == 0) {
                    String proName = aMapLocation.a;
                    mStrCity = aMapLocation.b;
                    String aoiInfo = aMapLocation.f;
                    // When `aoiInfo` does not contain the city text, the callback does nothing
                    // further: no strings, preferences or observers change.
                    if (aoiInfo.contains(mStrCity)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("gd city = ");
                        sb.append(mStrCity);
                        if (!TextUtils.isEmpty(proName) && !TextUtils.isEmpty(mStrCity)) {
                            String loc2 = aMapLocation.b;
                            String aoi2 = aMapLocation.c;
                            String aoiName = aMapLocation.j;
                            mCityNameForWeather = proName + "," + mStrCity;
                            // The third part is `aoi2` if non-empty, else `aoi`, else nothing. For
                            // example, name "P", city "C", `aoi2` "" and `aoi` "R" give "P,C,R".
                            // With all three empty the result is "P,C".
                            if (!TextUtils.isEmpty(aoi2)) {
                                mLastestLocInfo = mCityNameForWeather + "," + aoi2;
                            } else {
                                String aoi = aMapLocation.r;
                                if (!TextUtils.isEmpty(aoi)) {
                                    mLastestLocInfo = mCityNameForWeather + "," + aoi;
                                } else {
                                    mLastestLocInfo = mCityNameForWeather;
                                }
                            }

                            mlatitude = Double.toString(aMapLocation.getLatitude());
                            mLongitude = Double.toString(aMapLocation.getLongitude());
                            mIsLocInfoValid = true;
                            // Plain string concatenation turns any null piece into the text "null"
                            // in this hyphen-joined value.
                            sharePref.setDWDetailLocation(loc2 + "-" + aoi2 + "-" + aoiName);
                            sharePref.setLastestLocationInfo(mLastestLocInfo);
                            // This strips a trailing 市 from `mStrCity` after `mCityNameForWeather`
                            // was built, so the weather string keeps the suffix and the stored
                            // city does not.
                            updateLocationCityName();
                            sharePref.setLongitude(mLongitude);
                            sharePref.setlatitude(mlatitude);
                            // 更新天气信息
                            YywWeatherControl.getWeatherHandle();
                            refreshUI();
                        } else {
                            // This branch is reached when the name or the city is empty. The
                            // network call runs off the calling thread, and the assignments and
                            // `refreshUI` are posted back. An empty lookup result is still
                            // assigned here.
                            ThreadManager.getLongPool().execute(new Runnable() {
                                public void run() {
                                    final String cityName = getCityName();
                                    CommonsUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLastestLocInfo = cityName;
                                            mCityNameForWeather = cityName;
                                            sharePref.setLastestLocationInfo(mLastestLocInfo);
                                            // 更新天气信息
                                            YywWeatherControl.getWeatherHandle();
                                            refreshUI();
                                        }
                                    });
                                }
                            });
                        }
                    }
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.m + ", errInfo:"
                        + aMapLocation.a());
                Log.e("AmapError", "sha1:" + SHA1(mContext));
                // Set before the lookup starts so `getCityName` sees it and also overwrites
                // `mStrCity` with the IP city.
                mGdFailed = true;

                    // 高德定位失败时改用IP定位
                    ThreadManager.getLongPool().execute(new Runnable() {
                        public void run() {
                            // Unlike the branch above, the strings are only replaced when the
                            // lookup returned text, and they are assigned on the worker thread
                            // before `refreshUI` is posted.
                            String cityName = getCityName();
                            if (!TextUtils.isEmpty(cityName)) {
                                mLastestLocInfo = cityName;
                                mCityNameForWeather = cityName;
                                sharePref.setLastestLocationInfo(mLastestLocInfo);
                                CommonsUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshUI();
                                    }
                                });
                            }
                        }
                    });

            }
        }
    }

    private boolean mGdFailed = false;

    /**
     * Blocking network call, so it must not run on the UI thread. Any exception or non-200 status
     * leaves `state` empty, and the method returns "". Otherwise it returns "state,city".
     */
    public String getCityName() {
        String cityInfo;
        String city = "";
        String state = "";
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://api.iplookup.example/ip");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
            connection.connect();


            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                        "UTF-8"));
                String line = null;

                StringBuffer buffer = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();

                cityInfo = buffer.toString();
                if (cityInfo == null || cityInfo.isEmpty())
                    return "";
                // Splitting on the double quote makes the pieces alternate between separators and
                // quoted text, so indexes 5 and 7 are the third and fourth quoted strings. More
                // than 8 pieces guarantees index 7 exists.
                String regex = "\"";
                String[] strs = cityInfo.split(regex);
                if (strs.length > 8) {
                    state = strs[5];
                    // The four names listed get 市 appended and any other gets 省. For example, "S"
                    // and city "C" give "S省,C市".
                    if (state.equals("北京") || state.equals("上海") || state.equals("天津") || state.equals("重庆")) {
                        state = state + "市";
                    } else {
                        state = state + "省";
                    }

                    city = strs[7] + "市";
                    // The flag is cleared here, so only the first lookup after a failed callback
                    // overwrites `mStrCity`. That overwrite uses the raw value without the 市
                    // suffix.
                    if (mGdFailed) {
                        final String ipCity = strs[7];
                        mGdFailed = false;
                        CommonsUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mStrCity = ipCity;
                                updateLocationCityName();
                                notifyLocCityChange();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        if(TextUtils.isEmpty(state)){
            return "";
        }

        return state + "," + city;
    }

    /**
     * Saves the city as the latest located city. The selected city is only filled in when none has
     * been stored, so a user choice is never overwritten here.
     */
    private void updateLocationCityName(){
        ChromePreferenceManager sharePref = ChromePreferenceManager.getInstance(mContext);
        Log.e("GD", "gd updateLocationCityName 1 city = " + mStrCity);
        mStrCity = removeCityNameEx(mStrCity);
        Log.e("GD", "gd updateLocationCityName  2 city = " + mStrCity);
        sharePref.setLastestLocCity(mStrCity);
        if(TextUtils.isEmpty(sharePref.getCurSelCity())){
            sharePref.setCurSelCity(mStrCity);
        }
    }

    private String removeCityNameEx(String city){
        if(city == null){
            return null;
        }

        // Only a single trailing 市 is removed, and only when its first occurrence is the last
        // character. "X市" becomes "X", while "市Y市" is returned unchanged because the first match
        // is at index 0.
        int index = city.indexOf("市");
        if(index >= 0 && index == city.length() - 1){
            return city.substring(0,city.length() -1);
        }else{
            return city;
        }
    }

    /**
     * Digests the first signing certificate and formats it as colon-separated uppercase hex. It
     * returns null if the package or algorithm lookup fails.
     */
    private String SHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads single-digit bytes, so 0x0A prints as "0A" and every byte takes exactly two
                // characters.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon appended after the last byte.
            return result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
