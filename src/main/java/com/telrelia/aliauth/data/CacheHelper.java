/*
 * Lazily created holder for the debug flag set through AliAuthManager.setDebug. clear() drops the
 * instance, so the next get() builds a new one with debug off.
 */
package com.telrelia.aliauth.data;

public class CacheHelper {
    private static CacheHelper mInstance;
    private boolean isDebug = false;

    private CacheHelper() {
    }

    public static CacheHelper get() {
        if (mInstance == null) {
            mInstance = new CacheHelper();
        }
        return mInstance;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void clear() {
        mInstance = null;
    }
}
