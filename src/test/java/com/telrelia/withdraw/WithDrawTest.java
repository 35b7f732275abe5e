/*
 * Drives the withdrawal flow under Robolectric against StandInServer, whose state map each test
 * seeds with keys built from this device's MD5 udid and reads back afterwards. Each test calls
 * start(), which configures WithDraw and records every listener outcome as a string in results.
 * The test then plays the user through whichever screen the flow opens: the slider captcha, the
 * phone-binding screen or the SMS check dialog. Server answers come back on other threads, so
 * every step waits with Wait.until, and the assertions check both the recorded outcome and the
 * calls or state left on the server.
 */
package com.telrelia.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.ConfigUtils;
import com.luozm.captcha.Captcha;
import com.telrelia.withdraw.listener.OnWithDrawListener;
import com.telrelia.withdraw.ui.activity.BindPhoneActivity;
import com.telrelia.withdraw.ui.dialogs.CaptchaDialog;
import com.telrelia.withdraw.ui.dialogs.CheckPhoneDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class WithDrawTest {

    /**
     * Tests also count server calls to this path to tell whether the flow got as far as requesting
     * the withdrawal.
     */
    private static final String WITHDRAW_URL = "pay-api/v2/withdraw/apply.do";
    private static final String PHONE = "13800138000";

    private final StandInServer server = StandInServer.start();
    /**
     * Outcome strings from the listener: "ok:" plus the data on success, or "code:msg" on error;
     * tests wait until it is non-empty and read only the first entry.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private String udid;

    @Before
    public void setUp() {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(RuntimeEnvironment.getApplication(), false, success -> { });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every per-device server key ends with this value, e.g. "withdraw.balance." + udid.
        udid = ConfigUtils.getMd5Udid();
    }

    @Test
    public void sliderThenBindPhoneThenTheWithdrawalIsDone() {
        // Seeding aliauth.user lets the flow past account authorisation, which the last test shows
        // is requested when the key is missing; with no slider or phone key seeded, both the
        // captcha and phone binding are expected.
        server.state.put("aliauth.user." + udid, "2088000000000002");
        // With a balance seeded, the 0.3 withdrawal is expected to succeed, unlike the second
        // test, where no balance is seeded and the server answers error 3.
        server.state.put("withdraw.balance." + udid, 5);
        start();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CaptchaDialog);
        Captcha captcha = ShadowDialog.getLatestDialog().findViewById(R.id.captCha);
        // The slider is the Captcha view's second child; setting its progress to its secondary
        // progress is what this test treats as dragging to the right spot.
        SeekBar slider = (SeekBar) captcha.getChildAt(1);
        slider.setProgress(slider.getSecondaryProgress());
        // setProgress alone runs no check; onStopTrackingTouch is what a finger release triggers,
        // so the test calls it by hand.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);

        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity then
        // takes it, so BindPhoneActivity is built with its extras.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.ed_phone_number)).setText(PHONE);
        TextView getCode = bind.findViewById(R.id.tv_getCode);
        getCode.performClick();
        // Once the button shows its countdown suffix, the code has been requested and the server
        // holds it under "withdraw.sms." plus the phone.
        Wait.until(() -> getCode.getText().toString().endsWith("s后重试"));
        ((EditText) bind.findViewById(R.id.ed_code)).setText((String) server.state.get("withdraw.sms." + PHONE));
        bind.findViewById(R.id.tv_submit).performClick();

        Wait.until(() -> !results.isEmpty());
        // "amount=0.3" comes from the params that start() passes in.
        assertTrue(results.get(0), results.get(0).startsWith("ok:") && results.get(0).contains("amount=0.3"));
        assertEquals(PHONE, server.state.get("withdraw.phone." + udid));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheServerDecidesTheWithdrawal() {
        // With the slider passed and a phone already bound, the flow goes straight to
        // CheckPhoneDialog; no balance is seeded.
        server.state.put("aliauth.user." + udid, "2088000000000002");
        server.state.put("withdraw.slider." + udid, true);
        server.state.put("withdraw.phone." + udid, PHONE);
        start();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof CheckPhoneDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_send).performClick();
        Wait.until(() -> server.state.containsKey("withdraw.sms." + PHONE));
        // The key is already on the server, but the send's answer may still be queued for the main
        // thread, so settle lets it run before the code is typed.
        settle();
        String code = (String) server.state.get("withdraw.sms." + PHONE);
        EditText edCode = dialog.findViewById(R.id.ed_code);
        // A code sure to differ from the real one: (code + 1) mod 1,000,000, padded to six digits;
        // "012345" gives "012346" and "999999" wraps to "000000".
        edCode.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        dialog.findViewById(R.id.tv_sure).performClick();
        Wait.until(() -> server.callsTo("pay-api/v2/withdrawAuth/validateSmsCode.do").size() == 1);
        // Lets the validation answer reach the dialog before asserting on its state and toast.
        settle();
        assertTrue(dialog.isShowing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code must not let the withdrawal request go out.
        assertTrue(server.callsTo(WITHDRAW_URL).isEmpty());

        edCode.setText(code);
        dialog.findViewById(R.id.tv_sure).performClick();
        Wait.until(() -> !results.isEmpty());
        assertEquals("3:余额不足", results.get(0));
    }

    @Test
    public void unboundAlipayAccountIsAuthorisedFirst() {
        start();
        Wait.until(() -> !results.isEmpty());
        assertEquals(1, server.callsTo("app-user-api/alipay-auth/getAuthParams.do").size());
        // Nothing is seeded, so the auth parameters are requested exactly once and the listener
        // receives error -12.
        assertEquals("-12:授权失败", results.get(0));
    }

    private void start() {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", "0.3");
        // Each call reapplies every setting and a new listener bound to this test instance's
        // results list, so an earlier test's values are overwritten.
        WithDraw.get().setDebug(false).setUrl(WITHDRAW_URL).setOptionId("task_7").setMerchantType(1)
                .setDeviceToken("device-1").setParams(params).setOnWithDrawListener(new OnWithDrawListener() {
                    @Override
                    public void onSuccess(Object data) {
                        results.add("ok:" + data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        results.add(code + ":" + msg);
                    }
                }).start(activity);
    }

    /** Lets the main thread take the answers already on their way. */
    private static void settle() {
        // 100 rounds of idling plus 10 ms sleeps, about one second, with no condition to stop
        // early.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
