/*
 * Holds eight device and token strings, each with a getter and a setter and no checks or defaults,
 * so any field that is never set stays null. The bean has no behaviour of its own and only carries
 * values from whoever fills it to the JSON writer.
 */
package com.caldanor.yangling.main.common.bean;

/**
 * The device description sent as jsonTokens to makeAccessToken to get a new access token
 * (written out by fastjson through the getters).
 */
public class CheckTokenBean {

    private String deviceToken;
    private String accessToken;
    private String os;
    private String type;
    private String pushToken;
    private String model;
    private String osVersion;
    private String appVersion;

    /**
     * Because serialization goes through the getters, each getter name fixes a JSON key, so
     * renaming getDeviceToken or any other getter changes the key the server receives.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
