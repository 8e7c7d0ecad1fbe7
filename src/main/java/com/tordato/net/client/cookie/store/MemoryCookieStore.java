package com.tordato.net.client.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * a cookie store base on memory
 */
public class MemoryCookieStore implements CookieStore {

    /**
     * Cookies are keyed by host only, so URLs that differ only in path, port or scheme share one
     * list.
     */
    private final HashMap<String, List<Cookie>> cookiesByHost = new HashMap<>();

    @Override
    public List<Cookie> loadCookies(HttpUrl httpUrl) {
        List<Cookie> cookies = cookiesByHost.get(httpUrl.host());
        // The new empty list is stored as well as returned, so it is the same list later saves for
        // this host update.
        if (cookies == null) {
            cookies = new ArrayList<Cookie>();
            cookiesByHost.put(httpUrl.host(), cookies);
        }
        return cookies;
    }

    /**
     * save cookies to cookie store, replacing stored cookies with the same name
     */
    @Override
    public void saveCookies(HttpUrl httpUrl, List<Cookie> newCookies) {
        List<Cookie> cookies = cookiesByHost.get(httpUrl.host());
        List<Cookie> needToRemove = new ArrayList<Cookie>();
        // Matching is by name alone. Every stored cookie whose name is in newCookies is dropped,
        // then all new ones are appended. Example: stored a,b plus new b,c gives a, new b, c.
        for (Cookie newCookie : newCookies) {
            for (Cookie cookie : cookies) {
                if (newCookie.name().equals(cookie.name())) {
                    needToRemove.add(cookie);
                }
            }
        }
        cookies.removeAll(needToRemove);
        cookies.addAll(newCookies);
    }
}
