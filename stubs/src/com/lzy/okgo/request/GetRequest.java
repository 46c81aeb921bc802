/*
 * Stand-in for com.lzy.okgo.request.GetRequest (okgo, not served by Maven Central): a GET of the url.
 */
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder request() {
        return new Request.Builder().get();
    }
}
