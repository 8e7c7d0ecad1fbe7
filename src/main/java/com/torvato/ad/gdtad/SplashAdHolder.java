package com.torvato.ad.gdtad;

import com.torvato.open.interfaces.AdCallback;

import org.json.JSONObject;

/**
 * Set by the host app before it starts GdtAdSplashActivity, which reads and clears both.
 */
public class SplashAdHolder {
    /**
     * These fields are static and shared by every splash, so set both again before each start.
     */
    public static AdCallback callback;
    public static JSONObject config;
}
