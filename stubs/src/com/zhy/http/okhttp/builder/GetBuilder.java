/*
 * Stand-in for com.zhy.http.okhttp.builder.GetBuilder (okhttputils, not served by Maven Central):
 * a GET whose parameters are appended to the url as its query.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(httpUrl.build()).headers(buildHeaders()).get().build());
    }
}
