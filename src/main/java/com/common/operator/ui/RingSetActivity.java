/*
 * Hosts a RingFragment that gets its URL and ring type from the launching intent, and reports
 * cancellation to the shared ring callback held by OperatorManager. startActivity packs the two
 * extras, onCreate reads them back, builds the fragment and hands it that callback. A broadcast
 * receiver is registered in onCreate and removed in onDestroy. While this screen is open, it lets
 * other code ask the fragment to show its tips dialog. Both the toolbar back arrow and the system
 * back key report error code "1003" before finishing.
 */
package com.common.operator.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.common.operator.OperatorManager;
import com.common.operator.R;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;

public class RingSetActivity extends AppCompatActivity {

    /**
     * Extra keys shared by startActivity and onCreate; changing one side alone makes the fragment
     * receive a null URL or type 0.
     */
    private static final String WEB_VIEW_URL = "url";
    private static final String RING_TYPE = "ring_type";
    private DialogReceiver myReceiver;
    private ImageView ivBack;
    private String baseUrl;
    /**
     * Stays 0 when the intent carries no ring type extra.
     */
    private int ringType = 0;
    private RingFragment ringFragment;

    public static void startActivity(Context context, String url, int ringType) {
        Intent intent = new Intent(context, RingSetActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(RING_TYPE, ringType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_set_sdk_activity);
        initStatusBar();

        // The receiver reacts to this one action only and forwards it to the fragment; it stays
        // registered until onDestroy unregisters it.
        myReceiver = new DialogReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.common.operator.ui.DialogReceiver.close");
        registerReceiver(myReceiver, intentFilter);

        ivBack = findViewById(R.id.iv_btn_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional, so it is looked up at click time and skipped when none
                // is set; cancellation is reported as code "1003" before the screen closes.
                if(OperatorManager.getInstance().getRingCallBack()!=null){
                    OperatorManager.getInstance().getRingCallBack().onError(RingSetActivity.this, "1003", "取消设置");
                }
                finish();
            }
        });

        if (getIntent() != null) {
            baseUrl = getIntent().getStringExtra(WEB_VIEW_URL);
            ringType = getIntent().getIntExtra(RING_TYPE, 0);
        }
        // The fragment is built after the extras are read so it receives them. The callback is set
        // on the fragment instance itself, so it does not depend on when the commit runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ringFragment = RingFragment.newInstance(baseUrl, ringType);
        transaction.add(R.id.fragment_container, ringFragment).show(ringFragment).commit();
        ringFragment.setRingCallBack(OperatorManager.getInstance().getRingCallBack());

    }

    protected void initStatusBar() {
        //设置状态栏透明
        Window window = getWindow();
        // Lays content out beneath the status bar. On API 21 and above the bar color is set to 0,
        // which is fully transparent; older versions get only the layout flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(0);
        }
    }


    @Override
    protected void onDestroy() {
        // myReceiver is set early in onCreate, so this check matters only if onCreate stopped
        // before registering.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    public class DialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against a broadcast delivered before the fragment field is assigned.
            if (ringFragment != null) {
                ringFragment.showTipsDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The config request's outcome is ignored here; back always reports cancellation and
        // finishes without calling super.onBackPressed.
        ConfigFactory.getInstance().getConfig(new FactoryCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });

        if(OperatorManager.getInstance().getRingCallBack()!=null){
            OperatorManager.getInstance().getRingCallBack().onError(this, "1003", "取消设置");
        }
        finish();
    }
}
