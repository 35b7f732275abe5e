// STAND-IN routes of the maker's component servers (not the project's code), reached at the code's
// fixed host service.example through the JVM's proxy setting, and at the pay API under the manifest's
// base URL. Each checks the request's sign; the user is the request's udid. State a test may set:
// "component.entrance.<entranceId>" (a Map of the entrance's fields; materialUrl defaults to a
// solid-colour image served here), "component.promote.packages" (the package names of the
// cross-promotion list, else two made-up ones), "component.withdraw.balance.<componentId>.<udid>"
// (cash a withdrawal may take; none unless set). The server keeps "component.promote.<componentId>.<udid>"
// (package -> task status the app reported: 1 not downloaded, 2 downloaded, 3 installed, 4 opened),
// "component.wechat.<api>.<udid>" (the openId bound through that API), "component.login.<token>" (the
// red-packet user of a token), "withdraw.phone.<udid>" and "withdraw.sms.<phone>" (as the withdraw
// routes: a bound phone, an SMS code sent). Promotion APKs are small zips made from the package name,
// at the downloadUrl the list names. The red-packet login answers at LOGIN_PATH: the host's login
// listener hands back "http://127.0.0.1:18866/" + LOGIN_PATH as its platform.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Registers the component routes; every route but the material image and the APK download checks
 * the sign. A withdrawal runs as a chain kept in state and tied to the request's udid: haveBind.do
 * makes it, slider/start.do needs a WeChat bind through component-withdrawal-api, then
 * slider/end.do, then the SMS steps, and optionApply.do takes money from the balance and drops the
 * chain.
 */
final class ComponentRoutes {

    private static final Random RANDOM = new Random();
    static final String LOGIN_PATH = "group-red-api/user/login/";
    private static final String HOST = "http://service.example/";
    private static final String ENTRANCE = "base-config-service-api/entrance/";
    private static final String PROMOTE = "component-cross-promote-api/";
    private static final String WITHDRAW = "pay-api/withdraw/";
    private static final String[] WECHAT_APIS = {"multi-reward-turntable-api/wechat/bind.do",
            "walfare-center-gold-api/wechat/bind.do", PROMOTE + "weChat/bind.do", "component-withdrawal-api/weChat/bind.do"};

    /** One withdrawal-centre chain: its user and how far its checks got. */
    private static final class Chain {
        String id;
        String udid;
        boolean bound;
        boolean sliderStarted;
        boolean sliderPassed;
        String phone;
        boolean smsPassed;
    }

    private ComponentRoutes() {
    }

    static void register(StandInServer server) {
        Map<String, Object> state = server.state;
        server.route(ENTRANCE + "getEntranceInfoById.do", call -> CommonRoutes.signed(call, () -> entrance(state, call.param("entranceId"))));
        server.route(ENTRANCE + "material.do", call -> png(call.param("entranceId")));

        server.route(PROMOTE + "cross/promote/install/getTaskList.do", call -> CommonRoutes.signed(call, () -> taskList(state, call)));
        server.route(PROMOTE + "cross/promote/batchUpdateStatus.do", call -> CommonRoutes.signed(call, () -> {
            Map<String, Integer> tasks = tasks(state, call);
            Map<String, Integer> reported = new LinkedHashMap<>();
            try {
                for (JsonElement item : JsonParser.parseString(call.param("packageStatus")).getAsJsonArray()) {
                    int status = item.getAsJsonObject().get("taskStatus").getAsInt();
                    if (status < 1 || status > 4) return StandInServer.result(1, "任务状态错误", null);
                    reported.put(item.getAsJsonObject().get("packageName").getAsString(), status);
                }
            } catch (RuntimeException e) {
                return StandInServer.result(1, "参数错误", null);
            }
            if (call.param("componentId").isEmpty() || reported.isEmpty()) return StandInServer.result(1, "参数错误", null);
            tasks.putAll(reported);
            return StandInServer.ok(null);
        }));
        server.route(PROMOTE + "cross/promote/download.do", call -> apk(call.param("packageName")));

        for (String api : WECHAT_APIS) {
            // The state key uses the path's first segment, e.g.
            // "component-withdrawal-api/weChat/bind.do" binds under "component-withdrawal-api",
            // the key haveBind.do checks.
            server.route(api, call -> CommonRoutes.signed(call, () -> bind(state, api.substring(0, api.indexOf('/')), call)));
        }

        server.route(LOGIN_PATH, call -> CommonRoutes.signed(call, () -> {
            if (call.param("openId").isEmpty()) return StandInServer.result(1, "缺少openId", null);
            // The token comes from the openId alone, so a second login with that openId gets the
            // same token and overwrites the stored user.
            String token = CommonRoutes.md5("red-packet:" + call.param("openId"));
            Map<String, String> user = new LinkedHashMap<>();
            for (String field : new String[]{"openId", "unionId", "nickName", "avatar"}) user.put(field, call.param(field));
            state.put("component.login." + token, user);
            return StandInServer.ok(Map.of("token", token));
        }));

        server.route(WITHDRAW + "haveBind.do", call -> CommonRoutes.signed(call, () -> {
            Chain chain = new Chain();
            chain.id = UUID.randomUUID().toString();
            chain.udid = call.param("udid");
            chain.bound = state.containsKey("component.wechat.component-withdrawal-api." + chain.udid);
            state.put("component.withdraw.chain." + chain.id, chain);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bind", chain.bound);
            data.put("chain", chain.id);
            return StandInServer.ok(data);
        }));
        server.route(WITHDRAW + "slider/start.do", call -> CommonRoutes.signed(call, () -> step(state, call, chain -> {
            if (!chain.bound || !position(call)) return "请先绑定微信";
            chain.sliderStarted = true;
            return null;
        })));
        server.route(WITHDRAW + "slider/end.do", call -> CommonRoutes.signed(call, () -> step(state, call, chain -> {
            if (!chain.sliderStarted || !position(call)) return "滑块验证失败";
            chain.sliderPassed = true;
            return null;
        })));
        server.route(WITHDRAW + "before/apply/validate.do", call -> CommonRoutes.signed(call, () -> {
            Chain chain = chain(state, call);
            if (chain == null || !chain.sliderPassed) return StandInServer.result(1, "请先完成滑块验证", null);
            String phone = (String) state.get("withdraw.phone." + chain.udid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("chain", chain.id);
            data.put("haveBindPhone", phone != null);
            data.put("phoneNum", phone == null ? null : phone.substring(0, 3) + "****" + phone.substring(7));
            return StandInServer.ok(data);
        }));
        server.route(WITHDRAW + "sendValidateCode.do", call -> CommonRoutes.signed(call, () -> step(state, call,
                chain -> sendSms(state, chain, (String) state.get("withdraw.phone." + chain.udid)))));
        server.route(WITHDRAW + "bindPhone/sendValidateCode.do", call -> CommonRoutes.signed(call, () -> step(state, call, chain ->
                !call.param("phone").matches("1[3-9]\\d{9}") ? "手机号不合法"
                        : state.containsKey("withdraw.phone." + chain.udid) ? "已绑定手机号" : sendSms(state, chain, call.param("phone")))));
        server.route(WITHDRAW + "validateSmsCode.do", call -> CommonRoutes.signed(call, () -> {
            Chain chain = chain(state, call);
            if (chain == null || chain.phone == null) return StandInServer.result(1, "请先获取验证码", null);
            if (!call.param("phone").isEmpty() && !call.param("phone").equals(chain.phone)
                    || !call.param("validateCode").equals(state.get("withdraw.sms." + chain.phone))) {
                return StandInServer.result(2, "验证码错误", null);
            }
            // Removing the code makes each SMS code work once, and a successful check binds that
            // phone to the udid.
            state.remove("withdraw.sms." + chain.phone);
            state.put("withdraw.phone." + chain.udid, chain.phone);
            chain.smsPassed = true;
            return StandInServer.ok(Map.of("chain", chain.id));
        }));
        server.route("component-withdrawal-api/withdraw/optionApply.do", call -> CommonRoutes.signed(call, () -> {
            Chain chain = chain(state, call);
            if (chain == null || !chain.sliderPassed || !chain.smsPassed || call.param("optionId").isEmpty()) {
                return StandInServer.result(1, "提现验证未通过", null);
            }
            BigDecimal money;
            try {
                money = new BigDecimal(call.param("money"));
            } catch (NumberFormatException e) {
                return StandInServer.result(1, "提现金额有误", null);
            }
            String balanceKey = "component.withdraw.balance." + call.param("componentId") + "." + chain.udid;
            synchronized (state) {
                // The balance defaults to 0, so without a set balance every withdrawal gets code
                // 3; e.g. balance "10" and money 3.5 leave "6.5".
                BigDecimal balance = new BigDecimal(String.valueOf(state.getOrDefault(balanceKey, 0)));
                if (money.signum() <= 0 || money.compareTo(balance) > 0) return StandInServer.result(3, "余额不足", null);
                state.put(balanceKey, balance.subtract(money).toPlainString());
            }
            state.remove("component.withdraw.chain." + chain.id);
            return StandInServer.ok(Map.of("orderNo", "CW" + System.currentTimeMillis(), "money", money.toPlainString()));
        }));
    }

    @SuppressWarnings("unchecked")
    private static Object entrance(Map<String, Object> state, String id) {
        Object entrance = state.get("component.entrance." + id);
        if (!(entrance instanceof Map)) return StandInServer.result(1, "入口不存在", null);
        Map<String, Object> data = new LinkedHashMap<>((Map<String, Object>) entrance);
        data.put("entranceId", id);
        data.putIfAbsent("materialUrl", HOST + ENTRANCE + "material.do?entranceId=" + URLEncoder.encode(id, StandardCharsets.UTF_8));
        return StandInServer.ok(data);
    }

    /** The component's apps, each with its download URL and the status this user last reported. */
    @SuppressWarnings("unchecked")
    private static Object taskList(Map<String, Object> state, StandInServer.Call call) {
        if (call.param("componentId").isEmpty()) return StandInServer.result(1, "缺少componentId", null);
        Map<String, Integer> tasks = tasks(state, call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String packageName : (List<String>) state.getOrDefault("component.promote.packages",
                List.of("com.example.promote.alpha", "com.example.promote.beta"))) {
            int status = tasks.getOrDefault(packageName, 1);
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("packageName", packageName);
            task.put("appName", packageName.substring(packageName.lastIndexOf('.') + 1));
            task.put("downloadUrl", HOST + PROMOTE + "cross/promote/download.do?packageName=" + URLEncoder.encode(packageName, StandardCharsets.UTF_8));
            task.put("taskStatus", status);
            task.put("receiveFlag", String.valueOf(status == 4));
            list.add(task);
        }
        return StandInServer.ok(Map.of("taskList", list));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> tasks(Map<String, Object> state, StandInServer.Call call) {
        return (Map<String, Integer>) state.computeIfAbsent("component.promote." + call.param("componentId") + "." + call.param("udid"),
                key -> new ConcurrentHashMap<String, Integer>());
    }

    /** One WeChat account a user through each API; an account bound to another user is refused. */
    private static Object bind(Map<String, Object> state, String api, StandInServer.Call call) {
        String openId = call.param("openId");
        if (openId.isEmpty()) return StandInServer.result(1, "缺少微信授权信息", null);
        if (api.equals("multi-reward-turntable-api") && call.param("componentId").isEmpty()) {
            return StandInServer.result(1, "缺少组件信息", null);
        }
        String prefix = "component.wechat." + api + ".";
        for (Map.Entry<String, Object> bound : state.entrySet()) {
            if (bound.getKey().startsWith(prefix) && bound.getValue().equals(openId)
                    && !bound.getKey().equals(prefix + call.param("udid"))) {
                return StandInServer.result(2, "该微信已绑定其他账号", null);
            }
        }
        state.put(prefix + call.param("udid"), openId);
        return StandInServer.ok(null);
    }

    private interface Step {
        /** Moves the chain on; a refusal's message, or null. */
        String apply(Chain chain);
    }

    private static Object step(Map<String, Object> state, StandInServer.Call call, Step step) {
        Chain chain = chain(state, call);
        if (chain == null) return StandInServer.result(1, "验证链无效", null);
        // Only the slider routes may run before the slider check has passed.
        if (!call.path.contains("slider/") && !chain.sliderPassed) return StandInServer.result(1, "请先完成滑块验证", null);
        String refusal = step.apply(chain);
        return refusal != null ? StandInServer.result(1, refusal, null) : StandInServer.ok(Map.of("chain", chain.id));
    }

    private static Chain chain(Map<String, Object> state, StandInServer.Call call) {
        Object chain = state.get("component.withdraw.chain." + call.param("chain"));
        return chain instanceof Chain && ((Chain) chain).udid.equals(call.param("udid")) ? (Chain) chain : null;
    }

    /** The slider position comes encrypted with a key whose private half only the maker has: one RSA block is all that can be checked. */
    private static boolean position(StandInServer.Call call) {
        try {
            return Base64.getMimeDecoder().decode(call.param("position")).length == 128;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String sendSms(Map<String, Object> state, Chain chain, String phone) {
        if (phone == null) return "未绑定手机号";
        chain.phone = phone;
        // The code is six digits, zero-padded (4521 gives "004521"), and a new send replaces the
        // phone's earlier code.
        state.put("withdraw.sms." + phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return null;
    }

    /** A zip holding a manifest that names the package. */
    private static byte[] apk(String packageName) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + packageName + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A 64x64 PNG of one colour picked by the entrance id. */
    private static byte[] png(String id) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // The hue is the id's hash mod 360, e.g. hash 725 gives 5/360.
        int rgb = Color.HSBtoRGB(Math.floorMod(id.hashCode(), 360) / 360f, 0.6f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
