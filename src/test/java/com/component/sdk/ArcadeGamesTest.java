/*
 * Each test opens a game's fragment in a new host activity and takes the page's JS object by its
 * registered name. It calls that object with the JSON the page would send, then inspects the
 * dialog that opens and the javascript: URL the view loaded last. latest() runs the main looper
 * before reading the newest dialog, because the dialog is opened from posted work. Videos are
 * closed through ComponentPages.closeVideo, and close icons wait out their countdown in
 * closeAfterCountDown. POPUP_AD and VIDEO are JSON fragments spliced into game data to switch on
 * the feed ad inside the dialog and the video step.
 */
package com.component.sdk;

import static com.component.sdk.ComponentPages.afterCountDown;
import static com.component.sdk.ComponentPages.closeVideo;
import static com.component.sdk.ComponentPages.idle;
import static com.component.sdk.ComponentPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.common.theone.base.TheoneSDKApplication;
import com.component.sdk.fragment.BaseFragment;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.ComEatJsInterface;
import com.component.sdk.webview.ComFruitMachineInterface;
import com.component.sdk.webview.ComRemoteJsInterface;
import com.component.sdk.webview.ComSlotMachineJsInterface;
import com.component.sdk.webview.ComWaterJsInterface;
import com.component.sdk.webview.ComponentAdJsInterface;
import com.component.sdk.webview.ComponentAdWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The arcade mini-games (slot and fruit machines, eat / drink water, ten seconds, plane box, flip
 * card, remote turntable): a host opens the game's page, the page calls its JS object, the native
 * dialog shows and its buttons call the page back.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcadeGamesTest {

    /**
     * A feed-ad config with showFlag true. Dialogs given it are checked to hold exactly one child
     * in their ad container.
     */
    private static final String POPUP_AD = "\"popupAdConfig\":{\"advertId\":\"feed-1\",\"showFlag\":true}";
    /**
     * A video config with showFlag true. With it, a reward button plays the video and calls the
     * page only once the video is closed; with showFlag false the page is called at once.
     */
    private static final String VIDEO = "\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":true}";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        ComponentSDK.init(app);
    }

    @Test
    public void slotMachineShowsTheCoinsWonAndTheReceiveCallsThePage() {
        ComponentAdWebview web = open(ComponentSDK.getSlotMachineFragment("https://h5.example/slot?componentCode=lhj_v1"));
        ComSlotMachineJsInterface page = js(web, "ArmBandit");

        // With 88 coins the dialog shows the win title and the count. Its receive button closes
        // the dialog and calls the first callback, drews.
        page.prizeOpenDialog("{\"coins\":88," + POPUP_AD + "}", "drews", "close");
        Dialog dialog = latest();
        assertEquals("恭喜获得", text(dialog, R.id.tv_award_title));
        assertEquals("+88积分", text(dialog, R.id.tv_award_count));
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.adContainer)).getChildCount());
        dialog.findViewById(R.id.tv_receive_award).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("javascript:drews()", shadowOf(web).getLastLoadedUrl());

        // Zero coins switch to the no-win title and hide the count. The close icon stays hidden
        // until the countdown ends, and closing calls the second callback. An empty popupAdConfig
        // leaves the dialog without animations, which is what lets the hidden icon be checked
        // here.
        page.prizeOpenDialog("{\"coins\":0,\"popupAdConfig\":{}}", "drews", "close");
        dialog = latest();
        assertEquals("本次未获得", text(dialog, R.id.tv_award_title));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_award_count).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.img_dialog_cancel).getVisibility());
        closeAfterCountDown(dialog, R.id.img_dialog_cancel);
        assertEquals("javascript:close()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fruitMachineShowsItsPassFailPowerAndReviveDialogs() {
        ComponentAdWebview web = open(ComponentSDK.getFruitMachineFragment("https://h5.example/fruit"));
        ComFruitMachineInterface page = js(web, "Fruitmachine");
        // Shared game data: 66 coins, strength 5 and 2 revives left, with both the feed ad and the
        // video switched on.
        String model = "\"coins\":66,\"strengthVal\":5,\"remainTimes\":2," + POPUP_AD + "," + VIDEO;

        page.prizeDialog("{\"isSuccess\":true,\"type\":2," + model + "}", "revive", "next");
        Dialog pass = latest();
        assertEquals("+66", text(pass, R.id.tv_award_count));
        assertEquals(1, ((ViewGroup) pass.findViewById(R.id.adContainer)).getChildCount());
        pass.findViewById(R.id.tv_next).performClick();
        assertFalse(pass.isShowing());
        assertEquals("javascript:next()", shadowOf(web).getLastLoadedUrl());

        // A type-2 fail offers a video revive whose text carries the remaining count of 2. Tapping
        // it calls revive straight away, with no video to close first.
        page.prizeDialog("{\"isSuccess\":false,\"type\":2," + model + "}", "revive", "next");
        Dialog fail = latest();
        assertEquals("今日还可复活2次", text(fail, R.id.tv_video));
        fail.findViewById(R.id.tv_video).performClick();
        assertEquals("javascript:revive()", shadowOf(web).getLastLoadedUrl());

        // With type 1 the revive row is hidden. Restart plays the video first, and again is called
        // only once that video is closed.
        page.prizeDialog("{\"isSuccess\":false,\"type\":1," + model + "}", "revive", "again");
        fail = latest();
        assertEquals(View.GONE, fail.findViewById(R.id.ll_video).getVisibility());
        fail.findViewById(R.id.tv_restart).performClick();
        closeVideo(fail);
        assertEquals("javascript:again()", shadowOf(web).getLastLoadedUrl());

        page.resurrectionDialog("{" + model + "}", "revive", "next");
        Dialog revive = latest();
        // The resurrection call opens a new dialog rather than reusing the failed one.
        assertNotSame(fail, revive);
        revive.findViewById(R.id.tv_next).performClick();
        assertEquals("javascript:next()", shadowOf(web).getLastLoadedUrl());

        // The strength reward shows +5. Doubling closes the dialog and plays the video. After the
        // video it calls power(true) and opens a second dialog showing 5 doubled to +10, without
        // the double button.
        page.revicePrizeDialog("{" + model + "}", "power", "next");
        Dialog power = latest();
        assertEquals("+5", text(power, R.id.tv_award_count));
        power.findViewById(R.id.rl_power_double).performClick();
        assertFalse(power.isShowing());
        closeVideo(power);
        assertEquals("javascript:power(true)", shadowOf(web).getLastLoadedUrl());
        Dialog doubled = ShadowDialog.getLatestDialog();
        assertEquals("+10", text(doubled, R.id.tv_award_count));
        assertEquals(View.GONE, doubled.findViewById(R.id.rl_power_double).getVisibility());
    }

    @Test
    public void eatAndDrinkWaterDoubleTheCoinsAfterTheVideoOrGiveThemPlain() {
        // Eat and drink water share one flow, so the loop runs the same steps against each page's
        // own JS object.
        for (boolean eat : new boolean[]{true, false}) {
            ComponentAdWebview web = open(eat ? ComponentSDK.getEatFragment("https://h5.example/eat?componentCode=eat_v1")
                    : ComponentSDK.getWaterFragment("https://h5.example/water?componentCode=drink_v1"));
            String data = "{\"rewardNumber\":30," + POPUP_AD + "," + VIDEO + "}";
            Runnable call = eat ? () -> ((ComEatJsInterface) js(web, "Eat")).prizeOpenDialog(data, "twice", "once")
                    : () -> ((ComWaterJsInterface) js(web, "DrinkWater")).prizeOpenDialog(data, "twice", "once");

            call.run();
            Dialog gold = latest();
            assertEquals("30", text(gold, R.id.tv_award_count));
            assertEquals(1, ((ViewGroup) gold.findViewById(R.id.ad_container)).getChildCount());
            // Double receive closes the dialog and plays the video. twice is called only after the
            // video closes.
            gold.findViewById(R.id.tv_double_receive).performClick();
            assertFalse(gold.isShowing());
            closeVideo(gold);
            assertEquals("javascript:twice()", shadowOf(web).getLastLoadedUrl());

            call.run();
            gold = latest();
            // The plain receive button calls once immediately, without a video.
            gold.findViewById(R.id.tv_receive_award).performClick();
            assertFalse(gold.isShowing());
            assertEquals("javascript:once()", shadowOf(web).getLastLoadedUrl());

            call.run();
            // Closing after the countdown also pays out through once.
            closeAfterCountDown(latest(), R.id.img_cancel);
            assertEquals("javascript:once()", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void eatWithItsVideoSwitchedOffDoublesAtOnceOnTheDoubleTap() {
        ComponentAdWebview web = open(ComponentSDK.getEatFragment("https://h5.example/eat?componentCode=eat_v1"));
        ((ComEatJsInterface) js(web, "Eat")).prizeOpenDialog("{\"rewardNumber\":30," + POPUP_AD
                + ",\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":false}}", "twice", "once");
        Dialog gold = latest();
        // With the video switched off, the double tap closes the dialog and calls twice at once,
        // with no video to close.
        gold.findViewById(R.id.tv_double_receive).performClick();
        assertFalse(gold.isShowing());
        assertEquals("javascript:twice()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tenSecondChallengeShowsTheResultAndItsVideoOrCloseCallsThePage() {
        ComponentAdWebview web = open(ComponentSDK.getSeconds10Fragment("https://h5.example/10s?componentCode=10s_v1"));
        ComCptInterface page = js(web, "TenSecondsChallenge");

        // A won result shows the grade in seconds and the coins. The video button calls video
        // after the video closes.
        page.prizeOpenDialog("{\"result\":true,\"coins\":20,\"grade\":\"10.00\"," + POPUP_AD + "," + VIDEO + "}", "video", "close");
        Dialog won = latest();
        assertEquals("挑战成功", text(won, R.id.tv_title));
        assertEquals("你的成绩：10.00秒", text(won, R.id.tv_grade));
        assertEquals("+20金币", text(won, R.id.tv_coins));
        won.findViewById(R.id.tv_video).performClick();
        closeVideo(won);
        assertEquals("javascript:video()", shadowOf(web).getLastLoadedUrl());

        // A lost result carrying no coins hides the coin line. Closing after the countdown calls
        // close.
        page.prizeOpenDialog("{\"result\":false,\"grade\":\"9.87\"}", "video", "close");
        Dialog lost = latest();
        assertEquals("挑战失败", text(lost, R.id.tv_title));
        assertEquals(View.GONE, lost.findViewById(R.id.tv_coins).getVisibility());
        closeAfterCountDown(lost, R.id.img_dialog_close);
        assertEquals("javascript:close()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void planeBoxGivesItsCoinsForTheVideoOrAClickOnItsAd() {
        ComponentAdWebview web = open(ComponentSDK.getPlaneBoxFragment("https://h5.example/plane?componentCode=fjsb_v1"));
        ComCptInterface page = js(web, "Airplane");
        String data = "{\"coins\":30,\"remainTimes\":3," + POPUP_AD + "," + VIDEO + "}";

        // The video button pays through the first callback once the video closes.
        page.prizeOpenDialog(data, "coins", "time");
        Dialog box = latest();
        assertEquals("+30金币", text(box, R.id.tv_coins));
        assertEquals("今日剩余3次", text(box, R.id.tv_remain_times));
        box.findViewById(R.id.tv_video).performClick();
        closeVideo(box);
        assertEquals("javascript:coins()", shadowOf(web).getLastLoadedUrl());

        // A tap on the dialog's feed ad closes the dialog and calls coins2 at once.
        page.prizeOpenDialog(data, "coins2", "time");
        box = latest();
        ((ViewGroup) box.findViewById(R.id.adContainer)).getChildAt(0).performClick();
        assertFalse(box.isShowing());
        assertEquals("javascript:coins2()", shadowOf(web).getLastLoadedUrl());

        // A tap on the ad that takes the player away gives the coins once the page is back.
        page.prizeOpenDialog(data, "coins3", "time");
        box = latest();
        host.pause();
        ((ViewGroup) box.findViewById(R.id.adContainer)).getChildAt(0).performClick();
        assertTrue(box.isShowing());
        // The last URL is still coins2, which shows nothing ran while the host was paused.
        assertEquals("javascript:coins2()", shadowOf(web).getLastLoadedUrl());
        host.resume();
        assertFalse(box.isShowing());
        assertEquals("javascript:coins3()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void flipCardOffersTheVideoForItsMultipleAndTheBigWinForFive() {
        ComponentAdWebview web = open(ComponentSDK.getOpenCardFragment("https://h5.example/card"));
        ComCptInterface page = js(web, "FlipCard");

        // Multiple 3 gives the success title and a video button naming the multiple. The close
        // callback comes from the closeFn field in the data, not from the third argument, as the
        // shut call at the end shows.
        page.prizeOpenDialog("{\"coins\":10,\"multiple\":3,\"closeFn\":\"shut\"," + POPUP_AD + "," + VIDEO + "}", "won", "lost");
        Dialog card = latest();
        assertEquals("翻牌成功", text(card, R.id.tv_title));
        assertEquals("+10金币", text(card, R.id.tv_coins));
        assertEquals("看视频翻3倍", text(card, R.id.tv_video));
        card.findViewById(R.id.tv_video).performClick();
        closeVideo(card);
        assertEquals("javascript:won()", shadowOf(web).getLastLoadedUrl());

        // Multiple 5 switches to the big-win title and its own button text.
        page.prizeOpenDialog("{\"coins\":10,\"multiple\":5,\"closeFn\":\"shut\"}", "won", "lost");
        card = latest();
        assertEquals("恭喜翻中金币大奖", text(card, R.id.tv_title));
        assertEquals("看视频领取5倍金币", text(card, R.id.tv_video));
        closeAfterCountDown(card, R.id.img_dialog_close);
        assertEquals("javascript:shut()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void remoteTurntableShowsThePrizeAndItsButtonsCallThePage() {
        ComponentAdWebview web = open(ComponentSDK.getTurntableRemoteFragment("https://h5.example/remote"));
        ComRemoteJsInterface page = js(web, "TurntableRemote");
        // This dialog reads its feed ad from informationFlowAdvert rather than popupAdConfig.
        String data = "{\"rewardName\":\"金币\",\"rewardNum\":200,\"rewardType\":4,"
                + "\"informationFlowAdvert\":{\"advertId\":\"feed-1\",\"showFlag\":true}}";

        page.dialog(data, "showVideo", "close");
        Dialog prize = latest();
        assertEquals("金币", text(prize, R.id.tv_reward_name));
        assertEquals("x200", text(prize, R.id.tv_reward_num));
        assertEquals("看视频翻倍", text(prize, R.id.tv_award_receive));
        assertEquals(1, ((ViewGroup) prize.findViewById(R.id.adContainer)).getChildCount());
        // The receive button, labelled for doubling by video, closes the dialog and calls
        // showVideo at once.
        prize.findViewById(R.id.tv_award_receive).performClick();
        assertFalse(prize.isShowing());
        assertEquals("javascript:showVideo()", shadowOf(web).getLastLoadedUrl());

        page.dialog(data, "showVideo", "close");
        closeAfterCountDown(latest(), R.id.img_dialog_close);
        assertEquals("javascript:close()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void eachGamesVideoCallsThePageBackWhenClosedOrAtOnceWhenSwitchedOff() {
        // Every game page registers the same TheoneActivity object for videos, so one loop covers
        // all six games.
        for (BaseFragment game : List.of(ComponentSDK.getSlotMachineFragment("https://h5.example/slot"),
                ComponentSDK.getFruitMachineFragment("https://h5.example/fruit"),
                ComponentSDK.getSeconds10Fragment("https://h5.example/10s"),
                ComponentSDK.getPlaneBoxFragment("https://h5.example/plane"),
                ComponentSDK.getOpenCardFragment("https://h5.example/card"),
                ComponentSDK.getTurntableRemoteFragment("https://h5.example/remote"))) {
            ComponentAdWebview web = open(game);
            ComponentAdJsInterface ad = js(web, "TheoneActivity");
            // The latest dialog from before watchVideo is what closeVideo is given below, since
            // this step checks the video alone.
            Dialog before = ShadowDialog.getLatestDialog();

            ad.watchVideo("{" + VIDEO + "}", "lookOver", "jumpVideo");
            idle();
            // While the video plays, the view has loaded nothing new, so the last URL is still the
            // game's own page.
            assertEquals(game.getArguments().getString("url"), shadowOf(web).getLastLoadedUrl());
            closeVideo(before);
            assertEquals("javascript:lookOver()", shadowOf(web).getLastLoadedUrl());

            // With the video switched off, skipped is called at once.
            ad.watchVideo("{\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":false}}", "skipped", "jumpVideo");
            idle();
            assertEquals("javascript:skipped()", shadowOf(web).getLastLoadedUrl());
        }
    }

    /** Puts the page into a host activity the way a host does, kept to pause and resume. */
    private ComponentAdWebview open(BaseFragment page) {
        // Each call replaces host, so pause and resume always act on the page opened most
        // recently.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        return ComponentPages.open(host.get(), page);
    }

    @SuppressWarnings("unchecked")
    private static <T> T js(ComponentAdWebview web, String name) {
        // Casts to whatever type the caller assigns. An unknown name returns null, and a wrong
        // type throws ClassCastException at the assignment.
        return (T) shadowOf(web).getJavascriptInterface(name);
    }

    /** Runs what the page's call posted and returns the dialog it opened. */
    private static Dialog latest() {
        // Without idle, the dialog the call posted would not exist yet, and the previous dialog
        // would be returned instead.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The close icon shows after the 3 s countdown; clicking it closes the dialog. (Robolectric's
     * idle runs the dialogs' endless animations on with the clock, so whether the icon was hidden
     * before is checked only on a dialog without them.)
     */
    private static void closeAfterCountDown(Dialog dialog, int closeId) {
        afterCountDown();
        View close = dialog.findViewById(closeId);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Idling after the click lets the dismiss run before the dialog is checked as closed.
        idle();
        assertFalse(dialog.isShowing());
    }
}
