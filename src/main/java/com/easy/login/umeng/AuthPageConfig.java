package com.easy.login.umeng;

/**
 * Sets up the Umeng one-tap auth page and takes its settings off again.
 */
public interface AuthPageConfig {

    void configAuthPage();

    void release();
}
