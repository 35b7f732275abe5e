package com.gardadex.zhaocha.hn;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the phone's launcher does and prints what each screen shows.
 * Not a test (a plain test run does not pick it up): run it with
 * {@code mvn -q test -Dtest=StartAppRun -Dagree=true} (or {@code -Dagree=false} to decline).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppRun {

    @Test
    public void launch() throws Exception {
        StandInServer.start();
        boolean agree = Boolean.parseBoolean(System.getProperty("agree", "true"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, StartActivity.class.getName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        System.out.println("== Screen: " + StartActivity.class.getSimpleName());

        AlertDialog dialog = StartActivityTest.privacyDialog(start);
        if (dialog != null) {
            System.out.println("-- Dialog");
            print(dialog.getWindow().getDecorView());
            Button button = dialog.getButton(agree ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            System.out.println(">> The user taps: " + button.getText());
            button.performClick();
            ShadowLooper.idleMainLooper();
        }
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next == null) {
            System.out.println("== No next screen; " + StartActivity.class.getSimpleName()
                    + (start.isFinishing() ? " finished: the app closed." : " is still open."));
            return;
        }
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity game = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("== Screen: " + game.getClass().getName());
        print(game.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
