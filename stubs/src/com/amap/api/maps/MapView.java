/*
 * Stand-in for com.amap.api.maps.MapView (the AMap 3D map SDK). Maven Central serves AMap's 2D map SDK
 * (com.amap.api:map2d), but its classes are in com.amap.api.maps2d, not the com.amap.api.maps the app
 * uses; the 3D SDK draws with native libraries and AMap's tile servers, which a run here has neither of.
 * Written from its one caller, ConstructionInfoActivity.
 *
 * A view that draws nothing. Its map (getMap()) keeps the markers, settings and listeners it is
 * given; onDestroy turns the map's my-location layer off, which deactivates its location source.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
