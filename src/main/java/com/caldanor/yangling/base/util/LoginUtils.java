/*
 * Reads the login flag from MyApplication and moves between a page and the login page. The
 * caller's class name travels to the login page under the "comefrom" extra, and jumpLoginBack
 * turns that name back into a screen.
 */
package com.caldanor.yangling.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.main.common.MainActivity;
import com.caldanor.yangling.main.user.login.LoginPwdActivity;

/**
 * 登录状态判断与登录页的进出
 */
public class LoginUtils {

    /**
     * 是否已登录
     */
    public static boolean isLogin(Context context) {
        return MyApplication.get().getIsLogin();
    }

    /**
     * 打开登录页，className 是登录后要回到的界面（Activity 或首页 Fragment 的类名）
     */
    public static void jumptoLoginFromDetail(Activity activity, String className) {
        Intent intent = new Intent(activity, LoginPwdActivity.class);
        intent.putExtra("comefrom", className);
        activity.startActivity(intent);
    }

    /**
     * 登录完成后回到 comeFrom 指的界面：Activity 回到该界面，首页 Fragment 回到 MainActivity，
     * 其余只关闭当前页
     */
    public static void jumpLoginBack(Activity activity, String comeFrom) {
        Class<?> back = null;
        try {
            // A null or unknown name throws here; the error is logged and back stays null, so only
            // the login page closes.
            back = Class.forName(comeFrom);
        } catch (Exception e) {
            MyApplication.get().logger.e("jumpLoginBack: " + comeFrom);
        }
        if (back != null) {
            Intent intent = new Intent(activity, Activity.class.isAssignableFrom(back) ? back : MainActivity.class);
            // If the target is already in the task, the pages above it close and the existing
            // instance is reused instead of recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
