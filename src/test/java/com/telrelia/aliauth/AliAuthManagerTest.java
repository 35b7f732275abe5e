/*
 * Robolectric tests for AliAuthManager's start, withdraw and checkStatus flows, keyed on the
 * device's MD5 udid. Server state under aliauth.user.<udid> marks the account as bound, and
 * aliauth.invigorated.<udid> marks the transfer as already taken. OnAuthListener results are
 * flattened into strings in results.
 */
package com.telrelia.aliauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.ConfigUtils;
import com.telrelia.aliauth.listener.OnAuthListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class AliAuthManagerTest {

    private final StandInServer server = StandInServer.start();
    private final List<String> results = new ArrayList<>();
    private final OnAuthListener listener = new OnAuthListener() {
        @Override
        public void onSuccess(String authCode, boolean isBind) {
            results.add("ok:" + authCode + ":" + isBind);
        }

        @Override
        public void onError(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };
    private Activity activity;
    private String udid;

    @Before
    public void setUp() {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(RuntimeEnvironment.getApplication(), false, success -> { });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Read after SDK init and used to key server state to this device.
        udid = ConfigUtils.getMd5Udid();
    }

    @Test
    public void boundAccountGetsTheTransferAndTheVip() {
        server.state.put("aliauth.user." + udid, "2088000000000002");
        // A bound account with giveVip(true) succeeds with an INV-prefixed code and isBind true.
        AliAuthManager.get().setDebug(false).giveVip(true).setOnWithDrawListener(listener).start(activity);
        Wait.until(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).matches("ok:INV\\d+:true"));
    }

    @Test
    public void unboundAccountIsAuthorisedFirst() {
        // An unbound account makes one getAuthParams.do request and then ends in error -12.
        AliAuthManager.get().setDebug(false).giveVip(false).setOnWithDrawListener(listener).start(activity);
        Wait.until(() -> !results.isEmpty());
        assertEquals(1, server.callsTo("app-user-api/alipay-auth/getAuthParams.do").size());
        assertEquals("-12:授权失败", results.get(0));
    }

    @Test
    public void confirmedDialogWithdraws() {
        server.state.put("aliauth.user." + udid, "2088000000000002");
        // withdraw shows a fragment tagged withdrawDialog; submitting it transfers and reports
        // isBind false, followed by a success toast.
        AliAuthManager.get().setDebug(false).giveVip(false).setOnWithDrawListener(listener).withdraw(activity);
        Wait.until(() -> activity.getFragmentManager().findFragmentByTag("withdrawDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("withdrawDialog");
        dialog.getDialog().findViewById(R.id.tv_withdraw_submit).performClick();
        Wait.until(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).matches("ok:INV\\d+:false"));
        assertEquals("支付宝成功转账0.01元，已存入支付宝余额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkStatusTellsWhetherTheTransferIsStillToBeHad() {
        List<Boolean> answers = new ArrayList<>();
        // checkStatus answers true until the invigorated flag is set, then false.
        AliAuthManager.get().checkStatus(answers::add);
        Wait.until(() -> answers.size() == 1);
        server.state.put("aliauth.invigorated." + udid, true);
        AliAuthManager.get().checkStatus(answers::add);
        Wait.until(() -> answers.size() == 2);
        assertEquals(List.of(true, false), answers);
    }
}
