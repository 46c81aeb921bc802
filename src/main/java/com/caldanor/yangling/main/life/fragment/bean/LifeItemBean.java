/*
 * Data holder for one car park: id, name, address and double coordinates, which LifeItemAdapter
 * passes to GpsUtils.gps2m together with the user position.
 */
package com.caldanor.yangling.main.life.fragment.bean;

/**
 * 附近的停车场（生活 / 停车场列表和搜索）
 */
public class LifeItemBean {
    private String id;
    private String name;
    private String address;
    /**
     * If lat and lng are left unset they stay 0.0, and the distance is then measured to that
     * point.
     */
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
