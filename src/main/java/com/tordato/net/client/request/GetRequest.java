/*
 * Builds a GET request. No body is created, and the builder, which already holds the URL, tag and
 * headers set by the base constructor, is simply finished as a GET.
 */
package com.tordato.net.client.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends RequestBase {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return requestBuilder.get().build();
    }

    @Override
    protected RequestBody createRequestBody() {
        return null;
    }
}
