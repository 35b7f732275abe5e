package com.common.theone.privacy;

import android.app.Activity;
import android.os.Bundle;

import com.common.theone.R;

/**
 * Confirms leaving after the user declined the updated policy: back returns to the update prompt,
 * exit closes the app's screens.
 */
public class PrivateCloseDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theone_private_close);
        setFinishOnTouchOutside(false);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_exit).setOnClickListener(v -> finishAffinity());
    }
}
