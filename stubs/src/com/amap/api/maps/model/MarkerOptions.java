/*
 * Stand-in for com.amap.api.maps.model.MarkerOptions (AMap 3D map SDK): what a marker is made from,
 * set in a chain. See AMap.addMarkers.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

    private BitmapDescriptor icon;
    private LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
