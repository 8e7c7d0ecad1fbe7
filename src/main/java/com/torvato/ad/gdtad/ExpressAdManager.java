/*
 * Loads native express ads for a scene and releases them later. loadExpressAds reads the placement
 * and size from the config and starts one load of ad_count ads with a new ExpressAdListener. Once
 * each ad has rendered or failed, the listener stores the rendered views in expressAdsByScene and
 * calls back. destroyExpressAds destroys and empties that scene's list. The two callback helpers
 * wrap views and a code into a JSONObject.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;
import android.view.View;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExpressAdManager {

    /**
     * Maps a scene key, the config's scenes value, to rendered views. Later loads for the same
     * scene are appended to the same list.
     */
    static Map<String,List<NativeExpressADView>> expressAdsByScene = new HashMap<>();



    public static void loadExpressAds(Activity context, JSONObject config, AdCallback callback) {
        String scene = config.optString("scenes");
        String appId = config.optString("app_id");
        String placementId = config.optString("ad_id");
        // Width falls back to the screen width in dp; height falls back to 0 when
        // express_view_height is absent.
        int adWidth = config.optInt("express_view_width", OUtils.px2dip(context, AdHelper.getScreenSize(context).x));
        int adHeight = config.optInt("express_view_height");
        // ad_count is not checked; whatever is read is passed to both the listener and loadAD.
        int adCount = config.optInt("ad_count", 1);
        ADSize size = new ADSize(adWidth, adHeight);
        // The listener gets the same adCount that loadAD requests, and waits for a render result
        // from each ad that arrives.
        NativeExpressAD ad = new NativeExpressAD(context, size, appId, placementId, new ExpressAdListener(adCount, scene, callback));

        ad.loadAD(adCount);
    }

    public static void destroyExpressAds(Activity context, JSONObject config, AdCallback callback) {
        try {
            String scene = config.optString("scenes");
            List<NativeExpressADView> expressAds = expressAdsByScene.get(scene);
            if(expressAds != null) {
                for (NativeExpressADView expressAd : expressAds) {
                    try {
                        expressAd.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Emptied in place rather than removed from the map, so the listener of a later
                // load appends to the same list. Code 11 follows whether or not anything was
                // found.
                expressAds.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdHelper.sendResult(callback, 11);
    }

    static void callbackSuccess(AdCallback callback, List<? extends View> expressAds) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 1);
                json.put("ad_view_list", expressAds);
                // ad_view is the first rendered view, and it is left out when the list is empty,
                // as happens when every render failed.
                if (expressAds.size() > 0) {
                    json.put("ad_view", expressAds.get(0));
                }

                callback.callback(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Code 98 carries a single view and a message; the listener passes an empty message when an ad
     * closes.
     */
    static void callbackError(AdCallback callback, View expressAd, String msg) {
        if (callback != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", 98);
                json.put("ad_view", expressAd);
                json.put("msg", msg);
                callback.callback(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
