/*
 * Turns the splash listener events into result codes for the activity's callback. Present,
 * exposure and click are sent as 1, 4 and 5 while the splash keeps running.
 */
package com.torvato.ad.gdtad;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Reports the splash to the activity's callback; a dismiss or a missing ad ends the splash.
 */
final class GdtSplashAdListener implements SplashADListener {
    final GdtAdSplashActivity activity;

    GdtSplashAdListener(GdtAdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADPresent() {
        AdHelper.log("splash onADPresent");
        AdHelper.sendResult(activity.callback, 1);
    }

    @Override
    public void onADExposure() {
        AdHelper.log("splash onADExposure");
        AdHelper.sendResult(activity.callback, 4);
    }

    @Override
    public void onADClicked() {
        AdHelper.log("splash onADClicked");
        AdHelper.sendResult(activity.callback, 5);
    }

    @Override
    public void onADDismissed() {
        AdHelper.log("splash onADDismissed");
        // The dismiss goes to the activity with 98 instead of straight to the callback, and
        // GdtAdTest expects 98 to arrive and the main intent to start.
        activity.finishWithCode(98);
    }

    @Override
    public void onNoAD(AdError adError) {
        AdHelper.log("splash onNoAD code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        // Only the message is passed on, with code 2; the numeric error code appears in the log
        // alone.
        activity.finishWithMessage(2, adError.getErrorMsg());
    }
}
