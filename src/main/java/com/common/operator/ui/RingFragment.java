/*
 * Hosts a ringtone web page in one of two web views, chosen by the ring type argument, and passes
 * the page's results and requests on to the host app through a RingCallBack. The page URL comes
 * straight from the arguments when the stored init phone equals the current phone. Otherwise
 * getUrl sends the RSA-encrypted phone to the server, picks the entry for the phone's operator,
 * and loads it. Type 1 uses a JS bridge web view with subscribe and unsubscribe handlers. Other
 * types use ComWebview with a JavaScript interface for phone lookup, encryption, dialing and
 * downloads, which go through a storage permission check before being saved into MediaStore.
 */
package com.common.operator.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.common.operator.R;
import com.common.operator.entity.OperatorRingInfo;
import com.common.operator.entity.SubscribeResult;
import com.common.operator.listeners.RingCallBack;
import com.common.operator.net.ApiRetrofit;
import com.common.operator.net.DownloadRetrofit;
import com.common.operator.utils.FileUtils;
import com.common.operator.utils.LogUtils;
import com.common.operator.utils.MediaStoreUtils;
import com.common.operator.utils.SpUtils;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.webview.ComWebview;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ixmebex.libs.netlib.utils.GsonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class RingFragment extends Fragment {
    private ComWebview mComAdWebview;
    /**
     * Saved together with downloadUrl so that a download started after the permission dialog keeps
     * the same set-or-download flag.
     */
    private boolean isSetRing;
    /**
     * Set from the arguments or replaced by the URL that getUrl picks; it is also the reference
     * origin that isBaseOrigin compares against.
     */
    private String baseUrl;
    /** The page the web view last started; the bridge's data, dial and download calls answer only pages on the base page's host. */
    private volatile String pageUrl;
    private static final String WEB_VIEW_URL = "url";
    private static final String RING_TYPE = "ring_type";
    /**
     * Only 1 selects the bridge web view; 0 and any other value take the ComWebview path, but only
     * 0 pauses audio in onPause and onHiddenChanged.
     */
    private int ringType = 0;
    private BridgeWebView bridgeWebView;
    /**
     * Allows one download at a time: it is set when a download starts and cleared in onNext or
     * onError, and calls made in between are dropped.
     */
    private boolean isDownloading = false;
    /**
     * Pending web file-chooser callback; set in onShowFileChooser, then completed and cleared by
     * chooseAbove or onActivityResult.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private final int REQUEST_CODE_IMG = 10011;
    private final int REQUEST_CODE_VIDEO = 10022;
    /**
     * Optional listener for results and errors; every use below checks it for null first.
     */
    private RingCallBack ringCallBack;
    // 定义Handler
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so onDestroy can dispose the URL request if it is still pending.
     */
    private Disposable urlDisposable;

    /**
     * Arguments are passed through newInstance so that a recreated instance still has them.
     */
    public RingFragment() {
        // Required empty public constructor
    }

    /**
     * 新工厂
     *
     * @return RingFragment
     */
    public static RingFragment newInstance(String url, int ringType) {
        // The URL and type go into the arguments Bundle, which the framework restores on
        // recreation; initUI reads them back, with the type defaulting to 0.
        RingFragment fragment = new RingFragment();
        Bundle args = new Bundle();
        args.putString(WEB_VIEW_URL, url);
        args.putInt(RING_TYPE, ringType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A plain field that is not part of the arguments, so a recreated fragment has no callback
     * until this is called again.
     */
    public void setRingCallBack(RingCallBack ringCallBack) {
        this.ringCallBack = ringCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI runs on each view creation, so the page is set up and loaded again whenever the
        // view is recreated.
        View view = inflater.inflate(R.layout.fragment_ring_sdk, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        // Must run before the SpUtils reads of the phone, init phone and operator below.
        SpUtils.init(getContext());
        mComAdWebview = view.findViewById(R.id.webView);
        bridgeWebView = view.findViewById(R.id.bridgeWebView);
        if (getArguments() != null) {
            baseUrl = getArguments().getString(WEB_VIEW_URL);
            ringType = getArguments().getInt(RING_TYPE, 0);
        }
        // The interface is attached only to the ComWebview, and this happens for every ring type;
        // pages in the bridge web view never get these methods.
        mComAdWebview.addJavascriptInterface(new JSInterface(), "MobileMigu");

        // Chrome client for the ComWebview path; the bridge path installs its own copy of the
        // permission and file-chooser logic.
        WebChromeClient webChromeClient = new WebChromeClient() {
            //仅对铃声页面来源授予请求的资源权限
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // isBaseOrigin compares only scheme and host with baseUrl, so an origin with
                    // another path or port is granted, while http against an https base is denied.
                    if (isBaseOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true means the fragment now owns the callback and must answer it once;
                // openCamera's result reaches chooseAbove, which does that.
                mUploadCallbackAboveL = filePathCallback;
                openCamera();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        };
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // The URL recorded here is what isOnBasePage checks before the JavaScript
                // interface serves data, dials or downloads.
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // mailto URLs go to ACTION_SENDTO, and tel plus the listed app schemes go to
                // ACTION_VIEW. Both return true even when no activity resolves, so the web view
                // never tries to load them. Any exception, such as getActivity being null after
                // detach, falls through to default handling.
                try {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith(WebView.SCHEME_MAILTO)) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        } else if (url.startsWith(WebView.SCHEME_TEL) || url.contains("mgmusic") || url.startsWith("weixin:") || url.startsWith("alipays:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        }
                    }
                } catch (Exception e) {

                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        };
        // Downloads are not fetched here; the URL is handed to an external browser through a
        // BROWSABLE VIEW intent, and a toast is shown when none resolves.
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {

                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "手机内没有安装浏览器", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
        // Bridge path: JavaScript, DOM storage and autoplay are on, and caching is off.
        if (ringType == 1) {
            mComAdWebview.setVisibility(View.GONE);
            bridgeWebView.setVisibility(View.VISIBLE);
            WebSettings webSetting = bridgeWebView.getSettings();
            //设置WebView属性, 运行执行js脚本
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setJavaScriptEnabled(true);
            //设置默认的DefaultHandler
            bridgeWebView.setDefaultHandler(new DefaultHandler());
            {
                // file-scheme pages may load, but they cannot read other files or other origins
                // through script.
                webSetting.setAllowFileAccessFromFileURLs(false);
                webSetting.setAllowFileAccess(true);
                webSetting.setAllowUniversalAccessFromFileURLs(false);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Compatibility mode lets some insecure subresources load inside an https
                    // page.
                    webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                webSetting.setPluginState(WebSettings.PluginState.ON);
                // No cache here, while the ComWebview path uses LOAD_DEFAULT, so bridge pages are
                // fetched fresh on every load.
                webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webSetting.setSupportZoom(false);
            webSetting.setBuiltInZoomControls(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSetting.setMediaPlaybackRequiresUserGesture(false);
            }
            webSetting.setDomStorageEnabled(true);
            bridgeWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    // A popup gets a child web view added inside the current one. It is handed
                    // back through the transport in resultMsg, and sendToTarget completes the
                    // window creation; without it the popup request is never fulfilled.
                    WebView newWebView = new WebView(requireActivity());
                    view.addView(newWebView);
                    WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
                    webViewTransport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    return true;
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                //仅对铃声页面来源授予请求的资源权限
                @Override
                public void onPermissionRequest(PermissionRequest request) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        if (isBaseOrigin(request.getOrigin())) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams) {
                    mUploadCallbackAboveL = filePathCallback;
                    openCamera();
                    return true;
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                }

            });
            bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView));
            bridgeWebView.registerHandler("openResultCallback", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // The page reports a subscribe result. Code 0 triggers the vipSet server call;
                    // any other code reports error 1006.
                    SubscribeResult subscribeResult = GsonUtils.getObject(data, SubscribeResult.class);
                    if (subscribeResult.getCode() == 0) {
                        vipSet();
                    } else if (ringCallBack != null) {
                        ringCallBack.onError(getActivity(), "1006", "设置会员失败");
                    }
                }
            });
            bridgeWebView.registerHandler("unsubscribeResultCallback", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // A successful unsubscribe reports VIP off; other codes are ignored without a
                    // callback.
                    SubscribeResult subscribeResult = GsonUtils.getObject(data, SubscribeResult.class);
                    if (subscribeResult.getCode() == 0 && ringCallBack != null) {
                        ringCallBack.onOpenVipState(false);
                    }
                }
            });
            // Subclassing BridgeWebViewClient keeps the bridge's own URL handling through super
            // for ordinary URLs. Scheme routing matches the ComWebview path, but requireActivity
            // throws when detached, and that is caught here.
            bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            if (url.startsWith(WebView.SCHEME_MAILTO)) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                                if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                                return true;
                            } else if (url.startsWith(WebView.SCHEME_TEL) || url.contains("mgmusic") || url.startsWith("weixin:") || url.startsWith("alipays:")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                                    startActivity(intent);
                                }
                                return true;
                            }
                        }
                    } catch (Exception e) {

                    }
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            });
            // Shares the browser-handoff download listener with the ComWebview path.
            bridgeWebView.setDownloadListener(downloadListener);
        } else {
            bridgeWebView.setVisibility(View.GONE);
            mComAdWebview.setVisibility(View.VISIBLE);
            mComAdWebview.setWebChromeClient(webChromeClient);
            mComAdWebview.setWebViewClient(webViewClient);
            mComAdWebview.setDownloadListener(downloadListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mComAdWebview.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            WebSettings webSettings = mComAdWebview.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // Loads directly only when the phone used for the last URL fetch is the current phone and
        // an argument URL exists. For example, after the stored phone changes, the two differ, so
        // getUrl runs and records the new phone.
        if (TextUtils.equals(SpUtils.getInitPhone(), SpUtils.getPhone()) && !TextUtils.isEmpty(baseUrl)) {
            LogUtils.showLogD("OperatorSdk", "RingFragment loadUrl: " + baseUrl);
            reportUrl("铃声接口页面直接展示了url:" + baseUrl);

            if (ringType == 1) {
                bridgeWebView.loadUrl(baseUrl);
            } else {
                mComAdWebview.loadUrl(baseUrl);
            }
        } else {
            LogUtils.showLogD("OperatorSdk", "RingFragment getUrl: ");
            getUrl();
        }
    }

    private void getUrl() {
        // Request body is {"phone": ...}; a JSONException is ignored and leaves the object empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", SpUtils.getPhone());
        } catch (JSONException e) {
        }
        // The init phone is recorded before the request finishes, so a later creation with the
        // same phone and a non-empty argument URL skips the fetch even if this one failed.
        SpUtils.setInitPhone(SpUtils.getPhone());
        String rsaStr = RsaEncryptUtils.rsaEncryptByPublicKey(jsonObject.toString());
        ApiRetrofit.getInstance().getVestResUrl(rsaStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultBean<List<OperatorRingInfo>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                urlDisposable = d;
            }

            @Override
            public void onNext(ResultBean<List<OperatorRingInfo>> listResultBean) {
                reportUrl("铃声页面接口获取到的数据为:" + listResultBean.toString());
                // Only code 0 with non-null data is handled. The whole list is stored even when
                // empty, but only a non-empty list leads to a load; other responses end without
                // any callback.
                if (listResultBean.getCode() == 0) {
                    if (listResultBean.getData() != null) {
                        SpUtils.setRingUrl(listResultBean.getData());
                        if (!listResultBean.getData().isEmpty()) {
                            // Chooses the operator's URL or the first entry's; an empty result is
                            // reported as error -3 instead of being loaded.
                            baseUrl = getUrlRing(listResultBean.getData());
                            LogUtils.showLogD("OperatorSdk", "RingFragment getUrl result: " + baseUrl);
                            reportUrl("铃声接口页面获取到铃声url:" + baseUrl);
                            if (TextUtils.isEmpty(baseUrl)) {
                                if (ringCallBack != null) {
                                    ringCallBack.onError(null, "-3", "获取铃声url异常");
                                }
                            } else {
                                if (ringType == 1) {
                                    bridgeWebView.loadUrl(baseUrl);
                                } else {
                                    mComAdWebview.loadUrl(baseUrl);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing failures report the same -3 error as an empty URL.
                if (ringCallBack != null) {
                    ringCallBack.onError(null, "-3", "获取铃声url异常");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the file on an IO thread, streams it into MediaStore, and reports the saved Uri on
     * the main thread with the set flag. A set request that fails reports 1004; a plain download
     * that fails reports 1005.
     */
    private void download(String locationUrl, boolean isSet) {
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        LogUtils.showLogD("OperatorSdk", "download: " + locationUrl);
        DownloadRetrofit.getInstance().downloadFile(locationUrl)
                .subscribeOn(Schedulers.io())  // 在IO线程中执行
                .map(new Function<ResponseBody, Uri>() {
                    @Override
                    public Uri apply(ResponseBody responseBody) throws Exception {
                        Uri targetUri = null;
                        try {
                            String extension = FileUtils.getFileExtension(locationUrl);
                            // 保存视频文件
                            String fileName = UUID.randomUUID() + extension; // 自定义文件名
                            targetUri = MediaStoreUtils.saveVideoToMediaStore(getContext(), responseBody.byteStream(), fileName);
                        } catch (Exception e) {
                            throw e;
                        }
                        // RxJava 2 does not allow a null from map, so if the save returns null the
                        // chain goes to onError instead of onNext.
                        return targetUri;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())  // 在主线程中处理结果
                .subscribe(new Observer<Uri>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Uri uri) {
                        // Cleared before anything else so that later downloads are not blocked,
                        // whatever the outcome.
                        isDownloading = false;
                        if (uri == null) return;
                        if (ringCallBack != null) {
                            // 下载成功
                            ringCallBack.onFinishDownload(uri, isSet);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isDownloading = false;
                        if (ringCallBack != null) {
                            if (isSet) {
                                ringCallBack.onError(getActivity(), "1004", "设置异常");
                            } else {
                                ringCallBack.onError(getActivity(), "1005", "下载异常");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * URL waiting for the permission result; read back in onRequestPermissionsResult.
     */
    private String downloadUrl;

    /**
     * With permission granted, the download starts at once. Otherwise the system dialog is shown
     * only once, tracked by the stored "requestPermission" flag; later calls without permission
     * only show a toast. For example, a user who denies the first dialog sees only toasts from
     * then on.
     */
    private void requestPermission(String locationUrl, boolean isSet) {
        downloadUrl = locationUrl;
        isSetRing = isSet;
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            download(locationUrl, isSet);
        } else {
            //没有授权，查询是否授权过：true ？ 提示开启权限 ：申请授权
            if (SpUtils.getBoolean("requestPermission")) {//提示要催促需要开启权限
                Toast.makeText(getContext(), "当前操作需求开启存储权限", Toast.LENGTH_SHORT).show();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001 /*requestCode*/);
                SpUtils.putBoolean("requestPermission", true);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the page is asked to pause audio through its JS function, on the ComWebview
        // path with type 0 only.
        if (hidden) {
            if (mComAdWebview != null && ringType == 0) {
                mComAdWebview.loadJSFunction("pausedAudio");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same audio pause as when the fragment is hidden, applied whenever it pauses.
        if (mComAdWebview != null && ringType == 0) {
            mComAdWebview.loadJSFunction("pausedAudio");
        }
    }

    /**
     * Methods run on the web view's JavaScript background thread, not the main thread, which is
     * why pageUrl is volatile. Every method except errorCallback and getAndroid first checks
     * isOnBasePage.
     */
    private final class JSInterface {
        JSInterface() {

        }

        /**
         * "vip" loads the config first and reports 1001 whether that succeeds or fails; "phone"
         * reports 1002; other messages are only logged. This method has no page check.
         */
        @JavascriptInterface
        public void errorCallback(final String msg) {
            LogUtils.showLogE("OperatorSdk", "errorCallback  " + msg);
            if (ringCallBack != null) {
                switch (msg) {
                    case "vip":
                        ConfigFactory.getInstance().getConfig(new FactoryCallBack() {
                            @Override
                            public void onSuccess() {
                                ringCallBack.onError(getActivity(), "1001", "当前号码不是vip");
                            }

                            @Override
                            public void onError() {
                                ringCallBack.onError(getActivity(), "1001", "当前号码不是vip");
                            }
                        });

                        break;
                    case "phone":
                        ringCallBack.onError(getActivity(), "1002", "号码异常");
                        break;

                }
            }
        }

        @JavascriptInterface
        public String getPhone() {
            // Off the base host the page gets null instead of the stored phone.
            if (!isOnBasePage()) {
                return null;
            }
            LogUtils.showLogE("OperatorSdk", "getPhone: " + SpUtils.getPhone());
            return SpUtils.getPhone();
        }

        @JavascriptInterface
        public void downLoad(String locationUrl) {
            if (!isOnBasePage()) {
                return;
            }
            LogUtils.showLogE("OperatorSdk", "downLoad: " + locationUrl);
            requestPermission(locationUrl, false);
        }

        @JavascriptInterface
        public void downLoadSet(String locationUrl) {
            if (!isOnBasePage()) {
                return;
            }
            LogUtils.showLogE("OperatorSdk", "downLoadSet: " + locationUrl);
            requestPermission(locationUrl, true);
        }

        @JavascriptInterface
        public void getAndroid(String text) {
        }

        @JavascriptInterface
        public String phJson(final String jsonText) {
            if (!isOnBasePage()) {
                return null;
            }
            LogUtils.showLogD("OperatorSdk", "phJson: " + jsonText);
            // Uses the same public-key helper as getUrl, so page data can be encrypted like the
            // phone request.
            return RsaEncryptUtils.rsaEncryptByPublicKey(jsonText);
        }

        @JavascriptInterface
        public void jumpToDial(String phone) {
            if (!isOnBasePage()) {
                return;
            }
            try {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call;
                // failures such as a missing dialer are swallowed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            } catch (Exception e) {
            }
        }

    }

    //弹出提示窗
    public void showTipsDialog() {
        // The child fragment manager ties the dialog's lifetime to this fragment.
        RingPromptDialog ringTipsDialog = RingPromptDialog.newInstance();
        ringTipsDialog.show(getChildFragmentManager(), "ringPromptDialog");
    }

    //上报接口
    private static void reportUrl(String tips) {
        // Fire-and-forget log upload: the response and any error are ignored, and the subscription
        // is never disposed.
        ApiRetrofit.getInstance().dealVestUrlLog(tips).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultBean listResultBean) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private String getUrlRing(List<OperatorRingInfo> ringUrls) {
        // Returns the first entry whose operator type equals the stored operator, falling back to
        // the first entry. For example, with entries for operators "1" and "2", operator "2" gives
        // the second URL and "3" gives the first. A null or empty list gives "".
        if (ringUrls != null && ringUrls.size() > 0) {
            String operator = SpUtils.getPhoneOperator();
            String defaultUrl = ringUrls.get(0).getOnlineUrl();
            for (OperatorRingInfo info : ringUrls) {
                if (TextUtils.equals(info.getOperatorType(), operator)) {
                    String url = info.getOnlineUrl();
                    return url;
                }
            }
            return defaultUrl;
        }
        return "";
    }

    private boolean isBaseOrigin(Uri origin) {
        // false when there is no origin or no base URL yet, so requests made before a URL is known
        // are denied.
        if (origin == null || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        return TextUtils.equals(origin.getScheme(), base.getScheme()) && TextUtils.equals(origin.getHost(), base.getHost());
    }

    private boolean isOnBasePage() {
        // Falls back to baseUrl before any page has started. After a redirect to another host, the
        // JavaScript interface returns null or does nothing.
        String page = pageUrl != null ? pageUrl : baseUrl;
        return page != null && isBaseOrigin(Uri.parse(page));
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1001 matches the code used in requestPermission; the download resumes with the saved URL
        // and flag.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //执行下载的操作
                download(downloadUrl, isSetRing);
            } else {
                //提示开启权限
                Toast.makeText(getContext(), "当前操作需求开启存储权限", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //从图库选择图片或视频
    private void openCamera() {
        // The picker is opened on external images with an image-or-video type inside a chooser;
        // the result comes back under REQUEST_CODE_IMG.
        Intent pick = new Intent(Intent.ACTION_PICK, null);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*,video/*");
        Intent chooserIntent = Intent.createChooser(pick, null);
        startActivityForResult(chooserIntent, REQUEST_CODE_IMG);
    }

    /**
     * Every branch answers the callback exactly once, with one Uri or null; null tells the web
     * view the choice was cancelled so it can open a chooser again. The callback is then cleared.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] uris = new Uri[]{result};
                    mUploadCallbackAboveL.onReceiveValue(uris);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    //视屏图片选择回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Same contract as chooseAbove: the callback gets one Uri on success or null otherwise,
        // then is cleared.
        if (requestCode == REQUEST_CODE_VIDEO) {
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            if (result != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
            } else {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
            mUploadCallbackAboveL = null;
        } else if (requestCode == REQUEST_CODE_IMG) {
            chooseAbove(resultCode, intent);
        }
    }

    //设置会员
    private void vipSet() {
        // Any response reports VIP on without checking its code; only transport errors report
        // 1006.
        ApiRetrofit.getInstance().vipSet().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultBean changeListResult) {
                        if (ringCallBack != null) {
                            ringCallBack.onOpenVipState(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (ringCallBack != null) {
                            ringCallBack.onError(getActivity(), "1006", "设置会员失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending URL response from loading into destroyed views.
        if (urlDisposable != null) {
            urlDisposable.dispose();
        }
        if (mComAdWebview != null) {
            mComAdWebview.destroy();
        }
        if (bridgeWebView != null) {
            // The bridge view clears its cache and history before destruction; the ComWebview is
            // only destroyed.
            bridgeWebView.clearCache(true);
            bridgeWebView.clearHistory();
            bridgeWebView.destroy();
        }
        super.onDestroy();
    }

}
