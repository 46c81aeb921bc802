/*
 * Holds the header names that IcityRequest.buildHeaders puts on each request, plus static getters
 * that read the access token, city and user location from the MyApplication singleton at the
 * moment they are called.
 */
package com.caldanor.yangling.base.callback;

import android.content.Context;

import com.caldanor.yangling.base.app.MyApplication;

public class AppParams {

    // 请求头的参数名
    public static String accessTokenKey = "access_token";
    public static String versionKey = "version";
    public static String buildKey = "build";
    public static String pushTokenKey = "pushToken";
    public static String cityCodeKey = "cityCode";

    /**
     * The Context argument is ignored; each overload with a Context returns the same value as its
     * no-argument twin below.
     */
    public static String getHeader(Context mContext) {
        return MyApplication.get().getAccessToken();
    }

    public static String getCityCode(Context mContext) {
        return MyApplication.get().getCityCode();
    }

    public static String getCityName(Context mContext) {
        return MyApplication.get().getCityName();
    }

    public static float getLat(Context mContext) {
        return MyApplication.get().getUserinfoLat();
    }

    public static float getlng(Context mContext) {
        return MyApplication.get().getUserinfoLng();
    }

    public static String getHeader() {
        return MyApplication.get().getAccessToken();
    }

    public static String getCityCode() {
        return MyApplication.get().getCityCode();
    }

    public static String getCityName() {
        return MyApplication.get().getCityName();
    }

    public static float getLat() {
        return MyApplication.get().getUserinfoLat();
    }

    public static float getlng() {
        return MyApplication.get().getUserinfoLng();
    }

    public static String getPushTokenKey() {
        return pushTokenKey;
    }

    /**
     * Reassigning this renames the push token header on every request built afterwards, because
     * buildHeaders reads the field each time it runs.
     */
    public static void setPushTokenKey(String pushTokenKey) {
        AppParams.pushTokenKey = pushTokenKey;
    }

    public static String getCityCodeKey() {
        return cityCodeKey;
    }

    public static void setCityCodeKey(String cityCodeKey) {
        AppParams.cityCodeKey = cityCodeKey;
    }
}
