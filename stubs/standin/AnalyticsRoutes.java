// STAND-IN for the maker's analytics server routes (not the project's code): event batches are only
// kept in server.calls; an A/B key answers the value of the group that the device's udid falls into,
// from the groups a test or the start command put in state as "ab.<key>" (a List of values).
package standin;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class AnalyticsRoutes {

    private AnalyticsRoutes() {
    }

    static void register(StandInServer server) {
        // Form fields: events (JSON array of {channel, event, ext, sdkVersion, timestamp, version}),
        // sdkVersion, sessionId; the common parameters (udid, productId, ..) are in the query.
        server.route("theone-analytics/event/batchLog.do", call -> CommonRoutes.signed(call, () -> StandInServer.ok(null)));

        // Form field key, udid from the query. Answers data {<key>: {"value": ..}} or code 1.
        server.route("theone-analytics/ab/getExpValue.do", call -> CommonRoutes.signed(call, () -> {
            String key = call.param("key");
            Object groups = server.state.get("ab." + key);
            if (!(groups instanceof List) || ((List<?>) groups).isEmpty()) {
                return StandInServer.result(1, "no such experiment", null);
            }
            List<?> values = (List<?>) groups;
            Object value = values.get(Math.floorMod((call.param("udid") + key).hashCode(), values.size()));
            Map<String, Object> param = Collections.singletonMap("value", String.valueOf(value));
            return StandInServer.ok(Collections.singletonMap(key, param));
        }));
    }
}
