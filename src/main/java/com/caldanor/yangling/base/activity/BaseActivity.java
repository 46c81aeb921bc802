/*
 * Base for ordinary screens that reads the webViewBack flag twice. onCreate reads it to decide
 * whether to wrap the screen in a swipe-back layout and play the slide-in. onBackPressed reads it
 * to decide whether to play the slide-out. Loading dialogs go through the ProgressDialogHelper
 * instance taken when the screen is built.
 */
package com.caldanor.yangling.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.util.ProgressDialogHelper;
import com.caldanor.yangling.base.view.SwipeBackLayout;

/**
 * 普通页面的基类：右滑返回（带左右滑动的进出动画）、加载对话框、收起软键盘。
 * 自己处理边缘滑动返回的页面（如网页）在 super.onCreate 之前调用 setWebViewBack(true)，
 * 就不再套右滑返回。
 */
public abstract class BaseActivity extends Activity {

    /** 当前 Activity，供内部类使用 */
    protected Context context = this;
    /**
     * The same object as context; both refer to this activity.
     */
    protected Context mContext = this;

    private boolean webViewBack = false;

    private ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read here once, so only a setWebViewBack call made before super.onCreate
        // affects the swipe wrapping; a later call still changes the back animation.
        if (!webViewBack) {
            SwipeBackLayout swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base, null);
            swipeBackLayout.attachToActivity(this);
            // Called after the activity has started, so it replaces the opening transition: this
            // screen slides in from the right while the screen below stays put.
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!webViewBack) {
            // Runs after super.onBackPressed has begun finishing the activity, so it sets the
            // closing transition: no animation for the screen underneath, and this one slides out
            // to the right.
            overridePendingTransition(0, R.anim.base_slide_right_out);
        }
    }

    /**
     * 页面自己处理返回手势时设为 true，须在 super.onCreate 之前调用。
     */
    public void setWebViewBack(boolean webViewBack) {
        this.webViewBack = webViewBack;
    }

    public void showProgressDialog(int resId) {
        progressDialogHelper.showProgressDialog(this, "", getString(resId));
    }

    public void closeProgressDialog() {
        progressDialogHelper.closeProgressDialog();
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token is used, so the keyboard is hidden whichever view holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
