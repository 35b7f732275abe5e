/*
 * Checks that the content-check factory passes the server's verdict to a CheckCallback, first for
 * an uploaded file and then for a text. Each verdict is recorded in verdicts as a string: either
 * "pass", or the failure code and message joined by a space. One list comparison then checks both
 * results and the order in which they arrived.
 */
package com.common.theone.privacy;

import static org.junit.Assert.assertEquals;

import com.common.theone.base.TheoneSDKApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class FileCheckFactoryTest {

    private final StandInServer server = StandInServer.start();
    private final List<String> verdicts = new ArrayList<>();
    private final CheckCallback callback = new CheckCallback() {
        @Override
        public void onSuccess() {
            verdicts.add("pass");
        }

        @Override
        public void onFail(int code, String msg) {
            verdicts.add(code + " " + msg);
        }
    };

    @Before
    public void init() {
        // Clearing the server's state and recorded calls keeps values and calls from earlier tests
        // out of this one.
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(RuntimeEnvironment.getApplication(), false, success -> { });
    }

    /**
     * Writes the content as UTF-8 to a new temporary file, so that checkFile has a real file to
     * upload.
     */
    private static File file(String content) throws Exception {
        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void theServersVerdictOnAFileAndATextReachesTheCallback() throws Exception {
        FileCheckFactory.getInstance().checkFile(file("今天的关卡很好玩"), "avatar", callback);
        // Waiting for the first verdict before starting the second check keeps verdicts in call
        // order, which the list comparison depends on.
        Wait.until(() -> verdicts.size() == 1);
        FileCheckFactory.getInstance().checkText("加群一起赌博", "nickname", callback);
        Wait.until(() -> verdicts.size() == 2);
        assertEquals(List.of("pass", "2001 内容违规：赌博"), verdicts);
        // The scene code passed to checkText must reach the server as the sceneCode request
        // parameter.
        assertEquals("nickname", server.callsTo("theone-api/check/text.do").get(0).param("sceneCode"));
    }
}
