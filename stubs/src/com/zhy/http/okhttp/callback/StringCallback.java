/*
 * Stand-in for com.zhy.http.okhttp.callback.StringCallback (okhttputils, not served by Maven
 * Central): gets the body as text, or the call and the failure, then onAfter; RequestCall calls it
 * on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);

    /** Called after onResponse or onError, on the same thread. */
    public void onAfter() {
    }
}
