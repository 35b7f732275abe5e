/*
 * Checks the launch screen's privacy dialog under Robolectric. Declining finishes StartActivity
 * without starting anything and stores no consent. Agreeing starts AppActivity, finishes, and is
 * kept in SpUtils, so a second launch skips the dialog and goes straight to the game.
 * privacyDialog looks the dialog up through its fragment tag and is reused by StartAppRun.
 */
package com.gardadex.zhaocha.hn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gardadex.zhaocha.hn.ui.SpUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The tag StartActivity's privacy DialogFragment is found under; it must match exactly for the
     * lookup to succeed.
     */
    private static final String DIALOG_TAG = "隐私政策弹框";

    /**
     * Returns null when no fragment with the tag was added, which is how the remembered launch
     * shows that the dialog was skipped.
     */
    static AlertDialog privacyDialog(StartActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void declineFinishesWithoutTheGame() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = privacyDialog(activity);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted to the main looper, so finishing and starting have
        // happened before the asserts.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Declining leaves the consent flag unset.
        assertFalse(SpUtils.isInto());
    }

    @Test
    public void agreeOpensTheGameAndIsRememberedOnTheNextLaunch() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        privacyDialog(first).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(SpUtils.isInto());

        // A second launch in the same test reads the flag stored by the first, so it starts
        // AppActivity without showing the dialog.
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(privacyDialog(second));
        assertEquals(AppActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
