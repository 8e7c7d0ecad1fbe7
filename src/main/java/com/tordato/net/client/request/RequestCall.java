/*
 * Turns a RequestBase into an OkHttp Call and starts it. Optional per-call timeouts are set
 * through the chained setters before createCall. createCall builds the request, handing over the
 * callback so the body can be wrapped. It then picks a client and stores both the request and the
 * call. execute relies on those stored fields when it notifies the callback and passes this object
 * to the shared OkHttpUtils for enqueuing.
 */
package com.tordato.net.client.request;

import com.tordato.net.client.OkHttpUtils;
import com.tordato.net.client.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {

    private RequestBase requestBase;
    private Call call;
    private Request request;

    private long readTimeout;
    private long writeTimeout;
    private long connectTimeout;
    private OkHttpClient client;

    public RequestCall(RequestBase requestBase) {
        this.requestBase = requestBase;
    }

    private Request buildRequest(Callback callback) {
        return requestBase.buildRequest(callback);
    }

    public RequestCall readTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public RequestCall writeTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public RequestCall connectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public Call getCall(){
        return call;
    }
    /**
     * 创建call，但是不执行
     */
    public Call createCall(Callback callback) {
        request = buildRequest(callback);

        OkHttpClient callClient;
        // Any positive timeout derives a new client from the shared one, with each unset timeout
        // taken as 10000 ms. For example, connectTimeout(3000) alone gives connect 3000, read
        // 10000 and write 10000. With no timeout set, the shared client is used as is.
        if (readTimeout > 0 || writeTimeout > 0 || connectTimeout > 0) {
            // unset timeouts default to 10 seconds
            readTimeout = readTimeout > 0 ? readTimeout : 10000L;
            writeTimeout = writeTimeout > 0 ? writeTimeout : 10000L;
            connectTimeout = connectTimeout > 0 ? connectTimeout : 10000L;

            client = OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .build();
            callClient = client;
        } else {
            callClient = OkHttpUtils.getInstance().getOkHttpClient();
        }

        call = callClient.newCall(request);
        return call;
    }

    /**
     * 创建，并执行
     */
    public void execute(Callback callback) {
        createCall(callback);
        // A null callback is allowed: only the onBefore hook is skipped, and the call is still
        // handed to enqueue.
        if (callback != null) {
            callback.onBefore(request);
        }
        OkHttpUtils.getInstance().enqueue(this, callback);
    }

}
