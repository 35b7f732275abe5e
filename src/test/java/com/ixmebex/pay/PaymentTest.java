/*
 * Robolectric tests drive Payment's WeChat, Alipay, custom-amount and QR payments, goods listing,
 * status and history queries and the refund screen against StandInServer. Each test seeds the
 * server's state map and checks the calls the server recorded. Every PayCallback event is appended
 * to heard as a short string, so orderOf can start a payment, wait for the first new entry and cut
 * the trade number out of it; later asserts read the tail of that list. Query answers collect in
 * answers in arrival order, and QR bitmaps are read back with ZXing to check the URL they carry.
 */
package com.ixmebex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.pay.R;
import com.gardadex.zhaocha.hn.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixmebex.pay.dialog.PayQRDialogActivity;
import com.ixmebex.pay.entity.GoodsBean;
import com.ixmebex.pay.entity.PayHistoryBean;
import com.ixmebex.pay.listeners.PayCallback;
import com.ixmebex.pay.listeners.PayHistoryCallback;
import com.ixmebex.pay.listeners.PayInfoCallback;
import com.ixmebex.pay.ui.DrawbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;
import standin.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * The same id goes to every payWx call and to WeChatApp.answerPay, so each answer is sent
     * under the id its payment used.
     */
    private static final String WX_APP_ID = "wx-zhaocha";

    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds one string per callback in firing order, such as "order X", "qr url", "paid X" or
     * "fail code msg"; orderOf and the asserts index into it.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Holds goods, history, status and operator-order answers; the history test fires three
     * queries whose answers may arrive in any order, so it counts entries and checks membership
     * rather than positions.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Set by onQrOrder so the QR test can decode the bitmap that was handed back.
     */
    private Bitmap qrBitmap;
    private Activity activity;

    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void onCreateOrder(String outTradeNo) {
            heard.add("order " + outTradeNo);
        }

        @Override
        public void onSuccess(String outTradeNo) {
            heard.add("paid " + outTradeNo);
        }

        @Override
        public void onQrOrder(String qrUrl, Bitmap bitmap) {
            heard.add("qr " + qrUrl);
            qrBitmap = bitmap;
        }

        @Override
        public void onFail(String code, String msg) {
            // String concatenation prints a null msg as "null", which the WeChat cancel assertion
            // expects.
            heard.add("fail " + code + " " + msg);
        }
    };

    @Before
    public void init() {
        // Clearing state and recorded calls first makes callsTo(...).get(0) the request made by
        // this test.
        server.state.clear();
        server.calls.clear();
        // Group vip holds vip-month and vip-year, scene shop holds vip-month and coins, and coins
        // is the only coin item; the listing test's expected lists follow from this split.
        server.state.put("pay.goods", List.of(goods("vip-month", "月卡", 600, "vip", "shop"),
                goods("vip-year", "年卡", 6800, "vip", "pass"), goods("coins", "金币", 100, "coin", "shop")));
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        // A started blank Activity hosts the payments; shadowOf(activity) later yields the intents
        // it launched.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void weChatPayGoesToWeChatAndItsAnswerReachesPayCallback() {
        // With WeChat absent the failure arrives synchronously with code 2001, and no order is
        // requested, as the next two asserts show.
        Payment.getInstance().payWx(activity, WX_APP_ID, "vip-month", payCallback);
        assertEquals(List.of("fail 2001 未安装微信"), heard);
        assertTrue(server.callsTo("v2/pay/createOrder.do").isEmpty());

        WeChatApp.installWeChat(app);
        // Once WeChat is installed the order goes to createOrder.do with payType 2, and an intent
        // to the WeChat package is started.
        String outTradeNo = orderOf(() -> Payment.getInstance().payWx(activity, WX_APP_ID, "vip-month", payCallback));
        StandInServer.Call order = server.callsTo("v2/pay/createOrder.do").get(0);
        assertEquals("2", order.param("payType"));
        Intent toWeChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The prepay id in the pay request is "wx" followed by the trade number, which shows the
        // server's order answer is what reaches WeChat.
        assertEquals("wx" + outTradeNo, toWeChat.getStringExtra("_wxapi_payreq_prepayid"));

        // An answer of -2 becomes onFail with code -2 and no message; an answer of 0 becomes
        // onSuccess for the same trade number, and the entry activity then finishes.
        WeChatApp.answerPay(app, WX_APP_ID, -2);
        assertEquals("fail -2 null", heard.get(heard.size() - 1));
        WXPayEntryActivity entry = WeChatApp.answerPay(app, WX_APP_ID, 0);
        assertEquals("paid " + outTradeNo, heard.get(heard.size() - 1));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void alipaySubscriptionGoesToAlipayAndItsResultReachesPayCallback() {
        // PayTask answers 5000 (duplicate) to calls too close together by SystemClock, which stands still here.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Pay type 1 sends a createPeriodOrder.do request with payType 1, and the extra string is
        // passed through as bizCallBackParams.
        orderOf(() -> Payment.getInstance().payZfb(activity, "vip-month", 1, "level=3", payCallback));
        StandInServer.Call order = server.callsTo("v2/pay/createPeriodOrder.do").get(0);
        assertEquals("1", order.param("payType"));
        assertEquals("level=3", order.param("bizCallBackParams"));
        // The Alipay SDK can't reach Alipay from here: it answers 4000, order failed.
        Wait.until(() -> heard.size() == 2);
        // Index 1 because heard[0] is the order entry; the message is empty, which leaves a
        // trailing space.
        assertEquals("fail 4000 ", heard.get(1));
    }

    @Test
    public void customAmountOrderIsMadeForTheGivenAmountAndPayType() {
        WeChatApp.installWeChat(app);
        // Amount 1200 is sent as given, and pay type 2 takes the WeChat route, as the prepay id on
        // the started intent shows.
        String outTradeNo = orderOf(() -> Payment.getInstance().payCustom(activity, "coins", 1200, 2, "", WX_APP_ID, payCallback));
        assertEquals("1200", server.callsTo("v2/pay/createCustomOrder.do").get(0).param("amount"));
        assertEquals("wx" + outTradeNo, shadowOf(activity).getNextStartedActivity().getStringExtra("_wxapi_payreq_prepayid"));

        heard.clear();
        // Pay type 3 is refused with -10 before any order is made, because heard holds only the
        // failure.
        Payment.getInstance().payCustom(activity, "coins", 1200, 3, "", WX_APP_ID, payCallback);
        assertEquals(List.of("fail -10 支付类型异常"), heard);
    }

    @Test
    public void qrOrderReturnsItsCodeOrShowsItAndTheDialogHearsThePayment() throws Exception {
        WeChatApp.installWeChat(app);
        // With the last flag false, the QR comes back through onQrOrder; the Alipay call below
        // sets it true, and a PayQRDialogActivity is started instead.
        String outTradeNo = orderOf(() -> Payment.getInstance().payWx(activity, WX_APP_ID, "vip-year", "", true, false, payCallback));
        // Two entries are awaited: the order entry, followed by the qr entry.
        Wait.until(() -> heard.size() == 2);
        String url = "standin-pay://wxpay/" + outTradeNo;
        assertEquals("qr " + url, heard.get(1));
        assertEquals(url, decode(qrBitmap));

        heard.clear();
        outTradeNo = orderOf(() -> Payment.getInstance().payZfb(activity, "vip-year", 0, "", true, true, payCallback));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayQRDialogActivity.class.getName(), shown.getComponent().getClassName());
        // The dialog is built from the intent that was actually started, so it receives the extras
        // Payment put there.
        PayQRDialogActivity dialog = Robolectric.buildActivity(PayQRDialogActivity.class, shown).setup().get();
        Bitmap dialogQr = ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) dialog.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        assertEquals("standin-pay://alipay/" + outTradeNo, decode(dialogQr));

        // A poll while the order is unpaid leaves the dialog open; once the server marks the order
        // paid, the next poll yields onSuccess and the dialog finishes.
        pollOnce();
        assertFalse(dialog.isFinishing());
        server.state.put("pay.paid." + outTradeNo, true);
        pollOnce();
        Wait.until(() -> heard.size() == 2);
        assertEquals("paid " + outTradeNo, heard.get(1));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void goodsAreListedByGroupAndByScene() {
        PayInfoCallback goodsCallback = new PayInfoCallback() {
            @Override
            public void onPayGoods(List<GoodsBean> goods) {
                List<String> names = new ArrayList<>();
                for (GoodsBean item : goods) {
                    // GoodsBean is read through Gson's JSON tree, so only its serialised names
                    // goodsName and amount matter; amount prints as a bare number, e.g. 600.
                    JsonObject json = new Gson().toJsonTree(item).getAsJsonObject();
                    names.add(json.get("goodsName").getAsString() + "=" + json.get("amount"));
                }
                answers.add(names);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };
        Payment.getInstance().findAllGoods("vip", goodsCallback);
        Wait.until(() -> answers.size() == 1);
        Payment.getInstance().findSceneGoods("shop", goodsCallback);
        Wait.until(() -> answers.size() == 2);
        // An empty group id is refused synchronously with -2 and no server round trip, so no wait
        // precedes the assert.
        Payment.getInstance().findAllGoods("", goodsCallback);
        assertEquals(List.of(List.of("月卡=600", "年卡=6800"), List.of("月卡=600", "金币=100"), "-2 商品分组id为空"), answers);
    }

    @Test
    public void orderStaysUnpaidUntilMarkedPaidThenItIsInTheHistory() {
        WeChatApp.installWeChat(app);
        String outTradeNo = orderOf(() -> Payment.getInstance().payWx(activity, WX_APP_ID, "coins", payCallback));
        PayHistoryCallback historyCallback = new PayHistoryCallback() {
            @Override
            public void onPayHistory(List<PayHistoryBean> history) {
                List<String> orders = new ArrayList<>();
                for (PayHistoryBean record : history) {
                    JsonObject json = new Gson().toJsonTree(record).getAsJsonObject();
                    orders.add(json.get("outTradeNo").getAsString() + " " + json.get("goodsName").getAsString());
                }
                answers.add(orders);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };
        // Before payment, the three answers are a false status, an empty history and a false
        // operator flag; exactly two of them are false.
        Payment.getInstance().queryPayStatus(outTradeNo, status -> answers.add(status.getData()));
        Payment.getInstance().listPayRecord(historyCallback);
        Payment.getInstance().getUserOperatorPayOrder(answers::add);
        Wait.until(() -> answers.size() == 3);
        assertTrue(answers.containsAll(List.of(false, List.of())));
        assertEquals(2, answers.stream().filter(Boolean.FALSE::equals).count());

        answers.clear();
        // Marking the order paid and setting pay.operatorPaid makes both boolean answers true, and
        // the order appears in the history under its goods name.
        server.state.put("pay.paid." + outTradeNo, true);
        server.state.put("pay.operatorPaid", true);
        Payment.getInstance().queryPayStatus(outTradeNo, status -> answers.add(status.getData()));
        Payment.getInstance().listPayRecord(historyCallback);
        Payment.getInstance().getUserOperatorPayOrder(answers::add);
        Wait.until(() -> answers.size() == 3);
        assertTrue(answers.containsAll(List.of(true, List.of(outTradeNo + " 金币"))));
        assertEquals(2, answers.stream().filter(Boolean.TRUE::equals).count());
    }

    @Test
    public void refundScreenSubmitsTheReason() {
        Payment.getInstance().refund(activity);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The refund screen is built from the intent refund started, so it runs with whatever
        // extras were set.
        DrawbackActivity screen = Robolectric.buildActivity(DrawbackActivity.class, opened).setup().get();

        // An empty reason only raises a toast and leaves the screen open.
        screen.findViewById(R.id.tv_submit).performClick();
        Wait.until(() -> "请填写退款原因".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_reason)).setText("误购了年卡");
        screen.findViewById(R.id.tv_submit).performClick();
        Wait.until(screen::isFinishing);
        // get(1) depends on an earlier refund.do call within this test; the typed reason is
        // carried by the second call.
        assertEquals("误购了年卡", server.callsTo("v2/pay/refund.do").get(1).param("reason"));
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
    }

    /** Starts a payment and waits for its order; returns the order's trade number. */
    private String orderOf(Runnable pay) {
        // before marks where this payment's events start; substring(6) drops the "order " prefix,
        // so "order 123" gives "123".
        int before = heard.size();
        pay.run();
        Wait.until(() -> heard.size() > before);
        String created = heard.get(before);
        assertTrue(created, created.startsWith("order "));
        return created.substring(6);
    }

    /** Lets the QR dialog's status timer fire once and waits for the server's answer. */
    private void pollOnce() {
        int before = server.callsTo("v2/pay/getUserPayStatus.do").size();
        // Advancing the main looper by Payment.TIME_INTERVAL fires the dialog's timer; after the
        // new status request is seen, idling again runs the answer posted back to the main thread
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Payment.TIME_INTERVAL));
        Wait.until(() -> server.callsTo("v2/pay/getUserPayStatus.do").size() > before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels with the width as stride fills the ARGB array row by row; HybridBinarizer
        // turns it into the bit matrix QRCodeReader reads, and a bitmap without a readable code
        // throws.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static Map<String, Object> goods(String id, String name, long amount, String groupId, String sceneId) {
        // Map.of rejects null keys and values, and amount is boxed as a Long.
        return Map.of("goodsId", id, "goodsName", name, "amount", amount, "groupId", groupId, "sceneId", sceneId);
    }
}
