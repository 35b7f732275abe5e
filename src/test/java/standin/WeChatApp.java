/*
 * Plays WeChat's side for tests. It installs packages on Robolectric's package manager and
 * delivers auth and pay answers to the app's WXEntryActivity and WXPayEntryActivity. installWeChat
 * reads the signature from the SDK's WXApiImplComm class, so it matches what the SDK compares
 * against, and adds pay-entry metadata. answerAuth sends through the SDK's MMessageActV2 channel
 * and builds the entry screen from the intent that send started. answerPay builds its intent by
 * hand, with the message extras and checksum, and returns the started pay screen.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.gardadex.zhaocha.hn.wxapi.WXEntryActivity;
import com.gardadex.zhaocha.hn.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Other apps on the test device, and WeChat's answers sent to the app's entry screens as WeChat sends them. */
public final class WeChatApp {

    private WeChatApp() {
    }

    /** Installs a package, signed with the given certificate or unsigned. */
    public static void installApp(Application app, String packageName, Signature signature) {
        shadowOf(app.getPackageManager()).installPackage(packageOf(packageName, signature));
    }

    /** WeChat, with the signing certificate the WeChat SDK checks and its pay screen's name. */
    public static void installWeChat(Application app) {
        // Read by reflection from the SDK's own class, so the installed certificate is the one the
        // SDK compares against.
        PackageInfo weChat = packageOf("com.tencent.mm", new Signature((String) ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(WeChatApp.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"),
                "WX_APP_SIGNATURE")));
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private static PackageInfo packageOf(String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A null signature leaves signatures null, which installs the package unsigned.
        info.signatures = signature == null ? null : new Signature[]{signature};
        return info;
    }

    /** WeChat's answer to the app's auth request, sent to the app's WXEntryActivity. */
    public static void answerAuth(Application app, String appId, String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        // An error string is set only for codes other than ERR_OK.
        resp.errStr = errCode == BaseResp.ErrCode.ERR_OK ? null : "用户取消";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The content URI carries the appId the caller passes in.
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // send can start more than one activity; intents are taken until WXEntryActivity's turns
        // up, and with none queued getNextStartedActivity gives null and the loop throws a
        // NullPointerException.
        Intent toApp = shadowOf(app).getNextStartedActivity();
        while (!toApp.getComponent().getClassName().equals(WXEntryActivity.class.getName())) {
            toApp = shadowOf(app).getNextStartedActivity();
        }
        // Only create() is run, and the entry screen handles the intent there; idling then runs
        // whatever it posted.
        Robolectric.buildActivity(WXEntryActivity.class, toApp).create();
        ShadowLooper.idleMainLooper();
    }

    /** WeChat's pay result, sent to the app's WXPayEntryActivity. */
    public static WXPayEntryActivity answerPay(Application app, String appId, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The same value goes into both the sdkVersion extra and the checksum, so the two must
        // stay equal.
        int sdkVersion = 638058496;
        String content = "weixin://sendresp?appid=" + appId;
        // The checksum is computed over the content, the version and the package, so changing any
        // of those three extras without recomputing it breaks the check.
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // setup takes the pay screen through create, start and resume, and it is returned so the
        // caller can assert on it.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }
}
