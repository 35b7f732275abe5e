/*
 * Robolectric tests that start the game's AppActivity with a StandInServer and drive its config,
 * A/B, toast, clipboard and alarm jobs by name with JSON parameters. Each test checks either the
 * JSON the job returns at once or the script it later sends back to the game's JS. Before each
 * test the server's records and the received scripts are cleared, and the toast held in a static
 * field of CommonUtils is dropped so the new activity builds its own toast.
 */
package com.ixmebex.game;

import static org.cocos2dx.javascript.GameCalls.awaitScript;
import static org.cocos2dx.javascript.GameCalls.call;
import static org.cocos2dx.javascript.GameCalls.clearServerAndReceived;
import static org.cocos2dx.javascript.GameCalls.startAppActivity;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.provider.AlarmClock;
import android.widget.Toast;

import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.ixmebex.game.utils.CommonUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class ConfigMiscTest {

    /**
     * Each test gets its own server handle, and seeds its state map before making the calls that
     * read it.
     */
    private final StandInServer server = StandInServer.start();
    private AppActivity activity;

    @Before
    public void startGame() throws Exception {
        // Clearing before the activity starts means scripts and server records checked later come
        // only from this test.
        clearServerAndReceived();
        // The toast is kept across calls; a test's new activity needs a new one.
        Field toast = CommonUtils.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        // Field.set takes a null target because the field is static; setting it to null drops the
        // toast built for an earlier test's activity.
        toast.set(null, null);
        activity = startAppActivity();
    }

    @Test
    public void remoteConfigAndAdSwitchesReachTheGame() throws Exception {
        server.state.put("preConfig", Map.of("splash_style", "2"));
        // Two ad zones are seeded, banner with adType 30 and reward_all with 100, both displayed;
        // the asserts at the end read these values back.
        server.state.put("config.adConfigs", List.of(Map.of("zoneId", "banner", "display", true, "adType", 30),
                Map.of("zoneId", "reward_all", "display", true, "adType", 100)));
        server.state.put("config.recommends", List.of(Map.of("zoneId", "more_games", "display", true, "url", "http://games")));
        server.state.put("config.adInfoVos", Map.of("reward_id", "945001"));
        // The app's start fetched the pre-config before this state was set: start it again. With no
        // config loaded, the game's getAdConfig fetches it.
        Field config = ConfigFactory.class.getDeclaredField("configModel");
        config.setAccessible(true);
        config.set(null, null);
        // preInitSdk takes the Application, which is reached through the activity started in
        // startGame.
        GameAdapterSDK.getInstance().preInitSdk(activity.getApplication());
        // getAdConfig returns an empty string at once and reports later by calling Game.onAdConfig
        // with a success value.
        assertEquals("", call("getAdConfig", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onAdConfig\"}"));
        awaitScript("Game", "onAdConfig", "{\"value\":\"success\"}");

        // The pre-config fetch finishes later, so this polls until splash_style reads "2" instead
        // of asserting once.
        Wait.until(() -> call("getPreAdConfigValue", "{\"value\":\"splash_style\"}").equals("{\"value\":\"2\"}"));
        // The expected string has the URL's slashes escaped as \/.
        assertEquals("{\"value\":\"http:\\/\\/games\"}", call("getRecommendModel", "{\"value\":\"more_games\"}"));
        assertEquals("{\"value\":\"945001\"}", call("getAdInfoValue", "{\"value\":\"reward_id\"}"));
        assertEquals("{\"value\":30}", call("getAdConfigsType", "{\"value\":\"banner\"}"));
        assertEquals("{\"value\":true}", call("isAdConfigsDisplay", "{\"value\":\"banner\"}"));
        // reward_all answers true, matching the display flag seeded for that zone.
        assertEquals("{\"value\":true}", call("isInRandomDisplay", "{\"value\":\"reward_all\"}"));
    }

    @Test
    public void abValueIsTheDevicesGroup() {
        // The A/B group is seeded as a one-element list.
        server.state.put("ab.find_hint", List.of(3));
        // The callback gets the group bare, as 3, not wrapped in a value object.
        call("getAbValue", "{\"abKey\":\"find_hint\",\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onAb\"}");
        awaitScript("Game", "onAb", "3");
    }

    @Test
    public void toastIsShownLongOrShort() {
        call("showToast", "{\"toastParams\":\"找到一处不同\",\"isLong\":true}");
        // Toasts are posted to the main looper; idling it runs them before the shadow is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("找到一处不同", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // With isLong absent the toast is shown as LENGTH_SHORT.
        call("showToast", "{\"toastParams\":\"再找找\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再找找", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void clipBoardCopiesTheValue() {
        call("clipBoard", "{\"value\":\"INVITE-8848\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE-8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also shows a toast, which the same looper idle has already run.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAlarmClockOpensTheSetAlarmScreen() {
        call("openAlarmClock", "");
        // The alarm screen is started from the activity, so the activity's shadow records the
        // intent.
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
