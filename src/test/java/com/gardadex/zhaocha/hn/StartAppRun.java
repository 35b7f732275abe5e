package com.gardadex.zhaocha.hn;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the phone's launcher does and prints what each screen shows.
 * Not a test (a plain test run does not pick it up): run it with
 * {@code mvn -q test -Dtest=StartAppRun -Dagree=true} (or {@code -Dagree=false} to decline).
 * With {@code -Dcalls=FILE} the game's part follows: each line of FILE (a method, a space, its JSON)
 * goes to the game screen's bridge as the game's JS sends it, and the answer and the callbacks the
 * game receives are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppRun {

    /** The server listens before the app is created, so the app's start-up calls reach it. */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void launch() throws Exception {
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
        String calls = System.getProperty("calls");
        if (calls != null) {
            play(Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8));
        }
    }

    /** Plays the game's JS: each call through the engine's bridge, then what the game hears back. */
    private static void play(List<String> calls) {
        List<String> received = Cocos2dxJavascriptJavaBridge.received();
        int heard = received.size();
        for (String line : calls) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            String json = space < 0 ? "" : line.substring(space + 1);
            System.out.println(">> " + method + " " + json);
            System.out.println("<< " + Cocos2dxJavascriptJavaBridge.callStaticMethod(
                    "org/cocos2dx/javascript/AppActivity", "callAndroid", method, json));
            // 1.5 s for the answers, the app's clock kept in step with the server's threads.
            for (int i = 0; i < 15; i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            for (; heard < received.size(); heard++) {
                System.out.println("game <- " + received.get(heard));
            }
        }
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
