/*
 * Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK). See
 * AMapLocationClient. The app sets only the high-accuracy mode; the stand-in client reads the
 * platform's providers the same way in any mode.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }
}
