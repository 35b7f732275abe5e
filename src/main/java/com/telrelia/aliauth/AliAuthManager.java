/*
 * Runs an Alipay authorization and transfer flow from one shared instance. start() requests a
 * transfer straight away, while withdraw() first asks the server whether the user may withdraw and
 * then shows a confirmation dialog whose submit requests the transfer. When the transfer request
 * answers 1001, the chain is startAuth, then authV2, then the SDK on a worker thread, then
 * mHandler, then getAliUserId, and finally the transfer request again. Results reach the caller
 * through OnAuthListener, and the isStart flag blocks overlapping flows until success, cancel or
 * onCommonError clears it.
 */
package com.telrelia.aliauth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.telrelia.aliauth.data.CacheHelper;
import com.telrelia.aliauth.listener.OnAuthListener;
import com.telrelia.aliauth.listener.OnCheckListener;
import com.telrelia.aliauth.log.LogTool;
import com.telrelia.aliauth.network.api.ApiRetrofit;
import com.telrelia.withdraw.network.entity.AliUserBean;
import com.telrelia.withdraw.network.entity.AuthParamsBean;
import com.telrelia.withdraw.network.entity.AuthResult;
import com.telrelia.aliauth.network.entity.ChainBean;
import com.telrelia.withdraw.network.entity.ResultBean;
import com.telrelia.aliauth.ui.WithdrawDialog;
import com.telrelia.withdraw.utils.OrderInfoUtil2_0;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * description：阿里支付宝授权
 */
public class AliAuthManager {
    private static final String TAG = "AliAuthManager";
    private static final String NETWORK_ERROR_MSG = "网络请求异常";
    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile AliAuthManager mInstance;
    /**
     * Held weakly so the long-lived singleton does not keep a finished activity alive; start() and
     * withdraw() replace it on each run.
     */
    private WeakReference<Activity> mActivity;
    private OnAuthListener onAuthListener;
    /**
     * True only for flows begun by withdraw(); its sole effect is the success toast in
     * aliPayInvigorate.
     */
    private boolean isDialogType = false;
    /**
     * Sent with every transfer request and kept across runs, because the instance is shared.
     */
    private boolean sendVip = false;
    /**
     * Busy flag checked by start() and withdraw(). It is cleared on transfer success, in
     * onCommonError, on dialog cancel, and just before the withdraw dialog is shown.
     */
    private boolean isStart = false;

    private AliAuthManager() {
    }

    /**
     * Throws if no activity was ever recorded or the recorded one has been collected.
     */
    public Application getApp() {
        if (mActivity == null || mActivity.get() == null) {
            throw new NullPointerException("activity is null");
        }
        return mActivity.get().getApplication();
    }

    /**
     * 是否开启打印log
     */
    public AliAuthManager setDebug(boolean debug) {
        // Sets both the cached flag and the log switch; returns this so calls can be chained.
        CacheHelper.get().setDebug(debug);
        LogTool.isShowDebugLog = debug;
        return this;
    }

    /**
     * 是否赠送VIP
     */
    public AliAuthManager giveVip(boolean sendVip) {
        this.sendVip = sendVip;
        return this;
    }

    public AliAuthManager setOnWithDrawListener(OnAuthListener onWithDrawListener) {
        this.onAuthListener = onWithDrawListener;
        return this;
    }

    public static AliAuthManager get() {
        if (mInstance == null) {
            synchronized (AliAuthManager.class) {
                if (mInstance == null) {
                    mInstance = new AliAuthManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开始领取
     */
    public void start(Activity activity) {
        // A null activity is only logged; the listener hears nothing.
        if (activity == null) {
            LogTool.showLogE(TAG, "activity is null, please check.");
            return;
        }
        // A call made while a flow is running is dropped without any callback.
        if (isStart) {
            return;
        }
        isDialogType = false;
        isStart = true;
        mActivity = new WeakReference<>(activity);
        aliPayInvigorate();
    }

    /**
     * 请求支付宝转账，未授权时先发起授权
     */
    private void aliPayInvigorate() {
        // The request runs on the IO scheduler and is observed on the main thread. Code 0 means
        // the transfer is done, 1001 starts the authorization chain, which ends by calling this
        // method again, and any other code or a thrown error goes to onCommonError.
        ApiRetrofit.getInstance().aliPayInvigorate(sendVip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChainBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChainBean chainBean) {
                        LogTool.showLogE(TAG, "init：" + chainBean);
                        if (chainBean.getCode() == 0) {
                            // Cleared before notifying, so the listener may start a new flow from
                            // inside onSuccess.
                            isStart = false;
                            if (isDialogType && mActivity.get() != null) {
                                Toast.makeText(mActivity.get(), "支付宝成功转账0.01元，已存入支付宝余额", Toast.LENGTH_LONG).show();
                            }
                            // With code 0 but null data the flag is still cleared, yet no success
                            // callback is made.
                            if (onAuthListener != null && chainBean.getData() != null) {
                                onAuthListener.onSuccess(chainBean.getData().getOutTradeNo(),
                                        chainBean.getData().isSendVipResult());
                            }
                        } else if (chainBean.getCode() == 1001) {
                            // isStart stays true through the whole authorization chain.
                            startAuth();
                        } else {
                            onCommonError(chainBean.getCode(), chainBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCommonError(-10, NETWORK_ERROR_MSG);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Tags the message that carries the SDK result; handleMessage ignores any other what value.
     */
    private static final int SDK_AUTH_FLAG = 232;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogTool.showLogD(TAG, "SDK_AUTH_FLAG: : " + msg);
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // 获取操作结果
                    String resultStatus = authResult.getResultStatus();
                    LogTool.showLogD(TAG, "SDK_AUTH_FLAG: resultStatus: " + resultStatus);
                    // The analytics event is sent before the branch, so both successes and
                    // failures are recorded.
                    TheoneEvent event = new TheoneEvent();
                    event.put("result_status", resultStatus);
                    event.put("result_code", authResult.getResultCode());
                    TheoneclickAgent.onEvent(mActivity.get(), "ali_auth_result", event);
                    // 状态码为9000且结果码为200则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code goes to the server in getAliUserId, which then retries the
                        // transfer.
                        getAliUserId(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        onCommonError(-12, "授权失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 授权
     */
    private void authV2(final AuthParamsBean authParamsBean) {
        // Null data from startAuth lands here as -13.
        if (authParamsBean == null) {
            onCommonError(-13, "授权参数异常");
            return;
        }
        // A collected activity is reported with the same -12 code as an SDK failure.
        final Activity activity = mActivity.get();
        if (activity == null) {
            onCommonError(-12, "授权失败");
            return;
        }
        // 参数
        Map<String, String> authInfoMap =
                OrderInfoUtil2_0.buildAuthInfoMap(authParamsBean.getAccountId(),
                        authParamsBean.getAppId(),
                        authParamsBean.getTargetId(), true);
        // 请求串
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);
        // 签名
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, authParamsBean.getAppPrivateKey(), true);
        // The request string and its signature are joined with "&" here on the calling thread,
        // before the worker starts.
        final String authInfo = info + "&" + sign;
        Log.d(TAG, "authV2: " + authInfo);
        // AuthTask.authV2 blocks while the Alipay UI is open, so it runs on a new thread, and the
        // result is handed back through mHandler.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中执行授权
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 获取支付宝uid
     */
    private void getAliUserId(String authCode) {
        // Sends the auth code to the server. Code 0 re-runs aliPayInvigorate, which is expected to
        // return 0 now that authorization is done; any other code is passed to onCommonError
        // unchanged.
        ApiRetrofit.getInstance().alipayUserAuth(authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<AliUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<AliUserBean> aliUserBeanResultBean) {
                        LogTool.showLogD(TAG, "getAliUserId: onSuccess " + aliUserBeanResultBean);
                        if (aliUserBeanResultBean != null
                                && aliUserBeanResultBean.getCode() == 0) {
                            aliPayInvigorate();
                        } else {
                            onCommonError(aliUserBeanResultBean.getCode(), aliUserBeanResultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCommonError(-10, NETWORK_ERROR_MSG);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取授权信息
     */
    private void startAuth() {
        // Fetches the values authV2 needs to build and sign the auth string; a non-zero code is
        // forwarded as-is.
        ApiRetrofit.getInstance().getAuthParams()
                .subscribeOn(Schedulers.io())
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
                            onCommonError(authParamsBeanResultBean.getCode(), authParamsBeanResultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCommonError(-10, NETWORK_ERROR_MSG);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 开始提现
     */
    public void withdraw(Activity activity) {
        if (activity == null) {
            LogTool.showLogE(TAG, "activity is null, please check.");
            return;
        }
        if (isStart) {
            return;
        }
        // Enables the toast on the transfer success that may follow the dialog.
        isDialogType = true;
        isStart = true;
        mActivity = new WeakReference<>(activity);
        // Eligibility check: only code 0 with data true shows the dialog. Any other answer is
        // reported as -9, whatever code the server returned.
        ApiRetrofit.getInstance().checkAliPayInvigorate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Boolean> booleanResultBean) {
                        LogTool.showLogE(TAG, "init：" + booleanResultBean);
                        if (booleanResultBean.getCode() == 0
                                && booleanResultBean.getData()) {
                            // Cleared before the dialog opens, so the busy guard does not cover
                            // the time the dialog is on screen, and onSubmit does not set it
                            // again.
                            isStart = false;
                            showDialog();
                        } else {
                            onCommonError(-9, "用户不可提现");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        onCommonError(-10, NETWORK_ERROR_MSG);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns silently with no callback if the activity is gone.
     */
    private void showDialog() {
        if (mActivity == null || mActivity.get() == null) {
            return;
        }
        WithdrawDialog dialog = WithdrawDialog.newInstance();
        dialog.setOnClickListener(new WithdrawDialog.OnClickListener() {
            @Override
            public void onSubmit() {
                // Goes straight to the transfer request; authorization happens only if the server
                // answers 1001.
                aliPayInvigorate();
            }

            @Override
            public void onCancel() {
                // Cancel is reported as error -1000 rather than through onCommonError.
                isStart = false;
                if (onAuthListener != null) {
                    onAuthListener.onError(-1000, "关闭提现弹窗");
                }
            }
        });
        dialog.show(mActivity.get().getFragmentManager(), "withdrawDialog");
    }

    /**
     * 错误回调
     */
    private void onCommonError(int code, String msg) {
        // Common failure path. The codes are -9 (not eligible), -10 (network), -12 (auth failed or
        // activity lost), -13 (null params), or the server's own code. The busy flag is cleared
        // first so the caller may retry from onError.
        isStart = false;
        if (onAuthListener != null) {
            onAuthListener.onError(code, msg);
        }
    }

    /**
     * 检查状态
     */
    public void checkStatus(final OnCheckListener onCheckListener) {
        // Independent of isStart and the recorded activity, and changes no state. It reports true
        // only for code 0 with data true, and false on a network error.
        ApiRetrofit.getInstance().checkAliPayInvigorate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Boolean> booleanResultBean) {
                        if (onCheckListener != null) {
                            onCheckListener.onResult(booleanResultBean.getCode() == 0
                                    && booleanResultBean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onCheckListener != null) {
                            onCheckListener.onResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
