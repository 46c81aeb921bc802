/*
 * Sends one string request through OkGo as soon as it is constructed, and hands the raw reply body
 * or the failure to the subclass's onGovSuccess or onGovError. The four-argument constructor posts
 * a JSON body, and the two-argument one sends a GET.
 */
package com.caldanor.yangling.base.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class GovRequest implements GovCallback {
    /**
     * The request starts inside this superclass constructor, before any field of the subclass is
     * initialized.
     */
    public GovRequest(String url, String tag,String cacheKey,JSONObject json) {
        postReq(url, tag,cacheKey,json);
    }
    public GovRequest(String url,String tag){
        getReq(url,tag);
    }

    /**
     * json must not be null; its toString output is the request body. Both methods use
     * CacheMode.DEFAULT; postReq caches under the caller's cache key, getReq under a fixed one.
     */
    public void postReq(String url, String tag, String cacheKey, final JSONObject json) {
        OkGo.<String>post(url)
                .tag(tag)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(json.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base StringCallback's onError runs first, then the error goes to
                        // onGovError; the Response object is not passed on.
                        super.onError(call, response, e);
                        onGovError(call, e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        onGovSuccess(s);
                    }
                });
    }

    public void getReq(String url, String tag){
        OkGo.<String>get(url)
                .tag(tag)
                .cacheKey("time")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        onGovError(call, e);

                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        onGovSuccess(s);

                    }
                });
    }


}
