/*
 * Launch screen that asks for privacy-policy consent on first run and then hands over to the
 * Cocos2d-x AppActivity. onCreate makes the window full-screen, lets content use the cutout area
 * on newer devices, then shows the dialog or skips it. SpUtils keeps a flag so that once the user
 * accepts, later launches go straight through; declining finishes this screen. The static
 * startActivity field points at the current instance and is cleared only by that instance.
 */
package com.gardadex.zhaocha.hn;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gardadex.zhaocha.hn.ui.PrivateDialog;
import com.gardadex.zhaocha.hn.ui.SpUtils;
import com.unity.sb.h;

import org.cocos2dx.javascript.AppActivity;

public class StartActivity extends AppCompatActivity {

    public static StartActivity startActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        h.r(this);
        super.onCreate(savedInstanceState);
        // Hide the status bar and lay the content out behind it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // layoutInDisplayCutoutMode exists only from API 28, so older devices keep the default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Writing the attributes back is what applies the cutout mode to the window.
        getWindow().setAttributes(lp);
        showPrivateDialog();

        // This runs even when the dialog path has already called finish(), so the field can
        // briefly point at a finishing activity until onDestroy clears it.
        startActivity = this;
    }

    private void showPrivateDialog() {
        if (!SpUtils.isInto()) {
            PrivateDialog privateDialog = PrivateDialog.newInstance();
            privateDialog.setItemOnClickListener(new PrivateDialog.OnClickListener() {
                @Override
                public void onSubmit() {
                    // The flag is saved before navigating so the dialog is not shown again on
                    // later launches.
                    SpUtils.setInto(true);
                    toApp();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            privateDialog.showFragmentDialog(getSupportFragmentManager(), "隐私政策弹框");

        } else {
            toApp();
        }
    }

    private void toApp() {
        startActivity(new Intent(this, AppActivity.class));
        // Finishing takes the launch screen off the back stack, so Back from AppActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference; clearing only our own
        // keeps that one.
        if (startActivity == this) {
            startActivity = null;
        }
    }
}
