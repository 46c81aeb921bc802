/*
 * Activity base that adds swipe-to-go-back. On create it inflates the base layout as a
 * SwipeBackLayout, attaches that to itself and slides in from the right; on back press it slides
 * out to the right.
 */
package com.caldanor.yangling.main.life.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.AppViewActivity;
import com.caldanor.yangling.base.view.SwipeBackLayout;

public class NativieAppActivity extends AppViewActivity {

    protected SwipeBackLayout swipeBackLayout;

    private void initSwipeBack() {
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(NativieAppActivity.this).inflate(
                R.layout.base, null);
        swipeBackLayout.attachToActivity(NativieAppActivity.this);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwipeBack();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so this exit animation replaces the default one for the
        // finishing activity.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
