// STAND-IN routes of the maker's server for cash withdrawal and Alipay authorisation (not the
// project's code). A billing stand-in: no money moves. init decides the checks a withdrawal needs
// (slider captcha on a device's first time; bind a phone, or an SMS check unless one passed in the
// last ten minutes); each step checks the chain it is given; the withdrawal (the caller's URL, here
// APPLY_PATH) is done only for a chain whose checks all passed and an amount within the balance a
// test puts in state as "withdraw.balance.<udid>" (none unless set). An SMS is "sent" by keeping its
// code in state as "withdraw.sms.<phone>". Alipay: the auth params carry the private half of a key
// pair made here; an auth code binds the account ("aliauth.user.<udid>"); the 0.01 transfer is made
// once per bound account ("aliauth.invigorated.<udid>").
package standin;

import java.math.BigDecimal;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Keeps every withdraw-auth chain in state as "withdraw.chain.<id>", and finds it again from a
 * call's chain and udid params. init sets the chain's code from the device's history: codes 1 to 3
 * still need the slider, followed by binding a phone (1), an SMS check (2) or nothing more (3).
 * Codes 4 and 5 are binding and the SMS check without the slider, and 0 needs no check. step
 * refuses any non-slider step while a needed slider has not passed. validateSmsCode stores the
 * phone and time that later inits read. A successful apply removes the chain, so it cannot
 * withdraw twice.
 */
final class WithdrawRoutes {

    /** The business's own withdraw URL, which the app hands to WithDraw.setUrl. */
    static final String APPLY_PATH = "pay-api/v2/withdraw/apply.do";
    private static final String AUTH = "pay-api/v2/withdrawAuth/";
    private static final long SMS_TRUSTED_MS = 10 * 60 * 1000L;
    private static final Random RANDOM = new Random();
    private static String privateKey;

    /** One withdraw-auth chain: its checks and how far they got. */
    private static final class Chain {
        String id;
        String udid;
        String optionId;
        int merchantType;
        int code;
        String phone;
        boolean sliderStarted;
        boolean sliderPassed;
        boolean smsPassed;

        boolean needsSlider() {
            return code >= 1 && code <= 3;
        }

        boolean bindsPhone() {
            return code == 1 || code == 4;
        }

        boolean checksSms() {
            return code == 2 || code == 5;
        }

        boolean passed() {
            return (!needsSlider() || sliderPassed) && (!bindsPhone() && !checksSms() || smsPassed);
        }
    }

    private WithdrawRoutes() {
    }

    static void register(StandInServer server) {
        Map<String, Object> state = server.state;
        server.route(AUTH + "init.do", call -> CommonRoutes.signed(call, () -> init(state, call)));
        server.route(AUTH + "slider/start.do", call -> CommonRoutes.signed(call, () -> step(state, call, chain -> {
            if (!chain.needsSlider() || call.param("position").isEmpty()) return null;
            chain.sliderStarted = true;
            return chain;
        })));
        server.route(AUTH + "slider/end.do", call -> CommonRoutes.signed(call, () -> step(state, call, chain -> {
            if (!chain.sliderStarted || call.param("position").isEmpty()) return null;
            chain.sliderPassed = true;
            state.put("withdraw.slider." + chain.udid, true);
            return chain;
        })));
        server.route(AUTH + "bindPhone/sendValidateCode.do", call -> CommonRoutes.signed(call, () -> {
            if (!call.param("phone").matches("1[3-9]\\d{9}")) return StandInServer.result(1, "手机号不合法", null);
            return step(state, call, chain -> chain.bindsPhone() ? sendSms(state, chain, call.param("phone")) : null);
        }));
        server.route(AUTH + "sendValidateCode.do", call -> CommonRoutes.signed(call, () -> step(state, call,
                chain -> chain.checksSms() ? sendSms(state, chain, (String) state.get("withdraw.phone." + chain.udid)) : null)));
        server.route(AUTH + "validateSmsCode.do", call -> CommonRoutes.signed(call, () -> {
            Chain chain = chain(state, call);
            if (chain == null || chain.phone == null) return StandInServer.result(1, "验证链无效", null);
            if (!call.param("phone").isEmpty() && !call.param("phone").equals(chain.phone)
                    || !call.param("validateCode").equals(state.get("withdraw.sms." + chain.phone))) {
                return StandInServer.result(2, "验证码错误", null);
            }
            state.remove("withdraw.sms." + chain.phone);
            chain.smsPassed = true;
            state.put("withdraw.phone." + chain.udid, chain.phone);
            state.put("withdraw.verified." + chain.udid, System.currentTimeMillis());
            return StandInServer.ok(data(chain));
        }));
        server.route(APPLY_PATH, call -> CommonRoutes.signed(call, () -> apply(state, call)));

        server.route("app-user-api/alipay-auth/getAuthParams.do", call -> CommonRoutes.signed(call, () -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accountId", state.getOrDefault("aliauth.pid", "2088000000000001"));
            data.put("appId", state.getOrDefault("aliauth.appId", "2021000000000001"));
            data.put("targetId", UUID.randomUUID().toString().replace("-", ""));
            data.put("appPrivateKey", privateKey());
            return StandInServer.ok(data);
        }));
        server.route("app-user-api/alipay-auth/alipayUserAuth.do", call -> CommonRoutes.signed(call, () -> {
            if (call.param("userAuthCode").isEmpty()) return StandInServer.result(1, "授权码为空", null);
            String userId = "2088" + String.format("%012d", Math.floorMod(call.param("userAuthCode").hashCode(), 1_000_000_000_000L));
            state.put("aliauth.user." + call.param("udid"), userId);
            return StandInServer.ok(Map.of("userId", userId));
        }));
        server.route("pay-api/sdk/withdraw/aliPayInvigorate.do", call -> CommonRoutes.signed(call, () -> {
            String udid = call.param("udid");
            if (!state.containsKey("aliauth.user." + udid)) return StandInServer.result(1001, "支付宝未授权", null);
            if (state.containsKey("aliauth.invigorated." + udid)) return StandInServer.result(2, "已领取过", null);
            state.put("aliauth.invigorated." + udid, true);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("outTradeNo", "INV" + System.currentTimeMillis() + RANDOM.nextInt(1000));
            data.put("sendVipResult", Boolean.parseBoolean(call.param("sendVip")));
            return StandInServer.ok(data);
        }));
        server.route("pay-api/sdk/withdraw/checkAliPayInvigorate.do", call -> CommonRoutes.signed(call,
                () -> StandInServer.ok(!state.containsKey("aliauth.invigorated." + call.param("udid")))));
    }

    private static Object init(Map<String, Object> state, StandInServer.Call call) {
        Chain chain = new Chain();
        chain.udid = call.param("udid");
        chain.optionId = call.param("optionId");
        chain.merchantType = call.param("merchantType").equals("1") ? 1 : 0;
        if (chain.optionId.isEmpty()) return StandInServer.result(1, "缺少optionId", null);
        boolean bound = chain.merchantType == 0 ? !call.param("token").isEmpty() : state.containsKey("aliauth.user." + chain.udid);
        if (!bound) return StandInServer.result(-1, "账户未绑定", null);
        String phone = (String) state.get("withdraw.phone." + chain.udid);
        long verified = (Long) state.getOrDefault("withdraw.verified." + chain.udid, 0L);
        int check = phone == null ? 1 : System.currentTimeMillis() - verified < SMS_TRUSTED_MS ? 3 : 2;
        boolean slider = !state.containsKey("withdraw.slider." + chain.udid);
        chain.code = slider ? check : check == 1 ? 4 : check == 2 ? 5 : 0;
        chain.id = UUID.randomUUID().toString();
        state.put("withdraw.chain." + chain.id, chain);
        Map<String, Object> data = data(chain);
        data.put("phoneNum", phone == null ? null : phone.substring(0, 3) + "****" + phone.substring(7));
        return StandInServer.ok(data);
    }

    private static Object apply(Map<String, Object> state, StandInServer.Call call) {
        Chain chain = chain(state, call);
        if (chain == null || !chain.passed() || !chain.optionId.equals(call.param("optionId")) || call.param("deviceToken").isEmpty()) {
            return StandInServer.result(1, "提现验证未通过", null);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("amount"));
        } catch (NumberFormatException e) {
            return StandInServer.result(1, "提现金额有误", null);
        }
        BigDecimal balance = new BigDecimal(String.valueOf(state.getOrDefault("withdraw.balance." + chain.udid, 0)));
        if (amount.signum() <= 0 || amount.compareTo(balance) > 0) return StandInServer.result(3, "余额不足", null);
        state.remove("withdraw.chain." + chain.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", "WD" + System.currentTimeMillis() + RANDOM.nextInt(1000));
        data.put("amount", amount.toPlainString());
        return StandInServer.ok(data);
    }

    private interface Step {
        Chain apply(Chain chain);
    }

    /** The chain the call names, when it is this device's; the step's answer, or a refusal. */
    private static Object step(Map<String, Object> state, StandInServer.Call call, Step step) {
        Chain chain = chain(state, call);
        if (chain != null && chain.needsSlider() && !chain.sliderPassed && !call.path.contains("slider/")) {
            return StandInServer.result(1, "请先完成滑块验证", null);
        }
        Chain next = chain == null ? null : step.apply(chain);
        return next == null ? StandInServer.result(1, "验证链无效", null) : StandInServer.ok(data(next));
    }

    private static Chain chain(Map<String, Object> state, StandInServer.Call call) {
        Object chain = state.get("withdraw.chain." + call.param("chain"));
        return chain instanceof Chain && ((Chain) chain).udid.equals(call.param("udid")) ? (Chain) chain : null;
    }

    private static Chain sendSms(Map<String, Object> state, Chain chain, String phone) {
        if (phone == null) return null;
        chain.phone = phone;
        state.put("withdraw.sms." + phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return chain;
    }

    private static Map<String, Object> data(Chain chain) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("chain", chain.id);
        data.put("chainCode", chain.code);
        data.put("merchantType", chain.merchantType);
        data.put("optionId", chain.optionId);
        return data;
    }

    private static synchronized String privateKey() throws Exception {
        if (privateKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            privateKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        }
        return privateKey;
    }
}
