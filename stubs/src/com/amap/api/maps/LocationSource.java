/*
 * Stand-in for com.amap.api.maps.LocationSource (AMap 3D map SDK). The map activates the source when its
 * my-location layer is on and hands it a listener for fixes; see AMap.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
