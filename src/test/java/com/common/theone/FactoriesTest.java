/*
 * Drives FeedbackFactory and MobileAddressFactory against the local StandInServer and checks what
 * they send and what they keep from the reply. Each factory reports through a shared
 * FactoryCallBack that appends true or false to results. Each test polls the list's size with
 * Wait.until, because the requests finish asynchronously. Server behaviour is seeded through
 * server.state, which init() clears before every test.
 */
package com.common.theone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.factory.FeedbackFactory;
import com.common.theone.interfaces.common.factory.MobileAddressFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class FactoriesTest {

    /**
     * Each test instance starts a server. Its state map decides what the endpoints answer, and it
     * records the calls so the test can inspect their parameters.
     */
    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new ArrayList<>();
    /**
     * Outcomes are appended in arrival order, so results.get(n) is the outcome of the (n+1)th
     * request.
     */
    private final FactoryCallBack callBack = new FactoryCallBack() {
        @Override
        public void onSuccess() {
            results.add(true);
        }

        @Override
        public void onError() {
            results.add(false);
        }
    };

    @Before
    public void init() {
        // Clearing the state first keeps values seeded by an earlier test from changing this
        // test's replies.
        server.state.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
    }

    @Test
    public void feedbackIsSentAndItsTypesAreFetchedAndKept() {
        FeedbackFactory.getInstance().requestData("找不到第三处不同", "13800138000", callBack);
        Wait.until(() -> results.size() == 1);
        assertTrue(results.get(0));
        // callsTo gives the recorded requests for one path, and param reads a single form or query
        // field.
        StandInServer.Call sent = server.callsTo("theone-api/feedback/suggestion.do").get(0);
        assertEquals("找不到第三处不同", sent.param("content"));
        assertEquals("13800138000", sent.param("contactPhone"));

        // The type list is not present until requsetFeedbackList has completed once.
        assertFalse(FeedbackFactory.hasBaseTypeListModel());
        FeedbackFactory.getInstance().requsetFeedbackList(callBack);
        Wait.until(() -> results.size() == 2);
        assertTrue(FeedbackFactory.hasBaseTypeListModel());
        // Index 1 is the second type the server returned.
        assertEquals("问题反馈", FeedbackFactory.getInstance().getFeedbackList().get(1).getName());
    }

    @Test
    public void refusedFeedbackShowsTheServerMessage() {
        // Blank content is rejected by the server. The callback then gets onError, and the
        // server's message is shown as a Toast.
        FeedbackFactory.getInstance().requestData(" ", callBack);
        Wait.until(() -> results.size() == 1);
        assertFalse(results.get(0));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumberLocationIsWhatTheServerAnswered() {
        // The server resolves a number by its first seven digits. Here "1380013" maps to the text
        // "广东,广州", which the factory splits into province and city.
        server.state.put("mobile.segments", Map.of("1380013", "广东,广州"));
        MobileAddressFactory.getInstance().requestData("13800138000", callBack);
        Wait.until(() -> results.size() == 1);
        assertTrue(results.get(0));
        assertEquals("中国移动", MobileAddressFactory.getInstance().getProvider());
        assertEquals("广东", MobileAddressFactory.getInstance().getProvince());
        assertEquals("广州", MobileAddressFactory.getInstance().getCity());

        // A five-digit number is shorter than any seven-digit segment, and the request is expected
        // to fail through onError.
        MobileAddressFactory.getInstance().requestData("12345", callBack);
        Wait.until(() -> results.size() == 2);
        assertFalse(results.get(1));
    }
}
