/*
 * Static accessors that gather SDK and app settings, device identifiers and policy page links from
 * several stores: SdkSpUtils preferences, the ACacheUtil cache, manifest meta-data, MMKV and the
 * application context. getBaseUrl reconciles the cached base address with meta-data, and each
 * policy link builder joins it with the product id, vest id, channel, version code and the
 * URL-encoded app name. Device identifiers read through MachineUtil are MD5-hashed when they are
 * non-empty. Methods that call TheoneSDKApplication.getContext() need that application context to
 * be set first.
 */
package com.common.theone.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.theone.R;
import com.common.theone.TheoneIds;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.constants.ACacheConstants;
import com.common.theone.constants.SPConstants;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.utils.cache.ACacheUtil;
import com.common.theone.utils.data.MmkvUtils;
import com.common.theone.utils.data.SdkSpUtils;
import com.common.theone.utils.device.DDMHSystemUtil;
import com.common.theone.utils.device.MachineUtil;
import com.common.theone.utils.encrypt.Base64;
import com.common.theone.utils.encrypt.Md5Utils;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.utils.string.StringUtils;
import com.ixmebex.analytics.log.AnalyticsLog;

import java.net.URLEncoder;
import java.util.UUID;

public class ConfigUtils {

    /**
     * 默认服务器地址
     */
    public static final String COMMON_AD_URL = "http://config.example";


    private static final String TAG = "ConfigUtils";

    public static int getComSDKNumberVersion() {
        return TheoneIds.sdkId;
    }

    /**
     * 通用sdk版本名
     */
    public static String getComSDKVersion() {
        return "4.3.8-beta";
    }


    public static String getMd5Udid() {
        return MachineUtil.getMd5Udid();
    }


    /**
     * 已有用户token时返回md5 udid，否则返回随机生成的UUID
     */
    public static String getExistUdid() {
        // Without a token nothing is stored, so two calls return two different random UUIDs; once
        // a token exists, the stable MD5 udid is returned.
        if (!TextUtils.isEmpty(getUserToken())) {
            return getMd5Udid();
        } else {
            UUID uuid = UUID.randomUUID();
            String udid = String.valueOf(uuid);
            AnalyticsLog.log("TheOneSDK", "udid 随机获取-----------> " + udid);
            return udid;
        }
    }

    /**
     * A null or empty value is returned as read; a non-empty one is MD5-hashed, so callers never
     * receive the raw identifier.
     */
    public static String getMiitAaid() {
        String aaid = MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_AAID);
        if (!TextUtils.isEmpty(aaid)) {
            aaid = Md5Utils.string2MD5(aaid);
        }
        return aaid;
    }

    /**
     * Uses the same hashing rule as getMiitAaid.
     */
    public static String getMiitVaid() {
        String vaid = MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_VAID);

        if (!TextUtils.isEmpty(vaid)) {
            vaid = Md5Utils.string2MD5(vaid);
        }
        return vaid;
    }

    public static String getMd5AdId() {
        return MachineUtil.getMd5AdId(TheoneSDKApplication.getContext(), false);
    }

    /**
     * Uses the same hashing rule as getMiitAaid.
     */
    public static String getMd5MiitXo() {
        String oaid = MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_OAID);
        if (!TextUtils.isEmpty(oaid)) {
            oaid = Md5Utils.string2MD5(oaid);
        }
        return oaid;
    }

    public static String getAppPrivateKey() {
        return ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.THEONE_APP_PRIVATE_KEY, "THEOTHE_APP_PRIVATEKEY");
    }

    /**
     * 获取终端系统类型
     */
    public static String getPhoneType() {
        return "android";
    }

    /**
     * 设备品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }


    public static String getChannel() {
        return DDMHSystemUtil.getMetaValue(TheoneSDKApplication.getContext(), "UMENG_CHANNEL");
    }

    public static String getVersionCode() {
        return DDMHSystemUtil.getVersionCode(TheoneSDKApplication.getContext());
    }

    public static String getVersionName() {
        return DDMHSystemUtil.getVersionName(TheoneSDKApplication.getContext());
    }


    public static String getAppSessionId() {
        String session_id = "";
        // An empty or null stored value is normalized to an empty string, so callers never get
        // null.
        if (!TextUtils.isEmpty(SdkSpUtils.getString(SPConstants.DM_APP_SESSION_ID))) {
            session_id = SdkSpUtils.getString(SPConstants.DM_APP_SESSION_ID);
        } else {
            session_id = "";
        }
        return session_id;
    }


    public static String getSecretSalt() {
        return ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.APP_SECRET_SALT, "THEOTHE_APP_SECRETSALT");
    }

    public static String getSecretPlatformPublicKey() {
        return ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.APP_PUBLIC_KEY, "THEOTHE_PLATFROM_PUBLICKEY");

    }

    public static String getUserToken() {
        String userToken = "";
        // Returns an empty string, never null, when no token is stored; doActive relies on that to
        // skip reporting, and getExistUdid relies on it to choose a random UUID.
        if (!TextUtils.isEmpty(SdkSpUtils.getString("USER_TOKEN"))) {
            userToken = SdkSpUtils.getString("USER_TOKEN");
        } else {
            userToken = "";
        }
        return userToken;
    }

    public static void updateUserToken(String token) {
        // Storing a non-empty token makes getExistUdid return the MD5 udid and lets
        // AppActiveManager send daily active reports.
        SdkSpUtils.putString("USER_TOKEN", token);
    }

    /**
     * Example: cache A and meta-data A return A with no write; cache A and meta-data B write B to
     * the cache and return it; empty meta-data, or meta-data containing "XXX", caches and returns
     * COMMON_AD_URL, whatever the cache held.
     */
    public static String getBaseUrl() {
        String cacheBaseUrl = ACacheUtil.getKeyValue(ACacheConstants.BASE_URL);
        String metaBaseUrl = DDMHSystemUtil.getKeyMetaValue(TheoneSDKApplication.getContext(), "THEONTHE_BASE_URL");
        if (StringUtils.isNotEmpty(cacheBaseUrl) && StringUtils.isNotEmpty(metaBaseUrl) && metaBaseUrl.equals(cacheBaseUrl)) {
            return cacheBaseUrl;
        } else {
            //缓存与meta-data不一致时以meta-data为准并重新缓存
            String baseUrl;
            // A meta-data value containing "XXX" is handled like an unconfigured one.
            if (!StringUtils.isNotEmpty(metaBaseUrl) || metaBaseUrl.contains("XXX")) {
                //meta-data未配置时使用默认地址
                baseUrl = COMMON_AD_URL;
            } else {
                baseUrl = metaBaseUrl;
            }
            ACacheUtil.putKeyValue(ACacheConstants.BASE_URL, baseUrl);
            return baseUrl;
        }
    }

    public static String getProductId() {
        return ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.PRODUCT_ID, "THEOTHE_PRODUCT_ID");
    }


    public static String getVestId() {
        try {
            // Any exception from the lookup yields an empty string, so the policy links get an
            // empty vestId instead of throwing.
            return ACacheUtil.getKeyValueOrMetaWithPut(ACacheConstants.VEST_ID, "THEOTHE_VEST_ID");
        } catch (Exception e) {
            Log.e(TAG, "getVestId: error ");
            return "";
        }
    }

    public static String getAppName() {
        return TheoneSDKApplication.getContext().getString(R.string.app_name);
    }

    public static String getPrivateUrl() {
        String appName = getAppName();
        try {
            // URLEncoder turns spaces into '+' and encodes non-ASCII characters as UTF-8 percent
            // escapes; if encoding throws, the raw app name is used.
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The placeholders are filled in order; only appName is URL-encoded, and the other values
        // are inserted as returned.
        String url = String.format("%s/privacy-policy/v2/app-client-policy.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(),
                getProductId(),
                getVestId(),
                getChannel(),
                getVersionCode(),
                appName);
        return url;
    }


    public static String getChildPrivateUrl() {
        String appName = getAppName();
        // Encodes the app name the same way as getPrivateUrl and uses the children's policy path.
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = String.format("%s/privacy-policy/app-client-children.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(),
                getProductId(),
                getVestId(),
                getChannel(),
                getVersionCode(),
                appName);
        return url;
    }

    public static String getAgreementUrl() {
        String appName = getAppName();
        // Encodes the app name the same way as getPrivateUrl and uses the user agreement path.
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = String.format("%s/privacy-policy/app-client-agreement.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(),
                getProductId(),
                getVestId(),
                getChannel(),
                getVersionCode(),
                appName);
        return url;
    }

    //VIP会员协议
    public static String getVipAgreementUrl() {
        // Encodes the app name the same way as getPrivateUrl and uses the membership agreement
        // path.
        String appName = getAppName();
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = String.format("%s/privacy-policy/app-client-membership-agreement.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(),
                getProductId(),
                getVestId(),
                getChannel(),
                getVersionCode(),
                appName);
        return url;
    }

    public static String getBrowseUrl() {
        String appName = getAppName();
        // Encodes the app name the same way as getPrivateUrl and uses the browse-mode path.
        try {
            appName = URLEncoder.encode(appName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = String.format("%s/privacy-policy/browse/model/getBrowseModeUrl.do?productId=%s&vestId=%s&channel=%s&versionNum=%s&appName=%s",
                getBaseUrl(),
                getProductId(),
                getVestId(),
                getChannel(),
                getVersionCode(),
                appName);
        return url;
    }

    public static String getFilingNumber() {
        // Only reads the MMKV value under this key; nothing in this class writes it.
        return MmkvUtils.getInstance().decodeString("app_sdk_filingnum");
    }

    public static String getServicePhone() {
        return MmkvUtils.getInstance().decodeString("app_sdk_phnum");
    }

    public static String getTT() {
        return RsaEncryptUtils.getTT();
    }


    public static Integer getUserCreateDays() {
        // Values come from the base config model returned by ConfigFactory, so they reflect
        // whatever that model currently holds.
        return ConfigFactory.getBaseConfigModel().getCreateDays();
    }

    public static String getUserCreateTime() {
        return ConfigFactory.getBaseConfigModel().getCreateTime();
    }

    /**
     * 获取Base64编码的UA
     */
    public static String getEncodeUa() {
        String ua = MachineUtil.getUa(TheoneSDKApplication.getContext());
        // A null user agent returns null instead of encoding; otherwise its bytes in the platform
        // default charset, which is UTF-8 on Android, are Base64-encoded.
        if (ua == null) {
            return null;
        }
        return Base64.encode(ua.getBytes());
    }

}
