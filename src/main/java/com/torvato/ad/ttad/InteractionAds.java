/*
 * Manages one interstitial express ad per scene through three static maps: the loaded ad, the
 * caller's callback and a loading flag. loadAd releases any earlier ad for the scene, stores the
 * callback and requests an interaction express ad. InteractionLoadListener later stores the
 * result, binds its listeners through bindAd and renders it. showAd shows the stored ad, or, when
 * none is stored, marks the scene as loading and starts loadAd instead. release destroys the ad
 * and removes the scene's entries from all three maps.
 */
package com.torvato.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class InteractionAds {

    /**
     * All three maps are keyed by the scene string from params.
     */
    static Map<String, TTNativeExpressAd> expressAds = new ConcurrentHashMap<>();
    static Map<String, AdCallback> callbacks = new ConcurrentHashMap<>();
    static Map<String, Boolean> loading = new ConcurrentHashMap<>();


    /**
     * 释放资源
     */
    static void release(String scenes) {
        try {

            // destroy has its own try, so the map entries are still removed if it throws.
            TTNativeExpressAd ad = expressAds.get(scenes);
            if (ad != null) {
                try {
                    ad.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                expressAds.remove(scenes);
            }

            loading.remove(scenes);
            callbacks.remove(scenes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadAd(final Activity activity, JSONObject params, AdCallback cb) {

        String scenes = params.optString("scenes");
        TTNativeExpressAd ad = expressAds.get(scenes);
        if (ad != null) {
            //如果上一条广告还没释放，应该先释放
            release(scenes);
        }

        // Listeners look the callback up by scene instead of holding it, so it must be stored
        // before the load starts; a later call for the same scene replaces it.
        callbacks.put(scenes, cb);

        TTAdNative adNative = AdSdkManager.getInstance().getAdNative();

        String adId = params.optString("ad_id");
        //个性化模板广告需要设置期望的大小,单位dp
        double expressViewWidthPx = OUtils.getScreenSize(activity).x * 0.75;
        int expressViewWidthDp = OUtils.px2dip(activity, (int) expressViewWidthPx);
        int width = params.optInt("express_view_width", expressViewWidthDp);
        int height = params.optInt("express_view_height", 0);
        int adCount = params.optInt("adCount", 1);
        boolean supportDeepLink = params.optBoolean("supportDeepLink", true);

        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(supportDeepLink)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(width, height)//期望模版广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();


        adNative.loadInteractionExpressAd(slot, new InteractionLoadListener(scenes, activity, params));
    }

    static void bindAd(Activity activity, JSONObject params, TTNativeExpressAd ad) {
        bindListeners(activity, params, ad);
    }

    private static void bindListeners(Activity activity, JSONObject params, TTNativeExpressAd ad) {

        String scenes = params.optString("scenes");
        ad.setExpressInteractionListener(new InteractionExpressListener(scenes, activity, params));
        // 4: 下载类广告
        if (ad.getInteractionType() == 4) {
            // The callback is read from the map at bind time, so a callback stored later for the
            // scene does not reach this download listener.
            ad.setDownloadListener(new DownloadListener(callbacks.get(scenes)));
        }
    }


    public static void showAd(Activity activity, JSONObject params, AdCallback cb) {
        String scenes = params.optString("scenes");
        // Replaces the scene's callback, so events after this call go to the latest caller.
        callbacks.put(scenes, cb);

        TTNativeExpressAd ad = expressAds.get(scenes);
        if (ad == null) {
            //广告未加载好
            loading.put(scenes, true);
            // With no stored ad, this starts a load instead of showing anything; loadAd stores the
            // same callback again.
            loadAd(activity, params, callbacks.get(scenes));
            return;
        }

        ad.showInteractionExpressAd(activity);
    }
}
