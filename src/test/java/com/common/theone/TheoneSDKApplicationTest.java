/*
 * Exercises the SDK's start-up paths against the local StandInServer: pre-init and full init with
 * a fetched config, init without config, a config error, device-ID capture and the privacy-update
 * prompt. Init results are collected in finished and polled with Wait.until, because they complete
 * off the test thread. Before each test, the recorded server state and calls are cleared, and the
 * static registration flag in AppActiveManager is reset by reflection. Without that reset, the
 * activity lifecycle hooks would not be registered on the new Application, and the prompt and
 * active-report checks would find nothing.
 */
package com.common.theone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.factory.DeviceHelper;
import com.common.theone.interfaces.common.admodel.AdConfigRecommends;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.admodel.PreAdConfigs;
import com.common.theone.privacy.ErrorTipDialog;
import com.common.theone.privacy.PrivateUpdateDialogActivity;
import com.common.theone.utils.AppActiveManager;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.data.SdkSpUtils;
import com.common.theone.utils.encrypt.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class TheoneSDKApplicationTest {

    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry is the success flag one init call reported, in completion order.
     */
    private final List<Boolean> finished = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        server.state.clear();
        server.calls.clear();
        // Robolectric gives each test a new Application; the SDK registers once per process.
        Field registered = AppActiveManager.class.getDeclaredField("isRegister");
        registered.setAccessible(true);
        registered.set(null, false);
    }

    @Test
    public void preInitAndInitFetchConfigAndReportStart() {
        // These state entries become the pre-config and config replies: ad zones, recommends, ad
        // info values and the filing number.
        server.state.put("preConfig", Map.of("splash_style", "2"));
        server.state.put("config.adConfigs", List.of(Map.of("zoneId", "banner", "display", true, "adType", 30)));
        server.state.put("config.recommends", List.of(Map.of("zoneId", "more_games", "display", true, "url", "http://games")));
        server.state.put("config.adInfoVos", Map.of("reward_id", "945001"));
        server.state.put("config.filingNum", "ICP-123");
        // preInitSdk fetches only the pre-ad config, so one completion is awaited before initSdk
        // runs.
        TheoneSDKApplication.preInitSdk(app, finished::add);
        Wait.until(() -> finished.size() == 1);
        assertEquals("2", PreAdConfigs.getInstance().getValue("splash_style", ""));

        TheoneSDKApplication.initSdk(app, true, finished::add);
        Wait.until(() -> finished.size() == 2);
        assertTrue(finished.get(1));
        assertEquals(36, ConfigUtils.getAppSessionId().length());
        assertTrue(AdConfigs.getInstance().isAdConfigsDisplay("banner"));
        assertEquals(30, AdConfigs.getInstance().getAdConfigsType("banner"));
        assertFalse(AdConfigs.getInstance().isAdConfigsDisplay("unknown"));
        // For an unknown zone, the two-argument getter returns the supplied default, here 5.
        assertEquals(5, AdConfigs.getInstance().getAdConfigsType("unknown", 5));
        assertEquals("http://games", AdConfigRecommends.getInstance().getRecommendModel("more_games").getUrl());
        assertEquals("945001", AdInfoVos.getInstance().getAdInfoValue("reward_id"));
        assertEquals("ICP-123", ConfigUtils.getFilingNumber());
        assertEquals(Integer.valueOf(0), ConfigUtils.getUserCreateDays());
        // The start-up log is posted separately from init's callback, so its arrival is polled
        // for.
        Wait.until(() -> !server.callsTo("tcenter-operator-pay-api/appstartup-log/sendLogAppStartup").isEmpty());
        StandInServer.Call log = server.callsTo("tcenter-operator-pay-api/appstartup-log/sendLogAppStartup").get(0);
        assertEquals("用户打开APP", log.param("businessName"));
        assertEquals(ConfigUtils.getProductId(), log.param("productId"));
    }

    @Test
    public void initWithoutConfigFinishesWithoutAsking() {
        TheoneSDKApplication.initNoConfig(app, false, finished::add);
        Wait.until(() -> finished.size() == 1);
        assertTrue(finished.get(0));
        // initNoConfig completes successfully without ever calling the config endpoint.
        assertTrue(server.callsTo("theone-api/config/getConfig.do").isEmpty());
    }

    @Test
    public void configErrorCodeFailsInitAndShowsTheFatalTip() {
        // A config reply carrying this error code makes init report false.
        server.state.put("config.code", 6666);
        TheoneSDKApplication.initSdk(app, finished::add);
        Wait.until(() -> finished.size() == 1);
        assertFalse(finished.get(0));
        // The error tip is shown once an activity starts, so one is launched before checking the
        // latest dialog.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorTipDialog);
    }

    @Test
    public void honorDeviceStoresItsAdvertisingIdAsOaid() {
        // On an HONOR-branded device, init reads ANDROID_ID from secure settings and stores its
        // MD5 as the OAID.
        ShadowBuild.setBrand("HONOR");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "honor-ad-id");
        TheoneSDKApplication.initSdk(app, finished::add);
        Wait.until(() -> finished.size() == 1);
        assertEquals(Md5Utils.string2MD5("honor-ad-id"), ConfigUtils.getMd5MiitXo());
    }

    @Test
    public void deviceIdsAreStoredOnceAndNeverAsAllZero() {
        TheoneSDKApplication.initNoConfig(app, false, finished::add);
        List<String> reported = new ArrayList<>();
        DeviceHelper helper = new DeviceHelper(reported::add);
        helper.getDeviceIds(app);
        // Called directly, getDeviceIds first reports an empty string to its listener.
        assertEquals("", reported.get(0));

        // An all-zero OAID is ignored, and the stored OAID stays empty.
        helper.onSupport(ids("00000000-0000-0000-0000-000000000000"));
        assertEquals("", ConfigUtils.getMd5MiitXo());
        helper.onSupport(ids("oaid-1"));
        // The second supported ID set is ignored: only the first non-zero set is stored, as the
        // three assertions below show.
        helper.onSupport(ids("oaid-2"));
        assertEquals(Md5Utils.string2MD5("oaid-1"), ConfigUtils.getMd5MiitXo());
        assertEquals(Md5Utils.string2MD5("vaid-oaid-1"), ConfigUtils.getMiitVaid());
        assertEquals(Md5Utils.string2MD5("aaid-oaid-1"), ConfigUtils.getMiitAaid());
    }

    @Test
    public void changedPolicyPromptsUntilAgreedAndActiveIsReportedOnANewDay() throws Exception {
        // A policy update time 200 ms in the future marks the policy as changed relative to any
        // earlier agreement.
        server.state.put("config.privacyUpdateTime", System.currentTimeMillis() + 200);
        TheoneSDKApplication.initSdk(app, finished::add);
        Wait.until(() -> finished.size() == 1);
        ConfigUtils.updateUserToken("token-1");
        // Setting the last active time two days back (2 × 86,400,000 ms) makes the next activity
        // start count as a new day, so an active report is sent with the current token.
        SdkSpUtils.putLong("APP_LAST_ACTIVE_TIME", System.currentTimeMillis() - 86_400_000L * 2);

        // Starting any activity both queues the PrivateUpdateDialogActivity prompt and triggers
        // the active report.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent prompt = shadowOf(game).getNextStartedActivity();
        assertEquals(PrivateUpdateDialogActivity.class.getName(), prompt.getComponent().getClassName());
        Wait.until(() -> !server.callsTo("theone-api/user/active.do").isEmpty());
        assertEquals("token-1", server.callsTo("theone-api/user/active.do").get(0).param("token"));

        // Sleeping 300 ms moves the clock past the 200 ms policy update time before the user
        // agrees.
        Thread.sleep(300);
        Activity dialog = Robolectric.buildActivity(PrivateUpdateDialogActivity.class, prompt).setup().get();
        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(dialog.isFinishing());
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // Once the user has agreed, a later activity start queues no further prompt.
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    /**
     * Builds a supported, unlimited ID set. VAID and AAID are derived from the OAID, so the stored
     * values show which call's set was kept.
     */
    private static IdSupplier ids(String oaid) {
        return new IdSupplier() {
            public boolean isSupported() {
                return true;
            }

            public boolean isLimited() {
                return false;
            }

            public boolean isSupportRequestOAIDPermission() {
                return false;
            }

            public String getOAID() {
                return oaid;
            }

            public String getVAID() {
                return "vaid-" + oaid;
            }

            public String getAAID() {
                return "aaid-" + oaid;
            }
        };
    }
}
