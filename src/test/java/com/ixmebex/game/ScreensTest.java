/*
 * Opens each of the game's screens through AppActivity's shim and checks what appears and what the
 * game hears back: splash ads and their events, the real-name check, feedback, legal pages, a web
 * page and an ongoing notification. reset clears the server and the received scripts, nulls
 * NotificationUtils's static notificationUtils field (statics outlive a test in the same JVM) and
 * starts a fresh activity. opened() takes the intent each call started, asserts its target and
 * builds that activity from it. splashEvents() reads, without removing, the adCallback of every
 * Game.onSplash script heard so far.
 */
package com.ixmebex.game;

import static org.cocos2dx.javascript.GameCalls.awaitScript;
import static org.cocos2dx.javascript.GameCalls.call;
import static org.cocos2dx.javascript.GameCalls.clearServerAndReceived;
import static org.cocos2dx.javascript.GameCalls.paramsOf;
import static org.cocos2dx.javascript.GameCalls.startAppActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.theone.privacy.WebViewActivity;
import com.ixmebex.game.ui.GameFeedbackActivity;
import com.ixmebex.game.ui.GameWebActivity;
import com.ixmebex.game.ui.SplashActivity;
import com.ixmebex.game.utils.NotificationUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Wait;

/** The game's screens, each opened through AppActivity's shim as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final StandInServer server = StandInServer.start();
    private AppActivity game;

    @Before
    public void reset() throws Exception {
        clearServerAndReceived();
        // Reflection, because the field is private and static; setting it to null needs no
        // instance.
        Field shown = NotificationUtils.class.getDeclaredField("notificationUtils");
        shown.setAccessible(true);
        shown.set(null, null);
        game = startAppActivity();
    }

    private <T extends Activity> T opened(Class<T> type) {
        // Takes the intent off the shadow's queue, so each call's started screen is read once.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views exist for the
        // test to use.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The splash events the game heard through Game.onSplash. */
    private static List<String> splashEvents() throws Exception {
        List<String> events = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.received()) {
            if (!script.startsWith("Game.onSplash(")) continue;
            String params = paramsOf(script);
            // Only adCallback is kept, in arrival order, so tests compare event sequences.
            events.add(new JSONObject(params).getString("adCallback"));
        }
        return events;
    }

    @Test
    public void jumpSplashShowsBothSplashAdsAndJumpXpSplashOnlyTheFirstThenTheGameHearsTheClose() throws Exception {
        String json = "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onSplash\",\"postId\":\"s1\",\"showSecondSplash\":true,\"secondPostId\":\"s2\"}";
        // Both keys get the same two-ad request; received is cleared per key so each run's events
        // stand alone.
        for (String key : new String[]{"jumpSplash", "jumpXpSplash"}) {
            Cocos2dxJavascriptJavaBridge.received().clear();
            call(key, json);
            SplashActivity splash = opened(SplashActivity.class);
            // Advancing the main looper by 12 seconds lets both ads' timers run out and the splash
            // close.
            ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
            assertTrue(splash.isFinishing());
            List<String> oneAd = List.of("onAdShowLoaded", "onAdShow", "onAdTimeOver");
            List<String> heard = new ArrayList<>(oneAd);
            // Only jumpSplash shows the second ad, so it expects 7 events (3 per ad plus the
            // close), while jumpXpSplash expects 4.
            if ("jumpSplash".equals(key)) heard.addAll(oneAd);
            heard.add("onSplashClose");
            assertEquals(key, heard, splashEvents());
        }
    }

    @Test
    public void aSplashWithTheRealNameCheckClosesOnceThePlayerPasses() throws Exception {
        call("jumpSplash", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onSplash\",\"postId\":\"s1\",\"authentication\":true}");
        SplashActivity splash = opened(SplashActivity.class);
        // The real-name dialog appears once 6 seconds of splash time have passed; until the player
        // passes it the game hears no close.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splashEvents().contains("onSplashClose"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.common.theone.R.id.et_name)).setText("张三");
        ((EditText) dialog.findViewById(com.common.theone.R.id.et_id_card)).setText("11010519491231002X");
        // Confirming sends one validate request; the splash then finishes, and idling the looper
        // delivers onSplashClose as the last event.
        dialog.findViewById(com.common.theone.R.id.tv_sure).performClick();
        Wait.until(splash::isFinishing);
        ShadowLooper.idleMainLooper();
        assertEquals("onSplashClose", splashEvents().get(splashEvents().size() - 1));
        assertEquals(1, server.callsTo("theone-api/anti-addiction/validate.do").size());
    }

    @Test
    public void theFeedbackScreenAndPostFeedbackReachTheFeedbackApi() {
        call("jumpFeedback", "{}");
        GameFeedbackActivity screen = opened(GameFeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.msg)).setText("关卡太难");
        ((EditText) screen.findViewById(R.id.msg_qq)).setText("12345");
        // The counter shows the typed message length, 4 characters, against the limit of 200.
        assertEquals("4/200", ((TextView) screen.findViewById(R.id.msg_num)).getText().toString());
        screen.findViewById(R.id.submit).performClick();
        Wait.until(screen::isFinishing);

        // The screen's submit and postFeedback each send one suggestion request; the wait is for
        // both, and they are recorded in that order.
        call("postFeedback", "{\"feedTxt\":\"广告太多\",\"feedPhone\":\"13800000000\"}");
        Wait.until(() -> server.callsTo("theone-api/feedback/suggestion.do").size() == 2);
        List<StandInServer.Call> sent = server.callsTo("theone-api/feedback/suggestion.do");
        assertEquals("关卡太难", sent.get(0).param("content"));
        assertEquals("12345", sent.get(0).param("contactPhone"));
        assertEquals("广告太多", sent.get(1).param("content"));
        assertEquals("13800000000", sent.get(1).param("contactPhone"));
    }

    @Test
    public void legalPagesAndNumbersComeFromTheConfigAndThePrivacyCentreShowsThePolicy() {
        // Config values seeded before initSdk, so the filing number and service phone calls return
        // them.
        server.state.put("config.filingNum", "京ICP备00000001号");
        server.state.put("config.servicePhone", "400-000-0001");
        call("initSdk", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onInit\",\"needRisk\":false}");
        awaitScript("Game", "onInit", "");

        // Query every legal URL carries, made of the product, vest and channel this test app is
        // configured with.
        String query = "?productId=p1001&vestId=v2001&channel=official";
        // Synchronous calls return their result directly from call(); each URL is checked by
        // prefix because more parameters may follow the query.
        assertTrue(call("getPrivateUrl", "").startsWith("http://127.0.0.1:18866/privacy-policy/v2/app-client-policy.do" + query));
        assertTrue(call("getAgreementUrl", "").startsWith("http://127.0.0.1:18866/privacy-policy/app-client-agreement.do" + query));
        assertTrue(call("getVipAgreementUrl", "").startsWith("http://127.0.0.1:18866/privacy-policy/app-client-membership-agreement.do" + query));
        assertTrue(call("getChildPrivateUrl", "").startsWith("http://127.0.0.1:18866/privacy-policy/app-client-children.do" + query));
        assertEquals("京ICP备00000001号", call("getFilingNumber", ""));
        assertEquals("400-000-0001", call("getServicePhone", ""));

        call("openPrivacyCenter", "{}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The privacy centre opens WebViewActivity on the same URL getPrivateUrl returns.
        assertEquals(call("getPrivateUrl", ""), intent.getStringExtra("url"));
    }

    @Test
    public void jumpWebActivityLoadsTheGivenPage() {
        call("jumpWebActivity", "{\"value\":\"https://games.example/rules.html\"}");
        GameWebActivity screen = opened(GameWebActivity.class);
        // The value string is the URL the screen's web view loads.
        assertEquals("https://games.example/rules.html", shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void showNotificationPostsAnOngoingNotificationThatReopensTheSplash() {
        call("showNotification", "");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NotificationUtils.NOTIFICATION_ID);
        // The notification is posted under NotificationUtils.NOTIFICATION_ID with
        // FLAG_ONGOING_EVENT set.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());

        // A splash opened from the notification's intent, which carries no game request, finishes
        // as soon as it is set up.
        assertTrue(Robolectric.buildActivity(SplashActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void aClickOnTheFirstSplashStillLetsTheSecondEndTheSplash() throws Exception {
        call("jumpSplash", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onSplash\",\"postId\":\"s1\",\"showSecondSplash\":true,\"secondPostId\":\"s2\"}");
        SplashActivity splash = opened(SplashActivity.class);
        FrameLayout frame = splash.findViewById(R.id.frameLayout);
        // The first ad's view is the frame's first child; tapping it is heard as onAdClick.
        frame.getChildAt(0).performClick();          // the player taps the first ad; no screen opens
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        List<String> events = splashEvents();
        assertTrue(events.contains("onAdClick"));
        // After the click and 12 seconds, the second ad still runs out and onSplashClose is the
        // last event.
        assertEquals("onSplashClose", events.get(events.size() - 1));
    }

    @Test
    public void eachSplashReportsItsOwnShowInfo() throws Exception {
        call("jumpSplash", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onSplash\",\"postId\":\"s1\",\"showSecondSplash\":true,\"secondPostId\":\"s2\"}");
        opened(SplashActivity.class);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        List<String> shown = new ArrayList<>();
        for (String script : Cocos2dxJavascriptJavaBridge.received()) {
            if (!script.startsWith("Game.onSplash(")) continue;
            JSONObject params = new JSONObject(paramsOf(script));
            // Keeps the adShowInfo of each onAdShow event, in order, so the first can be matched
            // to s1 and the second to s2.
            if ("onAdShow".equals(params.getString("adCallback"))) shown.add(params.getString("adShowInfo"));
        }
        assertEquals(2, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("\"s1\""));
        assertTrue(shown.get(1), shown.get(1).contains("\"s2\""));
    }
}
