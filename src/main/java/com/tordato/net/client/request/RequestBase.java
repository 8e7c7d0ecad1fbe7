/*
 * Holds the shared setup for an HTTP request. The constructor fills an OkHttp Request.Builder with
 * URL, tag and headers, and subclasses supply the body and finish the builder.
 * buildRequest(Callback) runs createRequestBody, then wrapBody, then the subclass's buildRequest.
 * newCall hands this object to a RequestCall, which drives it.
 */
package com.tordato.net.client.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.tordato.net.client.callback.Callback;
import com.tordato.net.client.util.Preconditions;

public abstract class RequestBase {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Request.Builder requestBuilder = new Request.Builder();


    /**
     * Fields are assigned before init runs, because init reads url, tag and headers. A null url
     * fails with IllegalArgumentException before any builder call is made.
     */
    protected RequestBase(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;

        if (url == null) {
            Preconditions.fail("url can not be null.");
        }

        init();
    }

    private void init() {
        requestBuilder.url(url).tag(tag);
        addHeaders();
    }



    public Request buildRequest(Callback callback) {
            return buildRequest(wrapBody(createRequestBody(),callback));
    }
    /**
     * build request
     */
    protected abstract Request buildRequest(RequestBody requestBody);

    /**
     * create RequestBody
     */
    protected abstract RequestBody createRequestBody();

    /**
     * wrap request body
     */
    protected RequestBody wrapBody(RequestBody requestBody, Callback callback) {
        // By default the body passes through unchanged, including the null body of a GET;
        // subclasses may override this to wrap it using the callback.
        return requestBody;
    }

    public RequestCall newCall() {
        return new RequestCall(this);
    }

    protected void addHeaders(){
        Headers.Builder builder = new Headers.Builder();
        // A null or empty header map leaves the builder's headers untouched. Otherwise the built
        // Headers replace whatever the builder held.
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                builder.add(key, headers.get(key));
            }
            requestBuilder.headers(builder.build());
        }
    }
}
