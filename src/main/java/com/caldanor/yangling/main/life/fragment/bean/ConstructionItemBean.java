/*
 * Data holder for one construction site shown on the map and in the list: id, name, start time as
 * text, and coordinates as doubles.
 */
package com.caldanor.yangling.main.life.fragment.bean;

/**
 * 在建工地（地图标注和列表）
 */
public class ConstructionItemBean {
    private String id;
    private String name;
    private String startTime;
    /**
     * Unset coordinates stay 0.0, so a site whose position was never filled in is placed at
     * latitude 0, longitude 0.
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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
