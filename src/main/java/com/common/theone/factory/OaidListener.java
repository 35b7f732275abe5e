/*
 * Callback that receives the OAID found by the id lookup, or empty on failure.
 */
package com.common.theone.factory;

public interface OaidListener {

    void onFinish(String oaid);
}
