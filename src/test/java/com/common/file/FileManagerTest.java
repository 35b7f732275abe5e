/*
 * Robolectric tests of FileManager against a local HTTP server. server.state holds the server's
 * stored objects and switches, and server.calls records each request it gets. Each test calls
 * initOss first to fetch the storage config. It then drives an upload, link or stat method and
 * blocks in Wait.until until its callback fills an Upload or MultiUpload recorder. Stored bytes
 * are read back by object key and compared with the files sent. Private FileManager fields are
 * read by reflection to check its config and busy flags.
 */
package com.common.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.common.file.entity.OssConfig;
import com.common.file.entity.ResizeType;
import com.common.file.entity.UploadData;
import com.common.file.listeners.MultiUploadCallBack;
import com.common.file.listeners.UploadCallBack;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.encrypt.Md5Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * These endpoint paths are used to count requests in server.calls.
     */
    private static final String CONFIG = "storage-gateway-api/oss/config/v2/app.do";
    private static final String STAT = "storage-gateway-api/oss/obj/app/v3/stat.do";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * init clears the state and the recorded calls before each test, so no test sees another's
     * objects, switches or requests.
     */
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the FileManager from getInstance. Each test calls initOss itself, so none relies on
     * a config left behind by an earlier test.
     */
    private final FileManager files = FileManager.getInstance();

    @Before
    public void init() {
        server.state.clear();
        server.calls.clear();
        // This initialises the SDK without a remote config. The empty lambda ignores whether that
        // succeeded.
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
    }

    @Test
    public void initFetchesTheStorageConfig() {
        // The save path for a .png is expected under the temp folder named by the fetched config.
        // The config must also have been fetched exactly once.
        assertTrue(initOss());
        assertEquals(1, server.callsTo(CONFIG).size());
        assertTrue(files.getOssSavePath(".png").startsWith("zhaocha-upload/temp/app/"));
    }

    @Test
    public void failedConfigFetchReportsFailure() {
        // A 500 code from the config endpoint must make initOss report false. The helper waits for
        // the first result either way, so a failure cannot hang the test.
        server.state.put("file.config.code", 500);
        assertFalse(initOss());
    }

    @Test
    public void oneFileIsUploadedAndCheckedWithProgress() throws Exception {
        initOss();
        File png = image(40, 30);
        Upload upload = upload(callBack -> files.uploadAndCheckFile(app, png.getPath(), "avatar", callBack));
        // The recorder sets code 0 in onSuccess, and any failure code replaces it.
        assertEquals(0, (int) upload.code);
        assertTrue(upload.objKey.startsWith("zhaocha-upload/app/"));
        assertArrayEquals(Files.readAllBytes(png.toPath()), stored(upload.objKey));
        assertEquals(40, upload.width);
        assertEquals(30, upload.height);
        // The last progress report must equal the whole file size, so progress ends at completion
        // and not short of it.
        assertEquals(png.length(), upload.progress.get(upload.progress.size() - 1).longValue());
        assertEquals("avatar", server.callsTo("storage-gateway-api/oss/obj/app/putAndCheck.do").get(0).param("sceneCode"));

        // Listing the file's MD5 under file.refused makes the server's check reject it. The same
        // upload then fails with code 4.
        server.state.put("file.refused", List.of(md5(png)));
        assertEquals(4, (int) upload(callBack -> files.uploadAndCheckFile(app, png.getPath(), "avatar", callBack)).code);
    }

    @Test
    public void severalFilesAreUploadedInPartsAndEachReported() throws Exception {
        initOss();
        File png = image(20, 20);
        File text = folder.newFile("notes.txt");
        // This is 600 KiB of random bytes, large enough for the upload to go in parts. Seed 7
        // gives the same content on every run.
        byte[] big = new byte[600 * 1024];
        new Random(7).nextBytes(big);
        Files.write(text.toPath(), big);
        // The third path names a file that is never created, so index 2 must fail while the other
        // two succeed.
        List<String> paths = List.of(png.getPath(), text.getPath(), new File(folder.getRoot(), "gone.png").getPath());

        MultiUpload multi = uploadMulti(callBack -> files.uploadMultiFile(app, paths, 1, callBack));
        // failed holds indexes into paths, not positions in data. data keeps only the two
        // successes, and each UploadData carries its own uploadIndex.
        assertEquals(List.of(2), multi.failed);
        // Progress is expected once per file, the missing one included: 1, 2 and 3 of 3.
        assertEquals(List.of(1, 2, 3), multi.progress);
        assertEquals(0, multi.data.get(0).getUploadIndex().intValue());
        assertArrayEquals(Files.readAllBytes(png.toPath()), stored(multi.data.get(0).getObjKey()));
        assertArrayEquals(big, stored(multi.data.get(1).getObjKey()));
    }

    @Test
    public void aCheckedMultiUploadChecksEachFileAndReportsTheRefusedOne() throws Exception {
        initOss();
        File ordinary = image(20, 20);
        File refused = image(30, 30);
        server.state.put("file.refused", List.of(md5(refused)));
        // The second file's MD5 is refused. So failedIndex is [1] and data holds only index 0, yet
        // both files still reach putAndCheck.do.
        MultiUpload multi = uploadMulti(callBack -> files.uploadMultiFileAndCheck(app, List.of(ordinary.getPath(), refused.getPath()), 1, "avatar", callBack));
        assertEquals(List.of(1), multi.failed);
        assertEquals(1, multi.data.size());
        assertEquals(0, multi.data.get(0).getUploadIndex().intValue());
        assertEquals(2, server.callsTo("storage-gateway-api/oss/obj/app/putAndCheck.do").size());
    }

    @Test
    public void aFileTypeNoRuleAllowsIsRefusedOnlyWhileValidating() throws Exception {
        initOss();
        File exe = folder.newFile("setup.exe");
        Files.write(exe.toPath(), new byte[]{1, 2, 3});
        // With validation on, a .exe that no rule allows fails with code -8 before anything is
        // stored.
        assertEquals(-8, (int) upload(callBack -> files.uploadFile(app, exe.getPath(), callBack)).code);

        // With file.validate set to false, the next config turns validation off. initOss must run
        // again to pick up that config before the same file is tried.
        server.state.put("file.validate", false);
        initOss();
        Upload upload = upload(callBack -> files.uploadFile(app, exe.getPath(), callBack));
        assertEquals(0, (int) upload.code);
        assertArrayEquals(new byte[]{1, 2, 3}, stored(upload.objKey));
    }

    @Test
    public void accessUrlsAreBuiltForTheObjects() throws Exception {
        initOss();
        File png = image(10, 10);
        // The acl passed as 2 is read back from the object key by parseAcl. A key with no acl
        // part, such as zhaocha-upload/old.png, gives 1.
        String objKey = uploadMulti(callBack -> files.uploadMultiFile(app, List.of(png.getPath()), 2, callBack)).data.get(0).getObjKey();
        assertEquals(2, FileManager.parseAcl(objKey));
        assertEquals(1, FileManager.parseAcl("zhaocha-upload/old.png"));

        // An empty style gives a plain signed link, and opening it must return the uploaded bytes
        // from the server.
        String url = files.getFileFullUrl(app, objKey, "");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
        // The link is expected to be cached under the object key followed by "false", the key an
        // empty-style link uses.
        assertEquals(url, files.getLocalUrl(objKey + false));

        assertEquals("image/resize,m_fill,h_236,w_236", process(files.getResizeUrl(app, "zhaocha-upload/a.png", ResizeType.PX_236)));
        // Only the first step of a two-step style reaches x-oss-process; the blur step is not in
        // the link.
        assertEquals("image/resize,w_100", process(files.getFileFullUrl(app, "zhaocha-upload/b.png", "resize,w_100/blur,r_3,s_2")));
        assertEquals("image/watermark,image_d2F0ZXJtYXJrLnBuZw,g_se,x_10,y_10", process(files.getWaterUrl(app, "zhaocha-upload/c.png")));
        assertEquals("video/snapshot,t_100,f_jpg", process(files.getVideoResizeUrl(app, "zhaocha-upload/d.mp4")));

        // getCdnUrl signs only links on the configured CDN host. A link on any other host gives an
        // empty string.
        String cdn = files.getCdnUrl("http://cdn.zhaocha.example/app/e.png");
        String[] auth = Uri.parse(cdn).getQueryParameter("auth_key").split("-");
        // The signing key depends on the half of the day: file.amKey before noon and file.pmKey
        // after.
        String key = (String) server.state.get(Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "file.amKey" : "file.pmKey");
        // auth_key splits on '-' into four parts. The last part must be the MD5 of the path, the
        // first two parts, 0 and the key, joined by '-' in that order.
        assertEquals(Md5Utils.string2MD5("/app/e.png-" + auth[0] + "-" + auth[1] + "-0-" + key), auth[3]);
        assertEquals("", files.getCdnUrl("http://elsewhere.example/app/e.png"));
    }

    @Test
    public void usageStatsReachTheServerInBatches() throws Exception {
        initOss();
        for (int i = 0; i < 20; i++) {
            // Each statAction queues one object key, and the server counts what arrives.
            files.statAction("zhaocha-upload/s/" + i + ".png");
        }
        Wait.until(() -> stats().size() == 20);
        // The test waits for isUploading to drop, so the logs below are not sent while the earlier
        // batch is still in flight.
        Wait.until(() -> !flag("isUploading"));

        String[] logs = new String[120];
        for (int i = 0; i < logs.length; i++) {
            logs[i] = "zhaocha-upload/u/" + i + ".png:" + System.currentTimeMillis();
        }
        // The 120 saved key:time logs must arrive as well. Together with the 20 stats before them,
        // the test expects four STAT requests in all, and the last one carries the final log.
        files.uploadActions(logs);
        Wait.until(() -> stats().size() == 140); // a call is on record before its answer is made
        assertEquals(4, server.callsTo(STAT).size());
        assertTrue(server.callsTo(STAT).get(3).body.contains("zhaocha-upload/u/119.png"));
    }

    @Test
    public void eachStyleOfOneObjectGetsItsOwnLink() {
        initOss();
        String key = "zhaocha-upload/same.png";
        assertEquals("image/resize,m_fill,h_236,w_236", process(files.getResizeUrl(app, key, ResizeType.PX_236)));
        assertEquals("image/resize,w_100", process(files.getFileFullUrl(app, key, "resize,w_100")));
        assertEquals(null, process(files.getFileFullUrl(app, key, "")));
    }

    @Test
    public void aMultiUploadMadeWhileTheConfigIsRefreshedStillReports() throws Exception {
        initOss();
        ((OssConfig) field("mWriteOssConfig")).setExpiration(System.currentTimeMillis() + 1000);
        files.getFileFullUrl(app, "zhaocha-upload/shown.png", ""); // near expiry: starts a background config fetch
        File png = image(16, 16);
        MultiUpload multi = uploadMulti(callBack -> files.uploadMultiFile(app, List.of(png.getPath(), png.getPath()), 1, callBack));
        assertEquals(2, multi.data.size());
        // isMultiUploading must be false again once onResult fires, even with the config refresh
        // running alongside.
        assertFalse(flag("isMultiUploading"));
    }

    @Test
    public void aReadLinkMadeAfterAnUploadIsSignedWithTheReadCredentials() throws Exception {
        initOss();
        String before = files.getFileFullUrl(app, "zhaocha-cdn/one.png", "");
        File png = image(8, 8);
        upload(callBack -> files.uploadFile(app, png.getPath(), callBack));
        String after = files.getFileFullUrl(app, "zhaocha-cdn/two.png", "");
        // An upload must not change the credentials that read links are signed with, so the access
        // key id must match before and after.
        assertEquals(Uri.parse(before).getQueryParameter("OSSAccessKeyId"), Uri.parse(after).getQueryParameter("OSSAccessKeyId"));
    }

    /**
     * This returns the first result initOss reports. Wait.until blocks until the callback has run,
     * on whatever thread that happens.
     */
    private boolean initOss() {
        List<Boolean> result = new ArrayList<>();
        files.initOss(app, result::add);
        Wait.until(() -> !result.isEmpty());
        return result.get(0);
    }

    private Upload upload(Consumer<UploadCallBack> start) {
        Upload upload = new Upload();
        start.accept(upload);
        // code stays null until onSuccess or onFail. It is volatile, so the waiting thread sees
        // the callback's write.
        Wait.until(() -> upload.code != null);
        return upload;
    }

    private MultiUpload uploadMulti(Consumer<MultiUploadCallBack> start) {
        MultiUpload multi = new MultiUpload();
        start.accept(multi);
        // onResult sets data after failed, so once data is non-null both are ready.
        Wait.until(() -> multi.data != null);
        return multi;
    }

    private byte[] stored(String objKey) {
        // The server stores bytes under "oss.", then the key's first path segment, a slash and the
        // whole key. For zhaocha-upload/a.png that is oss.zhaocha-upload/zhaocha-upload/a.png.
        return (byte[]) server.state.get("oss." + objKey.substring(0, objKey.indexOf('/')) + "/" + objKey);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Integer> stats() {
        // This is an empty map until the first stat reaches the server, so size() works before any
        // stat arrives.
        return (Map<String, Integer>) server.state.getOrDefault("file.stats", Collections.emptyMap());
    }

    private Object field(String name) {
        try {
            Field field = FileManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(files);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of being passed over.
            throw new AssertionError(e);
        }
    }

    private boolean flag(String name) {
        return (Boolean) field(name);
    }

    private static String process(String url) {
        // This is null when the link carries no x-oss-process, as with an empty style.
        return Uri.parse(url).getQueryParameter("x-oss-process");
    }

    private File image(int width, int height) throws Exception {
        File file = folder.newFile(width + "x" + height + ".png");
        // This writes a black RGB PNG of the given size. newFile fails on an existing name, so one
        // test cannot make two images of the same size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private static String md5(File file) throws Exception {
        // This gives the MD5 in the form that file.refused lists are compared against.
        return com.common.file.utils.FileUtils.getFileMD5(file);
    }

    private static final class Upload implements UploadCallBack {
        /**
         * The list is synchronized because progress may arrive on another thread while the test
         * reads it.
         */
        final List<Long> progress = Collections.synchronizedList(new ArrayList<>());
        volatile Integer code;
        volatile String objKey;
        volatile long width;
        volatile long height;

        @Override
        public void onSuccess(String objKey, String objId, long w, long h) {
            this.objKey = objKey;
            width = w;
            height = h;
            // code is set last, so when Wait.until sees it, objKey, width and height are already
            // written.
            code = 0;
        }

        @Override
        public void onFail(int errCode, String msg) {
            code = errCode;
        }

        @Override
        public void uploadProgress(long currentSize, long totalSize) {
            progress.add(currentSize);
        }
    }

    private static final class MultiUpload implements MultiUploadCallBack {
        /**
         * Each report is the count of files finished so far, and the lists are read after data is
         * set.
         */
        final List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        volatile List<UploadData> data;
        volatile List<Integer> failed;

        @Override
        public void onResult(List<UploadData> uploadDataList, List<Integer> failedIndex) {
            failed = failedIndex;
            data = uploadDataList;
        }

        @Override
        public void onFail(int errCode, String msg) {
        }

        @Override
        public void uploadProgress(int currentSize, int totalSize) {
            // Only the current count is kept; the total is the same for every report of one call.
            progress.add(currentSize);
        }
    }
}
