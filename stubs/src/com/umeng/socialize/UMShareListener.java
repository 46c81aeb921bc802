/*
 * Stand-in for com.umeng.socialize.UMShareListener (Umeng share SDK, the callback form without
 * onStart that the app implements). See ShareAction.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
