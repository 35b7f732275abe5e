/*
 * Tests the cross-promotion page. The host opens AppPromoteFragment through ComponentPages, and
 * the test calls the page's Extension object to list, download, install, open and track promoted
 * apps. Each app's status is kept on the server under component.promote.cp1 plus the device's MD5
 * UDID, and tasks() reads that map. Across these tests a package goes from 1 to 2 after download,
 * 3 once installed and 4 once opened, and falls back to 2 or 1 when its app or APK is gone.
 * Installs are made in Robolectric's package manager, and package broadcasts are sent by hand.
 */
package com.component.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.ConfigUtils;
import com.component.sdk.activity.ComH5Activity;
import com.component.sdk.fragment.AppPromoteFragment;
import com.component.sdk.info.AccountInfo;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.ComExtensionInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class AppPromoteTest {

    private static final String ALPHA = "com.example.promote.alpha";
    private static final String BETA = "com.example.promote.beta";
    private static final String GAMMA = "com.example.promote.gamma";
    /**
     * Server paths whose recorded calls are counted: download.do once per download request, and
     * batchUpdateStatus.do once per batch status update.
     */
    private static final String DOWNLOAD = "component-cross-promote-api/cross/promote/download.do";
    private static final String BATCH = "component-cross-promote-api/cross/promote/batchUpdateStatus.do";

    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> host;
    private WebView page;
    private ComExtensionInterface extension;

    @Before
    public void setUp() {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
        ComponentSDK.init(app);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // componentId=cp1 in the page URL is what keys the status map that tasks() reads.
        AppPromoteFragment fragment = ComponentSDK.getAppPromoteFragment("http://service.example/promote.html?componentId=cp1");
        // Whenever the page asks to bind an account, this listener answers at once with the given
        // AccountInfo. Its second field, open-1, is what the WeChat test later finds on the
        // server.
        fragment.setOnClickBindAccountListener(bind -> bind.onBindAccount(
                new AccountInfo("union-1", "open-1", "Nick", "", "CN", "", "", "1")));
        page = ComponentPages.open(host.get(), fragment);
        extension = (ComExtensionInterface) shadowOf(page).getJavascriptInterface("Extension");
    }

    @After
    public void closeScreen() {
        // Destroying the host after each test ends that test's screen, and the fragment with it.
        host.destroy();
    }

    @Test
    public void listDownloadInstallOpenAndTrackTheApps() throws Exception {
        // ALPHA is installed before the list call and BETA is not, which the list then reports as
        // 3 and 1.
        install(ALPHA);
        extension.component("{\"packageNameList\":[\"" + ALPHA + "\",\"" + BETA + "\"]}", "getTaskList");
        Wait.until(() -> Map.of(ALPHA, 3, BETA, 1).equals(tasks()));
        // Once the list is in, the callback getTaskList is called with no arguments.
        Wait.until(() -> "javascript:getTaskList()".equals(shadowOf(page).getLastLoadedUrl()));

        // Downloading BETA reports progress to changeDown, and 100 marks the finished file. After
        // that the status is 2, and the APK sits in the app's external Downloads folder, named
        // after the package.
        extension.download("{\"packageName\":\"" + BETA + "\",\"downloadUrl\":\"" + downloadUrl(BETA) + "\"}", "changeDown");
        Wait.until(() -> "javascript:changeDown(100)".equals(shadowOf(page).getLastLoadedUrl()));
        Wait.until(() -> Integer.valueOf(2).equals(tasks().get(BETA)));
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), BETA + ".apk");
        assertTrue(apk.length() > 0);

        extension.install("{\"packageName\":\"" + BETA + "\"}", "fn");
        // Running the main looper lets install's queued work start the installer before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        // The installer is asked for by an ACTION_VIEW of the package-archive type. Its data is a
        // content URI from the app's installFileProvider, not a file path.
        assertEquals(app.getPackageName() + ".installFileProvider", installer.getData().getAuthority());

        install(BETA);
        // The package is added and PACKAGE_ADDED is sent by hand, as the system would do on
        // install. The page's receiver then marks BETA installed, status 3.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BETA)));
        Wait.until(() -> Integer.valueOf(3).equals(tasks().get(BETA)));

        // Opening with receiveFlag false launches BETA's launcher activity and raises its status
        // to 4.
        extension.toOpen("{\"packageName\":\"" + BETA + "\",\"receiveFlag\":\"false\"}", "fn");
        Wait.until(() -> Integer.valueOf(4).equals(tasks().get(BETA)));
        assertEquals(BETA, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // Removing the app while its APK is still in Downloads sets the status back to 2.
        shadowOf(app.getPackageManager()).deletePackage(BETA);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + BETA)));
        Wait.until(() -> Integer.valueOf(2).equals(tasks().get(BETA)));
    }

    @Test
    public void weChatLoginBindsThroughTheHostAndAnotherPageOpensInTheH5Screen() {
        // An empty login request makes the page ask the host to bind an account. The bound openId
        // is then stored on the server under a key built from the service name and the device's
        // UDID.
        extension.weChatLogin("{}", "loginDone");
        Wait.until(() -> "javascript:loginDone()".equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals("open-1", server.state.get("component.wechat.component-cross-promote-api." + ConfigUtils.getMd5Udid()));

        ((ComCptInterface) shadowOf(page).getJavascriptInterface("Components")).jumpWebView("http://service.example/rules.html", "rules");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ComH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://service.example/rules.html", opened.getStringExtra("url"));
    }

    @Test
    public void aReceivedOpenIsNotReportedAndAnAbsentApkOrAppGoesBackToNotDownloaded() throws Exception {
        // The empty list call comes first, and the status map is put on the server after it. The
        // opens and installs below therefore start from ALPHA 2, BETA 3 and GAMMA 3.
        extension.component("{\"packageNameList\":[]}", "getTaskList");
        server.state.put("component.promote.cp1." + ConfigUtils.getMd5Udid(), new ConcurrentHashMap<>(Map.of(ALPHA, 2, BETA, 3, GAMMA, 3)));
        // Only BETA is installed. ALPHA has no APK in Downloads, and GAMMA is neither installed
        // nor downloaded.
        install(BETA);

        // Opening with receiveFlag true starts the app but sends no status update, so BETA stays
        // at 3.
        extension.toOpen("{\"packageName\":\"" + BETA + "\",\"receiveFlag\":\"true\"}", "fn");
        extension.install("{\"packageName\":\"" + ALPHA + "\"}", "fn");
        extension.toOpen("{\"packageName\":\"" + GAMMA + "\",\"receiveFlag\":\"false\"}", "fn");
        Wait.until(() -> Integer.valueOf(1).equals(tasks().get(ALPHA)) && Integer.valueOf(1).equals(tasks().get(GAMMA)));
        // Installing ALPHA with no APK, and opening GAMMA when it is not installed, both drop to
        // 1. These account for the two batch updates counted here.
        assertEquals(2, server.callsTo(BATCH).size());
        assertEquals(3, tasks().get(BETA));
        // Only the BETA open started an activity. The GAMMA open started none, so the second read
        // is null.
        assertEquals(BETA, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPackageNameLeadingOutOfTheDownloadFolderIsNotDownloaded() {
        extension.component("{\"packageNameList\":[]}", "getTaskList");
        // A package name containing ../ would place the APK outside the Downloads folder. It gets
        // no download request, and no file is written for it, while BETA downloads as usual.
        extension.download("{\"packageName\":\"../../escape\",\"downloadUrl\":\"" + downloadUrl("escape") + "\"}", "changeDown");
        extension.download("{\"packageName\":\"" + BETA + "\",\"downloadUrl\":\"" + downloadUrl(BETA) + "\"}", "changeDown");
        Wait.until(() -> Integer.valueOf(2).equals(tasks().get(BETA)));
        assertEquals(List.of(BETA), server.callsTo(DOWNLOAD).stream().map(call -> call.param("packageName")).collect(Collectors.toList()));
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "../../escape.apk").exists());
    }

    /**
     * An absent entry becomes an empty map, so the waits can poll before the page has written any
     * status.
     */
    private Map<?, ?> tasks() {
        Object tasks = server.state.get("component.promote.cp1." + ConfigUtils.getMd5Udid());
        return tasks == null ? Map.of() : (Map<?, ?>) tasks;
    }

    /** The download URL the page takes from the list the stand-in serves. */
    private String downloadUrl(String packageName) {
        return "http://service.example/" + DOWNLOAD + "?packageName=" + packageName;
    }

    /** An app with a launcher screen, as the package manager would list it. */
    private void install(String packageName) throws Exception {
        // The launcher intent filter lets the package manager resolve a launch intent for the
        // package, which opening the app depends on.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = packageName + ".Main";
        main.applicationInfo = info.applicationInfo;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, main.name), launcher);
    }
}
