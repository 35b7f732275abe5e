/*
 * Sends a result back to the game through GameAdapterSDK.callBack, addressed by the message centre
 * and method held in the MethodBean. The payload is a JSON object with value and callback, plus
 * code in the failure variant; putOpt leaves out any null entry.
 */
package com.ixmebex.game.utils;

import com.ixmebex.game.GameAdapterSDK;
import com.ixmebex.game.bean.MethodBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackUtils {

    /**
     * For example, key login and result ok send {"value":"ok","callback":"login"}; obj must not be
     * null.
     */
    public static void callback(String key, String result, MethodBean obj) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("value", result);
            jsonObject.putOpt("callback", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameAdapterSDK.getInstance().callBack(obj.getCbMessageCentre(), obj.getCbMethod(), jsonObject.toString());
    }

    public static void callbackFail(String key, String code, String result, MethodBean obj) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", code);
            jsonObject.putOpt("value", result);
            jsonObject.putOpt("callback", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameAdapterSDK.getInstance().callBack(obj.getCbMessageCentre(), obj.getCbMethod(), jsonObject.toString());
    }

}
