/*
 * Loads an external H5 page in the shared webview with the base component interface under
 * "Components". A WebViewClient hands non-web URL schemes to other apps as intents. A video
 * request parses its options, stores the page's end-callback name, shows a gathered ad when
 * enabled, and otherwise calls that JS function at once. The ad's close also leads to that call.
 * On return from another activity the page reloads, but only for two component codes.
 */
package com.component.sdk.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.google.gson.Gson;

import java.net.URISyntaxException;

/**
 * 外链H5的Fragment
 */
public class ExternalH5Fragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * Options parsed from the latest onWatchVideo call; read by showGatherVideoAd.
     */
    private ComVideoModel mComVideoModel;
    /**
     * Page JS function name run by watchVideoEnd once a video flow finishes.
     */
    private String mWatchEndFn;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mBaseOnUserCptListener), "Components");
        // App-scheme URLs are launched as intents and consumed; any other URL falls to the default
        // WebViewClient handling.
        mComAdWebview.setOnComWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override;
                if (shouldOverrideUrlLoadingByApp(view,url)){
                    override = true;
                }else{
                    // The default WebViewClient returns false, letting the webview load the URL
                    // itself.
                    override = super.shouldOverrideUrlLoading(view, url);
                }
                return override;
            }
        });
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    public void jumpWebView(String url, String id, int status) {
        if (status == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void dialog(String options) {

    }

    @Override
    public void onVideoDialog(String optionsStr, String load, String send, String reach, String click) {
    }

    @Override
    public void onWatchVideo(String optionsStr, String lookOver, String fn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + optionsStr + " lookOver: " + lookOver + " fn:" + fn);
        try {
            mComVideoModel = new Gson().fromJson(optionsStr, ComVideoModel.class);
            mWatchEndFn = lookOver;
            showGatherVideoAd();
        } catch (Exception ex) {
            LogUtils.showLogE("ComponentSDK", "onWatchVideo error: " + ex.getLocalizedMessage());
            // Assigned here too, since parsing may have failed before the earlier assignment.
            mWatchEndFn = lookOver;
            watchVideoEnd();
        }
    }

    @Override
    public void appBackPage(String options) {
        webViewBack();
    }

    @Override
    public void androidComponentShow(String options) {

    }

    @Override
    public void androidComponentHide(String options) {

    }

    /**
     * 拉取完视频广告
     */
    private void showGatherVideoAd() {
        // Checks run in order: null model, empty advert id, then show flag; each failure ends the
        // flow immediately. Example: advertId "" with showFlag true ends at once without showing
        // loading.
        if (mComVideoModel == null) {
            watchVideoEnd();
            return;
        }
        // The advance config is not null-checked; a null config throws into onWatchVideo's catch,
        // which still runs the end callback.
        String advertId = mComVideoModel.getAdvanceConfig().getAdvertId();
        if (TextUtils.isEmpty(advertId)) {
            watchVideoEnd();
        } else {
            if (mComVideoModel.getAdvanceConfig().isShowFlag()) {
                showLoading(false);
                GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
                    @Override
                    public void onVideoAdClose(boolean isReceiverAward) {
                        dismissLoading();
                        watchVideoEnd();
                    }

                    @Override
                    public void onVideoAdShow() {
                        dismissLoading();
                    }
                });
            } else {
                watchVideoEnd();
            }
        }
    }


    /**
     * 观看视频结束
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    /**
     * 使用 shouldOverrideUrlLoading 方法判断链接 是否为 app 的scheme 如
     * taobao://xxxxxx
     * 1. 如果是，直接打开app,
     * 2. 如果否，返回false，让WebView正常加载
     *
     * @return 返回true代表可以通过app跳转
     */
    private boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            return false;
        }

        Intent intent;
        try {
            // URI_INTENT_SCHEME parses both "intent:" URIs and plain custom-scheme URIs into an
            // Intent.
            intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            LogUtils.showLogE("ComponentSDK", "URISyntaxException: " +
                    e.getLocalizedMessage());
            return false;
        }
        // Requiring BROWSABLE and clearing component and selector means only activities that
        // accept browser links can match, and the URI cannot name an explicit target.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        // Clears any URI-permission grant flags the parsed URI carried, so the launch grants no
        // access to content URIs.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

        try {
            getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.showLogE("ComponentSDK", "ActivityNotFoundException: " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.showLogE("ComponentSDK", " onActivityResult------> mComponentCode: " + mComponentCode);
        // Only these two component codes reload the page, on any activity result regardless of
        // request or result code.
        if (TextUtils.equals(mComponentCode, "100_yuan_red_v3")
                || TextUtils.equals(mComponentCode, "100yuan_v3_remote")) {
            if (mComAdWebview != null) {
                mComAdWebview.reload();
            }
        }
    }
}
