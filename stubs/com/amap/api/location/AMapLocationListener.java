// Stand-in for AMap location SDK's com.amap.api.location.AMapLocationListener (real jar's internals don't fit this code).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
