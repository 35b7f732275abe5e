/*
 * Holds the fixed numeric SDK identifier as a shared constant.
 */
package com.common.theone;

public final class TheoneIds {

    public static final Integer sdkId = 4038;
}
