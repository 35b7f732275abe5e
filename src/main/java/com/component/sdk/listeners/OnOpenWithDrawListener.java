package com.component.sdk.listeners;

/**
 * Told when the page asks the host to open its withdrawal screen.
 */
public interface OnOpenWithDrawListener {
    void onOpenWithDraw();
}
