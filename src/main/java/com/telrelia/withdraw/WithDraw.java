/*
 * Runs a withdrawal flow from one shared instance. Callers set it up through chained setters, then
 * start(activity) checks the required fields and asks the server which verification chain applies.
 * The chain code in the reply sends the flow to a slider captcha, a phone-binding screen, an SMS
 * check dialog, or straight to the withdrawal request at the configured url. When the server
 * answers -1 and merchantType is nonzero, an Alipay authorization runs on a worker thread, returns
 * through a Handler, and on a successful user lookup restarts init. Results reach the caller
 * through the optional listener.
 */
package com.telrelia.withdraw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.ixmebex.libs.netlib.observer.ResponseObserver;
import com.telrelia.withdraw.data.CacheHelper;
import com.telrelia.withdraw.listener.OnWithDrawListener;
import com.telrelia.withdraw.log.LogTool;
import com.telrelia.withdraw.network.NetworkManager;
import com.telrelia.withdraw.network.api.ApiRetrofit;
import com.telrelia.withdraw.network.entity.AliUserBean;
import com.telrelia.withdraw.network.entity.AuthParamsBean;
import com.telrelia.withdraw.network.entity.AuthResult;
import com.telrelia.withdraw.network.entity.ChainBean;
import com.telrelia.withdraw.network.entity.ChainData;
import com.telrelia.withdraw.network.entity.ResultBean;
import com.telrelia.withdraw.ui.activity.BindPhoneActivity;
import com.telrelia.withdraw.ui.dialogs.CaptchaDialog;
import com.telrelia.withdraw.ui.dialogs.CheckPhoneDialog;
import com.telrelia.withdraw.utils.AndroidUtils;
import com.telrelia.withdraw.utils.OrderInfoUtil2_0;
import com.telrelia.withdraw.utils.ToastUtils;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Flow state lives in instance fields that the async callbacks read. Because get() always hands
 * out the same object, a second start() before the first flow ends replaces mActivity and reuses
 * the same params map.
 */
public class WithDraw {
    private static final String TAG = "WithDrawSDK";

    /**
     * Set only by start(); dialogs, the bind-phone screen, AuthTask and the analytics event are
     * all built from it.
     */
    private Activity mActivity;
    private String url;
    private String deviceToken;
    private String optionId;
    /**
     * Defaults to 0. In init, a -1 reply with 0 ends in a 1001 error, and any other value starts
     * Alipay authorization instead.
     */
    private int merchantType = 0;
    /**
     * directWithDraw writes deviceToken, chain and optionId into this map in place, so the
     * caller's own map is changed. A chain written by an earlier call stays in the map if a later
     * chain is empty.
     */
    private Map<String, Object> params;
    private OnWithDrawListener onWithDrawListener;

    /**
     * volatile so the double-checked locking in get() never exposes a half-built instance to
     * another thread.
     */
    private volatile static WithDraw mInstance;

    /**
     * Phone number from the init reply; it is copied into the chain data before the SMS check
     * dialog opens.
     */
    private String mPhoneNumber;

    private WithDraw() {

    }

    /**
     * Throws until start() has stored a non-null activity.
     */
    public Application getApp() {
        if (mActivity == null) {
            throw new NullPointerException("activity is null");
        }
        return mActivity.getApplication();
    }

    /**
     * 在引入的项目里面设置为DEBUG模式
     */
    public WithDraw setDebug(boolean isShowDebugLog) {
        // Both the cache helper flag and LogTool's static switch are set, so the debug choice
        // reaches both.
        CacheHelper.get().setDebug(isShowDebugLog);
        LogTool.isShowDebugLog = isShowDebugLog;
        return this;
    }

    /**
     * @param onWithDrawListener 结果回调
     */
    public WithDraw setOnWithDrawListener(OnWithDrawListener onWithDrawListener) {
        this.onWithDrawListener = onWithDrawListener;
        return this;
    }

    /**
     * @param url 直接提现接口
     */
    public WithDraw setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * @param optionId 区分业务ID
     */
    public WithDraw setOptionId(String optionId) {
        this.optionId = optionId;
        return this;
    }

    /**
     * Used by init and passed to the server; a nonzero value enables the Alipay authorization
     * branch.
     */
    public WithDraw setMerchantType(int merchantType) {
        this.merchantType = merchantType;
        return this;
    }

    /**
     * @param deviceToken 业务设备标识
     */
    public WithDraw setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    /**
     * @param params url请求参数
     */
    public WithDraw setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating one.
     */
    public static WithDraw get() {
        if (mInstance == null) {
            synchronized (WithDraw.class) {
                if (mInstance == null) {
                    mInstance = new WithDraw();
                }
            }
        }
        return mInstance;
    }

    public OnWithDrawListener getOnWithDrawListener() {
        return onWithDrawListener;
    }

    public String getUrl() {
        return url;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getOptionId() {
        return optionId;
    }

    /**
     * 开始提现
     */
    public void start(Activity activity) {
        // A null activity is only logged; the listener is not called.
        if (activity == null) {
            LogTool.showLogE(TAG, "activity is null, please check.");
            return;
        }
        // deviceToken, optionId and url are all required. A missing one gives 1001 before the
        // activity is stored or any request is sent.
        if (TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(optionId) || TextUtils.isEmpty(url)) {
            if (onWithDrawListener != null) {
                onWithDrawListener.onError(1001, "缺少必填参数");
            }
            return;
        }
        // The activity must be stored before init, because the callbacks later build UI from
        // mActivity.
        mActivity = activity;
        init();
    }

    private void init() {
        // Asks the server which chain applies for this optionId and merchantType; the reply
        // decides every later step.
        NetworkManager.get().init(optionId, merchantType, new ResponseObserver<ChainBean>() {
            @Override
            protected void onSuccess(ChainBean chainBean) {
                LogTool.showLogE(TAG, "init：" + chainBean);
                // Code 0 with null data misses both branches and ends in the last else, which
                // reports code 0 with the server message as an error.
                if (chainBean.getCode() == 0 && chainBean.getData() != null) {
                    mPhoneNumber = chainBean.getData().getPhoneNum();
                    choiceStepOne(chainBean.getData());
                } else if (chainBean.getCode() == -1) {
                    if (merchantType == 0) {
                        if (onWithDrawListener != null) {
                            onWithDrawListener.onError(1001, "微信未绑定");
                        }
                    } else {
                        startAuth();
                    }
                } else {
                    if (onWithDrawListener != null) {
                        onWithDrawListener.onError(chainBean.getCode(), chainBean.getMsg());
                    }
                }
            }

            @Override
            protected void onError(String errMsg) {
                if (onWithDrawListener != null) {
                    onWithDrawListener.onError(-10, "网络连接错误，请稍后再试");
                }
            }
        });
    }

    /**
     * First routing step. Code 0 withdraws at once, 1 to 3 run the slider captcha first, 4 and 5
     * skip to step two, and anything else gives -3. For example, code 2 runs the slider, and the
     * slide-end reply's own chain code then picks step two.
     */
    private void choiceStepOne(ChainData chainData) {
        if (chainData == null) return;
        int chainCode = chainData.getChainCode();
        switch (chainCode) {
            case 0:
                directWithDraw(chainData);
                break;
            case 1:
            case 2:
            case 3:
                slideStart(chainData);
                break;
            case 4:
            case 5:
                choiceStepTwo(chainData);
                break;
            default:
                if (onWithDrawListener != null) {
                    onWithDrawListener.onError(-3, "提现异常");
                }
                break;
        }
    }

    /**
     * Second routing step, using whatever chain code the latest reply carried. Code 1 or 4 opens
     * BindPhoneActivity with the chain data as an extra, and this class waits on nothing from it.
     * Code 2 or 5 opens the SMS check dialog, and code 3 withdraws. Code 0 and unknown codes give
     * -3 here.
     */
    private void choiceStepTwo(ChainData chainData) {
        if (chainData == null) return;
        int chainCode = chainData.getChainCode();
        switch (chainCode) {
            case 1:
            case 4:
                Intent intent = new Intent(mActivity, BindPhoneActivity.class);
                intent.putExtra("chainData", chainData);
                mActivity.startActivity(intent);
                break;
            case 2:
            case 5:
                showCheckPhoneDialog(chainData);
                break;
            case 3:
                directWithDraw(chainData);
                break;
            default:
                if (onWithDrawListener != null) {
                    onWithDrawListener.onError(-3, "提现异常");
                }
                break;
        }
    }

    private void slideStart(ChainData chainData) {
        // Math.random() lies in [0, 1), so the cast truncates to 0..99; for example 0.734 becomes
        // 73. The position is cached so the slide-end request can encode the same value.
        final int sliderPosition = (int) (Math.random() * 100);
        CacheHelper.get().setSliderPosition(sliderPosition);
        final String encryptStr = AndroidUtils.getTP(sliderPosition);
        // Passes the chain, optionId, merchantType and chain code from the init reply.
        NetworkManager.get().slideStart(chainData.getChain(), encryptStr, chainData.getOptionId(), chainData.getMerchantType(), chainData.getChainCode(), new ResponseObserver<ChainBean>() {
            @Override
            protected void onSuccess(ChainBean chainBean) {
                LogTool.showLogD(TAG, "slideStart: onSuccess: " + chainBean);
                if (chainBean.getCode() == 0) {
                    // On code 0 the captcha opens with the data from this reply, which the
                    // slide-end call then echoes back.
                    showSliderDialog(chainBean.getData());
                } else {
                    if (onWithDrawListener != null) {
                        onWithDrawListener.onError(chainBean.getCode(), chainBean.getMsg());
                    }
                }
            }

            @Override
            protected void onError(String errMsg) {
                LogTool.showLogE(TAG, "slideStart: onError: " + errMsg);
                if (onWithDrawListener != null) {
                    onWithDrawListener.onError(-10, "网络连接错误，请稍后再试");
                }
            }
        });
    }

    private void showSliderDialog(final ChainData chainData) {
        final CaptchaDialog captchaDialog = new CaptchaDialog(mActivity);
        captchaDialog.setOnCaptchaListener(new CaptchaDialog.onCaptchaListener() {
            @Override
            public void onCaptchaAccess(long time) {
                if (captchaDialog != null && captchaDialog.isShowing()) {
                    captchaDialog.dismiss();
                }
                // Re-encodes the cached position instead of drawing a new one, so start and end
                // send the same encoded value.
                final String encryptStr = AndroidUtils.getTP(CacheHelper.get().getSliderPosition());
                NetworkManager.get().slideEnd(chainData.getChain(), encryptStr, chainData.getOptionId(), chainData.getMerchantType(), chainData.getChainCode(), new ResponseObserver<ChainBean>() {
                    @Override
                    protected void onSuccess(ChainBean chainBean) {
                        LogTool.showLogD(TAG, "slideEnd: onSuccess: " + chainBean);
                        if (chainBean.getCode() == 0) {
                            // The next step depends on the chain code returned by slide-end, not
                            // on the one from init.
                            choiceStepTwo(chainBean.getData());
                        } else {
                            // On failure the user also sees the server message as a toast.
                            ToastUtils.showShort(chainBean.getMsg());
                            if (onWithDrawListener != null) {
                                onWithDrawListener.onError(chainBean.getCode(), chainBean.getMsg());
                            }
                        }
                    }

                    @Override
                    protected void onError(String errMsg) {
                        LogTool.showLogE(TAG, "slideEnd: onError: " + errMsg);
                        if (onWithDrawListener != null) {
                            onWithDrawListener.onError(-10, "网络连接错误，请稍后再试");
                        }
                    }
                });

            }

            // A failed captcha attempt reports nothing to the listener.
            @Override
            public void onCaptchaFailed() {
            }
        });
        captchaDialog.show();
    }

    private void showCheckPhoneDialog(final ChainData chainData) {
        // Changes the passed chain data so the dialog gets the phone number cached from init.
        chainData.setPhoneNum(mPhoneNumber);
        CheckPhoneDialog checkPhoneDialog = new CheckPhoneDialog(mActivity, chainData);
        checkPhoneDialog.setOnValidateSmsCodeSuccess(new CheckPhoneDialog.OnValidateSmsCodeSuccess() {
            @Override
            public void onSuccess(ChainData chainData) {
                // The dialog hands back chain data, and the withdrawal uses that object rather
                // than the one passed in.
                directWithDraw(chainData);
            }
        });
        checkPhoneDialog.show();
    }

    private void directWithDraw(ChainData chainData) {
        // start() already required url, so this 1002 branch only matters if the url is cleared
        // later.
        if (!TextUtils.isEmpty(url)) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("deviceToken", deviceToken);
            // chain is added only when it is non-empty.
            if (!TextUtils.isEmpty(chainData.getChain())) {
                params.put("chain", chainData.getChain());
            }
            params.put("optionId", optionId);
            NetworkManager.get().withDraw(url, params, new ResponseObserver<ResultBean<Object>>() {
                @Override
                protected void onSuccess(ResultBean<Object> objectResultBean) {
                    LogTool.showLogD(TAG, "directWithDraw: onSuccess: " + objectResultBean);
                    // Only code 0 counts as success, and the listener then receives the reply's
                    // data object.
                    if (objectResultBean.getCode() == 0) {
                        if (onWithDrawListener != null) {
                            onWithDrawListener.onSuccess(objectResultBean.getData());
                        }
                    } else {
                        if (onWithDrawListener != null) {
                            onWithDrawListener.onError(objectResultBean.getCode(), objectResultBean.getMsg());
                        }
                    }
                }

                @Override
                protected void onError(String errMsg) {
                    LogTool.showLogE(TAG, "directWithDraw: onError: " + errMsg);
                    if (onWithDrawListener != null) {
                        onWithDrawListener.onError(-10, "网络连接错误，请稍后再试");
                    }
                }
            });
        } else {
            if (onWithDrawListener != null) {
                onWithDrawListener.onError(1002, "未设置请求url");
            }
        }
    }

    /**
     * Message tag that lets mHandler tell authorization results apart from other messages.
     */
    private static final int SDK_AUTH_FLAG = 232;

    /**
     * 支付宝开放平台授权业务
     */
    private void authV2(AuthParamsBean authParamsBean) {
        if (authParamsBean == null) return;
        // Builds the auth parameter map from the bean, turns it into a query string, and signs the
        // same map with the key from the bean; authInfo is the query string, then "&", then the
        // signature.
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(authParamsBean.getAccountId(), authParamsBean.getAppId(), authParamsBean.getTargetId(), true);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);
        String privateKey = authParamsBean.getAppPrivateKey();
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, true);
        final String authInfo = info + "&" + sign;
        Log.d(TAG, "authV2: " + authInfo);
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(mActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                // The raw result map from AuthTask travels in msg.obj.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用授权接口，结果通过 mHandler 回到主线程
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that runs this
     * field initializer, the one that first calls get(). Authorization results are handled on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // The analytics event is sent for every authorization result, successful or
                    // not, before the branch.
                    TheoneEvent event = new TheoneEvent();
                    event.put("result_status", resultStatus);
                    event.put("result_code", authResult.getResultCode());
                    TheoneclickAgent.onEvent(mActivity, "ali_auth_result", event);
                    // resultStatus 为“9000”且 result_code 为“200”时视为授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code from a successful result is exchanged on the server before
                        // the flow restarts.
                        getAliUserId(authResult.getAuthCode());
                    } else {
                        if (onWithDrawListener != null) {
                            onWithDrawListener.onError(-12, "授权失败");
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }

    };

    private void getAliUserId(String authCode) {
        // The request runs on the io scheduler, and results come back on the main thread so the
        // listener and init run there.
        ApiRetrofit.getInstance().alipayUserAuth(authCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultBean<AliUserBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultBean<AliUserBean> aliUserBeanResultBean) {
                LogTool.showLogD(TAG, "getAliUserId: onSuccess " + aliUserBeanResultBean);
                // On code 0, init runs again so the server decides the chain anew; a second -1
                // reply would start authorization over.
                if (aliUserBeanResultBean != null && aliUserBeanResultBean.getCode() == 0) {
                    // 支付宝授权后重新获取是否可以提现
                    init();
                } else {
                    if (onWithDrawListener != null) {
                        // Any non-zero code is passed on with the server's code and message.
                        onWithDrawListener.onError(aliUserBeanResultBean.getCode(), aliUserBeanResultBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Any transport failure is logged and reported as the generic -10.
                LogTool.showLogE(TAG, "getAliUserId: " + t.getMessage());
                if (onWithDrawListener != null) {
                    onWithDrawListener.onError(-10, "网络连接错误，请稍后再试");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Fetches the Alipay authorization parameters from the server. On code 0 the data goes to
     * authV2, which returns without reporting anything when that data is null.
     */
    private void startAuth() {
        ApiRetrofit.getInstance().getAuthParams().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<AuthParamsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<AuthParamsBean> authParamsBeanResultBean) {
                        if (authParamsBeanResultBean.getCode() == 0) {
                            authV2(authParamsBeanResultBean.getData());
                        } else {
                            // A non-zero code ends the flow with the server's code and message.
                            if (onWithDrawListener != null) {
                                onWithDrawListener.onError(authParamsBeanResultBean.getCode(), authParamsBeanResultBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (onWithDrawListener != null) {
                            onWithDrawListener.onError(-10, "网络连接错误，请稍后再试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
