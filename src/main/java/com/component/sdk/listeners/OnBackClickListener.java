package com.component.sdk.listeners;

/**
 * Takes over the back button of the page when the host sets it.
 */
public interface OnBackClickListener {
    void onBackClick();
}
