/*
 * Per-ad express listener for one feed batch. Clicks and shows are forwarded as codes 5 and 4.
 * Each render outcome decrements the batch's shared counter, and successful renders also add their
 * view to the shared list. The outcome that brings the counter to zero triggers
 * FeedAds.callbackRendered with the views collected so far.
 */
package com.torvato.ad.ttad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.utils.OUtils;

import java.util.List;

final class FeedInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final AdCallback callback;
    final int[] pendingCount;
    final List<View> renderedViews;

    FeedInteractionListener(AdCallback callback, int[] pendingCount, List<View> renderedViews) {
        this.callback = callback;
        this.pendingCount = pendingCount;
        this.renderedViews = renderedViews;
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdLog.log("onAdClicked type = " + type);
        OUtils.callback(callback, 5);
    }

    @Override
    public void onAdShow(View view, int type) {
        AdLog.log("onAdShow type = " + type);
        OUtils.callback(callback, 4);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdLog.log("onRenderFail code = " + code + " msg = " + msg);
        // A failed render still counts down, so the batch callback is not held back, but no view
        // is added. Locking on the shared array keeps decrements from racing.
        synchronized (pendingCount) {
            pendingCount[0]--;
            if (pendingCount[0] <= 0) {
                FeedAds.callbackRendered(callback, renderedViews);
            }
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        AdLog.log("onRenderSuccess width = " + width + " height = " + height);
        synchronized (pendingCount) {
            // The view is added before the decrement, so the final callback includes it when this
            // is the last outcome.
            renderedViews.add(view);
            pendingCount[0]--;
            if (pendingCount[0] <= 0) {
                FeedAds.callbackRendered(callback, renderedViews);
            }
        }
    }
}
