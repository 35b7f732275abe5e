/*
 * Covers the novel page's video reward callback and the TaoEarn page's coupon link handling. Pages
 * are opened through ComponentPages helpers, and the page's script objects are called directly;
 * idle runs queued main-thread work. setUp removes the app package com.taobao.taobao and clears
 * started activities, so each test starts with that app absent.
 */
package com.component.sdk;

import static com.component.sdk.ComponentPages.ad;
import static com.component.sdk.ComponentPages.idle;
import static com.component.sdk.ComponentPages.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.ComponentAdWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NovelTaoEarnTest {

    private static final String COUPON = "https://s.click.taobao.example/coupon?id=7";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ComponentSDK.init(app);
        // Starting without the package makes the first coupon tap take the browser path.
        shadowOf(app.getPackageManager()).removePackage("com.taobao.taobao");
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void theNovelPageRewardsAWatchedVideoByCallingThePageBack() {
        ComponentAdWebview web = open(ComponentSDK.getNovelFragment("https://h5.example/novel?componentCode=novel_v1"));
        assertEquals("https://h5.example/novel?componentCode=novel_v1", shadowOf(web).getLastLoadedUrl());

        // With showFlag true a video dialog appears; dismissing it counts as watched, after which
        // the first function name, lookOver, is called on the page.
        ad(web).watchVideo("{\"advanceConfig\":{\"advertId\":\"video-1\",\"showFlag\":true}}", "lookOver", "jumpVideo");
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // The callback is made by loading "javascript:" plus the function name and "()".
        assertEquals("javascript:lookOver()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aVideoRequestWithoutAnAdIsAnsweredWithItsOwnFunction() {
        ComponentAdWebview web = open(ComponentSDK.getNovelFragment("https://h5.example/novel?componentCode=novel_v1"));
        // Empty data and "{}" both lack an ad config, so no dialog is shown and the first function
        // is called at once.
        ad(web).watchVideo("", "first", "jumpVideo");
        idle();
        assertEquals("javascript:first()", shadowOf(web).getLastLoadedUrl());
        ad(web).watchVideo("{}", "second", "jumpVideo");
        idle();
        assertEquals("javascript:second()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aCouponOpensInTaobaoWhenInstalledElseInTheBrowser() {
        ComCptInterface taoEarn = (ComCptInterface) shadowOf(open(ComponentSDK.getTaoEarnFragment("https://h5.example/tao")))
                .getJavascriptInterface("TaoEarn");

        // Without the package installed, the coupon opens as a plain ACTION_VIEW intent with no
        // target package.
        taoEarn.jumpCouponUrl(COUPON);
        idle();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(COUPON, browser.getDataString());
        assertNull(browser.getPackage());

        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Installing the package switches the same call to the app path.
        shadowOf(app.getPackageManager()).installPackage(taobao);
        taoEarn.jumpCouponUrl(COUPON);
        idle();
        Intent inTaobao = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taobao.taobao", inTaobao.getPackage());
        assertEquals("taobao://s.click.taobao.example/coupon?id=7", inTaobao.getDataString());
    }
}
