/*
 * Listens to one banner view's load and interaction events and joins them into a group shared with
 * the other views from the same loadBanners call. The counter array, loaded-view list and scene
 * are shared by every listener in the group. Each received ad or no-ad answer counts once against
 * the shared count. At zero, the loaded views are added to the scene's list in BannerAdManager and
 * reported together. The one-slot array lets the listener reach its view, which is created after
 * the listener.
 */
package com.torvato.ad.gdtad;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

final class BannerAdListener implements UnifiedBannerADListener {
    final int[] counter;
    final List<UnifiedBannerView> loadedViews;
    final String scene;
    final UnifiedBannerView[] bannerViews;
    final AdCallback callback;

    BannerAdListener(int[] counter, List<UnifiedBannerView> loadedViews, String scene, AdCallback callback, UnifiedBannerView[] bannerViews) {
        this.counter = counter;
        this.loadedViews = loadedViews;
        this.scene = scene;
        this.callback = callback;
        this.bannerViews = bannerViews;
    }

    /**
     * Runs under the shared counter's lock, so updates from listeners in the same group don't
     * interleave. A view already in the list returns early and does not count twice. A null from
     * onNoAD counts down without adding a view. With three banners where one fails, the count goes
     * 3, 2, 1, 0 and the callback gets two views.
     */
    private void onViewLoaded(UnifiedBannerView bannerView) {
        synchronized (this.counter) {
            if (this.loadedViews.contains(bannerView)) {
                return;
            }

            if (bannerView != null) {
                this.loadedViews.add(bannerView);
            }

            this.counter[0] = this.counter[0] - 1;
            if (this.counter[0] <= 0) {
                List<UnifiedBannerView> targetViews = BannerAdManager.bannersByScene.get(this.scene);
                if (targetViews == null) {
                    targetViews = new ArrayList<>();
                    BannerAdManager.bannersByScene.put(this.scene, targetViews);
                }

                targetViews.addAll(this.loadedViews);
                BannerAdManager.callbackSuccess(this.callback, this.loadedViews);
            }

            AdHelper.log("onADLoaded count = " + this.counter[0] + " views.size = " + this.loadedViews.size());
        }
    }

    @Override
    public void onADClicked() {
        AdHelper.log("onADClicked");
        AdHelper.sendResult(this.callback, 5);
    }

    @Override
    public void onADCloseOverlay() {
        AdHelper.log("onADCloseOverlay");
    }

    @Override
    public void onADClosed() {
        AdHelper.log("onADClosed");
        // A close is reported through the code 98 callback carrying this view, and the view is
        // then destroyed.
        BannerAdManager.callbackError(this.callback, this.bannerViews[0], "");
        this.bannerViews[0].destroy();
    }

    @Override
    public void onADExposure() {
        AdHelper.log("onADExposure");
        AdHelper.sendResult(this.callback, 4);
    }

    @Override
    public void onADLeftApplication() {
        AdHelper.log("onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        AdHelper.log("onADOpenOverlay");
    }

    @Override
    public void onADReceive() {
        AdHelper.log("loadBannerAd onADReceive");
        this.onViewLoaded(this.bannerViews[0]);
    }

    @Override
    public void onNoAD(AdError adError) {
        AdHelper.log("onNoAD code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg() + " count = " + this.counter[0] + " views.size = " + this.loadedViews.size());
        AdHelper.sendResult(this.callback, 2, adError.getErrorMsg());
        this.onViewLoaded(null);
    }
}
