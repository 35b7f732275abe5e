/*
 * Base screen that locks portrait orientation and draws content under a transparent status bar.
 * The bar area and an optional toolbar are filled with a color the subclass chooses. onCreate runs
 * setup only if onMyCreate returns true: it inflates getContentLayoutID, applies getStatusBarMode,
 * finds the spacer and toolbar views, then calls initData before initUI so data is loaded before
 * views are wired. Subclasses then call initTitle, whose icon and text colors follow the same
 * status bar mode.
 */
package com.telrelia.withdraw.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telrelia.withdraw.R;
import com.telrelia.withdraw.utils.SDKActivityCollector;
import com.telrelia.withdraw.utils.ScreenUtils;

/**
 * 基类，统一管理状态栏、标题栏
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the runtime class's simple name, so it names the concrete subclass.
     */
    protected String TAG;
    protected Toolbar mToolbar;
    protected View mStatusBar;
    protected ImageView include_toolbar_left_img;
    protected TextView include_toolbar_title;
    protected TextView include_toolbar_right_text;
    protected Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning false from onMyCreate skips everything below: no layout, status bar setup or
        // init callbacks run.
        if (onMyCreate(savedInstanceState)) {
            // The layout must be set before initToolBar, which finds views by id in it.
            setContentView(getContentLayoutID());
            TAG = this.getClass().getSimpleName();
            //屏幕锁定为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //配置状态栏
            setStatusBarMode(getStatusBarMode());
            //初始化状态栏和标题栏控件
            initToolBar();
            //初始化数据
            initData();
            //初始化控件监听事件
            initUI();
        }
    }

    /**
     * Registration happens on every resume rather than once in onCreate; onDestroy removes the
     * instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //添加到Activity回收栈
        SDKActivityCollector.addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKActivityCollector.removeActivity(this);
    }

    /**
     * 初始化控件监听事件
     */
    protected abstract void initUI();

    protected abstract int getContentLayoutID();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected boolean onMyCreate(Bundle savedInstanceState) {
        return true;
    }

    /**
     * 获取状态栏样式类型
     */
    protected STATUS_BAR_MODE getStatusBarMode() {
        return STATUS_BAR_MODE.LIGHT_STATUS_BAR;
    }

    /**
     * 获取状态栏颜色
     */
    protected int getStatusBarColor() {
        // Defaults to white. This one color paints both the status bar spacer view and the toolbar
        // background.
        return getResources().getColor(R.color.white);
    }

    /**
     * 获取状态栏高度
     */
    protected int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight(this);
    }

    public enum STATUS_BAR_MODE {
        LIGHT_STATUS_BAR,
        DARK_STATUS_BAR
    }

    /**
     * 配置状态栏模式
     */
    protected void setStatusBarMode(STATUS_BAR_MODE statusBarModel) {
        //配置全屏模式
        Window window = getWindow();
        // Clearing translucency and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are what let
        // setStatusBarColor take effect. LAYOUT_FULLSCREEN lays content out behind the bar, which
        // is why initToolBar sizes a spacer to the bar height. A mode other than the two handled
        // leaves system UI visibility unchanged.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //如果是深色状态栏
        if (statusBarModel == STATUS_BAR_MODE.DARK_STATUS_BAR) {
            //深色状态栏，内容延伸到状态栏下，状态栏显示浅色的字体和图标
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (statusBarModel == STATUS_BAR_MODE.LIGHT_STATUS_BAR) {//如果是浅色状态栏
            //浅色状态栏，状态栏显示深色的字体和图标，状态栏属性为 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The bar is made transparent, so the color seen there comes from the spacer view
            // behind it.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * 初始化标题栏
     */
    private void initToolBar() {
        // The layout may omit statusBarView or include_toolbar; each is handled only when found,
        // and its field stays null otherwise.
        mStatusBar = findViewById(R.id.statusBarView);
        //改变状态栏高度
        if (mStatusBar != null) {
            ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
            // The height comes from ScreenUtils so that the spacer covers the area under the
            // transparent bar.
            layoutParams.height = getStatusBarHeight();
            mStatusBar.setBackgroundColor(getStatusBarColor());
        }
        //初始化toolbar
        mToolbar = findViewById(R.id.include_toolbar);
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(getStatusBarColor());
            include_toolbar_left_img = mToolbar.findViewById(R.id.include_toolbar_left_img);
            include_toolbar_title = mToolbar.findViewById(R.id.include_toolbar_title);
            include_toolbar_right_text = mToolbar.findViewById(R.id.include_toolbar_right_text);
        }
    }

    /**
     * 设置标题栏，返回键点击时关闭当前页面
     */
    protected void initTitle(String title, String rightStr, boolean isShowBack) {
        initTitle(title, rightStr, isShowBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回键监听事件
                finish();
            }
        });
    }

    /**
     * 设置标题栏
     */
    protected void initTitle(String title, String rightStr, boolean isShowBack, View.OnClickListener onClickListener) {
        // Does nothing when the layout has no toolbar. Otherwise the toolbar becomes the support
        // action bar with its built-in title hidden, and text goes to the custom title and
        // right-hand views instead.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(isShowBack);
            actionBar.setDisplayShowTitleEnabled(false);
            if (isShowBack) {
                //设置返回键监听事件
                mToolbar.setNavigationOnClickListener(onClickListener);
            } else {
                mToolbar.setNavigationOnClickListener(null);
            }
            include_toolbar_title.setText(title);
            include_toolbar_right_text.setText(rightStr);
            include_toolbar_right_text.setVisibility(View.VISIBLE);
            // Dark mode puts content on a dark background, so a white arrow and white text are
            // used; otherwise dark ones are used.
            if (getStatusBarMode() == STATUS_BAR_MODE.DARK_STATUS_BAR) {
                mToolbar.setNavigationIcon(R.drawable.icon_arrow_left_white);
                include_toolbar_title.setTextColor(getResources().getColor(R.color.white));
                include_toolbar_right_text.setTextColor(getResources().getColor(R.color.white));
            } else {
                mToolbar.setNavigationIcon(R.drawable.icon_arrow_left_dark);
                include_toolbar_title.setTextColor(getResources().getColor(R.color.black_text));
                include_toolbar_right_text.setTextColor(getResources().getColor(R.color.black_text));
            }
            // The icon was set above in every case, so removing it here is what hides the back
            // arrow when isShowBack is false.
            if (!isShowBack) {
                mToolbar.setNavigationIcon(null);
            }
        }
    }


}
