/*
 * Drives the withdrawal centre end to end under Robolectric. Each test opens the fragment through
 * ComponentPages, takes the page's "Withdraw" JavaScript object and calls it as the H5 page would.
 * It then checks the javascript: URL the page was last sent, the latest toast, and the state and
 * calls that StandInServer recorded. init empties the server maps and rebuilds the SDK and HTTP
 * setup, so balances and bindings from one test never reach the next. Within a test, open must run
 * before told, because open sets the web field that told reads.
 */
package com.component.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.ConfigUtils;
import com.component.sdk.fragment.WithDrawFragment;
import com.component.sdk.info.AccountInfo;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.webview.ComWithDrawInterface;
import com.ixmebex.libs.netlib.RxHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class WithDrawCentreTest {

    private static final String URL = "https://h5.example/withdraw?componentCode=txzx_v1";
    private static final String PHONE = "13812345678";

    /**
     * Created per test instance; init clears its state and calls maps, so each test begins with no
     * seeded keys.
     */
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by open and read by told and the final assertions; it stays null until a page is
     * opened.
     */
    private ShadowWebView web;
    /**
     * Server keys end with this md5 device id, for example the balance key for component c-7. It
     * is read only after both SDK inits have run.
     */
    private String udid;

    @Before
    public void init() {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        ComponentSDK.init(app);
        // Another module may have set up the shared HTTP helper in this JVM first.
        RxHttpUtils.instance = null;
        // Rebuilds the shared helper with this SDK's network settings now that the previous
        // instance is cleared.
        NetworkManager.get().initRxHttpConfig();
        udid = ConfigUtils.getMd5Udid();
    }

    /** Opens the centre as the host does and returns the page's "Withdraw" object. */
    private ComWithDrawInterface open(WithDrawFragment fragment) {
        web = shadowOf(ComponentPages.open(fragment));
        return (ComWithDrawInterface) web.getJavascriptInterface("Withdraw");
    }

    private void told(String script) {
        // Matches the whole script text exactly, so both the callback name and its argument text
        // must agree, as in javascript:isBind(true).
        Wait.until(() -> script.equals(web.getLastLoadedUrl()));
    }

    private void toast(String text) {
        // Only the most recent toast is compared, so an earlier toast with the same text does not
        // count once another has replaced it.
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page checks the bind (which starts the slider for a bound user), then reports the slide done. */
    private void passSlider(ComWithDrawInterface page, String phoneAnswer) {
        // The user must already be WeChat-bound here; otherwise the page is sent isBind(false) and
        // the wait below never sees isBind(true).
        page.checkLogin("isBind");
        told("javascript:isBind(true)");
        // The stand-in answers one request at a time, so the slide's end comes after its start.
        Wait.until(() -> !server.callsTo("pay-api/withdraw/slider/start.do").isEmpty());
        // phoneAnswer is the literal argument text: false,"null" when no phone is bound, or true
        // with a masked number when one is.
        page.slideEnd("phoneBound");
        told("javascript:phoneBound(" + phoneAnswer + ")");
    }

    private static String apply(String code) {
        // Builds the JSON the page passes to withdrawApply: component c-7, amount 2, option o-1,
        // the given SMS code and the fixed phone.
        return "{\"componentId\":\"c-7\",\"money\":\"2\",\"optionId\":\"o-1\",\"verifyCode\":\"" + code + "\",\"phone\":\"" + PHONE + "\"}";
    }

    @Test
    public void aNewUserBindsWeChatPassesSliderAndSmsAndWithdraws() {
        // A balance of 5 is seeded, so withdrawing 2 should leave 3 (5 − 2), as the later
        // assertion checks.
        server.state.put("component.withdraw.balance.c-7." + udid, "5");
        WithDrawFragment fragment = ComponentSDK.getWithDrawFragment(URL);
        // The host answers the bind request at once. The account's second field, open-1, is the id
        // the server is then expected to store as the WeChat binding.
        fragment.setOnClickBindAccountListener(bind -> bind.onBindAccount(
                new AccountInfo("union-1", "open-1", "小明", "http://img.example/a.png", "CN", "GD", "SZ", "1")));
        ComWithDrawInterface page = open(fragment);

        page.checkLogin("isBind");
        told("javascript:isBind(false)");
        page.weChatLogin("bound");
        told("javascript:bound()");
        assertEquals("open-1", server.state.get("component.wechat.component-withdrawal-api." + udid));

        passSlider(page, "false,\"null\"");
        page.getVerifyCode(PHONE);
        // getVerifyCode returns before the SMS request completes, so the code is read only once
        // the server has stored it under the phone's key.
        Wait.until(() -> server.state.containsKey("withdraw.sms." + PHONE));
        page.withdrawApply(apply((String) server.state.get("withdraw.sms." + PHONE)), "done");
        told("javascript:done()");
        assertEquals("3", server.state.get("component.withdraw.balance.c-7." + udid));
        // A successful withdrawal also records the phone against this device.
        assertEquals(PHONE, server.state.get("withdraw.phone." + udid));
    }

    @Test
    public void aWrongSmsCodeAndAnEmptyBalanceAreRefused() {
        // A user who bound WeChat and a phone before: the code goes to the bound phone.
        server.state.put("component.wechat.component-withdrawal-api." + udid, "open-1");
        // With both bindings seeded, checkLogin reports true, so passSlider can run without a bind
        // step.
        server.state.put("withdraw.phone." + udid, PHONE);
        ComWithDrawInterface page = open(ComponentSDK.getWithDrawFragment(URL));
        passSlider(page, "true,\"138****5678\"");
        page.getVerifyCode("");
        Wait.until(() -> server.state.containsKey("withdraw.sms." + PHONE));
        // The wait above is on the bound number's key, because the page passed an empty phone.
        String code = (String) server.state.get("withdraw.sms." + PHONE);

        // Prefixing "x" means the code can never match, so the refusal comes before any apply
        // request; the next assertion checks that none reached the server.
        page.withdrawApply(apply("x" + code), "done");
        toast("验证码错误");
        assertTrue(server.callsTo("component-withdrawal-api/withdraw/optionApply.do").isEmpty());

        // This test never seeds a balance, so the correct code gets through to the server, which
        // refuses the withdrawal.
        page.withdrawApply(apply(code), "done");
        toast("余额不足");
        // A refused withdrawal must not call the page's done function.
        assertNotEquals("javascript:done()", web.getLastLoadedUrl());
    }
}
