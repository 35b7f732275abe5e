package com.ixmebex.game.bridge;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * Starts an activity for a result on behalf of code that has only an Activity: a headless
 * BridgeFragment added to the activity receives the result and hands it to the callback.
 */
public class BridgeResult {

    private static final String TAG = "BridgeResult";

    private final BridgeFragment mFragment;

    public BridgeResult(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        BridgeFragment fragment = (BridgeFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new BridgeFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        mFragment = fragment;
    }

    public void startActivityWithResult(Intent intent, int requestCode, CallbackResult callback) {
        mFragment.startResult(intent, requestCode, callback);
    }
}
