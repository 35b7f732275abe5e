/*
 * Debounces clicks: a click runs onSingleClick only if more than timeInterval ms (1000 by default)
 * have passed since the last accepted click; otherwise onFastClick runs, which does nothing by
 * default.
 */
package com.ixmebex.game.callback;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {

    private long mLastClickTime;
    private long timeInterval = 1000;

    public CustomClickListener() {
    }

    public CustomClickListener(long interval) {
        this.timeInterval = interval;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // Only accepted clicks move mLastClickTime. With 1000 ms, taps at 5000, 5600 and 6100 run
        // single, fast, single, and a gap of exactly 1000 counts as fast.
        if (nowTime - mLastClickTime > timeInterval) {
            onSingleClick();
            mLastClickTime = nowTime;
        } else {
            onFastClick();
        }
    }

    /**
     * 单击事件
     */
    protected abstract void onSingleClick();

    /**
     * 快速点击
     */
    protected void onFastClick() {

    }


}
