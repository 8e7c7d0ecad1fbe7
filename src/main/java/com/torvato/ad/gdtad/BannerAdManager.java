/*
 * Loads banner views in groups keyed by scene and releases them again. loadBanners builds ad_count
 * views, each with its own BannerAdListener, all sharing one counter and one result list. The
 * callback is therefore invoked once, after every view has answered. The listeners store the views
 * in bannersByScene, where destroyBanners finds them by the same scenes key. callbackSuccess and
 * callbackError wrap views and a code into a JSONObject for the caller.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;
import android.view.View;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BannerAdManager {
    /**
     * Maps a scene name to the views of finished groups. A later group for the same scene is
     * appended to the existing list rather than replacing it.
     */
    static Map<String, List<UnifiedBannerView>> bannersByScene = new HashMap<>();

    public static void loadBanners(Activity context, JSONObject config, AdCallback callback) {
        String scene = config.optString("scenes");
        String appId = config.optString("app_id");
        String placementId = config.optString("ad_id");
        // An ad_count of 0 or less creates no views, so the counter never reaches zero and the
        // callback is not called.
        int adCount = config.optInt("ad_count", 1);
        int adRefresh = config.optInt("slide_interval_time");
        final int[] counter = new int[]{adCount};
        List<UnifiedBannerView> loadedViews = new ArrayList<>();

        for(int i = 0; i < adCount; ++i) {
            final UnifiedBannerView[] bannerViews = new UnifiedBannerView[1];
            BannerAdListener listener = new BannerAdListener(counter, loadedViews, scene, callback, bannerViews);
            bannerViews[0] = new UnifiedBannerView(context, appId, placementId, listener);
            bannerViews[0].setRefresh(adRefresh);
            bannerViews[0].loadAD();
        }

    }

    public static void destroyBanners(Activity context, JSONObject config, AdCallback callback) {
        try {
            String scene = config.optString("scenes");
            List<UnifiedBannerView> bannerViews = bannersByScene.get(scene);
            if (bannerViews != null) {
                for (UnifiedBannerView bannerView : bannerViews) {
                    try {
                        bannerView.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The list stays in the map, emptied, so a later group for this scene appends to
                // it. Result code 11 is sent even when nothing was found or a destroy threw.
                bannerViews.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdHelper.sendResult(callback, 11);
    }

    static void callbackSuccess(AdCallback callback, List<? extends View> bannerViews) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 1);
                json.put("ad_view_list", bannerViews);
                // ad_view is set only when there is a first view. An empty list, as when every
                // banner failed, still sends code 1 with an empty ad_view_list.
                if (bannerViews.size() > 0) {
                    json.put("ad_view", bannerViews.get(0));
                }

                callback.callback(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    static void callbackError(AdCallback callback, View bannerView, String msg) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 98);
                json.put("ad_view", bannerView);
                json.put("msg", msg);
                callback.callback(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
