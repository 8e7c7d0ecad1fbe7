/*
 * Lazily creates one shared manager that configures the TTAd SDK from a JSON params object, then
 * keeps the TTAdManager and a TTAdNative built from the given activity. FeedAds and InteractionAds
 * fetch the TTAdNative through getInstance().getAdNative() on every load, so init must succeed
 * before any load runs. After a successful init, later init calls return at once without invoking
 * their callback. A failed init clears the flag, so it can be retried.
 */
package com.torvato.ad.ttad;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Initializes the TTAd SDK and holds the TTAdNative instance.
 */
public class AdSdkManager {

    /**
     * The static singleton holds an Activity through the activity field; the annotation silences
     * the lint warning about that reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile AdSdkManager instance;
    /**
     * Set before the SDK call so a repeated init returns early, and reset in the catch block so a
     * failed attempt can be retried.
     */
    private boolean initialized;

    private TTAdManager adManager;
    private TTAdNative adNative;
    private Activity activity;

    private AdSdkManager() {
    }

    /**
     * Double-checked locking: volatile makes the instance built inside the lock visible to threads
     * that pass the first null check without locking.
     */
    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, JSONObject params, AdCallback cb) {

        // This early return never reaches OUtils.callback, so a caller that inits twice hears back
        // only from the first call.
        if (initialized) {
            return;
        }
        initialized = true;

        this.activity = activity;

        AdLog.log("init config = " + params);

        try {
            String app_id = params.optString("app_id");
            String app_name = params.optString("app_name");
            boolean useTextureView = params.optBoolean("useTextureView");

            // Keys missing from params fall back to these defaults: titleBarTheme 1, both allow
            // flags true, debug false.
            int titleBarTheme = params.optInt("titleBarTheme", 1);
            boolean allowShowNotify = params.optBoolean("allowShowNotify", true);
            boolean allowShowPageWhenScreenLock = params.optBoolean("allowShowPageWhenScreenLock", true);
            boolean debug = params.optBoolean("debug", false);


            // Starts from the default {4, 3}; an absent or empty array keeps it, otherwise
            // elements are copied in order, e.g. [1, 4] becomes {1, 4}. If any element is not an
            // int, getInt throws and the whole array reverts to the default.
            JSONArray ja = params.optJSONArray("directDownloadNetworkType");
            int[] directDownloadNetworkType = new int[]{4, 3};
            if (ja != null) {
                try {
                    if (ja.length() > 0) {
                        directDownloadNetworkType = new int[ja.length()];
                        for (int i = 0; i < ja.length(); i++) {
                            directDownloadNetworkType[i] = ja.getInt(i);
                        }
                    }
                } catch (Exception e) {
                    // 配置解析失败时退回默认网络类型
                    directDownloadNetworkType = new int[]{4, 3};
                    e.printStackTrace();
                }
            }


            boolean supportMultiProcess = params.optBoolean("supportMultiProcess", false);

            TTAdSdk.init(activity, new TTAdConfig.Builder()
                    .appId(app_id)
                    .useTextureView(useTextureView)
                    .appName(app_name)
                    .titleBarTheme(titleBarTheme)
                    .allowShowNotify(allowShowNotify)
                    .allowShowPageWhenScreenLock(allowShowPageWhenScreenLock)
                    .debug(debug)
                    .directDownloadNetworkType(directDownloadNetworkType)
                    .supportMultiProcess(supportMultiProcess)
                    .build());

            AdLog.log("TTAdUtils.init end");

            // Must follow TTAdSdk.init; adNative is created from the stored activity and stays
            // null until this line runs.
            adManager = TTAdSdk.getAdManager();
            adNative = this.adManager.createAdNative(activity);
            OUtils.callback(cb, 1);

        } catch (Exception e) {
            // Any failure in reading config or in SDK init lands here; the flag is cleared and
            // code 2 is passed with the exception message.
            e.printStackTrace();
            initialized = false;
            OUtils.callback(cb, 2, e.getMessage());
        }

    }


    /**
     * Returns null until init has succeeded.
     */
    public TTAdNative getAdNative() {
        return adNative;
    }

}
