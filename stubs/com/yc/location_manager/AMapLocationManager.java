// Stand-in for com.yc.location_manager.AMapLocationManager (private module, unserved): one shared AMapLocationClient.
package com.yc.location_manager;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocationManager {
    private static AMapLocationManager sInstance;
    private final Context mContext;
    private AMapLocationClient mClient;

    private AMapLocationManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AMapLocationManager getInstance(Context context) {
        if (sInstance == null) sInstance = new AMapLocationManager(context);
        return sInstance;
    }

    private AMapLocationClient client() {
        if (mClient == null) {
            mClient = new AMapLocationClient(mContext);
            mClient.setLocationOption(new AMapLocationClientOption().setNeedAddress(true)
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy));
        }
        return mClient;
    }

    public AMapLocationManager setAMapLocationListener(AMapLocationListener listener) {
        client().setLocationListener(listener);
        return this;
    }

    public void startLocation() {
        client().startLocation();
    }

    /** Stops locating and drops the listeners; the next use starts afresh. */
    public void destroyLocation() {
        if (mClient != null) {
            mClient.onDestroy();
            mClient = null;
        }
    }
}
