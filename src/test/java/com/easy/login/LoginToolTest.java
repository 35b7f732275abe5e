/*
 * Exercises LoginTool's WeChat, QQ, SMS, one-tap and session flows under Robolectric, with
 * StandInServer answering the network calls, recording each one by path, and holding state that
 * the tests seed and read back (issued WeChat codes, SMS codes, tokens, users). Each test seeds
 * `server.state` and starts a flow on the LoginTool singleton. It then plays the outside answer:
 * WeChat's auth reply through WeChatApp, QQ's result through onActivityResult, or a button click
 * on the one-tap page. Finally it waits for the shared `answers` list to grow. Every callback
 * records either its success object or "code msg", so results are asserted by index in arrival
 * order. The @Before resets the server, the stored user token, the SMS send time and the QQ
 * client, so the singleton carries nothing from one test into the next.
 */
package com.easy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.ConfigUtils;
import com.easy.login.entity.LoginData;
import com.easy.login.entity.LogoutData;
import com.easy.login.entity.PhoneData;
import com.easy.login.entity.UpdateUser;
import com.easy.login.entity.UserInfo;
import com.easy.login.listeners.LoginCallback;
import com.easy.login.listeners.LogoutCallback;
import com.easy.login.listeners.PhoneCallback;
import com.easy.login.listeners.SendCallback;
import com.easy.login.listeners.StatusCallback;
import com.easy.login.listeners.TokenCallback;
import com.easy.login.listeners.UmTokenCallback;
import com.easy.login.listeners.UserCallback;
import com.easy.login.umeng.UmLoginCallBack;
import com.easy.login.umeng.UmengConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;
import standin.WeChatApp;

/**
 * Robolectric supplies the Application, the package manager whose installed packages decide
 * whether WeChat or QQ is present, and the TelephonyManager shadow the one-tap flows read.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginToolTest {

    /**
     * Used both as the key under which the server files the SMS code it issued and as the number
     * that logs in with that code.
     */
    private static final String PHONE = "13800138000";

    /**
     * Created with each test instance. `state` is what tests seed and inspect, and `calls` keeps
     * each request so its params can be checked with callsTo(path).get(n).param(name).
     */
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every callback in a test, so indexes count across all the flows a test runs; for
     * example, the third result of any flow is `answers.get(2)`.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * The host activity handed to LoginTool.init; QQ login starts its activity for result from it,
     * which is why the QQ tests read the next started activity off this one.
     */
    private Activity activity;

    /**
     * Reused across flows within one test, so a later flow's result lands after the earlier ones
     * in `answers`.
     */
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onSuccess(LoginData data) {
            answers.add(data);
        }

        @Override
        public void onFail(String code, String msg) {
            answers.add(code + " " + msg);
        }
    };

    @Before
    public void appConfiguresLogin() throws Exception {
        // Clears what earlier tests seeded or recorded, so callsTo(...).size() counts only this
        // test's requests.
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        // Drops any token an earlier test's login stored, so the token assertions compare against
        // one stored by this test.
        ConfigUtils.updateUserToken("");
        // sendMsgTime is private and holds the last SMS send time. Resetting it to 0 keeps an
        // earlier test's send from making this test's first send look too frequent, the refusal
        // asserted in smsCodesAreRefusedWithoutAPhoneTooSoonOrWhenWrong.
        Field sendMsgTime = LoginTool.class.getDeclaredField("sendMsgTime");
        sendMsgTime.setAccessible(true);
        sendMsgTime.setLong(LoginTool.getInstance(), 0);
        LoginTool.getInstance().mTencent = null; // the game bridge's init may have made it with the app's QQ id
        // setup() takes the activity through create, start and resume, so LoginTool can start
        // activities from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The WeChat id here must match the one passed to WeChatApp.answerAuth. The secret is
        // checked on the code exchange, the QQ id comes back as the request's client_id, and the
        // umKey is checked on umeng.do.
        LoginTool.getInstance().init(activity, new LoginTool.Builder().setWxAppId("wx5f2a").setWxAppSecret("wx-secret")
                .setQqAppId("1101234").setUmKey("um-app-key").isDebug(true));
    }

    @Test
    public void wechatLoginExchangesTheCodeAndLogsInWithTheMaker() {
        // Makes the WeChat package present; without it loginByWx fails at once with 2001, as the
        // absent-WeChat case below shows.
        WeChatApp.installWeChat(app);
        LoginTool.getInstance().loginByWx(loginCallback);
        // The login request is an intent started from the Application toward WeChat's package; its
        // command-type extra is what the assertion reads.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals(1, toWeChat.getIntExtra("_wxapi_command_type", 0));

        // Seeds what the server answers when code-1 is exchanged: openid, unionid, profile, and a
        // headimgurl built from the openId.
        weChatIssues("code-1", "o-1", "union-1", "小明", 1);
        // Delivers WeChat's successful auth reply carrying code-1. LoginTool exchanges it at
        // sns/oauth2/access_token and then logs in at wechat.do, both asynchronously.
        WeChatApp.answerAuth(app, "wx5f2a", "code-1", BaseResp.ErrCode.ERR_OK);
        Wait.until(() -> answers.size() == 1);
        LoginData data = (LoginData) answers.get(0);
        assertEquals("小明", data.getUserInfo().getNickName());
        // The seeded sex value 1 arrives unchanged as gender 1.
        assertEquals(1, data.getUserInfo().getGender());
        assertTrue(new Gson().toJson(data).contains("\"openId\":\"o-1\""));
        // A successful login stores its login token as the SDK's user token, which the session
        // test relies on later.
        assertEquals(data.getLoginToken(), ConfigUtils.getUserToken());
        StandInServer.Call oauth = server.callsTo("sns/oauth2/access_token").get(0);
        assertEquals("wx5f2a", oauth.param("appid"));
        assertEquals("wx-secret", oauth.param("secret"));
        StandInServer.Call login = server.callsTo("app-user-api/login/wechat.do").get(0);
        assertEquals("union-1", login.param("unionId"));
        assertEquals("http://img/o-1.png", login.param("avatar"));
    }

    @Test
    public void limitedLoginAuthorisationRefusalAndAbsentWeChat() {
        WeChatApp.installWeChat(app);
        // The limited login ends at limitWechat.do rather than wechat.do, which is why the
        // wechat.do count below is still 0.
        LoginTool.getInstance().loginByLimitWx(loginCallback);
        weChatIssues("code-2", "o-2", "union-2", "小红", 2);
        WeChatApp.answerAuth(app, "wx5f2a", "code-2", BaseResp.ErrCode.ERR_OK);
        Wait.until(() -> answers.size() == 1);
        assertEquals(1, server.callsTo("app-user-api/login/limitWechat.do").size());

        // Authorisation answers WeChat's user and tokens without the maker's login.
        LoginTool.getInstance().wxAuthor(loginCallback);
        weChatIssues("code-3", "o-3", "union-3", "小刚", 0);
        WeChatApp.answerAuth(app, "wx5f2a", "code-3", BaseResp.ErrCode.ERR_OK);
        Wait.until(() -> answers.size() == 2);
        // The user info is read back through Gson's JSON field names, which gives the openId and
        // WeChat access token that the authorisation answer carries.
        JsonObject authorised = new Gson().toJsonTree(((LoginData) answers.get(1)).getUserInfo()).getAsJsonObject();
        assertEquals("o-3", authorised.get("openId").getAsString());
        assertTrue(authorised.get("wxAccessToken").getAsString().length() > 0);
        // No login token, because wxAuthor never calls the maker's login.
        assertNull(((LoginData) answers.get(1)).getLoginToken());
        assertEquals(0, server.callsTo("app-user-api/login/wechat.do").size());

        LoginTool.getInstance().loginByWx(loginCallback);
        // A cancelled reply carries no code and fails synchronously, so the assertion needs no
        // Wait; the failure is the third entry, after the two successes above.
        WeChatApp.answerAuth(app, "wx5f2a", null, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL + " 用户取消", answers.get(2));

        // Without WeChat the new caller hears it, not the one before.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mm");
        // A separate list, so the failure can be told apart from anything delivered to the earlier
        // loginCallback.
        List<String> absent = new ArrayList<>();
        LoginTool.getInstance().loginByWx(new LoginCallback() {
            @Override
            public void onSuccess(LoginData data) {
            }

            @Override
            public void onFail(String code, String msg) {
                absent.add(code + " " + msg);
            }
        });
        // The missing-WeChat failure arrives synchronously on the new callback, and `answers`
        // stays at 3, so the earlier loginCallback heard nothing.
        assertEquals(List.of("2001 未安装微信"), absent);
        assertEquals(3, answers.size());
    }

    @Test
    public void qqLoginEndsInTheMakersQQLogin() {
        // Makes QQ's package present, so loginByQQ goes on to start QQ's login activity.
        WeChatApp.installApp(app, "com.tencent.mobileqq", null);
        // The profile the server gives for openid QO-1. The gender text seeded here comes back as
        // gender 2.
        server.state.put("qq.user.QO-1", Map.of("ret", 0, "nickname", "阿青", "gender", "女", "figureurl", "http://q/1.png"));
        LoginTool.getInstance().loginByQQ(loginCallback);
        // QQ's login is started for result from the host activity; its request code is needed to
        // route the answer back.
        ShadowActivity.IntentForResult toQQ = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("1101234", toQQ.intent.getStringExtra("client_id"));
        // The host forwards QQ's answer from its onActivityResult.
        LoginTool.getInstance().onActivityResult(toQQ.requestCode, Activity.RESULT_OK, new Intent().putExtra(Constants.KEY_RESPONSE,
                "{\"ret\":0,\"openid\":\"QO-1\",\"access_token\":\"QT-1\",\"expires_in\":\"7776000\"}"));
        Wait.until(() -> answers.size() == 1);
        LoginData data = (LoginData) answers.get(0);
        assertEquals("阿青", data.getUserInfo().getNickName());
        assertEquals(2, data.getUserInfo().getGender());
        StandInServer.Call login = server.callsTo("app-user-api/login/qq.do").get(0);
        assertEquals("QT-1", login.param("accessToken"));
        // The unionId comes from QQ's open API, reached before qq.do; the test below shows that no
        // qq.do call is made when that API is out of reach.
        assertTrue(login.param("unionId").startsWith("UID_"));
        // Ends the QQ session with no callback to report the result, so no later step of this test
        // waits on it.
        LoginTool.getInstance().logout(null);
    }

    @Test
    public void phoneLoginWithTheSmsCode() {
        // The callback records "sent" on success; the first result here is index 0.
        LoginTool.getInstance().sendPhoneCode(PHONE, "sms-token", 4, sendCallback());
        Wait.until(() -> answers.size() == 1);
        assertEquals("sent", answers.get(0));
        // Reads the code the server generated for PHONE, so the login uses whatever code was
        // actually issued.
        String code = ((Map<?, ?>) server.state.get("login.sms")).get(PHONE).toString();

        LoginTool.getInstance().loginByPhone(PHONE, code, loginCallback);
        Wait.until(() -> answers.size() == 2);
        LoginData data = (LoginData) answers.get(1);
        // The phone number appears in the login data's JSON under "phone".
        assertTrue(new Gson().toJson(data).contains("\"phone\":\"" + PHONE + "\""));
        assertEquals(data.getLoginToken(), ConfigUtils.getUserToken());
    }

    @Test
    public void smsCodesAreRefusedWithoutAPhoneTooSoonOrWhenWrong() {
        // An empty phone number is refused synchronously with -1001 before any request, so the
        // assertion needs no Wait.
        LoginTool.getInstance().sendPhoneCode("", "sms-token", 4, sendCallback());
        assertEquals("-1001 缺少必填参数", answers.get(0));

        // The state was cleared and no code has been issued for PHONE in this test, so the server
        // refuses "0000" with code 1.
        LoginTool.getInstance().loginByPhone(PHONE, "0000", loginCallback);
        Wait.until(() -> answers.size() == 2);
        assertEquals("1 验证码错误", answers.get(1));

        // Two sends in a row: the second is refused synchronously by the send-time check and so
        // becomes index 2, while the first send's "sent" arrives later as index 3.
        LoginTool.getInstance().sendPhoneCode(PHONE, "sms-token", 4, sendCallback());
        LoginTool.getInstance().sendPhoneCode(PHONE, "sms-token", 4, sendCallback());
        assertEquals("-1002 发送验证码过于频繁", answers.get(2));
        // Waits for the first send's answer so it completes within this test.
        Wait.until(() -> answers.size() == 4);
    }

    @Test
    public void shanyanTokenAndOneTapLogin() {
        // The test expects the one-tap login to resolve to the number set on the SIM here.
        simHasNumber("13900139000");
        LoginTool.getInstance().getSyToken("sy-app", new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                answers.add(token);
            }

            @Override
            public void onFail(String code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        LoginTool.getInstance().oneKeySyLogin("sy-app", loginCallback);
        Wait.until(() -> answers.size() == 2);
        // Only checks that a non-trivial token came back, not its content.
        assertTrue(((String) answers.get(0)).length() > 20);
        assertTrue(new Gson().toJson(answers.get(1)).contains("\"phone\":\"13900139000\""));

        // With the SIM number set to empty, the one-tap login fails with 1023 instead of logging
        // in.
        simHasNumber("");
        LoginTool.getInstance().oneKeySyLogin("sy-app", loginCallback);
        Wait.until(() -> answers.size() == 3);
        assertEquals("1023 预取号失败", answers.get(2));
    }

    @Test
    public void umengTokenAndOneTapLoginOnThePageBuiltFromTheConfig() {
        simHasNumber("13700137000");
        // Sets the auth key, turns on the switch view, gives one app privacy link, and sets the
        // marks wrapped around the privacy title; the page texts asserted below follow from these
        // settings.
        LoginTool.getInstance().setUmengConfig(new UmengConfig.Builder().setAuthKey("um-auth").setShowCustomAcc(true)
                .setAppPrivacyOne("用户协议", "http://p/1").setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》").create());
        UmTokenCallback tokenCallback = new UmTokenCallback() {
            @Override
            public void onSuccess(String token) {
                answers.add(token);
            }

            @Override
            public void onFail(String code, String msg) {
                answers.add(code + " " + msg);
            }

            @Override
            public void changeLogin() {
                answers.add("changeLogin");
            }
        };
        // Shows the auth page as a dialog. The token is delivered only when its login button
        // (button1) is clicked.
        LoginTool.getInstance().getUmToken(tokenCallback);
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("找茬", ((TextView) page.findViewById(android.R.id.title)).getText().toString());
        // The number is masked to its first 3 and last 4 digits: 13700137000 becomes 137****7000.
        assertEquals("137****7000", ((TextView) page.findViewById(android.R.id.text1)).getText().toString());
        // The privacy line is a fixed lead, then the prefix, the app privacy title and the suffix
        // from the config.
        assertEquals("登录即同意《用户协议》", ((TextView) page.findViewById(android.R.id.text2)).getText().toString());
        // The click closes the page and delivers the token synchronously, so no Wait precedes the
        // asserts.
        page.findViewById(android.R.id.button1).performClick();
        assertFalse(page.isShowing());
        assertTrue(((String) answers.get(0)).length() > 20);

        // Shows the same page again; clicking its button logs in at umeng.do.
        LoginTool.getInstance().loginByUmOneKey(new UmLoginCallBack() {
            @Override
            public void onSuccess(LoginData data) {
                answers.add(data);
            }

            @Override
            public void onError(String code, String msg) {
                answers.add(code + " " + msg);
            }

            @Override
            public void changeLogin() {
                answers.add("changeLogin");
            }
        });
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Wait.until(() -> answers.size() == 2);
        assertTrue(new Gson().toJson(answers.get(1)).contains("\"phone\":\"13700137000\""));
        // The umKey comes from the Builder in the @Before, not from the UmengConfig.
        assertEquals("um-app-key", server.callsTo("app-user-api/login/umeng.do").get(0).param("umKey"));

        // The config's switch view: the user wants another way to log in.
        LoginTool.getInstance().getUmToken(tokenCallback);
        // The switch view is found by position among button1's siblings, so the assertion depends
        // on the page's child order.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).getParent();
        assertEquals("切换到其他方式", ((TextView) root.getChildAt(3)).getText().toString());
        // Tapping it calls changeLogin synchronously and closes the page.
        root.getChildAt(3).performClick();
        assertEquals("changeLogin", answers.get(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sessionAndProfile() {
        simHasNumber("13600136000");
        // A one-tap login gives the session a token for the status, phone and profile calls.
        LoginTool.getInstance().oneKeySyLogin("sy-app", loginCallback);
        Wait.until(() -> answers.size() == 1);
        StatusCallback status = new StatusCallback() {
            @Override
            public void onSuccess(boolean isLogin) {
                answers.add(isLogin);
            }

            @Override
            public void onFail(String code, String msg) {
                answers.add(code + " " + msg);
            }
        };
        // Both requests run at once, so only their presence is asserted, via contains, not their
        // order.
        LoginTool.getInstance().checkUserLogin(status);
        LoginTool.getInstance().getPhone(new PhoneCallback() {
            @Override
            public void onSuccess(PhoneData data) {
                answers.add(data.getPhone());
            }

            @Override
            public void onFail(String code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        Wait.until(() -> answers.size() == 3);
        assertTrue(answers.contains(true));
        assertTrue(answers.contains("13600136000"));

        // UpdateUser is built from JSON through Gson with a new nick name and gender 2;
        // getUserInfo afterwards must return both values.
        LoginTool.getInstance().updateUserInfo(new Gson().fromJson("{\"nickName\":\"找茬高手\",\"gender\":2}", UpdateUser.class), userCallback());
        Wait.until(() -> answers.size() == 4);
        LoginTool.getInstance().getUserInfo(userCallback());
        Wait.until(() -> answers.size() == 5);
        assertEquals("找茬高手", ((UserInfo) answers.get(4)).getNickName());
        assertEquals(2, ((UserInfo) answers.get(4)).getGender());

        // After logout, checkUserLogin reports false.
        LoginTool.getInstance().logout(logoutCallback());
        Wait.until(() -> answers.size() == 6);
        assertTrue(answers.get(5) instanceof LogoutData);
        LoginTool.getInstance().checkUserLogin(status);
        Wait.until(() -> answers.size() == 7);
        assertEquals(false, answers.get(6));

        // Logs in again so removeUser has a token and a user to delete.
        LoginTool.getInstance().oneKeySyLogin("sy-app", loginCallback);
        Wait.until(() -> answers.size() == 8);
        // Captured before removeUser, to check that the server dropped exactly this token.
        String token = ConfigUtils.getUserToken();
        LoginTool.getInstance().removeUser(logoutCallback());
        Wait.until(() -> answers.size() == 9);
        assertTrue(answers.get(8) instanceof LogoutData);
        assertFalse(((Map<?, ?>) server.state.get("login.tokens")).containsKey(token));
        // Removing the user empties the server's user table, not just the session.
        assertTrue(((Map<?, ?>) server.state.get("login.users")).isEmpty());
    }

    /**
     * A fresh callback that writes "sent" or "code msg" into the shared `answers`.
     */
    private SendCallback sendCallback() {
        return new SendCallback() {
            @Override
            public void onSuccess() {
                answers.add("sent");
            }

            @Override
            public void onFail(String code, String msg) {
                answers.add(code + " " + msg);
            }
        };
    }

    /**
     * Records the returned UserInfo, or "code msg" on failure.
     */
    private UserCallback userCallback() {
        return new UserCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                answers.add(userInfo);
            }

            @Override
            public void onFail(String code, String msg) {
                answers.add(code + " " + msg);
            }
        };
    }

    /**
     * Records the LogoutData, or "code msg" on failure; used for both logout and removeUser.
     */
    private LogoutCallback logoutCallback() {
        return new LogoutCallback() {
            @Override
            public void onSuccess(LogoutData data) {
                answers.add(data);
            }

            @Override
            public void onFail(String code, String msg) {
                answers.add(code + " " + msg);
            }
        };
    }

    private void simHasNumber(String number) {
        // Sets the SIM's line-1 number on Robolectric's TelephonyManager shadow; the one-tap tests
        // pass an empty number to reach the failure path.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(number);
    }

    /** WeChat's user behind a code WeChat will hand the app. */
    private void weChatIssues(String code, String openId, String unionId, String nickname, int sex) {
        // Keyed "wx.code." plus the code. The avatar URL is derived from the openId so tests can
        // predict it; the location fields are fixed.
        server.state.put("wx.code." + code, Map.of("openid", openId, "unionid", unionId, "nickname", nickname, "sex", sex,
                "headimgurl", "http://img/" + openId + ".png", "province", "广东", "city", "广州", "country", "中国"));
    }

    @Test
    public void qqLoginHearsAFailureWhenQQsUnionIdCannotBeHad() {
        WeChatApp.installApp(app, "com.tencent.mobileqq", null);
        LoginTool.getInstance().loginByQQ(loginCallback);
        ShadowActivity.IntentForResult toQQ = shadowOf(activity).getNextStartedActivityForResult();
        // Saved so the finally block can put it back after pointing QQ's open API elsewhere.
        String graph = System.getProperty("qq.graph.url");
        System.setProperty("qq.graph.url", "http://127.0.0.1:1/"); // QQ's open API is out of reach
        try {
            // Same successful QQ answer as the earlier test; it is the unionId lookup that fails.
            LoginTool.getInstance().onActivityResult(toQQ.requestCode, Activity.RESULT_OK, new Intent().putExtra(Constants.KEY_RESPONSE,
                    "{\"ret\":0,\"openid\":\"QO-2\",\"access_token\":\"QT-2\",\"expires_in\":\"7776000\"}"));
            Wait.until(() -> answers.size() == 1);
        } finally {
            // Restores the property and ends the QQ session even if the wait times out.
            System.setProperty("qq.graph.url", graph);
            LoginTool.getInstance().logout(null);
        }
        // The lookup failure reaches the callback as 103, and the maker's qq.do is never called.
        assertEquals("103 获取授权信息异常", answers.get(0));
        assertEquals(0, server.callsTo("app-user-api/login/qq.do").size());
    }
}
