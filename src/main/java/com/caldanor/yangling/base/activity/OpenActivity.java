/*
 * Base for screens opened from other screens; setTitleName looks up tv_common_title on each call,
 * so a content view must be set first.
 */
package com.caldanor.yangling.base.activity;

import android.app.Activity;
import android.widget.TextView;

import com.caldanor.yangling.R;

/**
 * 从其他页面打开的详情、网页页面的基类。
 */
public class OpenActivity extends Activity {

    /**
     * 标题栏文字（布局里的 tv_common_title）。
     */
    public void setTitleName(String title) {
        TextView titleView = (TextView) findViewById(R.id.tv_common_title);
        titleView.setText(title);
    }
}
