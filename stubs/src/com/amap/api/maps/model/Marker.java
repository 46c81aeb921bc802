/*
 * Stand-in for com.amap.api.maps.model.Marker (AMap 3D map SDK): a marker on the map, made by
 * AMap.addMarkers from its options, with the title and the object the app attaches to it.
 */
package com.amap.api.maps.model;

public class Marker {

    private final MarkerOptions options;
    private String title;
    private Object object;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    /** The stand-in map draws no info window, so there is none to hide. */
    public void hideInfoWindow() {
    }
}
