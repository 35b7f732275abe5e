/*
 * Builds and parses JSON with three libraries: org.json for single values and the ad, reward and
 * risk payloads, fastjson for generic maps, and Gson for serializing objects and reading
 * MethodBean. Every method catches its exception, prints the stack trace and returns a fallback
 * instead of throwing.
 */
package com.ixmebex.game.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.ixmebex.game.bean.MethodBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns null when the JSON is malformed or the key is absent, since getString throws
     * JSONException for a missing key.
     */
    public static String getJsonValue(String key, String json) {
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    public static JSONObject getAdJson(String callback, String type, String showInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so a null callback leaves adCallback out, just as an empty
            // type or showInfo is omitted.
            jsonObject.putOpt("adCallback", callback);
            if (!TextUtils.isEmpty(type)) {
                jsonObject.putOpt("adType", type);
            }
            if (!TextUtils.isEmpty(showInfo)) {
                jsonObject.putOpt("adShowInfo", showInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public static JSONObject getRewardAdJson(String callback, String type, boolean isValid, String rewardData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("adCallback", callback);
            if (!TextUtils.isEmpty(type)) {
                jsonObject.putOpt("adType", type);
            }
            // isRewardValid is always written, unlike the optional type and rewardData fields.
            jsonObject.putOpt("isRewardValid", isValid);
            if (!TextUtils.isEmpty(rewardData)) {
                jsonObject.putOpt("rewardData", rewardData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public static JSONObject getRiskJson(int scene, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("scene", scene);
            jsonObject.putOpt("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    public static Map<String, Object> jsonToMap(String str) {
        Map<String, Object> map = null;
        try {
            //使用alibaba提供的类
            map = JSON.parseObject(str, new HashMap<String, Object>().getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static String toJsonStr(Object object) {
        String str = "";
        try {
            // On failure the result stays an empty string rather than null.
            str = new Gson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return str;
    }

    public static MethodBean getMethod(String mathod) {
        MethodBean bean = null;
        try {
            // Returns null on malformed input; Gson also yields null for null or empty input.
            bean = new Gson().fromJson(mathod, MethodBean.class);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return bean;
    }


    public static String toJsonObject(String key, Object object) {
        JSONObject jsonObject = new JSONObject();
        try {
            // put throws for a null key, which leaves the object empty, so the result is then
            // "{}".
            jsonObject.put(key, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }



}
