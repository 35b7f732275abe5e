/*
 * Drives the game's pay, withdraw, carrier and ringtone jobs through AppActivity's shim, as the
 * game's script would, and checks the JSON callbacks that come back on Game.onAnswer. Each test
 * first puts what a job needs into the server's state map: goods, paid flags, per-device withdraw
 * checks or carrier configs. It then makes the call and reads the replies in arrival order through
 * answer(), which takes each script off the bridge's received list. init clears the server and the
 * received scripts, starts a fresh activity and resets module singletons that outlive a test in
 * the same JVM. Tests that pay by Alipay first move the shadow clock forward.
 */
package com.ixmebex.game;

import static org.cocos2dx.javascript.GameCalls.awaitScript;
import static org.cocos2dx.javascript.GameCalls.call;
import static org.cocos2dx.javascript.GameCalls.clearServerAndReceived;
import static org.cocos2dx.javascript.GameCalls.paramsOf;
import static org.cocos2dx.javascript.GameCalls.startAppActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.PageCalls.js;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.DialogFragment;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import com.common.operator.OperatorManager;
import com.common.operator.ui.OperatorActivity;
import com.common.operator.ui.RingFragment;
import com.common.operator.ui.RingSetActivity;
import com.common.operator.utils.SpUtils;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.webview.ComWebview;
import com.ixmebex.pay.ui.DrawbackActivity;
import com.telrelia.aliauth.AliAuthManager;

import net.security.device.api.SecurityDevice;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;
import standin.Wait;
import standin.WeChatApp;

/** The game's pay, withdraw and carrier jobs, called through AppActivity's shim as the game's JS does. */
@RunWith(RobolectricTestRunner.class)
public class PayWithdrawJobsTest {

    /**
     * Callback target spliced into each request's JSON, so replies arrive as Game.onAnswer(...),
     * the prefix answer() asserts on.
     */
    private static final String CB = "\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onAnswer\"";
    /**
     * MOBILE is used with the CMCC carrier config and ring page, while UNICOM appears only in the
     * server's set of cancelled phones.
     */
    private static final String MOBILE = "13812345678";
    private static final String UNICOM = "13012345678";

    /**
     * A server per test instance: tests seed its state map before a call and afterwards read the
     * requests it recorded through callsTo.
     */
    private final StandInServer server = StandInServer.start();
    private AppActivity game;
    private Application app;

    @Before
    public void init() {
        clearServerAndReceived();
        game = startAppActivity();
        app = game.getApplication();
        // One goods item, so that payZfb and payWx with goodsId vip-month find an order to create,
        // and findAllGoods with groupId vip returns it.
        server.state.put("pay.goods", List.of(Map.of("goodsId", "vip-month", "goodsName", "月卡", "amount", 600, "groupId", "vip", "sceneId", "shop")));
        // Module singletons kept across tests in this JVM: a run still marked started, the carrier
        // module's preferences and its order button's last click.
        ReflectionHelpers.setField(AliAuthManager.get(), "isStart", false);
        ReflectionHelpers.setStaticField(SpUtils.class, "mPreferences", null);
        ReflectionHelpers.setField(OperatorManager.getInstance(), "clickTime", 0L);
    }

    /**
     * The Alipay SDK keeps its last payment's SystemClock time (refusing another within 3 s) across
     * tests, while the next test's clock starts over: forget it.
     */
    @After
    public void forgetTheLastAlipayPayment() throws Exception {
        ReflectionHelpers.setStaticField(Class.forName("com.alipay.sdk.m.y.c"), "b", 0L);
    }

    @Test
    public void payWithWeChatOrAlipayReachesTheGame() throws Exception {
        // PayTask refuses calls too close together by SystemClock, which stands still here.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // payZfb sends two callbacks in turn: first the new order's number (all digits), then the
        // SDK's result.
        call("payZfb", "{\"goodsId\":\"vip-month\"," + CB + "}");
        assertTrue(answer().getString("value").matches("\\d+"));
        // The order request records payType 1 for this Alipay path.
        assertEquals("1", server.callsTo("v2/pay/createOrder.do").get(0).param("payType"));
        // The Alipay SDK can't reach Alipay from here: it answers 4000, not paid.
        assertEquals("{\"value\":\"\",\"callback\":\"onFail\"}", answer().toString());

        // payWx goes on only when WeChat looks installed; its first callback, onQrOrder, carries
        // the out trade number.
        WeChatApp.installWeChat(app);
        call("payWx", "{\"goodsId\":\"vip-month\"," + CB + "}");
        JSONObject order = answer();
        assertEquals("onQrOrder", order.getString("callback"));
        String outTradeNo = order.getString("value");
        // The pay request handed to WeChat carries a prepay id that is "wx" followed by the same
        // out trade number.
        assertEquals("wx" + outTradeNo, shadowOf(game).getNextStartedActivity().getStringExtra("_wxapi_payreq_prepayid"));
        // A WeChat reply with code 0 leads to onSuccess with that out trade number; awaitScript is
        // used because this callback arrives after the reply rather than during the call.
        WeChatApp.answerPay(app, "wx-zhaocha", 0);
        awaitScript("Game", "onAnswer", "{\"value\":\"" + outTradeNo + "\",\"callback\":\"onSuccess\"}");
    }

    @Test
    public void goodsOrderStatusAndHistoryReachTheGame() throws Exception {
        // The goods list comes back as JSON text in value, so the check is a substring match on
        // the seeded name.
        call("findAllGoods", "{\"groupId\":\"vip\"," + CB + "}");
        assertTrue(answer().getString("value").contains("\"goodsName\":\"月卡\""));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        call("payZfb", "{\"goodsId\":\"vip-month\"," + CB + "}");
        String outTradeNo = answer().getString("value");
        // Takes Alipay's onFail off the list so the next answer() is queryPayStatus's reply.
        answer(); // Alipay's 4000
        // Marks the order paid on the server under its out trade number, so queryPayStatus answers
        // the string "true" on onPayStatus.
        server.state.put("pay.paid." + outTradeNo, true);
        call("queryPayStatus", "{\"tradeNo\":\"" + outTradeNo + "\"," + CB + "}");
        assertEquals("{\"value\":\"true\",\"callback\":\"onPayStatus\"}", answer().toString());
        call("listPayRecord", "{" + CB + "}");
        JSONObject history = answer();
        assertEquals("onPayHistory", history.getString("callback"));
        // The pay history, also JSON text, includes the order just created.
        assertTrue(history.getString("value").contains("\"outTradeNo\":\"" + outTradeNo + "\""));
    }

    @Test
    public void refundOpensTheRefundScreen() {
        // open_refund takes an empty argument and only starts DrawbackActivity; no callback is
        // checked.
        call("open_refund", "");
        assertEquals(DrawbackActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withDrawIsDoneAfterTheChecksWithTheDevicesToken() throws Exception {
        // initSdk's own callback is taken off the list so the next answer() belongs to withDraw.
        call("initSdk", "{\"needRisk\":false," + CB + "}");
        answer();
        // All withdraw checks on the server are keyed by this device's MD5 udid: a bound Alipay
        // user, a passed slider, a phone, a verification time of now, and a balance of 5.
        String udid = ConfigUtils.getMd5Udid();
        server.state.put("aliauth.user." + udid, "2088000000000002");
        server.state.put("withdraw.slider." + udid, true);
        server.state.put("withdraw.phone." + udid, MOBILE);
        server.state.put("withdraw.verified." + udid, System.currentTimeMillis());
        server.state.put("withdraw.balance." + udid, 5);
        // withDrawParams is itself a JSON string inside the JSON, hence the doubled escaping; its
        // amount 0.3 comes back inside onSuccess's value.
        call("withDraw", "{\"withDrawUrl\":\"pay-api/v2/withdraw/apply.do\",\"withDrawOptionId\":\"task_7\",\"withdrawType\":1,"
                + "\"withDrawParams\":\"{\\\"amount\\\":\\\"0.3\\\"}\"," + CB + "}");
        JSONObject done = answer();
        assertEquals("onSuccess", done.getString("callback"));
        assertEquals("0.3", new JSONObject(done.getString("value")).getString("amount"));
        // The apply request's deviceToken equals the security SDK's current session.
        assertEquals(SecurityDevice.getInstance().getSession().session,
                server.callsTo("pay-api/v2/withdraw/apply.do").get(0).param("deviceToken"));
    }

    @Test
    public void alipayWithdrawByDialogOnceThenNoLonger() throws Exception {
        // With an Alipay user bound to this device, checkAliWithdraw answers "true".
        server.state.put("aliauth.user." + ConfigUtils.getMd5Udid(), "2088000000000002");
        call("checkAliWithdraw", "{" + CB + "}");
        assertEquals("{\"value\":\"true\",\"callback\":\"onSuccess\"}", answer().toString());

        call("aliDialogWithDraw", "{\"needVip\":true," + CB + "}");
        // The dialog is added asynchronously under the tag withdrawDialog, so the test waits for
        // it before clicking submit.
        Wait.until(() -> game.getFragmentManager().findFragmentByTag("withdrawDialog") != null);
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("withdrawDialog");
        dialog.getDialog().findViewById(com.telrelia.withdraw.R.id.tv_withdraw_submit).performClick();
        JSONObject paid = answer();
        assertEquals("onSuccess", paid.getString("callback"));
        // needVip true is why the success value reports sendVipResult true; the raw value is the
        // failure message.
        assertTrue(paid.getString("value"), new JSONObject(paid.getString("value")).getBoolean("sendVipResult"));

        // After one withdrawal, the check answers "false" and a direct aliWithDraw fails with code
        // 2.
        call("checkAliWithdraw", "{" + CB + "}");
        assertEquals("{\"value\":\"false\",\"callback\":\"onSuccess\"}", answer().toString());
        call("aliWithDraw", "{" + CB + "}");
        assertEquals("{\"code\":\"2\",\"value\":\"已领取过\",\"callback\":\"onFail\"}", answer().toString());
    }

    @Test
    public void carrierInitOrderAndClose() throws Exception {
        // A phone in the server's cancelled set makes initOperator answer cancelVip with an empty
        // value.
        server.state.put("operator.cancelledPhones", Set.of(UNICOM));
        call("initOperator", "{\"operatorBean\":{\"phone\":\"" + UNICOM + "\"}," + CB + "}");
        assertEquals("{\"value\":\"\",\"callback\":\"cancelVip\"}", answer().toString());

        // The CMCC config gives openOperator a page URL to open; useReportingUrlFlag is 0.
        server.state.put("operator.config.CMCC", Map.of("onlineUrl", "https://carrier.example/migu", "useReportingUrlFlag", 0));
        call("openOperator", "{\"operatorBean\":{\"phone\":\"" + MOBILE + "\",\"resId\":\"7\",\"resName\":\"vip\",\"describe\":\"开通会员\"}," + CB + "}");
        // The carrier page starts asynchronously; peek waits without taking the intent, which the
        // next line takes to build OperatorActivity.
        Wait.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        OperatorActivity page = Robolectric.buildActivity(OperatorActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Object bridge = shadowOf((ComWebview) page.findViewById(com.common.operator.R.id.webView)).getJavascriptInterface("MobileMigu");
        // The page's MobileMigu bridge reporting code 000000 for MOBILE makes the game hear
        // onSuccess with that phone.
        js(bridge, "getAndroid", "{\"code\":\"000000\",\"phone\":\"" + MOBILE + "\"}");
        assertEquals("{\"value\":\"" + MOBILE + "\",\"callback\":\"onSuccess\"}", answer().toString());

        call("closeOperator", "");
        // Drains the main looper so anything closeOperator queued there has run before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void ringIsSetFromTheGamesFileOrTheCarrierPage() throws Exception {
        // The path is sent as ringPath; the same request is reused for both the refused and the
        // allowed attempt.
        File ring = new File(game.getFilesDir(), "level-ring.wav");
        String setRing = "{\"ringPath\":\"" + ring.getAbsolutePath() + "\"," + CB + "}";
        // Without leave to write settings the system page for it opens and nothing is set yet.
        writeSettings(AppOpsManager.MODE_ERRORED);
        call("setRing", setRing);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
        // Checked at once: the refused attempt sends no callback at all.
        assertTrue(Cocos2dxJavascriptJavaBridge.received().isEmpty());

        // Allowed, the game hears it set (Robolectric's media store refuses RingUtil's delete by name,
        // which a device answers 0, so the copy itself can't be seen here).
        writeSettings(AppOpsManager.MODE_ALLOWED);
        call("setRing", setRing);
        assertEquals("{\"value\":\"\",\"callback\":\"setSuccess\"}", answer().toString());

        // initOperator with no callback target still loads the CMCC ring page URL, which arrives
        // asynchronously, hence the wait until it is non-empty.
        call("initOperator", "{\"operatorBean\":{\"phone\":\"" + MOBILE + "\"}}");
        Wait.until(() -> !OperatorManager.getInstance().getRingUrl("CMCC").isEmpty());
        String ringPage = OperatorManager.getInstance().getRingUrl("CMCC");
        call("openRing", "{\"operatorBean\":{\"phone\":\"" + MOBILE + "\",\"operatorType\":\"CMCC\"}," + CB + "}");
        // openRing starts RingSetActivity; its fragment container holds the RingFragment whose web
        // view exposes the MobileMigu bridge.
        RingSetActivity host = Robolectric.buildActivity(RingSetActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        RingFragment fragment = (RingFragment) host.getSupportFragmentManager().findFragmentById(com.common.operator.R.id.fragment_container);
        ComWebview web = fragment.getView().findViewById(com.common.operator.R.id.webView);
        // Storage permission is granted and the media store's first entry is given a stream before
        // downLoadSet, so the download can be written.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media store's first new entry; Robolectric keeps no media files, so the test holds its bytes.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        // The ring file URL is the ring page URL with ".html" replaced by "1.wav".
        js(shadowOf(web).getJavascriptInterface("MobileMigu"), "downLoadSet", ringPage.replace(".html", "1.wav"));
        assertEquals("{\"value\":\"\",\"callback\":\"setSuccess\"}", answer().toString());
        // The default ringtone now points at the media store's first entry, the one registered
        // above.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1", ringtone());
    }

    @Test
    public void setRingWithoutAPathFailsAndAnUnreadableMessageIsDropped() throws Exception {
        // A request that names the callback but has no ringPath fails with code -1 on setFail.
        call("setRing", "{" + CB + "}");
        assertEquals("{\"code\":\"-1\",\"value\":\"参数异常\",\"callback\":\"setFail\"}", answer().toString());
        // No callback target to tell: nothing is sent, and the app goes on.
        call("setRing", "");
        // Checked at once without waiting, so it shows that the empty call sent nothing during the
        // call.
        assertTrue(Cocos2dxJavascriptJavaBridge.received().isEmpty());
    }

    /** Waits for the next script the game receives and takes it off the list. */
    private static String script() {
        // Holds the live list, not a copy, so removing the head consumes the script and the next
        // call returns the one after it.
        List<String> received = Cocos2dxJavascriptJavaBridge.received();
        Wait.until(() -> !received.isEmpty());
        return received.remove(0);
    }

    /** The next callback the game receives, as CallbackUtils sends it. */
    private static JSONObject answer() throws Exception {
        String script = script();
        // Fails with the script itself as the message when the next script is not for
        // Game.onAnswer, so replies are checked strictly in arrival order.
        assertTrue(script, script.startsWith("Game.onAnswer("));
        String params = paramsOf(script);
        // An empty params string becomes an empty JSONObject instead of a parse error.
        return params.isEmpty() ? new JSONObject() : new JSONObject(params);
    }

    /** The user's leave (or not) on the system page for this app to write settings. */
    private void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this app's uid and package, which decides whether
        // setRing goes to the system settings page or sets the ring.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private String ringtone() {
        // Returns null when no default ringtone is set, so the comparison fails cleanly instead of
        // throwing.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        return uri == null ? null : uri.toString();
    }

}
