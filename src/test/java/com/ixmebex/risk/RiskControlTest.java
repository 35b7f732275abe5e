/*
 * Robolectric tests for RiskControl's start-up, custom and timed checks. Each test puts a config
 * map under risk.config in server state, sets device conditions through Settings, runs a check and
 * returns the first thing RiskCallback hears. A hit is heard as "risk scene hitType" and a clean
 * or custom run as "finish json". Server state also carries black lists, flagged users, risky
 * devices and issued tokens, and recorded calls show which check endpoints and hit reports were
 * reached.
 */
package com.ixmebex.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.device.MachineUtil;
import com.ixmebex.risk.utils.SpUtils;

import net.security.device.api.SecurityDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class RiskControlTest {

    /**
     * Path that start-up and timed hits are reported to; custom checks post to HQLP instead.
     */
    private static final String LJSB = "saf-api/vscc/ljsb.do";
    private static final String HQLP = "saf-api/acc/hqlp.do";

    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final RiskCallback callback = new RiskCallback() {
        @Override
        public void onRisk(int scene, int hitType) {
            heard.add("risk " + scene + " " + hitType);
        }

        @Override
        public void onFinish(String json) {
            heard.add("finish " + json);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        // SpUtils keeps the first test's preferences otherwise.
        Field preferences = SpUtils.class.getDeclaredField("mPreferences");
        preferences.setAccessible(true);
        // Field.set with a null target writes the static field.
        preferences.set(null, null);
        ShadowBuild.setTags("release-keys");
    }

    @Test
    public void startUpCheckRunsTheConfiguredChecksAndReportsTheFirstHit() {
        // The whitelist entry com.safe lets com.safe.reader pass the accessibility check, so adb
        // (type 3) is the hit, reported as scene 1 and hitType 3.
        accessibility("com.safe.reader/.Reader");
        adb();
        String result = start(config("startSwitch", true, "startTypeList", List.of(2, 4, 6, 7, 5, 8, 3),
                "whiteList", "com.safe", "smAppKey", "sm-key", "aliAppKey", "ali-key", "accessibilitySwitch", true));

        assertEquals("risk 1 3", result);
        // Each listed endpoint is called exactly once during the run.
        for (String path : List.of("saf-api/wzaac/gbl.do", "saf-api/acc/smcn.do", "saf-api/acc/alytgllfzbjc.do", "saf-api/acc/alisbhsjhjc.do")) {
            assertEquals(path, 1, server.callsTo(path).size());
        }
        StandInServer.Call report = server.callsTo(LJSB).get(0);
        assertEquals("1", report.param("scene"));
        assertEquals("3", report.param("hitType"));
        // The accessible-services upload is awaited separately, since it can arrive after the
        // result has been heard.
        Wait.until(() -> server.callsTo("saf-api/wzaac/wzasjd.do").size() == 1);
        assertTrue(server.callsTo("saf-api/wzaac/wzasjd.do").get(0).param("accessibleList").contains("com.safe.reader"));
    }

    @Test
    public void customCheckReportsTheAccessTokenOfASafeDevice() {
        start(config("customSwitch", true, "customTypeList", List.of(7, 5, 3), "smAppKey", "sm-key", "aliAppKey", "ali-key"));

        // A custom run ends in finish with a token; the server records true for that token because
        // the device shows no hit.
        String token = check(() -> RiskControl.customCheck(app, callback)).substring("finish ".length());
        assertEquals(true, tokens().get(token));
        StandInServer.Call request = server.callsTo(HQLP).get(0);
        assertEquals("3", request.param("scene"));
        assertTrue(request.param("smCheckCondition").contains("\"did\""));
        assertTrue(request.param("safeAliyunParamsCondition").contains(SecurityDevice.getInstance().getSession().session));
        // The custom path sends its device data inside the hqlp.do request and makes no smcn.do
        // call.
        assertTrue(server.callsTo("saf-api/acc/smcn.do").isEmpty());
    }

    @Test
    public void timedCheckReportsAHitOncePerInterval() {
        adb();
        start(config("timingSwitch", true, "timingTime", 60, "timingTypeList", List.of(3)));

        // The first timed run reports scene 2; a second run within the 60-second interval finishes
        // with no hit, leaving one report in total.
        assertEquals("risk 2 3", check(() -> RiskControl.timingCheck(app, callback)));
        assertEquals("2", server.callsTo(LJSB).get(0).param("scene"));
        assertEquals("finish ", check(() -> RiskControl.timingCheck(app, callback)));
        assertEquals(1, server.callsTo(LJSB).size());
    }

    @Test
    public void aCustomHitGoesIntoTheAccessTokenRatherThanAnUpload() {
        adb();
        start(config("customSwitch", true, "customTypeList", List.of(3)));

        String token = check(() -> RiskControl.customCheck(app, callback)).substring("finish ".length());
        // The hit is recorded against the token as false and travels as hitType on hqlp.do;
        // nothing is posted to LJSB.
        assertEquals(false, tokens().get(token));
        assertEquals("3", server.callsTo(HQLP).get(0).param("hitType"));
        assertTrue(server.callsTo(LJSB).isEmpty());
        // The hit ended that run: the next custom check runs rather than being refused.
        check(() -> RiskControl.customCheck(app, callback));
        assertEquals(2, server.callsTo(HQLP).size());
    }

    @Test
    public void accessibilityServicesHitTheBlackListOrMissTheWhiteList() {
        accessibility("com.clicker/.Auto");
        server.state.put("risk.blackList", List.of("com.clicker"));
        // A service on the server's black list gives hitType 6 even when it is whitelisted; off
        // the black list it passes, and off the whitelist it gives hitType 4.
        assertEquals("risk 1 6", start(config("startSwitch", true, "startTypeList", List.of(4, 6), "whiteList", "com.safe,com.clicker")));

        server.state.put("risk.blackList", List.of("com.other"));
        assertEquals("finish ", start(config("startSwitch", true, "startTypeList", List.of(4, 6), "whiteList", "com.safe,com.clicker")));
        assertEquals("risk 1 4", start(config("startSwitch", true, "startTypeList", List.of(4, 6), "whiteList", "com.safe")));
    }

    @Test
    public void checksSwitchedOffByConfigDoNotRun() {
        adb();
        // Without startSwitch or customSwitch those checks never run; a timed check with
        // timingTime 0 also finishes with no hit, and neither report path is called.
        assertEquals("finish ", start(config("startTypeList", List.of(3), "customTypeList", List.of(3),
                "timingSwitch", true, "timingTime", 0, "timingTypeList", List.of(3))));
        assertEquals("finish ", check(() -> RiskControl.customCheck(app, callback)));
        assertEquals("finish ", check(() -> RiskControl.timingCheck(app, callback)));
        assertTrue(server.callsTo(LJSB).isEmpty());
        assertTrue(server.callsTo(HQLP).isEmpty());
    }

    @Test
    public void theServersVerdictIsTheReportedHit() {
        adb();
        server.state.put("risk.flaggedUsers", List.of(MachineUtil.getStartUdid()));
        // A flagged udid makes the server's verdict hitType 0, with no separate upload.
        assertEquals("risk 1 0", start(config("startSwitch", true, "startTypeList", List.of(3))));
        assertTrue(server.callsTo(LJSB).isEmpty());

        server.state.remove("risk.flaggedUsers");
        // Initialising SecurityDevice creates the session, which can then be listed as risky so
        // that type 5 hits before type 3.
        SecurityDevice.getInstance().init(app, "ali-key", code -> { });
        server.state.put("risk.riskyDevices", List.of(SecurityDevice.getInstance().getSession().session));
        assertEquals("risk 1 5", start(config("startSwitch", true, "startTypeList", List.of(5, 3), "aliAppKey", "ali-key")));
        assertTrue(server.callsTo(LJSB).isEmpty());
    }

    private String start(Map<String, Object> config) {
        server.state.put("risk.config", config);
        return check(() -> RiskControl.init(app, false, callback));
    }

    /** What the callback hears first after the call. */
    private String check(Runnable call) {
        heard.clear();
        call.run();
        Wait.until(() -> !heard.isEmpty());
        return heard.get(0);
    }

    /**
     * baseSwitch is always set true; the arguments are key/value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException and a key that is not a String throws ClassCastException.
     */
    private Map<String, Object> config(Object... fields) {
        Map<String, Object> config = new HashMap<>();
        config.put("baseSwitch", true);
        for (int i = 0; i < fields.length; i += 2) {
            config.put((String) fields[i], fields[i + 1]);
        }
        return config;
    }

    /** Put where the code reads it (on a device, Secure hands this Global name on to Global). */
    private void adb() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
    }

    /**
     * Enables accessibility and stores the service list exactly as given, e.g.
     * "com.clicker/.Auto".
     */
    private void accessibility(String services) {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Boolean> tokens() {
        // Unchecked cast of whatever the server stored; null if no token has been recorded.
        return (Map<String, Boolean>) server.state.get("risk.tokens");
    }
}
