/*
 * Runs in-app purchases through Alipay or WeChat Pay from one shared instance, and wraps the
 * backend calls for goods lists, order status, pay history and the refund screen. A public payWx,
 * payZfb or payCustom call stores the activity (weakly) and, for WeChat, the app id and API
 * handle, then calls pay. pay requests an order from the backend on an IO thread and handles the
 * reply on the main thread. The reply's trade number goes to outTradeNo. A QR URL in the reply
 * leads to showPayQRCode; otherwise the order info goes to the Alipay SDK on a worker thread, or
 * to WeChat as a PayReq, and Alipay results return through mHandler on the main looper. Because
 * payCallback, outTradeNo and needQRDialog are single shared fields, each new payment overwrites
 * the state left by the previous one.
 */
package com.ixmebex.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.common.theone.utils.ConfigUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixmebex.pay.dialog.PayQRDialogActivity;
import com.ixmebex.pay.entity.AliPayResult;
import com.ixmebex.pay.entity.GoodsBean;
import com.ixmebex.pay.entity.PayHistoryBean;
import com.ixmebex.pay.entity.PayInfo;
import com.ixmebex.pay.entity.PayStatusBean;
import com.ixmebex.pay.entity.PayType;
import com.common.theone.https.entity.ResultBean;
import com.ixmebex.pay.listeners.OperatorPayCallback;
import com.ixmebex.pay.listeners.OperatorStatusCallback;
import com.ixmebex.pay.listeners.PayCallback;
import com.ixmebex.pay.listeners.PayHistoryCallback;
import com.ixmebex.pay.listeners.PayInfoCallback;
import com.ixmebex.pay.listeners.PayStatusCallback;
import com.ixmebex.pay.net.ApiRetrofit;
import com.ixmebex.pay.ui.DrawbackActivity;
import com.ixmebex.pay.utils.DensityUtil;
import com.ixmebex.pay.utils.LogUtils;
import com.ixmebex.pay.utils.QRCodeUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment {
    /**
     * Message "what" code that tags the Alipay result so mHandler's switch can recognise it; a
     * message with any other what value falls to the default branch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 0x1213;
    public static final long TIME_INTERVAL = 2000;
    private boolean isDarkTheme = false;
    private boolean isImmerse = false;
    /**
     * When true, a QR order opens PayQRDialogActivity instead of handing a rendered bitmap to
     * onQrOrder; set by the goodsId-based payWx and payZfb overloads and kept until the next such
     * call.
     */
    private boolean needQRDialog = false;
    /**
     * WeChat app id from the last low-level payWx call; wxPay copies it into every PayReq it
     * builds.
     */
    private String wxAppId;
    private PayCallback payCallback;
    /**
     * WeChat API handle created and registered in the low-level payWx; wxPay throws instead of
     * sending while this is still null.
     */
    private IWXAPI api;
    /**
     * Held weakly so the singleton does not keep a finished Activity alive; showPayQRCode checks
     * get() for null before using it.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Trade number of the most recent order created by pay; it is passed to onSuccess for Alipay
     * and to the QR dialog.
     */
    private String outTradeNo;
    private OperatorPayCallback operatorPayCallback;
    /**
     * Private, so getInstance is the only way to obtain the one shared instance.
     */
    private Payment() {

    }
    /**
     * Initialization-on-demand holder: the JVM creates instance the first time getInstance touches
     * this class, which gives lazy, thread-safe creation without locking.
     */
    private static class PaymentHolder {
        private static final Payment instance = new Payment();
    }
    public static Payment getInstance() {
        return PaymentHolder.instance;
    }
    private long mLastClickTime = 0;

    // Receives the Alipay result posted from the payment thread
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The unchecked cast holds because only zfbPay posts SDK_PAY_FLAG messages,
                    // and it always stores the Map returned by PayTask.payV2.
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if(payCallback != null) {
                            payCallback.onSuccess(outTradeNo);
                        }
                    } else {
                        // Any other status is passed on unchanged as the failure code, with the
                        // SDK's result text as the message.
                        if(payCallback != null) {
                            payCallback.onFail(resultStatus, resultInfo);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shared order step behind every payment entry. It throws on null params, an empty URL or a
     * missing callback, stores the callback for the handler and QR paths, and then posts params to
     * orderUrl through ApiRetrofit. The request runs on an IO thread and is observed on the main
     * thread, so every callback below fires on the UI thread.
     */
    private void pay(PayType payType, Map<String, Object> params, String orderUrl, boolean isQr, final PayCallback payCallback){
        if(params == null){
            throw new RuntimeException("params is empty");
        }
        if(TextUtils.isEmpty(orderUrl)){
            throw new RuntimeException("orderUrl is empty");
        }
        if(payCallback == null){
            throw new RuntimeException("PayCallback is empty");
        }
        this.payCallback = payCallback;
        ApiRetrofit.getInstance().getPayOrder(orderUrl, params, isQr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<PayInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<PayInfo> payInfoResultBean) {
                        // Code 0 means the backend created the order. For example, data with an
                        // empty qrCodeUrl and a pay type value of 1 goes to zfbPay, and any other
                        // value goes to wxPay. A non-empty qrCodeUrl goes to showPayQRCode
                        // whatever the type.
                        if(payInfoResultBean.getCode() == 0) {
                            outTradeNo = payInfoResultBean.getData().getOutTradeNo();
                            if(payCallback != null){
                                // onCreateOrder fires before the payment app is launched, so the
                                // caller learns the trade number even if the payment later fails.
                                payCallback.onCreateOrder(outTradeNo);
                            }
                            if (TextUtils.isEmpty(payInfoResultBean.getData().getQrCodeUrl())) {
                                if (payType.getValue() == 1) {
                                    zfbPay(payInfoResultBean.getData());
                                } else {
                                    wxPay(payInfoResultBean.getData());
                                }
                            } else {
                                showPayQRCode(payType.getValue(), payInfoResultBean.getData().getQrCodeUrl());
                            }
                        } else {
                            // The backend refused the order; "-1" with the server message
                            // separates this case from the "-2" request failure below.
                            payCallback.onFail("-1", payInfoResultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse errors are reported as "-2" with a fixed message, and
                        // the Throwable itself is dropped.
                        payCallback.onFail("-2", "获取订单失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows a QR order in one of two ways. Without the dialog flag, it renders the URL into a
     * 260dp square bitmap and hands the URL and bitmap to onQrOrder for the caller to display.
     * With the flag, it starts PayQRDialogActivity with the pay type, URL and current trade
     * number. Nothing happens once the activity has been collected.
     */
    private void showPayQRCode(int payType, String qrUrl) {
        if (mActivity.get() != null){
            if(!needQRDialog){
                // In this branch an empty URL produces no callback at all.
                if (!TextUtils.isEmpty(qrUrl)){
                    // Converts 260dp to pixels for this device so the QR code keeps the same
                    // physical size at any screen density.
                    int qrDimen = DensityUtil.dp2px(mActivity.get(), 260.0f);
                    Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(qrUrl, qrDimen, qrDimen);
                    payCallback.onQrOrder(qrUrl, bitmap);
                }
            } else {
                mActivity.get().startActivity(PayQRDialogActivity.newIntent(mActivity.get(), payType, qrUrl, outTradeNo));
            }
        }
    }
    /**
     * Parses the backend's order string as JSON, builds a WeChat PayReq from it with the stored
     * app id, and sends it through the registered API. The payment outcome does not come back
     * through this method.
     */
    private void wxPay(PayInfo payInfo) {
        try {
            JSONObject json = new JSONObject(payInfo.getOrderInfo());
            PayReq req = new PayReq();
            req.appId = wxAppId;
            // getString throws JSONException when a key is missing; the catch below reports that
            // through onFail with "-2".
            req.partnerId = json.getString("paternerId");
            req.prepayId = json.getString("prepayId");
            req.nonceStr = json.getString("nonceStr");
            req.timeStamp = json.getString("timestamp");
            // Fixed package value that the WeChat SDK expects for app payments.
            req.packageValue = "Sign=WXPay";
            req.sign = json.getString("sign");
            // Checked after parsing, so a missing API raises a RuntimeException that the
            // JSONException handler does not catch.
            if(api == null){
                throw new RuntimeException("payment is not init");
            }
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("wxPlay", "onError: " + e.getMessage());
            if(payCallback != null) {
                payCallback.onFail("-2", "获取订单失败");
            }
        }
    }
    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * map is posted to mHandler for reporting on the main thread. Passing true lets the SDK show
     * its loading indicator.
     */
    private void zfbPay(PayInfo payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(mActivity.get());
                    Map<String, String> result = alipay.payV2(payInfo.getOrderInfo(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(payCallback != null) {
                                payCallback.onFail("-2", "支付失败");
                            }
                        }
                    });
                }

            }
        };
        // A fresh thread is started for each payment; nothing joins or cancels it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信支付
     * @param activity
     * @param wxAppId
     * @param goodsId
     */
    public void payWx(Activity activity, String wxAppId, String goodsId, PayCallback payCallback){
        // Shortest WeChat overload: it forwards an empty business parameter string, which the next
        // overload leaves out of the request.
        payWx(activity, wxAppId, goodsId, "", payCallback);
    }
    public void payWx(Activity activity, String wxAppId, String goodsId, String bizCallBackParams, PayCallback payCallback){
        payWx(activity, wxAppId, goodsId, bizCallBackParams, false, false, payCallback);
    }

    /**
     * Builds the request body for a goodsId purchase: goodsId, payType 2, and bizCallBackParams
     * only when it is non-empty. isQr picks the QR order endpoint instead of the plain one.
     */
    public void payWx(Activity activity, String wxAppId, String goodsId, String bizCallBackParams, boolean isQr, boolean needQRDialog,  PayCallback payCallback){
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("payType", 2);
        if (!TextUtils.isEmpty(bizCallBackParams)) {
            params.put("bizCallBackParams", bizCallBackParams);
        }
        // Stored on the singleton before the order request, so showPayQRCode, which runs later in
        // the order callback, sees this value.
        this.needQRDialog = needQRDialog;
        String orderUrl = ConfigUtils.getBaseUrl() + "/v2/pay/createOrder.do";
        if (isQr) {
            orderUrl = ConfigUtils.getBaseUrl() + "/v2/pay/createQROrder.do";
        }
        payWx(activity, wxAppId, params, orderUrl, true, payCallback);
    }

    /**
     * Low-level WeChat entry used by the other overloads and by payCustom. It throws on an empty
     * app id or a null activity. It then creates and registers the WeChat API and stops with
     * onFail "2001" when WeChat is not installed, before any order is created.
     */
    @Deprecated
    public void payWx(Activity activity, String wxAppId, Map<String, Object> params, String orderUrl, boolean isQr, PayCallback payCallback){
        if(TextUtils.isEmpty(wxAppId)) {
            throw new RuntimeException("need WXAppId");
        }
        if(activity == null){
            throw new RuntimeException("payment is not init");
        }
        mActivity = new WeakReference<>(activity);
        this.wxAppId = wxAppId;
        if (!TextUtils.isEmpty(wxAppId)) {
            api = WXAPIFactory.createWXAPI(activity, wxAppId);
            api.registerApp(wxAppId);
            // Checking installation before pay means no backend order is created on a device that
            // cannot complete the payment.
            if (!api.isWXAppInstalled()) {
                if(payCallback != null) {
                    payCallback.onFail("2001", "未安装微信");
                }
                return;
            }
        }
        pay(PayType.WX_CHAT, params, orderUrl, isQr, payCallback);

    }

    /**
     * 支付宝
     * @param activity
     * @param goodsId
     * @param isSubscribe
     * @param bizCallBackParams
     */
    public void payZfb(Activity activity, String goodsId, int isSubscribe, String bizCallBackParams, PayCallback payCallback){
        payZfb(activity, goodsId, isSubscribe, bizCallBackParams, false, false, payCallback);
    }

    /**
     * Alipay counterpart of the goodsId WeChat overload, with payType 1. isSubscribe == 1 selects
     * the period order endpoint and takes precedence over isQr; otherwise isQr selects the QR
     * endpoint, else the plain order endpoint is used. For example, isSubscribe 1 with isQr true
     * still posts to createPeriodOrder.do.
     */
    public void payZfb(Activity activity, String goodsId, int isSubscribe, String bizCallBackParams,boolean isQr, boolean needQRDialog, PayCallback payCallback){
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("payType", 1);
        if (!TextUtils.isEmpty(bizCallBackParams)) {
            params.put("bizCallBackParams", bizCallBackParams);
        }
        this.needQRDialog = needQRDialog;
        String orderUrl = ConfigUtils.getBaseUrl() + "/v2/pay/createOrder.do";
        if (isSubscribe == 1){
            orderUrl = ConfigUtils.getBaseUrl() + "/v2/pay/createPeriodOrder.do";
        }else if (isQr) {
            orderUrl = ConfigUtils.getBaseUrl() + "/v2/pay/createQROrder.do";
        }
        payZfb(activity, params, orderUrl, true, payCallback);
    }


    /**
     * Plain Alipay purchase: not a subscription (0) and no business parameters.
     */
    public void payZfb(Activity activity, String goodsId, PayCallback payCallback){
        payZfb(activity, goodsId, 0, "", payCallback);
    }
    /**
     * Low-level Alipay entry: it needs only a non-null activity, which the Alipay thread later
     * passes to PayTask. Unlike payWx, it needs no app id and does no installed-app check.
     */
    @Deprecated
    public void payZfb(Activity activity, Map<String, Object> params, String orderUrl, boolean isQr, PayCallback payCallback){
        if(activity == null){
            throw new RuntimeException("payment is not init");
        }
        mActivity = new WeakReference<>(activity);
        pay(PayType.ALI, params, orderUrl, isQr, payCallback);
    }

    /**
     * 生成自定义订单
     * @param activity
     * @param goodsId 商品ID
     * @param amount 支付金额
     * @param payType 支付类型  1=支付宝支付-APP支付,2=微信支付-APP支付
     * @param bizCallBackParams 商户自定义传回字段
     * @param appId 微信AppId
     * @param payCallback  支付回调
     */
    public void payCustom(final Activity activity, String goodsId, long amount, int payType, String bizCallBackParams, String appId, final PayCallback payCallback){
        //创建请求参数的引用
        Map<String, Object> params = new HashMap<>();
        //商品ID
        params.put("goodsId", goodsId);
        //支付类型
        params.put("payType", payType);
        //支付金额
        params.put("amount", amount);
        //商户自定义字段
        if (!TextUtils.isEmpty(bizCallBackParams)) {
            params.put("bizCallBackParams", bizCallBackParams);
        }
        // Custom orders always use this endpoint and carry an explicit amount alongside goodsId.
        String orderUrl = ConfigUtils.getBaseUrl() + "/v2/pay/createCustomOrder.do";
        if (payType == 2){//支付类型  1=支付宝支付-APP支付,2=微信支付-APP支付
            payWx(activity, appId, params, orderUrl, true, payCallback);
        }else if (payType == 1){
            payZfb(activity, params, orderUrl, true, payCallback);
        }else {
            // A payType other than 1 or 2 fails at once with "-10", without contacting the
            // backend.
            if (payCallback != null){
                payCallback.onFail("-10", "支付类型异常");
            }
        }
    }


    /**
     * 根据分组获取商品信息
     * @param goodsGroupId
     * @param payInfoCallback
     */
    public void findAllGoods(String goodsGroupId, final PayInfoCallback payInfoCallback){
        // An empty group id is rejected locally with -2, and no request is sent.
        if (TextUtils.isEmpty(goodsGroupId)){
            if (payInfoCallback != null){
                payInfoCallback.onError(-2, "商品分组id为空");
            }
            return;
        }
        // Code 0 delivers the goods list, any other code passes the server's code and message
        // through, and a transport failure becomes -1. All of these run on the main thread.
        ApiRetrofit.getInstance().findAllGoods(goodsGroupId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<List<GoodsBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<List<GoodsBean>> goodsResult) {
                        Log.d("mPayStatusTask", "goodsResult: " + goodsResult.getCode());
                        if (payInfoCallback != null){
                            if (goodsResult.getCode() == 0){
                                payInfoCallback.onPayGoods(goodsResult.getData());
                            }else {
                                payInfoCallback.onError(goodsResult.getCode(), goodsResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (payInfoCallback != null){
                            payInfoCallback.onError(-1, "网络异常");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据场景获取商品信息
     * @param SceneGoodsId
     * @param payInfoCallback
     */
    public void findSceneGoods(String SceneGoodsId, final PayInfoCallback payInfoCallback){
        // Same flow as findAllGoods, keyed by scene id instead of group id.
        if (TextUtils.isEmpty(SceneGoodsId)){
            if (payInfoCallback != null){
                payInfoCallback.onError(-2, "场景id为空");
            }
            return;
        }
        ApiRetrofit.getInstance().findSceneGoods(SceneGoodsId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<List<GoodsBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<List<GoodsBean>> goodsResult) {
                        Log.d("mPayStatusTask", "goodsResult: " + goodsResult.getCode());
                        if (payInfoCallback != null){
                            if (goodsResult.getCode() == 0){
                                payInfoCallback.onPayGoods(goodsResult.getData());
                            }else {
                                payInfoCallback.onError(goodsResult.getCode(), goodsResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (payInfoCallback != null){
                            payInfoCallback.onError(-1, "网络异常");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求支付订单状态
     * @param outTradeNo
     */
    public void queryPayStatus(String outTradeNo, final PayStatusCallback payStatusCallback){
        // Does nothing, and calls no callback, when the trade number is empty. Network errors are
        // swallowed, so the callback fires only when a response arrives, and the body is passed on
        // whatever its code.
        if (!TextUtils.isEmpty(outTradeNo)) {
            ApiRetrofit.getInstance()
                    .getUserPayStatus(outTradeNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<PayStatusBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(PayStatusBean payStatusBean) {
                            Log.d("mPayStatusTask", "payStatusBean: " + payStatusBean.getCode());
                            payStatusCallback.onPayStatus(payStatusBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Fetches a boolean flag from the backend and forwards getData() unchanged when the response
     * and callback are present; on a request error no callback fires.
     */
    public void getUserOperatorPayOrder(final OperatorStatusCallback operatorStatusCallback){
        ApiRetrofit.getInstance().getUserOperatorPayOrder().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Boolean> operatorPayBean) {
                        LogUtils.showLogD("Payment", "getUserOperatorPayOrder: " + operatorPayBean.getCode());
                        if (operatorStatusCallback != null && operatorPayBean != null){
                            operatorStatusCallback.onPayStatus(operatorPayBean.getData());
                        }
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
     * Loads the payment history: code 0 gives the list, other codes pass the server's code and
     * message through, and a transport failure gives -1.
     */
    public void listPayRecord(final PayHistoryCallback payHistoryCallback){
        ApiRetrofit.getInstance().listPayRecord().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<List<PayHistoryBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<List<PayHistoryBean>> payHistoryBean) {
                        LogUtils.showLogD("mPayStatusTask", "payStatusBean: " + payHistoryBean.getCode());
                        if (payHistoryCallback != null){
                            if (payHistoryBean.getCode() == 0){
                                payHistoryCallback.onPayHistory(payHistoryBean.getData());
                            }else {
                                payHistoryCallback.onError(payHistoryBean.getCode(), payHistoryBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (payHistoryCallback != null){
                            payHistoryCallback.onError(-1, "网络异常");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the refund screen with light, non-immersive styling.
     */
    public void refund(Context context){
        refund(context, false, false);
    }

    public void refund(Context context, boolean isDarkTheme, boolean isImmerse){
        DrawbackActivity.start(context, isDarkTheme, isImmerse);
    }

    public void showLog() {
        // Sets a static flag in LogUtils, so it affects LogUtils.showLogD calls here and anywhere
        // else in the process; nothing in this class sets it back to false.
        LogUtils.isShowDebugLog = true;
    }

    public OperatorPayCallback getOperatorPayCallback() {
        return operatorPayCallback;
    }

    /**
     * Trade number of the latest order, overwritten by each successful order request; it is null
     * before any order has been created.
     */
    public String getOutTradeNo() {
        return outTradeNo;
    }

    /**
     * Callback from the latest pay call, replaced by each new payment.
     */
    public PayCallback getPayCallback() {
        return payCallback;
    }

    public String getWxAppId() {
        return wxAppId;
    }
}
