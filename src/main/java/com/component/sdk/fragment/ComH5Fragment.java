/*
 * Hosts a component web page in a WebView and serves as the native side of its JavaScript bridges,
 * which are exposed under the names "Components" and "Permission". initUI attaches listeners, a
 * chrome client and a back-key handler, then loads mUrl. Three flows are asynchronous, and each
 * keeps its pending callback in a field until the result arrives. A runtime permission request
 * keeps pCallback until onRequestPermissionsResult, an image pick keeps the WebView's
 * ValueCallback until onActivityResult, and a rewarded video keeps mWatchEndFn until the ad
 * closes. Each flow reports back to the page through the inherited WebView.
 */
package com.component.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.PermissionInterface;
import com.component.sdk.webview.PermissionListener;
import com.google.gson.Gson;

public class ComH5Fragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, PermissionListener {

    /**
     * Request code checked in onRequestPermissionsResult, so only results of this fragment's own
     * requests are routed to pCallback.
     */
    private final static int REQUEST_PERMISSION_CODE = 0x522;


    /**
     * Page function that watchVideoEnd calls. It is set on each onWatchVideo call, so a second
     * call made before the first ad closes replaces it.
     */
    private String mWatchEndFn;

    /**
     * Request code checked in onActivityResult, so that only the chooser's result is handed to
     * mUploadMessageForAndroid5.
     */
    private final static int FILECHOOSER_RESULTCODE_FOR_ANDROID = 1316;


    /**
     * Pending file chooser callback. It is held from openImageChooser until onActivityResult
     * delivers a value and then clears it to null.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Page function called with "1" or "0" once a permission check or request finishes.
     */
    private String pCallback;

    /**
     * Video configuration parsed by onWatchVideo and read by showGatherVideoAd.
     */
    private ComVideoModel mComVideoModel;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        //添加微信绑定
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mBaseOnUserCptListener), "Components");
        //添加权限请求接口
        mComAdWebview.addJavascriptInterface(new PermissionInterface(this), "Permission");

        mComAdWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming without showing any UI lets the page's alert() return at once, and
                // returning true tells the WebView the alert was handled here.
                result.confirm();
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // PermissionRequest and its methods need API 21 or higher.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //将资源全部授予本组件页面所在源(包括Protected Resource：保护资源)
                    if (isComponentOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<android.net.Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means this fragment now owns filePathCallback, and
                // onActivityResult answers it.
                openImageChooser(filePathCallback);
                return true;
            }
        });
        mComAdWebview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back key-up with no repeat is consumed; closeNative runs first and then
                // webViewBack. Every other key event returns false and passes on to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    closeNative();
                    webViewBack();
                    return true;
                }
                return false;
            }
        });

        // The page is loaded only after all bridges and clients are attached, so scripts that call
        // them during load find them present.
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void requestPermission(String permisson, String fn) {
        // If the permission is already held (checkSelfPermission returns 0, PERMISSION_GRANTED),
        // fn is called with "1" at once. Otherwise the system dialog opens and the answer arrives
        // in onRequestPermissionsResult. Exceptions are swallowed.
        try {
            pCallback = fn;
            if (ContextCompat.checkSelfPermission(getContext(), permisson) != 0) {
                requestPermissions(new String[]{permisson}, REQUEST_PERMISSION_CODE);
            } else {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(fn, "1");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onWatchVideo(String data, String lookOver, String fn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " fn:" + fn);
        // If parsing data throws, the loading indicator is hidden and the finish function is still
        // called, so the page is told the video flow ended.
        try {
            this.mWatchEndFn = lookOver;
            Gson gson = new Gson();
            mComVideoModel = gson.fromJson(data, ComVideoModel.class);
            showGatherVideoAd();
        } catch (Exception e) {
            dismissLoading();
            watchVideoEnd();
        }

    }

    @Override
    public void onVideoDialog(String data, String lookOver, String jumpVideoFn, String lookVideoFn, String closeFn) {

    }

    @Override
    public void dialog(String dialog) {

    }

    @Override
    public void appBackPage(String backBy) {
        webViewBack();
    }

    @Override
    public void jumpWebView(String url, String data, int holdOn) {
        // Only holdOn 2 loads url in this WebView, and any other value does nothing. data is not
        // read.
        if (holdOn == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void androidComponentShow(String comName) {

    }

    @Override
    public void androidComponentHide(String comName) {

    }

    /**
     * Scheme and host of mUrl are compared case-insensitively with the origin, while port and path
     * are ignored. For example, a page using https on host a matches an origin using HTTPS on host
     * A, but not one using http on host a.
     */
    private boolean isComponentOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        Uri page = Uri.parse(mUrl);
        String scheme = page.getScheme();
        String host = page.getHost();
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(origin.getScheme())
                && host.equalsIgnoreCase(origin.getHost());
    }

    /**
     * Offers only openable image content through a system chooser, and the pick returns to
     * onActivityResult under FILECHOOSER_RESULTCODE_FOR_ANDROID.
     */
    private void openImageChooser(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        LogUtils.showLogE("ComponentSDK", " onActivityResult------> mComponentCode: " + mComponentCode);
        // For these two component codes the page is reloaded on any activity result, before the
        // chooser result is checked.
        if (TextUtils.equals(mComponentCode, "100_yuan_red_v3") || TextUtils.equals(mComponentCode, "100yuan_v3_remote")) {
            if (mComAdWebview != null) {
                mComAdWebview.reload();
            }
        }
        if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            // A missing intent or a non-OK result gives null, which is then answered with an empty
            // array, so the WebView still receives a value.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            // Clearing the field ensures each callback receives at most one value.
            mUploadMessageForAndroid5 = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // an empty result means the request was cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(pCallback, "1");
                }
            } else {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction(pCallback, "0");
                }

            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * There are three early exits, each calling watchVideoEnd without showing an ad: no model, an
     * empty advert id, or a false show flag. A null advance config throws here and is caught in
     * onWatchVideo.
     */
    private void showGatherVideoAd() {
        if (mComVideoModel == null) {
            watchVideoEnd();
            return;
        }
        String advertId = mComVideoModel.getAdvanceConfig().getAdvertId();
        if (TextUtils.isEmpty(advertId)) {
            watchVideoEnd();
            return;
        }
        boolean isShowAd = mComVideoModel.getAdvanceConfig().isShowFlag();
        if (!isShowAd) {
            watchVideoEnd();
            return;
        }
        // The loading indicator covers the wait and is dismissed when the ad shows or closes.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isLookEnd) {
                dismissLoading();
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    /**
     * Calls mWatchEndFn with no arguments.
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
