/*
 * Checks that the WeChat red-packet page logs in through the host. The fragment gets an
 * OnPrizeLoginListener built by host(). The page's "WechatPacket" object asks for login, the test
 * taps WeChat login in the dialog, and the listener hands account data to the SDK, which logs in
 * against StandInServer. Each outcome goes into heard through onLoginResult, and tests wait on
 * that list because the result does not arrive within the tap. init clears server state, rebuilds
 * the HTTP setup and empties the user token, so each test starts logged out.
 */
package com.component.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.ConfigUtils;
import com.component.sdk.fragment.WXRedPacketFragment;
import com.component.sdk.listeners.OnClickLoginListener;
import com.component.sdk.listeners.OnPrizeLoginListener;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.webview.ComWxRedPacketJsInterface;
import com.ixmebex.libs.netlib.RxHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class WxRedPacketTest {

    /**
     * A login address on the local server's port. It is passed as the first argument to onLogin,
     * so the login request goes to StandInServer.
     */
    private static final String PLATFORM = "http://127.0.0.1:" + StandInServer.PORT + "/group-red-api/user/login/";

    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so additions from the login callback and reads by the Wait.until poll
     * can overlap without a concurrent modification error.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void init() {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        ComponentSDK.init(app);
        // Another module may have set up the shared HTTP helper in this JVM first.
        RxHttpUtils.instance = null;
        NetworkManager.get().initRxHttpConfig();
        // An empty token is the logged-out state; the refusal test asserts the token is still
        // empty afterwards.
        ConfigUtils.updateUserToken("");
    }

    /** The host's prize login: not logged in; a tap on login hands back the account from its own WeChat login. */
    private OnPrizeLoginListener host(String openId) {
        return new OnPrizeLoginListener() {
            @Override
            public boolean isLogin() {
                // Always reporting false keeps the SDK treating the user as logged out, so the
                // page asks for login.
                return false;
            }

            @Override
            public void onClickLogin(OnClickLoginListener clickLoginListener) {
                // Answers the tap at once with the given openId; the second test passes an empty
                // one and expects the login to be refused.
                clickLoginListener.onLogin(PLATFORM, "小明", openId, "union-1", "http://img.example/a.png");
            }

            @Override
            public void onLoginResult(boolean success, String msg) {
                // Recorded as "success msg", for example "true " plus the token, or "false null"
                // for a refused login.
                heard.add(success + " " + msg);
            }
        };
    }

    /** Opens the packet as the host does and returns the page's "WechatPacket" object. */
    private ComWxRedPacketJsInterface open(WXRedPacketFragment fragment) {
        ComponentPages.open(fragment);
        return (ComWxRedPacketJsInterface) web(fragment).getJavascriptInterface("WechatPacket");
    }

    private static ShadowWebView web(WXRedPacketFragment fragment) {
        // The fragment's view must already exist, which open ensures before this is called.
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webview));
    }

    /** The page asks for login; the login dialog comes up and the user taps WeChat login. */
    private void tapLogin(ComWxRedPacketJsInterface page) {
        page.prizeLogin();
        // The login dialog is posted rather than shown at once, so the main looper is idled before
        // reading it.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_wx_login).performClick();
        // The tap closes the dialog before the host's login callback runs.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginThroughTheHostOpensThePacketWithTheServersToken() {
        WXRedPacketFragment fragment = ComponentSDK.getWxRedPacketFragment("https://h5.example/packet?componentCode=group_red_v1", host("open-1"));
        ComWxRedPacketJsInterface page = open(fragment);
        assertFalse(page.loginStatus());

        tapLogin(page);
        Wait.until(() -> !heard.isEmpty());
        // Read after the wait, once the SDK has stored the token the server returned; heard must
        // hold exactly one entry carrying that token.
        String token = ConfigUtils.getUserToken();
        assertEquals(List.of("true " + token), heard);
        // The server keeps the account fields the host handed over, keyed by the token it issued.
        assertEquals(Map.of("openId", "open-1", "unionId", "union-1", "nickName", "小明", "avatar", "http://img.example/a.png"),
                server.state.get("component.login." + token));
        // The page is loaded again, now with the user's token.
        assertEquals(1, web(fragment).getReloadInvocations());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedLoginKeepsThePageLoggedOut() {
        ComWxRedPacketJsInterface page = open(ComponentSDK.getWxRedPacketFragment("https://h5.example/packet", host("")));
        tapLogin(page);
        Wait.until(() -> !heard.isEmpty());
        assertEquals(List.of("false null"), heard);
        // A refused login leaves the token that init emptied unchanged.
        assertEquals("", ConfigUtils.getUserToken());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // Without the host's listener the page is told it is logged out.
        assertFalse(open(ComponentSDK.getWxRedPacketFragment("https://h5.example/packet")).loginStatus());
    }
}
