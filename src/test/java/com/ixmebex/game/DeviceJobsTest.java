/*
 * Robolectric tests that start AppActivity and drive its device, permission, file, crypto and
 * store jobs by name, as the game's JS would. Jobs that answer later do so through a Game.onAnswer
 * script in the bridge's received list, which answered() waits for, takes and then clears.
 * Permission prompts and pickers are played by reading the activity's next intent started for
 * result and feeding a result back through its shadow. For that reason, each call must come before
 * its prompt is answered. Synchronous facts are read straight from the value field of the returned
 * JSON.
 */
package com.ixmebex.game;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.cocos2dx.javascript.GameCalls.call;
import static org.cocos2dx.javascript.GameCalls.clearServerAndReceived;
import static org.cocos2dx.javascript.GameCalls.paramsOf;
import static org.cocos2dx.javascript.GameCalls.startAppActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import net.security.device.api.SecurityDevice;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.StandInServer;
import standin.Wait;

/** The game's device, permission and file jobs, called through AppActivity's shim as the game's JS does. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    /**
     * Callback fields spliced into request JSON so that answers arrive as Game.onAnswer(...).
     */
    private static final String CB = "\"cbMessageCentre\":\"Game\",\"cbMethod\":\"onAnswer\"";

    private final StandInServer server = StandInServer.start();
    /**
     * The Robolectric application, whose package manager and content resolver shadows the tests
     * seed and inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity game;

    @Before
    public void init() {
        clearServerAndReceived();
        game = startAppActivity();
    }

    /**
     * Reads the value field of a JSON answer as a string.
     */
    private static String value(String answer) throws Exception {
        return new JSONObject(answer).getString("value");
    }

    /** Waits for Game.onAnswer(params) in the game and gives its params. */
    private static String answered() throws Exception {
        List<String> received = Cocos2dxJavascriptJavaBridge.received();
        // The answer can arrive after call returns, so this polls the received scripts.
        Wait.until(() -> received.stream().anyMatch(js -> js.startsWith("Game.onAnswer(")));
        // Only the first match is used; clearing the whole list afterwards keeps a later
        // answered() from picking up this answer again, but it also drops any other scripts
        // received so far.
        String js = received.stream().filter(s -> s.startsWith("Game.onAnswer(")).findFirst().get();
        received.clear();
        return paramsOf(js);
    }

    /** Plays the system's permission prompt: the asked permissions, each answered with its result. */
    private String[] answerPrompt(int... results) {
        // The permission request shows up as an activity started for result, and its intent
        // carries the asked permission names.
        ShadowActivity.IntentForResult prompt = shadowOf(game).getNextStartedActivityForResult();
        String[] asked = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // The result intent echoes the asked names with the given results, which are paired with
        // the names by position.
        shadowOf(game).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return asked;
    }

    @Test
    public void permissionsOfTheDefaultSetOrACommaListAreAnsweredTrueOrFalse() throws Exception {
        // With no value the job asks for its default set: the two storage permissions and then
        // phone state, in that order.
        call("requestPermissions", "{" + CB + "}");
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, answerPrompt(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED));
        assertEquals("true", value(answered()));

        // A comma-separated value lists the permissions; one denial among them makes the answer
        // false.
        call("requestPermissions", "{\"value\":\"android.permission.CAMERA,android.permission.RECORD_AUDIO\"," + CB + "}");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                answerPrompt(PERMISSION_GRANTED, PERMISSION_DENIED));
        assertEquals("false", value(answered()));
    }

    @Test
    public void appAndDeviceFactsAreAnswered() throws Exception {
        // These facts come back synchronously; version and app info are JSON strings nested inside
        // the value field.
        assertEquals("找茬", value(call("getAppName", "")));
        JSONObject version = new JSONObject(value(call("getAppVersion", "")));
        assertEquals("1.0.1", version.getString("versionName"));
        assertEquals(2, version.getInt("versionCode"));
        JSONObject info = new JSONObject(value(call("getAppInfo", "")));
        assertEquals("com.gardadex.zhaocha.hn", info.getString("packageName"));
        assertEquals(Build.BRAND, info.getString("deviceBrand"));
        assertEquals(Build.VERSION.RELEASE, info.getString("phoneVersion"));
        // Only the fixed prefix is checked, since the udid that follows is not set by the test.
        assertTrue(value(call("getParams", "")).startsWith("channel=official&vestId=v2001&productId=p1001&version=2&udid="));
        assertEquals("official", value(call("getChannel", "")));
        assertEquals("false", value(call("hasNotchScreen", "")));

        // Installing a package in the shadow package manager is what makes isInstallApp see it; a
        // package that is not registered answers false.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertEquals("true", value(call("isInstallApp", "{\"value\":\"com.tencent.mm\"}")));
        assertEquals("false", value(call("isInstallApp", "{\"value\":\"com.tencent.mobileqq\"}")));

        // Clearing the security SDK's token, which lasts across tests, makes getDeviceToken start
        // empty; initSdk then leaves a token with the dt- prefix.
        ReflectionHelpers.setField(SecurityDevice.getInstance(), "token", null);
        assertEquals("", value(call("getDeviceToken", "")));
        call("initSdk", "{\"needRisk\":false," + CB + "}");
        // initSdk's answer carries empty params.
        assertEquals("", answered());
        assertTrue(value(call("getDeviceToken", "")).startsWith("dt-"));
        // The session id is checked only by its length, 36 characters.
        assertEquals(36, value(call("getDmSessionId", "")).length());
    }

    @Test
    public void cryptoHelpersSignEncryptDecryptAndHash() throws Exception {
        // The signed URL is fetched from the server, and a code of 0 in its answer is taken as the
        // signature being accepted.
        String signed = value(call("getEncryptParams", "{\"value\":\"http://127.0.0.1:18866/theone-api/feedback/types.do?productId=p1001\"}"));
        assertTrue(get(signed).contains("\"code\":0"));

        // The platform opens what the game encrypted, and the game opens the platform's encrypted answer.
        String cipher = value(call("rsaEncryptByPublicKey", "{\"value\":\"{\\\"checkResult\\\":true}\"}"));
        // The server's answer carries a ciphertext in data; the game decrypts it to a token that
        // must appear as true in the server's risk.tokens map.
        JSONObject answer = new JSONObject(get("http://127.0.0.1:18866/saf-api/acc/hqlp.do?vestId=v2001&cipherTxt="
                + URLEncoder.encode(cipher, "UTF-8")));
        String token = value(call("rsaDecryptWithPrivateKey", new JSONObject().put("value", answer.getString("data")).toString()));
        assertEquals(Boolean.TRUE, ((Map<?, ?>) server.state.get("risk.tokens")).get(token));

        assertEquals("900150983cd24fb0d6963f7d28e17f72", value(call("getMd5Value", "{\"value\":\"abc\"}")));
        // The slider start position is base64 text that decodes to exactly 128 bytes.
        assertEquals(128, Base64.getDecoder().decode(value(call("getSliderStartPosition", ""))).length);
    }

    /**
     * Reads a whole response body: the \A delimiter matches only at the start of input, so next()
     * returns everything.
     */
    private static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** A document provider that knows one picked file's path. */
    public static class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever the URI, yields one row whose DATA column holds a fixed path,
         * which the test expects back as the picked file's path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{"/sdcard/Download/answers.pdf"});
            return cursor;
        }
        /**
         * Any URI is typed application/pdf.
         */
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPickedFileOrPickedImagesComeBackAsPaths() throws Exception {
        // The provider is registered under the authority of the picked URI below, so the game's
        // lookup of that URI reaches it.
        Robolectric.setupContentProvider(Documents.class, "game.documents");
        // choseFile with value 2 first asks for two permissions and then opens a GET_CONTENT
        // picker of type application/pdf.
        call("choseFile", "{\"value\":\"2\"," + CB + "}");
        answerPrompt(PERMISSION_GRANTED, PERMISSION_GRANTED);
        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("application/pdf", picker.intent.getType());
        shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://game.documents/document/7")));
        assertEquals("/sdcard/Download/answers.pdf", value(answered()));

        // This drops intents left from the file pick so that getNextStartedActivity below yields
        // the gallery launch.
        shadowOf(game).clearNextStartedActivities();
        // the picker ignores taps within 600 ms of its last one, a time kept from earlier tests
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -1000L);
        call("choseImageFile", "{\"value\":\"2\"," + CB + "}");
        Intent gallery = shadowOf(game).getNextStartedActivity();
        // The gallery intent is checked by resolving it to the picture library's supporter
        // activity rather than by its action.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), app.getPackageManager().resolveActivity(gallery, 0).activityInfo.name);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            picked.add(media);
        }
        // The gallery's result is played by calling the library's result listener directly with
        // two media items; the answer joins their paths with a comma, in pick order.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        assertEquals("/sdcard/DCIM/a.jpg,/sdcard/DCIM/b.jpg", value(answered()));
    }

    @Test
    public void anImageIsSavedToTheGallery() throws Exception {
        // A temp file with known bytes, so the copy into the gallery can be compared byte for
        // byte.
        File image = File.createTempFile("level3", ".png");
        Files.write(image.toPath(), "png-bytes".getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The media store's first new entry; Robolectric keeps no media files, so the test holds its bytes.
        shadowOf(app.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);

        // The request is built with JSONObject so the temp path is escaped properly inside the
        // JSON.
        call("saveToGallery", new JSONObject().put("value", image.getPath()).put("cbMessageCentre", "Game").put("cbMethod", "onAnswer").toString());
        assertTrue(new JSONObject(answered()).getBoolean("value"));
        assertEquals("png-bytes", gallery.toString("UTF-8"));
        // The first recorded insert is the gallery row; its display name is the source file's name
        // and its MIME type is image/png.
        ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(image.getName(), row.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));

        // A path with no file behind it answers false.
        call("saveToGallery", "{\"value\":\"/sdcard/none.png\"," + CB + "}");
        assertFalse(new JSONObject(answered()).getBoolean("value"));
    }

    @Test
    public void appUpdateOpensTheStorePage() {
        // appUpdate returns an empty string and starts a VIEW of the store's details page for the
        // app's package.
        assertEquals("", call("appUpdate", ""));
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.gardadex.zhaocha.hn", store.getDataString());
    }
}
