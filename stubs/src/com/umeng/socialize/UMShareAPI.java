/*
 * Stand-in for com.umeng.socialize.UMShareAPI (the Umeng share SDK), which Maven Central does not
 * serve. Written from its callers, SharePopupWindow, AboutNewActivity and NewsActivity.
 *
 * No share platform's app (WeChat, QQ) is installed where this runs, so isInstall answers false for
 * every platform, and no share ever waits for an activity result.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** A platform's app would answer here; none is installed, so there is no share to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
