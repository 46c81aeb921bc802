/*
 * Stand-in for com.zhy.http.okhttp.OkHttpUtils (hongyang's okhttputils, which Maven Central does
 * not serve). Written from its callers: OkHttpUtils.get() / post() start a request builder; the
 * built RequestCall sends the request with okhttp3 and delivers the callbacks on the main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
