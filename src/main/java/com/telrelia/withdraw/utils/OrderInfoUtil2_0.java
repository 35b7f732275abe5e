package com.telrelia.withdraw.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the Alipay authorisation request (the auth info string AuthTask.authV2 takes): its
 * parameters URL-encoded and joined by '&', and "sign=" with their signature.
 */
public class OrderInfoUtil2_0 {

    /**
     * The parameters of an account authorisation for partner pid and app appId; target_id tells
     * one request from another.
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", appId);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    /**
     * name=value pairs, values URL-encoded, in the map's order.
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (param.length() > 0) {
                param.append('&');
            }
            param.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return param.toString();
    }

    /**
     * "sign=" and the URL-encoded signature (SHA256withRSA when rsa2, else SHA1withRSA) of the
     * pairs sorted by name, values as they are, under the Base64 PKCS#8 private key; an empty
     * signature when the key can't sign.
     */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        List<String> names = new ArrayList<>(map.keySet());
        Collections.sort(names);
        StringBuilder content = new StringBuilder();
        for (String name : names) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(name).append('=').append(map.get(name));
        }
        String sign = "";
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
            signature.update(content.toString().getBytes("UTF-8"));
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "sign=" + encode(sign);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
