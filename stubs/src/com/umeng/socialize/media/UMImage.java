/*
 * Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK): the picture of a share, from a URL
 * or from a drawable resource. See ShareAction.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String imageUrl;
    private final int imageResId;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.imageResId = 0;
    }

    public UMImage(Context context, int imageResId) {
        this.imageUrl = null;
        this.imageResId = imageResId;
    }
}
