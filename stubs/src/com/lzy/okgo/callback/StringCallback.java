/*
 * Stand-in for com.lzy.okgo.callback.StringCallback (okgo, not served by Maven Central): gets the
 * body as text with the call and reply, or the failure; called on the main thread. The default
 * onError prints the failure, as the library's does.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
        e.printStackTrace();
    }
}
