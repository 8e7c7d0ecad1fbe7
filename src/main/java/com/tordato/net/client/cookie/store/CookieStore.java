package com.tordato.net.client.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * a cookie store interface
 */
public interface CookieStore {

    /**
     * save cookies for a {@link HttpUrl}
     *
     * @param cookies cookie list
     */
    public void saveCookies(HttpUrl httpUrl, List<Cookie> cookies);


    /**
     * load cookies for a {@link HttpUrl}
     *
     * @return cookie list
     */
    public List<Cookie> loadCookies(HttpUrl httpUrl);
}
