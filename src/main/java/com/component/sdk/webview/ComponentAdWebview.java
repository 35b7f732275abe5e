/*
 * A ComWebview subclass that injects ComponentAdJsInterface once a listener is set, runs named
 * JavaScript functions with a single string argument, and reports scroll changes to the same
 * listener. setOnComponentAdListener has to be called before either the page's ad calls or the
 * scroll callback can reach the app.
 */
package com.component.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.common.theone.webview.ComWebview;

public class ComponentAdWebview extends ComWebview {
    private static final String TAG = "ComponentAdWebview";
    private OnComponentAdListener onComponentAdListener;

    public ComponentAdWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the listener for onScrollChanged before injecting, so scroll events are still
     * forwarded even if addJavascriptInterface throws.
     */
    private void addAdJsInterface(OnComponentAdListener listener) {
        try {
            this.onComponentAdListener = listener;
            addJavascriptInterface(new ComponentAdJsInterface(listener), "TheoneActivity");
        } catch (Exception e) {

        }

    }

    public void loadJSFunction(String functionName, String data) {
        try {
            Log.e(TAG, " loadJSFunction---> functionName: " + functionName + "  " + data);
            // escape the argument so it stays inside the single-quoted JS string literal
            String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Example: functionName "showResult" with data "it's" yields
            // javascript:showResult('it\'s'); a null data is concatenated as the text null.
            loadUrl("javascript:" + functionName + "('" + escaped + "')");
        } catch (Exception e) {
            Log.e(TAG, "loadJSFunction---> " + e);
        }
    }


    public void setOnComponentAdListener(OnComponentAdListener listener) {
        addAdJsInterface(listener);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onComponentAdListener != null) {
            onComponentAdListener.onSChanged(l, t, oldl, oldt);
        }
    }


}
