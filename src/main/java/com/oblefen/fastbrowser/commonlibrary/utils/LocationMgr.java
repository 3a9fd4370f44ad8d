/*
 * A single shared instance runs AMap location in battery-saving mode, polling every 2000 ms. Each
 * result is turned into a province/city/district string, raw coordinates and a stored city name,
 * and a system-control request is sent to the server. State is split between in-memory fields and
 * four preference keys: "unreal_lastest_info", "real_lastest_city", "lastest_lat" and
 * "lastest_long". The city and coordinate getters choose among these in a fixed order. The first
 * accepted fix also starts the splash service once, and a change of real city can prompt the user
 * to switch through a dialog.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.R;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.SystemControlModel;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.presenter.SystemControlPresenter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 地图定位管理类
 */
public class LocationMgr implements AMapLocationListener {
    private static final String TAG = "LocationMgr";
    /**
     * 系统管理词
     */
    private SystemControlPresenter mSystemControlPresenter;
    //是否需要刷新广告
    private boolean mNeedRefresh;
    //地图定位
    private AMapLocationClient mLocationClient = null;
    //移动设备可以推荐使用Battery_Saving，自动连续的场景推荐使用Device_Sensors， Hight_Accuracy可以一次定位或者需要室内外无缝切换的场景。
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Starts as the application context; initLoc runs inside the constructor, so the location
     * client and presenter always get this value, and setContext only affects the dialog, the
     * signature lookup and the splash service started afterwards.
     */
    private Context mContext = BaseApplication.getInstance();
    /**
     * Holds "province,city" from the last accepted fix and is the prefix of mLastestLocInfo.
     */
    private String mCityNameForWeather;
    //当前
    private String mLastestLocInfo;
    /**
     * Starts as "" rather than null, so updateLocInfo's first branch applies once a fix exists.
     */
    private String mCurLocInfoForAd = "";
    private boolean mAdFinished = false;
    /**
     * Set to true by the first accepted fix; nothing shown resets it.
     */
    private boolean mIsLocInfoValid = false;
    /**
     * Raw AMap city, rewritten without a trailing 市 by updateLocationCityName; this and the next
     * three fields are "" until a callback arrives.
     */
    private String mStrCity = "";
    private String mDistrict = "";
    private String mlatitude = "";
    private String mLongitude = "";
    /**
     * Highest-priority source for getGdCurCity; it is changed by setGdCurCity, the first fix, or
     * confirming the change dialog.
     */
    private String mCurrentSelCity = "";
    private boolean isLocation = false;

    //静态私有为了单例
    private static LocationMgr mStLocMgr;

    /**
     * Clears "real_lastest_city" before reading getGdCurCity, so the initial selection can come
     * only from "unreal_lastest_info" and is "" if that is empty; initLoc then starts polling at
     * once.
     */
    public LocationMgr() {
        AccountHelper.getSP().put("real_lastest_city", "");
        mCurrentSelCity = getGdCurCity();
        initLoc();
    }

    /**
     * Created lazily on first call, which also starts location.
     */
    public static LocationMgr instance() {
        if (mStLocMgr == null) {
            mStLocMgr = new LocationMgr();
        }
        return mStLocMgr;
    }

    /**
     * 设置context
     *
     * @param context
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        // Restarts polling after onLocationChanged stopped it on an accepted fix; it does nothing
        // while the client is null.
        if (null != mLocationClient) {
            mLocationClient.startLocation();
        }
    }

    /**
     * 注销前移除监听器
     */
    public void stopLocation() {
        // The listener is removed before onDestroy so this object gets no callback during
        // teardown.
        if (null != mLocationClient) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }
    }

    /**
     * 需要时刷新广告
     */
    private void refreshUI() {
        // The flag is cleared after notifying, so one setNeedRefreshAd(true) leads to at most one
        // refresh.
        if (mNeedRefresh) {
            notifyRefreshADAll();
            mNeedRefresh = false;
        }
    }

    /**
     * 获取是否定位城市变换
     */
    //定位改变是为了请求广告
    public boolean isLocInfoChange() {
        // Returns the equality of the two strings when both are non-null and true otherwise; with
        // the initial values ("" and null) it returns true.
        if (null != mCurLocInfoForAd) {
            if (null != mLastestLocInfo) {
                return mCurLocInfoForAd.equals(mLastestLocInfo);
            }
        }
        return true;
    }

    /**
     * 返回广告所在的城市
     */
    public String getLocInfoForAd() {
        // Returns the selected city name, not the province/city/district string built in
        // onLocationChanged.
        return getGdCurCity();
    }

    /**
     * Whenever mLastestLocInfo is non-null, both branches together leave mCurLocInfoForAd equal to
     * it; a null latest value leaves it unchanged.
     */
    private void updateLocInfo() {
        if (mCurLocInfoForAd != null && mLastestLocInfo != null &&
                !mCurLocInfoForAd.equals(mLastestLocInfo)) {
            mCurLocInfoForAd = mLastestLocInfo;
        }
        if (mCurLocInfoForAd == null && mLastestLocInfo != null) {
            mCurLocInfoForAd = mLastestLocInfo;
        }
    }

    /**
     * 返回定位是否成功
     */
    public boolean isLocInfoValid() {
        return mIsLocInfoValid;
    }

    /**
     * 当前地理城市
     */
    public String getCurrentDistrict() {
        // The GPS district is returned only while no manual city is stored, so it is never paired
        // with a city the user chose.
        String unreal_city = AccountHelper.getSP().getString("unreal_lastest_info");
        if (TextUtils.isEmpty(unreal_city)) {
            return mDistrict;
        } else {
            return "";
        }
    }

    /**
     * 当前所选城市
     */
    public String getGdCurCity() {
        // The fallback order is the in-memory selection, then stored "unreal_lastest_info", then
        // stored "real_lastest_city"; "" is returned if all three are empty.
        String curCity = mCurrentSelCity;
        if (TextUtils.isEmpty(curCity)) {
            curCity = AccountHelper.getSP().getString("unreal_lastest_info");
        }
        if (TextUtils.isEmpty(curCity)) {
            curCity = AccountHelper.getSP().getString("real_lastest_city");
        }
        return curCity;
    }

    public void setGdCurCity(String currentSelCity) {
        this.mCurrentSelCity = currentSelCity;
    }

    /**
     * 城市天气情况
     *
     * @return
     */
    public String getLocation() {
        return getGdCurCity();
    }

    /**
     * 经度
     */
    public String getLongotude() {
        // The stored longitude belongs to the city it was saved with, so it is returned only when
        // the selection matches the reference city (the manual city if set, otherwise the real
        // one). Example: real "X" and selected "X" give the stored value; selected "Y" gives "".
        String unrealCurrentSelCity = AccountHelper.getSP().getString("unreal_lastest_info");
        String realCurrentSelCity = AccountHelper.getSP().getString("real_lastest_city");
        String longotude = AccountHelper.getSP().getString("lastest_long");
        if (TextUtils.isEmpty(unrealCurrentSelCity)) {
            if (TextUtils.equals(realCurrentSelCity, mCurrentSelCity)) {
                return longotude;
            }
        } else {
            if (TextUtils.equals(unrealCurrentSelCity, mCurrentSelCity)) {
                return longotude;
            }
        }
        return "";
    }

    /**
     * 纬度
     */
    public String getLatitude() {
        // Same gating as getLongotude, applied to "lastest_lat".
        String unrealCurrentSelCity = AccountHelper.getSP().getString("unreal_lastest_info");
        String realCurrentSelCity = AccountHelper.getSP().getString("real_lastest_city");
        String latitude = AccountHelper.getSP().getString("lastest_lat");
        if (TextUtils.isEmpty(unrealCurrentSelCity)) {
            if (TextUtils.equals(realCurrentSelCity, mCurrentSelCity)) {
                return latitude;
            }
        } else {
            if (TextUtils.equals(unrealCurrentSelCity, mCurrentSelCity)) {
                return latitude;
            }
        }
        return "";
    }

    /**
     * Raw coordinates from the last accepted fix, not gated on the selected city.
     */
    public String getGdLongotude() {
        return mLongitude;
    }

    public String getGdLatitude() {
        return mlatitude;
    }

    /**
     * Read and cleared by refreshUI.
     */
    public void setNeedRefreshAd(boolean isCitySwich) {
        mNeedRefresh = isCitySwich;
    }

    /**
     * 初始化定位
     */
    private void initLoc() {

        // The presenter is created and attached before the client starts, because every location
        // callback, success or error, sends a request through it.
        mSystemControlPresenter = new SystemControlPresenter(mContext);
        mSystemControlPresenter.onCreate();
        mSystemControlPresenter.attachView(mAttachView);
        // 初始化定位
        mLocationClient = new AMapLocationClient(mContext);
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        // 设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000L);
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();

    }

    /**
     * 定位结果回调，重写onLocationChanged方法
     * 在回调方法中获取定位信息
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null result is ignored; polling continues.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                String strProvince = amapLocation.getProvince();
                // These are overwritten before the address check, so a rejected fix still changes
                // mDistrict and what getCurrentDistrict returns.
                mStrCity = amapLocation.getCity();
                mDistrict = amapLocation.getDistrict();
                //地址中不含城市名时忽略本次结果
                if (!amapLocation.getAddress().contains(mStrCity)) {
                    // Returning here skips stopLocation, so polling continues and the next fix
                    // arrives about 2 s later for another try.
                    return;
                }
                //定位成功则停止定位
                mLocationClient.stopLocation();
                YcLogUtils.eTag("GD", "gd city = " + mStrCity);
                String strCity = amapLocation.getCity();
                String strDistrict = amapLocation.getDistrict();
                String strStreet = amapLocation.getStreet();
                mCityNameForWeather = strProvince + "," + mStrCity;
                // Example: province P, city C, district D gives "P,C,D"; without a district but
                // with AOI A gives "P,C,A"; with neither it gives "P,C".
                if (!TextUtils.isEmpty(strDistrict)) {
                    mLastestLocInfo = mCityNameForWeather + "," + strDistrict;
                } else {
                    String strPoiName = amapLocation.getAoiName();
                    if (!TextUtils.isEmpty(strPoiName)) {
                        mLastestLocInfo = mCityNameForWeather + "," + strPoiName;
                    } else {
                        mLastestLocInfo = mCityNameForWeather;
                    }
                }
                // Double.toString turns 30.25 into "30.25"; these must be set before
                // updateLocationCityName, which saves them to preferences.
                mlatitude = Double.toString(amapLocation.getLatitude());
                mLongitude = Double.toString(amapLocation.getLongitude());
                mIsLocInfoValid = true;
                updateLocationCityName();
                // The splash service starts only on the first accepted fix of this instance.
                if (!mAdFinished) {

                    UIHelper.startSplashService(mContext);
                    mAdFinished = true;
                }
                // Config is requested on error too, so it still loads when location fails, using
                // the stored coordinates through the gated getters.
                getServerStatusForCityPage();
            } else {
                YcLogUtils.eTag("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // Logs the app's signing fingerprint next to the error code; this is "null" if it
                // could not be read.
                YcLogUtils.eTag("AmapError", "sha1:" + SHA1(mContext));
                getServerStatusForCityPage();
            }
        }
    }

    /**
     * 通过ip地址获取地址
     *
     * @return 返回省，市
     */
    public String getCityName() {
        // Performs a blocking HTTP GET on the calling thread and returns "province,city", or "" on
        // a non-200 response, a short body or any exception.
        String s1 = "";
        String s2 = "";
        HttpURLConnection conn = null;
        BufferedReader br = null;

        try {

            URL url = new URL("https://api.browser.example/ip/");

            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");

            // 要傳輸資料一定要設定這個屬性
            conn.setDoOutput(false);

            // 要取得資料一定要設定這個屬性
            conn.setDoInput(true);

            // 設定是否使用快取
            conn.setUseCaches(false);

            conn.setRequestProperty("Content-type",
                    "application/x-www-form-urlencoded;charset=UTF-8");

            // 連接並取得回應碼
            conn.connect();

            int HttpResult = conn.getResponseCode();

            if (HttpResult == HttpURLConnection.HTTP_OK) {

                InputStream content = conn.getInputStream();

                br = new BufferedReader(new InputStreamReader(
                        content, "UTF-8"));

                String line;

                StringBuffer sb = new StringBuffer();

                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                String result = sb.toString();
                if (result != null && !result.isEmpty()) {

                    // Splitting on quotes puts the second and third values at indices 7
                    // and 11. A body such as {"a":"b","c":"P","d":"C"} gives "P省,C市". The four
                    // municipalities get 市 instead of 省.
                    String userInfo[] = result.split("\"");
                    // Twelve pieces are needed for index 11 to exist; a shorter body leaves s1
                    // empty, so the method returns "".
                    if (userInfo.length > 11) {
                        s1 = userInfo[7];
                        if (s1.equals("北京") ||
                                s1.equals("上海") ||
                                s1.equals("天津") ||
                                s1.equals("重庆")) {

                            s1 += "市";
                        } else {
                            s1 += "省";
                        }
                        s2 = userInfo[11] + "市";
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            s2 = "";
        } finally {
            // Runs on every path, so the reader and the connection are released even after an
            // exception.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        // An empty s1 means no usable response; otherwise the result looks like "P省,C市".
        if (TextUtils.isEmpty(s1)) {
            return "";
        }
        return s1 + "," + s2;
    }

    /**
     * 城市名字更新存储
     */
    private void updateLocationCityName() {
        // With no manual city: if there is no stored real city, the fix becomes the selection and
        // its coordinates are saved; if the stored real city differs, the user is asked. With a
        // manual city only "real_lastest_city" changes. Because the constructor clears the real
        // city, the first fix after construction takes the first branch.
        String unreal_city = AccountHelper.getSP().getString("unreal_lastest_info");
        String real_city = AccountHelper.getSP().getString("real_lastest_city");
        YcLogUtils.eTag(TAG, "gd updateLocationCityName 1 city = " + mStrCity);
        mStrCity = removeCityNameEx(mStrCity);
        // An empty city name falls back to 北京.
        if (TextUtils.isEmpty(mStrCity)) mStrCity = "北京";
        if (TextUtils.isEmpty(unreal_city)) {
            if (TextUtils.isEmpty(real_city)) {
                setGdCurCity(mStrCity);
                AccountHelper.getSP().put("lastest_lat", mlatitude);
                AccountHelper.getSP().put("lastest_long", mLongitude);
            } else if (!TextUtils.equals(mStrCity, real_city)) {
                showGpsChangedDialog(mStrCity);
            }
        }

        // Written after the comparison, so the next fix is compared with this one rather than with
        // itself.
        AccountHelper.getSP().put("real_lastest_city", mStrCity);
    }

    /**
     * 获取特定城市状态
     */
    private void getServerStatusForCityPage() {
        // Sends the gated coordinates (possibly "") together with the selected city.
        mSystemControlPresenter.getSystemControl(UrlConfig.getSystemControlParams(getLongotude(), getLatitude(), getGdCurCity()));
    }

    /**
     * Every path (null data, a state other than 1, a null body, an error) ends with onStop on the
     * presenter.
     */
    private AttachView<SystemControlModel> mAttachView = new AttachView<SystemControlModel>() {
        @Override
        public void onSuccess(SystemControlModel data) {

            if (data == null) {
                mSystemControlPresenter.onStop();
                return;
            }
            int state = data.getState();
            // Only state 1 with a body persists com_open, spec_open and attract_url and then calls
            // notifyLocCityChange.
            if (state == 1) {
                SystemControlModel.DataBean model = data.getData();
                if (model != null) {
                    int comOpen = model.getComOpen();
                    int specOpen = model.getSpecOpen();
                    String attractUrl = model.getAttractUrl();

                    LogUtils.e("获取系统配置信息 : comOpen = " + comOpen + ";specOpen = " + specOpen + ";" + "attractUrl = " +
                            "" + attractUrl);
                    AccountHelper.getSP().put("com_open", comOpen);
                    AccountHelper.getSP().put("spec_open", specOpen);
                    AccountHelper.getSP().put("attract_url", attractUrl);
                    notifyLocCityChange();
                }

            }
            mSystemControlPresenter.onStop();
        }

        @Override
        public void onError(String msg) {
            LogUtils.e("获取系统配置信息 : " + msg);
            mSystemControlPresenter.onStop();
        }
    };

    /**
     * @param StrCity 去掉城市的"市"字
     * @return
     */
    private String removeCityNameEx(String StrCity) {
        // Only the first 市 is checked, and it is removed only when it is the last character: "杭州市"
        // becomes "杭州", "市中区" stays the same, and null passes through.
        if (StrCity == null) return null;
        int pos = StrCity.indexOf("市");
        if (pos >= 0 && pos == StrCity.length() - 1) {
            return StrCity.substring(0, StrCity.length() - 1);
        }
        return StrCity;
    }

    /**
     * 开始获取签名
     *
     * @param context
     * @return
     */
    private String SHA1(Context context) {
        try {
            // Hashes the first signing certificate with SHA-1 and returns uppercase hex pairs
            // joined by colons, or null when the package or the algorithm is missing.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF gives the unsigned value 0–255, and single digits are padded,
                // so byte 0x0A becomes "0A"; the trailing colon is cut at the end.
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * mContext must be able to show a dialog, such as an Activity set through setContext. The
     * dialog is shown after "real_lastest_city" is already set to city: confirming makes the
     * selection match it, so the gated getters return the newly saved coordinates, while
     * cancelling keeps the old selection and the gated getters then return "".
     */
    private void showGpsChangedDialog(final String city) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.ico_local);
        builder.setTitle("定位改变");
        builder.setMessage("你的定位已经发生了变更，是否切换到当前定位城市：" + city + "?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the shared instance, which is this object whenever the dialog came from it.
                LocationMgr.instance().setGdCurCity(city);
                AccountHelper.getSP().put("lastest_lat", mlatitude);
                AccountHelper.getSP().put("lastest_long", mLongitude);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    //定位改变
    private void notifyLocCityChange() {
    }

    //刷新广告
    private void notifyRefreshADAll() {
    }
}
