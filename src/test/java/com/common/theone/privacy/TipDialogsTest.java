/*
 * Checks the AI-content notice dialog. showTip without text shows the fixed title and the default
 * text. showTip with text keeps the title but shows the given text. Both the confirm button and
 * the close icon dismiss the dialog. Each dialog is taken from ShadowDialog as the latest one
 * shown, so its checks must come right after the showTip call that opened it.
 */
package com.common.theone.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.common.theone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TipDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Reads the text of the view with the given id. It throws ClassCastException if that view is
     * not a TextView, and NullPointerException if the dialog has no view with that id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aiNoticeShowsItsTitleAndTextAndCloses() {
        AiPrivacyUtil.showTip(activity);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("AI生成内容提示", text(tip, R.id.tv_title));
        assertEquals("本应用部分内容由人工智能生成，仅供参考，请注意甄别。", text(tip, R.id.tv_content));
        tip.findViewById(R.id.tv_sure).performClick();
        assertFalse(tip.isShowing());

        AiPrivacyUtil.showTip(activity, "本图由AI生成");
        Dialog own = ShadowDialog.getLatestDialog();
        assertEquals("AI生成内容提示", text(own, R.id.tv_title));
        assertEquals("本图由AI生成", text(own, R.id.tv_content));
        own.findViewById(R.id.iv_close).performClick();
        assertFalse(own.isShowing());
    }
}
