package com.component.sdk;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.component.sdk.fragment.BaseFragment;
import com.component.sdk.webview.ComponentAdJsInterface;
import com.component.sdk.webview.ComponentAdWebview;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the component page tests share: opening a page in a host, its ad object, reading its dialogs. */
final class ComponentPages {

    /** Puts the page into a new host activity the way a host does. */
    static ComponentAdWebview open(BaseFragment page) {
        return open(Robolectric.buildActivity(FragmentActivity.class).setup().get(), page);
    }

    /** Puts the page into the given host activity the way a host does. */
    static ComponentAdWebview open(FragmentActivity host, BaseFragment page) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView().findViewById(R.id.webview);
    }

    static ComponentAdJsInterface ad(ComponentAdWebview web) {
        return (ComponentAdJsInterface) shadowOf(web).getJavascriptInterface("TheoneActivity");
    }

    /**
     * Closes the full-screen ad (video or interstitial) that replaced the dialog, played to its end;
     * the stand-in rewards a closed video.
     */
    static void closeVideo(Dialog before) {
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        assertNotSame(before, video);
        assertTrue(video.isShowing());
        video.dismiss();
        idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Runs the main looper past a dialog's 3 s countdown. */
    static void afterCountDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
