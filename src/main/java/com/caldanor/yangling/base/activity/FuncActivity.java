/*
 * Base for function screens that wires the back and right title buttons to the subclass itself
 * when it is a View.OnClickListener. It also sets the title text on demand.
 */
package com.caldanor.yangling.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldanor.yangling.R;

/**
 * 功能页面的基类，标题栏见 R.layout.base_func_title。子类在 super.onCreate 之前 setContentView；
 * 子类实现 View.OnClickListener 时，返回（title_back_ll）和右侧按钮（btn_right_lh）的点击交给它。
 */
public class FuncActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up here, so the subclass's content view with both ids must already
        // be set. A subclass that is not a listener gets no clicks wired.
        if (this instanceof View.OnClickListener) {
            View.OnClickListener listener = (View.OnClickListener) this;
            findViewById(R.id.title_back_ll).setOnClickListener(listener);
            findViewById(R.id.btn_right_lh).setOnClickListener(listener);
        }
    }

    public void setTitleName(String title) {
        TextView titleView = (TextView) findViewById(R.id.tv_common_title);
        titleView.setText(title);
    }
}
