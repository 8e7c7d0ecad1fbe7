/*
 * Handles the SDK result for one scene's interaction express ad request. Errors and empty results
 * report code 2 to whichever callback InteractionAds.callbacks holds for the scene at that moment.
 * On success only the first ad is kept: it is stored under the scene, gets its listeners through
 * bindAd, and is then rendered.
 */
package com.torvato.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.List;

import org.json.JSONObject;

final class InteractionLoadListener implements TTAdNative.NativeExpressAdListener {

    final String scenes;

    final Activity activity;
    final JSONObject params;

    InteractionLoadListener(String scenes, Activity activity, JSONObject params) {
        this.scenes = scenes;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onError(int code, String msg) {
        AdLog.log("loadRewardVideoAd onError code = " + code + " message = " + msg);
        AdCallback cb = InteractionAds.callbacks.get(scenes);
        OUtils.callback(cb, 2, msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        AdLog.log("onNativeExpressAdLoad ads = "+ ads);
        if (ads == null || ads.size() == 0) {
            OUtils.callback(InteractionAds.callbacks.get(scenes), 2, "ad is empty");
            return;
        }
        TTNativeExpressAd ad = ads.get(0);
        // Stored before rendering, so showAd and release can find the ad under this scene.
        InteractionAds.expressAds.put(scenes, ad);
        InteractionAds.bindAd(activity, params, ad);
        ad.render();
    }
}
