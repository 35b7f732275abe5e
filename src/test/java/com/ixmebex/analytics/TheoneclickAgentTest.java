/*
 * Checks the analytics SDK against StandInServer. An event sent with onEvent must reach the
 * batch-log path with its name and its enum param inside the events JSON. An A/B lookup must
 * answer one of the groups the server offers, or the given default code with an empty map for an
 * unknown key. Both calls are asynchronous, so each test polls with Wait.until.
 */
package com.ixmebex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.theone.base.TheoneSDKApplication;
import com.ixmebex.analytics.event.TheoneEvent;
import com.ixmebex.analytics.network.entity.ExperimentParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class TheoneclickAgentTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Initialises the SDK without config before any analytics call; its completion callback is
        // ignored.
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
    }

    @Test
    public void eventReachesTheServer() {
        TheoneEvent event = new TheoneEvent();
        // The enum param must appear in the sent JSON as "level":"level_42".
        event.putEnum("level", "level_42");
        TheoneclickAgent.onEvent(app, "evt_x", event);

        // Any batch call counts, since the event may share a batch or follow other calls.
        Wait.until(() -> server.callsTo(TheoneclickAgent.BATCH_LOG_PATH).stream()
                .anyMatch(call -> call.param("events").contains("\"event\":\"evt_x\"")
                        && call.param("events").contains("\"level\":\"level_42\"")));
    }

    @Test
    public void expValueIsOneOfTheGroupsOrTheFailCode() {
        // Offers groups 1 and 2 for theme_test; the answer may be either.
        server.state.put("ab.theme_test", List.of(1, 2));
        AtomicReference<Integer> code = new AtomicReference<>();
        AtomicReference<Map<String, ExperimentParam>> params = new AtomicReference<>();
        // -1 is the default the callback gets when no group can be had.
        TheoneAB.getExpValue("theme_test", -1, (c, p) -> {
            code.set(c);
            params.set(p);
        });
        Wait.until(() -> code.get() != null);
        assertTrue(List.of(1, 2).contains(code.get()));
        ExperimentParam param = params.get().get("theme_test");
        assertNotNull(param);
        // The returned param's value is the group as a string: group 2 gives "2".
        assertEquals(String.valueOf(code.get()), param.getValue());

        AtomicReference<Integer> unknown = new AtomicReference<>();
        AtomicReference<Map<String, ExperimentParam>> none = new AtomicReference<>();
        // An unknown key gets the default -1 and an empty parameter map.
        TheoneAB.getExpValue("no_such_key", -1, (c, p) -> {
            unknown.set(c);
            none.set(p);
        });
        Wait.until(() -> unknown.get() != null);
        assertEquals(-1, (int) unknown.get());
        assertTrue(none.get().isEmpty());
    }
}
