/*
 * Shows an entrance's page in a webview docked at the bottom of the screen, inside a
 * DialogFragment. newInstance stores the entrance bean in the arguments, and onCreate reads it
 * back. onCreateView registers ComInteractInterface with this fragment as the listener, loads the
 * material URL and logs a show. The page's calls return through the OnInteractListener methods:
 * closeWebView dismisses, jumpWebView dismisses and then opens the entrance URL in the SDK's H5
 * activity, and onEvent forwards a key to the analytics agent. onDestroyView destroys the webview.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.component.sdk.ComponentSDK;
import com.component.sdk.R;
import com.component.sdk.entry.LogEventUtils;
import com.component.sdk.net.entity.EntranceInfoBean;
import com.component.sdk.webview.ComInteractInterface;
import com.component.sdk.webview.ComponentAdWebview;
import com.component.sdk.webview.OnInteractListener;
import com.ixmebex.analytics.TheoneclickAgent;

/**
 * The interactive entrance: the entrance's material page in a bar at the bottom of the screen. The
 * page talks back through the "Interact" JS object: close, open the entrance, report an event.
 */
public class InteractDialog extends DialogFragment implements OnInteractListener {
    private static final String KEY_ENTRANCE = "entrance";
    private EntranceInfoBean mEntranceInfoBean;
    private ComponentAdWebview mWebview;

    public static InteractDialog newInstance(EntranceInfoBean entranceInfoBean) {
        InteractDialog dialog = new InteractDialog();
        Bundle args = new Bundle();
        // The bean travels as a Parcelable argument, so the framework can restore it when it
        // recreates the fragment.
        args.putParcelable(KEY_ENTRANCE, entranceInfoBean);
        dialog.setArguments(args);
        return dialog;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the bean stays null. The view then loads nothing, and jumpWebView only
        // closes the bar.
        if (getArguments() != null) {
            mEntranceInfoBean = getArguments().getParcelable(KEY_ENTRANCE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cpt_interact_layout, container, false);
        mWebview = view.findViewById(R.id.webview);
        // The interface is added before loadUrl, so the Interact object already exists when the
        // page's scripts run.
        mWebview.addJavascriptInterface(new ComInteractInterface(this), "Interact");
        if (mEntranceInfoBean != null) {
            mWebview.loadUrl(mEntranceInfoBean.getMaterialUrl());
            // A show is logged once per view creation, and only when an entrance bean exists.
            LogEventUtils.logCCPShow(mEntranceInfoBean);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window settings go in onStart because the dialog's window exists by then; they are
        // applied again on every start.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebview != null) {
            // The webview is destroyed and the field cleared before super.onDestroyView, so the
            // stale view is never reused.
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroyView();
    }

    @Override
    public void closeWebView() {
        // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss throws if
        // the page calls back after the state has been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Opens the entrance's page and logs the click; the bar closes.
     */
    @Override
    public void jumpWebView() {
        // The activity is read before dismissing, because the fragment may already be detached
        // afterwards, when getActivity can return null.
        Activity activity = getActivity();
        dismissAllowingStateLoss();
        if (mEntranceInfoBean != null && activity != null) {
            LogEventUtils.logCCPClick(mEntranceInfoBean);
            ComponentSDK.openComH5Activity(activity, mEntranceInfoBean.getEntranceUrl());
        }
    }

    @Override
    public void onEvent(String key) {
        TheoneclickAgent.onEvent(ComponentSDK.getContext(), key);
    }
}
