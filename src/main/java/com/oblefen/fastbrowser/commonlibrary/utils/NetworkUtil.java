/*
 * Two ways to classify connectivity. The static helpers take a Context and map the active network
 * to the integer codes through getNetworkType, which every isX helper and getNetworkStr build on;
 * isConnected also checks per-transport state when that gives unknown. A lazily created singleton
 * holds the application's ConnectivityManager and answers with NetStatus or a scan of all
 * networks.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;

/**
 * @Description: 网络类型判断
 */
public class NetworkUtil {
    /**
     * 未知网络类型
     */
    public static final int NETWORK_UNKNOWN = 0;
    /**
     * wifi类型
     */
    public static final int NETWORK_WIFI = 1;
    /**
     * 2g网络类型
     */
    public static final int NETWORK_2G = 2;
    /**
     * 3g网络类型
     */
    public static final int NETWORK_3G = 3;
    /**
     * 4g网络类型
     */
    public static final int NETWORK_4G = 4;

    /**
     * 判断当前是否有网络连接
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        // A null context is treated as offline.
        if (context == null) {
            return false;
        }
        // Example: a connected mobile network whose subtype is in none of the lists maps to
        // unknown, and isConnectedInner then reports it connected (or connecting) through the
        // mobile state.
        return getNetworkType(context) != NETWORK_UNKNOWN || isConnectedInner(context);
    }

    /**
     * 判断当前网络类型是否是wifi
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        // A null context gives no NetworkInfo, then NETWORK_UNKNOWN, so this returns false; the
        // same holds for is2G, is3G and is4G.
        return getNetworkType(context) == NETWORK_WIFI;
    }

    /**
     * 判断当前网络类型是否是2G
     *
     * @param context
     * @return
     */
    public static boolean is2G(Context context) {
        return getNetworkType(context) == NETWORK_2G;
    }

    /**
     * 判断当前网络类型是否是3G
     *
     * @param context
     * @return
     */
    public static boolean is3G(Context context) {
        return getNetworkType(context) == NETWORK_3G;
    }

    /**
     * 判断当前网络类型是否是4G
     *
     * @param context
     * @return
     */
    public static boolean is4G(Context context) {
        return getNetworkType(context) == NETWORK_4G;
    }

    /**
     * 获取当前网络类型
     *
     * @param context wifi,2g,3g,4g
     * @return 网络类型
     */
    public static int getNetworkType(Context context) {
        // Stays unknown when there is no active network, it is not connected, its transport is
        // neither wifi nor mobile, or its mobile subtype is not listed below.
        int networkState = NETWORK_UNKNOWN;
        NetworkInfo networkInfo = getNetworkInfo(context);
        if(networkInfo != null && networkInfo.isConnected()){
            Log.d("114114114","有网络:");
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    networkState = NETWORK_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // LTE maps to 4G and the listed subtypes to 3G or 2G; any other subtype falls
                    // through and leaves the value unknown.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkState = NETWORK_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0://5 电信3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_A://6 电信3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_B://12 电信3G
                        case TelephonyManager.NETWORK_TYPE_HSDPA://8 联通、电信3G
                        case TelephonyManager.NETWORK_TYPE_HSPA://10 联通、电信3G
                        case TelephonyManager.NETWORK_TYPE_HSPAP://15 联通、移动 3G
                        case TelephonyManager.NETWORK_TYPE_HSUPA://9 联通、电信3G
                        case TelephonyManager.NETWORK_TYPE_UMTS://3 联通、移动3G
                        case TelephonyManager.NETWORK_TYPE_EHRPD://14 电信3G
                            networkState = NETWORK_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA://4 电信2G
                        case TelephonyManager.NETWORK_TYPE_EDGE://2 移动、联通2G
                        case TelephonyManager.NETWORK_TYPE_GPRS://1 移动、联通2G
                        case TelephonyManager.NETWORK_TYPE_1xRTT://7 电信2G
                        case TelephonyManager.NETWORK_TYPE_IDEN://11  电信2G
                            networkState = NETWORK_2G;
                            break;
                    }
                    break;
                default:
                    break;

            }
            // Logs "no network" even when a network is connected but could not be classified.
            if(networkState==NETWORK_UNKNOWN){
                Log.d("114114114","无网络:");
            }

        } else{
            Log.d("114114114","无网络:");
        }

        return networkState;
    }

    /**
     * 获取具体网络状态描述
     *
     * @param context wifi,2g,3g,4g
     * @return 网络状态描述
     */
    public static String getNetworkStr(Context context){
        // Returns null for unknown, so callers must handle null.
        switch (getNetworkType(context)){
            case NETWORK_4G:
                return "4G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_2G:
                return "2G";
            case NETWORK_WIFI:
                return "WIFI";
        }
        return null;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        // No null check here; both callers check the context first.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        if (context == null ) {
            return null;
        }
        ConnectivityManager cm = getConnectivityManager(context);
        if(cm != null) {
            return cm.getActiveNetworkInfo();
        }
        return null;
    }

    private static boolean isConnectedInner(Context context) {
        if (context == null ) {
            return false;
        }
        ConnectivityManager manager = getConnectivityManager(context);
        // Unlike getNetworkType, which needs isConnected, this also counts CONNECTING on either
        // transport.
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State GPRS = mobileInfo != null ? mobileInfo.getState() : null;
        NetworkInfo.State wiFi = wifiInfo != null ? wifiInfo.getState() : null;

        return GPRS == NetworkInfo.State.CONNECTED || GPRS == NetworkInfo.State.CONNECTING
                || wiFi == NetworkInfo.State.CONNECTED || wiFi == NetworkInfo.State.CONNECTING;
    }

    /**
     * Returned by getNetStatus: NET_NO when there is no usable active network, NET_UNKNOWN for
     * connected transports other than mobile and wifi.
     */
    public enum NetStatus {
        NET_NO, NET_MOBILE, NET_WIFI, NET_UNKNOWN
    }

    private static NetworkUtil instance;
    private final ConnectivityManager cm;

    private NetworkUtil() {
        // Uses the application context, so the long-lived singleton holds no Activity.
        cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Created once under the class lock; later calls skip the lock because the field is already
     * set.
     */
    public static NetworkUtil getInstance() {
        if (instance == null) {
            synchronized (NetworkUtil.class) {
                if (instance == null) {
                    instance = new NetworkUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前网络状态
     *
     * @return {@link NetStatus}
     */
    public NetStatus getNetStatus() {
        NetStatus netState = NetStatus.NET_NO;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Connecting counts here as well; no active network, or one that is neither connected nor
        // connecting, gives NET_NO.
        if (info != null && info.isConnectedOrConnecting()) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE: {
                    netState = NetStatus.NET_MOBILE;
                    break;
                }
                case ConnectivityManager.TYPE_WIFI: {
                    netState = NetStatus.NET_WIFI;
                    break;
                }
                default://其他可联网的
                    netState = NetStatus.NET_UNKNOWN;
            }
        }
        return netState;
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    public boolean isNetWorkAvailable() {
        // True as soon as any network is CONNECTED; CONNECTING networks do not count, unlike in
        // getNetStatus.
        NetworkInfo[] infos = cm.getAllNetworkInfo();
        if (infos != null) {
            for (NetworkInfo info : infos) {
                if (info.getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

}
