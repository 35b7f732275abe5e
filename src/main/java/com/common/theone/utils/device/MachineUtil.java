package com.common.theone.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.data.SdkSpUtils;
import com.common.theone.utils.encrypt.Md5Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Device ids. Ids are kept in the SDK's preferences and in a file of the app, and read from the
 * file when the preferences lost them.
 */
public class MachineUtil {

    private static final String UDID = "theone_udid";

    private static final String ANDROID_ID = "theone_android_id";

    public static boolean hasIdInSp(String key) {
        return !SdkSpUtils.getString(key).isEmpty();
    }

    public static void saveIdToSpAndFile(String key, String id) {
        if (id == null) return;
        SdkSpUtils.putString(key, id);
        try {
            Files.write(idFile(key).toPath(), id.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    public static String getUniqueFromSpAndFile(String key) {
        String id = SdkSpUtils.getString(key);
        if (!id.isEmpty()) return id;
        try {
            id = new String(Files.readAllBytes(idFile(key).toPath()), StandardCharsets.UTF_8);
            SdkSpUtils.putString(key, id);
            return id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * False for an empty id and for the all-zero id a device gives when tracking is limited.
     */
    public static boolean isNotEmptyAndZero(String id) {
        return id != null && !id.replace("0", "").replace("-", "").isEmpty();
    }

    /**
     * This install's udid, made once as a random UUID.
     */
    public static synchronized String getStartUdid() {
        String udid = getUniqueFromSpAndFile(UDID);
        if (udid.isEmpty()) {
            udid = UUID.randomUUID().toString();
            saveIdToSpAndFile(UDID, udid);
        }
        return udid;
    }

    public static String getMd5Udid() {
        return Md5Utils.string2MD5(getStartUdid());
    }

    /**
     * The Android id, read from the system once, or again when refresh is set; "" when there is none.
     */
    public static String getNormalAdId(Context context, boolean refresh) {
        String androidId = SdkSpUtils.getString(ANDROID_ID);
        if (androidId.isEmpty() || refresh) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) return "";
            SdkSpUtils.putString(ANDROID_ID, androidId);
        }
        return androidId;
    }

    public static String getMd5AdId(Context context, boolean refresh) {
        String androidId = getNormalAdId(context, refresh);
        return androidId.isEmpty() ? "" : Md5Utils.string2MD5(androidId);
    }

    /**
     * MD5 of the IMEI; "" where the system doesn't give it (apps may not read it since Android 10).
     */
    @SuppressWarnings("deprecation")
    public static String getMd5Ei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null || imei.isEmpty() ? "" : Md5Utils.string2MD5(imei);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUa(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    private static File idFile(String key) {
        File dir = new File(TheoneSDKApplication.getContext().getFilesDir(), "theone_ids");
        dir.mkdirs();
        return new File(dir, key);
    }
}
