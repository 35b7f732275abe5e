/*
 * Hands a click result to an optional listener: filterEvent reports false to a non-null listener
 * on every call.
 */
package com.component.sdk.utils;

import android.view.View;

public class FilterUtils {
    public interface OnClickFinishListener {
        void onClickFinish(boolean clickFinish);
    }

    public static void filterEvent(View view, boolean value, OnClickFinishListener onClickFinishListener) {
        if (onClickFinishListener != null) onClickFinishListener.onClickFinish(false);
    }
}
