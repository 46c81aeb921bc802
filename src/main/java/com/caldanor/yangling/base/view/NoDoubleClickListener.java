/*
 * Calls onNoDoubleClick only for clicks at least one second apart.
 */
package com.caldanor.yangling.base.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：上次点击后一秒内的点击不处理。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Starting one delay in the past lets the very first click through, even soon after boot.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // A dropped click does not move lastClickTime, so the second is counted from the last
        // accepted click.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
