/*
 * Checks the TorriVioService ad types under Robolectric on a plain Activity. Each ad is shown
 * either in a FrameLayout or as a dialog, its placeholder view R.id.iv_test_ad is clicked or the
 * dialog dismissed, and the listener callbacks are compared as an ordered list of names. record()
 * builds those listeners as dynamic proxies that write into the shared heard list, and each test
 * clears that list between ad types. Dev mode is a process-wide switch that tearDown turns off
 * again. The last test seeds a risk config on StandInServer and initialises RiskControl before
 * showing an ad, so that its risk listener is called.
 */
package com.torrivio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.theone.base.TheoneSDKApplication;
import com.ixmebex.risk.RiskCallback;
import com.ixmebex.risk.RiskControl;
import com.ixmebex.risk.utils.SpUtils;
import com.torrivio.sdk.style.ad.DNativeAd;
import com.torrivio.sdk.style.ad.DRewardVideoAd;
import com.torrivio.sdk.style.ad.DSplashAd;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnAdRequestListener;
import com.torrivio.sdk.style.listeners.OnNativeCustomAdListener;
import com.torrivio.sdk.style.listeners.OnRiskListener;
import com.torrivio.sdk.style.listeners.OnSplashAdEventListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class TorriVioAdTest {

    /**
     * Entries can arrive from callbacks on other threads while Wait.until reads on the test
     * thread, as in the risk test, so a thread-safe list is used.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity activity;
    /**
     * Container for the in-layout ads; tests count its children to see what was added or removed.
     */
    private FrameLayout box;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        box = new FrameLayout(activity);
    }

    @After
    public void tearDown() {
        // Dev mode is process-wide: later tests expect the placeholder ad.
        TorriVioSDK.setIsDevModel(false);
    }

    @Test
    public void adsShownInAContainerReportTheirEventsAndAClickOnThePlaceholder() {
        TorriVioService.nativeAd("native-1").setAdSize(300, 0).setBindDislike(true).showAd(activity, box, record(OnAdEventListener.class));
        box.findViewById(R.id.iv_test_ad).performClick();
        // The load, render and show events come from showAd itself; only onAdClick comes from the
        // performClick.
        assertEquals(List.of("onAdShowLoaded", "onRenderSuccess", "onAdShow", "onAdClick"), heard);

        heard.clear();
        // The test supplies its own layout: media receives the ad's image view, and dislike acts
        // as the close trigger.
        FrameLayout custom = new FrameLayout(activity);
        FrameLayout media = new FrameLayout(activity);
        ImageView dislike = new ImageView(activity);
        custom.addView(media);
        custom.addView(dislike);
        TorriVioService.customNativeAd("custom-1").setClickViewList(List.of(custom)).setCustomView(custom)
                .setDislikeView(dislike).setAdMediaView(media).showAd(activity, box, record(OnNativeCustomAdListener.class));
        // The custom view itself becomes the box's first child, not a wrapper around it.
        assertSame(custom, box.getChildAt(0));
        assertNotNull(media.findViewById(R.id.iv_test_ad));
        // custom is in the click view list, so its click reports onAdClick; the dislike click
        // reports onAdClose and removes the ad, leaving box empty.
        custom.performClick();
        dislike.performClick();
        assertEquals(List.of("onAdLoaded", "onAdShow", "onRenderView", "onAdClick", "onAdClose"), heard);
        assertEquals(0, box.getChildCount());

        heard.clear();
        View skip = new View(activity);
        DSplashAd splash = TorriVioService.splashAd("splash-1");
        splash.setCustomSkipView(skip);
        splash.showAd(activity, box, record(OnSplashAdEventListener.class));
        // Advances the main looper's clock by 2 s so the splash countdown ticks before skip is
        // pressed; the later 5 s lets anything still scheduled run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("splash", splash.getAdShowInfo().getStyle());
        assertEquals(List.of("onAdShowLoaded", "onAdShow", "onAdTick", "onAdClose"),
                heard.stream().map(event -> event.replaceAll("\\[.*", "")).distinct().collect(Collectors.toList()));
    }

    @Test
    public void fullScreenAdsReportClickAndCloseAndARewardedVideoItsReward() {
        DRewardVideoAd reward = TorriVioService.rewardVideoAd("reward-1");
        // The extra param comes back as onRewardVerify's second argument, recorded as "[true,
        // level=3]".
        reward.setExtraParam("level=3");
        reward.showAd(activity, record(OnVideoAdListener.class));
        closeAfterAClick(ShadowDialog.getLatestDialog());
        assertEquals(List.of("onAdShowLoaded", "onAdShow", "onAdClick", "onVideoComplete", "onRewardVerify[true, level=3]", "onAdClose"), heard);

        heard.clear();
        // The interstitial is given a listener twice, and both write into heard, yet each event is
        // expected once, so the test holds that only one of them receives events.
        TorriVioService.interstitialAd("interstitial-1").setAdSize(300, 0).setOnVideoAdListener(record(OnVideoAdListener.class))
                .showAd(activity, record(OnVideoAdListener.class));
        closeAfterAClick(ShadowDialog.getLatestDialog());
        assertEquals(List.of("onAdShowLoaded", "onAdShow", "onAdClick", "onVideoComplete", "onAdClose"), heard);
    }

    @Test
    public void aRequestWithoutAnAdIdFailsThroughTheErrorCallback() {
        TorriVioService.rewardVideoAd("reward-1").requestAd(activity, record(OnAdRequestListener.class));
        TorriVioService.rewardVideoAd("").requestAd(activity, record(OnAdRequestListener.class));
        TorriVioService.nativeAd(null).showAd(activity, box, record(OnAdEventListener.class));
        // The valid id loads; the empty and null ids both fail with 40001, and nothing is added to
        // box.
        assertEquals(List.of("onAdLoaded", "onAdLoadFail[40001, no ad id]", "onAdShowLoadFail[40001, no ad id]"), heard);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void devModeShowsTheTestAd() {
        TorriVioSDK.setIsDevModel(true);
        // box already holds a view; the count of one afterwards shows the dev-mode ad replaced it
        // rather than being added beside it.
        box.addView(new View(activity));
        TorriVioService.nativeAd("native-1").showAd(activity, box, record(OnAdEventListener.class));
        assertEquals(1, box.getChildCount());
        box.findViewById(R.id.iv_test_ad).performClick();
        // The project's test view: shown and clicked, without the placeholder's render event.
        assertEquals(List.of("onAdShowLoaded", "onAdShow", "onAdClick"), heard);

        heard.clear();
        TorriVioService.interstitialAd("interstitial-1").showAd(activity, record(OnAdEventListener.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_test_ad).performClick();
        // In dev mode the interstitial reports no onAdShow, only the show-loaded and click events.
        assertEquals(List.of("onAdShowLoaded", "onAdClick"), heard);
    }

    @Test
    public void theRiskTimingCheckRunsWithTheRequestAndReportsARiskyAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = StandInServer.start();
        server.state.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        // Sets SpUtils' static mPreferences to null so RiskControl does not start with preferences
        // held over from an earlier test.
        Field preferences = SpUtils.class.getDeclaredField("mPreferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // Release-keys build tags and ADB enabled set the device state for the risk check; the
        // seeded config turns on the timing check with type list [3].
        ShadowBuild.setTags("release-keys");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        server.state.put("risk.config", Map.of("baseSwitch", true, "timingSwitch", true, "timingTime", 60, "timingTypeList", List.of(3)));
        RiskControl.init(app, false, new RiskCallback() {
            @Override
            public void onRisk(int level, int action) {
            }

            @Override
            public void onFinish(String trackInfo) {
                heard.add("init");
            }
        });
        // The ad is shown only after RiskControl's onFinish, so the seeded config is in place when
        // the check runs.
        Wait.until(() -> heard.contains("init"));

        DNativeAd ad = TorriVioService.nativeAd("native-1");
        ad.setOnRiskListener(record(OnRiskListener.class));
        // No event listener is passed; only the risk listener records, and it is expected to hear
        // 2 and 3.
        ad.showAd(activity, box, null);
        Wait.until(() -> heard.contains("onRisk[2, 3]"));
    }

    private void closeAfterAClick(Dialog screen) {
        screen.findViewById(R.id.iv_test_ad).performClick();
        screen.dismiss();
        // Idles so anything the dismissal queued runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener that notes each event, with its arguments unless they start with a view. */
    private <L> L record(Class<L> type) {
        // The handler returns null, which suits only listener methods that return void or an
        // object.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // onRewardVerify(true, "level=3") becomes "onRewardVerify[true, level=3]",
            // onAdShow(view) becomes "onAdShow", and a call with no arguments records only its
            // name.
            heard.add(args == null || args[0] instanceof View ? method.getName() : method.getName() + Arrays.toString(args));
            return null;
        }));
    }
}
