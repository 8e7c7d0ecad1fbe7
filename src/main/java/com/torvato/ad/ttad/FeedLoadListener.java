/*
 * Receives the SDK's result for a feed or banner load request. Errors and empty results go to the
 * callback as code 2 with a message. Otherwise each ad is appended to its scene's list in
 * FeedAds.adsByScene and given the slide interval if one was set. The whole batch is then passed
 * to FeedAds.renderAds.
 */
package com.torvato.ad.ttad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.ArrayList;
import java.util.List;

final class FeedLoadListener implements TTAdNative.NativeExpressAdListener {
    final AdCallback callback;
    final String scenes;
    final int slideIntervalSeconds;
    final Activity activity;

    FeedLoadListener(AdCallback callback, String scenes, int slideIntervalSeconds, Activity activity) {
        this.callback = callback;
        this.scenes = scenes;
        this.slideIntervalSeconds = slideIntervalSeconds;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String msg) {
        AdLog.log("onError code = " + code + " message = " + msg);
        OUtils.callback(callback, 2, msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            OUtils.callback(callback, 2, "ad is empty");
            return;
        }

        AdLog.log("onNativeExpressAdLoad ads.size() = " + ads.size());

        List<TTNativeExpressAd> list = FeedAds.adsByScene.get(scenes);
        // The first load for a scene creates its list; later loads append to it, so ads accumulate
        // until clearAds empties the list.
        if (list == null) {
            list = new ArrayList<>();
            FeedAds.adsByScene.put(scenes, list);
        }

        for (TTNativeExpressAd ad : ads) {

            list.add(ad);

            // The interval comes in seconds and is passed in milliseconds, e.g. 5 becomes 5000; 0
            // or a negative value leaves it unset.
            if (slideIntervalSeconds > 0) {
                //设置轮播间隔,单位毫秒
                ad.setSlideIntervalTime(slideIntervalSeconds * 1000);
            }

        }

        FeedAds.renderAds(activity, callback, ads);
    }
}
