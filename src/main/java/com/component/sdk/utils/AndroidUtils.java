/*
 * Builds an encrypted token from the app's manifest meta-data. getS reads THEOTHE_PRODUCT_ID and
 * THEOTHE_VEST_ID through getMetaDataValue and joins them with a timestamp, or with a caller's
 * int, using "@ddmh@" separators. getE encrypts that string's bytes with the key from getP, and
 * get64 Base64-encodes the result. getT and getTP chain these steps and return "" on any
 * exception. getMetaDataValue casts ComponentSDK.getContext() to Application, so that context must
 * be one.
 */
package com.component.sdk.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.theone.utils.encrypt.Base64Utils;
import com.common.theone.utils.encrypt.RSAUtils;
import com.component.sdk.ComponentSDK;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.MessageFormat;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AndroidUtils {

    private static final String MESSAGE_FORMAT = "{0}@ddmh@{1}@ddmh@{2}";
    /**
     * getP returns this field as is, so reassigning it changes the key getE uses for every later
     * token.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZTd7WqxdW0UWzfqTpzQQwgh6eUHn3/aJ7PBMfSpd8aRotDeyW+HMDBaGk2gkhdGna2D6hAxVBirj2jC6wG8Yyr1eryYBdjRUvhnwBM6uulXGgieOUdyVFxNtApr02nciL7HmHPJZb7dMko54n6owvVK6BbBXQEzQS6ZTv2VRVAwIDAQAB";//服务端公钥

    public static String get64(byte[] b) {
        return Base64Utils.encode(b);
    }

    /// E( 产品id@ddmh@马甲id@ddmh@时间戳 );
    public static byte[] getE(String m) throws Exception {
        // getBytes() uses the platform default charset, so the encrypted bytes depend on that
        // charset for non-ASCII ids.
        return RSAUtils.encryptByPublicKey(m.getBytes(), getP());
    }

    public static String getMetaDataValue(String key){
        Application application = (Application) ComponentSDK.getContext();
        ApplicationInfo appInfo = null;
        try {
            appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields "", which getS then writes into the token in place of the
            // id.
            return "";
        }
        // Bundle.getString returns null for an absent key, and that null is passed on to the
        // caller.
        String msg = appInfo.metaData.getString(key);
        LogUtils.LogD("AndroidUtils"," getMetaDataValue---> key: " + key +" value: "+  msg);
        return msg;

    }

    /// 获取公钥
    public static  String getP() {
        return publicKey;
    }

    /// 产品id@ddmh@马甲id@ddmh@时间戳
    public static String getS() {
        /**获取Manifest中的key的值*/
        String productId = getMetaDataValue("THEOTHE_PRODUCT_ID");
        String userId = getMetaDataValue("THEOTHE_VEST_ID");
        // The timestamp is passed as a String so MessageFormat applies no locale grouping.
        // A null id renders as "null".
        return MessageFormat.format(MESSAGE_FORMAT, productId, userId,
                String.valueOf(System.currentTimeMillis()));
    }

    /// 产品id@ddmh@马甲id@ddmh@时间
    public static String getS(int time) {
        /**获取Manifest中的key的值*/
        String productId = getMetaDataValue("THEOTHE_PRODUCT_ID");
        String userId = getMetaDataValue("THEOTHE_VEST_ID");
        // Unlike getS(), the int is formatted by MessageFormat as a locale number, so 1234567 can
        // become "1,234,567" rather than "1234567".
        return MessageFormat.format(MESSAGE_FORMAT, productId, userId,time);
    }

    /**
     * Any failure in reading, formatting, encrypting or encoding collapses to "", so callers
     * cannot tell an error apart from an empty token.
     */
    public static String getT(){
        try {
            return get64(getE(getS()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTP(int time){
        try {
            return get64(getE(getS(time)));
        } catch (Exception e) {
            return "";
        }
    }
}
