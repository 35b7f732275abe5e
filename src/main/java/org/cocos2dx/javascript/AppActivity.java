package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.easy.login.LoginTool;
import com.gardadex.zhaocha.hn.BuildConfig;
import com.ixmebex.game.GameAdapterSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The game's activity: the Cocos2d-x engine runs the find-the-differences game in it.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge's answers reach the game as a call of cbMessageCentre.cbMethod(params) in its JS.
        GameAdapterSDK.getInstance().init(this, BuildConfig.DEBUG, (cbMessageCentre, cbMethod, params) ->
                runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(
                        cbMessageCentre + "." + cbMethod + "(" + JSONObject.quote(params) + ");")));
    }

    /**
     * The game's JS calls the bridge here: the engine's reflection reaches static methods only.
     */
    public static String callAndroid(String method, String json) {
        return GameAdapterSDK.getInstance().callAndroid(method, json);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginTool.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
