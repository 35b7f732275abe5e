/*
 * Shows a WebView pay page for an order passed in as a Parcelable OrderInfo, then turns the page's
 * outcome into either an activity result or OperatorCallback calls. The directly flag picks the
 * mode. Started for a result, it returns OPEN_CUCC_CLOSE or OPEN_CUCC_SUCCESS to the caller.
 * Started directly, it reports cancellation through onFail, and on success it calls
 * rdiTamangaAvaitatanu and reports that request's outcome. The page signals success by calling
 * android.getAndroid from JavaScript, which is honoured only on the pay page's host or the
 * configured base host.
 */
package com.common.operator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.operator.OperatorManager;
import com.common.operator.R;
import com.common.operator.entity.Operator;
import com.common.operator.entity.OperatorMsg;
import com.common.operator.entity.OrderInfo;
import com.common.operator.net.ApiRetrofit;
import com.common.operator.utils.LogUtils;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.webview.ComWebview;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class CuccPayActivity extends Activity {

    /**
     * Intent extra keys shared by startActivity, which writes them, and onCreate, which reads them
     * back.
     */
    private static final String ORDER_INFO = "orderInfo";
    private static final String DIRECTLY = "directly";
    //支付通道返回请求码
    public static final int OPEN_CUCC = 1005;
    /**
     * OPEN_CUCC is the request code. OPEN_CUCC_CLOSE and OPEN_CUCC_SUCCESS come back through
     * setResult as the resultCode, so the caller must compare against them rather than RESULT_OK.
     */
    public static final int OPEN_CUCC_CLOSE = 1006;
    public static final int OPEN_CUCC_SUCCESS = 1007;

    private ImageView ivBack;
    private OrderInfo orderInfo;
    private ComWebview mComAdWebview;
    /**
     * Held from onShowFileChooser until onActivityResult answers it. It must receive exactly one
     * onReceiveValue call and then be cleared, or the WebView will not open another chooser.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code used by openCamera; its result is routed to chooseAbove.
     */
    private final int REQUEST_CODE_IMG = 10011;
    private final int REQUEST_CODE_VIDEO = 10022;
    /**
     * The pay page URL; its host is the reference for isPageOrigin.
     */
    private String baseUrl;
    private boolean directly = false;

    /**
     * In result mode, context is cast to Activity so startActivityForResult can be used; a
     * non-Activity context throws ClassCastException. In direct mode, no result is returned to the
     * caller.
     */
    public static void startActivity(Context context, OrderInfo orderInfo, boolean directly) {
        Intent intent = new Intent(context, CuccPayActivity.class);
        intent.putExtra(ORDER_INFO, orderInfo);
        intent.putExtra(DIRECTLY, directly);
        if (directly)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, OPEN_CUCC);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.operator_sdk_activity);
        initStatusBar();
        mComAdWebview = findViewById(R.id.webView);
        // The extra must be present, because getRedirectUrl is called on it a few lines later
        // without a null check.
        orderInfo = getIntent().getParcelableExtra(ORDER_INFO);
        directly = getIntent().getBooleanExtra(DIRECTLY, false);
        ivBack = findViewById(R.id.iv_btn_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors onBackPressed, except that this path sends no sdkReport.
                if (directly){
                    if (OperatorManager.getInstance().getOperatorCallback() != null) {
                        OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.PAY_CANCEL.code, OperatorMsg.PAY_CANCEL.name, "");
                    }
                }else {
                    setResult(OPEN_CUCC_CLOSE);
                }
                finish();
            }
        });
        baseUrl = orderInfo.getRedirectUrl();
        // Exposes JSInterface to page scripts as window.android. getAndroid checks the current
        // page host itself before acting.
        mComAdWebview.addJavascriptInterface(new CuccPayActivity.JSInterface(), "android");
        WebChromeClient mWeChromeClient = new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                // PermissionRequest exists only from API 21. Camera or microphone requests are
                // granted only when the requesting host equals the pay page host; all others are
                // denied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isPageOrigin(permissionRequest.getOrigin())) {
                        permissionRequest.grant(permissionRequest.getResources());
                    } else {
                        permissionRequest.deny();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true commits this activity to answering uploadMsg, which happens in
                // onActivityResult after the picker returns.
                mUploadCallbackAboveL = uploadMsg;
                openCamera();
                return true;
            }

        };
        mComAdWebview.setWebChromeClient(mWeChromeClient);
        mComAdWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (!TextUtils.isEmpty(url)) {
                        // Returns true even when no app can handle the link, so the WebView never
                        // tries to load a mailto URL itself.
                        if (url.startsWith("mailto:")) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        } else if (url.startsWith("tel:") || url.contains("mgmusic")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
                // All other URLs, including any that threw above, fall through to the default so
                // the WebView loads them itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Downloads are not saved here; the URL is opened in an external browser, and a toast
        // appears when none is installed.
        mComAdWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(CuccPayActivity.this, "手机内没有安装浏览器", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // Loaded last, so the first page already has the clients and the JavaScript bridge in
        // place.
        mComAdWebview.loadUrl(baseUrl);
    }

    /**
     * Compares hosts only, ignoring case, scheme, port and path. For example, host A.B matches a.b
     * but not x.a.b. A null origin or an empty baseUrl gives false.
     */
    private boolean isPageOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        String pageHost = Uri.parse(baseUrl).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(origin.getHost());
    }

    /**
     * Opens a gallery picker for images and videos; the chosen item comes back under
     * REQUEST_CODE_IMG.
     */
    private void openCamera() {
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*,video/*");
        startActivityForResult(Intent.createChooser(intent,null), REQUEST_CODE_IMG);
    }

    private final class JSInterface {
        //定义JS需要调用的方法
        //被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void getAndroid(String json) {
            // JavaScript bridge methods run off the UI thread, and WebView.getUrl and finish must
            // run on it, hence runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the pay page, or the app's callback page that it hands on to, reports the payment.
                    Uri page = Uri.parse(String.valueOf(mComAdWebview.getUrl()));
                    // The call passes when the current page host matches the pay page or equals
                    // the host of ConfigUtils.getBaseUrl(). Otherwise it is ignored and the
                    // activity stays open.
                    if (!isPageOrigin(page) && !TextUtils.equals(page.getHost(), Uri.parse(ConfigUtils.getBaseUrl()).getHost())) {
                        return;
                    }
                    // In direct mode, finish runs at once; the outcome of the confirmation request
                    // arrives later through OperatorCallback, after the screen is gone.
                    if (directly){
                        rdiTamangaAvaitatanu(orderInfo);
                    }else {
                        setResult(OPEN_CUCC_SUCCESS);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Lets content draw under the status bar and makes the bar transparent on API 21 and later.
     */
    protected void initStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.showLogD("OperatorSdk", "onBackPressed: ");
        // A cancel report and onFail are sent only in direct mode with a callback registered; in
        // result mode, the caller gets OPEN_CUCC_CLOSE instead.
        if (directly){
            if (OperatorManager.getInstance().getOperatorCallback() != null) {
                sdkReport(orderInfo, OperatorMsg.PAY_CANCEL.name);
                OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.PAY_CANCEL.code, OperatorMsg.PAY_CANCEL.name, "");
            }
        }
        else {
            // setResult must run before the activity finishes, or the caller receives
            // RESULT_CANCELED instead.
            setResult(OPEN_CUCC_CLOSE);
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Fire-and-forget report: every observer method is empty, so both the response and any error
     * are dropped. It dereferences the order's ConfigVo, so that must be set.
     */
    private void sdkReport(OrderInfo orderInfo, String message) {
        ApiRetrofit.getInstance().sdkReport(orderInfo.getVestConfigVo().getAgentCompanyId(),
                orderInfo.getVestConfigVo().getOperatorType(),
                orderInfo.getOrderId(),
                message
        )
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

    private void rdiTamangaAvaitatanu(OrderInfo orderInfo) {
        // Builds plain JSON with the phone and the Unicom operator code, then RSA-encrypts it with
        // the public key into phJson. A JSONException is swallowed, leaving whatever fields were
        // already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", orderInfo.getVestConfigVo().getPhone());
            jsonObject.put("operator", Operator.Unicom.code);
        } catch (JSONException e) {
        }
        String phJson = RsaEncryptUtils.rsaEncryptByPublicKey(jsonObject.toString());
        // The request runs on the io scheduler and delivers on the main thread, so
        // OperatorCallback is invoked on the UI thread.
        ApiRetrofit.getInstance().rdiTamangaAvaitatanu(orderInfo.getOrderId(), phJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        // Any ResultBean that arrives counts as success; its content is not
                        // inspected before onSuccess is called with the order's phone.
                        if (OperatorManager.getInstance().getOperatorCallback() != null) {
                            OperatorManager.getInstance().getOperatorCallback().onSuccess(orderInfo.getVestConfigVo().getPhone());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure reports SET_VIP_ERROR along with the
                        // order's phone.
                        if (OperatorManager.getInstance().getOperatorCallback() != null) {
                            OperatorManager.getInstance().getOperatorCallback().onFail(OperatorMsg.SET_VIP_ERROR.code, OperatorMsg.SET_VIP_ERROR.name, orderInfo.getVestConfigVo().getPhone());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Delivers the picked Uri as a one-element array. A cancelled pick, missing data or a missing
     * Uri delivers null, which the WebView treats as a cancelled choice. The callback is then
     * cleared.
     */
    private void chooseAbove(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            if (null != data) {
                Uri result = data.getData();
                if (null != result) {
                    Uri[] datas = new Uri[]{result};
                    mUploadCallbackAboveL.onReceiveValue(datas);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same delivery rules as chooseAbove. Request codes other than the two handled here are
        // ignored.
        if (requestCode == REQUEST_CODE_VIDEO) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                Uri videoUri = data.getData();
                if (videoUri != null) {
                    Uri[] datas = new Uri[]{videoUri};
                    mUploadCallbackAboveL.onReceiveValue(datas);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                mUploadCallbackAboveL.onReceiveValue(null);
            }
            mUploadCallbackAboveL = null;
        } else if (requestCode == REQUEST_CODE_IMG) {
            chooseAbove(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super.onDestroy so its native resources are released along
        // with the activity.
        if (mComAdWebview != null) {
            mComAdWebview.destroy();
        }
        super.onDestroy();
    }

}
