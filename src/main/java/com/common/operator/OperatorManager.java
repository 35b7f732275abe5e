/*
 * Singleton entry point that runs carrier ringtone subscription flows. It can place an order
 * through WoOpenSdk, open a ring-setting page or fragment from locally stored ring URLs, and check
 * status flags on the backend. startOrder is the main path: it encrypts the phone or the detected
 * operator, fetches an OrderInfo from getAppConfig, and sends the user to the other-SDK page, the
 * Cucc flow or the common page. Callbacks passed in by callers are stored on the single instance
 * so later steps can read them through the getters, and each new call replaces the one stored
 * before. Every Retrofit call subscribes on the io scheduler and delivers results on the Android
 * main thread, so activities and dialogs can be opened straight from onNext.
 */
package com.common.operator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.common.operator.entity.ConfigVo;
import com.common.operator.entity.Operator;
import com.common.operator.entity.OperatorMsg;
import com.common.operator.entity.OperatorRingInfo;
import com.common.operator.entity.OrderInfo;
import com.common.operator.entity.SourcePageInfo;
import com.common.operator.entity.SourceType;
import com.common.operator.listeners.CheckListener;
import com.common.operator.listeners.OperatorCallback;
import com.common.operator.listeners.OrderCallBack;
import com.common.operator.listeners.OtherRingListener;
import com.common.operator.listeners.RingCallBack;
import com.common.operator.listeners.VideoRingCallBack;
import com.common.operator.net.ApiRetrofit;
import com.common.operator.ui.CuccPayActivity;
import com.common.operator.ui.CuccSubmitDialog;
import com.common.operator.ui.OperatorActivity;
import com.common.operator.ui.OperatorOtherActivity;
import com.common.operator.ui.OperatorPayActivity;
import com.common.operator.ui.OperatorRingActivity;
import com.common.operator.ui.RingFragment;
import com.common.operator.ui.RingSetActivity;
import com.common.operator.utils.GPRSTools;
import com.common.operator.utils.LogUtils;
import com.common.operator.utils.OperatorUtils;
import com.common.operator.utils.SpUtils;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.webview.ComWebview;
import com.google.gson.Gson;
import com.womusic.network.WoOpenSdk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorManager {
    /**
     * Fallback product code and channel, used when a caller passes no value or an empty one. Their
     * meaning is set by the ordering service and is not interpreted here.
     */
    private static final String PRODUCT_ID = "4900757400";
    private static final String CHANNEL_ID = "5085";

    /**
     * The last callback of each kind handed to this manager. Only one of each is kept, so two
     * overlapping flows of the same kind share the most recent callback.
     */
    private RingCallBack ringCallBack;
    private VideoRingCallBack videoRingCallBack;
    private OrderCallBack orderCallBack;
    private OperatorCallback operatorCallback;

    /**
     * Time in milliseconds of the last startOrder call that was accepted. It is used to drop rapid
     * repeated taps.
     */
    private long clickTime = 0;


    public RingCallBack getRingCallBack() {
        return ringCallBack;
    }


    public VideoRingCallBack getVideoRingCallBack() {
        return videoRingCallBack;
    }

    public OrderCallBack getOrderCallBack() {
        return orderCallBack;
    }

    public OperatorCallback getOperatorCallback() {
        return operatorCallback;
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, which
     * gives lazy, thread-safe construction without locking.
     */
    private static class OperatorManagerHolder {
        private final static OperatorManager instance = new OperatorManager();
    }

    private OperatorManager() {

    }

    public static OperatorManager getInstance() {
        return OperatorManager.OperatorManagerHolder.instance;
    }

    /**
     * 订购商品包，使用默认的商品编码和渠道号
     */
    public void orderProduct(final Context context, final String phone, final OrderCallBack orderCallBack) {
        // Convenience overload that orders with the fallback product and channel codes.
        orderProduct(context, phone, PRODUCT_ID, CHANNEL_ID, orderCallBack);
    }

    /**
     * 订购商品包
     *
     * @param productId 商品编码
     */
    public void orderProduct(final Context context, final String phone, String productId, String channelId,
                             final OrderCallBack orderCallBack) {
        // Stored before the request starts, so the payment page opened on success can report
        // through getOrderCallBack().
        this.orderCallBack = orderCallBack;
        // The ordering service is given the backend's /cucc/index.html page as its callback URL.
        String callbackUrl = ConfigUtils.getBaseUrl() + "/cucc/index.html";
        // Network state is read once before the request, and that same value is reported to
        // payAction for both success and failure.
        final int netStatue = GPRSTools.getNetworkState(context);

        // An empty productId or channelId falls back to PRODUCT_ID or CHANNEL_ID, so a null or
        // blank argument still yields a valid order request.
        WoOpenSdk.Companion.getMApi().orderRingtoneProduct(phone, TextUtils.isEmpty(productId) ? PRODUCT_ID :
                        productId, "1", "01", TextUtils.isEmpty(channelId) ? CHANNEL_ID : channelId, callbackUrl,
                "", new WoOpenSdk.CallBack() {
                    @Override
                    public void onSuccess(String result, String code, String msg) {
                        try {
                            LogUtils.showLogE("OperatorSdk", "orderProduct---->result: " + result);
                            // Success needs two checks: the transport code must be "200", and the
                            // JSON body must carry returnCode "0000". Either failure goes to
                            // orderCallBack.onError with the matching code and message.
                            if ("200".equals(code)) {
                                JSONObject jb = new JSONObject(result);
                                String returnCode = jb.getString("returnCode");
                                if ("0000".equals(returnCode)) {
                                    //请求成功
                                    String url = jb.getString("url");

                                    // Reports a successful order attempt (type 1) before the
                                    // payment page opens with the URL returned by the service.
                                    payAction(netStatue, 1);

                                    OperatorPayActivity.startActivity(context, url, phone, productId);
                                } else {
                                    // Failure is reported to the backend only when a callback is
                                    // set. With a null orderCallBack, neither payAction nor any
                                    // error is sent.
                                    if (null != orderCallBack) {
                                        payAction(netStatue, 0);

                                        orderCallBack.onError(returnCode, jb.getString("description"));
                                    }
                                }
                            } else {
                                if (null != orderCallBack) {
                                    payAction(netStatue, 0);

                                    orderCallBack.onError(code, msg);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body, or a missing returnCode, url or description field,
                            // ends here. The transport code and message are passed on, and no
                            // payAction report is made.
                            if (null != orderCallBack) {
                                orderCallBack.onError(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onError(IOException e) {
                        // Transport failures report with code "-1" and a fixed network-error
                        // message.
                        if (null != orderCallBack) {
                            payAction(netStatue, 0);

                            orderCallBack.onError("-1", "网络异常");
                        }
                    }
                });
    }

    /**
     * Fire-and-forget statistics call. statue is the network state from GPRSTools, and type is 1
     * for an accepted order or 0 for a failure. The response and any errors are ignored.
     */
    private void payAction(int statue, int type) {
        LogUtils.showLogD("OperatorSdk", "payAction statue:" + statue + "  type:" + type);
        ApiRetrofit.getInstance().payAction(statue, type)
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
     * 铃声设置
     *
     * @param phone        手机号码
     * @param ringCallBack 回调接口
     */
    public void setRingByOperator(Context context, String phone, String operatorType, final RingCallBack ringCallBack) {
        // Initialises SpUtils with the application context before reading. Using the application
        // context avoids holding the caller's Activity.
        SpUtils.init(context.getApplicationContext());
        List<OperatorRingInfo> operatorRingInfoList = SpUtils.getRingInfo();
        reportUrl("获取到的本地存储数据列表为:" + operatorRingInfoList);
        // With no stored ring info, the ring page still opens, but with an empty URL and urlType
        // 0.
        if (operatorRingInfoList == null || operatorRingInfoList.isEmpty()) {
            setRing(context, null, phone, ringCallBack);
        } else {
            //运营商优先使用参数传递进来的
            if (TextUtils.isEmpty(operatorType)) {
                operatorType = OperatorUtils.getOperator(context);
            }

            // The chosen operator is saved on every call in this branch, whether it was passed in
            // or detected.
            SpUtils.setPhoneOperator(operatorType);

            // Picks the entry for this operator, or falls back to the first stored entry.
            OperatorRingInfo finalUrlRingInfo = getUrlRing(operatorRingInfoList, operatorType);

            setRing(context, finalUrlRingInfo, phone, ringCallBack);
        }
    }

    /**
     * Returns the first entry whose operatorType equals the given one, otherwise list.get(0). The
     * list must be non-empty, which both callers check. Example: stored [A(type x), B(type y)]:
     * "y" gives B, while "z" or null gives A.
     */
    private OperatorRingInfo getUrlRing(List<OperatorRingInfo> list, String operatorType) {
        OperatorRingInfo finalUrlRingInfo = list.get(0);
        for (OperatorRingInfo operatorRingInfo : list) {
            if (TextUtils.equals(operatorRingInfo.getOperatorType(), operatorType)) {
                finalUrlRingInfo = operatorRingInfo;
                break;
            }
        }

        // Sends the chosen URL to the backend log through reportUrl.
        reportUrl("获取到的铃声资源url为:" + finalUrlRingInfo.getOnlineUrl());

        return finalUrlRingInfo;
    }

    /**
     * Stores the callback and phone, then opens RingSetActivity. The callback lives on the
     * singleton because an Activity cannot be handed an object through its Intent.
     */
    private void setRing(Context context, OperatorRingInfo operatorRingInfo, String phone,
                         RingCallBack ringCallBack) {
        // Replaces any earlier ring callback, so only the latest caller is notified.
        OperatorManager.this.ringCallBack = ringCallBack;
        SpUtils.setPhone(phone);

        // Defaults used when no ring info exists: empty URL and urlType 0. A null urlType on the
        // info also keeps 0.
        String ringUrl = "";
        int urlType = 0;
        if (operatorRingInfo != null) {
            ringUrl = operatorRingInfo.getOnlineUrl();
            if (operatorRingInfo.getUrlType() != null) {
                urlType = operatorRingInfo.getUrlType();
            }
        }

        // Only the URL and its type travel to the activity. The phone is read from SpUtils.
        RingSetActivity.startActivity(context, ringUrl, urlType);
    }

    /**
     * 铃声设置
     *
     * @param phone        手机号码
     * @param ringCallBack 回调接口
     */
    public RingFragment getRingFragmentByOperator(Context context, String phone, String operatorType,
                                                  final RingCallBack ringCallBack) {
        // Same selection as setRingByOperator, but it returns a RingFragment for embedding instead
        // of starting an activity.
        SpUtils.init(context.getApplicationContext());
        List<OperatorRingInfo> operatorRingInfoList = SpUtils.getRingInfo();

        reportUrl("获取到的本地存储数据列表为:" + operatorRingInfoList);
        if (operatorRingInfoList == null || operatorRingInfoList.isEmpty()) {
            return getRingFragment(null, phone, ringCallBack);
        } else {
            //运营商优先使用参数传递进来的
            if (TextUtils.isEmpty(operatorType)) {
                operatorType = OperatorUtils.getOperator(context);
                SpUtils.setPhoneOperator(operatorType);
            }


            OperatorRingInfo finalUrlRingInfo = getUrlRing(operatorRingInfoList, operatorType);

            return getRingFragment(finalUrlRingInfo, phone, ringCallBack);
        }
    }

    /**
     * Unlike setRing, the callback is attached to the fragment itself and is not stored in the
     * singleton's ringCallBack field.
     */
    private RingFragment getRingFragment(OperatorRingInfo operatorRingInfo, String phone,
                                         RingCallBack ringCallBack) {
        SpUtils.setPhone(phone);

        String ringUrl = "";
        int urlType = 0;
        if (operatorRingInfo != null) {
            ringUrl = operatorRingInfo.getOnlineUrl();
            if (operatorRingInfo.getUrlType() != null) {
                urlType = operatorRingInfo.getUrlType();
            }
        }

        // Same URL and urlType defaults as setRing: an empty string and 0 when info or its urlType
        // is missing.
        RingFragment ringFragment = RingFragment.newInstance(ringUrl, urlType);
        ringFragment.setRingCallBack(ringCallBack);
        return ringFragment;
    }

    /**
     * 设置铃声电话号码
     */
    public void setRingPhone(String phone) {
        // Stores the phone that the ring pages read later, without opening anything.
        SpUtils.setPhone(phone);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(String phone, String productId) {
        // Requests a verification code for the phone. An empty productId falls back to PRODUCT_ID.
        // The result and any failure are ignored, so callers get no confirmation.
        WoOpenSdk.Companion.getMApi().sendVerifyCode(phone, "10022", TextUtils.isEmpty(productId) ? PRODUCT_ID : productId, new WoOpenSdk.CallBack() {
            @Override
            public void onSuccess(String result, String code, String msg) {

            }

            @Override
            public void onError(IOException e) {

            }
        });
    }

    /**
     * 检查手机号码是否支持并开始调起业务付费流程
     *
     * @param context       上下文
     * @param phone         手机号码
     * @param isCache       是否使用缓存
     * @param sourceType    来源类型
     * @param sourcePageInfo 来源页面信息
     * @param operatorCallback 回调接口
     */
    public void startOrder(Activity context, String phone, SourcePageInfo sourcePageInfo,
                           boolean isCache, SourceType sourceType, String jsBridgeName, OperatorCallback operatorCallback) {

        // Debounce: a call within 1000 ms of the last accepted one is dropped silently, with no
        // callback. clickTime moves only on accepted calls, so calls at 0, 600 and 1200 ms run,
        // drop and run.
        if (System.currentTimeMillis() - clickTime < 1000) {
            return;
        }
        clickTime = System.currentTimeMillis();

        // Stored early so that openCommon, openOtherSdk and openCucc, and the dialogs they open,
        // can report failures later.
        this.operatorCallback = operatorCallback;

        // The payload carries the phone when one is given, otherwise the detected operator, and is
        // empty when neither is known. JSONException cannot occur for these string puts, so the
        // empty catch is never reached in practice.
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(phone)) {
                object.put("phone", phone);
            } else {
                String operator = OperatorUtils.getOperator(context);
                if (!TextUtils.isEmpty(operator)) {
                    object.put("operator", operator);
                }
            }
        } catch (JSONException e) {
        }

        // A SourcePageInfo with a resName is required. A null object or an empty resName fails at
        // once with NO_PARAMS and makes no request.
        String resName = sourcePageInfo != null ? sourcePageInfo.getResName() : null;

        if (TextUtils.isEmpty(resName)) {
            if (operatorCallback != null) {
                operatorCallback.onFail(OperatorMsg.NO_PARAMS.code, OperatorMsg.NO_PARAMS.name, phone);
            }
            return;
        }

        // sourceType must be non-null here because its code is read directly. QUERY is always sent
        // as 0 in place of its own code.
        int sourceCode = sourceType.code;

        //查询类型传 0
        if (sourceType == SourceType.QUERY) {
            sourceCode = 0;
        }

        // The payload is RSA-encrypted with the public key before it is sent.
        String encryptParams = RsaEncryptUtils.rsaEncryptByPublicKey(object.toString());

        // The third argument is true here and false in prevOrder, which separates a real order
        // from a preload. isCache and jsBridgeName are passed through unchanged.
        ApiRetrofit.getInstance().getAppConfig(encryptParams, ConfigUtils.getMd5Udid(), true,
                sourcePageInfo.toJsonString(), isCache, sourceCode, jsBridgeName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Object> resultBean) {
                        LogUtils.showLogD("startOrder", "onNext: " + resultBean.toString());

                        // Only a response with code 0 and non-null data continues. Either failure
                        // reports INTER_ERROR with the phone.
                        if (resultBean.getCode() == 0) {
                            if (resultBean.getData() != null) {

                                Gson gson = new Gson();

                                // Gson turns the untyped data back into JSON so the phone can be
                                // injected before it is parsed into OrderInfo.
                                String dataJson = gson.toJson(resultBean.getData());

                                try {
                                    JSONObject jsonObject = new JSONObject(dataJson);
                                    // The phone is written into the vestConfigVo object so the
                                    // JSON handed to the pages carries it. If vestConfigVo is
                                    // absent, getJSONObject throws, the trace is printed, and
                                    // dataJson stays unmodified.
                                    JSONObject vestConfigVoJson = jsonObject.getJSONObject("vestConfigVo");
                                    vestConfigVoJson.putOpt("phone", phone);
                                    dataJson = jsonObject.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Parsed from the JSON that now contains the phone. That same
                                // string, dataJson, is what the pages receive.
                                OrderInfo orderInfo = gson.fromJson(dataJson, OrderInfo.class);

                                // forwardFlag false means the number is not supported. The
                                // server's checkResultMessage goes to onFail in place of a fixed
                                // message.
                                if (orderInfo.isForwardFlag()) {
                                    if (orderInfo.getVestConfigVo() != null) {
                                        // Also sets the phone on the parsed object, since openCucc
                                        // and openSdkCucc read it from the object and not from the
                                        // JSON.
                                        orderInfo.getVestConfigVo().setPhone(phone);
                                    }

                                    // Routing order: urlType 1 goes to the other-SDK page whatever
                                    // the operator. Otherwise Unicom with a vest config goes to
                                    // openCucc and everything else goes to the common page.
                                    if (orderInfo.getVestConfigVo() != null && orderInfo.getVestConfigVo().getUrlType() != null && orderInfo.getVestConfigVo().getUrlType() == 1) {
                                        LogUtils.showLogE("OperatorSdk", "打开第三方运营商页面");

                                        openOtherSdk(context, orderInfo, dataJson);

                                    } else if (orderInfo.getVestConfigVo() != null && TextUtils.equals(orderInfo.getOperatorType(), Operator.Unicom.code)) {
                                        LogUtils.showLogE("OperatorSdk", "打开联通页面");

                                        openCucc(context, orderInfo, dataJson, sourceType, phone);

                                    } else {
                                        LogUtils.showLogE("OperatorSdk", "打开通用页面");

                                        openCommon(context, orderInfo, dataJson, sourceType);

                                    }
                                } else {
                                    // Shows the server's own reason for rejecting the number.
                                    if (operatorCallback != null) {
                                        operatorCallback.onFail(OperatorMsg.NOT_SUPPORT.code, orderInfo.getCheckResultMessage(), phone);
                                    }
                                }

                            } else {
                                if (operatorCallback != null) {
                                    operatorCallback.onFail(OperatorMsg.INTER_ERROR.code, OperatorMsg.INTER_ERROR.name, phone);
                                }
                            }
                        } else {
                            if (operatorCallback != null) {
                                operatorCallback.onFail(OperatorMsg.INTER_ERROR.code, OperatorMsg.INTER_ERROR.name, phone);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors in the request report NET_ERROR together with
                        // the phone.
                        LogUtils.showLogE("OperatorSdk", "联通异常" + e.getMessage());
                        if (operatorCallback != null) {
                            operatorCallback.onFail(OperatorMsg.NET_ERROR.code, OperatorMsg.NET_ERROR.name, phone);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 预订购请求
     *
     * @param context 上下文
     * @param phone   手机号码
     * @param isCache 是否使用缓存
     */
    public void prevOrder(Activity context, String phone, boolean isCache, SourceType sourceType, String jsBridgeName) {
        // Warms the order page without showing it: it fetches the same config as startOrder and
        // loads the resulting URL in a WebView that is never attached to the screen. There is no
        // debounce and no callback, and any failure is silently ignored.
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(phone)) {
                object.put("phone", phone);
            } else {
                String operator = OperatorUtils.getOperator(context);
                if (!TextUtils.isEmpty(operator)) {
                    object.put("operator", operator);
                }
            }
        } catch (JSONException e) {
        }

        int sourceCode = sourceType.code;

        //查询类型传 0
        if (sourceType == SourceType.QUERY) {
            sourceCode = 0;
        }

        String encryptParams = RsaEncryptUtils.rsaEncryptByPublicKey(object.toString());

        // A fixed SourcePageInfo marks the request as a page preload, because this path has no
        // real source page.
        SourcePageInfo sourcePageInfo = new SourcePageInfo("", "页面预加载", "页面预加载");

        // false here, unlike startOrder's true, marks the request as a preload and not an order
        // attempt.
        ApiRetrofit.getInstance().getAppConfig(encryptParams, ConfigUtils.getMd5Udid(), false,
                sourcePageInfo.toJsonString(), isCache, sourceCode, jsBridgeName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Object> resultBean) {
                        if (resultBean.getCode() == 0) {
                            if (resultBean.getData() != null) {
                                Gson gson = new Gson();

                                OrderInfo orderInfo = gson.fromJson(gson.toJson(resultBean.getData()), OrderInfo.class);

                                if (orderInfo.isForwardFlag()) {
                                    if (orderInfo.getVestConfigVo() != null) {
                                        orderInfo.getVestConfigVo().setPhone(phone);
                                    }

                                    // Only operators other than Operator.Unicom.code are
                                    // preloaded. Unicom goes through openCucc in startOrder, which
                                    // does not load this URL in the common page.
                                    if (!TextUtils.equals(orderInfo.getOperatorType(), Operator.Unicom.code)) {
                                        //不是联通的url  则进行提前加载
                                        if (orderInfo.getVestConfigVo() != null) {
                                            String reportingUrl;
                                            // Same URL choice as openCommon: reportingUrl when
                                            // useReportingUrlFlag is 1, otherwise onlineUrl. This
                                            // keeps the preloaded address equal to the one opened
                                            // later.
                                            if (orderInfo.getVestConfigVo().getUseReportingUrlFlag() == 1) {
                                                reportingUrl = orderInfo.getVestConfigVo().getReportingUrl();
                                            } else {
                                                reportingUrl = orderInfo.getVestConfigVo().getOnlineUrl();
                                            }

                                            // isQuery is appended before the URL is cached and
                                            // loaded, matching what openCommon opens for QUERY.
                                            if (sourceType == SourceType.QUERY) {
                                                reportingUrl = appendQueryParams(reportingUrl);
                                            }

                                            // The WebView is created but never added to a view. It
                                            // exists only so the page and its resources land in
                                            // the WebView cache.
                                            ComWebview webView = new ComWebview(context, null);

                                            // Records the URL (with isQuery when present, but
                                            // without cache=true) in SpUtils, once per distinct
                                            // URL.
                                            if (!SpUtils.isCache(reportingUrl)) {
                                                SpUtils.setCache(reportingUrl);
                                            }

                                            // LOAD_DEFAULT lets the WebView use cached resources
                                            // when they are valid and fetch them from the network
                                            // otherwise.
                                            WebSettings ws = webView.getSettings();
                                            // 设置 缓存模式
                                            ws.setCacheMode(WebSettings.LOAD_DEFAULT);

                                            // The loaded URL adds cache=true. For QUERY, "page"
                                            // becomes "page?isQuery=true&cache=true".
                                            webView.loadUrl(appendCacheParams(reportingUrl));
                                        }
                                    }
                                }
                            }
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
     * 预订购请求
     *
     * @param context 上下文
     * @param phone   手机号码
     * @param isCache 是否使用缓存
     */
    public void prevOrder(Activity context, String phone, boolean isCache, SourceType sourceType) {
        // Preload without a JS bridge name, which passes an empty string.
        prevOrder(context, phone, isCache, sourceType, "");
    }

    /**
     * 检查手机号码是否支持并开始调起业务付费流程
     *
     * @param context       上下文
     * @param phone         手机号码
     * @param isCache       是否使用缓存
     * @param sourcePageInfo 来源页面信息
     * @param operatorCallback 回调接口
     */
    public void startOrder(Activity context, String phone, SourcePageInfo sourcePageInfo, boolean isCache, SourceType sourceType,
                           OperatorCallback operatorCallback) {
        // Order flow without a JS bridge name, which passes an empty string.
        startOrder(context, phone, sourcePageInfo, isCache, sourceType, "", operatorCallback);
    }

    /**
     * 打开通用的支付界面
     */
    private void openCommon(Context context, OrderInfo orderInfo, String orderInfoJson, SourceType sourceType) {
        // useReportingUrlFlag 1 picks reportingUrl, and any other value picks onlineUrl. With no
        // vestConfigVo, the URL stays empty.
        String reportingUrl = "";
        if (orderInfo.getVestConfigVo() != null) {
            if (orderInfo.getVestConfigVo().getUseReportingUrlFlag() == 1) {
                reportingUrl = orderInfo.getVestConfigVo().getReportingUrl();
            } else {
                reportingUrl = orderInfo.getVestConfigVo().getOnlineUrl();
            }
        }

        // No usable URL means NOT_SUPPORT. The phone argument is empty here because this method
        // does not receive it.
        if (TextUtils.isEmpty(reportingUrl)) {
            if (operatorCallback != null) {
                operatorCallback.onFail(OperatorMsg.NOT_SUPPORT.code, OperatorMsg.NOT_SUPPORT.name, "");
            }
            return;
        }

        // Query-type sources get isQuery=true so the page can tell a status check from an order.
        if (sourceType == SourceType.QUERY) {
            reportingUrl = appendQueryParams(reportingUrl);
        }
        // The full order JSON, including the phone when injection worked, travels with the URL.
        OperatorActivity.startActivity(context, orderInfoJson, reportingUrl);
    }

    /**
     * 打开第三方运营商页面
     *
     * @param context       上下文
     * @param orderInfo     订购信息
     * @param orderInfoJson 订购信息json
     */
    private void openOtherSdk(Context context, OrderInfo orderInfo, String orderInfoJson) {
        // Same URL selection and empty-URL failure as openCommon, but without the QUERY parameter.
        String reportingUrl = "";
        if (orderInfo.getVestConfigVo() != null) {
            if (orderInfo.getVestConfigVo().getUseReportingUrlFlag() == 1) {
                reportingUrl = orderInfo.getVestConfigVo().getReportingUrl();
            } else {
                reportingUrl = orderInfo.getVestConfigVo().getOnlineUrl();
            }
        }

        if (TextUtils.isEmpty(reportingUrl)) {
            if (operatorCallback != null) {
                operatorCallback.onFail(OperatorMsg.NOT_SUPPORT.code, OperatorMsg.NOT_SUPPORT.name, "");
            }
            return;
        }

        // Opens the page used when vestConfigVo.urlType is 1.
        OperatorOtherActivity.startActivity(context, orderInfoJson, reportingUrl);
    }

    /**
     * Appends isQuery=true with "&" when the URL already has a "?", otherwise with "?". Example:
     * "page" becomes "page?isQuery=true", and "page?a=1" becomes "page?a=1&isQuery=true". An empty
     * or null input returns "".
     */
    private String appendQueryParams(String reportingUrl) {
        if (TextUtils.isEmpty(reportingUrl)) {
            return "";
        }

        String isQueryFlag = "isQuery=true";
        if (reportingUrl.contains("?")) {
            reportingUrl += "&" + isQueryFlag;
        } else {
            reportingUrl += "?" + isQueryFlag;
        }

        return reportingUrl;
    }

    /**
     * Same joining rule as appendQueryParams, with cache=true. Example: "page?isQuery=true"
     * becomes "page?isQuery=true&cache=true".
     */
    private String appendCacheParams(String reportingUrl) {
        if (TextUtils.isEmpty(reportingUrl)) {
            return "";
        }

        String isCache = "cache=true";
        if (reportingUrl.contains("?")) {
            reportingUrl += "&" + isCache;
        } else {
            reportingUrl += "?" + isCache;
        }
        return reportingUrl;
    }

    /**
     * 关闭业务蒙层
     *
     * @param context 上下文
     */
    public void closeOperator(Context context) {
        // Sends a broadcast on this action, and any receiver registered for it does the closing.
        // Nothing happens if no receiver is registered.
        Intent intent = new Intent("com.common.operator.ui.myReceiver.close");
        context.sendBroadcast(intent);
    }

    /**
     * 展示延时关闭蒙层弹窗
     *
     * @param context 上下文
     */
    public void showTipsDialog(Context context) {
        // Also only a broadcast. Showing the dialog is up to whichever receiver listens for this
        // action.
        Intent intent = new Intent("com.common.operator.ui.DialogReceiver.close");
        context.sendBroadcast(intent);
    }

    /**
     * 打开联通页面
     *
     * @param context       上下文
     * @param orderInfo     订购信息
     * @param orderInfoJson 订购信息json
     */
    private void openCucc(Activity context, OrderInfo orderInfo, String orderInfoJson, SourceType sourceType, String phone) {
        // Decision table. With redirectFlag, the Cucc page opens directly. Without it, the Wo SDK
        // is used when OperatorUtils.isSupportWo() holds and SpUtils redirect type is 1, and
        // otherwise the common page opens. Either of the first two paths shows CuccSubmitDialog
        // first when useReportingUrlFlag is 1.
        if (orderInfo.isRedirectFlag()) {
            //需要确认时先弹出提交弹窗
            if (orderInfo.getVestConfigVo() != null && orderInfo.getVestConfigVo().getUseReportingUrlFlag() == 1) {
                // The dialog shows the server's popUp content and the phone, and waits for the
                // user before anything is ordered.
                CuccSubmitDialog cuccSubmitDialog = CuccSubmitDialog.newInstance(orderInfo.getPopUp(), phone);

                cuccSubmitDialog.setOnClickListener(new CuccSubmitDialog.OnClickListener() {
                    @Override
                    public void onSubmit() {
                        //提交 后 直接打开cucc page 页
                        CuccPayActivity.startActivity(context, orderInfo, true);
                    }

                    @Override
                    public void onCancel() {
                        if (operatorCallback != null) {
                            operatorCallback.onFail(OperatorMsg.PAY_CANCEL.code, OperatorMsg.PAY_CANCEL.name, orderInfo.getVestConfigVo().getPhone());
                        }
                    }
                });

                // Shown with the platform FragmentManager, so context must be an Activity able to
                // host the dialog, which the signature enforces.
                cuccSubmitDialog.show(context.getFragmentManager(), "cuccSubmitDialog");

            } else {
                CuccPayActivity.startActivity(context, orderInfo, true);
            }
        } else {
            // Both the device check and the stored redirect type must pass. If either fails, the
            // flow falls back to openCommon with the same URL rules and failure handling.
            if (OperatorUtils.isSupportWo() && SpUtils.getRedirectType() == 1) {
                //使用sdk
                if (orderInfo.getVestConfigVo() != null && orderInfo.getVestConfigVo().getUseReportingUrlFlag() == 1) {
                    CuccSubmitDialog cuccSubmitDialog = CuccSubmitDialog.newInstance(orderInfo.getPopUp(), phone);

                    cuccSubmitDialog.setOnClickListener(new CuccSubmitDialog.OnClickListener() {
                        @Override
                        public void onSubmit() {
                            //提交 后 直接打开联通sdk
                            openSdkCucc(context, orderInfo);
                        }

                        @Override
                        public void onCancel() {
                            if (operatorCallback != null) {
                                operatorCallback.onFail(OperatorMsg.PAY_CANCEL.code, OperatorMsg.PAY_CANCEL.name, orderInfo.getVestConfigVo().getPhone());
                            }
                        }
                    });


                    cuccSubmitDialog.show(context.getFragmentManager(), "cuccSubmitDialog");
                } else {
                    openSdkCucc(context, orderInfo);
                }
            } else {
                //使用通用的模式
                openCommon(context, orderInfo, orderInfoJson, sourceType);
            }

        }
    }

    /**
     * 使用sdk 打开联通
     */
    private void openSdkCucc(Context context, OrderInfo orderInfo) {
        // Uses the same callback page as orderProduct, but the phone, package code and channel
        // code come from the server's vestConfigVo and not from caller arguments or defaults.
        String callbackUrl = ConfigUtils.getBaseUrl() + "/cucc/index.html";

        ConfigVo configVo = orderInfo.getVestConfigVo();
        LogUtils.showLogE("OperatorSdk", "开始 openCucc");
        // Requires a non-null vestConfigVo, since its phone and codes are read without checks.
        WoOpenSdk.Companion.getMApi().orderRingtoneProduct(configVo.getPhone(), configVo.getBusinessPackageCode(), "1", "01", configVo.getBusinessChannelCode(), callbackUrl, "", new WoOpenSdk.CallBack() {
            @Override
            public void onSuccess(String result, String code, String msg) {
                String finalRedirectUrl = "";
                try {
                    LogUtils.showLogE("OperatorSdk", "获取联通订单数据成功" + result);
                    // A URL counts only when the transport code is "200" and returnCode is "0000".
                    // Any other code, a parse error or a missing url leaves finalRedirectUrl
                    // empty.
                    if ("200".equals(code)) {
                        JSONObject jb = new JSONObject(result);
                        String returnCode = jb.getString("returnCode");
                        if ("0000".equals(returnCode)) {
                            finalRedirectUrl = jb.getString("url");
                        }
                    }
                } catch (Exception e) {
                    LogUtils.showLogE("OperatorSdk", "解析联通订单数据异常");
                }


                // The returned URL is stored on orderInfo so CuccPayActivity opens that page.
                if (!TextUtils.isEmpty(finalRedirectUrl)) {
                    orderInfo.setRedirectUrl(finalRedirectUrl);
                    LogUtils.showLogE("OperatorSdk", "开始 CuccPayActivity" + finalRedirectUrl);

                    CuccPayActivity.startActivity(context, orderInfo, true);
                } else {
                    // On failure, the service message is reported to the backend before
                    // NOT_SUPPORT is sent to the caller with the config's phone.
                    LogUtils.showLogE("OperatorSdk", "开始 sdkReport");
                    sdkReport(orderInfo, msg);
                    if (operatorCallback != null) {
                        operatorCallback.onFail(OperatorMsg.NOT_SUPPORT.code, OperatorMsg.NOT_SUPPORT.name, configVo.getPhone());
                    }
                }
            }

            @Override
            public void onError(IOException e) {
                // Transport failures follow the same path as a failed result, but the exception
                // message is reported instead.
                LogUtils.showLogE("OperatorSdk", "onError " + e.getMessage());
                sdkReport(orderInfo, e.getMessage());
                if (operatorCallback != null) {
                    operatorCallback.onFail(OperatorMsg.NOT_SUPPORT.code, OperatorMsg.NOT_SUPPORT.name, configVo.getPhone());
                }
                LogUtils.showLogE("OperatorSdk", "获取联通订单数据异常");
            }
        });
    }

    /**
     * 上报
     */
    private void sdkReport(OrderInfo orderInfo, String errorMsg) {
        // Fire-and-forget failure report using the agent company, operator type and order id from
        // orderInfo. vestConfigVo must be non-null. The response and any errors are ignored.
        ApiRetrofit.getInstance().sdkReport(orderInfo.getVestConfigVo().getAgentCompanyId(), orderInfo.getVestConfigVo().getOperatorType(),
                orderInfo.getOrderId(), errorMsg)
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
     * 检查全局隐藏状态
     *
     * @param context       上下文对象
     * @param phone         手机号码
     * @param checkListener 检查状态结果回调
     */
    public void checkStatus(Context context, String phone, final CheckListener checkListener) {
        // Same phone-or-operator payload as startOrder, encrypted in the same way.
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(phone)) {
                object.put("phone", phone);
            } else {
                String operator = OperatorUtils.getOperator(context);
                if (!TextUtils.isEmpty(operator)) {
                    object.put("operator", operator);
                }
            }
        } catch (JSONException e) {
        }

        String encryptParams = RsaEncryptUtils.rsaEncryptByPublicKey(object.toString());

        // Asks the backend for the global hiding flag. Success with code 0 passes the returned
        // Boolean through as it is.
        ApiRetrofit.getInstance().getGlobalHidingConfig(encryptParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Boolean> resultBean) {
                        LogUtils.showLogE("OperatorSdk", "checkStatus:" + resultBean);

                        // Non-zero codes and request errors both resolve to false, so callers get
                        // a single answer per call. A null listener skips the result but the
                        // request is still sent.
                        if (checkListener != null) {
                            if (resultBean.getCode() == 0) {
                                checkListener.onResult(resultBean.getData());
                            } else {
                                checkListener.onResult(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (checkListener != null) {
                            checkListener.onResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fire-and-forget upload of a diagnostic message. The response and any errors are ignored, so
     * it never affects the ring flow.
     */
    private void reportUrl(String msg) {
        ApiRetrofit.getInstance().dealVestUrlLog(msg)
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
     * 根据ip获取状态
     *
     * @param checkListener 检查状态结果回调
     */
    public void checkIpState(final CheckListener checkListener) {
        // A null listener returns before any request is made, because nobody would receive the
        // answer.
        if (checkListener == null) {
            return;
        }

        // Asks for the IP-based flag with no phone or operator payload. A non-zero code or an
        // error yields false.
        ApiRetrofit.getInstance().getIpInitPackage()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Boolean> resultBean) {

                        if (resultBean.getCode() == 0) {
                            checkListener.onResult(resultBean.getData());
                        } else {
                            checkListener.onResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        checkListener.onResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 检查手机号码是否已经付费
     *
     * @param context       上下文
     * @param phone         手机号码
     * @param checkListener 回调接口类
     */
    public void checkPhoneState(Context context, String phone, final CheckListener checkListener) {
        // The early return skips the request entirely. By contrast, checkStatus still sends its
        // request when the listener is null.
        if (checkListener == null) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(phone)) {
                object.put("phone", phone);
            } else {
                String operator = OperatorUtils.getOperator(context);
                if (!TextUtils.isEmpty(operator)) {
                    object.put("operator", operator);
                }
            }
        } catch (JSONException e) {
        }

        String encryptParams = RsaEncryptUtils.rsaEncryptByPublicKey(object.toString());

        // Also sends the hashed device id from ConfigUtils along with the encrypted payload. A
        // non-zero code or an error yields false.
        ApiRetrofit.getInstance().getPhonePayFlag(encryptParams, ConfigUtils.getMd5Udid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Boolean> resultBean) {
                        if (resultBean.getCode() == 0) {
                            checkListener.onResult(resultBean.getData());
                        } else {
                            checkListener.onResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkListener.onResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取对应运营商的铃声url
     *
     * @param operatorCode 运营商类型
     */
    public String getRingUrl(String operatorCode) {
        // Reads SpUtils directly without calling init first, so it relies on an earlier init such
        // as the one in setRingByOperator.
        List<OperatorRingInfo> operatorRingInfoList = SpUtils.getRingInfo();
        if (operatorRingInfoList == null) {
            return "";
        }

        String url = "";
        // Exact match only, with no fallback to the first entry as getUrlRing uses. A missing
        // operator returns "".
        for (OperatorRingInfo info : operatorRingInfoList) {
            if (TextUtils.equals(info.getOperatorType(), operatorCode)) {
                url = info.getOnlineUrl();
                break;
            }
        }

        return url;
    }

    /**
     * 获取Qyb彩铃url
     *
     * @param phone              手机号码
     * @param otherRingListener  回调接口
     */
    public void getQybColorRingUrl(String phone, final OtherRingListener otherRingListener) {
        // Only the phone is sent, even when it is null or empty. There is no operator fallback
        // here.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
        } catch (JSONException e) {
        }

        // Both failure cases collapse to an empty string, so callers cannot tell a server error
        // from a network error.
        String encryptParams = RsaEncryptUtils.rsaEncryptByPublicKey(object.toString());

        ApiRetrofit.getInstance().getQybColorRingUrl(encryptParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<String> resultBean) {
                        if (otherRingListener != null) {
                            if (resultBean.getCode() == 0) {
                                otherRingListener.onFinish(resultBean.getData());
                            } else {
                                otherRingListener.onFinish("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (otherRingListener != null) {
                            otherRingListener.onFinish("");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 打开Qyb彩铃页面
     *
     * @param context       上下文
     * @param phone         手机号码
     * @param videoRingCallBack 回调接口
     */
    public void openQybColorRing(final Context context, final String phone, final VideoRingCallBack videoRingCallBack) {
        // Stored on the singleton so the ring page, which only receives the phone and URL, can
        // reach it through getVideoRingCallBack().
        OperatorManager.this.videoRingCallBack = videoRingCallBack;
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
        } catch (JSONException e) {
        }

        String encryptParams = RsaEncryptUtils.rsaEncryptByPublicKey(object.toString());

        ApiRetrofit.getInstance().getQybColorRingUrl(encryptParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<String> resultBean) {
                        // The page opens only when videoRingCallBack is non-null. With a null
                        // callback, a successful response is ignored.
                        if (videoRingCallBack != null) {
                            if (resultBean.getCode() == 0) {
                                OperatorRingActivity.startActivity(context, phone, resultBean.getData());
                            } else {
                                // A non-zero code and a request error both report "-3" with a null
                                // first argument.
                                videoRingCallBack.onError(null, "-3", "获取铃声url异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (videoRingCallBack != null) {
                            videoRingCallBack.onError(null, "-3", "获取铃声url异常");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
