/*
 * Robolectric tests of the operator module against a local server, covering carrier order pages,
 * ring pages, status checks and logs. server.state sets the carrier configs and holds paid,
 * cancelled and hidden phones. Manager calls start pages from a plain Activity. started() takes
 * each intent, and the test builds that page itself and drives its web view's script interfaces
 * through js(). The callbacks below write outcomes to heard, and tests assert on it after a
 * Wait.until or after idling the main looper. init resets saved module state by reflection because
 * it outlives a single test.
 */
package com.common.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.PageCalls.js;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.common.operator.entity.BusinessName;
import com.common.operator.entity.ModuleName;
import com.common.operator.entity.SourcePageInfo;
import com.common.operator.entity.SourceType;
import com.common.operator.listeners.OperatorCallback;
import com.common.operator.listeners.OrderCallBack;
import com.common.operator.listeners.RingCallBack;
import com.common.operator.listeners.VideoRingCallBack;
import com.common.operator.ui.CuccPayActivity;
import com.common.operator.ui.OperatorActivity;
import com.common.operator.ui.OperatorOtherActivity;
import com.common.operator.ui.OperatorPayActivity;
import com.common.operator.ui.OperatorRingActivity;
import com.common.operator.ui.RingFragment;
import com.common.operator.ui.RingSetActivity;
import com.common.operator.utils.OperatorLogUtil;
import com.common.operator.utils.RingUtil;
import com.common.operator.utils.SpUtils;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.webview.ComWebview;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class OperatorTest {

    /**
     * The tests route this number to the CMCC config, and carrier pages see it masked as
     * 138****5678.
     */
    private static final String MOBILE = "13812345678";
    /**
     * The tests route this number to the CUCC config.
     */
    private static final String UNICOM = "13012345678";

    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every callback below appends one line here, so a test compares outcomes as strings in the
     * order they arrived.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    /**
     * Each outcome is recorded with its code, name and phone, so a test can check which check
     * failed and for which number.
     */
    private final OperatorCallback operatorCallback = new OperatorCallback() {
        @Override
        public void onSuccess(String phone) {
            heard.add("success " + phone);
        }

        @Override
        public void onFail(String code, String name, String phone) {
            heard.add("fail " + code + " " + name + " " + phone);
        }

        @Override
        public void onVipCancel() {
            heard.add("vip cancel");
        }
    };

    private final RingCallBack ringCallBack = new RingCallBack() {
        @Override
        public void onFinishDownload(Uri uri, boolean isSet) {
            // This sets the ringtone the way a host app would when isSet is true, so the test can
            // read it back from RingtoneManager.
            if (isSet) RingUtil.getInstance().setRingtone(app, uri);
            heard.add("downloaded " + isSet);
        }

        @Override
        public void onOpenVipState(boolean open) {
            heard.add("vip " + open);
        }

        @Override
        public void onError(Activity activity, String code, String msg) {
            heard.add("error " + code + " " + msg);
        }
    };

    @Before
    public void init() throws Exception {
        server.state.clear();
        server.calls.clear();
        // This initialises the SDK without a remote config and ignores whether that succeeded.
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        // The module keeps its preferences and last click across tests in this JVM.
        set(SpUtils.class, null, "mPreferences", null);
        set(OperatorManager.class, OperatorManager.getInstance(), "clickTime", 0L);
        // A started plain Activity hosts the calls that open pages. Robolectric records the
        // intents it starts and does not run them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initCachesTheCarrierSettingsAndHearsACancelledVip() {
        // The server lists UNICOM as a cancelled VIP, which init must pass to the cancel listener
        // given below.
        server.state.put("operator.cancelledPhones", Set.of(UNICOM));
        server.state.put("operator.redirectType", 0);
        OperatorSdk.init(app, UNICOM, () -> heard.add("cancelVip"));
        // Both the listener call and the saved redirect type arrive after init returns. A redirect
        // type of 0 shows the server's value was stored.
        Wait.until(() -> heard.size() == 1 && SpUtils.getRedirectType() == 0);
        // Ring page URLs are filled in after init returns, so the test waits for them before
        // asserting.
        Wait.until(() -> !OperatorManager.getInstance().getRingUrl("CUCC").isEmpty());
        assertTrue(OperatorManager.getInstance().getRingUrl("CUCC").endsWith("/ring/CUCC.html"));
        assertEquals(UNICOM, SpUtils.getInitPhone());
    }

    @Test
    public void startOrderOpensTheCarrierPageWhoseBridgeReportsTheOutcome() throws Exception {
        // This is a CMCC config with useReportingUrlFlag 0, and the order is expected to open
        // OperatorActivity directly.
        server.state.put("operator.config.CMCC", Map.of("onlineUrl", "https://carrier.example/migu", "useReportingUrlFlag", 0));
        OperatorManager.getInstance().startOrder(activity, MOBILE, new SourcePageInfo("7", "vip", "开通会员"), false,
                SourceType.DEFAULT, operatorCallback);
        Intent intent = started(OperatorActivity.class);
        // The config request is expected to carry createOrder=true, since the order starts here.
        assertEquals("true", server.callsTo("tcenter-operator-pay-api/vest-config/getAppConfig").get(0).param("createOrder"));
        OperatorActivity page = Robolectric.buildActivity(OperatorActivity.class, intent).setup().get();
        ComWebview web = page.findViewById(R.id.webView);
        // The page opens the config's onlineUrl with the phone shown as the first three and last
        // four digits only.
        assertEquals("https://carrier.example/migu?phone=138****5678", shadowOf(web).getLastLoadedUrl());
        // This is the page's bridge under the name MobileMigu. js() calls its methods as the
        // page's script would.
        Object bridge = shadowOf(web).getJavascriptInterface("MobileMigu");
        // a page of another site that the carrier page leads to gets nothing from the bridge
        load(web, "https://elsewhere.example/");
        // Off the onlineUrl host, the bridge returns null for data and ignores actions. No dial
        // page starts and no result reaches the callback.
        assertNull(js(bridge, "getOrderInfo"));
        assertNull(js(bridge, "phJson", "{}"));
        js(bridge, "jumpToDial", "10086");
        js(bridge, "getAndroid", "{\"code\":\"000000\",\"phone\":\"" + MOBILE + "\"}");
        // Idling runs anything the bridge posted to the main thread, so the absence checked next
        // is not just a delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(heard.isEmpty());
        // Back on the onlineUrl host the same calls work. getOrderInfo carries the full phone, and
        // code 000000 reports success once.
        load(web, "https://carrier.example/migu/confirm");
        assertTrue(((String) js(bridge, "getOrderInfo")).contains("\"phone\":\"" + MOBILE + "\""));
        js(bridge, "getAndroid", "{\"code\":\"000000\",\"phone\":\"" + MOBILE + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success " + MOBILE), heard);
    }

    @Test
    public void unicomOrderAfterConfirmIsPaidOnTheServer() throws Exception {
        // useReportingUrlFlag 1 with redirectFlag is expected to show a confirm dialog titled from
        // popUp, then open redirectUrl in CuccPayActivity.
        server.state.put("operator.config.CUCC", Map.of("onlineUrl", "https://carrier.example/cucc", "useReportingUrlFlag", 1,
                "redirectFlag", true, "redirectUrl", "https://carrier.example/cucc/pay", "popUp", Map.of("title", "开通彩铃会员")));
        OperatorManager.getInstance().startOrder(activity, UNICOM, new SourcePageInfo("7", "vip", "开通会员"), false,
                SourceType.DEFAULT, operatorCallback);
        // The dialog appears after the config request. The test waits for its tag, then idles so
        // its views exist before the click.
        Wait.until(() -> activity.getFragmentManager().findFragmentByTag("cuccSubmitDialog") != null);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("cuccSubmitDialog");
        dialog.getDialog().findViewById(R.id.tv_submit).performClick();
        CuccPayActivity pay = Robolectric.buildActivity(CuccPayActivity.class, started(CuccPayActivity.class)).setup().get();
        ComWebview web = pay.findViewById(R.id.webView);
        assertEquals("https://carrier.example/cucc/pay", shadowOf(web).getLastLoadedUrl());
        // This is a host outside both the carrier and the app's base URL, so getAndroid there must
        // not finish the page.
        web.loadUrl("https://elsewhere.example/");
        js(shadowOf(web).getJavascriptInterface("android"), "getAndroid", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isFinishing());
        // the carrier's pay page hands on to the app's callback page, which reports the payment
        web.loadUrl(ConfigUtils.getBaseUrl() + "/cucc/index.html");
        js(shadowOf(web).getJavascriptInterface("android"), "getAndroid", "{}");
        Wait.until(() -> heard.size() == 1);
        assertEquals("success " + UNICOM, heard.get(0));
        assertTrue(pay.isFinishing());
        assertTrue(((Set<?>) server.state.get("operator.paidPhones")).contains(UNICOM));
    }

    @Test
    public void startOrderRoutesByTheConfigAndReportsWhatItCantOpen() throws Exception {
        // Missing source page info fails at once with code 1001 and the phone, before any page
        // opens.
        order(null, SourceType.DEFAULT);
        assertEquals("fail 1001 缺少来源参数 " + MOBILE, heard.get(0));

        // urlType 1 opens OperatorOtherActivity with onlineUrl as baseUrl. SourceType.QUERY is
        // expected in the request as sourceType 0.
        server.state.put("operator.config.CMCC", Map.of("onlineUrl", "https://carrier.example/other", "urlType", 1));
        order(new SourcePageInfo("", "vip", ""), SourceType.QUERY);
        Intent other = started(OperatorOtherActivity.class);
        assertEquals("https://carrier.example/other", other.getStringExtra("baseUrl"));
        assertEquals("0", server.callsTo("tcenter-operator-pay-api/vest-config/getAppConfig").get(0).param("sourceType"));

        // A phone the server lists as paid fails with 1004 and opens nothing. The answer comes
        // after a request, so the test waits for the second line.
        server.state.put("operator.paidPhones", Set.of(MOBILE));
        order(new SourcePageInfo("", "vip", ""), SourceType.DEFAULT);
        Wait.until(() -> heard.size() == 2);
        assertEquals("fail 1004 已开通会员 " + MOBILE, heard.get(1));
    }

    @Test
    public void closeOperatorClosesThePageAndTheTipShowsOverTheRingPage() {
        // These are the extras the page reads on start: the orderInfo JSON and the carrier page in
        // baseUrl.
        Intent intent = new Intent(app, OperatorActivity.class).putExtra("orderInfo", "{\"vestConfigVo\":{}}").putExtra("baseUrl", "https://carrier.example/migu");
        OperatorActivity page = Robolectric.buildActivity(OperatorActivity.class, intent).setup().get();
        RingSetActivity ring = Robolectric.buildActivity(RingSetActivity.class).setup().get();
        // closeOperator must finish the open order page but leave the ring page. showTipsDialog
        // then adds ringPromptDialog to the child fragment manager of the ring page's fragment.
        OperatorManager.getInstance().closeOperator(app);
        OperatorManager.getInstance().showTipsDialog(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertFalse(ring.isFinishing());
        RingFragment fragment = (RingFragment) ring.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("ringPromptDialog"));
    }

    @Test
    public void backOnACarrierPageWithHistoryStepsBackInThePage() {
        Intent intent = new Intent(app, OperatorActivity.class).putExtra("orderInfo", "{\"vestConfigVo\":{}}").putExtra("baseUrl", "https://carrier.example/migu");
        OperatorActivity page = Robolectric.buildActivity(OperatorActivity.class, intent).setup().get();
        ComWebview web = page.findViewById(R.id.webView);
        // When the web view has history, back steps one page back in it and leaves the activity
        // open.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aDownloadAskedBeforeTheStoragePermissionRunsOnceItIsGranted() throws Exception {
        OperatorSdk.init(app, MOBILE);
        Wait.until(() -> !OperatorManager.getInstance().getRingUrl("CMCC").isEmpty());
        // This is a ring file next to the ring page, named after it. For example,
        // .../ring/CMCC.html becomes .../ring/CMCC1.wav.
        String ringFile = OperatorManager.getInstance().getRingUrl("CMCC").replace(".html", "1.wav");
        Intent intent = new Intent(app, OperatorActivity.class).putExtra("orderInfo", "{\"vestConfigVo\":{}}").putExtra("baseUrl", "https://carrier.example/migu");
        OperatorActivity page = Robolectric.buildActivity(OperatorActivity.class, intent).setup().get();
        ComWebview web = page.findViewById(R.id.webView);
        // This is the first new audio entry in the media store, where the download is expected to
        // land. The registered stream collects what is written there.
        Uri saved = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(saved, bytes);
        js(shadowOf(web).getJavascriptInterface("MobileMigu"), "downLoad", ringFile);
        // Without the storage permission the download waits, so nothing is written yet.
        assertEquals(0, bytes.size());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 1001 is the request code the page uses for storage. Granting it must run the download
        // that was waiting, which shows the toast when done.
        page.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Wait.until(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        // The written file must start with RIFF, the WAV header, so it holds the served ring and
        // not an error page.
        assertEquals("RIFF", new String(bytes.toByteArray(), 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void aRingChosenOnTheRingPageIsDownloadedAndSetAsRingtone() throws Exception {
        OperatorSdk.init(app, MOBILE);
        Wait.until(() -> !OperatorManager.getInstance().getRingUrl("CMCC").isEmpty());
        String ringPage = OperatorManager.getInstance().getRingUrl("CMCC");
        // This is expected to open RingSetActivity, whose RingFragment loads the CMCC ring page.
        OperatorManager.getInstance().setRingByOperator(activity, MOBILE, "CMCC", ringCallBack);
        RingSetActivity ring = Robolectric.buildActivity(RingSetActivity.class, started(RingSetActivity.class)).setup().get();
        RingFragment fragment = (RingFragment) ring.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ComWebview web = fragment.getView().findViewById(R.id.webView);
        assertEquals(ringPage, shadowOf(web).getLastLoadedUrl());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media store's first new entry; Robolectric keeps no media files, so the test holds its bytes.
        Uri saved = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(saved, bytes);
        Object bridge = shadowOf(web).getJavascriptInterface("MobileMigu");
        load(web, "https://elsewhere.example/");
        // getPhone answers only on the ring page's host, as the order bridge does for its carrier
        // host.
        assertNull(js(bridge, "getPhone"));
        load(web, ringPage);
        assertEquals(MOBILE, js(bridge, "getPhone"));
        // downLoadSet downloads the file and reports it with isSet true. ringCallBack then sets
        // it, so the default ringtone must become the saved entry.
        js(bridge, "downLoadSet", ringPage.replace(".html", "1.wav"));
        Wait.until(() -> heard.size() == 1);
        assertEquals("downloaded true", heard.get(0));
        assertEquals(saved, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals("RIFF", new String(bytes.toByteArray(), 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void theBridgeRingPageReportsTheVipItSets() throws Exception {
        // ringUrlTypes 1 for CUCC makes the ring page use a BridgeWebView instead of the plain web
        // view.
        server.state.put("operator.ringUrlTypes", Map.of("CUCC", 1));
        OperatorSdk.init(app, UNICOM);
        Wait.until(() -> !OperatorManager.getInstance().getRingUrl("CUCC").isEmpty());
        OperatorManager.getInstance().setRingByOperator(activity, UNICOM, "CUCC", ringCallBack);
        RingSetActivity host = Robolectric.buildActivity(RingSetActivity.class, started(RingSetActivity.class)).setup().get();
        RingFragment page = (RingFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        BridgeWebView web = page.getView().findViewById(R.id.bridgeWebView);
        Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);
        // send takes a handler name, its data and a callback id. Code 1 is expected to report
        // error 1006, and code 0 to report vip true after one vipSet request.
        js(bridge, "send", "openResultCallback", "{\"code\":1}", "cb_1");
        js(bridge, "send", "openResultCallback", "{\"code\":0}", "cb_2");
        Wait.until(() -> heard.size() == 2);
        assertEquals(List.of("error 1006 设置会员失败", "vip true"), heard);
        assertEquals(1, server.callsTo("tcenter-operator-pay-api/utilisateurs/vipSet").size());
    }

    @Test
    public void orderProductOpensTheUnicomOrderPageWhichReportsTheOrder() throws Exception {
        OrderCallBack orderCallBack = new OrderCallBack() {
            @Override
            public void onSuccess(String body) {
                heard.add("ordered " + body);
            }

            @Override
            public void onError(String code, String msg) {
                heard.add("error " + code + " " + msg);
            }
        };
        // A number too short to be a phone fails at once with 1001 and opens nothing.
        OperatorManager.getInstance().orderProduct(activity, "130", orderCallBack);
        assertEquals("error 1001 手机号码格式错误", heard.get(0));

        OperatorManager.getInstance().orderProduct(activity, UNICOM, orderCallBack);
        Intent intent = started(OperatorPayActivity.class);
        OperatorPayActivity pay = Robolectric.buildActivity(OperatorPayActivity.class, intent).setup().get();
        ComWebview web = pay.findViewById(R.id.webView);
        // The order page loads the app's CUCC page with an orderId query.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ConfigUtils.getBaseUrl() + "/cucc/index.html?orderId="));
        js(shadowOf(web).getJavascriptInterface("android"), "getAndroid", "{\"returnCode\":\"0000\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ordered {\"returnCode\":\"0000\"}", heard.get(1));
        // Two payAction stats are expected, with types 0 and 1. They are sorted because they may
        // arrive in either order.
        Wait.until(() -> server.callsTo("paycenter-operator-api/stat/payAction.do").size() == 2);
        List<String> types = new ArrayList<>();
        for (StandInServer.Call call : server.callsTo("paycenter-operator-api/stat/payAction.do")) types.add(call.param("type"));
        Collections.sort(types);
        assertEquals(List.of("0", "1"), types);
    }

    @Test
    public void theVideoColourRingPageOpensAtTheServersUrl() throws Exception {
        List<String> urls = new ArrayList<>();
        OperatorManager.getInstance().getQybColorRingUrl(MOBILE, urls::add);
        Wait.until(() -> urls.size() == 1);
        // The server builds the colour ring URL with the full phone in the query.
        assertTrue(urls.get(0).endsWith("/qyb/index.html?phone=" + MOBILE));

        OperatorManager.getInstance().openQybColorRing(activity, MOBILE, new VideoRingCallBack() {
            @Override
            public void onDownload(String url, String hasPaySuccessed) {
                heard.add("download " + url + " " + hasPaySuccessed);
            }

            @Override
            public void onOpenVipState(boolean hasPaySuccessed) {
            }

            @Override
            public void onError(Activity activity, String code, String msg) {
                heard.add("error " + code);
            }
        });
        OperatorRingActivity page = Robolectric.buildActivity(OperatorRingActivity.class, started(OperatorRingActivity.class)).setup().get();
        ComWebview web = page.findViewById(R.id.webView);
        assertEquals(urls.get(0), shadowOf(web).getLastLoadedUrl());
        // downLoad passes the url and the pay flag on to onDownload unchanged, both as strings.
        js(shadowOf(web).getJavascriptInterface("MobileMigu"), "downLoad", "v.mp4", "true");
        // Leaving with back reports error 1003, after the download line.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("download v.mp4 true", "error 1003"), heard);
    }

    @Test
    public void checksAnswerFromTheServer() {
        // The 133 number falls under CTCC, which is listed as hidden. This app's vest id is listed
        // as an init package.
        server.state.put("operator.hiddenCarriers", Set.of("CTCC"));
        server.state.put("operator.initPackages", Set.of(ConfigUtils.getVestId()));
        List<String> answers = new ArrayList<>();
        OperatorManager manager = OperatorManager.getInstance();
        // The checks are expected to answer hidden true for the 133 number and false for MOBILE.
        manager.checkStatus(app, "13312345678", body -> answers.add("hidden " + body));
        // Each check is waited for before the next starts, so answers keep call order.
        Wait.until(() -> answers.size() == 1);
        manager.checkStatus(app, MOBILE, body -> answers.add("hidden " + body));
        Wait.until(() -> answers.size() == 2);
        manager.checkIpState(body -> answers.add("init package " + body));
        Wait.until(() -> answers.size() == 3);
        manager.checkPhoneState(app, MOBILE, body -> answers.add("paid " + body));
        Wait.until(() -> answers.size() == 4);
        assertEquals(List.of("hidden true", "hidden false", "init package true", "paid false"), answers);
    }

    @Test
    public void operationLogsReachTheServer() {
        // Four log calls are made. The test waits for two user-operate logs and one startup log,
        // then checks the login and close-app entries among them.
        OperatorLogUtil.sendLog("login.do", ModuleName.LOGIN, BusinessName.OPEN_LOGIN, "", "", "", "", "");
        OperatorLogUtil.openLogin(new SourcePageInfo("3", "settings", "设置页"));
        OperatorLogUtil.closeApp();
        OperatorLogUtil.innerStartApp();
        Wait.until(() -> server.callsTo("tcenter-operator-pay-api/user-operate-log/sendLog").size() == 2
                && server.callsTo("tcenter-operator-pay-api/appstartup-log/sendLogAppStartup").size() == 1);
        List<String> logs = new ArrayList<>();
        for (StandInServer.Call log : server.callsTo("tcenter-operator-pay-api/user-operate-log/sendLog")) {
            logs.add(log.param("businessName") + " " + log.param("sourcePageInfo"));
        }
        // The login entry must carry the source page as its JSON, and the close-app entry must
        // carry an empty source.
        assertTrue(logs.toString(), logs.contains(BusinessName.OPEN_LOGIN.name + " " + new SourcePageInfo("3", "settings", "设置页").toJsonString()));
        assertTrue(logs.toString(), logs.contains(BusinessName.USER_CLOSE_APP.name + " "));
        // The startup log must carry the device model from Build.MODEL.
        assertEquals(android.os.Build.MODEL, server.callsTo("tcenter-operator-pay-api/appstartup-log/sendLogAppStartup").get(0).param("phoneModel"));
    }

    /** A click on the host's order button, past the last click's debounce. */
    private void order(SourcePageInfo sourcePageInfo, SourceType sourceType) throws Exception {
        set(OperatorManager.class, OperatorManager.getInstance(), "clickTime", 0L);
        // The same activity and callback are used each time, so heard collects every order's
        // outcome in sequence.
        OperatorManager.getInstance().startOrder(activity, MOBILE, sourcePageInfo, false, sourceType, operatorCallback);
    }

    /** The web view moves to url, with the page's start told to its client as a real one tells it. */
    private static void load(ComWebview web, String url) {
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl(url);
        // Idling runs the client callbacks posted by the load before the bridge is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(Class<?> page) {
        // Pages may start after a server answer, so the test waits for the next intent. Taking it
        // off the queue lets the next call see the one after it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A different page than expected fails here, naming both classes.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // This works on private and static fields. target is null for a static field such as
        // SpUtils.mPreferences.
        field.set(target, value);
    }
}
