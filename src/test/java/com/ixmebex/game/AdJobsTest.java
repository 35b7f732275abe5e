/*
 * Drives the game's ad calls the way its JS does, through GameCalls.call into AppActivity's
 * bridge, and checks what the game hears back by reading scripts from
 * Cocos2dxJavascriptJavaBridge.received(). Each test preloads an ad, shows it, then plays the
 * player: it clicks the SDK's placeholder view (iv_test_ad) and closes the dialog or view. The
 * ordered list of adCallback names heard for the request's cbMethod is then compared. The @Before
 * clears recorded scripts and server state, resets the click guard and starts a fresh AppActivity.
 * The @After closes the banner and info slots, which are static.
 */
package com.ixmebex.game;

import static org.cocos2dx.javascript.GameCalls.awaitScript;
import static org.cocos2dx.javascript.GameCalls.call;
import static org.cocos2dx.javascript.GameCalls.clearServerAndReceived;
import static org.cocos2dx.javascript.GameCalls.paramsOf;
import static org.cocos2dx.javascript.GameCalls.startAppActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmebex.game.utils.AdUtils;
import com.ixmebex.game.utils.JudgeUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The game's ads, each called through AppActivity's shim as the game calls it; the ad SDK is the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Created with each test; tests seed its state, such as the risk config.
     */
    private final StandInServer server = StandInServer.start();
    private AppActivity game;

    @Before
    public void startGame() {
        // heard() and event() scan the whole received list, so it must start empty for the
        // exact-order assertions.
        clearServerAndReceived();
        // The bridge's fast-click guard on video ads (500 ms, real clock).
        ReflectionHelpers.setStaticField(JudgeUtils.class, "lastClickTime", 0L);
        // A fresh game activity; the banner and info views are added to its decor view.
        game = startAppActivity();
    }

    @After
    public void closeOverlays() {
        // The ad slots are static: the next test's activity builds its own.
        AdUtils.closeAdInfo();
        AdUtils.closeBanner();
    }

    /** What the game heard through Game.cbMethod: each ad event's name, or a bare text as it came. */
    private static List<String> heard(String cbMethod) throws Exception {
        // Scripts are matched by their "Game.<cbMethod>(" prefix, so each ad type is read apart
        // from the others.
        List<String> events = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.received()) {
            if (!script.startsWith("Game." + cbMethod + "(")) continue;
            String params = paramsOf(script);
            // JSON params give their adCallback name; plain text, such as the "banner" sent to
            // onBannerClick, is kept as it came.
            events.add(params.startsWith("{") ? new JSONObject(params).getString("adCallback") : params);
        }
        return events;
    }

    /**
     * Returns the first matching event's full params; a missing event throws AssertionError with
     * the name, failing the test.
     */
    private static JSONObject event(String cbMethod, String name) throws Exception {
        for (String script : Cocos2dxJavascriptJavaBridge.received()) {
            if (!script.startsWith("Game." + cbMethod + "(")) continue;
            JSONObject params = new JSONObject(paramsOf(script));
            if (name.equals(params.getString("adCallback"))) return params;
        }
        throw new AssertionError(name + " not heard");
    }

    private static String ad(String cbMethod, String postId, String more) {
        // Every ad request sends its events to Game.<cbMethod> and risk reports to Risk.onRisk,
        // with adType equal to cbMethod. `more` must begin with a comma, e.g.
        // ",\"bottom\":\"20\"", because it is pasted before the closing brace.
        return "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"" + cbMethod + "\",\"cbRiskCentre\":\"Risk\",\"cbRiskMethod\":\"onRisk\",\"adType\":\"" + cbMethod + "\",\"postId\":\"" + postId + "\"" + more + "}";
    }

    /** The full-screen ad on show: its placeholder clicked, then closed by the player. */
    private static void clickAndClose() {
        // The latest dialog is the ad on show. Clicking the placeholder gives onAdClick,
        // dismissing gives onAdClose, and idling lets the posted callbacks reach the bridge.
        Dialog screen = ShadowDialog.getLatestDialog();
        screen.findViewById(com.torrivio.sdk.R.id.iv_test_ad).performClick();
        screen.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rewardVideoIsPreloadedThenShownWithItsRewardToastAndReportsEveryEvent() throws Exception {
        // The game starts the SDKs (and the bridge's toasts) first; the risk server times a check of USB debugging.
        Settings.Secure.putInt(game.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        server.state.put("risk.config", Map.of("baseSwitch", true, "timingSwitch", true, "timingTime", 60, "timingTypeList", List.of(3)));
        // The SDKs must be started and onInit heard before any ad call.
        call("initSdk", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onInit\"}");
        awaitScript("Game", "onInit", "");
        call("preloadRewardVideoAd", ad("onReward", "r1", ""));
        // rewardTime 15 and the toast fields shape the reward toast. extraParam comes back as
        // rewardData.
        call("showRewardVideoAD", ad("onReward", "r1", ",\"extraParam\":\"level=3\",\"rewardTime\":15,\"showRewardToast\":true,"
                + "\"toastTitle\":\"奖励\",\"toastContent\":\"获得100金币\",\"toastSpanTxt\":\"100\""));
        awaitScript("Risk", "onRisk", "{\"scene\":2,\"type\":3}");
        // The first shown dialog is the loading dialog, already hidden once the video shows.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertNotNull(loading.findViewById(R.id.dialog_loading_view));
        assertFalse(loading.isShowing());
        // The player watches past the reward time, then clicks and closes the video.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        clickAndClose();
        assertEquals(List.of("onAdLoaded", "onAdShowLoaded", "onAdShow", "onAdTimeFinish", "onAdClick", "onVideoComplete", "onRewardVerify", "onAdClose"), heard("onReward"));
        // adShowInfo is a JSON string nested in the params, parsed again; its adNumberId echoes
        // the postId.
        assertEquals("r1", new JSONObject(event("onReward", "onAdShow").getString("adShowInfo")).getString("adNumberId"));
        JSONObject reward = event("onReward", "onRewardVerify");
        assertTrue(reward.getBoolean("isRewardValid"));
        assertEquals("level=3", reward.getString("rewardData"));

        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("奖励", ((TextView) toast.findViewById(R.id.tv_title)).getText().toString());
        Spanned text = (Spanned) ((TextView) toast.findViewById(android.R.id.message)).getText();
        assertEquals("获得100金币", text.toString());
        // The colour span covers toastSpanTxt inside the content. "100" follows two characters of
        // "获得100金币", so it starts at index 2.
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(2, text.getSpanStart(span));
        assertEquals(Color.parseColor("#FFF836"), span.getForegroundColor());
    }

    @Test
    public void fullScreenVideoAndInsertFullScreenArePreloadedThenShownAndReportTheirEvents() throws Exception {
        // Each row holds the preload call, the show call and its own cbMethod, so heard()
        // separates the two jobs.
        String[][] jobs = {{"preloadFullVideoAd", "showFullVideoAD", "onFull"}, {"preloadInsertFullScreenAd", "showInsertFullScreenAd", "onInsert"}};
        for (String[] job : jobs) {
            call(job[0], ad(job[2], "f1", ""));
            call(job[1], ad(job[2], "f1", ""));
            clickAndClose();
            assertEquals(List.of("onAdLoaded", "onAdShowLoaded", "onAdShow", "onAdClick", "onVideoComplete", "onAdClose"), heard(job[2]));
        }
    }

    @Test
    public void interstitialIsPreloadedThenShownOneAtATime() throws Exception {
        call("preloadInterstitalAd", ad("onInter", "i1", ""));
        call("showInterstitialAd", ad("onInter", "i1", ""));
        Dialog first = ShadowDialog.getLatestDialog();
        // A second show while the first is open creates no new dialog; the latest dialog is still
        // the first.
        call("showInterstitialAd", ad("onInter", "i1", ""));
        assertSame(first, ShadowDialog.getLatestDialog());
        clickAndClose();
        // The show's listener takes the place of the video listener and hears no completion.
        assertEquals(List.of("onAdLoaded", "onAdShowLoaded", "onAdShow", "onAdClick", "onAdClose"), heard("onInter"));
        // Once closed, the next one shows.
        call("showInterstitialAd", ad("onInter", "i1", ""));
        // After the first is closed, a new dialog is created and shown.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        clickAndClose();
    }

    @Test
    public void bannerIsPreloadedShownOverTheGameClickedThroughAndClosed() throws Exception {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The banner is added to the decor view, so the child count before is compared with the
        // count after.
        int before = decor.getChildCount();
        call("preloadBanner", ad("onBanner", "b1", ""));
        // Asks for a click report: on click, onBannerClick hears the plain text "banner".
        call("clickBtnBannerAd", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onBannerClick\",\"adType\":\"banner\",\"needAdClick\":true}");
        call("showBanner", ad("onBanner", "b1", ",\"bottom\":\"20\""));
        // Showing adds exactly one child to the decor view; closeBanner below removes it again.
        assertEquals(before + 1, decor.getChildCount());
        decor.findViewById(com.torrivio.sdk.R.id.iv_test_ad).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("onAdLoaded", "onAdShowLoaded", "onRenderSuccess", "onAdShow", "onAdClick"), heard("onBanner"));
        assertEquals(List.of("banner"), heard("onBannerClick"));

        call("closeBanner", "");
        assertEquals(before, decor.getChildCount());
        assertNull(decor.findViewById(com.torrivio.sdk.R.id.iv_test_ad));
    }

    @Test
    public void feedAdTemplateAndCustomAreShownOverTheGameClickedThroughAndClosed() throws Exception {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int before = decor.getChildCount();
        call("preloadAdInfo", ad("onInfo", "n1", ""));
        call("showAdInfo", ad("onInfo", "n1", ",\"top\":\"100\""));
        call("clickBtnInfo", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onInfoClick\",\"adType\":\"info\",\"needAdClick\":true}");
        // The info ad and its click button add two children.
        assertEquals(before + 2, decor.getChildCount());
        decor.findViewById(com.torrivio.sdk.R.id.iv_test_ad).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("onAdLoaded", "onAdShowLoaded", "onRenderSuccess", "onAdShow", "onAdClick"), heard("onInfo"));
        assertEquals(List.of("info"), heard("onInfoClick"));
        call("closeAdInfo", "");
        // closeAdInfo removes both children.
        assertEquals(before, decor.getChildCount());

        // Custom: the SDK's ad rendered in the game's own layout; its dislike closes it.
        call("showCustomAdInfo", ad("onCustom", "c1", ""));
        // The SDK's ad is drawn in the game's own layout, with the SDK's ad name in tv_ad_name.
        assertEquals("Placeholder ad", ((TextView) decor.findViewById(R.id.tv_ad_name)).getText().toString());
        ((View) decor.findViewById(R.id.layout_ad_container).getParent()).performClick();
        // The dislike view closes the custom ad; without a preload, no onAdLoaded is heard.
        decor.findViewById(R.id.iv_listitem_dislike).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("onAdShowLoaded", "onAdShow", "onRenderSuccess", "onAdClick"), heard("onCustom"));
        // After the dislike, the decor view is back to its earlier child count.
        assertEquals(before, decor.getChildCount());
    }
}
