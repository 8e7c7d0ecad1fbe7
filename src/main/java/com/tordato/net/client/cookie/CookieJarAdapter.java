/*
 * Lets OkHttp keep its cookies in a pluggable CookieStore: each of the two CookieJar callbacks is
 * passed straight through to the store with its URL.
 */
package com.tordato.net.client.cookie;

import com.tordato.net.client.cookie.store.CookieStore;
import com.tordato.net.client.util.Preconditions;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarAdapter implements CookieJar {

    private CookieStore cookieStore;

    /**
     * A null store fails here with IllegalArgumentException, so the two delegating methods never
     * need a null check.
     */
    public CookieJarAdapter(CookieStore cookieStore) {
        if (cookieStore == null) {
            Preconditions.fail("cookieStore can not be null.");
        }
        this.cookieStore = cookieStore;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }
}
