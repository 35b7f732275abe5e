/*
 * Robolectric tests for CertifyFactory.validateGame. A player's first call shows a dialog whose
 * name and ID-card fields go to the anti-addiction validate endpoint, and CertifyCallBack outcomes
 * are recorded as the check result or "closed". The dialog is found through ShadowDialog once it
 * is showing.
 */
package com.ixmebex.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.common.theone.R;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.model.ValidateBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class CertifyFactoryTest {

    private final StandInServer server = StandInServer.start();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> outcomes = new ArrayList<>();
    private final CertifyCallBack callBack = new CertifyCallBack() {
        @Override
        public void onSuccess(ValidateBean validateBean) {
            outcomes.add(validateBean.isCheckResult());
        }

        @Override
        public void onAppClose() {
            outcomes.add("closed");
        }
    };

    @Before
    public void init() {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(RuntimeEnvironment.getApplication(), false, success -> { });
    }

    private Dialog askedToValidate() {
        // The dialog can show after validateGame returns, so the test waits until the latest
        // dialog is showing.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPlayerWhoValidatedPassesAndAnotherIsAskedToValidate() {
        CertifyFactory.getInstance().validateGame(activity, callBack);
        Dialog dialog = askedToValidate();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        // Accepted details give onSuccess with a true result and dismiss the dialog.
        dialog.findViewById(R.id.tv_sure).performClick();
        Wait.until(() -> outcomes.size() == 1);
        assertEquals(true, outcomes.get(0));
        assertFalse(dialog.isShowing());

        // A second call answers true with no dialog and no second validate.do request.
        CertifyFactory.getInstance().validateGame(activity, callBack);
        Wait.until(() -> outcomes.size() == 2);
        assertEquals(true, outcomes.get(1));
        assertEquals(1, server.callsTo("theone-api/anti-addiction/validate.do").size());
    }

    @Test
    public void wrongOrMissingDetailsAreRefusedAndClosingClosesTheApp() {
        CertifyFactory.getInstance().validateGame(activity, callBack);
        Dialog dialog = askedToValidate();
        // Empty fields are refused locally and synchronously with a toast, before any request.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_name)).setText("张三");
        ((EditText) dialog.findViewById(R.id.et_id_card)).setText("110105194912310021");
        // Details the server refuses produce a toast, keep the dialog open and call back nothing.
        dialog.findViewById(R.id.tv_sure).performClick();
        Wait.until(() -> "身份信息有误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertTrue(outcomes.isEmpty());

        // The close icon calls onAppClose synchronously.
        dialog.findViewById(R.id.iv_close).performClick();
        assertEquals(List.of("closed"), outcomes);
    }
}
