// STAND-IN routes of the maker's carrier server (not the project's code): init info, ring pages,
// app config (the carrier page to open, and an order when one is asked for), click and order
// reports, VIP and paid orders, checks and the video colour ring URL. Each checks the request's sign;
// phJson is decrypted with the platform's private key and the carrier follows from the number's first
// three digits (or the "operator" sent without a number). The carriers' pages and files can't be had:
// the ring pages, the video ring page and the ring files (short WAV tones made from their names) are
// served at 127.0.0.1 on a port the system picks, as /ring/<carrier>.html, /qyb/index.html and
// /ring/<name>.wav. State a test may set: "operator.config.<carrier>" (a Map of the carrier page's
// vestConfigVo fields, plus redirectFlag, redirectUrl and popUp of the order), "operator.ringUrlTypes"
// (carrier -> urlType of its ring page), "operator.redirectType" (Unicom's, default 1), and the sets
// "operator.cancelledPhones", "operator.paidPhones", "operator.hiddenCarriers", "operator.initPackages"
// (vest ids); the server adds to "operator.paidPhones" (an order reported paid) and "operator.vipUdids".
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;


final class OperatorRoutes {

    private static final String API = "tcenter-operator-pay-api/";
    /** Orders made by getAppConfig: order id to the number. */
    private static final Map<String, String> orders = new ConcurrentHashMap<>();
    private static final AtomicLong sequence = new AtomicLong();
    private static String pages;

    private OperatorRoutes() {
    }

    static void register(StandInServer server) throws IOException {
        listen();
        server.route(API + "vest-init/getAppInitInfoNew", call -> CommonRoutes.signed(call, () -> initInfo(server, call)));
        server.route(API + "vest-init/getVestResUrl.do", call -> CommonRoutes.signed(call, () -> StandInServer.ok(ringPages(server))));
        server.route(API + "vest-config/getAppConfig", call -> CommonRoutes.signed(call, () -> appConfig(server, call)));
        server.route(API + "utilisateurs/vipSet", call -> CommonRoutes.signed(call, () -> {
            set(server, "operator.vipUdids").add(call.param("udid"));
            return StandInServer.ok(null);
        }));
        server.route(API + "utilisateurs/rdiTamangaAvaitatanuLdLt", call -> CommonRoutes.signed(call, () -> {
            String phone = orders.get(call.param("orderId"));
            if (phone == null || !phone.equals(phJson(call).get("phone"))) {
                return StandInServer.result(1, "订单不存在", null);
            }
            set(server, "operator.paidPhones").add(phone);
            return StandInServer.ok(null);
        }));
        server.route(API + "vest-init/getGlobalHidingConfig.do", call -> CommonRoutes.signed(call,
                () -> StandInServer.ok(collection(server, "operator.hiddenCarriers").contains(carrier(phJson(call))))));
        server.route(API + "vest-init/getIpInitPackage.do", call -> CommonRoutes.signed(call,
                () -> StandInServer.ok(collection(server, "operator.initPackages").contains(call.param("vestId")))));
        server.route(API + "vest-config/getPhonePayFlag", call -> CommonRoutes.signed(call,
                () -> StandInServer.ok(collection(server, "operator.paidPhones").contains(phJson(call).get("phone")))));
        server.route(API + "vest-config/getQybColorRingUrl", call -> CommonRoutes.signed(call, () -> {
            String phone = phJson(call).getOrDefault("phone", "");
            return phone.matches("1\\d{10}") ? StandInServer.ok(pages + "/qyb/index.html?phone=" + phone)
                    : StandInServer.result(1, "号码错误", null);
        }));
        // Reports: payAction (status, type), sdkReport (agentCompanyId, operatorType, orderId, message)
        // and the ring logs (param) are kept as calls.
        server.route("paycenter-operator-api/stat/payAction.do", call -> CommonRoutes.signed(call, () -> StandInServer.ok(null)));
        server.route(API + "user-order/sdkReport", call -> CommonRoutes.signed(call, () -> StandInServer.ok(null)));
        server.route(API + "vest-res/dealVestUrlLog", call -> CommonRoutes.signed(call, () -> StandInServer.ok(null)));
    }

    /** OperatorNewInfo: status 2 when the number's VIP was cancelled; Unicom's init settings. */
    private static Object initInfo(StandInServer server, StandInServer.Call call) throws Exception {
        Map<String, String> ph = phJson(call);
        String carrier = carrier(ph);
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("operatorType", carrier);
        vo.put("redirectType", server.state.getOrDefault("operator.redirectType", 1));
        vo.put("loginSecret", CommonRoutes.md5("login" + call.param("vestId") + carrier));
        vo.put("signeSecret", CommonRoutes.md5("sign" + call.param("vestId") + carrier));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("status", collection(server, "operator.cancelledPhones").contains(ph.get("phone")) ? 2 : 1);
        info.put("vestInitInfoVo", vo);
        return StandInServer.ok(info);
    }

    private static List<Map<String, Object>> ringPages(StandInServer server) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String carrier : new String[]{"CMCC", "CUCC", "CTCC"}) {
            Map<String, Object> ring = new LinkedHashMap<>();
            ring.put("operatorType", carrier);
            ring.put("onlineUrl", pages + "/ring/" + carrier + ".html");
            ring.put("urlType", map(server.state.get("operator.ringUrlTypes")).getOrDefault(carrier, 0));
            list.add(ring);
        }
        return list;
    }

    /** OrderInfo: the carrier page configured for the number's carrier; an order id when createOrder. */
    private static Object appConfig(StandInServer server, StandInServer.Call call) throws Exception {
        Map<String, String> ph = phJson(call);
        String carrier = carrier(ph);
        Map<String, Object> vo = new LinkedHashMap<>(map(server.state.get("operator.config." + carrier)));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("operatorType", carrier);
        for (String field : new String[]{"redirectFlag", "redirectUrl", "popUp"}) {
            if (vo.containsKey(field)) order.put(field, vo.remove(field));
        }
        boolean paid = collection(server, "operator.paidPhones").contains(ph.get("phone"));
        order.put("forwardFlag", !vo.isEmpty() && !paid);
        order.put("checkResultMessage", paid ? "已开通会员" : vo.isEmpty() ? "当前号码暂不支持开通" : "可开通");
        if (!vo.isEmpty()) {
            vo.put("operatorType", carrier);
            order.put("vestConfigVo", vo);
            if ("true".equals(call.param("createOrder"))) {
                String orderId = "op" + sequence.incrementAndGet();
                orders.put(orderId, ph.getOrDefault("phone", ""));
                order.put("orderId", orderId);
            }
        }
        return StandInServer.ok(order);
    }

    /** The carrier of the number by its first three digits; without a number the one sent, or "". */
    private static String carrier(Map<String, String> ph) {
        String phone = ph.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) return ph.getOrDefault("operator", "");
        if (phone.matches("1(3[0-2]|45|5[56]|66|7[56]|8[56])\\d{8}")) return "CUCC";
        if (phone.matches("1(33|49|53|7[37]|8[019]|99)\\d{8}")) return "CTCC";
        return "CMCC";
    }

    private static Map<String, String> phJson(StandInServer.Call call) throws Exception {
        JsonObject json = JsonParser.parseString(RiskRoutes.decrypt(call.param("phJson"))).getAsJsonObject();
        Map<String, String> fields = new LinkedHashMap<>();
        json.entrySet().forEach(field -> fields.put(field.getKey(), field.getValue().getAsString()));
        return fields;
    }

    /** The carriers' pages and ring files. */
    private static void listen() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
        http.createContext("/", OperatorRoutes::file);
        http.start();
    }

    private static void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.matches("/ring/\\w+\\.wav")) {
            body = wav(path);
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        } else if (path.matches("/(ring/\\w+|qyb/index)\\.html")) {
            StringBuilder html = new StringBuilder("<html><body>");
            String page = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            for (int i = 1; i <= 3; i++) {
                String ring = "'" + pages + "/ring/" + page + i + ".wav'";
                html.append("<p><a href=\"#\" onclick=\"MobileMigu.").append(path.startsWith("/qyb/")
                        ? "downLoad(" + ring + ",'false')" : "downLoadSet(" + ring + ")").append("\">铃声 ").append(i).append("</a></p>");
            }
            body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Half a second of 8 kHz 8-bit mono sine, its pitch from the name. */
    private static byte[] wav(String name) {
        int rate = 8000;
        int samples = rate / 2;
        double hz = 300 + Math.floorMod(name.hashCode(), 500);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return wav.array();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> set(StandInServer server, String name) {
        return (Set<String>) server.state.computeIfAbsent(name, key -> ConcurrentHashMap.newKeySet());
    }

    @SuppressWarnings("unchecked")
    private static Collection<String> collection(StandInServer server, String name) {
        Object value = server.state.get(name);
        return value instanceof Collection ? (Collection<String>) value : Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }
}
