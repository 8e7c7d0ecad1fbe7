/*
 * Handles the user's dislike choice for one feed express ad. A cancel is only logged, while a
 * selection reports the ad's view and the chosen value through FeedAds.callbackDislike and then
 * destroys the ad.
 */
package com.torvato.ad.ttad;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;

// 穿山甲广告不感兴趣选择回调
final class DislikeListener implements TTAdDislike.DislikeInteractionCallback {
    final AdCallback callback;
    final TTNativeExpressAd ad;

    DislikeListener(AdCallback callback, TTNativeExpressAd ad) {
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public void onCancel() {
        AdLog.log("TTAdDislike.onCancel");
    }

    @Override
    public void onSelected(int position, String value) {
        AdLog.log("TTAdDislike.onSelected position = " + position + " value = " + value);
        // Runs before destroy(), so the view is read while the ad is still live.
        FeedAds.callbackDislike(callback, ad.getExpressAdView(), value);
        ad.destroy();
    }
}
