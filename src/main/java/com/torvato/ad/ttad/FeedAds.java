/*
 * Loads banner or feed express ads for a named scene and keeps each loaded ad per scene, so
 * clearAds can destroy them later. It also turns dislike choices and render results into JSON
 * callbacks. loadFeedAd builds an AdSlot from params and hands a FeedLoadListener to the SDK; that
 * listener stores the ads and calls renderAds. renderAds attaches interaction, dislike and
 * download listeners to each ad. All listeners of one batch share a pending counter and a view
 * list, so one code 1 callback fires after the last ad in the batch finishes rendering.
 */
package com.torvato.ad.ttad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedAds {

    /**
     * Maps a scene name to every ad loaded for it. Each load appends to its scene's list, and
     * clearAds empties it.
     */
    static Map<String, List<TTNativeExpressAd>> adsByScene = new HashMap<>();

    static void callbackDislike(AdCallback callback, View adView, String msg) {
        notifyDislike(callback, adView, msg);
    }


    static void renderAds(Activity activity, AdCallback callback, List<TTNativeExpressAd> ads) {
        // A one-element array lets every listener of the batch decrement the same count. It starts
        // at the batch size, e.g. 3 ads give 3, and reaches 0 after three render outcomes, whether
        // each one succeeded or failed.
        final int[] pendingCount = {ads.size()};
        final List<View> views = new ArrayList<>();

        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener(new FeedInteractionListener(callback, pendingCount, views));

            // The listener is given the ad itself so it can destroy that ad after a selection.
            ad.setDislikeCallback(activity, new DislikeListener(callback, ad));

            // The interaction listener is set before render(), so both render success and render
            // failure reach the shared counter.
            ad.render();

            // 4: 下载类广告
            if (ad.getInteractionType() == 4) {
                ad.setDownloadListener(new DownloadListener(callback));
            }
        }
    }

    private static void notifyDislike(AdCallback callback, View adView, String msg) {

        if (callback != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("code", 98);
                // The View object itself goes into the JSON, not a serialized form.
                jo.put("ad_view", adView);
                jo.put("msg", msg);
                callback.callback(jo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void callbackRendered(AdCallback callback, List<View> list) {

        if (callback != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("code", 1);
                // If every ad failed to render, the list is empty and ad_view is left out.
                jo.put("ad_view_list", list);

                if (list.size() > 0) {
                    jo.put("ad_view", list.get(0));
                }

                callback.callback(jo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearAds(Activity activity, JSONObject params, AdCallback callback) {

        try {
            // Destroys every ad stored under the scene and empties its list; the empty list stays
            // in the map. Code 11 is reported even when the scene is unknown or an exception
            // occurred.
            String scenes = params.optString("scenes");
            List<TTNativeExpressAd> list = adsByScene.get(scenes);
            if (list != null) {

                for (TTNativeExpressAd ad : list) {
                    try {
                        // A separate try per ad means one failing destroy does not stop the
                        // remaining ads from being destroyed.
                        ad.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                list.clear();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        OUtils.callback(callback, 11);

    }


    public static void loadFeedAd(Activity activity, JSONObject params, AdCallback callback) {

        String scenes = params.optString("scenes");

        TTAdNative adNative = AdSdkManager.getInstance().getAdNative();
        String codeId = params.optString("ad_id");
        boolean supportDeepLink = params.optBoolean("supportDeepLink", true);

        int w = OUtils.px2dip(activity, OUtils.getScreenSize(activity).x);

        // Default width is the screen width, converted to dp as the interstitial path does.
        int expressWidth = params.optInt("express_view_width", w);
        // Height defaults to 0 and ad count to 1. A slide interval of 0 (absent) leaves the
        // carousel interval unset in FeedLoadListener.
        int expressHeight = params.optInt("express_view_height");
        int adCount = params.optInt("ad_count", 1);
        int slideIntervalSeconds = params.optInt("slide_interval_time");

        // Defaults to 8; only the value 1 selects the banner load, and any other value selects the
        // feed load.
        int type = params.optInt("type", 8);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(supportDeepLink)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setAdCount(adCount)
                .build();
        // type 为 1 时加载 banner 模板广告，否则加载信息流模板广告
        FeedLoadListener listener = new FeedLoadListener(callback, scenes, slideIntervalSeconds, activity);
        if (1 == type) {
            adNative.loadBannerExpressAd(adSlot, listener);
        } else {

            adNative.loadNativeExpressAd(adSlot, listener);
        }
    }
}
