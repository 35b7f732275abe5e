/*
 * Exercises ComWebview's JavaScript bridge from the page's side. The object registered under
 * JS_INTERFACE_NAME is called as the page's script would call it, and answers come back as
 * javascript: URLs loaded into the view. One test covers network calls made for the page, config
 * switches and stored key values. The other checks that hide, dialog and jump requests reach the
 * OnUserWebviewListener set in init. Each listener method records one line in asked, so the order
 * of calls can be compared as a list.
 */
package com.common.theone.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.webview.interfaces.ComWebviewJsInterface;
import com.common.theone.webview.sp.SPManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class ComWebviewTest {

    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> asked = new ArrayList<>();
    private ComWebview webview;
    /** The page's side of the bridge: what its script reaches as window.TheoneCommon. */
    private ComWebviewJsInterface page;

    @Before
    public void init() {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        webview = new ComWebview(Robolectric.buildActivity(Activity.class).setup().get(), null);
        webview.setOnUserWebviewListener(new OnUserWebviewListener() {
            @Override
            public void androidComponentShow(String data) {
                asked.add("show " + data);
            }

            @Override
            public void androidComponentHide(String data) {
                asked.add("hide " + data);
            }

            @Override
            public void appBackPage(String data) {
                asked.add("back " + data);
            }

            @Override
            public void jumpWebView(String url, String data, int type) {
                asked.add("jump " + url + " " + type);
            }

            @Override
            public void dialog(String data) {
                asked.add("dialog " + data);
            }
        });
        // Reads the object the view registered with addJavascriptInterface, so the test calls
        // exactly the methods the page's script reaches.
        page = (ComWebviewJsInterface) shadowOf(webview).getJavascriptInterface(ComWebview.JS_INTERFACE_NAME);
    }

    /**
     * The page receives each answer as a load of javascript:function('...'). This waits until the
     * last loaded URL starts with that call, then returns the whole URL. String.valueOf turns a
     * null URL, seen before anything has loaded, into text that never matches.
     */
    private String answer(String function) {
        Wait.until(() -> String.valueOf(shadowOf(webview).getLastLoadedUrl()).startsWith("javascript:" + function + "('"));
        return shadowOf(webview).getLastLoadedUrl();
    }

    @Test
    public void aPageRequestsThroughTheAppReadsConfigAndKeepsValues() {
        // The token set here is expected back as the token parameter of the check request below.
        ConfigUtils.updateUserToken("user-token-7");
        String api = ConfigUtils.getBaseUrl() + "/theone-api/";
        // The reply is checked for code 0 and a type name. This shows the server's JSON reaches
        // the page's callback as the server sent it.
        page.networkRequestGet(api + "report/types.do?" + page.getComArgsParam("from=h5"), "", "", "onTypes");
        String types = answer("onTypes");
        assertTrue(types, types.contains("\"code\":0") && types.contains("违法犯罪"));

        // A form POST whose text the server rejects. The page sees code 2001 in the reply handed
        // to onCheck.
        page.networkRequestPost(api + "check/text.do?" + page.getComArgsParamPlat("from=h5"),
                "application/x-www-form-urlencoded", "content=%E8%AF%88%E9%AA%97&sceneCode=h5", "onCheck");
        assertTrue(answer("onCheck").contains("\"code\":2001"));
        assertEquals("user-token-7", server.callsTo("theone-api/check/text.do").get(0).param("token"));
        // a request that fails still calls the page back, with no data
        page.networkRequestGet("http://nowhere.example/api", "", "", "onFailed");
        assertEquals("javascript:onFailed('')", answer("onFailed"));

        // A recommend entry for zone more_games with display set to true. Once initConfig has
        // loaded it, getSwitch and getConfig both read that entry.
        server.state.put("config.recommends", List.of(Map.of("zoneId", "more_games", "display", true, "url", "http://games")));
        List<Boolean> loaded = new ArrayList<>();
        ConfigFactory.getInstance().initConfig(new FactoryCallBack() {
            @Override
            public void onSuccess() {
                loaded.add(true);
            }

            @Override
            public void onError() {
                loaded.add(false);
            }
        });
        Wait.until(() -> loaded.size() == 1);
        assertTrue(page.getSwitch("more_games"));
        assertTrue(page.getConfig("more_games").contains("http://games"));

        // setKey takes a JSON object with key and value fields. The value is then readable both
        // through getKey and from SPManager, so the page and native code read the same store.
        page.setKey("{\"key\":\"cpt_gold\",\"value\":\"120\"}");
        assertEquals("120", page.getKey("cpt_gold"));
        assertEquals("120", SPManager.get().getComWebviewData("cpt_gold"));
    }

    @Test
    public void whatConcernsTheScreenReachesItsListener() {
        page.androidComponentHide("banner");
        page.dialog("{\"coins\":5}", "onDialogClosed");
        page.jumpWebView("http://rules", "", 2);
        // Waiting for all three records before comparing keeps the check independent of when the
        // listener runs. dialog's callback name is not part of what the listener gets, while
        // jumpWebView's type 2 is.
        Wait.until(() -> asked.size() == 3);
        assertEquals(List.of("hide banner", "dialog {\"coins\":5}", "jump http://rules 2"), asked);
    }
}
