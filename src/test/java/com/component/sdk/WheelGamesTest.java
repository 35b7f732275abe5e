/*
 * Covers the wheel and lottery pages. The multi-prize wheels get their result dialog from the
 * "LotteryMultiPrize" object, showing draws left, the prize, owned counts and a feed ad; receiving
 * closes it, and doubling by video shows a doubled result. The V6 wheel depends on isAdvertising.
 * Other tests cover account binding through the multi-reward endpoint, and the IphoneWheel and
 * Lottery100Wheel prize dialogs from the "LotteryIphone" and "HundredGold" objects. Others cover
 * switched-off videos, replaced or orphaned prize dialogs, and spin videos without config. The
 * draw, receive and moreSpinsForAVideo helpers repeat the common steps.
 */
package com.component.sdk;

import static com.component.sdk.ComponentPages.ad;
import static com.component.sdk.ComponentPages.afterCountDown;
import static com.component.sdk.ComponentPages.idle;
import static com.component.sdk.ComponentPages.open;
import static com.component.sdk.ComponentPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.common.theone.base.TheoneSDKApplication;
import com.component.sdk.fragment.AwardsWheelFragment;
import com.component.sdk.fragment.AwardsWheelV2Fragment;
import com.component.sdk.fragment.BaseFragment;
import com.component.sdk.fragment.CompWaterMelonFragment;
import com.component.sdk.fragment.IphoneWheelFragment;
import com.component.sdk.info.AccountInfo;
import com.component.sdk.listeners.OnClickBindAccountListener;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.ComLotteryIphoneJsInterface;
import com.component.sdk.webview.ComponentAdWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class WheelGamesTest {

    private static final String URL = "https://h5.example/wheel";
    /**
     * A JSON fragment with no braces that ends in a comma, so each caller appends one last field
     * and "}". It gives 5 draws left, a draw of R02 x3, owned R02 10 and R05 4, and a feed ad
     * switched on.
     */
    private static final String DRAW = "\"drawTimes\":5,\"drawAward\":[{\"code\":\"R02\",\"count\":3},{\"code\":\"R05\",\"count\":1}],"
            + "\"ownAward\":{\"R01\":\"0\",\"R02\":\"10\",\"R05\":\"4\"},"
            + "\"informationAdvertScene\":{\"advertId\":\"feed-1\",\"showFlag\":true},";
    /**
     * A video config switched on; used wherever a video dialog is expected.
     */
    private static final String VIDEO_ON = "{\"advertId\":\"video-1\",\"showFlag\":true}";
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
    public void eachMultiPrizeWheelShowsTheDrawLetsTheUserReceiveOrDoubleItByVideo() {
        // From V3 on the page also hands a draw-again function, which the doubled result's close calls.
        Object[][] wheels = {
                {ComponentSDK.getAwardsWheelFragment(URL), "现金豆礼包", false},
                {ComponentSDK.getCompWaterMelonFragment(URL), "现金豆礼包", false},
                {ComponentSDK.getAwardsWheelV2Fragment(URL), "绛天战甲-铠", false},
                {ComponentSDK.getAwardsWheelV3Fragment(URL), "绛天战甲-铠", true},
                {ComponentSDK.getAwardsWheelV3ClayFragment(URL), "绛天战甲-铠", true},
                {ComponentSDK.getAwardsWheelV4Fragment(URL), "后羿·黄金射手座", true},
                {ComponentSDK.getAwardsWheelV5Fragment(URL), "后羿·黄金射手座", true}};
        // Each row holds the fragment, the expected first prize name and whether it takes the
        // draw-again function.
        for (Object[] wheel : wheels) {
            ComponentAdWebview web = open((BaseFragment) wheel[0]);
            boolean drawAgain = (boolean) wheel[2];
            String data = "{" + DRAW + "\"doubleGetAdvertScene\":" + VIDEO_ON + "}";

            Dialog result = draw(web, data, drawAgain);
            // "抽奖剩余5次" reflects drawTimes 5.
            assertEquals("抽奖剩余5次", text(result, R.id.tv_remain));
            assertEquals(wheel[1], text(result, R.id.tv_chip1_name));
            // "x3" is the drawn count of R02; the owned counts below come from ownAward, "10" and
            // "4", out of 50.
            assertEquals("x3", text(result, R.id.tv_chip1_award_count));
            assertEquals("10/50", text(result, R.id.tv_own_award_count1));
            assertEquals("4/50", text(result, R.id.tv_own_award_count2));
            assertEquals(1, ((FrameLayout) result.findViewById(R.id.adContainer)).getChildCount());
            receive(result);
            // Receiving the plain result calls the third argument, close.
            assertEquals("javascript:close()", shadowOf(web).getLastLoadedUrl());

            // The video double button opens a video dialog; its dismissal below counts as watched.
            draw(web, data, drawAgain).findViewById(R.id.rl_video_double).performClick();
            idle();
            ShadowDialog.getLatestDialog().dismiss(); // the video, watched to its end
            idle();
            assertEquals("javascript:showVideo()", shadowOf(web).getLastLoadedUrl());
            Dialog doubled = ShadowDialog.getLatestDialog();
            // The doubled result shows R02 as 3 doubled to 6, and the owned count as 10 plus 6,
            // giving 16.
            assertEquals("x6", text(doubled, R.id.tv_chip1_award_count));
            assertEquals("16/50", text(doubled, R.id.tv_own_award_count1));
            // The double button is hidden on the doubled result, so it cannot be doubled twice.
            assertEquals(View.GONE, doubled.findViewById(R.id.rl_video_double).getVisibility());
            receive(doubled);
            // Without a draw-again function, closing the doubled result leaves the last page call
            // at showVideo.
            assertEquals(drawAgain ? "javascript:drawAgain()" : "javascript:showVideo()", shadowOf(web).getLastLoadedUrl());
            moreSpinsForAVideo(web);
        }
    }

    @Test
    public void theV6WheelDoublesByVideoWhenAdvertisingAndOtherwiseOnlyClosesThePage() {
        // Runs the V6 wheel once with isAdvertising true and once false, each on a fresh page.
        for (boolean advertising : new boolean[]{true, false}) {
            ComponentAdWebview web = open(ComponentSDK.getAwardsWheelV6Fragment(URL));
            wheel(web).rewardDialog("{" + DRAW + "\"isAdvertising\":" + advertising + ",\"doubleGetAdvertScene\":" + VIDEO_ON + "}",
                    "showVideo", "close", "drawAgain");
            idle();
            Dialog result = ShadowDialog.getLatestDialog();
            assertEquals("后羿·黄金射手座", text(result, R.id.tv_chip1_name));
            assertEquals("10/50", text(result, R.id.tv_own_award_count1));
            // When advertising, the draws-left line is hidden.
            assertEquals(advertising ? View.GONE : View.VISIBLE, result.findViewById(R.id.tv_remain).getVisibility());

            result.findViewById(R.id.rl_video_double).performClick();
            idle();
            // The double button closes the result in both modes; only when advertising does a
            // video dialog follow.
            assertFalse(result.isShowing());
            if (advertising) {
                assertNotSame(result, ShadowDialog.getLatestDialog());
                ShadowDialog.getLatestDialog().dismiss();
                idle();
            }
            // After the video the page gets showVideo; without advertising the button just calls
            // close.
            assertEquals(advertising ? "javascript:showVideo()" : "javascript:close()", shadowOf(web).getLastLoadedUrl());
            moreSpinsForAVideo(web);
        }
    }

    @Test
    public void theWheelsWithAccountsBindTheHostsWeChatForTheComponentAndTellThePage() {
        for (BaseFragment page : List.of(ComponentSDK.getAwardsWheelFragment(URL), ComponentSDK.getAwardsWheelV2Fragment(URL),
                ComponentSDK.getCompWaterMelonFragment(URL))) {
            // Cleared per page, so get(0) and the stored state below belong to this page's bind.
            server.state.clear();
            server.calls.clear();
            OnClickBindAccountListener host = l -> l.onBindAccount(
                    new AccountInfo("union-1", "open-1", "小明", "https://img.example/a.png", "中国", "广东", "深圳", "1"));
            if (page instanceof AwardsWheelFragment) ((AwardsWheelFragment) page).setOnClickBindAccountListener(host);
            else if (page instanceof AwardsWheelV2Fragment) ((AwardsWheelV2Fragment) page).setOnClickBindAccountListener(host);
            else ((CompWaterMelonFragment) page).setOnClickBindAccountListener(host);
            ComponentAdWebview web = open(page);

            // bindWeChatData must come before login: it supplies the componentId and componentCode
            // that the bind call sends.
            wheel(web).bindWeChatData("{\"componentId\":\"comp-7\",\"componentCode\":\"muti_gifts_v2\"}");
            wheel(web).login("onLogin");
            Wait.until(() -> "javascript:onLogin()".equals(shadowOf(web).getLastLoadedUrl()));
            assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
            StandInServer.Call bind = server.callsTo("multi-reward-turntable-api/wechat/bind.do").get(0);
            assertEquals("comp-7", bind.param("componentId"));
            assertEquals("muti_gifts_v2", bind.param("componentCode"));
            // The stored openId key uses the multi-reward API's first path segment plus the call's
            // udid.
            assertEquals("open-1", server.state.get("component.wechat.multi-reward-turntable-api." + bind.param("udid")));
        }
    }

    @Test
    public void theIphoneWheelAndTheHundredYuanTurntableShowThePrizeAndPayItAfterAVideo() {
        ComponentAdWebview iphone = open(ComponentSDK.getIphoneWheelFragment(URL));
        String chip = "{\"rewardName\":\"iPhone12碎片x1\",\"documents\":\"再集3片可兑换\",\"dialogCode\":\"lottery\",\"rewardType\":4,"
                + "\"videoAdvert\":" + VIDEO_ON + ",\"informationFlowAdvert\":{\"advertId\":\"feed-1\",\"showFlag\":true}}";
        // The third argument, jumpVideo, is what the close icon calls.
        lottery(iphone, "LotteryIphone").rewardDialog(chip, "lookOver", "jumpVideo");
        idle();
        Dialog prize = ShadowDialog.getLatestDialog();
        assertEquals("iPhone12碎片x1", text(prize, R.id.tv_reward_name));
        assertEquals("再集3片可兑换", text(prize, R.id.tv_documents));
        // With a video config switched on, the receive button reads "看视频翻倍" and starts a video
        // instead of just closing.
        assertEquals("看视频翻倍", text(prize, R.id.tv_award_receive));
        prize.findViewById(R.id.tv_award_receive).performClick();
        idle();
        assertFalse(prize.isShowing());
        // Dismissing the video completes it; only then is lookOver called.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("javascript:lookOver()", shadowOf(iphone).getLastLoadedUrl());
        lottery(iphone, "LotteryIphone").rewardDialog(chip, "lookOver", "jumpVideo");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_cancel_x).performClick();
        // The second prize is closed with the X icon, which calls the third argument, jumpVideo.
        assertEquals("javascript:jumpVideo()", shadowOf(iphone).getLastLoadedUrl());
        // more draws for a video
        ad(iphone).watchVideo("{\"addTimesAdvertScene\":" + VIDEO_ON + "}", "moreTimes", "jump");
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("javascript:moreTimes()", shadowOf(iphone).getLastLoadedUrl());

        ComponentAdWebview turntable = open(ComponentSDK.getLottery100WheelFragment(URL));
        // renderIsAutoLottery names the page function the result dialog calls on close.
        lottery(turntable, "HundredGold").rewardDialog("{\"rewardGold\":100,\"doubleGold\":200,\"accountGold\":9800,\"exchangeRate\":10000,"
                + "\"renderIsAutoLottery\":\"autoDraw\",\"videoAdvert\":" + VIDEO_ON + ",\"informationFlowAdvert\":{}}", "receiveDouble", "receive");
        idle();
        Dialog gold = ShadowDialog.getLatestDialog();
        assertEquals("100", text(gold, R.id.tv_gold_count));
        assertEquals("9800≈", text(gold, R.id.tv_mine_gold_count));
        // 9800 gold at a rate of 10000 gives 0.98, shown as "0.98元" beside "9800≈".
        assertEquals("0.98元", text(gold, R.id.tv_mine_gold_money));
        gold.findViewById(R.id.ll_double_receive).performClick();
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("javascript:receiveDouble()", shadowOf(turntable).getLastLoadedUrl());
        Dialog paid = ShadowDialog.getLatestDialog();
        // The paid dialog shows the doubleGold 200, and the money becomes (9800 + 200) / 10000 =
        // 1.00, hence "1.00元".
        assertEquals("200", text(paid, R.id.tv_gold_count));
        assertEquals("1.00元", text(paid, R.id.tv_mine_gold_money));
        paid.findViewById(R.id.img_dialog_close).performClick();
        assertFalse(paid.isShowing());
        // Closing the result calls autoDraw, the name from renderIsAutoLottery.
        assertEquals("javascript:autoDraw()", shadowOf(turntable).getLastLoadedUrl());
    }

    @Test
    public void closingTheHundredYuanPrizeAsksForAutoDrawOnlyWhenItsResultCloses() {
        ComponentAdWebview turntable = open(ComponentSDK.getLottery100WheelFragment(URL));
        lottery(turntable, "HundredGold").rewardDialog("{\"rewardGold\":100,\"doubleGold\":200,\"accountGold\":9800,\"exchangeRate\":10000,"
                + "\"renderIsAutoLottery\":\"autoDraw\",\"videoAdvert\":" + VIDEO_ON + ",\"informationFlowAdvert\":{}}", "receiveDouble", "receive");
        idle();
        Dialog gold = ShadowDialog.getLatestDialog();
        // The close icon is usable only after the countdown, so the test waits for it first.
        afterCountDown();
        gold.findViewById(R.id.img_dialog_close).performClick();
        // Closing without the video calls the third argument, receive, and opens a result dialog
        // with the single reward of 100.
        assertEquals("javascript:receive()", shadowOf(turntable).getLastLoadedUrl());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("100", text(result, R.id.tv_gold_count));
        result.findViewById(R.id.img_dialog_close).performClick();
        // autoDraw comes only from closing that result, not from closing the first prize dialog.
        assertEquals("javascript:autoDraw()", shadowOf(turntable).getLastLoadedUrl());
    }

    @Test
    public void withTheVideoSwitchedOffTheDoubleIsGivenAtOnceAndAMysteryBoxDrawGivesWayToAnInterstitial() {
        // Only the V3 wheel uses the draw-again overload.
        Object[][] wheels = {{ComponentSDK.getAwardsWheelFragment(URL), false}, {ComponentSDK.getAwardsWheelV2Fragment(URL), false},
                {ComponentSDK.getAwardsWheelV3Fragment(URL), true}};
        for (Object[] wheel : wheels) {
            ComponentAdWebview web = open((BaseFragment) wheel[0]);
            boolean drawAgain = (boolean) wheel[1];
            draw(web, "{" + DRAW + "\"doubleGetAdvertScene\":{\"advertId\":\"video-1\",\"showFlag\":false}}", drawAgain)
                    .findViewById(R.id.rl_video_double).performClick();
            // With the video switched off, the double is granted at once: showVideo is called and
            // the latest dialog shows x6, with no video dialog.
            assertEquals("javascript:showVideo()", shadowOf(web).getLastLoadedUrl());
            assertEquals("x6", text(ShadowDialog.getLatestDialog(), R.id.tv_chip1_award_count));

            // rewardAdvertFlag with a mystery box config shows an ad dialog instead of the result
            // dialog.
            Dialog shown = draw(web, "{" + DRAW + "\"rewardAdvertFlag\":true,\"mysteryBoxAdvertScene\":{\"advertId\":\"box-1\",\"showFlag\":true}}", drawAgain);
            // The shown dialog lacks the result's draws-left view and holds the ad library's test
            // ad view.
            assertNull(shown.findViewById(R.id.tv_remain));
            assertNotNull(shown.findViewById(com.torrivio.sdk.R.id.iv_test_ad));
            // No new page call is made for the mystery box; the last URL is still the earlier
            // showVideo.
            assertEquals("javascript:showVideo()", shadowOf(web).getLastLoadedUrl());
        }

        ComponentAdWebview turntable = open(ComponentSDK.getLottery100WheelFragment(URL));
        // The video config here has no showFlag.
        lottery(turntable, "HundredGold").rewardDialog("{\"rewardGold\":100,\"doubleGold\":200,\"videoAdvert\":{\"advertId\":\"video-1\"},"
                + "\"informationFlowAdvert\":{}}", "receiveDouble", "receive");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_double_receive).performClick();
        // Without showFlag the double tap calls receive, and the result shows the single 100, not
        // 200.
        assertEquals("javascript:receive()", shadowOf(turntable).getLastLoadedUrl());
        assertEquals("100", text(ShadowDialog.getLatestDialog(), R.id.tv_gold_count));
    }

    @Test
    public void aNewPrizeOrTheHostClosingThePageClosesThePrizeDialogLeftOpen() {
        String prize = "{\"rewardName\":\"iPhone12碎片x1\",\"dialogCode\":\"checkIn\",\"rewardGold\":100,"
                + "\"videoAdvert\":{},\"informationFlowAdvert\":{}}";
        for (BaseFragment page : List.of(ComponentSDK.getIphoneWheelFragment(URL), ComponentSDK.getLottery100WheelFragment(URL))) {
            ComponentAdWebview web = open(page);
            String name = page instanceof IphoneWheelFragment ? "LotteryIphone" : "HundredGold";
            lottery(web, name).rewardDialog(prize, "lookOver", "jumpVideo");
            idle();
            Dialog first = ShadowDialog.getLatestDialog();
            // A second prize for the same page replaces the first dialog, which must be dismissed.
            lottery(web, name).rewardDialog(prize, "lookOver", "jumpVideo");
            idle();
            Dialog second = ShadowDialog.getLatestDialog();
            assertNotSame(first, second);
            assertFalse(first.isShowing());
            // Removing the fragment must also dismiss the dialog still showing.
            page.getParentFragmentManager().beginTransaction().remove(page).commitNow();
            assertFalse(second.isShowing());
        }
    }

    @Test
    public void aSpinVideoWithoutAnAdConfigStillCallsThePageBack() {
        // Every wheel fragment is checked, so each page's ad object must answer a config-less
        // video request.
        for (BaseFragment page : List.of(ComponentSDK.getAwardsWheelFragment(URL), ComponentSDK.getAwardsWheelV2Fragment(URL),
                ComponentSDK.getAwardsWheelV3ClayFragment(URL), ComponentSDK.getAwardsWheelV4Fragment(URL),
                ComponentSDK.getAwardsWheelV5Fragment(URL), ComponentSDK.getAwardsWheelV6Fragment(URL),
                ComponentSDK.getCompWaterMelonFragment(URL), ComponentSDK.getAwardsWheelV3Fragment(URL))) {
            ComponentAdWebview web = open(page);
            ad(web).watchVideo("{}", "moreSpins", "jumpVideo");
            idle();
            // The class name is the assertion message, naming which fragment failed.
            assertEquals(page.getClass().getSimpleName(), "javascript:moreSpins()", shadowOf(web).getLastLoadedUrl());
        }
    }

    private static void moreSpinsForAVideo(ComponentAdWebview web) {
        // Uses advanceConfig with the video on, so a video dialog opens and its dismissal leads to
        // moreSpins.
        ad(web).watchVideo("{\"advanceConfig\":" + VIDEO_ON + "}", "moreSpins", "jumpVideo");
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("javascript:moreSpins()", shadowOf(web).getLastLoadedUrl());
    }

    /** The page's spin: the result dialog the wheel opens. */
    private static Dialog draw(ComponentAdWebview web, String data, boolean drawAgain) {
        // Fragments that take a draw-again function get the four-argument overload; the others get
        // three.
        if (drawAgain) wheel(web).rewardDialog(data, "showVideo", "close", "drawAgain");
        else wheel(web).rewardDialog(data, "showVideo", "close");
        idle();
        // The result dialog is the latest one after idle runs the page call on the main thread.
        return ShadowDialog.getLatestDialog();
    }

    /** The receive button counts down 3 s before it closes the dialog. */
    private static void receive(Dialog dialog) {
        // After the countdown the button shows its final label "我知道了", which is checked before the
        // click closes the dialog.
        afterCountDown();
        assertEquals("我知道了", text(dialog, R.id.tv_receive));
        dialog.findViewById(R.id.tv_receive).performClick();
        assertFalse(dialog.isShowing());
    }

    private static ComCptInterface wheel(ComponentAdWebview web) {
        // All the multi-prize wheels expose their object under "LotteryMultiPrize".
        return (ComCptInterface) shadowOf(web).getJavascriptInterface("LotteryMultiPrize");
    }

    private static ComLotteryIphoneJsInterface lottery(ComponentAdWebview web, String name) {
        // The name chooses the page's object, "LotteryIphone" or "HundredGold"; both are cast to
        // the same interface type.
        return (ComLotteryIphoneJsInterface) shadowOf(web).getJavascriptInterface(name);
    }
}
