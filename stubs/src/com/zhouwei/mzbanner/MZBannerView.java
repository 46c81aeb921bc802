/*
 * Stand-in for com.zhouwei.mzbanner.MZBannerView (the MZBannerView carousel library), which Maven
 * Central does not serve. Written from its one caller, HomeDynamicNewPageFragment, which finds it in
 * its header layout, starts its turning in onResume, pauses it in onPause, and implements
 * BannerPageClickListener (it never registers it, and gives it no pages).
 *
 * It pages through the views it holds, one at a time, turning to the next every three seconds
 * between start() and pause().
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

public class MZBannerView extends ViewFlipper {

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private static final int TURN_INTERVAL = 3000;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(TURN_INTERVAL);
    }

    /** Starts turning the pages. */
    public void start() {
        startFlipping();
    }

    /** Stops turning the pages; the current page stays. */
    public void pause() {
        stopFlipping();
    }
}
