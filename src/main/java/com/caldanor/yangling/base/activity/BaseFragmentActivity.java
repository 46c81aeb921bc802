/*
 * Base for fragment hosts that, right after super.onCreate, makes the status bar translucent and
 * paints a tint behind it in the title bar colour. Subclasses override initWindow to change or
 * drop this.
 */
package com.caldanor.yangling.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.caldanor.yangling.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 承载 Fragment 的页面基类：创建时调用 {@link #initWindow()} 设置状态栏。
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    /**
     * 透明状态栏，着标题栏的颜色；子类可改。
     */
    public void initWindow() {
        // Translucent status bars exist from KitKat (API 19); on older versions the status bar
        // stays as the theme sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bg_color));
            tintManager.setStatusBarTintEnabled(true);
        }
    }
}
