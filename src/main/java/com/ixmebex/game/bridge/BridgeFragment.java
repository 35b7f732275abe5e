/*
 * Launches activities for a result and hands each result to the callback stored under its request
 * code: startResult records the callback in mCallbackMap before launching, and onActivityResult
 * takes it out and calls it.
 */
package com.ixmebex.game.bridge;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class BridgeFragment extends Fragment {

    private Map<Integer, CallbackResult> mCallbackMap = new HashMap<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This uses remove rather than get, so a stored callback runs once. A result whose code
        // has no entry, or whose entry is null, is dropped without notice.
        CallbackResult result = mCallbackMap.remove(requestCode);
        if (result != null) {
            result.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startResult(Intent intent, int requestCode, CallbackResult result) {
        // Reusing a request code that is still pending replaces the earlier callback, and that
        // earlier callback then never runs.
        mCallbackMap.put(requestCode, result);
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            // If the launch fails, the entry is dropped and the callback gets RESULT_CANCELED with
            // null data, the same shape as a cancelled result.
            mCallbackMap.remove(requestCode);
            if (result != null) {
                result.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
        }

    }
}
