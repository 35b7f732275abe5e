/*
 * Calls the game's service jobs through AppActivity's shim: OSS upload and signed URLs, content
 * checks, reporting, analytics events, real-name validation, the risk check and phone location.
 * init runs initSdk with needRisk false, waits for its onInit and clears received, so each test
 * sees only its own scripts. Unlike the other job tests, answer() here searches the whole received
 * list for the first Game.onAnswer script and removes only that one, leaving other scripts in
 * place. Server state seeded before a call shapes its reply, and the requests the server recorded
 * are read back to check the parameters sent.
 */
package com.ixmebex.game;

import static org.cocos2dx.javascript.GameCalls.awaitScript;
import static org.cocos2dx.javascript.GameCalls.call;
import static org.cocos2dx.javascript.GameCalls.clearServerAndReceived;
import static org.cocos2dx.javascript.GameCalls.paramsOf;
import static org.cocos2dx.javascript.GameCalls.startAppActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.common.theone.https.entity.ReportParams;
import com.common.theone.privacy.report.ReportActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;

/** The game's service jobs, called through AppActivity's shim as the game's JS does. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Callback target spliced into each request's JSON so replies come back as Game.onAnswer(...).
     */
    private static final String CB = "\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onAnswer\"";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final StandInServer server = StandInServer.start();
    private AppActivity game;

    @Before
    public void init() {
        clearServerAndReceived();
        game = startAppActivity();
        call("initSdk", "{\"needRisk\":false,\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onInit\"}");
        awaitScript("Game", "onInit", "");
        Cocos2dxJavascriptJavaBridge.received().clear();
    }

    /** The params of the next script the game receives on Game.onAnswer; each is taken once. */
    private static JSONObject answer() throws Exception {
        List<String> received = Cocos2dxJavascriptJavaBridge.received();
        // Scripts for other targets may arrive in between; the wait and the search skip them
        // rather than failing.
        Wait.until(() -> received.stream().anyMatch(script -> script.startsWith("Game.onAnswer(")));
        String script = received.stream().filter(s -> s.startsWith("Game.onAnswer(")).findFirst().get();
        received.remove(script);
        return new JSONObject(paramsOf(script));
    }

    private File file(String name, String content) throws Exception {
        File file = folder.newFile(name);
        // Written as UTF-8 bytes so the uploaded bytes can be compared exactly with the stored
        // ones.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private byte[] stored(String objKey) {
        // The server stores objects under "oss." plus the key's part before its first slash, a
        // slash, and the whole key; for "a/b.txt" that is "oss.a/a/b.txt". A key without a slash
        // makes substring(0, -1) throw.
        return (byte[]) server.state.get("oss." + objKey.substring(0, objKey.indexOf('/')) + "/" + objKey);
    }

    @Test
    public void filesAreUploadedAndTheirUrlsBuilt() throws Exception {
        call("initOss", "{" + CB + "}");
        // initOss answers "true" before any upload; received is cleared so the upload answers come
        // first.
        awaitScript("Game", "onAnswer", "true");
        Cocos2dxJavascriptJavaBridge.received().clear();

        File one = file("one.txt", "第一个文件");
        call("uploadToOss", "{\"uploadPath\":\"" + one.getPath() + "\"," + CB + "}");
        JSONObject single = answer();
        assertEquals("onSuccess", single.getString("uploadCallback"));
        String objKey = single.getString("objKey");
        assertArrayEquals(Files.readAllBytes(one.toPath()), stored(objKey));

        File two = file("two.txt", "第二个文件");
        // Several files go as one comma-joined uploadPath string; the answer lists failed indexes,
        // empty here, and per-file data in path order, so index 1 is two.txt.
        call("uploadToOss", "{\"uploadPath\":\"" + one.getPath() + "," + two.getPath() + "\"," + CB + "}");
        JSONObject multi = answer();
        assertEquals("[]", multi.getString("failIndex"));
        JSONArray data = new JSONArray(multi.getString("uploadData"));
        assertArrayEquals(Files.readAllBytes(two.toPath()), stored(data.getJSONObject(1).getString("objKey")));

        // The key parameter is spelled objkey here; the URL returned can be fetched and yields the
        // uploaded bytes.
        String url = call("getFileOssUrl", "{\"objkey\":\"" + objKey + "\"}");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(one.toPath()), in.readAllBytes());
        }
        String cdn = call("getCdnUrl", "{\"value\":\"http://cdn.zhaocha.example/app/e.png\"}");
        // The CDN URL is the given URL with an auth_key query appended.
        assertTrue(cdn, cdn.startsWith("http://cdn.zhaocha.example/app/e.png?auth_key="));
    }

    @Test
    public void aFileAndATextAreChecked() throws Exception {
        call("checkFile", "{\"uploadPath\":\"" + file("ok.txt", "今天的关卡很好玩").getPath() + "\",\"sceneCode\":\"avatar\"," + CB + "}");
        assertEquals("{\"value\":\"true\",\"callback\":\"onSuccess\"}", answer().toString());
        call("checkText", "{\"value\":\"加群一起赌博\",\"sceneCode\":\"nickname\"," + CB + "}");
        // The server's verdict on the text comes back as onFail with code 2001 and the reason as
        // value.
        assertEquals("{\"code\":\"2001\",\"value\":\"内容违规：赌博\",\"callback\":\"onFail\"}", answer().toString());
        // Each check forwards its sceneCode: nickname for text, avatar for the file.
        assertEquals("nickname", server.callsTo("theone-api/check/text.do").get(0).param("sceneCode"));
        assertEquals("avatar", server.callsTo("theone-api/check/file.do").get(0).param("sceneCode"));
    }

    @Test
    public void contentIsReportedOnTheScreenOrByTheGame() throws Exception {
        String res = "\"reportCustomParams\":{\"moduleCode\":\"game\",\"resId\":\"level-3\",\"resType\":\"image\","
                + "\"resUrl\":\"http://cdn/level3.png\",\"resContent\":\"第三关图片\",\"customParameters\":\"{\\\"level\\\":3}\"}";
        call("openReport", "{" + res + "}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        // openReport puts the parsed report fields into a serializable ReportParams extra.
        assertEquals("level-3", ((ReportParams) intent.getSerializableExtra("reportParams")).getResId());

        call("getReportType", "{" + CB + "}");
        // Report types come back as a JSON array in value; the second entry's name is checked.
        JSONArray types = new JSONArray(answer().getString("value"));
        assertEquals("违法犯罪", types.getJSONObject(1).getString("name"));

        call("reportCustom", "{" + res + "," + CB + "}");
        assertEquals("success", answer().getString("value"));
        StandInServer.Call sent = server.callsTo("theone-api/report/custom.do").get(0);
        assertEquals("level-3", sent.param("resId"));
        // customParameters is sent to the server as the raw JSON string, not as a nested object.
        assertEquals("{\"level\":3}", sent.param("customParameters"));
    }

    @Test
    public void eventsReachTheAnalyticsServer() {
        // event is a JSON string inside the JSON; its fields show up in the events parameter of
        // the batch log request.
        call("dmBuriedPoint", "{\"code\":\"evt_dm\",\"event\":\"{\\\"level\\\":\\\"3\\\"}\"}");
        call("newEventUpload", "{\"code\":\"evt_new\",\"event\":\"{\\\"stage\\\":\\\"7\\\"}\"}");
        call("userCustomEvent", "{\"operatorBean\":{\"eventName\":\"evt_op\",\"eventMsg\":\"open\",\"businessName\":\"vip\"}}");
        // Umeng's own (real) SDK records no event without its full init here: only that the call goes through.
        call("umBuriedPoint", "{\"code\":\"evt_um\",\"event\":\"{\\\"level\\\":\\\"3\\\"}\"}");
        // Events are sent asynchronously and may share a batch, so the wait polls until all three
        // appear; newEventUpload's batch also carries a sessionId.
        Wait.until(() -> sent("\"event\":\"evt_dm\"", "\"level\":\"3\"")
                && sent("\"event\":\"evt_new\"", "\"stage\":\"7\"", "\"sessionId\"")
                && sent("\"event\":\"evt_op\"", "\"eventMsg\":\"open\"", "\"businessName\":\"vip\""));
    }

    private boolean sent(String... parts) {
        // True when any recorded batch log request's events text contains every given part.
        return server.callsTo("theone-analytics/event/batchLog.do").stream().anyMatch(call -> {
            String events = call.param("events");
            for (String part : parts) {
                if (!events.contains(part)) return false;
            }
            return true;
        });
    }

    @Test
    public void thePlayerIsAskedToValidateAndTheGameHearsThePass() throws Exception {
        call("show_validate", "{" + CB + "}");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.common.theone.R.id.et_name)).setText("张三");
        ((EditText) dialog.findViewById(com.common.theone.R.id.et_id_card)).setText("11010519491231002X");
        dialog.findViewById(com.common.theone.R.id.tv_sure).performClick();
        // Passing validation is heard as checkResult true.
        assertTrue(answer().getBoolean("checkResult"));
    }

    @Test
    public void customCheckGivesTheGameTheAccessToken() throws Exception {
        // Marks adb as enabled on the device and turns on the risk config with custom type 3, then
        // re-runs initSdk with a callback so the new config is used.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        server.state.put("risk.config", Map.of("baseSwitch", true, "customSwitch", true, "customTypeList", List.of(3)));
        call("initSdk", "{" + CB + "}");
        awaitScript("Game", "onAnswer", "");
        Cocos2dxJavascriptJavaBridge.received().clear();

        call("customCheck", "{" + CB + "}");
        String token = answer().getString("value");
        // The token handed to the game is recorded on the server as false.
        assertEquals(Boolean.FALSE, ((Map<?, ?>) server.state.get("risk.tokens")).get(token));
        // The hit request reports hitType 3, the type listed in customTypeList.
        assertEquals("3", server.callsTo("saf-api/acc/hqlp.do").get(0).param("hitType"));
    }

    @Test
    public void aPhoneNumbersLocationReachesTheGame() throws Exception {
        // Segments are keyed by a number's first seven digits: 13800138000 gives 1380013.
        server.state.put("mobile.segments", Map.of("1380013", "广东,广州"));
        call("getPhoneInfo", "{\"phoneNumber\":\"13800138000\"," + CB + "}");
        JSONObject found = answer();
        assertEquals("onSuccess", found.getString("callback"));
        JSONObject where = new JSONObject(found.getString("value"));
        assertEquals("中国移动", where.getString("provider"));
        // The city is the part after the comma in the seeded segment value.
        assertEquals("广州", where.getString("city"));
    }
}
