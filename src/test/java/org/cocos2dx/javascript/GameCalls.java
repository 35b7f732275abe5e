package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.Wait;

/** The game's side of the bridge in tests: its calls into AppActivity and the scripts it receives back. */
public final class GameCalls {

    private GameCalls() {
    }

    /** Starts a test clean: the stand-in server's state and calls, and the scripts the game has received, cleared. */
    public static void clearServerAndReceived() {
        StandInServer server = StandInServer.start();
        server.state.clear();
        server.calls.clear();
        Cocos2dxJavascriptJavaBridge.received().clear();
    }

    /** Builds the game's activity and takes it through its start. */
    public static AppActivity startAppActivity() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * The game's call, as its JS makes it: the engine's reflection into AppActivity's static shim;
     * then the main looper runs what the call posted.
     */
    public static String call(String method, String json) {
        String answer = Cocos2dxJavascriptJavaBridge.callStaticMethod("org/cocos2dx/javascript/AppActivity", "callAndroid", method, json);
        ShadowLooper.idleMainLooper();
        return answer;
    }

    /** Waits until the game has received centre.method(params). */
    public static void awaitScript(String centre, String method, String params) {
        String script = centre + "." + method + "(" + JSONObject.quote(params) + ");";
        Wait.until(() -> Cocos2dxJavascriptJavaBridge.received().contains(script));
    }

    /** The params of a script the game received, centre.method("params"); */
    public static String paramsOf(String script) throws JSONException {
        return (String) new JSONTokener(script.substring(script.indexOf('(') + 1, script.length() - 2)).nextValue();
    }
}
