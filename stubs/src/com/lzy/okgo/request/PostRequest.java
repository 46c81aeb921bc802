/*
 * Stand-in for com.lzy.okgo.request.PostRequest (okgo, not served by Maven Central): a POST whose
 * body is the JSON given to upJson, or empty when none is given.
 */
package com.lzy.okgo.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request.Builder request() {
        RequestBody body = json == null
                ? RequestBody.create(null, new byte[0])
                : RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        return new Request.Builder().post(body);
    }
}
