/*
 * Exercises four ways the SDK presents an entrance: opening its page directly, a floating view, an
 * interstitial dialog and an interactive dialog fragment. Each test seeds entrance "e1" into the
 * server's state, drives one entry point on a resumed host activity, and waits for asynchronous
 * results. The shared listener records callbacks into a list so the exact order can be compared.
 * assertOpened consumes the next started activity and checks it is ComH5Activity with the seeded
 * page URL. assertLogged polls the analytics batch log calls for a given event.
 */
package com.component.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.PageCalls.js;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.theone.base.TheoneSDKApplication;
import com.component.sdk.activity.ComH5Activity;
import com.component.sdk.dialog.InteractDialog;
import com.component.sdk.entry.EntranceH5;
import com.component.sdk.entry.FloatAdView;
import com.component.sdk.entry.InteractEntry;
import com.component.sdk.entry.InterstitialAd;
import com.component.sdk.entry.OnEntranceAdListener;
import com.component.sdk.webview.ComponentAdWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class EntranceTest {

    /**
     * Seeded as the entrance's entranceUrl in setUp; assertOpened expects exactly this string as
     * the "url" extra.
     */
    private static final String PAGE = "https://h5.example/egg?componentCode=ndj_v1";

    private final StandInServer server = StandInServer.start();
    /**
     * A copy-on-write list lets Wait.until conditions read it while callbacks append to it.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private AppCompatActivity host;

    /**
     * Each callback appends one string, so a whole session reads as, e.g., ["loaded", "show",
     * "click"], and an error as "error 1 入口不存在".
     */
    private final OnEntranceAdListener listener = new OnEntranceAdListener() {
        @Override
        public void onLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onLoadError(int code, String err) {
            heard.add("error " + code + " " + err);
        }

        @Override
        public void onShow() {
            heard.add("show");
        }

        @Override
        public void onClick() {
            heard.add("click");
        }

        @Override
        public void onClose() {
            heard.add("close");
        }
    };

    @Before
    public void setUp() {
        // Both clears keep the seeded entry and the recorded calls limited to this test; callsTo
        // counts in later tests depend on that.
        server.state.clear();
        server.calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The base SDK is initialised before ComponentSDK.init, which comes second.
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        ComponentSDK.init(app);
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // host fragments.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Only id "e1" is seeded under "component.entrance.e1", so any other id, such as "nope",
        // has no entry.
        server.state.put("component.entrance.e1", Map.of("entranceUrl", PAGE, "componentId", "c7", "materialId", "m9",
                "remark", "Smash an egg"));
    }

    @Test
    public void aPlainEntranceOpensItsPageAndLogsTheClick() {
        EntranceH5.open(host, "e1");
        // The page opens only after the entrance info arrives, so the test waits; peek leaves the
        // intent in place for assertOpened to take.
        Wait.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertOpened();
        assertLogged("ccp_click");
    }

    @Test
    public void aFloatingEntranceShowsItsMaterialAndOpensOnATap() {
        // The text_color attribute "#ff0000" is what yields 0xffff0000 (red with full alpha) as
        // the icon text colour checked below.
        FloatAdView view = new FloatAdView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.text_color, "#ff0000").build());
        view.showAd(host, "e1", listener);
        Wait.until(() -> heard.contains("show"));
        TextView text = view.findViewById(R.id.tv_icon);
        assertEquals("Smash an egg", text.getText().toString());
        assertEquals(0xffff0000, text.getCurrentTextColor());
        assertLogged("ccp_show");

        view.performClick();
        // The click follows loaded and show in one list, proving a tap reports exactly one click
        // and nothing else.
        assertEquals(List.of("loaded", "show", "click"), heard);
        assertOpened();
        assertLogged("ccp_click");
    }

    @Test
    public void anInterstitialEntranceOpensOnItsImageAndClosesOnItsIcon() {
        // setAdSize returns the ad itself, so the size is set before showAd.
        InterstitialAd ad = new InterstitialAd().setAdSize(300, 400);
        ad.showAd(host, "e1", listener);
        Wait.until(() -> heard.contains("show"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_ad_view).performClick();
        // Tapping the image both dismisses the dialog and opens the entrance page.
        assertFalse(dialog.isShowing());
        assertOpened();
        assertLogged("ccp_show");
        assertLogged("ccp_click");

        // Each showAd builds a new dialog; waiting for the latest to differ ensures the lookup
        // below hits the second one.
        ad.showAd(host, "e1", listener);
        Wait.until(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second round ends in "close" rather than "click": the cancel icon reports a close
        // and opens nothing.
        assertEquals(List.of("loaded", "show", "click", "loaded", "show", "close"), heard);

        // With a null listener the dialog still shows; destroy must dismiss the dialog left open.
        ad.showAd(host, "e1", null);
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing());
        ad.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anInteractiveEntranceShowsItsPageWhoseObjectOpensTheEntrance() throws Exception {
        InteractEntry entry = new InteractEntry();
        entry.show(host, "e1");
        // The interactive entrance shows a dialog fragment tagged "interactDialog" once its data
        // arrives.
        Wait.until(() -> host.getSupportFragmentManager().findFragmentByTag("interactDialog") != null);
        InteractDialog dialog = (InteractDialog) host.getSupportFragmentManager().findFragmentByTag("interactDialog");
        ComponentAdWebview web = dialog.getDialog().findViewById(R.id.webview);
        // The web view loads the material endpoint for the entrance id, not the entrance page
        // itself.
        assertEquals("http://service.example/base-config-service-api/entrance/material.do?entranceId=e1", shadowOf(web).getLastLoadedUrl());
        assertLogged("ccp_show");

        // js invokes the named method on the page's "Interact" object as the page's script would.
        Object page = shadowOf(web).getJavascriptInterface("Interact");
        js(page, "onEvent", "interact_seen");
        // Events the page logs through onEvent need not carry the entrance fields; assertLogged
        // exempts names starting with "interact".
        assertLogged("interact_seen");
        // The argument is ignored: jumpWebView opens PAGE from the entrance info, logs the click
        // and removes the dialog fragment.
        js(page, "jumpWebView", "ignored");
        assertOpened();
        assertLogged("ccp_click");
        assertNull(host.getSupportFragmentManager().findFragmentByTag("interactDialog"));

        entry.show(host, "e1");
        Wait.until(() -> host.getSupportFragmentManager().findFragmentByTag("interactDialog") != null);
        // destroy removes the fragment, but the removal only takes effect once the main looper
        // runs, hence the idle call.
        entry.destroy();
        ShadowLooper.idleMainLooper();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("interactDialog"));
    }

    @Test
    public void anUnknownEntranceReportsTheServersErrorAndShowsNothing() {
        // All four entry points query "nope"; only the floating view and the interstitial take a
        // listener, so two errors are expected from four lookups.
        new FloatAdView(host, null).showAd(host, "nope", listener);
        new InterstitialAd().showAd(host, "nope", listener);
        EntranceH5.open(host, "nope");
        new InteractEntry().show(host, "nope");
        // Waiting on both the listener count and the four server calls makes sure the two entry
        // points without a listener have also finished before asserting nothing appeared.
        Wait.until(() -> heard.size() == 2 && server.callsTo("base-config-service-api/entrance/getEntranceInfoById.do").size() == 4);
        // 1 and the message come from the server's answer for an unknown id, passed to onLoadError
        // unchanged.
        assertEquals(List.of("error 1 入口不存在", "error 1 入口不存在"), heard);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void assertOpened() {
        // getNextStartedActivity removes the intent, so each call checks one new opening.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ComH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PAGE, opened.getStringExtra("url"));
    }

    private void assertLogged(String event) {
        // && binds tighter than ||, so the check is: the event name matches and either it is an
        // "interact" event or all of entranceId e1, componentId c7 and materialId m9 from the
        // seeded state appear in the same events payload.
        Wait.until(() -> server.callsTo("theone-analytics/event/batchLog.do").stream().anyMatch(call ->
                call.param("events").contains("\"event\":\"" + event + "\"")
                        && (event.startsWith("interact") || call.param("events").contains("\"entranceId\":\"e1\"")
                        && call.param("events").contains("\"componentId\":\"c7\"") && call.param("events").contains("\"materialId\":\"m9\""))));
    }
}
