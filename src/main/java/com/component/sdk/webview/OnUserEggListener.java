/*
 * A single dialog callback with data, a close-dialog callback name and an egg-save callback name.
 */
package com.component.sdk.webview;

public interface OnUserEggListener {
    void prizeOpenDialog(String data, String closeDialogFn, String eggSaveFn);
}
