/* Stand-in for the first ad SDK (an ad service, not rebuilt): only what this library calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {

    private static TTAdConfig config;
    private static TTAdManager adManager;

    /**
     * Refuses a config with no app id by throwing; getAdManager stays as it was.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        if (TextUtils.isEmpty(adConfig.getAppId())) {
            throw new IllegalArgumentException("app id is empty");
        }
        config = adConfig;
        adManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** The config of the last successful init. */
    public static TTAdConfig getConfig() {
        return config;
    }
}
