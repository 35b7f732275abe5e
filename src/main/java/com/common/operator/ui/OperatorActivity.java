/*
 * Runs a carrier ordering web page inside a web view and passes its results to the host app's
 * operator callback. onCreate reads the order JSON and the base URL from the launch intent and
 * loads the base URL, adding a masked phone parameter when the order has one. It also registers
 * JSInterface so page script can reach it as MobileMigu. Page script then calls back to read order
 * data, report results, download or set ringtones, and open CuccPayActivity, mostly by posting
 * onto the main thread through mHandler. Downloads pass a storage-permission step and then
 * DownloadRetrofit and MediaStoreUtils, and setting a ringtone may go through the write-settings
 * screen before onActivityResult completes it.
 */
package com.common.operator.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.common.operator.OperatorManager;
import com.common.operator.R;
import com.common.operator.entity.ConfigVo;
import com.common.operator.entity.OperatorMsg;
import com.common.operator.entity.OrderInfo;
import com.common.operator.entity.ResultOrderBean;
import com.common.operator.net.ApiRetrofit;
import com.common.operator.net.DownloadRetrofit;
import com.common.operator.utils.FileUtils;
import com.common.operator.utils.LogUtils;
import com.common.operator.utils.MediaStoreUtils;
import com.common.operator.utils.OperatorUtils;
import com.common.operator.utils.RingUtil;
import com.common.operator.utils.SpUtils;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.webview.ComWebview;
import com.google.gson.Gson;
import com.womusic.network.WoOpenSdk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * One instance serves the single order it was started with; orderInfo, configVo and the download
 * fields below are shared by the web view callbacks, the bridge and the activity results.
 */
public class OperatorActivity extends AppCompatActivity {

    /**
     * Created and registered only at the end of onCreate, so it stays null when onCreate finishes
     * early; onDestroy checks for that.
     */
    private MyReceiver myReceiver;
    private ImageView ivBack;
    private ComWebview mComAdWebview;
    private LinearLayout llProgress;
    private ProgressBar progressBar;
    private TextView tvProgress;
    /**
     * Comes from the order and is stamped in onCreate with the detected operator and the order id;
     * its phone feeds appendPhoneParams. It is null when the order has no config.
     */
    private ConfigVo configVo;
    private OrderInfo orderInfo;
    /**
     * The raw JSON given to startActivity; getOrderInfo hands it to pages on the base host
     * unchanged.
     */
    private String orderInfoJson;
    /**
     * Intent extra key shared by startActivity and onCreate.
     */
    private static final String ORDER_INFO = "orderInfo";
    /**
     * Intent extra key shared by startActivity and onCreate.
     */
    private static final String BASE_URL = "baseUrl";
    /**
     * Required: an empty value makes onCreate finish at once. Its host is the reference that
     * isBaseOrigin compares against.
     */
    private String baseUrl;
    /** The page the web view last started; the bridge's data, dial, download and order-result calls answer only pages on the base page's host. */
    private volatile String pageUrl;
    /**
     * Held from onShowFileChooser until a picker result arrives; each result branch answers it
     * once, with uris or null, and then clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Lets only one download run at a time; it is set before subscribing and cleared in onNext or
     * onError.
     */
    private boolean isDownloading = false;

    /**
     * Saved by requestPermission so onRequestPermissionsResult can restart the same download after
     * storage is granted.
     */
    private String downloadUrl;
    /**
     * Pairs with downloadUrl: true means the downloaded file is to become the ringtone.
     */
    private boolean isSetRing;
    /**
     * A saved file waiting for the write-settings grant; onActivityResult uses it and clears it
     * for request 3001.
     */
    private Uri ringUri;

    /**
     * JavascriptInterface methods run on a web view background thread, so UI changes and callback
     * calls are posted through this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Does nothing for a null context. Both values travel as string extras, and onCreate reads
     * them back under the same keys.
     */
    public static void startActivity(Context context, String orderInfoJson, String baseUrl) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OperatorActivity.class);
        intent.putExtra(ORDER_INFO, orderInfoJson);
        intent.putExtra(BASE_URL, baseUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator_sdk);
        initStatusBar();
        // Must come before SpUtils.isCache below and before the flag lookups in requestPermission.
        SpUtils.init(this);
        mComAdWebview = findViewById(R.id.webView);
        ivBack = findViewById(R.id.iv_btn_back);
        llProgress = findViewById(R.id.ll_progress);
        tvProgress = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.pb);
        orderInfoJson = getIntent().getStringExtra(ORDER_INFO);
        baseUrl = getIntent().getStringExtra(BASE_URL);
        // Returning right after finish skips the web view setup and the receiver registration.
        if (TextUtils.isEmpty(baseUrl)) {
            finish();
            return;
        }
        // configVo and the CUCC bridge calls all read from this parsed order.
        orderInfo = new Gson().fromJson(orderInfoJson, OrderInfo.class);
        String operator = OperatorUtils.getOperator(this);
        configVo = orderInfo.getVestConfigVo();
        if (configVo != null) {
            configVo.setPhoneOperator(operator);
            configVo.setOrderId(orderInfo.getOrderId());
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webViewBack();
            }
        });
        // Each bridge method that hands out data or acts outside the page first checks
        // isOnBasePage, using the host of the last started page.
        mComAdWebview.addJavascriptInterface(new JSInterface(), "MobileMigu");

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            // For Android 5.0
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Keeps the callback and opens the gallery picker. Returning true tells the web
                // view that the chooser is handled here and will be answered later in
                // onActivityResult.
                mUploadCallbackAboveL = filePathCallback;
                openCamera();
                return true;
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Grants every resource the page asks for, such as camera or microphone, only when
                // the origin's host equals the base URL's host. Any other origin is denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    final Uri origin = request.getOrigin();
                    if (isBaseOrigin(origin)) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the overlay hides. Below that, the label and the bar both follow the
                // value; for example, 42 shows the loading text with 42%.
                if (newProgress == 100) {
                    llProgress.setVisibility(View.GONE);
                } else {
                    tvProgress.setText("加载中，请稍后…  " + newProgress + "%");
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        };

        mComAdWebview.setWebChromeClient(webChromeClient);
        mComAdWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Written here on the UI thread and read by isOnBasePage from the bridge thread,
                // so the field has to be volatile for the new value to be seen.
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto links go to a send-to app. tel:, weixin: and alipays: links, and any URL
                // containing mgmusic, go to whatever app handles ACTION_VIEW. Both branches return
                // true even when no app resolves, so the web view does not try to load these
                // schemes itself. Everything else, and any exception, falls back to the default,
                // which lets the web view load the URL.
                try {
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("mailto:")) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        } else if (url.startsWith("tel:") || url.contains("mgmusic") || url.startsWith("weixin:") ||
                                url.startsWith("alipays:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        }
                    }


                    return super.shouldOverrideUrlLoading(view, url);
                } catch (Exception e) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });
        mComAdWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // File downloads the page starts directly are handed to a browser rather than
                // fetched here. A toast appears when no browsable handler exists, and exceptions
                // are dropped.
                try {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(OperatorActivity.this, "手机内没有安装浏览器", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        mComAdWebview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Reacts only to the key-up of a Back press that is not a repeat, so webViewBack
                // runs once per press. Returning true consumes the event, so onBackPressed does
                // not fire as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //按下的如果是BACK，同时没有重复
                    if (keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        webViewBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // The progress overlay appears only the first time this exact base URL is opened, as
        // recorded through SpUtils; later visits load without it.
        if (!SpUtils.isCache(baseUrl)) {
            llProgress.setVisibility(View.VISIBLE);
            SpUtils.setCache(baseUrl);
        }

        mComAdWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The phone comes from configVo, so an order without a config loads the plain base URL.
        mComAdWebview.loadUrl(appendPhoneParams(baseUrl, configVo != null ? configVo.getPhone() : null));

        // Any broadcast with this close action finishes the screen through MyReceiver.
        myReceiver = new MyReceiver();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.common.operator.ui.myReceiver.close");
        registerReceiver(myReceiver, intentfilter);
    }

    private boolean isBaseOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        String baseHost = Uri.parse(baseUrl).getHost();
        String originHost = origin.getHost();
        return !TextUtils.isEmpty(baseHost) && baseHost.equalsIgnoreCase(originHost);
    }

    /**
     * Before any page has started, pageUrl is null and the base URL itself is checked, which
     * passes whenever the base URL has a host.
     */
    private boolean isOnBasePage() {
        return isBaseOrigin(Uri.parse(pageUrl != null ? pageUrl : baseUrl));
    }

    /**
     * Steps back through the web view history first and leaves only when there is none. Leaving
     * starts a ConfigFactory config fetch with empty callbacks, reports PAY_CANCEL with an empty
     * phone if a callback is set, and then finishes.
     */
    public void webViewBack() {
        if (mComAdWebview != null && mComAdWebview.canGoBack()) {
            mComAdWebview.goBack();
        } else {
            ConfigFactory.getInstance().getConfig(new FactoryCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
            if (OperatorManager.getInstance().getOperatorCallback() != null) {
                OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.PAY_CANCEL.code, OperatorMsg.PAY_CANCEL.name, "");
            }
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();
            String path = data.getPath();
            if (TextUtils.equals(scheme, "dmapp") && TextUtils.equals(path, "/callback")) {
                if (mComAdWebview != null) {
                    mComAdWebview.loadJSFunction("trilateralPayCallback");
                }
            }
        }

    }

    /**
     * Page script calls these methods on a web view background thread. phJson, getOrderInfo,
     * jumpToDial, getAndroid, downLoad and downLoadSet do nothing, or return null, unless
     * isOnBasePage passes.
     */
    private final class JSInterface {
        @JavascriptInterface
        public String phJson(String widget) {
            if (!isOnBasePage()) {
                return null;
            }
            LogUtils.showLogD("OperatorSdk", "phJson");
            return RsaEncryptUtils.rsaEncryptByPublicKey(widget);
        }

        @JavascriptInterface
        public String getOrderInfo() {
            if (!isOnBasePage()) {
                return null;
            }
            Log.d("getOrderInfo", "getOrderInfo: " + orderInfoJson);
            return orderInfoJson;
        }

        @JavascriptInterface
        public void undateVipFlag() {
            //刷新会员状态
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (OperatorManager.getInstance().getOperatorCallback() != null) {
                        OperatorManager.getInstance().getOperatorCallback().onVipCancel();
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpToDial(String phoneNumber) {
            if (!isOnBasePage()) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void isShowBack(final String isShow) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ivBack != null) {
                        if (TextUtils.equals("1", isShow)) {
                            ivBack.setVisibility(View.VISIBLE);
                        } else {
                            ivBack.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void appBackPage() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webViewBack();
                }
            });
        }

        @JavascriptInterface
        public void getAndroid(final String obj) {
            if (!isOnBasePage()) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!TextUtils.isEmpty(obj)) {
                            JSONObject json = new JSONObject(obj);
                            String code = json.optString("code");
                            String msg = json.optString("msg");
                            String phone = json.optString("phone");
                            if (OperatorManager.getInstance().getOperatorCallback() != null) {
                                if ("000000".equals(code)) {
                                    OperatorManager.getInstance().getOperatorCallback().onSuccess(phone);
                                } else {
                                    OperatorManager.getInstance().getOperatorCallback().onFail(code, msg, phone);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (OperatorManager.getInstance().getOperatorCallback() != null) {
                            OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.PAY_ERROR.code, OperatorMsg.PAY_ERROR.name, "");
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void downLoad(final String url) {
            if (!isOnBasePage()) {
                return;
            }
            LogUtils.showLogE("OperatorSdk", "downLoad: " + url);
            requestPermission(url, false);
        }

        @JavascriptInterface
        public void downLoadSet(final String url) {
            if (!isOnBasePage()) {
                return;
            }
            LogUtils.showLogE("OperatorSdk", "downLoadSet: " + url);
            requestPermission(url, true);
        }

        @JavascriptInterface
        public void openCuccUrl(final String url) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.showLogE("OperatorSdk", "openCuccUrl: " + url);
                    //打开联通新的链接
                    orderInfo.getVestConfigVo().setOnlineUrl(url);
                    CuccPayActivity.startActivity(OperatorActivity.this, orderInfo, false);
                }
            });
        }

        @JavascriptInterface
        public void openCuccPhone(final String configJson, final String phone) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        LogUtils.showLogE("openCuccPhone", "  phone" + phone + "configJson: " + configJson);
                        ResultOrderBean configBean = gson.fromJson(configJson, ResultOrderBean.class);
                        if (configBean.getData() != null) {
                            openCucc(configBean.getData(), phone);
                        }
                    } catch (Exception e) {
                        if (OperatorManager.getInstance().getOperatorCallback() != null) {
                            OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.INTER_ERROR.code, OperatorMsg.INTER_ERROR.name, phone);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeAllPage() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * With the redirect flag set, the order opens CuccPayActivity directly. Otherwise the phone is
     * stored in the order's config, and orderRingtoneProduct is asked for an order page, with
     * ConfigUtils' base URL plus /cucc/index.html as the URL argument.
     */
    private void openCucc(OrderInfo orderInfo, String phone) {
        if (orderInfo.isRedirectFlag()) {
            //打开联通新的链接
            CuccPayActivity.startActivity(OperatorActivity.this, orderInfo, false);
        } else {
            String url = ConfigUtils.getBaseUrl() + "/cucc/index.html";
            orderInfo.getVestConfigVo().setPhone(phone);
            WoOpenSdk.Companion.getMApi().orderRingtoneProduct(phone, orderInfo.getVestConfigVo().getBusinessPackageCode(), "1", "01", orderInfo.getVestConfigVo().getBusinessChannelCode(), url, "", new WoOpenSdk.CallBack() {
                @Override
                public void onSuccess(String config, String statusCode, String errorMsg) {
                    String url = "";
                    try {
                        LogUtils.showLogE("OperatorSdk", "获取联通订单数据成功" + config);
                        if ("200".equals(statusCode)) {
                            JSONObject json = new JSONObject(config);
                            String returnCode = json.getString("returnCode");
                            if ("0000".equals(returnCode)) {
                                url = json.getString("url");
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.showLogE("OperatorSdk", "解析联通订单数据异常");
                    }

                    if (!TextUtils.isEmpty(url)) {
                        orderInfo.setRedirectUrl(url);
                        CuccPayActivity.startActivity(OperatorActivity.this, orderInfo, false);
                    } else {
                        sdkReport(orderInfo, errorMsg);
                        if (OperatorManager.getInstance().getOperatorCallback() != null) {
                            OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.NOT_SUPPORT.code, OperatorMsg.NOT_SUPPORT.name, phone);
                        }
                    }
                }

                @Override
                public void onError(IOException e) {
                    sdkReport(orderInfo, e.getMessage());
                    if (OperatorManager.getInstance().getOperatorCallback() != null) {
                        OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.NOT_SUPPORT.code, OperatorMsg.NOT_SUPPORT.name, phone);
                    }
                    LogUtils.showLogE("OperatorSdk", "获取联通订单数据异常");
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        webViewBack();
    }

    /**
     * Sends the agent company id, operator type, order id and message on the io scheduler. The
     * observer ignores both the result and any error, so a failed report changes nothing here.
     */
    private void sdkReport(OrderInfo orderInfo, String msg) {
        ApiRetrofit.getInstance().sdkReport(orderInfo.getVestConfigVo().getAgentCompanyId(), orderInfo.getVestConfigVo().getOperatorType(),
                orderInfo.getOrderId(), msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean resultBean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 校验权限
     */
    private void requestPermission(String url, boolean isSet) {
        // Saved first so a later permission grant can resume the same request.
        this.downloadUrl = url;
        this.isSetRing = isSet;
        // Storage is asked for only once per install. The first time it is requested on M and
        // above, and the SpUtils flag is recorded; later calls only show a toast, so the
        // permission must then be granted in system settings.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (SpUtils.getBoolean("requestPermission")) {
                Toast.makeText(this, "当前操作需求开启存储权限", Toast.LENGTH_SHORT).show();
            } else {
                // 存储权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                }
                SpUtils.putBoolean("requestPermission", true);
            }
        } else {
            download(url, isSet);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(downloadUrl)) {
            download(downloadUrl, isSetRing);
        }
    }

    /**
     * 下载
     */
    private void download(String url, boolean isSet) {
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        DownloadRetrofit.getInstance()
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, Uri>() {
                    @Override
                    public Uri apply(ResponseBody responseBody) {
                        // A save failure reports SET_ERROR or DOWNLOAD_ERROR here, on the io
                        // thread, and maps to Uri.EMPTY so onNext can skip it without reporting
                        // twice. If the save returns null, RxJava 2 rejects the null value and
                        // onError reports instead.
                        Uri uri = null;
                        try {
                            String suffix = FileUtils.getFileExtension(url);
                            InputStream inputStream = responseBody.byteStream();
                            uri = MediaStoreUtils.saveVideoToMediaStore(OperatorActivity.this, inputStream, UUID.randomUUID() + suffix);
                        } catch (Exception e) {
                            if (OperatorManager.getInstance().getOperatorCallback() != null) {
                                if (isSet) {
                                    OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.SET_ERROR.code, OperatorMsg.SET_ERROR.name, "");
                                } else {
                                    OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.DOWNLOAD_ERROR.code, OperatorMsg.DOWNLOAD_ERROR.name, "");
                                }
                            }
                            uri = Uri.EMPTY;
                        }
                        return uri;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Uri>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Uri uri) {
                        isDownloading = false;
                        if (uri == null || Uri.EMPTY.equals(uri)) {
                            return;
                        }
                        if (!isSet) {
                            Toast.makeText(OperatorActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.System.canWrite(OperatorActivity.this)) {
                                    // 申请 WRITE_SETTINGS
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                            Uri.parse("package:" + getPackageName()));
                                    ringUri = uri;
                                    startActivityForResult(intent, 3001);
                                } else {
                                    RingUtil.getInstance().setRingtone(OperatorActivity.this, uri);
                                    Toast.makeText(OperatorActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isDownloading = false;
                        if (OperatorManager.getInstance().getOperatorCallback() != null) {
                            if (isSet) {
                                OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.SET_ERROR.code, OperatorMsg.SET_ERROR.name, "");
                            } else {
                                OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.DOWNLOAD_ERROR.code, OperatorMsg.DOWNLOAD_ERROR.name, "");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction("pausedAudio");
        }
    }

    /**
     * Inner class so it can finish this activity; it does not look at the intent and reports
     * nothing to the callback.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        if (mComAdWebview != null) {
            mComAdWebview.destroy();
        }
        super.onDestroy();
    }

    /**
     * Lets content draw under the status bar: the translucent flag is cleared, full-screen layout
     * is requested, and on Lollipop and above the bar colour is set to transparent.
     */
    protected void initStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);  //设置状态栏为透明
        }
    }


    /**
     * Starts a chooser over a pick action for images and videos from external media, with result
     * code REQUEST_CODE_IMG; no capture intent is started.
     */
    private void openCamera() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
        String IMAGE_UNSPECIFIED = "image/*,video/*";
        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQUEST_CODE_IMG);
    }

    /**
     * Answers the chooser with a one-element array holding the picked uri, or with null on cancel,
     * a missing intent or missing data, and then clears the callback.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            if (intent != null) {
                Uri result = intent.getData();
                Uri[] results;
                if (result != null) {
                    results = new Uri[]{result};
                    mUploadCallbackAboveL.onReceiveValue(results);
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

    /**
     * Request code shared by openCamera and the matching branch of onActivityResult.
     */
    private final int REQUEST_CODE_IMG = 10011;
    private final int REQUEST_CODE_VIDEO = 10022;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CuccPayActivity.OPEN_CUCC) {
            if (resultCode == CuccPayActivity.OPEN_CUCC_CLOSE) {
                mComAdWebview.loadUrl("javascript:CUCC_isVipCallback('false')");
            } else if (resultCode == CuccPayActivity.OPEN_CUCC_SUCCESS) {
                mComAdWebview.loadUrl("javascript:CUCC_isVipCallback('true')");
            }
        } else if (requestCode == REQUEST_CODE_VIDEO) {
            // Same answer-then-clear rule as chooseAbove, for a result arriving under
            // REQUEST_CODE_VIDEO.
            Uri uri = null;
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }
            if (uri != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            } else {
                mUploadCallbackAboveL.onReceiveValue(null);
            }

            mUploadCallbackAboveL = null;
        } else if (requestCode == REQUEST_CODE_IMG) {
            chooseAbove(resultCode, data);
        } else if (requestCode == 3001) {
            // canWrite is checked again because the user may come back without granting. ringUri
            // is cleared either way, so one grant sets the ringtone once.
            if (ringUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
                RingUtil.getInstance().setRingtone(OperatorActivity.this, ringUri);
                Toast.makeText(OperatorActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
            }
            ringUri = null;
        }
    }

    /**
     * 添加手机号参数
     * @param baseUrl URL
     * @param phone 手机号
     */
    private String appendPhoneParams(String baseUrl, String phone) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        String url = baseUrl;
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            //脱敏
            String maskPhone = phone.substring(0, 3) + phone.substring(3, 7).replaceAll("\\d", "*") + phone.substring(phone.length() - 4);
            if (url.contains("?")) {
                url = url + "&phone=" + maskPhone;
            } else {
                url = url + "?phone=" + maskPhone;
            }
        }
        return url;
    }
}
