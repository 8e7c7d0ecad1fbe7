package com.tordato.net.client.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Results of one request. They arrive on OkHttp's own thread.
 */
public abstract class Callback {

    /**
     * called with the built request, before it is sent
     */
    public void onBefore(Request request) {
    }

    /**
     * a failed call, or a response whose status is not 2xx
     */
    public abstract void onError(Call call, Exception e);

    /**
     * the body of a 2xx response
     */
    public abstract void onResponse(String response);
}
