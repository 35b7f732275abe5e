// STAND-IN routes of the maker's server for the common SDK's screens (not the project's code): report
// types and reports, the content-safety check of files and texts, and the real-name check. Each checks
// the request's sign as the platform does and answers from the request and the server's state.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TheoneScreensRoutes {

    private TheoneScreensRoutes() {
    }

    static void register(StandInServer server) {
        server.route("theone-api/report/types.do", call -> CommonRoutes.signed(call, () -> StandInServer.ok(types(server))));

        // Multipart: reportTypeId, content, the resource's fields; files "resFile" and "images".
        // Accepted reports are kept in state "report.list".
        server.route("theone-api/report/content.do", call -> CommonRoutes.signed(call, () -> {
            boolean knownType = false;
            for (Map<String, Object> type : types(server)) {
                knownType |= String.valueOf(type.get("id")).equals(call.param("reportTypeId"));
            }
            if (!knownType) return StandInServer.result(1, "举报类型错误", null);
            if (call.param("content").trim().isEmpty()) return StandInServer.result(1, "举报描述不能为空", null);
            return keep(server, call);
        }));

        server.route("theone-api/report/custom.do", call -> CommonRoutes.signed(call, () ->
                call.param("moduleCode").isEmpty() || call.param("resId").isEmpty()
                        ? StandInServer.result(1, "举报资源不完整", null) : keep(server, call)));

        // The verdict: refused (code 2001) when the text, or the file's bytes read as UTF-8, hold one
        // of the blocked words in state "check.words".
        server.route("theone-api/check/text.do", call -> CommonRoutes.signed(call, () ->
                call.param("content").isEmpty() ? StandInServer.result(1, "内容不能为空", null) : verdict(server, call.param("content"))));
        server.route("theone-api/check/file.do", call -> CommonRoutes.signed(call, () -> {
            byte[] file = call.files.get("file#0");
            return file == null ? StandInServer.result(1, "文件不能为空", null)
                    : verdict(server, new String(file, StandardCharsets.UTF_8));
        }));

        // The device (udid) passes once it sent a name and a valid 18-digit ID number.
        server.route("theone-api/anti-addiction/check.do", call -> CommonRoutes.signed(call, () ->
                StandInServer.ok(Collections.singletonMap("checkResult", server.state.containsKey("certify." + call.param("udid"))))));
        server.route("theone-api/anti-addiction/validate.do", call -> CommonRoutes.signed(call, () -> {
            if (call.param("realName").trim().isEmpty() || !validIdCard(call.param("idCard"))) {
                return StandInServer.result(1, "身份信息有误", Collections.singletonMap("checkResult", false));
            }
            server.state.put("certify." + call.param("udid"), call.param("realName"));
            return StandInServer.ok(Collections.singletonMap("checkResult", true));
        }));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> types(StandInServer server) {
        return (List<Map<String, Object>>) server.state.computeIfAbsent("report.types", key -> List.of(
                type(1, "色情低俗"), type(2, "违法犯罪"), type(3, "侵犯权益"), type(4, "其他")));
    }

    @SuppressWarnings("unchecked")
    private static Object keep(StandInServer server, StandInServer.Call call) {
        Map<String, Object> report = new LinkedHashMap<>(call.params);
        report.put("files", new ArrayList<>(call.files.keySet()));
        ((List<Object>) server.state.computeIfAbsent("report.list", key -> Collections.synchronizedList(new ArrayList<>()))).add(report);
        return StandInServer.ok(null);
    }

    @SuppressWarnings("unchecked")
    private static Object verdict(StandInServer server, String content) {
        for (String word : (List<String>) server.state.getOrDefault("check.words", List.of("赌博", "诈骗"))) {
            if (content.contains(word)) return StandInServer.result(2001, "内容违规：" + word, null);
        }
        return StandInServer.ok(null);
    }

    /** GB 11643: 17 digits, a real birth date, and the check character from the weighted sum. */
    private static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        try {
            java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static Map<String, Object> type(int id, String name) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", id);
        type.put("name", name);
        return type;
    }
}
