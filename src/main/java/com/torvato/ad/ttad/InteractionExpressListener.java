/*
 * Works through InteractionAds' shared per-scene maps, all keyed by the scenes string. callbacks
 * gives the receiver at each event, expressAds holds the loaded ad, and loading marks a showAd
 * that came before rendering finished. A listener therefore only touches its own scene's entries.
 */
package com.torvato.ad.ttad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.utils.OUtils;

import org.json.JSONObject;

/**
 * Reports the interstitial of one scene to the callback registered for it at the time of each
 * event. A failed render or a dismiss releases the scene.
 */
final class InteractionExpressListener implements TTNativeExpressAd.AdInteractionListener {
    final String scenes;
    final Activity activity;
    final JSONObject params;

    InteractionExpressListener(String scenes, Activity activity, JSONObject params) {
        this.scenes = scenes;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAdDismiss() {
        AdLog.log("onAdDismiss");
        // The callback is looked up before release, because TtAdTest expects the scene to be gone
        // from callbacks, expressAds and loading afterwards.
        OUtils.callback(InteractionAds.callbacks.get(scenes), 98);
        InteractionAds.release(scenes);
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdLog.log("onAdClicked type = " + type);
        OUtils.callback(InteractionAds.callbacks.get(scenes), 5);
    }

    @Override
    public void onAdShow(View view, int type) {
        AdLog.log("onAdShow type = " + type);
        OUtils.callback(InteractionAds.callbacks.get(scenes), 4);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdLog.log("onRenderFail code = " + code + " msg = " + msg);
        OUtils.callback(InteractionAds.callbacks.get(scenes), 2, msg);
        InteractionAds.release(scenes);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        AdLog.log("onRenderSuccess width = " + width + " height = " + height);
        // Code 1 is sent on every successful render, whether or not a show is waiting.
        OUtils.callback(InteractionAds.callbacks.get(scenes), 1);
        // showAd came before the ad was ready: show it now
        if (Boolean.TRUE.equals(InteractionAds.loading.remove(scenes))) {
            // The check above has already removed the flag, so one pending showAd shows the ad
            // only once. A missing entry counts as not pending, and a scene released in the
            // meantime gives a null ad, so nothing is shown.
            TTNativeExpressAd ad = InteractionAds.expressAds.get(scenes);
            if (ad != null) {
                // The activity captured at construction hosts the interstitial.
                ad.showInteractionExpressAd(activity);
            }
        }
    }
}
