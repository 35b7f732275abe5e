/*
 * Builds an encrypted token from two manifest meta-data values (product ID and vest ID) plus
 * either the current time or a caller-given position. getS joins the three values with
 * SIGN_FORMAT, getE RSA-encrypts the result with the embedded public key, and get64 Base64-encodes
 * it. getT and getTP run that chain and return "" if any step throws. getMetaDataValue takes the
 * Application from WithDraw.get().getApp().
 */
package com.telrelia.withdraw.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telrelia.withdraw.WithDraw;
import com.common.theone.utils.encrypt.Base64Utils;
import com.common.theone.utils.encrypt.RSAUtils;
import com.telrelia.withdraw.log.LogTool;

import java.text.MessageFormat;

public class AndroidUtils {
    /**
     * Placeholders 0, 1 and 2 take the product ID, the vest ID, and the time or position, in that
     * order.
     */
    private static final String SIGN_FORMAT = "{0}@ddmh@{1}@ddmh@{2}";
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZTd7WqxdW0UWzfqTpzQQwgh6eUHn3/aJ7PBMfSpd8aRotDeyW+HMDBaGk2gkhdGna2D6hAxVBirj2jC6wG8Yyr1eryYBdjRUvhnwBM6uulXGgieOUdyVFxNtApr02nciL7HmHPJZb7dMko54n6owvVK6BbBXQEzQS6ZTv2VRVAwIDAQAB";

    public static String getT() {
        try {
            // Any exception from encryption or encoding is swallowed without logging, so the
            // caller gets "".
            return get64(getE(getS()));
        } catch (Exception e) {
        }
        return "";
    }

    public static String getTP(int position) {
        try {
            return get64(getE(getS(position)));
        } catch (Exception e) {
            // Unlike getT, a failure here is logged before "" is returned.
            LogTool.LogD("AndroidUtils", " getTP failed---> " + e);
        }
        return "";
    }

    public static String getP() {
        return publicKey;
    }

    public static String getS() {
        // Millisecond time makes each call's token differ; for example, product "P", vest "V" and
        // time 1000 give "P@ddmh@V@ddmh@1000".
        return MessageFormat.format(SIGN_FORMAT, new Object[]{getMetaDataValue("THEOTHE_PRODUCT_ID"), getMetaDataValue("THEOTHE_VEST_ID"), String.valueOf(System.currentTimeMillis())});
    }

    public static String getS(int position) {
        // The number is passed as a String so MessageFormat applies no locale grouping.
        return MessageFormat.format(SIGN_FORMAT, new Object[]{getMetaDataValue("THEOTHE_PRODUCT_ID"), getMetaDataValue("THEOTHE_VEST_ID"), String.valueOf(position)});
    }

    public static byte[] getE(String source) throws Exception {
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return RSAUtils.encryptByPublicKey(source.getBytes(), AndroidUtils.getP());
    }

    public static String get64(byte[] data) throws Exception {
        return Base64Utils.encode(data);
    }

    public static String getMetaDataValue(String name) {

        Application app = WithDraw.get().getApp();

        ApplicationInfo appInfo = null;
        try {
            // Without GET_META_DATA the returned ApplicationInfo would not carry the manifest
            // meta-data bundle.
            appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On lookup failure "" is returned, and getS puts it into the token as an empty field.
            return "";
        }
        // A key that is absent gives null, which MessageFormat in getS renders as the text "null".
        String value = appInfo.metaData.getString(name);
        LogTool.LogD("AndroidUtils", " getMetaDataValue---> key: "+name+" value: "+value);
        return value;
    }
}
