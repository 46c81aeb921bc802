/*
 * Serves both message kinds with one flat set of fields: user details, device and version data,
 * location, and a list of images. Nothing here ties a field to a message kind, and any field not
 * set stays null, or 0 for the numeric fields.
 */
package com.caldanor.yangling.main.news.bean;

import java.util.List;

/**
 * LifeJSBean 的数据：用户信息、位置，或拍照 / 选图得到的 base64 图片
 */
public class DataBean {
    private String phone;
    private String token;
    private String device;
    private String citycode;
    private String nickname;
    private int build;
    private String version;
    /**
     * Latitude and longitude are floats, which hold about 7 significant digits; a double such as
     * 108.0712345 is stored as roughly 108.07124, a step of about a metre.
     */
    private float latitude;
    private float longitude;
    /**
     * The location text is kept alongside the numeric coordinates; nothing here keeps the two
     * consistent.
     */
    private String location;
    private String realphone;
    private String realname;
    private String realid;
    /**
     * Starts as null, so getImg returns null until setImg is called; each entry is one encoded
     * picture string.
     */
    private List<String> img;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRealphone() {
        return realphone;
    }

    public void setRealphone(String realphone) {
        this.realphone = realphone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealid() {
        return realid;
    }

    public void setRealid(String realid) {
        this.realid = realid;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
