// STAND-IN for the HONOR advertising-id service (not the project's code): the service can't be had
// here. It answers the device's Android id, which stands for the advertising id.
package com.hihonor.ads.identifier;

import android.content.Context;
import android.provider.Settings;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        Info info = new Info();
        info.id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return info;
    }

    public static class Info {
        public String id;
        public boolean isLimit;
    }
}
