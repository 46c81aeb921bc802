/*
 * Stand-in for com.zhy.http.okhttp.builder.OkHttpRequestBuilder (okhttputils, not served by Maven
 * Central): the part GetBuilder and PostFormBuilder share, the url, headers and parameters the
 * callers set.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<String, String>();
        }
        params.put(key, value);
        return (T) this;
    }

    protected Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.add(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    public abstract RequestCall build();
}
