// STAND-IN for the Cocos2d-x engine's activity (not the project's code): the engine, its renderer and
// the game's scenes can't be had here. It shows one plain placeholder where the game's GL surface would be,
// and, having no GL thread, runs what is meant for it on the main looper, later, as the engine would.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {

    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        TextView surface = new TextView(this);
        surface.setText("Cocos2d-x game surface (engine stand-in)");
        surface.setGravity(Gravity.CENTER);
        mFrameLayout.addView(surface, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
