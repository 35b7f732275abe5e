/*
 * Called after a status report succeeds, so the caller can refresh its list.
 */
package com.component.sdk.promote;

/**
 * 更新状态监听
 */
public interface OnUpdateStatusListener {
    void onUpdate();
}
