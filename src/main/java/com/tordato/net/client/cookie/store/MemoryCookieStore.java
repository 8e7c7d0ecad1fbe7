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
    public synchronized List<Cookie> loadCookies(HttpUrl httpUrl) {
        List<Cookie> cookies = cookiesByHost.get(httpUrl.host());
        // The new empty list is stored, so it is the list later saves for this host update. The
        // caller gets a copy holding only the unexpired cookies that match the URL's path.
        if (cookies == null) {
            cookies = new ArrayList<Cookie>();
            cookiesByHost.put(httpUrl.host(), cookies);
        }
        List<Cookie> matching = new ArrayList<Cookie>();
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(httpUrl)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    /**
     * save cookies to cookie store, replacing stored cookies with the same name
     */
    @Override
    public synchronized void saveCookies(HttpUrl httpUrl, List<Cookie> newCookies) {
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
