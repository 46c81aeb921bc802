/*
 * Carries the home screen weather as two strings: the temperature range shown as text, and a
 * weather type that is used as a resource name. Both stay null when they are missing from the
 * response.
 */
package com.caldanor.yangling.main.common.bean;

/**
 * 首页天气（owc/homeWeather）：气温范围，天气类型（同名的图片资源）
 */
public class WeatherBean {
    private String tempRange;
    private String weatherType;

    public String getTempRange() {
        return tempRange;
    }

    public void setTempRange(String tempRange) {
        this.tempRange = tempRange;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }
}
