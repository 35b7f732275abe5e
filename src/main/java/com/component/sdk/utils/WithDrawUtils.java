/*
 * Holds one process-wide chain string and position integer in a lazily created singleton that
 * callers read and write through getters and setters. get() creates the instance on its first
 * call, and the values start as null and 0.
 */
package com.component.sdk.utils;

public class WithDrawUtils {
    private String mChain;
    private int mPosition;

    private static WithDrawUtils mInstance = null;
    private WithDrawUtils() {
    }
    public static WithDrawUtils get() {
        if (mInstance == null) mInstance = new WithDrawUtils();
        return mInstance;
    }

    public String getChain() {
        return mChain;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setChain(String chain) {
        mChain = chain;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
