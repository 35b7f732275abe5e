/*
 * Robolectric tests for the game pages (egg, gold egg, scratch card and daily check-in): a page's
 * script object opens a prize dialog through prizeOpenDialog, and the test taps that dialog's
 * buttons. Where a video follows, closeVideo closes it, and the test then checks the dialog texts
 * and the javascript callback the web view last loaded. setUp starts the server and clears its
 * state and call log before initialising the SDK, so each test starts from fresh server data.
 * Screen tests build activities from the intents the SDK started, and the scratch card test feeds
 * the detail screen's result back to the list.
 */
package com.component.sdk;

import static com.component.sdk.ComponentPages.closeVideo;
import static com.component.sdk.ComponentPages.idle;
import static com.component.sdk.ComponentPages.open;
import static com.component.sdk.ComponentPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.common.theone.base.TheoneSDKApplication;
import com.component.sdk.activity.DailyCardActivity;
import com.component.sdk.activity.EggActivity;
import com.component.sdk.activity.ScratchCardActivity;
import com.component.sdk.activity.ScratchCardDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.PageCalls;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EggScratchDailyTest {

    private static final String URL = "https://h5.example/game";
    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Clears the server's state and recorded calls so nothing stored by an earlier test is
        // seen here.
        StandInServer server = StandInServer.start();
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        ComponentSDK.init(app);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theEggPageAndScreenShowThePrizeSaveTheChoiceAndCallBackAfterTheVideo() throws Exception {
        ComponentSDK.openEggActivity(host, URL);
        EggActivity screen = Robolectric.buildActivity(EggActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs the same checks on the egg fragment shown in the host and on the web view of
        // EggActivity, each of which must have loaded URL.
        for (WebView web : List.of(open(host, ComponentSDK.getEggFragment(URL)), (WebView) screen.findViewById(R.id.webview))) {
            assertEquals(URL, shadowOf(web).getLastLoadedUrl());
            // Two awards left, one award name and id and a feed ad: the dialog shows the remaining
            // count and one video receive button, hides the second button and adds one view to the
            // ad container.
            js(web, "TheoneEgg", "prizeOpenDialog", "{\"awardData\":{\"awardTimes\":2,\"freeReceiveStatus\":2,"
                    + "\"awardName\":[\"10元红包\"],\"awardId\":[\"a1\"]},\"inforFilow\":{\"advertId\":\"feed-1\",\"showFlag\":true}}",
                    "closeEgg", "saveEgg");
            Dialog prize = ShadowDialog.getLatestDialog();
            assertEquals("剩余砸蛋次数：2次", text(prize, R.id.tv_award_times));
            assertEquals("10元红包", text(prize, R.id.tv_award_name0));
            assertEquals("看视频领取", text(prize, R.id.tv_receive0));
            assertEquals(View.GONE, prize.findViewById(R.id.tv_receive1).getVisibility());
            assertEquals(1, ((FrameLayout) prize.findViewById(R.id.adContainer)).getChildCount());
            // Tapping the first receive button closes the dialog and saves award id "a1" at index
            // 0.
            prize.findViewById(R.id.tv_receive0).performClick();
            assertFalse(prize.isShowing());
            assertEquals("javascript:saveEgg(\"a1\",0)", shadowOf(web).getLastLoadedUrl());

            js(web, "TheoneActivity", "watchVideo", "{\"receivePrize\":{\"advertId\":\"video-1\",\"showFlag\":true},"
                    + "\"PopDetails\":{\"advertId\":\"video-1\",\"showFlag\":true}}", "lookOver", "jumpVideo");
            // The prize dialog is passed to closeVideo so it can check that a new dialog, the
            // video, replaced it before lookOver is heard.
            closeVideo(prize);
            assertEquals("javascript:lookOver()", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void theGoldEggsDoubleTheCoinsThroughAVideo() throws Exception {
        WebView v2 = open(host, ComponentSDK.getEggV2Fragment(URL));
        // A gold award (awardType 4) of 50 coins with a total of 100 and an exchange rate of 100;
        // the dialog shows 50 and the total as "100≈".
        js(v2, "TheoneEgg", "prizeOpenDialog", "{\"awardData\":{\"awardType\":4,\"coins\":50,\"totalCoins\":100,"
                + "\"exchangeRate\":100,\"awardId\":[\"g1\"]},\"reviceAdConfig\":{\"advertId\":\"video-1\",\"showFlag\":true},"
                + "\"popupAdConfig\":{\"advertId\":\"feed-1\",\"showFlag\":true}}", "closeEgg", "saveEgg");
        Dialog gold = ShadowDialog.getLatestDialog();
        assertEquals("50", text(gold, R.id.tv_gold_count));
        assertEquals("100≈", text(gold, R.id.tv_mine_gold_count));
        // The double button closes the dialog and plays the video; afterwards the award is saved
        // with true and a result dialog shows 100 coins and 2.00.
        gold.findViewById(R.id.ll_double_receive).performClick();
        assertFalse(gold.isShowing());
        closeVideo(gold);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("javascript:saveEgg(\"g1\",true)", shadowOf(v2).getLastLoadedUrl());
        assertEquals("100", text(result, R.id.tv_gold_count));
        assertEquals("2.00元", text(result, R.id.tv_mine_gold_money));

        WebView golden = open(host, ComponentSDK.getGoldenEggFragment(URL));
        // The golden egg uses the SmashEggs object, and its callback after the doubling video is
        // doubleGold(true); the second name is never called here.
        js(golden, "SmashEggs", "prizeOpenDialog", "{\"coins\":30,\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":true},"
                + "\"popupAdConfig\":{\"advertId\":\"feed-1\",\"showFlag\":true}}", "doubleGold", "unused");
        Dialog egg = ShadowDialog.getLatestDialog();
        assertEquals("金币+30", text(egg, R.id.tv_gold_count));
        assertEquals(View.VISIBLE, egg.findViewById(R.id.tv_receive_award).getVisibility());
        egg.findViewById(R.id.tv_double_receive).performClick();
        closeVideo(egg);
        assertEquals("javascript:doubleGold(true)", shadowOf(golden).getLastLoadedUrl());
    }

    @Test
    public void aGoldEggWithItsVideoSwitchedOffIsSavedPlainOnTheDoubleTap() throws Exception {
        // With the doubling video switched off, the feed ad is still shown, but the double tap
        // saves at once with false and no video plays.
        WebView v2 = open(host, ComponentSDK.getEggV2Fragment(URL));
        js(v2, "TheoneEgg", "prizeOpenDialog", "{\"awardData\":{\"awardType\":4,\"coins\":50,\"totalCoins\":100,"
                + "\"exchangeRate\":100,\"awardId\":[\"g1\"]},\"reviceAdConfig\":{\"advertId\":\"video-1\",\"showFlag\":false},"
                + "\"popupAdConfig\":{\"advertId\":\"feed-1\",\"showFlag\":true}}", "closeEgg", "saveEgg");
        Dialog gold = ShadowDialog.getLatestDialog();
        assertEquals(1, ((FrameLayout) gold.findViewById(R.id.adContainer)).getChildCount());
        gold.findViewById(R.id.ll_double_receive).performClick();
        assertFalse(gold.isShowing());
        assertEquals("javascript:saveEgg(\"g1\",false)", shadowOf(v2).getLastLoadedUrl());
    }

    @Test
    public void theV2EggOffersItsOneOrTwoPrizesAndThePageSavesTheOneTaken() throws Exception {
        WebView web = open(host, ComponentSDK.getEggV2Fragment(URL));
        // Round 1 gives one image and round 2 two images, and the image count decides whether the
        // second prize and its selection row are shown.
        for (int prizes = 1; prizes <= 2; prizes++) {
            String image = "\"http://127.0.0.1:9/egg.png\"";
            js(web, "TheoneEgg", "prizeOpenDialog", "{\"awardData\":{\"awardType\":1,\"awardName\":[\"红包\",\"金币\"],"
                    + "\"awardId\":[\"e1\",\"e2\"],\"awardImg\":[" + image + (prizes == 2 ? "," + image : "") + "]},"
                    + "\"reviceAdConfig\":{\"showFlag\":false},\"popupAdConfig\":{\"advertId\":\"feed-1\",\"showFlag\":true}}",
                    "closeEgg", "saveEgg");
            Dialog egg = ShadowDialog.getLatestDialog();
            assertEquals(1, ((FrameLayout) egg.findViewById(R.id.adContainer)).getChildCount());
            assertEquals(prizes == 2 ? View.VISIBLE : View.GONE, egg.findViewById(R.id.img_reward_code1).getVisibility());
            assertEquals(prizes == 2 ? View.VISIBLE : View.GONE, egg.findViewById(R.id.layout_select_reward).getVisibility());
            // With one prize the receive image is tapped; with two the second choice is tapped.
            // For example, round 2 saves "e2" at index 1 and round 1 saves "e1" at index 0.
            View take = egg.findViewById(prizes == 2 ? R.id.tv_reward_index1 : R.id.img_receive_reward);
            assertTrue(take.isShown());
            if (prizes == 2) assertEquals("我要 [金币]", text(egg, R.id.tv_reward_index1));
            take.performClick();
            assertFalse(egg.isShowing());
            assertEquals("javascript:saveEgg(\"e" + prizes + "\"," + (prizes - 1) + ")", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void theScratchCardPageDoublesThePrizeThroughAVideo() throws Exception {
        WebView web = open(host, ComponentSDK.getScratchCardFragment(URL));
        // scratch(1) is three alike for 100 coins; doubling through the video calls receive(true)
        // and the result dialog shows +200.
        js(web, "ScrapingCard", "prizeOpenDialog", scratch(1), "receive", "closeCard");
        Dialog prize = ShadowDialog.getLatestDialog();
        assertEquals("恭喜刮中3个相同图案", text(prize, R.id.tv_count));
        assertEquals("+100", text(prize, R.id.tv_award_count));
        assertEquals("金币", text(prize, R.id.tv_award_unit));
        assertEquals("奖励翻倍", text(prize, R.id.tv_receive_award));
        assertEquals(1, ((FrameLayout) prize.findViewById(R.id.adContainer)).getChildCount());
        prize.findViewById(R.id.tv_receive_award).performClick();
        closeVideo(prize);
        assertEquals("javascript:receive(true)", shadowOf(web).getLastLoadedUrl());
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("恭喜翻倍成功", text(result, R.id.tv_award_result));
        assertEquals("+200", text(result, R.id.tv_award_count));
    }

    @Test
    public void theScratchCardScreenOpensCardsThatEndOnARedPacketOrOnTheSecondOnAnInterstitialAndReloadsTheList() throws Exception {
        ComponentSDK.openScratchCardActivity(host, URL);
        ScratchCardActivity list = Robolectric.buildActivity(ScratchCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView listWeb = list.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(listWeb).getLastLoadedUrl());
        js(listWeb, "TheoneActivity", "watchVideo", scratch(0), "moreCards", "jumpVideo");
        // null is passed because no dialog was shown before this video.
        closeVideo(null);
        assertEquals("javascript:moreCards()", shadowOf(listWeb).getLastLoadedUrl());

        for (int scraped : new int[]{1, 2}) {
            // Mode 2 from the list starts ScratchCardDetailActivity for a result with the card
            // URL, and the test builds it from that intent.
            js(listWeb, "TheoneCommon", "jumpWebView", "https://h5.example/card/" + scraped, "{}", 2);
            Intent card = shadowOf(list).getNextStartedActivityForResult().intent;
            assertEquals(ScratchCardDetailActivity.class.getName(), card.getComponent().getClassName());
            ScratchCardDetailActivity detail = Robolectric.buildActivity(ScratchCardDetailActivity.class, card).setup().get();
            WebView web = detail.findViewById(R.id.webview);
            assertEquals("https://h5.example/card/" + scraped, shadowOf(web).getLastLoadedUrl());

            js(web, "ScrapingCard", "prizeOpenDialog", scratch(scraped), "receive", "closeCard");
            Dialog prize = ShadowDialog.getLatestDialog();
            assertEquals("恭喜刮中3个相同图案", text(prize, R.id.tv_count));
            // Opening the prize a second time closes the first dialog and shows a new one, so the
            // later taps go to the newest dialog.
            js(web, "ScrapingCard", "prizeOpenDialog", scratch(scraped), "receive", "closeCard");
            assertFalse(prize.isShowing());
            prize = ShadowDialog.getLatestDialog();
            prize.findViewById(R.id.tv_receive_award).performClick();
            closeVideo(prize);
            assertEquals("javascript:receive(true)", shadowOf(web).getLastLoadedUrl());
            Dialog result = ShadowDialog.getLatestDialog();
            assertEquals("+200", text(result, R.id.tv_award_count));
            // Receiving on the result dialog opens an end dialog that differs by scraped count,
            // checked below.
            result.findViewById(R.id.tv_receive_award).performClick();
            Dialog end = ShadowDialog.getLatestDialog();
            assertNotSame(result, end);
            // After the first card, the end dialog holds a feed ad and a detail button that
            // finishes the screen; after the second card it has no such button, and the screen
            // finishes only once the dialog is dismissed and the looper idles.
            if (scraped == 1) {
                assertEquals(1, ((FrameLayout) end.findViewById(R.id.adContainer)).getChildCount());
                end.findViewById(R.id.img_detail_btn).performClick();
            } else {
                assertTrue(end.findViewById(R.id.img_detail_btn) == null && !detail.isFinishing());
                end.dismiss();
                idle();
            }
            assertFalse(end.isShowing());
            assertTrue(detail.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

            // Feeding RESULT_OK back to the list reloads its web view exactly once per card.
            int reloads = shadowOf(listWeb).getReloadInvocations();
            shadowOf(list).receiveResult(card, Activity.RESULT_OK, null);
            assertEquals(reloads + 1, shadowOf(listWeb).getReloadInvocations());
        }
    }

    @Test
    public void theDailyCardPageAndScreenSaveTheCheckInAfterTheVideo() throws Exception {
        ComponentSDK.openDailyCardActivity(host, URL);
        DailyCardActivity screen = Robolectric.buildActivity(DailyCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Same checks on the check-in fragment in the host and on DailyCardActivity's web view.
        for (WebView web : List.of(open(host, ComponentSDK.getDailyCardFragment(URL)), (WebView) screen.findViewById(R.id.webview))) {
            assertEquals(URL, shadowOf(web).getLastLoadedUrl());
            // signType 2 shows the make-up check-in label, 20 coins shows as +20, and saveSign is
            // called with no arguments after the video; the "sign-1" argument never shows up in
            // it.
            js(web, "TheonePunch", "prizeOpenDialog", "{\"coins\":20,\"signType\":2,"
                    + "\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":true}}", "saveSign", "sign-1");
            Dialog card = ShadowDialog.getLatestDialog();
            assertEquals("+20金币", text(card, R.id.clock_in_gold));
            assertEquals("看视频补打卡", text(card, R.id.clock_in_tx));
            card.findViewById(R.id.video_click).performClick();
            assertFalse(card.isShowing());
            closeVideo(card);
            assertEquals("javascript:saveSign()", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void aCheckInWithItsVideoSwitchedOffIsSavedAtOnceAndLeavesNoLoadingBehind() throws Exception {
        WebView web = open(host, ComponentSDK.getDailyCardFragment(URL));
        // With the video off and signType 1, a tap saves at once; after idling, the latest dialog
        // is no longer showing.
        js(web, "TheonePunch", "prizeOpenDialog", "{\"coins\":20,\"signType\":1,"
                + "\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":false}}", "saveSign", "sign-1");
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("看视频连续打卡翻倍", text(card, R.id.clock_in_tx));
        card.findViewById(R.id.video_click).performClick();
        idle();
        assertEquals("javascript:saveSign()", shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A scratch card with three alike, 100 coins, its video and its ads switched on. */
    private static String scratch(int scrapedCount) {
        // Only scrapedCount varies; count 3, 100 coins and every video and feed scene are fixed,
        // with each showFlag true.
        return "{\"count\":3,\"scrapedCount\":" + scrapedCount + ",\"awardType\":1,\"coins\":100,"
                + "\"PrizeMent\":{\"advertId\":\"video-1\",\"showFlag\":true},\"Replacement\":{\"advertId\":\"video-1\",\"showFlag\":true},"
                + "\"AwardMent\":{\"advertId\":\"feed-1\",\"showFlag\":true},\"DoublePunch\":{\"advertId\":\"feed-2\",\"showFlag\":true},"
                + "\"Continuous\":{\"advertId\":\"video-2\",\"showFlag\":true}}";
    }

    /** The page calls its JS object's method. */
    private static void js(WebView web, String object, String name, Object... args) throws Exception {
        // Looks up the web view's script object by name and calls its method with the given
        // arguments.
        PageCalls.js(shadowOf(web).getJavascriptInterface(object), name, args);
    }
}
