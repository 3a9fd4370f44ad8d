// Stand-in for AMap location SDK's com.amap.api.location.AMapLocationClient: reports the last known location of Android's LocationManager every interval while started, with the address from Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new ArrayList<>();
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) return;
            AMapLocation location = locate();
            for (AMapLocationListener l : new ArrayList<>(mListeners)) l.onLocationChanged(location);
            if (mStarted) mHandler.postDelayed(this, Math.max(1000L, mOption.interval));
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        if (mStarted) return;
        mStarted = true;
        mHandler.post(mTick);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
    }

    public void onDestroy() {
        stopLocation();
        mListeners.clear();
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String[] providers;
        switch (mOption.mode) {
            case Battery_Saving:
                // the passive provider passes on the fixes of every provider, GPS included
                providers = new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER, LocationManager.GPS_PROVIDER};
                break;
            case Device_Sensors:
                providers = new String[]{LocationManager.GPS_PROVIDER};
                break;
            default:
                providers = new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        }
        Location best = null;
        try {
            for (String p : providers) {
                // Only the last known fix of each provider is read and no new fix is requested, so
                // a position that never changes repeats on every tick and a device with no cached
                // fix gets code 13, unlike the AMap SDK, which determines a fresh position itself.
                Location l = lm == null ? null : lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return error(12, "缺少定位权限");
        }
        if (best == null) return error(13, "定位失败，没有可用的位置");
        AMapLocation result = new AMapLocation(best);
        if (mOption.needAddress) fillAddress(result);
        return result;
    }

    private void fillAddress(AMapLocation loc) {
        try {
            // Addresses come from Android's Geocoder rather than AMap's own reverse geocoding, so
            // on a device without a geocoder backend the address parts stay empty.
            List<Address> list = new Geocoder(mContext, Locale.CHINA).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (list == null || list.isEmpty()) return;
            Address a = list.get(0);
            loc.province = nz(a.getAdminArea());
            loc.city = nz(a.getLocality());
            loc.district = nz(a.getSubLocality());
            loc.street = nz(a.getThoroughfare());
            loc.aoiName = nz(a.getFeatureName());
            loc.address = a.getMaxAddressLineIndex() >= 0 ? nz(a.getAddressLine(0))
                    : loc.province + loc.city + loc.district + loc.street;
        } catch (Exception ignored) {
            // no geocoder: the position is reported without address parts
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation loc = new AMapLocation("lbs");
        loc.errorCode = code;
        loc.errorInfo = info;
        return loc;
    }
}
