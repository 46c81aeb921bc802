/*
 * Stand-in for com.amap.api.maps.model.BitmapDescriptor (AMap 3D map SDK): a marker's icon.
 * Made by BitmapDescriptorFactory.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
