/*
 * Checks the banner and express managers and the splash activity under Robolectric. Every callback
 * JSONObject is appended to results and compared as an ordered list of codes. Loaded views are
 * checked against the lists stored per scene. showClickAndClose drives one view through exposure,
 * click and close, and a destroy must send 11 and empty the scene. The failure cases expect an
 * empty placement id to report code 2 per ad yet still close the batch with code 1, and a splash
 * with a bad config to finish at once.
 */
package com.torvato.ad.gdtad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.torvato.open.interfaces.AdCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GdtAdTest {

    private final List<JSONObject> results = new ArrayList<>();
    /**
     * results::add appends every result, so codes() reads the test's whole history, including
     * earlier loads.
     */
    private final AdCallback callback = results::add;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private List<Integer> codes() {
        return results.stream().map(r -> r.optInt("code")).collect(Collectors.toList());
    }

    private JSONObject last() {
        return results.get(results.size() - 1);
    }

    /** Attaches, clicks and closes the view; each must reach the callback, and the close destroy it. */
    private void showClickAndClose(ViewGroup view) throws Exception {
        // Starting from the load's single 1, attaching, clicking the view and clicking its second
        // child must add 4, 5 and 98 in that order.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.performClick();
        view.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1, 4, 5, 98), codes());
        // The close result carries the closed view itself as ad_view.
        assertSame(view, last().get("ad_view"));
        assertEquals(0, view.getChildCount());
        // Closing must both empty the view and detach it from the activity.
        assertNull(view.getParent());
    }

    @Test
    public void bannersLoadReportAndDestroy() throws Exception {
        // ad_count 2 gives two banners in one code 1 result, and slide_interval_time 30 is
        // expected unchanged as each banner's refresh.
        BannerAdManager.loadBanners(activity, new JSONObject("{\"scenes\":\"top\",\"app_id\":\"1101\",\"ad_id\":\"2001\",\"ad_count\":2,\"slide_interval_time\":30}"), callback);
        assertEquals(Arrays.asList(1), codes());
        List<?> views = (List<?>) last().get("ad_view_list");
        assertEquals(2, views.size());
        List<UnifiedBannerView> stored = new ArrayList<>(BannerAdManager.bannersByScene.get("top"));
        // The views handed to the host are the very ones stored under "top", in the same order.
        assertEquals(views, stored);
        assertEquals(30, stored.get(1).getRefresh());

        showClickAndClose((ViewGroup) views.get(0));

        BannerAdManager.destroyBanners(activity, new JSONObject("{\"scenes\":\"top\"}"), callback);
        assertEquals(11, last().getInt("code"));
        assertTrue(BannerAdManager.bannersByScene.get("top").isEmpty());
        // stored is a copy taken before the destroy, so it still reaches the second banner to show
        // it was emptied too.
        assertEquals(0, stored.get(1).getChildCount());
    }

    @Test
    public void bannerFailuresStillCompleteTheBatch() throws Exception {
        BannerAdManager.loadBanners(activity, new JSONObject("{\"scenes\":\"none\",\"app_id\":\"1101\",\"ad_id\":\"\",\"ad_count\":2}"), callback);
        // An empty ad_id fails each of the two banners with code 2, and the batch still closes
        // with code 1.
        assertEquals(Arrays.asList(2, 2, 1), codes());
        assertEquals("placement id is empty", results.get(0).getString("msg"));
        assertTrue(((List<?>) last().get("ad_view_list")).isEmpty());
        // With an empty list, ad_view is left out instead of being sent.
        assertFalse(last().has("ad_view"));
    }

    @Test
    public void expressAdsRenderReportAndDestroy() throws Exception {
        // A width of 300 and a height of 200 are expected to become every view's layout size.
        ExpressAdManager.loadExpressAds(activity, new JSONObject("{\"scenes\":\"feed\",\"app_id\":\"1101\",\"ad_id\":\"3001\",\"ad_count\":3,\"express_view_width\":300,\"express_view_height\":200}"), callback);
        assertEquals(Arrays.asList(1), codes());
        List<?> views = (List<?>) last().get("ad_view_list");
        assertEquals(3, views.size());
        List<NativeExpressADView> stored = new ArrayList<>(ExpressAdManager.expressAdsByScene.get("feed"));
        assertEquals(views, stored);
        assertEquals(300, stored.get(2).getLayoutParams().width);
        assertEquals(200, stored.get(2).getLayoutParams().height);

        showClickAndClose((ViewGroup) views.get(0));

        ExpressAdManager.destroyExpressAds(activity, new JSONObject("{\"scenes\":\"feed\"}"), callback);
        assertEquals(11, last().getInt("code"));
        assertTrue(ExpressAdManager.expressAdsByScene.get("feed").isEmpty());
        assertEquals(0, stored.get(2).getChildCount());

        // An empty ad_id on an express load reports code 2.
        ExpressAdManager.loadExpressAds(activity, new JSONObject("{\"scenes\":\"feed\",\"app_id\":\"1101\",\"ad_id\":\"\"}"), callback);
        assertEquals(2, last().getInt("code"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void expressAdsTakeScreenWidthAndCompleteWithFewerAds() throws Exception {
        // Without express_view_width, the view is expected to take the full screen width in pixels
        // at the xxhdpi density set for this test.
        ExpressAdManager.loadExpressAds(activity, new JSONObject("{\"scenes\":\"wide\",\"app_id\":\"1101\",\"ad_id\":\"3002\"}"), callback);
        View view = (View) last().get("ad_view");
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, view.getLayoutParams().width);

        // two ads arrive for a batch of three
        new NativeExpressAD(activity, new ADSize(300, 0), "1101", "3003", new ExpressAdListener(3, "short", callback)).loadAD(2);
        // The listener expects a batch of 3 under "short" but only 2 ads are requested. The batch
        // must still finish with one code 1 holding 2 views, and 2 views stored.
        assertEquals(Arrays.asList(1, 1), codes());
        assertEquals(2, ((List<?>) last().get("ad_view_list")).size());
        assertEquals(2, ExpressAdManager.expressAdsByScene.get("short").size());
    }

    /**
     * The activity reads SplashAdHolder when it is created, so the holder is filled first. With a
     * null argument, config is not set, which splashErrorsFinishAtOnce uses to reach the
     * empty-config path.
     */
    private GdtAdSplashActivity startSplash(String config) throws Exception {
        SplashAdHolder.callback = callback;
        if (config != null) {
            SplashAdHolder.config = new JSONObject(config).put("splash_main_intent", new Intent(activity, Activity.class));
        }
        return Robolectric.buildActivity(GdtAdSplashActivity.class).setup().get();
    }

    private static String startedActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Used to tell whether the splash went on to the main intent; null means nothing was
        // started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashShowsInContainerAndEndsIntoMainIntent() throws Exception {
        GdtAdSplashActivity splash = startSplash("{\"app_id\":\"1101\",\"ad_id\":\"4001\",\"ad_timeout\":2000}");
        // The activity clears the holder's config once it has read it.
        assertNull(SplashAdHolder.config);
        FrameLayout container = splash.findViewById(R.id.splash_container);
        assertEquals(2, container.getChildCount());
        // Right after setup the container holds two children, and present and exposure have
        // already been reported.
        assertEquals(Arrays.asList(1, 4), codes());

        container.getChildAt(0).performClick();
        // A click on the first child is reported. Back is consumed (onKeyDown returns true) and
        // the splash stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());

        // The second child ends the splash: 98 follows the 5, the main intent starts and the
        // activity finishes.
        container.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1, 4, 5, 98), codes());
        assertEquals(Activity.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashErrorsFinishAtOnce() throws Exception {
        GdtAdSplashActivity splash = startSplash(null);
        // With no config, the activity finishes without starting any main intent.
        assertEquals("config empty", last().getString("msg"));
        assertNull(startedActivity(splash));
        assertTrue(splash.isFinishing());

        splash = startSplash("{\"app_id\":\"1101\",\"ad_id\":\"\"}");
        // The codes hold the earlier empty-config 2 and this run's 2. Unlike the missing-config
        // case, the main intent from the config is still started.
        assertEquals(Arrays.asList(2, 2), codes());
        assertEquals("placement id is empty", last().getString("msg"));
        assertEquals(Activity.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());
    }
}
