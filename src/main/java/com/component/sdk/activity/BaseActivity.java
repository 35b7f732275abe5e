/*
 * Gives subclasses a fixed start-up order for portrait-only screens. onCreate sets the layout from
 * getContentLayoutID and stores the runtime class's simple name in TAG. It then locks portrait
 * orientation, styles the status bar through setStatusBarMode(isLightBarMode()), and only after
 * that calls initData followed by initUI.
 */
package com.component.sdk.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs; for a ComH5Activity instance it becomes "ComH5Activity".
     */
    protected String TAG;

    //布局
    protected abstract int getContentLayoutID();

    //初始化数据
    protected abstract void initData();

    //初始化UI
    protected abstract void initUI();

    /**
     * 状态栏是否使用白色文字
     *
     * @return true 白色
     */
    protected boolean isLightBarMode() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so that initUI, which runs last, can look up views in this layout.
        setContentView(getContentLayoutID());

        TAG = this.getClass().getSimpleName();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 只允许竖屏

        setStatusBarMode(isLightBarMode());//状态栏文字颜色
        initData();

        initUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 设置状态栏模式
     *
     * @param isDark true 白色字体，false 黑色字体
     */
    protected void setStatusBarMode(boolean isDark) {
        // Passing true leaves only LAYOUT_FULLSCREEN, so the bar keeps light text, while false
        // adds LIGHT_STATUS_BAR for dark text. In both cases content is laid out under the bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isDark) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Needed for setStatusBarColor to paint the bar, which is made transparent over the
        // content here.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


}
