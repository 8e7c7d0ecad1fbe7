/*
 * Tracks one group of native express ads from loading through rendering, and reports the group
 * once. The SDK delivers the loaded ads together in onADLoaded, which resets the shared counter to
 * their number and renders each ad. Every render success or failure then counts down in
 * onViewLoaded. At zero, the rendered views join the scene's list in ExpressAdManager and go to
 * the callback. Load-level failures (onNoAD or an empty load) only send result code 2 and leave
 * the counter alone. Clicks, exposures and closes are forwarded to the same callback.
 */
package com.torvato.ad.gdtad;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

final class ExpressAdListener implements NativeExpressAD.NativeExpressADListener {
    final String scene;
    final List<NativeExpressADView> loadedViews;
    final AdCallback callback;
    final int adCount;
    final int[] counter;

    ExpressAdListener(int adCount, String scene, AdCallback callback) {
        this.adCount = adCount;
        this.scene = scene;
        this.callback = callback;
        // Starts at the requested count and is reset to the number loaded; each render success
        // or failure takes one off.
        this.counter = new int[]{this.adCount};
        this.loadedViews = new ArrayList<>();
    }

    /**
     * Guarded by the counter's lock, which onADLoaded also takes when it resets the count. A view
     * already collected returns early without counting. A null from onRenderFail counts down only.
     * For 3 loaded ads where one fails to render, the count goes 3, 2, 1, 0 and the callback
     * receives the 2 rendered views.
     */
    private void onViewLoaded(NativeExpressADView adView) {
        synchronized (this.counter) {
            if (this.loadedViews.contains(adView)) {
                return;
            }

            if (adView != null) {
                this.loadedViews.add(adView);
            }

            this.counter[0] = this.counter[0] - 1;
            if (this.counter[0] <= 0) {
                List<NativeExpressADView> targetViews = ExpressAdManager.expressAdsByScene.get(this.scene);
                if (targetViews == null) {
                    targetViews = new ArrayList<>();
                    ExpressAdManager.expressAdsByScene.put(this.scene, targetViews);
                }

                targetViews.addAll(this.loadedViews);
                ExpressAdManager.callbackSuccess(this.callback, this.loadedViews);
            }

            AdHelper.log("onADLoaded count = " + this.counter[0] + " views.size = " + this.loadedViews.size());
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        AdHelper.log("onADClicked");
        AdHelper.sendResult(this.callback, 5);
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // A closed ad is reported through the code 98 callback with the closed view, then
        // destroyed. It is not removed from the scene list here.
        ExpressAdManager.callbackError(this.callback, nativeExpressADView, "");
        nativeExpressADView.destroy();
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        AdHelper.log("onADExposure");
        AdHelper.sendResult(this.callback, 4);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        // Loaded ads are only rendered here; the batch waits for as many render results as ads
        // arrived. The scene list is created now but filled only when the batch completes.
        if (ads != null && ads.size() != 0) {
            AdHelper.log("onADLoaded ads.size() = " + ads.size());
            List<NativeExpressADView> targetViews = ExpressAdManager.expressAdsByScene.get(this.scene);
            if (targetViews == null) {
                targetViews = new ArrayList<>();
                ExpressAdManager.expressAdsByScene.put(this.scene, targetViews);
            }

            synchronized (this.counter) {
                // Taken under the same lock that onViewLoaded holds, so the reset and the
                // countdowns never interleave.
                this.counter[0] = ads.size();
            }

            for (NativeExpressADView adView : ads) {
                adView.render();
            }

        } else {
            AdHelper.sendResult(this.callback, 2, "ad is empty");
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onNoAD(AdError adError) {
        AdHelper.log("onNoAD code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg() + " count = " + this.counter[0] + " views.size = " + this.loadedViews.size());
        // Only result code 2 with the SDK message is sent. Nothing is counted, so this path never
        // leads to a code 1 report.
        AdHelper.sendResult(this.callback, 2, adError.getErrorMsg());
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        AdHelper.log("onRenderFail");
        this.onViewLoaded(null);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        AdHelper.log("onRenderSuccess");
        this.onViewLoaded(adView);
    }
}
