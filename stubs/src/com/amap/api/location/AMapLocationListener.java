/*
 * Stand-in for com.amap.api.location.AMapLocationListener (AMap location SDK). See AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation amapLocation);
}
