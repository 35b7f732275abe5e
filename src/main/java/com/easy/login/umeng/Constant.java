package com.easy.login.umeng;

public class Constant {

    /**
     * The auth page's layouts.
     */
    public static final class UI_TYPE {
        public static final int FULL_PORT = 0;
    }
}
