/*
 * Queries system services for the screen width, whether location is switched on, and whether this
 * app's process is in the foreground; each call reads the current state and nothing is cached.
 */
package com.caldanor.yangling.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;

import java.util.List;

/**
 * 屏幕与运行状态
 */
public class ScreenUtils {

    public static int getScreenW(Context context) {
        // The value comes from the current display metrics in pixels, so it follows rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Whether GPS or network location is switched on.
     */
    public static boolean isOPenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 程序是否正在前台运行: this app's process is the foreground one.
     */
    public static boolean isAppFirstRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches only the process named after the package, which is the default main
                // process, and only at IMPORTANCE_FOREGROUND.
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        // The result is also false when the process list comes back null.
        return false;
    }
}
