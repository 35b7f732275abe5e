// STAND-IN routes of the maker's server for the common SDK (not the project's code): config,
// pre-config, daily active, feedback, phone-number lookup and the carrier logs. Each checks the
// request's sign as the platform does and answers from the request and the server's state.
package standin;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers the common-SDK routes on a StandInServer, each wrapped in signed, so a request whose
 * sign does not match gets code 1001 before any answer is built. The answers come from the request
 * and from server.state keys (preConfig, feedback.types, config.*, mobile.segments), with fixed
 * defaults when a key is unset.
 */
final class CommonRoutes {

    /** The app's secret salt as the platform keeps it (the manifest's THEOTHE_APP_SECRETSALT). */
    static final String SALT = "zhaocha-salt-2001";

    private static final Map<String, Long> firstSeen = new java.util.concurrent.ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.route("theone-api/config/getConfig.do", call -> signed(call, () -> config(server, call)));
        server.route("theone-api/config/getPreConfig.do", call -> signed(call,
                () -> StandInServer.ok(server.state.getOrDefault("preConfig", Collections.emptyMap()))));
        server.route("theone-api/user/active.do", call -> signed(call, () -> call.param("token").isEmpty()
                ? StandInServer.result(1, "token required", null) : StandInServer.ok(null)));
        server.route("theone-api/feedback/suggestion.do", call -> signed(call, () -> call.param("content").trim().isEmpty()
                ? StandInServer.result(1, "反馈内容不能为空", null) : StandInServer.ok(null)));
        server.route("theone-api/feedback/types.do", call -> signed(call, () -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("feedbackTypeList", server.state.getOrDefault("feedback.types", List.of(
                    type(1, "功能建议"), type(2, "问题反馈"), type(3, "其他"))));
            return StandInServer.ok(data);
        }));
        server.route("theone-api/mobile/address.do", call -> signed(call, () -> mobileAddress(server, call.param("phone"))));
        StandInServer.Route log = call -> signed(call, () -> StandInServer.ok(null));
        server.route("tcenter-operator-pay-api/user-operate-log/sendLog", log);
        server.route("tcenter-operator-pay-api/appstartup-log/sendLogAppStartup", log);
    }

    interface Answer {
        Object get() throws Exception;
    }

    /** MD5 of the query params but sign, sorted by name as name=value joined by '&', then the salt. */
    static Object signed(StandInServer.Call call, Answer answer) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(call.query).entrySet()) {
            if (param.getKey().equals("sign")) continue;
            if (text.length() > 0) text.append('&');
            text.append(param.getKey()).append('=').append(param.getValue());
        }
        if (!md5(text + SALT).equals(call.query.get("sign"))) {
            return StandInServer.result(1001, "sign error", null);
        }
        return answer.get();
    }

    private static Object config(StandInServer server, StandInServer.Call call) {
        long now = System.currentTimeMillis();
        long first = firstSeen.computeIfAbsent(call.param("udid"), udid -> now);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("createDays", (int) ((now - first) / 86_400_000L));
        account.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(first));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("adConfigs", server.state.getOrDefault("config.adConfigs", new ArrayList<>()));
        data.put("recommends", server.state.getOrDefault("config.recommends", new ArrayList<>()));
        data.put("adInfoVos", server.state.getOrDefault("config.adInfoVos", Collections.emptyMap()));
        data.put("baseConfig", account);
        data.put("filingNum", server.state.getOrDefault("config.filingNum", ""));
        data.put("servicePhone", server.state.getOrDefault("config.servicePhone", ""));
        data.put("privacyUpdateTime", server.state.getOrDefault("config.privacyUpdateTime", 0L));
        return StandInServer.result((Integer) server.state.getOrDefault("config.code", 0), "success", data);
    }

    /** The carrier follows from the number's first three digits; the region from the 7-digit segments in state. */
    @SuppressWarnings("unchecked")
    private static Object mobileAddress(StandInServer server, String phone) {
        if (!phone.matches("1\\d{10}")) {
            return StandInServer.result(1, "手机号格式错误", null);
        }
        String head = phone.substring(0, 3);
        String provider = "134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198".contains(head) ? "中国移动"
                : "130 131 132 145 155 156 166 171 175 176 185 186 196".contains(head) ? "中国联通"
                : "133 149 153 173 177 180 181 189 190 191 193 199".contains(head) ? "中国电信" : "";
        String region = ((Map<String, String>) server.state.getOrDefault("mobile.segments", Collections.emptyMap()))
                .getOrDefault(phone.substring(0, 7), ",");
        String[] parts = region.split(",", 2);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("provider", provider);
        data.put("province", parts[0]);
        data.put("city", parts[1]);
        data.put("desc", parts[0] + parts[1] + provider);
        return StandInServer.ok(data);
    }

    private static Map<String, Object> type(int id, String name) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", id);
        type.put("name", name);
        return type;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
