/*
 * Stand-in for com.lzy.okgo.OkGo (jeasonlzy's okgo, which Maven Central does not serve). Written
 * from its callers: OkGo.post(url) / OkGo.get(url) start a request that is sent with okhttp3 and
 * answered on the main thread. T is the type the callback gets; the callers use String only.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static <T> GetRequest get(String url) {
        return new GetRequest(url);
    }
}
