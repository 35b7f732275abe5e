// STAND-IN for the ad SDK (not the project's code): keeps the app context and the dev-mode switch;
// see style.ad.AdLoadManager for the ads.
package com.torrivio.sdk;

import android.content.Context;

import com.torrivio.sdk.callback.GatherCustomController;

public class TorriVioSDK {

    private static Context context;
    private static boolean devModel;
    private static GatherCustomController customController;

    public static void init(Context context, boolean isDebug) {
        TorriVioSDK.context = context.getApplicationContext();
    }

    /** In dev mode a filled ad shows the project's test view instead of the placeholder. */
    public static void setIsDevModel(boolean isDevModel) {
        devModel = isDevModel;
    }

    public static boolean isDevModel() {
        return devModel;
    }

    /** The stand-in reads no device data, so the controller's answers change nothing. */
    public static void setCustomController(GatherCustomController controller) {
        customController = controller;
    }

    public static Context getContext() {
        return context;
    }
}
