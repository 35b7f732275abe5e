/*
 * Drives the report flow end to end. ReportFactory.report starts ReportActivity for a resource,
 * and the test then picks a type, fills in the description and phone, adds an image through the
 * picker, and checks what reaches theone-api/report/content.do. A second test checks that an empty
 * description or an empty type list stops the report with a toast and sends nothing. A third calls
 * the factory without the screen to fetch the types and send custom reports. Server state is
 * cleared before each test, so a type list put in by one test cannot reach the next.
 */
package com.common.theone.privacy.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.common.theone.R;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.https.entity.ReportCustomParams;
import com.common.theone.https.entity.ReportParams;
import com.common.theone.https.entity.ReportType;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Wait;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final StandInServer server = StandInServer.start();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        server.state.clear();
        server.calls.clear();
        TheoneSDKApplication.initNoConfig(app, false, success -> { });
    }

    /**
     * Opens ReportActivity the way a host does: report is called from a plain activity, and the
     * intent that call started is used to build and set up the screen. The resource id "level-3"
     * and the JSON "{\"level\":3}" given here are what the sent report is later checked for.
     */
    private ReportActivity openReportScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ReportFactory.getInstance().report(game, new ReportParams("game", "level-3", "image",
                "http://cdn/level3.png", null, "第三关图片", "{\"level\":3}"));
        // Building the screen from the very intent report started means the screen sees the same
        // extras that report put in.
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(ReportActivity.class, started).setup().get();
    }

    /**
     * The list may fill after the screen is set up, so this waits until a child exists at the
     * position. Clicking earlier would throw, because getChildAt returns null for an absent child.
     */
    private static void click(RecyclerView list, int position) {
        Wait.until(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    @Test
    public void aTypeADescriptionAndAnImageAreReported() throws Exception {
        ReportActivity screen = openReportScreen();
        RecyclerView types = screen.findViewById(R.id.rv_type);
        // Position 1 selects the second type. The report sent below is checked to carry
        // reportTypeId 2.
        click(types, 1);
        ((EditText) screen.findViewById(R.id.et_content)).setText("图片里有不良信息");
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");

        // Clicking the first image slot opens a dialog, and that dialog's confirm button is what
        // opens the picker.
        click(screen.findViewById(R.id.rv_images), 0);
        // the picker ignores taps within 600 ms of its last one, a time kept from earlier tests
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -1000L);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Resolving the started intent through the package manager checks that it targets the
        // picture selector's activity.
        assertEquals(PictureSelectorSupporterActivity.class.getName(), app.getPackageManager().resolveActivity(picker, 0).activityInfo.name);
        File image = File.createTempFile("evidence", ".png");
        Files.write(image.toPath(), "png-bytes".getBytes(StandardCharsets.UTF_8));
        LocalMedia picked = new LocalMedia();
        picked.setPath(image.getAbsolutePath());
        // Rather than driving the picker's own screens, the test hands the selector's result
        // listener one picked file, as the picker would on return.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));

        screen.findViewById(R.id.tv_report).performClick();
        // A successful send finishes the screen. The test therefore waits for isFinishing before
        // reading the toast and the recorded call.
        Wait.until(screen::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        StandInServer.Call sent = server.callsTo("theone-api/report/content.do").get(0);
        assertEquals("2", sent.param("reportTypeId"));
        assertEquals("图片里有不良信息", sent.param("content"));
        assertEquals("level-3", sent.param("resId"));
        assertEquals("{\"level\":3}", sent.param("customParameters"));
        // The phone number reaches the server non-empty but changed, not as the digits that were
        // typed.
        assertFalse(sent.param("userPhone").isEmpty());
        assertNotEquals("13800138000", sent.param("userPhone"));
        // The picked image travels as a file part keyed images#0, carrying the temporary file's
        // bytes.
        assertEquals("png-bytes", new String(sent.files.get("images#0"), StandardCharsets.UTF_8));
    }

    @Test
    public void nothingIsSentWithoutTypesOrWithoutADescription() {
        ReportActivity screen = openReportScreen();
        // A type is chosen but no description is entered, so the click must stop at the
        // empty-description toast.
        click(screen.findViewById(R.id.rv_type), 0);
        screen.findViewById(R.id.tv_report).performClick();
        assertEquals("举报描述不能为空", ShadowToast.getTextOfLatestToast());

        // Empty type list for the next screen. The wait below, for a second types request, makes
        // sure that screen has loaded the empty list before the click.
        server.state.put("report.types", List.of());
        ReportActivity noTypes = openReportScreen();
        Wait.until(() -> server.callsTo("theone-api/report/types.do").size() == 2);
        ((EditText) noTypes.findViewById(R.id.et_content)).setText("描述");
        noTypes.findViewById(R.id.tv_report).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        // Neither click reaches content.do and neither screen finishes, so a rejected report
        // leaves the user on the form.
        assertTrue(server.callsTo("theone-api/report/content.do").isEmpty());
        assertFalse(screen.isFinishing() || noTypes.isFinishing());
    }

    @Test
    public void typesAreFetchedAndACustomReportIsSentWithoutTheScreen() {
        List<Object> results = new ArrayList<>();
        // getReportType hands its whole result to the callback as one object, here the list of
        // ReportType. The unchecked cast below relies on that.
        ReportFactory.getInstance().getReportType(results::add);
        Wait.until(() -> results.size() == 1);
        List<ReportType> types = (List<ReportType>) results.get(0);
        assertEquals("违法犯罪", types.get(1).getName());

        ReportListener listener = new ReportListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
        // A custom report with module, resource id and content succeeds, and its resContent is
        // sent exactly as given.
        ReportFactory.getInstance().customReport(new Gson().fromJson(
                "{\"moduleCode\":\"chat\",\"resId\":\"m9\",\"resContent\":\"广告刷屏\"}", ReportCustomParams.class), listener);
        Wait.until(() -> results.size() == 2);
        assertEquals("ok", results.get(1));
        assertEquals("广告刷屏", server.callsTo("theone-api/report/custom.do").get(0).param("resContent"));

        // With only moduleCode set, the report fails with code 1. The failure still comes back
        // through the same listener, which is why the test can wait for a third result.
        ReportFactory.getInstance().customReport(new Gson().fromJson("{\"moduleCode\":\"chat\"}", ReportCustomParams.class), listener);
        Wait.until(() -> results.size() == 3);
        assertEquals("1 举报资源不完整", results.get(2));
    }
}
