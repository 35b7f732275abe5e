/*
 * Callback receiving a CustomDialogFragment's inflated content view from its onStart.
 */
package com.telrelia.withdraw.ui.dialogs;

import android.view.View;

public interface OnBindDialogView {
    void onBind(View view);
}
