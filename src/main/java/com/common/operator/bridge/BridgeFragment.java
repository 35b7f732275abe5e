/*
 * Turns an activity result into a callback: startResult stores the callback under its request code
 * and launches the intent, and onActivityResult removes and calls it once. Starting again with a
 * code still pending replaces the earlier callback, which then never fires.
 */
package com.common.operator.bridge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity跳转回调中转类
 **/
public class BridgeFragment extends Fragment {

    private Map<Integer, CallbackResult> mCallbackMap = new HashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because the entry is removed first, a code with no pending entry, or a repeated result,
        // is ignored.
        CallbackResult result = mCallbackMap.remove(requestCode);
        if (result != null) {
            result.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startResult(Intent intent, int requestCode, CallbackResult callbackResult) {
        mCallbackMap.put(requestCode, callbackResult);
        // If the launch throws, the callback is removed from the map and receives a cancelled
        // result.
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            CallbackResult removed = mCallbackMap.remove(requestCode);
            if (removed != null) {
                removed.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
        }
    }
}
