/*
 * Shows a splash ad in a full-screen container and then moves on to a configured activity.
 * onCreate takes the callback and config handed over through SplashAdHolder and clears both so
 * they are used only once. It then starts the splash ad in the container, with a listener that
 * holds this activity. finishWithCode and finishWithMessage report a result to the callback, start
 * the main intent if one was given, and finish.
 */
package com.torvato.ad.gdtad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.torvato.open.interfaces.AdCallback;
import com.qq.e.ads.splash.SplashAD;

import org.json.JSONObject;

public class GdtAdSplashActivity extends Activity {
    private FrameLayout splashContainer;
    private JSONObject config;
    private Intent mainIntent;
    AdCallback callback;
    private SplashAD splashAd;
    private int timeout;

    private void loadConfig() {
        this.callback = SplashAdHolder.callback;
        this.config = SplashAdHolder.config;
        SplashAdHolder.callback = null;
        SplashAdHolder.config = null;
        if (this.config != null) {
            // splash_main_intent is read as an Intent object stored in the JSONObject, not parsed
            // from text. A missing key gives null, so finishing starts nothing. ad_timeout
            // defaults to 3000.
            this.mainIntent = (Intent) this.config.opt("splash_main_intent");
            this.timeout = this.config.optInt("ad_timeout", 3000);
        } else {
            this.finishWithMessage(2, "config empty");
        }

    }

    final void finishWithCode(int resultCode) {
        this.finishWithMessage(resultCode, "");
    }

    final void finishWithMessage(int resultCode, String msg) {
        // An empty message selects the code-only result, so finishWithCode(x) and
        // finishWithMessage(x, "") send the same thing.
        if (TextUtils.isEmpty(msg)) {
            AdHelper.sendResult(this.callback, resultCode);
        } else {
            AdHelper.sendResult(this.callback, resultCode, msg);
        }

        if (this.mainIntent != null) {
            // A failing startActivity is only logged, and the splash still finishes.
            try {
                this.startActivity(this.mainIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.finish();
    }

    private void loadSplashAd() {
        String appId = this.config.optString("app_id");
        String adId = this.config.optString("ad_id");
        this.splashAd = new SplashAD(this, null, appId, adId, new GdtSplashAdListener(this), this.timeout);
        this.splashAd.fetchAndShowIn(this.splashContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gdt_splash);
        this.splashContainer = this.findViewById(R.id.splash_container);
        this.loadConfig();
        // without a config the activity has already been finished
        if (this.config != null) {
            this.loadSplashAd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back and home keys so they cannot leave the splash.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ? true : super.onKeyDown(keyCode, event);
    }
}
