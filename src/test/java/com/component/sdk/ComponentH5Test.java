/*
 * Robolectric tests that drive the SDK's web pages through the objects they register for page
 * script, calling those objects' methods by name through js. They then read the URL the web view
 * last loaded, since the SDK answers the page by loading "javascript:name(...)" into it. setUp
 * initialises the base application and ComponentSDK before building a resumed host
 * FragmentActivity, so every page here is shown in a host that already has an SDK context. The
 * tests cover context setup, ad callbacks with and without a shown ad, routing by componentCode,
 * in-page and new-screen jumps, permissions, file picking and link handling on the external page.
 */
package com.component.sdk;

import static com.component.sdk.ComponentPages.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.PageCalls.js;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.common.theone.base.TheoneSDKApplication;
import com.component.sdk.activity.ComH5Activity;
import com.component.sdk.fragment.AwardsWheelV2Fragment;
import com.component.sdk.fragment.BaseFragment;
import com.component.sdk.fragment.ComH5Fragment;
import com.component.sdk.fragment.EggFragment;
import com.component.sdk.fragment.ExternalH5Fragment;
import com.component.sdk.utils.ComponentUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentH5Test {

    /**
     * An ad config with an advertId and showFlag true, so the watch calls show an ad dialog first
     * instead of calling the page back at once as the showFlag false config does.
     */
    private static final String VIDEO = "{\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":true}}";

    private Application app;
    private FragmentActivity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialises the base application with an empty callback before ComponentSDK.init, so the
        // SDK sees the application already set up.
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        ComponentSDK.init(app);
        // setup() takes the host through create, start and resume, so fragments can be committed
        // into it synchronously.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void initReadiesTheAdSdkWithTheAppContext() throws Exception {
        // Clears both static context fields by reflection so the null init below starts from
        // nothing; without this the context stored by setUp would remain and the null checks would
        // fail.
        for (Class<?> type : new Class<?>[]{ComponentSDK.class, TorriVioSDK.class}) {
            Field context = type.getDeclaredField(type == ComponentSDK.class ? "mApplicationContext" : "context");
            context.setAccessible(true);
            context.set(null, null);
        }
        // Passing a null context with debug true turns debug logging on but leaves both contexts
        // null.
        ComponentSDK.init(null, true);
        assertTrue(LogUtils.isShowDebugLog);
        assertNull(ComponentSDK.getContext());
        assertNull(TorriVioSDK.getContext());

        // Passing an activity stores the application, not the activity, as the context of both
        // SDKs, as the assertSame checks against app show.
        ComponentSDK.init(host, false);
        assertFalse(LogUtils.isShowDebugLog);
        assertSame(app, ComponentSDK.getContext());
        assertSame(app, TorriVioSDK.getContext());
    }

    @Test
    public void aComponentPageOpensInItsScreenAndItsAdObjectCallsThePageBack() throws Exception {
        String url = "https://h5.example/page?componentCode=light_v1";
        // openComH5Activity only records a started intent; the test builds the screen from that
        // intent, because Robolectric does not launch it.
        ComponentSDK.openComH5Activity(host, url);
        ComH5Activity screen = Robolectric.buildActivity(ComH5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ComponentAdWebview web = screen.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Object ad = shadowOf(web).getJavascriptInterface("TheoneActivity");

        // Dismissing the ad dialog and idling the main looper is what delivers the end callback,
        // lookOver with no arguments.
        js(ad, "watchVideo", VIDEO, "lookOver", "jumpVideo");
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("javascript:lookOver()", shadowOf(web).getLastLoadedUrl());

        js(ad, "watchInterstitial", VIDEO, "interstitialOver");
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("javascript:interstitialOver()", shadowOf(web).getLastLoadedUrl());

        // The ad container is looked up before flowVideo so its visibility can be checked across
        // showing and closing the feed ad.
        View box = screen.findViewById(R.id.flAdContain);
        js(ad, "flowVideo", "{\"informationAdvertScene\":{\"advertId\":\"native-1\",\"showFlag\":true},\"width\":300,\"top\":20}",
                "feedShown", "feedClosed");
        // A shown feed makes the container visible and calls feedShown with a quoted argument;
        // closeNative then hides the container again.
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:feedShown('"));
        js(ad, "closeNative");
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void aPageWithoutAnAdToShowIsCalledBackAtOnce() throws Exception {
        ComH5Fragment page = show(ComponentSDK.getH5Fragment("https://h5.example/page"));
        ComponentAdWebview web = page.getView().findViewById(R.id.webview);
        Object ad = shadowOf(web).getJavascriptInterface("TheoneActivity");
        // Counts the dialogs shown so far, so the final assert proves none of the three calls
        // below opened one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // showFlag false, an empty advertId and a feed with showFlag false each skip the ad, and
        // the page is called back at once; the feed callback then has no argument.
        js(ad, "watchVideo", "{\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":false}}", "lookOver", "jumpVideo");
        assertEquals("javascript:lookOver()", shadowOf(web).getLastLoadedUrl());
        js(ad, "watchInterstitial", "{\"advanceConfig\":{\"advertId\":\"\",\"showFlag\":true}}", "interstitialOver");
        assertEquals("javascript:interstitialOver()", shadowOf(web).getLastLoadedUrl());
        js(ad, "flowVideo", "{\"informationAdvertScene\":{\"advertId\":\"native-1\",\"showFlag\":false}}", "feedShown", "feedClosed");
        assertEquals("javascript:feedShown()", shadowOf(web).getLastLoadedUrl());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aComponentCodeRoutesToItsGameOrTheGenericPage() {
        // A known componentCode picks its game fragment and passes the whole URL under "url"; an
        // unknown code or no code falls back to ComH5Fragment.
        BaseFragment game = ComponentUtils.getH5FragmentWithCode("https://h5.example/egg?componentCode=ndj_v1");
        assertEquals(EggFragment.class, game.getClass());
        assertEquals("https://h5.example/egg?componentCode=ndj_v1", game.getArguments().getString("url"));
        assertEquals(AwardsWheelV2Fragment.class, ComponentUtils.getH5FragmentWithCode("https://h5.example/w?componentCode=muti_gifts_v2").getClass());
        assertEquals(ComH5Fragment.class, ComponentUtils.getH5FragmentWithCode("https://h5.example/r?componentCode=rain_v1").getClass());
        assertEquals(ComH5Fragment.class, ComponentUtils.getH5FragmentWithCode("https://h5.example/u?componentCode=unknown_v9").getClass());
        assertEquals(ComH5Fragment.class, ComponentUtils.getH5FragmentWithCode("https://h5.example/none").getClass());
    }

    @Test
    public void thePagesJumpsOpenANewScreenOrLoadInPlace() throws Exception {
        ComH5Fragment page = show(ComponentSDK.getH5Fragment("https://h5.example/page"));
        ComponentAdWebview web = page.getView().findViewById(R.id.webview);
        // The Components object's jumpWebView with a URL and a code starts ComH5Activity with that
        // URL in the "url" extra.
        js(shadowOf(web).getJavascriptInterface("Components"), "jumpWebView", "https://h5.example/next?componentCode=kj_v1", "kj_v1");
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ComH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.example/next?componentCode=kj_v1", opened.getStringExtra("url"));

        // TheoneCommon's jumpWebView with mode 2 loads the URL into the same web view instead, and
        // the back button stays hidden.
        js(shadowOf(web).getJavascriptInterface("TheoneCommon"), "jumpWebView", "https://h5.example/inner", "{}", 2);
        assertEquals("https://h5.example/inner", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.getView().findViewById(R.id.img_back).getVisibility());
    }

    @Test
    public void thePageGetsDevicePermissionsOnlyForItsOwnOriginAndPicksFiles() throws Exception {
        ComH5Fragment page = show(ComponentSDK.getH5Fragment("https://h5.example/page"));
        ComponentAdWebview web = page.getView().findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // A request from the page's own origin is granted and one from another origin is denied,
        // recorded in that order.
        chrome.onPermissionRequest(request("https://h5.example", answers));
        chrome.onPermissionRequest(request("https://other.example", answers));
        assertEquals(List.of("grant https://h5.example", "deny https://other.example"), answers);

        List<Uri> picked = new ArrayList<>();
        // onShowFileChooser starts a chooser for a result; delivering RESULT_OK with one data Uri
        // hands exactly that Uri to the callback.
        chrome.onShowFileChooser(web, uris -> picked.addAll(Arrays.asList(uris)), null);
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/1")));
        assertEquals(List.of(Uri.parse("content://images/1")), picked);

        Object permission = shadowOf(web).getJavascriptInterface("Permission");
        // The camera request is answered through onRequestPermissionsResult with request code
        // 0x522 and grant result -1 (PackageManager.PERMISSION_DENIED), and the page hears '0'.
        js(permission, "requestPermission", Manifest.permission.CAMERA, "onCamera");
        page.onRequestPermissionsResult(0x522, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("javascript:onCamera('0')", shadowOf(web).getLastLoadedUrl());

        // With the permission already granted, the page hears '1' straight away, with no
        // permission result fed back.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        js(permission, "requestPermission", Manifest.permission.RECORD_AUDIO, "onMic");
        assertEquals("javascript:onMic('1')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theExternalPageOpensAppLinksAsIntentsAndLoadsWebLinks() throws Exception {
        ExternalH5Fragment page = show(ComponentSDK.getExternalH5Fragment("https://ads.example/landing"));
        WebView web = page.getView().findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "intent://item/42#Intent;scheme=shop;package=com.shop.app;end"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("shop://item/42", opened.getDataString());
        assertEquals("com.shop.app", opened.getPackage());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(opened.getComponent());

        // A web link returns false so the web view loads it itself, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://ads.example/next"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aFeedOrInterstitialWithoutItsAdSceneStillCallsThePageBack() throws Exception {
        ComH5Fragment page = show(ComponentSDK.getH5Fragment("https://h5.example/page"));
        ComponentAdWebview web = page.getView().findViewById(R.id.webview);
        Object ad = shadowOf(web).getJavascriptInterface("TheoneActivity");
        // Missing ad-scene keys still reach each callback, the same as a switched-off ad.
        js(ad, "flowVideo", "{\"width\":300,\"top\":20}", "feedShown", "feedClosed");
        assertEquals("javascript:feedShown()", shadowOf(web).getLastLoadedUrl());
        js(ad, "watchInterstitial", "{}", "interstitialOver");
        assertEquals("javascript:interstitialOver()", shadowOf(web).getLastLoadedUrl());
        js(ad, "watchVideo", "{}", "lookOver", "jumpVideo");
        assertEquals("javascript:lookOver()", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Builds a PermissionRequest for the given origin that always asks for video capture and
     * appends "grant origin" or "deny origin" to answers.
     */
    private static PermissionRequest request(String origin, List<String> answers) {
        return new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            @Override
            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answers.add("grant " + origin);
            }

            @Override
            public void deny() {
                answers.add("deny " + origin);
            }
        };
    }

    /**
     * Commits the fragment into the host's content view with commitNow, so its view exists as soon
     * as this returns.
     */
    private <T extends BaseFragment> T show(T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
