// STAND-IN routes of the maker's user server and of WeChat's and QQ's open APIs (not the project's
// code). Accounts live in state: "login.users" (account key -> user), "login.tokens" (user token ->
// account key), "login.sms" (phone -> the code last sent). A WeChat user is the profile a test (as
// WeChat) put under "wx.code.<code>"; a QQ user the profile under "qq.user.<openid>". The phone of a
// one-tap token is the device's line number that the Shanyan / Umeng stand-ins put in it; the phone of
// a phone login is decrypted with the platform's private key. Registering points the app's WeChat and
// QQ API hosts (system properties weixin.api.url, qq.graph.url) at this server.
package standin;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;


final class LoginRoutes {


    private static final Random random = new Random();

    private LoginRoutes() {
    }

    static void register(StandInServer server) {
        String self = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + StandInServer.PORT + "/";
        System.setProperty("weixin.api.url", self);
        System.setProperty("qq.graph.url", self);

        // The maker's logins: each answers {loginToken, userInfo} of the account, made on first login.
        StandInServer.Route wechat = call -> CommonRoutes.signed(call, () -> call.param("openId").isEmpty()
                ? StandInServer.result(1, "缺少openId", null)
                : login(server, "wx:" + or(call.param("unionId"), call.param("openId")), call, null));
        server.route("app-user-api/login/wechat.do", wechat);
        server.route("app-user-api/login/limitWechat.do", wechat);
        server.route("app-user-api/login/qq.do", call -> CommonRoutes.signed(call, () ->
                call.param("openId").isEmpty() || call.param("accessToken").isEmpty()
                        ? StandInServer.result(1, "缺少openId或accessToken", null)
                        : login(server, "qq:" + or(call.param("unionId"), call.param("openId")), call, null)));
        server.route("app-user-api/login/phone.do", call -> CommonRoutes.signed(call, () -> {
            String phone = RiskRoutes.decrypt(call.param("phone"));
            String code = map(server, "login.sms").get(phone);
            if (code == null || !code.equals(call.param("code"))) return StandInServer.result(1, "验证码错误", null);
            map(server, "login.sms").remove(phone);
            return login(server, "phone:" + phone, call, phone);
        }));
        server.route("app-user-api/login/shanyan.do", call -> CommonRoutes.signed(call, () -> oneTap(server, call, "shanyan", call.param("syToken"))));
        server.route("app-user-api/login/umeng.do", call -> CommonRoutes.signed(call, () -> call.param("umKey").isEmpty()
                ? StandInServer.result(1, "缺少umKey", null) : oneTap(server, call, "umverify", call.param("umToken"))));

        // A code of "type" digits (4 to 8, else 6) for a well-formed phone, kept until a login uses it.
        server.route("app-user-api/sms/sendCode.do", call -> CommonRoutes.signed(call, () -> {
            String phone = RiskRoutes.decrypt(call.param("phone"));
            if (!phone.matches("1\\d{10}")) return StandInServer.result(1, "手机号格式错误", null);
            if (call.param("smsToken").isEmpty()) return StandInServer.result(1, "缺少短信凭证", null);
            int length = call.param("type").matches("[4-8]") ? Integer.parseInt(call.param("type")) : 6;
            StringBuilder code = new StringBuilder();
            while (code.length() < length) code.append(random.nextInt(10));
            map(server, "login.sms").put(phone, code.toString());
            return StandInServer.ok(true);
        }));

        // The user of the request's token.
        server.route("app-user-api/user/checkLogin.do", call -> CommonRoutes.signed(call,
                () -> StandInServer.ok(user(server, call) != null)));
        server.route("app-user-api/user/phone.do", call -> CommonRoutes.signed(call, () -> signedIn(server, call,
                user -> Collections.singletonMap("phone", user.getOrDefault("phone", "")))));
        server.route("app-user-api/user/info.do", call -> CommonRoutes.signed(call, () -> signedIn(server, call, user -> profile(user))));
        server.route("app-user-api/user/update.do", call -> CommonRoutes.signed(call, () -> signedIn(server, call, user -> {
            for (String field : new String[]{"nickName", "avatar"}) {
                if (!call.param(field).isEmpty()) user.put(field, call.param(field));
            }
            if (!call.param("gender").isEmpty()) user.put("gender", Integer.parseInt(call.param("gender")));
            return profile(user);
        })));
        server.route("app-user-api/user/logout.do", call -> CommonRoutes.signed(call, () -> signedIn(server, call, user -> {
            map(server, "login.tokens").remove(call.param("token"));
            return visitor(server, call);
        })));
        server.route("app-user-api/user/remove.do", call -> CommonRoutes.signed(call, () -> signedIn(server, call, user -> {
            String account = map(server, "login.tokens").get(call.param("token"));
            map(server, "login.users").remove(account);
            map(server, "login.tokens").values().removeIf(account::equals);
            return visitor(server, call);
        })));

        // WeChat's OAuth: a code a test (as WeChat) issued, used once, for a token; the token for the profile.
        server.route("sns/oauth2/access_token", call -> {
            Object user = server.state.remove("wx.code." + call.param("code"));
            if (!(user instanceof Map) || call.param("appid").isEmpty() || call.param("secret").isEmpty()) {
                return error(40029, "invalid code");
            }
            String token = UUID.randomUUID().toString();
            server.state.put("wx.token." + token, user);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("access_token", token);
            answer.put("expires_in", 7200);
            answer.put("refresh_token", UUID.randomUUID().toString());
            answer.put("openid", ((Map<?, ?>) user).get("openid"));
            answer.put("scope", "snsapi_userinfo");
            return answer;
        });
        server.route("sns/userinfo", call -> {
            Object user = server.state.get("wx.token." + call.param("access_token"));
            return user instanceof Map && call.param("openid").equals(((Map<?, ?>) user).get("openid"))
                    ? user : error(40001, "invalid credential, access_token is invalid");
        });

        // QQ's open API: the union id and the profile of the token's open id.
        server.route("oauth2.0/me", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("client_id", call.param("oauth_consumer_key"));
            answer.put("openid", call.param("openid"));
            answer.put("unionid", "UID_" + CommonRoutes.md5(call.param("openid")).toUpperCase());
            return answer;
        });
        server.route("user/get_simple_userinfo", call -> {
            Object user = server.state.get("qq.user." + call.param("openid"));
            return user instanceof Map ? user : error(100030, "用户不存在");
        });
    }

    interface Profile {
        Object of(Map<String, Object> user);
    }

    private static Object signedIn(StandInServer server, StandInServer.Call call, Profile answer) {
        Map<String, Object> user = user(server, call);
        return user == null ? StandInServer.result(2, "用户未登录", null) : StandInServer.ok(answer.of(user));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(StandInServer server, StandInServer.Call call) {
        String account = map(server, "login.tokens").get(call.param("token"));
        return account == null ? null : (Map<String, Object>) mapOf(server, "login.users").get(account);
    }

    /** The account's user, made from the request's profile on the first login; a fresh token for it. */
    @SuppressWarnings("unchecked")
    private static Object login(StandInServer server, String account, StandInServer.Call call, String phone) throws Exception {
        Map<String, Object> user = (Map<String, Object>) mapOf(server, "login.users").computeIfAbsent(account, key -> {
            Map<String, Object> made = new ConcurrentHashMap<>();
            made.put("userId", "u" + Math.abs(key.hashCode()));
            made.put("nickName", URLDecoder.decode(call.param("nickName"), StandardCharsets.UTF_8));
            made.put("avatar", call.param("avatar"));
            made.put("gender", call.param("gender").isEmpty() ? 0 : Integer.parseInt(call.param("gender")));
            made.put("unionid", call.param("unionId"));
            if (phone != null) made.put("phone", phone);
            return made;
        });
        String token = "user-" + UUID.randomUUID();
        map(server, "login.tokens").put(token, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("loginToken", token);
        data.put("userInfo", profile(user));
        return StandInServer.ok(data);
    }

    /** A fresh visitor token for the request's device, kept in "login.visitors" (token -> udid); no account's. */
    private static Map<String, String> visitor(StandInServer server, StandInServer.Call call) {
        String token = "visitor-" + UUID.randomUUID();
        map(server, "login.visitors").put(token, call.param("udid"));
        return Collections.singletonMap("defaultToken", token);
    }

    private static Object oneTap(StandInServer server, StandInServer.Call call, String sdk, String token) throws Exception {
        String[] parts = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8).split("\\|");
        if (parts.length != 4 || !parts[0].equals(sdk) || !parts[2].matches("1\\d{10}")) {
            return StandInServer.result(1, "token无效", null);
        }
        return login(server, "phone:" + parts[2], call, parts[2]);
    }

    private static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> profile = new LinkedHashMap<>(user);
        profile.remove("phone");
        return profile;
    }


    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", msg);
        return answer;
    }

    private static String or(String first, String second) {
        return first.isEmpty() ? second : first;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(StandInServer server, String name) {
        return (Map<String, String>) server.state.computeIfAbsent(name, key -> new ConcurrentHashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapOf(StandInServer server, String name) {
        return (Map<String, Object>) server.state.computeIfAbsent(name, key -> new ConcurrentHashMap<String, Object>());
    }
}
