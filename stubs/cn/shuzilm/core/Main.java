// STAND-IN for the ShuMeng device-fingerprint SDK (not the project's code): the SDK and its service
// can't be had here. The query id is the MD5 of the app key and the device's Android id, so it is
// the same for one device and key; before init it answers null.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Main {

    private static volatile String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void getQueryID(Context context, String channel, String message, int option, Listener listener) {
        String key = appKey;
        if (key == null) {
            listener.handler(null);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((key + ":" + androidId).getBytes(StandardCharsets.UTF_8));
            listener.handler(String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            listener.handler(null);
        }
    }
}
