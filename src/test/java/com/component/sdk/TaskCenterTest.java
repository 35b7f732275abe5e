/*
 * Drives both task centre fragments, V1 and V2, through the page's "Components" and ad script
 * objects. Tests cover the gold reward dialog, video callbacks, binding the host's account through
 * the server's bind endpoint, a refused bind, and a bind answer arriving after the fragment is
 * removed. Most cases loop over both fragments to show they behave alike. setUp clears the server
 * and initialises the base SDK before ComponentSDK.
 */
package com.component.sdk;

import static com.component.sdk.ComponentPages.ad;
import static com.component.sdk.ComponentPages.idle;
import static com.component.sdk.ComponentPages.open;
import static com.component.sdk.ComponentPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.common.theone.base.TheoneSDKApplication;
import com.component.sdk.fragment.BaseFragment;
import com.component.sdk.fragment.TaskCenterFragment;
import com.component.sdk.fragment.TaskCenterV2Fragment;
import com.component.sdk.info.AccountInfo;
import com.component.sdk.listeners.OnClickBindAccountListener;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.ComponentAdWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    /**
     * Server path of the bind call; server state keys for bound accounts are derived from its
     * first segment.
     */
    private static final String BIND = "walfare-center-gold-api/wechat/bind.do";
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        ComponentSDK.init(app);
    }

    @Test
    public void bothTaskCentresShowTheGoldDialogAndCallThePageBackAfterAVideoTask() {
        for (BaseFragment page : List.of(ComponentSDK.getTaskCenterFragment("https://h5.example/task?componentCode=golden_walfare_center_v1"),
                ComponentSDK.getTaskCenterV2Fragment("https://h5.example/task?componentCode=welfare_v2"))) {
            ComponentAdWebview web = open(page);
            // Each fragment loads the URL it was created with, read back from its "url" argument.
            assertEquals(page.getArguments().getString("url"), shadowOf(web).getLastLoadedUrl());

            // The second and third arguments name page functions; here only the dialog's content
            // and its receive button are checked.
            components(web).goldDialog("{\"rewardGold\":50,\"accountGold\":12345,\"exchangeRate\":10000,"
                    + "\"informationFlowAdvert\":{\"advertId\":\"feed-1\",\"showFlag\":true}}", "showVideo", "close");
            idle();
            Dialog gold = ShadowDialog.getLatestDialog();
            assertEquals("+50金币", text(gold, R.id.tv_award_count));
            assertEquals("12345", text(gold, R.id.tv_mine_gold_count));
            // 12345 gold at a rate of 10000 gives 1.2345, shown to two decimals as "≈1.23元".
            assertEquals("≈1.23元", text(gold, R.id.tv_mine_money));
            // The feed ad config with showFlag true puts exactly one view into the dialog's ad
            // container.
            assertEquals(1, ((FrameLayout) gold.findViewById(R.id.adContainer)).getChildCount());
            gold.findViewById(R.id.tv_receive).performClick();
            assertFalse(gold.isShowing());

            ad(web).watchVideo("{\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":true}}", "lookOver", "jumpVideo");
            idle();
            Dialog video = ShadowDialog.getLatestDialog();
            // A new dialog shows the video; the page URL stays unchanged until it is dismissed.
            assertNotSame(gold, video);
            assertEquals(page.getArguments().getString("url"), shadowOf(web).getLastLoadedUrl());
            video.dismiss();
            idle();
            // Dismissing the video dialog counts as watched and calls back lookOver.
            assertEquals("javascript:lookOver()", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void aVideoTaskWithItsAdSwitchedOffCallsThePageBackAtOnce() {
        ComponentAdWebview web = open(ComponentSDK.getTaskCenterV2Fragment("https://h5.example/task"));
        // Kept to prove that no new dialog opens when the video's showFlag is false.
        Dialog before = ShadowDialog.getLatestDialog();
        ad(web).watchVideo("{\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":false}}", "skipped", "jumpVideo");
        idle();
        // With the ad switched off the callback is immediate, with no video dialog.
        assertEquals("javascript:skipped()", shadowOf(web).getLastLoadedUrl());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHostsWeChatAccountIsBoundAndThePageToldOfTheLogin() {
        for (BaseFragment page : List.of(ComponentSDK.getTaskCenterFragment("https://h5.example/task"),
                ComponentSDK.getTaskCenterV2Fragment("https://h5.example/task"))) {
            // Clearing per iteration lets get(0) below pick this page's bind call.
            server.calls.clear();
            // The host answers the page's bind request at once with a fixed account; only openId
            // varies between tests.
            OnClickBindAccountListener host = l -> l.onBindAccount(account("open-1"));
            if (page instanceof TaskCenterFragment) ((TaskCenterFragment) page).setOnClickBindAccountListener(host);
            else ((TaskCenterV2Fragment) page).setOnClickBindAccountListener(host);
            ComponentAdWebview web = open(page);

            components(web).login("onLogin");
            // The bind is a network round trip, so the test waits for the page callback, which
            // follows the server's success.
            Wait.until(() -> "javascript:onLogin()".equals(shadowOf(web).getLastLoadedUrl()));
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            StandInServer.Call bind = server.callsTo(BIND).get(0);
            assertEquals("open-1", bind.param("openId"));
            assertEquals("union-1", bind.param("unionId"));
            // A successful bind stores the openId under
            // "component.wechat.walfare-center-gold-api." plus the device udid sent with the call.
            assertEquals("open-1", server.state.get("component.wechat.walfare-center-gold-api." + bind.param("udid")));
        }
    }

    @Test
    public void aRefusedBindShowsTheServersMessageAndLeavesThePageWaiting() {
        TaskCenterFragment page = ComponentSDK.getTaskCenterFragment("https://h5.example/task");
        // An empty openId makes the server refuse the bind.
        page.setOnClickBindAccountListener(l -> l.onBindAccount(account("")));
        ComponentAdWebview web = open(page);

        components(web).login("onLogin");
        // The refusal's message is shown as a toast.
        Wait.until(() -> "缺少微信授权信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.callsTo(BIND).size());
        // The page is not called back: its last loaded URL is still the initial one, and no bound
        // account is stored.
        assertEquals("https://h5.example/task", shadowOf(web).getLastLoadedUrl());
        assertTrue(server.state.keySet().stream().noneMatch(key -> key.startsWith("component.wechat.")));
    }

    @Test
    public void aVideoTaskWithoutItsAdConfigStillCallsThisPageBack() {
        for (BaseFragment page : List.of(ComponentSDK.getTaskCenterFragment("https://h5.example/task"),
                ComponentSDK.getTaskCenterV2Fragment("https://h5.example/task"))) {
            ComponentAdWebview web = open(page);
            ad(web).watchVideo("{}", "noConfig", "jumpVideo");
            idle();
            assertEquals("javascript:noConfig()", shadowOf(web).getLastLoadedUrl());
            ad(web).watchVideo("", "noData", "jumpVideo");
            idle();
            assertEquals("javascript:noData()", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void aBindAnsweredAfterThePageWasClosedDoesNotCrash() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Errors that RxJava cannot deliver go to this handler; collecting them makes a late
        // answer's failure visible instead of lost.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            for (BaseFragment page : List.of(ComponentSDK.getTaskCenterFragment("https://h5.example/task"),
                    ComponentSDK.getTaskCenterV2Fragment("https://h5.example/task"))) {
                OnClickBindAccountListener host = listener -> listener.onBindAccount(account("open-1"));
                if (page instanceof TaskCenterFragment) {
                    ((TaskCenterFragment) page).setOnClickBindAccountListener(host);
                } else {
                    ((TaskCenterV2Fragment) page).setOnClickBindAccountListener(host);
                }
                // Each fragment gets its own activity so removing it does not touch other
                // fragments.
                FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                ComponentAdWebview web = open(activity, page);

                components(web).login("onLogin");
                idle();
                // The fragment is removed after the bind request was sent but before the answer is
                // handled.
                activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
                // Either outcome ends the wait: the callback still reached the web view, or an
                // error was collected.
                Wait.until(() -> "javascript:onLogin()".equals(shadowOf(web).getLastLoadedUrl()) || !errors.isEmpty());
                assertEquals(List.of(), errors);
            }
        } finally {
            // Resetting in finally restores RxJava's default handling for later tests even when an
            // assertion fails.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /**
     * The task centre pages expose their components object under the name "Components".
     */
    private static ComCptInterface components(ComponentAdWebview web) {
        return (ComCptInterface) shadowOf(web).getJavascriptInterface("Components");
    }

    private static AccountInfo account(String openId) {
        // The unionId is fixed at "union-1", which the bind test checks against the server call.
        return new AccountInfo("union-1", openId, "小明", "https://img.example/a.png", "中国", "广东", "深圳", "1");
    }
}
