/*
 * Result callback that BridgeFragment stores; data may be null, as when the launch failed.
 */
package com.ixmebex.game.bridge;

import android.content.Intent;

public interface CallbackResult {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
