package com.common.theone.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.theone.R;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.data.SdkSpUtils;

/**
 * Asks again for consent after the privacy policy changed. Agree records the time, so
 * AppActiveManager stops opening this screen; disagree asks whether to leave the app.
 */
public class PrivateUpdateDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theone_private_update);
        setFinishOnTouchOutside(false);
        findViewById(R.id.tv_private).setOnClickListener(v -> WebViewActivity.start(this, ConfigUtils.getPrivateUrl()));
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            SdkSpUtils.putLong("app_private_agree_time", System.currentTimeMillis());
            finish();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> startActivity(new Intent(this, PrivateCloseDialogActivity.class)));
    }

    @Override
    public void onBackPressed() {
    }
}
