/*
 * Exercises the word and quiz games by putting each fragment into a real FragmentActivity, taking
 * the named JavaScript object from its ComponentAdWebview and calling it as the page would. Most
 * checks follow one path: a call with JSON config shows a dialog, the test reads its text views,
 * taps a button, then asserts which javascript: callback the page was sent last. watchVideo covers
 * the common reward case, where the tapped button hides the dialog, a second video dialog appears,
 * and dismissing it ends the video. open keeps the latest host controller in a field so the guess
 * words test can pause and resume the activity.
 */
package com.component.sdk;

import static com.component.sdk.ComponentPages.ad;
import static com.component.sdk.ComponentPages.afterCountDown;
import static com.component.sdk.ComponentPages.idle;
import static com.component.sdk.ComponentPages.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.webview.ComWebview;
import com.common.theone.webview.interfaces.ComWebviewJsInterface;
import com.component.sdk.fragment.AbleToReadFragment;
import com.component.sdk.fragment.BaseFragment;
import com.component.sdk.fragment.BigRichManFragment;
import com.component.sdk.fragment.GuessSongFragment;
import com.component.sdk.fragment.IdiomLevelsFragment;
import com.component.sdk.webview.ComBigRichManInterface;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.ComGuessWordsInterface;
import com.component.sdk.webview.ComIdiomLevelsJsInterface;
import com.component.sdk.webview.ComIdiomLevelsV1JsInterface;
import com.component.sdk.webview.ComponentAdWebview;
import com.component.sdk.webview.ComponentsInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Idiom levels V1/V2, guess the song, guess words, answer for coins and the big rich man: each
 * opened as a host does, its JS object called as the page does.
 */
@RunWith(RobolectricTestRunner.class)
public class WordQuizGamesTest {

    /**
     * This is a JSON fragment, not a whole object, so tests wrap it in braces or append it after
     * other fields. It holds the only "true" in the string, so replace("true", "false") switches
     * showFlag off.
     */
    private static final String VIDEO = "\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":true}";
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every open call, so only the most recently opened page's activity can be paused
     * or resumed.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        // Only state is cleared here, because this class never reads the server's calls.
        server.state.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        ComponentSDK.init(app);
    }

    @Test
    public void bothIdiomGamesShowTheResultAndRunThePagesFunctionAfterTheVideo() {
        IdiomLevelsFragment levels = ComponentSDK.getIdiomLevelsFragment("https://h5.example/idiom?componentCode=cycg_v2");
        List<Boolean> heard = new ArrayList<>();
        // Collects each boolean the fragment hands the listener; after one completed video it must
        // be exactly [true].
        levels.setOnWatchVideoListener(heard::add);
        ComponentAdWebview web = open(levels);
        ComIdiomLevelsJsInterface breakthrough = (ComIdiomLevelsJsInterface) shadowOf(web).getJavascriptInterface("Breakthrough");
        // The JSON gives coins 30, levels 12, rate 80 and multiple 3, each checked in its own text
        // view below. triple is the function the page is sent after the video.
        breakthrough.prizeIdiomDialog("{\"coins\":30,\"count\":12,\"correctRate\":80,\"doubleNum\":3," + VIDEO + "}", "triple", "next");
        idle();
        Dialog right = ShadowDialog.getLatestDialog();
        assertEquals("+30金币", text(right, R.id.tv_coins));
        assertEquals("已闯过12关  正确率80%", text(right, R.id.tv_desc));
        assertEquals("看视频领取3倍", text(right, R.id.tv_video));
        watchVideo(right, R.id.tv_video);
        assertEquals("javascript:triple()", shadowOf(web).getLastLoadedUrl());
        assertEquals(List.of(true), heard);

        // Runs the wrong-answer dialog twice with the video turned off: once tapping the video
        // button, which then sends hint, and once tapping give-up, which sends giveUp.
        for (String tap : List.of("hint", "giveUp")) {
            breakthrough.wrongAnswerDialog("{" + VIDEO.replace("true", "false") + "}", "hint", "giveUp");
            idle();
            Dialog wrong = ShadowDialog.getLatestDialog();
            assertEquals("答错了", text(wrong, R.id.tv_title));
            wrong.findViewById(tap.equals("hint") ? R.id.tv_video : R.id.tv_give_up).performClick();
            idle();
            // Being the same dialog proves that no video dialog opened in between.
            assertSame(wrong, ShadowDialog.getLatestDialog());
            assertFalse(wrong.isShowing());
            assertEquals("javascript:" + tap + "()", shadowOf(web).getLastLoadedUrl());
        }
        // Stores coins through the common page interface under cpt_cycg_v2_gold; the fragment's
        // static getter reads the string "120" back as 120.
        page(web).setKey("{\"key\":\"cpt_cycg_v2_gold\",\"value\":\"120\"}");
        assertEquals(120, IdiomLevelsFragment.getCoins());

        // Opening the V1 game also replaces web and the host activity, so later assertions concern
        // only the new page.
        web = open(ComponentSDK.getIdiomLevelsV1Fragment("https://h5.example/idiom?componentCode=cycg_v1"));
        ComIdiomLevelsV1JsInterface guessing = (ComIdiomLevelsV1JsInterface) shadowOf(web).getJavascriptInterface("GuessingIdioms");
        // result true selects the reward layout, showing coins 20 and the total of 1020.
        guessing.prizeIdiomDialog("{\"result\":true,\"coins\":20,\"totalCoins\":1020," + VIDEO + "}", "double", "receive");
        idle();
        Dialog v1 = ShadowDialog.getLatestDialog();
        assertEquals("+20金币", text(v1, R.id.tv_coins));
        assertEquals("我的金币：1020", text(v1, R.id.tv_desc));
        watchVideo(v1, R.id.tv_video);
        assertEquals("javascript:double()", shadowOf(web).getLastLoadedUrl());

        // result false selects the wrong-answer layout, whose title is checked next.
        guessing.prizeIdiomDialog("{\"result\":false," + VIDEO + "}", "double", "receive");
        idle();
        Dialog v1Wrong = ShadowDialog.getLatestDialog();
        assertEquals("回答错误", text(v1Wrong, R.id.tv_title));
        // The close tap is made only after afterCountDown has run; receive is then the function
        // sent.
        afterCountDown();
        v1Wrong.findViewById(R.id.img_dialog_close).performClick();
        assertEquals("javascript:receive()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void guessTheSongTurnsTheSoundOnAndOffThroughThePagesFunctionsAndRewardsAVideo() {
        GuessSongFragment song = ComponentSDK.getGuessSongFragment("https://h5.example/song?componentCode=song_v1");
        ComponentAdWebview web = open(song);
        ComponentsInterface components = (ComponentsInterface) shadowOf(web).getJavascriptInterface("Components");
        // Registers the page's function names for sound on and off; the fragment's openSound and
        // closeSound then call them by those names.
        components.soundHandle("{\"openSound\":\"soundOn\",\"closeSound\":\"soundOff\"}");
        idle();
        song.closeSound();
        assertEquals("javascript:soundOff()", shadowOf(web).getLastLoadedUrl());
        song.openSound();
        assertEquals("javascript:soundOn()", shadowOf(web).getLastLoadedUrl());

        // addTimes is expected once the video dialog is dismissed, meaning the video was watched
        // through.
        ad(web).watchVideo("{" + VIDEO + "}", "addTimes", "jump");
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("javascript:addTimes()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void guessTheSongCallsThePageBackAtOnceWhenNoAdvertIdIsSet() {
        ComponentAdWebview web = open(ComponentSDK.getGuessSongFragment("https://h5.example/song?componentCode=song_v1"));
        // With an empty advertId, no video dialog is awaited: addTimes is sent after one idle
        // without anything being dismissed.
        ad(web).watchVideo("{\"advanceConfig\":{\"advertId\":\"\",\"showFlag\":true}}", "addTimes", "jump");
        idle();
        assertEquals("javascript:addTimes()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void guessWordsPausesItsMusicWhileTheHostIsAwayAndRewardsAVideo() {
        AbleToReadFragment words = ComponentSDK.getAbleToReadFragment("https://h5.example/words");
        ComponentAdWebview web = open(words);
        ComGuessWordsInterface guess = (ComGuessWordsInterface) shadowOf(web).getJavascriptInterface("GuessWords");
        // Pause and play register musicOff and musicOn, which the fragment calls when the host
        // activity pauses and resumes.
        guess.bgMusicPause("musicOff");
        guess.bgMusicPlay("musicOn");
        idle();
        // Host lifecycle rather than a page call triggers these callbacks, and the last function
        // sent follows each change of state.
        host.pause();
        assertEquals("javascript:musicOff()", shadowOf(web).getLastLoadedUrl());
        host.resume();
        assertEquals("javascript:musicOn()", shadowOf(web).getLastLoadedUrl());

        ad(web).watchVideo("{" + VIDEO + "}", "lookOver", "jump");
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("javascript:lookOver()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void answerForCoinsShowsTheRewardDoublesItByVideoAndRevivesAWrongAnswer() {
        ComponentAdWebview web = open(ComponentSDK.getAnswerCoinsV2Fragment("https://h5.example/answer"));
        ComCptInterface answering = (ComCptInterface) shadowOf(web).getJavascriptInterface("WinCoinAnsweringV2");
        // Two ad scenes: an information ad under feed-1 and a video ad under video-1, shared by
        // both dialogs below.
        String ads = "\"informationAdvertScene\":{\"advertId\":\"feed-1\",\"showFlag\":true},"
                + "\"videoAdvertScene\":{\"advertId\":\"video-1\",\"showFlag\":true}";
        // 12345 gold at a rate of 10000 is 1.2345, which the dialog shows rounded to two decimals
        // as 1.23. doubled is the function sent after the video.
        answering.receiveGold("{\"gold\":50,\"totalGold\":12345,\"exchangeRate\":10000," + ads + "}", "closed", "doubled");
        idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("恭喜你获得奖励50金币", text(reward, R.id.tv_award_count));
        assertEquals("12345", text(reward, R.id.tv_mine_gold_count));
        assertEquals("≈1.23元", text(reward, R.id.tv_mine_money));
        watchVideo(reward, R.id.tv_double);
        assertEquals("javascript:doubled()", shadowOf(web).getLastLoadedUrl());
        assertEquals("恭喜您翻倍成功！", ShadowToast.getTextOfLatestToast());

        // remainTimes 2 appears in the retry text as (2), and this config makes the video icon
        // visible. revived is sent after the video.
        answering.answerWrong("{\"type\":\"time\",\"baseInfoData\":{\"wrongVo\":{\"remainTimes\":2,\"buttonStatus\":2}}," + ads + "}",
                "revived", "closedError");
        idle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("看视频复活(2)", text(error, R.id.tv_retry));
        assertEquals(View.VISIBLE, error.findViewById(R.id.img_video).getVisibility());
        watchVideo(error, R.id.layout_retry);
        assertEquals("javascript:revived()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theRichManDoublesACashPrizeByVideoElseGivesThePlainPrize() {
        ComponentAdWebview web = open(ComponentSDK.getRichManFragment("https://h5.example/richman?componentCode=dfw_v1"));
        ComBigRichManInterface richMan = (ComBigRichManInterface) shadowOf(web).getJavascriptInterface("BigRichman");
        String popup = ",\"popupAdConfig\":{\"advertId\":\"feed-1\",\"showFlag\":true}";
        // rewardType 2 with 5000 at a conversion rate of 10000 gives 5000 / 10000 = 0.5, shown as
        // 0.50. After the video the page gets receive(true).
        richMan.prizeIdiomDialog("{\"rewardType\":2,\"rewardNum\":5000,\"conversionRate\":10000," + VIDEO + popup + "}", "receive", "finish");
        idle();
        Dialog cash = ShadowDialog.getLatestDialog();
        assertEquals("0.50元", text(cash, R.id.tv_award_count));
        watchVideo(cash, R.id.img_receive_double);
        assertEquals("javascript:receive(true)", shadowOf(web).getLastLoadedUrl());

        // a plain prize taken by its button, a cash one closed, a cash one with its video switched off
        for (String prizeAndTap : List.of("1button", "2close", "2off")) {
            String video = prizeAndTap.endsWith("off") ? VIDEO.replace("true", "false") : VIDEO;
            // The tag's first character is inserted as the rewardType digit, 1 or 2. Its ending
            // picks both the button to tap and whether the video is switched off.
            richMan.prizeIdiomDialog("{\"rewardType\":" + prizeAndTap.charAt(0) + ",\"rewardNum\":3," + video + popup + "}", "receive", "finish");
            idle();
            Dialog prize = ShadowDialog.getLatestDialog();
            afterCountDown();
            prize.findViewById(prizeAndTap.endsWith("close") ? R.id.img_dialog_close : R.id.img_receive_double).performClick();
            idle();
            // In all three cases no video dialog follows, and the page gets receive(false).
            assertSame(prize, ShadowDialog.getLatestDialog());
            assertFalse(prize.isShowing());
            assertEquals("javascript:receive(false)", shadowOf(web).getLastLoadedUrl());
        }
        // A draw time set by the page through setKey is read back by the fragment's static getter
        // as 3.
        page(web).setKey("{\"key\":\"cptDrawTime\",\"value\":\"3\"}");
        assertEquals(3, BigRichManFragment.getDrawTime());
        // The static setter's value becomes visible to the page as the string "true" under
        // showRedPacket.
        BigRichManFragment.showRedPacket(true);
        assertEquals("true", page(web).getKey("showRedPacket"));
    }

    /** Taps the dialog's video button and watches the video to its end. */
    private static void watchVideo(Dialog dialog, int button) {
        // The tap must hide the reward dialog at once, before the video dialog is posted.
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        // A different latest dialog shows the video opened instead of the tap being ignored.
        assertNotSame(dialog, video);
        video.dismiss();
        // Idling after the dismissal lets the posted reward callback run before the caller asserts
        // on the last loaded URL.
        idle();
    }

    /** Puts the page into a host activity the way a host does, kept to pause and resume. */
    private ComponentAdWebview open(BaseFragment page) {
        // setup takes the activity through create, start and resume, so the fragment is added to a
        // resumed host.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        return ComponentPages.open(host.get(), page);
    }

    private static ComWebviewJsInterface page(ComponentAdWebview web) {
        // Returns the shared key-value object registered under ComWebview.JS_INTERFACE_NAME, which
        // setKey and getKey go through.
        return (ComWebviewJsInterface) shadowOf(web).getJavascriptInterface(ComWebview.JS_INTERFACE_NAME);
    }
}
