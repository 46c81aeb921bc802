/*
 * Stand-in for com.umeng.socialize.UMShareAPI (the Umeng share SDK), which Maven Central does not
 * serve. Written from its callers, SharePopupWindow, AboutNewActivity and NewsActivity.
 *
 * isInstall answers whether the platform's app (WeChat for WEIXIN and WEIXIN_CIRCLE, QQ for QQ and
 * QZONE) is installed on the device, as the package manager knows it. There is no platform connection,
 * so a share never waits for an activity result (see ShareAction).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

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
        String app = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            activity.getPackageManager().getPackageInfo(app, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A platform's app would answer here; no share reaches one, so there is none to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
