/*
 * Calls each public entry once under Robolectric the way a host app would, and prints each
 * JSONObject result instead of asserting. The calls are SDK init, feed ads, interstitial, banners,
 * express ads, the splash activity and a GET against a local MockWebServer. The same callback
 * serves every ad call, and the main looper is idled where posted work must run before the next
 * step.
 */
package com.torvato.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tordato.net.client.callback.Callback;
import com.tordato.net.client.request.GetRequest;
import com.torvato.ad.gdtad.BannerAdManager;
import com.torvato.ad.gdtad.ExpressAdManager;
import com.torvato.ad.gdtad.GdtAdSplashActivity;
import com.torvato.ad.gdtad.SplashAdHolder;
import com.torvato.ad.ttad.AdSdkManager;
import com.torvato.ad.ttad.FeedAds;
import com.torvato.ad.ttad.InteractionAds;
import com.torvato.open.interfaces.AdCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host app's part, under Robolectric: calls each entry once and prints what comes back.
 * Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Prints each result and, as a host app does, puts a loaded ad's view on screen.
        AdCallback cb = result -> {
            System.out.println("ad callback: " + result);
            View view = (View) result.opt("ad_view");
            // Only a code 1 result with an unattached ad_view is added. The getParent check stops
            // a view already on screen from being added a second time, which Android rejects with
            // an exception.
            if (result.optInt("code") == 1 && view != null && view.getParent() == null) {
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };

        // init comes before the other ttad calls; TtAdTest shows a missing app_id here gives code
        // 2 and no ad native.
        AdSdkManager.getInstance().init(activity, new JSONObject("{\"app_id\":\"5001\",\"app_name\":\"demo\"}"), cb);
        FeedAds.loadFeedAd(activity, new JSONObject("{\"scenes\":\"home\",\"ad_id\":\"901\",\"ad_count\":2}"), cb);
        FeedAds.clearAds(activity, new JSONObject("{\"scenes\":\"home\"}"), cb);
        // showAd with no earlier loadAd: the interstitial is loaded and shown once it renders,
        // which needs the idle that follows.
        InteractionAds.showAd(activity, new JSONObject("{\"scenes\":\"level\",\"ad_id\":\"777\"}"), cb);
        // Runs the main-thread work posted so far, so the interstitial dialog can appear.
        shadowOf(Looper.getMainLooper()).idle();

        BannerAdManager.loadBanners(activity, new JSONObject("{\"scenes\":\"top\",\"app_id\":\"1101\",\"ad_id\":\"2001\"}"), cb);
        BannerAdManager.destroyBanners(activity, new JSONObject("{\"scenes\":\"top\"}"), cb);
        ExpressAdManager.loadExpressAds(activity, new JSONObject("{\"scenes\":\"feed\",\"app_id\":\"1101\",\"ad_id\":\"3001\",\"ad_count\":2}"), cb);
        ExpressAdManager.destroyExpressAds(activity, new JSONObject("{\"scenes\":\"feed\"}"), cb);

        // The splash activity takes its callback and config from SplashAdHolder, so both must be
        // set before it is built. splash_main_intent is what GdtAdTest expects to be started when
        // the splash ends.
        SplashAdHolder.callback = cb;
        SplashAdHolder.config = new JSONObject("{\"app_id\":\"1101\",\"ad_id\":\"4001\"}")
                .put("splash_main_intent", new Intent(activity, Activity.class));
        Robolectric.buildActivity(GdtAdSplashActivity.class).setup();
        // Advances the main looper clock by six seconds, so splash work posted with a delay of up
        // to that long runs here.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("hello from localhost"));
        // start() with no arguments picks a free port, and server.url builds the matching address.
        server.start();
        CountDownLatch done = new CountDownLatch(1);
        new GetRequest(server.url("/hello").toString(), "example", null, null).newCall().execute(new Callback() {
            @Override
            public void onError(Call call, Exception e) {
                System.out.println("GET error: " + e);
                done.countDown();
            }

            @Override
            public void onResponse(String response) {
                System.out.println("GET body: " + response);
                done.countDown();
            }
        });
        // The await result is not checked, so a missing response only holds the run for ten
        // seconds instead of failing it.
        done.await(10, TimeUnit.SECONDS);
        server.shutdown();
    }
}
