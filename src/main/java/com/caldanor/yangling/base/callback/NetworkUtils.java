/*
 * Answers two questions about the device's active network through one ConnectivityManager lookup;
 * a null active network counts as offline and as not Wi-Fi.
 */
package com.caldanor.yangling.base.callback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether the active network is Wi-Fi.
     */
    public static boolean isWifiEnabled(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so both callers test for
     * null first.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
