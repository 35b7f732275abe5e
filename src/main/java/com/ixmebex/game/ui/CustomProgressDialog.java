/*
 * Wraps a platform Dialog that shows the game loading layout as a centered, transparent-background
 * popup sized to its content. The constructor builds the whole dialog, and show and isShowing both
 * check for a released dialog. dismiss releases the dialog and the context, so an instance works
 * only until it has been dismissed while visible.
 */
package com.ixmebex.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.ixmebex.game.R;

public class CustomProgressDialog {


    private Context mContext;
    private Dialog loadingDialog;

    /**
     * 自定义新建 加载框
     *
     * @param context 上下文
     */
    public CustomProgressDialog(Context context) {
        mContext = context;

        // 自定义加载框布局
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_game_loading, null);
        // Only the dialog_loading_view container becomes the dialog content, not the inflated
        // root.
        LinearLayout layout = mView.findViewById(R.id.dialog_loading_view);
        loadingDialog = new Dialog(mContext);
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        // Width and height are set to WRAP_CONTENT after the content is attached, so the window
        // shrinks to fit the loading view. The transparent background replaces the dialog's
        // default window background.
        LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.WRAP_CONTENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
    }

    public void dismiss() {
        // Nothing is released when the dialog is not showing, so calling dismiss before show
        // leaves the instance usable. After a real dismiss, show returns early and isShowing
        // reports false.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            if (mContext != null) mContext = null;
        }
    }

    public boolean isShowing() {
        if (loadingDialog == null) {
            return false;
        }
        return loadingDialog.isShowing();
    }

    public void show() {
        if (loadingDialog == null || isShowing()) {
            return;
        }
        loadingDialog.show();
    }
}
