/*
 * Builds an encoded token from manifest meta-data. The product and vest ids from meta-data are
 * joined with a third value into text separated by "@ddmh@". That text is RSA-encrypted with the
 * embedded public key and Base64-encoded. Meta-data is read through the Application held by
 * AliAuthManager, so that must be available before any token is built.
 */
package com.telrelia.aliauth.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telrelia.aliauth.AliAuthManager;
import com.common.theone.utils.encrypt.Base64Utils;
import com.common.theone.utils.encrypt.RSAUtils;
import com.telrelia.aliauth.log.LogTool;

import java.text.MessageFormat;

public class AndroidUtils {
    private static final String SIGN_FORMAT = "{0}@ddmh@{1}@ddmh@{2}";
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZTd7WqxdW0UWzfqTpzQQwgh6eUHn3/aJ7PBMfSpd8aRotDeyW+HMDBaGk2gkhdGna2D6hAxVBirj2jC6wG8Yyr1eryYBdjRUvhnwBM6uulXGgieOUdyVFxNtApr02nciL7HmHPJZb7dMko54n6owvVK6BbBXQEzQS6ZTv2VRVAwIDAQAB";

    public static String getT() {
        try {
            // Any failure in building, encrypting or encoding the text yields an empty string
            // instead of an exception.
            return get64(getE(getS()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTP(int productId) {
        try {
            // Same pipeline as getT, but the third field is the given productId rather than the
            // current time.
            return get64(getE(getS(productId)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return java.lang.String
     * @Description: 获取公钥
     */
    public static String getP() {
        return publicKey;
    }

    /**
     * @return java.lang.String
     * @Description: 获取明文（产品id@ddmh@渠道号@ddmh@当前时间戳）
     */
    public static String getS() {
        // The timestamp is passed as a String so MessageFormat applies no locale grouping.
        return MessageFormat.format(SIGN_FORMAT, getMetaDataValue("THEOTHE_PRODUCT_ID"), getMetaDataValue("THEOTHE_VEST_ID"), String.valueOf(System.currentTimeMillis()));
    }


    public static String getS(int productId) {
        // Here the third placeholder receives the productId argument, not a timestamp.
        return MessageFormat.format(SIGN_FORMAT, getMetaDataValue("THEOTHE_PRODUCT_ID"), getMetaDataValue("THEOTHE_VEST_ID"), productId);
    }

    /**
     * @return byte[]
     * @Description: 用公钥加密
     */
    public static byte[] getE(String source) throws Exception {
        // String.getBytes uses the platform default charset, so the encrypted bytes depend on it.
        return RSAUtils.encryptByPublicKey(source.getBytes(), getP());
    }

    /**
     * @return java.lang.String
     * @Description: 进行base64
     */
    public static String get64(byte[] data) throws Exception {
        return Base64Utils.encode(data);
    }

    public static String getMetaDataValue(String name) {

        Application application = AliAuthManager.get().getApp();
        ApplicationInfo appInfo;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package entry is reported as an empty string, not null.
            return "";
        }

        // Bundle.getString returns null when the key is absent, so callers may receive null here.
        String result = appInfo.metaData.getString(name);
        LogTool.LogD("AndroidUtils", " getMetaDataValue---> key: " + name + " value: " + result);
        return result;

    }

}
