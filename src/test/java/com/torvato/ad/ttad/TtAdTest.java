/*
 * Covers the SDK manager, feed ads, the download listener and interstitials under Robolectric.
 * setUp resets the AdSdkManager singleton by reflection, so each test starts uninitialized. init()
 * then initializes with CONFIG and drops that result, so the later code lists start clean. The
 * interstitial tests also check that a scene's entries in InteractionAds' expressAds, callbacks
 * and loading maps are gone after a dismiss or a failure.
 */
package com.torvato.ad.ttad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvato.open.interfaces.AdCallback;

import java.lang.reflect.Field;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TtAdTest {

    private final List<JSONObject> results = new ArrayList<>();
    private final AdCallback callback = results::add;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        resetSdkManager();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void resetSdkManager() throws Exception {
        // Clears the private static instance so getInstance builds a fresh manager. Without the
        // reset, a successful init in one test would carry into the next, since later inits leave
        // a started manager unchanged.
        Field instance = AdSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void init(String config) throws Exception {
        AdSdkManager.getInstance().init(activity, new JSONObject(config), callback);
    }

    /**
     * directDownloadNetworkType goes in as a JSON array and is expected in the SDK config as the
     * int array {4, 3, 5}.
     */
    private static final String CONFIG = "{\"app_id\":\"5001\",\"app_name\":\"demo\",\"directDownloadNetworkType\":[4,3,5]}";

    private void init() throws Exception {
        init(CONFIG);
        // Drops the init's code 1, so a test's code list holds only its own results.
        results.clear();
    }

    private List<Integer> codes() {
        return results.stream().map(r -> r.optInt("code")).collect(Collectors.toList());
    }

    private JSONObject last() {
        return results.get(results.size() - 1);
    }

    private static void idle() {
        // Runs tasks posted to the main looper; interstitial dialogs appear only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initStartsOnceAndRetriesAfterFailure() throws Exception {
        AdSdkManager manager = AdSdkManager.getInstance();
        // Without app_id no ad native is created, and code 2 carries this message.
        init("{\"app_name\":\"demo\"}");
        assertNull(manager.getAdNative());
        assertEquals("app id is empty", last().getString("msg"));

        // A retry after the failure succeeds, so the history is 2 then 1.
        init(CONFIG);
        assertEquals(Arrays.asList(2, 1), codes());
        TTAdNative adNative = manager.getAdNative();
        assertNotNull(adNative);
        assertArrayEquals(new int[]{4, 3, 5}, TTAdSdk.getConfig().getDirectDownloadNetworkType());

        // Once started, a later init with another app_id keeps the same TTAdNative, and the SDK
        // keeps app id 5001.
        init("{\"app_id\":\"5002\"}");
        assertSame(adNative, manager.getAdNative());
        assertEquals("5001", TTAdSdk.getConfig().getAppId());

        resetSdkManager();
        init("{\"app_id\":\"5003\",\"directDownloadNetworkType\":[5,\"wifi\"]}");
        // With a fresh manager, an array holding a non-numeric entry is expected to end as {4, 3},
        // not as the array's own numbers.
        assertArrayEquals(new int[]{4, 3}, TTAdSdk.getConfig().getDirectDownloadNetworkType());
    }

    @Test
    public void feedAdsReportShowClickDownloadAndDislike() throws Exception {
        init();
        // ad_count 2 gives two ads under "home"; slide_interval_time 5 is expected as 5000 on each
        // ad.
        FeedAds.loadFeedAd(activity, new JSONObject("{\"scenes\":\"home\",\"ad_id\":\"901\",\"ad_count\":2,\"slide_interval_time\":5}"), callback);

        assertEquals(Arrays.asList(1), codes());
        List<?> views = (List<?>) last().get("ad_view_list");
        assertEquals(2, views.size());
        // ad_view is the first entry of ad_view_list.
        assertSame(views.get(0), last().get("ad_view"));
        List<TTNativeExpressAd> ads = FeedAds.adsByScene.get("home");
        assertEquals(2, ads.size());
        assertEquals(5000, ads.get(1).getSlideIntervalTime());

        ViewGroup view = (ViewGroup) views.get(0);
        assertEquals("Feed ad", ((TextView) view.getChildAt(0)).getText().toString());
        activity.addContentView(view, view.getLayoutParams());
        view.performClick();
        // Attaching and clicking add exposure 4 and click 5 after the load's 1.
        assertEquals(Arrays.asList(1, 4, 5), codes());
        // The click also drives a download whose finish is only logged, so it is checked in the
        // log under AdLog.TAG, not in results.
        assertTrue(ShadowLog.getLogsForTag(AdLog.TAG).stream().anyMatch(l -> l.msg.startsWith("onDownloadFinished 901.apk")));

        view.getChildAt(1).performClick();
        // Choosing the second dislike option sends 98 with that option's text as msg. The ad loses
        // its view and the view is detached.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(98, last().getInt("code"));
        assertEquals("Seen too often", last().getString("msg"));
        assertSame(view, last().get("ad_view"));
        assertNull(ads.get(0).getExpressAdView());
        assertNull(view.getParent());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void feedBannerTypeAndErrors() throws Exception {
        init();
        // type 1 builds the banner layout, and without a width the view takes the full screen
        // width in pixels at xxhdpi.
        FeedAds.loadFeedAd(activity, new JSONObject("{\"scenes\":\"top\",\"ad_id\":\"902\",\"type\":1}"), callback);
        View view = (View) last().get("ad_view");
        assertEquals("Banner ad", ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, view.getLayoutParams().width);

        // An empty ad_id gives code 2 with a message.
        FeedAds.loadFeedAd(activity, new JSONObject("{\"scenes\":\"top\",\"ad_id\":\"\"}"), callback);
        assertEquals(2, last().getInt("code"));
        assertTrue(last().has("msg"));

        // a failed render still completes the batch, with no view
        FeedAds.loadFeedAd(activity, new JSONObject("{\"scenes\":\"top\",\"ad_id\":\"903\",\"express_view_width\":0}"), callback);
        assertEquals(1, last().getInt("code"));
        assertEquals(0, ((List<?>) last().get("ad_view_list")).size());
        assertFalse(last().has("ad_view"));

        // The listener is called directly; a failed download is the one download event that
        // reaches the callback.
        new DownloadListener(callback).onDownloadFailed(100, 40, "903.apk");
        assertEquals(2, last().getInt("code"));
    }

    @Test
    public void clearAdsDestroysEveryStoredAd() throws Exception {
        init();
        FeedAds.loadFeedAd(activity, new JSONObject("{\"scenes\":\"list\",\"ad_id\":\"901\",\"ad_count\":2}"), callback);
        List<TTNativeExpressAd> ads = new ArrayList<>(FeedAds.adsByScene.get("list"));

        // clearAds sends 11, empties the scene's list and leaves each stored ad without a view.
        FeedAds.clearAds(activity, new JSONObject("{\"scenes\":\"list\"}"), callback);
        assertEquals(11, last().getInt("code"));
        assertTrue(FeedAds.adsByScene.get("list").isEmpty());
        assertNull(ads.get(0).getExpressAdView());
        assertNull(ads.get(1).getExpressAdView());

        FeedAds.clearAds(activity, new JSONObject("{\"scenes\":\"never\"}"), callback);
        // Clearing a scene that was never loaded still answers 11, so the history is 1, 11, 11.
        assertEquals(Arrays.asList(1, 11, 11), codes());
    }

    @Test
    public void interstitialLoadsShowsAndReleasesOnDismiss() throws Exception {
        init();
        JSONObject config = new JSONObject("{\"scenes\":\"level\",\"ad_id\":\"777\"}");
        // loadAd alone reports the render with code 1 but shows no dialog.
        InteractionAds.loadAd(activity, config, callback);
        assertEquals(Arrays.asList(1), codes());
        assertNull(ShadowDialog.getLatestDialog());

        // showAd on a loaded scene shows the dialog after idling, adding exposure 4.
        InteractionAds.showAd(activity, config, callback);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList(1, 4), codes());

        InteractionAds.expressAds.get("level").getExpressAdView().performClick();
        dialog.dismiss();
        idle();
        // Click then dismiss add 5 and 98, and the dismiss releases "level" from all three maps.
        assertEquals(Arrays.asList(1, 4, 5, 98), codes());
        assertFalse(InteractionAds.expressAds.containsKey("level"));
        assertFalse(InteractionAds.callbacks.containsKey("level"));
        assertFalse(InteractionAds.loading.containsKey("level"));
    }

    @Test
    public void showAdBeforeLoadShowsOnceRendered() throws Exception {
        init();
        // showAd with no earlier loadAd: the ad is shown once rendered, and the pending flag is
        // removed when the show happens.
        InteractionAds.showAd(activity, new JSONObject("{\"scenes\":\"menu\",\"ad_id\":\"778\"}"), callback);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(1, 4), codes());
        assertFalse(InteractionAds.loading.containsKey("menu"));
    }

    @Test
    public void interstitialErrorsReleaseTheScene() throws Exception {
        init();
        // An empty ad_id fails at once with code 2.
        InteractionAds.showAd(activity, new JSONObject("{\"scenes\":\"end\",\"ad_id\":\"\"}"), callback);
        assertEquals(Arrays.asList(2), codes());

        InteractionAds.showAd(activity, new JSONObject("{\"scenes\":\"end\",\"ad_id\":\"779\",\"express_view_width\":0}"), callback);
        // A width of 0 makes rendering fail with code 2 and a message. The scene is released from
        // all three maps and no dialog is ever created.
        assertEquals(Arrays.asList(2, 2), codes());
        assertTrue(last().has("msg"));
        assertFalse(InteractionAds.expressAds.containsKey("end"));
        assertFalse(InteractionAds.callbacks.containsKey("end"));
        assertFalse(InteractionAds.loading.containsKey("end"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
