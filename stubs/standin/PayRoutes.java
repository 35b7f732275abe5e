// STAND-IN routes of the maker's pay server (not the project's code), a billing stand-in: orders are
// made from the goods a test put in state as "pay.goods" (maps of goodsId, goodsName, amount in fen,
// groupId, sceneId) and every order stays unpaid until a test's own call puts "pay.paid.<outTradeNo>"
// = true in state; "pay.operatorPaid" = true says the user has a paid carrier order. Each route checks
// the request's sign as the platform does.
package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class PayRoutes {

    private static final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private static final AtomicLong sequence = new AtomicLong();

    private PayRoutes() {
    }

    static void register(StandInServer server) {
        // Form fields goodsId, payType (1 Alipay, 2 WeChat), bizCallBackParams; amount for a custom order.
        server.route("v2/pay/createOrder.do", call -> CommonRoutes.signed(call, () -> createOrder(server, call, false)));
        server.route("v2/pay/createPeriodOrder.do", call -> CommonRoutes.signed(call, () -> createOrder(server, call, false)));
        server.route("v2/pay/createCustomOrder.do", call -> CommonRoutes.signed(call, () -> createOrder(server, call, false)));
        server.route("v2/pay/createQROrder.do", call -> CommonRoutes.signed(call, () -> createOrder(server, call, true)));
        server.route("v2/pay/findAllGoods.do", call -> CommonRoutes.signed(call,
                () -> StandInServer.ok(goodsWhere(server, "groupId", call.param("goodsGroupId")))));
        server.route("v2/pay/findSceneGoods.do", call -> CommonRoutes.signed(call,
                () -> StandInServer.ok(goodsWhere(server, "sceneId", call.param("sceneId")))));
        server.route("v2/pay/getUserPayStatus.do", call -> CommonRoutes.signed(call, () -> {
            Map<String, Object> order = orders.get(call.param("outTradeNo"));
            if (order == null || !order.get("udid").equals(call.param("udid"))) {
                return StandInServer.result(1, "订单不存在", null);
            }
            return StandInServer.ok(paid(server, order));
        }));
        server.route("v2/pay/listPayRecord.do", call -> CommonRoutes.signed(call, () -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> order : new TreeMap<>(orders).values()) {
                if (order.get("udid").equals(call.param("udid")) && paid(server, order)) records.add(order);
            }
            return StandInServer.ok(records);
        }));
        server.route("v2/pay/getUserOperatorPayOrder.do", call -> CommonRoutes.signed(call,
                () -> StandInServer.ok(Boolean.TRUE.equals(server.state.get("pay.operatorPaid")))));
        // Form field reason.
        server.route("v2/pay/refund.do", call -> CommonRoutes.signed(call, () -> call.param("reason").trim().isEmpty()
                ? StandInServer.result(1, "请填写退款原因", null) : StandInServer.ok(null)));
    }

    /** PayInfo: outTradeNo, orderInfo for the pay SDK of payType, and a code URL for a QR order. */
    private static Object createOrder(StandInServer server, StandInServer.Call call, boolean qr) throws Exception {
        List<Map<String, Object>> found = goodsWhere(server, "goodsId", call.param("goodsId"));
        String payType = call.param("payType");
        if (found.isEmpty()) return StandInServer.result(1, "商品不存在", null);
        if (!payType.equals("1") && !payType.equals("2")) return StandInServer.result(1, "支付类型错误", null);
        long amount = ((Number) found.get(0).get("amount")).longValue();
        if (call.path.endsWith("createCustomOrder.do")) {
            amount = call.param("amount").matches("\\d{1,12}") ? Long.parseLong(call.param("amount")) : 0;
            if (amount <= 0) return StandInServer.result(1, "金额错误", null);
        }
        String outTradeNo = String.format("%d%04d", System.currentTimeMillis(), sequence.incrementAndGet() % 10000);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("outTradeNo", outTradeNo);
        order.put("goodsName", found.get(0).get("goodsName"));
        order.put("amount", amount);
        order.put("payType", Integer.parseInt(payType));
        order.put("udid", call.param("udid"));
        orders.put(outTradeNo, order);

        Map<String, Object> payInfo = new LinkedHashMap<>();
        payInfo.put("outTradeNo", outTradeNo);
        if (payType.equals("2")) {
            Map<String, Object> req = new LinkedHashMap<>();
            req.put("paternerId", "standin-mch");
            req.put("prepayId", "wx" + outTradeNo);
            req.put("nonceStr", CommonRoutes.md5(outTradeNo).substring(0, 16));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("sign", CommonRoutes.md5(req.values() + CommonRoutes.SALT));
            payInfo.put("orderInfo", new Gson().toJson(req));
        } else {
            String text = "out_trade_no=" + outTradeNo + "&total_amount=" + String.format("%d.%02d", amount / 100, amount % 100)
                    + "&subject=" + order.get("goodsName");
            payInfo.put("orderInfo", text + "&sign=" + CommonRoutes.md5(text + CommonRoutes.SALT));
        }
        if (qr) {
            payInfo.put("qrCodeUrl", "standin-pay://" + (payType.equals("2") ? "wxpay/" : "alipay/") + outTradeNo);
        }
        return StandInServer.ok(payInfo);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> goodsWhere(StandInServer server, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> goods : (List<Map<String, Object>>) server.state.getOrDefault("pay.goods", new ArrayList<>())) {
            if (String.valueOf(goods.get(key)).equals(value)) found.add(goods);
        }
        return found;
    }

    private static boolean paid(StandInServer server, Map<String, Object> order) {
        return Boolean.TRUE.equals(server.state.get("pay.paid." + order.get("outTradeNo")));
    }
}
