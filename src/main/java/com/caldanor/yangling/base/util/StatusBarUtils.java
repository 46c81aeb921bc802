/*
 * Pushes a view down by the status bar height, which it finds through the system dimen resource,
 * and returns the application's device token as the device ID.
 */
package com.caldanor.yangling.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import com.caldanor.yangling.base.app.MyApplication;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtils {

    /**
     * 设备标识：与 MyApplication 的设备 token 同一个值。
     */
    public static String getDEVICE_ID(Context context) {
        return MyApplication.get().getDeviceToken();
    }

    /**
     * 透明状态栏时，标题栏整体下移一个状态栏的高度。
     */
    public static void initMarginTopWithStatusBarHeight(View view, Activity activity) {
        // Below KitKat the view's margin is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast needs a parent whose layout params are margin params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        // The lookup returns 0 when the system has no such dimen, and the method then gives a
        // height of 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return activity.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }
}
