/*
 * Robolectric tests that run the game's login, session and WeChat share jobs through AppActivity
 * by name. A StandInServer receives the platform and third-party calls, and WeChatApp acts as the
 * installed WeChat client. Each job answers by a Game.<cbMethod>(...) script. request() builds the
 * JSON naming that callback, and answer() waits for the first script on it and checks its callback
 * field, such as onSuccess or onFail. Before each test the stored user token is emptied and the
 * login module's cached SDK handles and SMS send time are cleared, so each flow sets them up again
 * when the game starts.
 */
package com.ixmebex.game;

import static org.cocos2dx.javascript.GameCalls.call;
import static org.cocos2dx.javascript.GameCalls.clearServerAndReceived;
import static org.cocos2dx.javascript.GameCalls.paramsOf;
import static org.cocos2dx.javascript.GameCalls.startAppActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.common.theone.utils.ConfigUtils;
import com.easy.login.LoginTool;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;
import standin.WeChatApp;

/** The game's login and WeChat share jobs, called through AppActivity's shim as the game's JS does. */
@RunWith(RobolectricTestRunner.class)
public class LoginShareJobsTest {

    /**
     * Login-page settings for the one-tap flow behind getUmToken and umLogin: an auth key and one
     * privacy link, whose text reappears in the dialog's agreement line.
     */
    private static final String UM_CONFIG = "\"umConfigBean\":{\"umAuthKey\":\"um-auth\",\"appPrivacyOneTxt\":\"用户协议\",\"appPrivacyOneUrl\":\"http://p/1\"}";

    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private AppActivity game;

    @Before
    public void startGame() {
        clearServerAndReceived();
        // Emptying the stored token makes isLogin start false and lets token checks see only this
        // test's login.
        ConfigUtils.updateUserToken("");
        // The login module's SDK handles and the SMS send time stay from earlier tests; the game's start makes them anew.
        ReflectionHelpers.setField(LoginTool.getInstance(), "mTencent", null);
        ReflectionHelpers.setField(LoginTool.getInstance(), "mIwapi", null);
        ReflectionHelpers.setField(LoginTool.getInstance(), "sendMsgTime", 0L);
        game = startAppActivity();
    }

    @Test
    public void weChatLoginLimitedLoginAndAuthorisation() throws Exception {
        // WeChat is registered as installed before loginByWx, since the login starts an activity
        // in WeChat's package.
        WeChatApp.installWeChat(app);
        call("loginByWx", request("onWx", ""));
        // The auth request is read from the application's shadow, not the activity's, so it is
        // started from the application context.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The user behind code-1 is seeded before WeChat answers, so the server can hand that user
        // over when the game exchanges the code.
        weChatIssues("code-1", "o-1", "union-1", "小明");
        // WeChatApp delivers an OK auth response with code-1 for the login module's WeChat app id.
        WeChatApp.answerAuth(app, LoginTool.getInstance().getWxAppId(), "code-1", BaseResp.ErrCode.ERR_OK);
        JSONObject login = new JSONObject(answer("onWx", "onSuccess").getString("value"));
        assertEquals("小明", login.getJSONObject("userInfo").getString("nickName"));
        // The login token in the answer is also stored as the user token.
        assertEquals(login.getString("loginToken"), ConfigUtils.getUserToken());
        // The game's code exchange carried the WeChat app secret as the secret param.
        assertEquals("wx-zhaocha-secret", server.callsTo("sns/oauth2/access_token").get(0).param("secret"));
        // Both sides go through JSONObject so differences in escaping do not affect the compare.
        assertEquals(login.toString(), new JSONObject(new JSONObject(call("getWxInfo", "")).getString("value")).toString());

        call("loginByWxLimit", request("onWxLimit", ""));
        weChatIssues("code-2", "o-2", "union-2", "小红");
        WeChatApp.answerAuth(app, LoginTool.getInstance().getWxAppId(), "code-2", BaseResp.ErrCode.ERR_OK);
        answer("onWxLimit", "onSuccess");
        // getWxInfo now holds the limited login's user, replacing the earlier one.
        assertEquals("小红", new JSONObject(new JSONObject(call("getWxInfo", "")).getString("value")).getJSONObject("userInfo").getString("nickName"));
        assertEquals(1, server.callsTo("app-user-api/login/limitWechat.do").size());

        call("wxAuthor", request("onWxAuthor", ""));
        weChatIssues("code-3", "o-3", "union-3", "小刚");
        WeChatApp.answerAuth(app, LoginTool.getInstance().getWxAppId(), "code-3", BaseResp.ErrCode.ERR_OK);
        JSONObject authorised = new JSONObject(answer("onWxAuthor", "onSuccess").getString("value")).getJSONObject("userInfo");
        // The authorisation answer carries WeChat's openId for code-3's user.
        assertEquals("o-3", authorised.getString("openId"));
        assertEquals(1, server.callsTo("app-user-api/login/wechat.do").size());
    }

    @Test
    public void qqLoginTakesQQsAnswerThroughTheGamesActivity() throws Exception {
        // QQ is registered as installed, and its sign-in is started for result from the game's
        // activity, so its answer is fed back there.
        WeChatApp.installApp(app, "com.tencent.mobileqq", null);
        // The server's QQ profile for openid QO-1, which the login turns into userInfo.
        server.state.put("qq.user.QO-1", Map.of("ret", 0, "nickname", "阿青", "gender", "女", "figureurl", "http://q/1.png"));
        call("loginByQQ", request("onQQ", ""));
        ShadowActivity.IntentForResult toQQ = shadowOf(game).getNextStartedActivityForResult();
        // The request names the game's QQ app id as client_id.
        assertEquals("qq-zhaocha", toQQ.intent.getStringExtra("client_id"));
        // QQ's answer is a JSON string in the response extra, holding the openid and access token
        // that the game passes on.
        shadowOf(game).receiveResult(toQQ.intent, Activity.RESULT_OK, new Intent().putExtra(Constants.KEY_RESPONSE,
                "{\"ret\":0,\"openid\":\"QO-1\",\"access_token\":\"QT-1\",\"expires_in\":\"7776000\"}"));
        JSONObject login = new JSONObject(answer("onQQ", "onSuccess").getString("value"));
        assertEquals("阿青", login.getJSONObject("userInfo").getString("nickName"));
        // The access token from QQ's answer reached the server's QQ login call.
        assertEquals("QT-1", server.callsTo("app-user-api/login/qq.do").get(0).param("accessToken"));
    }

    @Test
    public void phoneLoginWithTheSmsCode() throws Exception {
        // The smsCode field carries a token; the code actually sent is read from the server's
        // login.sms map, keyed by phone number.
        call("sendPhoneCode", request("onSend", "\"phoneNumber\":\"13800138000\",\"smsCode\":\"sms-token\""));
        assertEquals("发送成功", answer("onSend", "onSuccess").getString("value"));
        String code = ((Map<?, ?>) server.state.get("login.sms")).get("13800138000").toString();
        // The server picks the code, so only its length, four characters, is checked.
        assertEquals(4, code.length());

        call("loginByPhone", request("onPhone", "\"phoneNumber\":\"13800138000\",\"value\":\"" + code + "\""));
        JSONObject login = new JSONObject(answer("onPhone", "onSuccess").getString("value"));
        assertEquals("13800138000", login.getJSONObject("phoneData").getString("phone"));
        assertEquals(login.getString("loginToken"), ConfigUtils.getUserToken());
    }

    @Test
    public void shanyanAndUmengOneTapTokensAndLogins() throws Exception {
        // The phone the one-tap login answers with is the number set on the telephony shadow here.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13900139000");
        call("getSyToken", request("onSyToken", "\"syAppId\":\"sy-app\""));
        // Tokens are only checked to be longer than 20 characters.
        assertTrue(answer("onSyToken", "onSuccess").getString("value").length() > 20);
        call("syLogin", request("onSyLogin", "\"syAppId\":\"sy-app\""));
        assertEquals("13900139000", new JSONObject(answer("onSyLogin", "onSuccess").getString("value"))
                .getJSONObject("phoneData").getString("phone"));

        call("getUmToken", request("onUmToken", UM_CONFIG));
        // The dialog's text2 holds the agreement line, built from appPrivacyOneTxt in 《》 quotes.
        assertEquals("登录即同意《用户协议》", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.text2)).getText().toString());
        // Clicking the positive button agrees to the dialog, after which the token is answered.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(answer("onUmToken", "onSuccess").getString("value").length() > 20);
        call("umLogin", request("onUmLogin", UM_CONFIG));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        answer("onUmLogin", "onSuccess");
        // The umKey sent to the server is the app's own key, not the umAuthKey passed in the
        // request.
        assertEquals("um-zhaocha", server.callsTo("app-user-api/login/umeng.do").get(0).param("umKey"));
    }

    @Test
    public void sessionAndProfileAtTheServer() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13600136000");
        // A one-tap login makes the session that the later profile calls use.
        call("syLogin", request("onLogin", "\"syAppId\":\"sy-app\""));
        answer("onLogin", "onSuccess");
        call("checkUserLogin", request("onCheck", ""));
        assertEquals("true", answer("onCheck", "onSuccess").getString("value"));
        call("getPhone", request("onGetPhone", ""));
        assertEquals("13600136000", new JSONObject(answer("onGetPhone", "onSuccess").getString("value")).getString("phone"));
        // userInfo is a JSON string nested in the request, hence the doubled escapes.
        call("updateUserInfo", request("onUpdate", "\"userInfo\":\"{\\\"nickName\\\":\\\"找茬高手\\\"}\""));
        answer("onUpdate", "onSuccess");
        call("getUserInfo", request("onInfo", ""));
        assertEquals("找茬高手", new JSONObject(answer("onInfo", "onSuccess").getString("value")).getString("nickName"));

        // After logout the same check answers false.
        call("logout", request("onLogout", ""));
        answer("onLogout", "onSuccess");
        call("checkUserLogin", request("onCheckAgain", ""));
        assertEquals("false", answer("onCheckAgain", "onSuccess").getString("value"));

        call("syLogin", request("onLoginAgain", "\"syAppId\":\"sy-app\""));
        answer("onLoginAgain", "onSuccess");
        // removeUser answers with a defaultToken that becomes the stored user token, and the
        // server's login.users map is left empty.
        call("removeUser", request("onRemove", ""));
        String visitor = new JSONObject(answer("onRemove", "onSuccess").getString("value")).getString("defaultToken");
        assertEquals(visitor, ConfigUtils.getUserToken());
        assertTrue(((Map<?, ?>) server.state.get("login.users")).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aServerErrorOnTheProfileIsToldToTheProfilesCallerNotTheLogins() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13600136000");
        call("syLogin", request("onLogin", "\"syAppId\":\"sy-app\""));
        answer("onLogin", "onSuccess");
        // The server's record of the user is broken: its profile calls answer 500.
        ((Map<String, Object>) server.state.get("login.users")).replaceAll((account, user) -> "broken");
        call("getUserInfo", request("onInfo", ""));
        // A failed profile call answers onFail with code -1 on its own callback.
        assertEquals("-1", answer("onInfo", "onFail").getString("code"));
        call("updateUserInfo", request("onUpdate", "\"userInfo\":\"{\\\"nickName\\\":\\\"找茬高手\\\"}\""));
        assertEquals("-1", answer("onUpdate", "onFail").getString("code"));
        // Game.onLogin ran once, for the login itself; the profile failures did not send a second
        // one.
        assertEquals(1, Cocos2dxJavascriptJavaBridge.received().stream().filter(script -> script.startsWith("Game.onLogin(")).count());
    }

    @Test
    public void localLoginFlagAndWeChatToken() throws Exception {
        assertEquals("{\"value\":false}", call("isLogin", ""));
        // Saving a token is enough for isLogin to read true.
        call("saveWeChatToken", "{\"value\":\"user-token-9\"}");
        assertEquals("user-token-9", ConfigUtils.getUserToken());
        assertEquals("{\"value\":true}", call("isLogin", ""));
    }

    @Test
    public void shareALinkAndABitmapToWeChat() throws Exception {
        WeChatApp.installWeChat(app);
        // shareType 1 goes to the timeline scene; the WeChat SDK's request travels as intent
        // extras, which are read here by key.
        call("showUrlToWeChat", "{\"shareType\":\"1\",\"sharePath\":\"http://zhaocha/invite\",\"shareTitle\":\"来找茬\",\"shareContent\":\"一起找不同\"}");
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", link.getComponent().getPackageName());
        assertEquals(2, link.getIntExtra("_wxapi_command_type", 0));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, link.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("http://zhaocha/invite", link.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("来找茬", link.getStringExtra("_wxobject_title"));
        assertEquals("一起找不同", link.getStringExtra("_wxobject_description"));

        File picture = new File(app.getFilesDir(), "diff.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x30 PNG is written to a file so the bitmap share has a real image to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Without shareType the image goes to the chat session scene, as the scene assert below
        // shows.
        call("showBitmapToWeChat", "{\"sharePath\":\"" + picture.getPath() + "\",\"shareTitle\":\"我的成绩\"}");
        Intent image = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm.sdk.openapi.WXImageObject", image.getStringExtra("_wxobject_identifier_"));
        // Only that some image data was attached is checked.
        assertTrue(image.getByteArrayExtra("_wximageobject_imageData").length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("我的成绩", image.getStringExtra("_wxobject_title"));
    }

    /**
     * Builds a request with Game as the message centre and the given callback; non-empty fields
     * are raw JSON members appended after a comma, e.g. request("onX", "") gives
     * {"cbMessageCentre":"Game","cbMethod":"onX"}.
     */
    private static String request(String cbMethod, String fields) {
        return "{\"cbMessageCentre\":\"Game\",\"cbMethod\":\"" + cbMethod + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    /** The game's answer on Game.cbMethod, checked to be the callback named. */
    private static JSONObject answer(String cbMethod, String callback) throws Exception {
        String prefix = "Game." + cbMethod + "(";
        // The received list is never cleared here, so tests give each call its own cbMethod, e.g.
        // onCheck and onCheckAgain, to tell the answers apart.
        Wait.until(() -> Cocos2dxJavascriptJavaBridge.received().stream().anyMatch(script -> script.startsWith(prefix)));
        String script = Cocos2dxJavascriptJavaBridge.received().stream().filter(s -> s.startsWith(prefix)).findFirst().get();
        JSONObject answer = new JSONObject(paramsOf(script));
        // The whole answer is the assert message, so a wrong callback shows what came back.
        assertEquals(answer.toString(), callback, answer.getString("callback"));
        return answer;
    }

    /** WeChat's user behind a code WeChat will hand the app. */
    private void weChatIssues(String code, String openId, String unionId, String nickname) {
        // The user is stored under wx.code.<code>, with an avatar URL built from the openId.
        server.state.put("wx.code." + code, Map.of("openid", openId, "unionid", unionId, "nickname", nickname, "sex", 1,
                "headimgurl", "http://img/" + openId + ".png"));
    }

}
