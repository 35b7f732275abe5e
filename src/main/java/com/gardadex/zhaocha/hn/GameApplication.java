/*
 * Application entry that records itself as a static instance and pre-initialises the game SDK on
 * process start.
 */
package com.gardadex.zhaocha.hn;

import android.app.Application;

import com.ixmebex.game.GameAdapterSDK;

public class GameApplication extends Application {

    private static GameApplication instance;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before preInitSdk, so SDK code calling getInstance already sees it; before onCreate
        // it returns null.
        instance = this;
        GameAdapterSDK.getInstance().preInitSdk(this);
    }
}
