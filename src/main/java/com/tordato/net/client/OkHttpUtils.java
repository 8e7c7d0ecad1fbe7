/*
 * Lazily builds one process-wide OkHttpClient whose cookie jar is backed by an in-memory store,
 * and runs a RequestCall's call asynchronously. The outcome reaches the Callback on OkHttp's
 * thread as either the full body string or an exception. The constructor is private, so
 * getInstance is the only way to reach the client.
 */
package com.tordato.net.client;

import com.tordato.net.client.callback.Callback;
import com.tordato.net.client.cookie.CookieJarAdapter;
import com.tordato.net.client.cookie.store.MemoryCookieStore;
import com.tordato.net.client.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Holds the one shared OkHttpClient, which keeps cookies per host in memory.
 */
public class OkHttpUtils {

    /**
     * volatile makes a thread that sees a non-null instance outside the lock also see the fully
     * built client, which the unlocked first check in getInstance depends on.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJarAdapter(new MemoryCookieStore()))
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                // The second check inside the lock stops two threads that both saw null above from
                // each building a client.
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Runs the call created by requestCall; a null callback still runs it.
     */
    public void enqueue(RequestCall requestCall, final Callback callback) {
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status goes to onFailure instead, so a 404 reaches the callback as
                    // an IOException whose message ends in 404, and the body is never delivered.
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    // The body is read in full here, before the callback runs; a read error lands
                    // in the catch and becomes onError.
                    String body = response.body().string();
                    if (callback != null) {
                        callback.onResponse(body);
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return for a bad status.
                    response.close();
                }
            }
        });
    }
}
