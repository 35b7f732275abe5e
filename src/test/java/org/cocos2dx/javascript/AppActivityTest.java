/*
 * Calls into AppActivity the way the game's script does, through GameCalls.call and
 * Cocos2dxJavascriptJavaBridge, and reads the answers sent back to the game as script strings from
 * the bridge's received list. setUp empties StandInServer and that list and nulls GameAdapterSDK's
 * activity and callback, so each test starts from an uninitialised SDK. The tests cover the config
 * and risk requests that initSdk makes, a risk hit that goes to the risk callback and stops init,
 * and the empty answer to an unknown method.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.GameCalls.awaitScript;
import static org.cocos2dx.javascript.GameCalls.call;
import static org.cocos2dx.javascript.GameCalls.clearServerAndReceived;
import static org.cocos2dx.javascript.GameCalls.startAppActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.util.Log;

import com.ixmebex.game.GameAdapterSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private final StandInServer server = StandInServer.start();
    /**
     * The same list that clearServerAndReceived empties before each test.
     */
    private final List<String> received = Cocos2dxJavascriptJavaBridge.received();

    @Before
    public void setUp() throws Exception {
        clearServerAndReceived();
        // The bridge is a process-wide singleton: start each test before AppActivity has inited it.
        for (String name : new String[]{"mActivity", "mCallback"}) {
            Field field = GameAdapterSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(GameAdapterSDK.getInstance(), null);
        }
    }

    @Test
    public void initSdkInitsTheSdksThenTellsTheGame() {
        // Before startAppActivity, the call must throw with the SDK's not-initialised message.
        try {
            call("getAppName", "");
            throw new AssertionError("a call before init went through");
        } catch (RuntimeException e) {
            assertEquals("gameSdk尚未初始化", e.getMessage());
        }
        startAppActivity();

        // initSdk answers "" at once and the callback script arrives later; with needRisk false
        // the config is fetched once and no gvsc call is made.
        assertEquals("", call("initSdk", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onInit\",\"needRisk\":false}"));
        awaitScript("Game", "onInit", "");
        assertEquals(1, server.callsTo("theone-api/config/getConfig.do").size());
        assertTrue(server.callsTo("saf-api/vscc/gvsc.do").isEmpty());

        // With risk centre and method given and needRisk left out, the risk path runs: gvsc is
        // called once and the config count rises to two, since the counts accumulate across calls.
        call("initSdk", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onRiskInit\",\"cbRiskCentre\":\"Risk\",\"cbRiskMethod\":\"onRisk\"}");
        awaitScript("Game", "onRiskInit", "");
        assertEquals(1, server.callsTo("saf-api/vscc/gvsc.do").size());
        assertEquals(2, server.callsTo("theone-api/config/getConfig.do").size());

        // without the remote config, init goes on as it does on the path without risk control
        server.state.put("config.code", 6666);
        call("initSdk", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onInitWithoutConfig\"}");
        awaitScript("Game", "onInitWithoutConfig", "");
    }

    @Test
    public void aRiskHitGoesToTheRiskCallbackAndInitStops() {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        // With ADB enabled and the start check on for type 3, init should report through the risk
        // callback instead of the init callback.
        server.state.put("risk.config", Map.of("baseSwitch", true, "startSwitch", true, "startTypeList", List.of(3)));
        startAppActivity();

        call("initSdk", "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onInit\",\"cbRiskCentre\":\"Risk\",\"cbRiskMethod\":\"onRisk\"}");
        Wait.until(() -> !received.isEmpty());
        // The risk info reaches the game as a JSON string quoted as the script's single argument.
        assertEquals("Risk.onRisk(\"{\\\"scene\\\":1,\\\"type\\\":3}\");", received.get(0));
        assertFalse(received.contains("Game.onInit(\"\");"));
        // Init stops before the config request is made.
        assertTrue(server.callsTo("theone-api/config/getConfig.do").isEmpty());
    }

    @Test
    public void anUnknownMethodIsLoggedAndAnsweredEmpty() {
        startAppActivity();

        // An unknown method still answers "", and the SDK logs an error under its tag.
        assertEquals("", call("noSuchMethod", "{}"));
        assertTrue(ShadowLog.getLogsForTag("GameAdapterSDK").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.equals("没有匹配native的方法")));
    }
}
