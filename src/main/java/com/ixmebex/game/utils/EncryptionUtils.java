package com.ixmebex.game.utils;

import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.encrypt.Base64Utils;
import com.common.theone.utils.encrypt.RSAUtils;

import java.text.MessageFormat;

/**
 * 加密数据相关工具类
 *
 */
public class EncryptionUtils {

    private static final String FORMAT_THREE_PARTS = "{0}@ddmh@{1}@ddmh@{2}";
    private static final String FORMAT_FOUR_PARTS = "{0}@ddmh@{1}@ddmh@{2}@ddmh@{3}";

    /**
     * byte数组转成base64
     */
    public static String get64(byte[] data) throws Exception {
        return Base64Utils.encode(data);
    }

    /**
     * 公钥加密
     *
     * @param data 字符串
     */
    public static byte[] getE(String data) throws Exception {
        // getBytes() uses the platform default charset.
        return RSAUtils.encryptByPublicKey(data.getBytes(), getP());
    }

    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZTd7WqxdW0UWzfqTpzQQwgh6eUHn3/aJ7PBMfSpd8aRotDeyW+HMDBaGk2gkhdGna2D6hAxVBirj2jC6wG8Yyr1eryYBdjRUvhnwBM6uulXGgieOUdyVFxNtApr02nciL7HmHPJZb7dMko54n6owvVK6BbBXQEzQS6ZTv2VRVAwIDAQAB";

    /*
     * 公钥加密私钥解密
     *
     * @return Base64编码的公钥
     */
    public static String getP() {
        return publicKey;
    }

    /*
     * 拼接时间戳
     * productId@ddmh@vestId@ddmh@当前时间戳
     *
     * @return 字符串
     */
    public static String getS() {
        // MessageFormat renders numeric arguments with the default locale's number format, so the
        // timestamp is passed as a string to keep it as plain digits.
        return MessageFormat.format(EncryptionUtils.FORMAT_THREE_PARTS, ConfigUtils.getProductId(), ConfigUtils.getVestId(), String.valueOf(System.currentTimeMillis()));
    }

    /*
     * 获得最终加密的时间戳
     * base64(rsa(productId@ddmh@vestId@ddmh@当前时间戳))
     *
     * @return 字符串，失败时为空字符串
     */
    public static String getT() {
        // Any failure in encrypting or encoding is swallowed and yields "", so callers must treat
        // an empty result as failure.
        try {
            String signatureTxet = getS();
            return get64(getE(signatureTxet));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as getT, but encrypts the given id instead of the current time.
     */
    public static String getTP(int id) {
        try {
            return get64(getE(getS(id)));
        } catch (Exception e) {
            return "";
        }
    }


    /*
     * 拼接参数
     * productId@ddmh@vestId@ddmh@id
     *
     * @return 字符串
     */
    public static String getS(int id) {
        return MessageFormat.format(EncryptionUtils.FORMAT_THREE_PARTS, ConfigUtils.getProductId(), ConfigUtils.getVestId(), String.valueOf(id));
    }

}
