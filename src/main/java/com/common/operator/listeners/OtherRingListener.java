/*
 * Single callback that hands back a URL when the flow finishes.
 */
package com.common.operator.listeners;

public interface OtherRingListener {

    void onFinish(String url);
}
