/*
 * Starts the SDK: init saves the phone number, RSA-encrypts it in a JSON body and sends that
 * ciphertext in two requests, one for init settings and one for ring settings. Both requests run
 * on the io scheduler, reply on the main thread and are launched before init returns. A good init
 * reply can refresh the VIP config and call cancelVip, store a redirect type and start WoOpenSdk
 * for Unicom. The ring reply is stored through SpUtils and reported through reportUrl.
 */
package com.common.operator;

import android.app.Application;
import android.text.TextUtils;

import com.common.operator.entity.Operator;
import com.common.operator.entity.OperatorInfo;
import com.common.operator.entity.OperatorNewInfo;
import com.common.operator.entity.OperatorRingInfo;
import com.common.operator.listeners.InitListener;
import com.common.operator.net.ApiRetrofit;
import com.common.operator.utils.LogUtils;
import com.common.operator.utils.OperatorUtils;
import com.common.operator.utils.SpUtils;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.womusic.network.WoOpenSdk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorSdk {


    /**
     * Debug logging is off and there is no listener, so a cancelVip notice is not passed on.
     */
    public static void init(Application context, String phoneNo) {
        init(context, phoneNo, false, null);
    }

    /**
     * Same as the full form, with debug logging off.
     */
    public static void init(Application context, String phoneNo, InitListener initListener) {
        init(context, phoneNo, false, initListener);
    }

    /**
     * The log flag is set first, and SpUtils.init runs before any SpUtils setter. A null phoneNo
     * is not rejected; org.json drops a key put with a null value, so the body then lacks phone.
     */
    public static void init(Application context, String phoneNo, boolean isDebug, InitListener initListener) {
        LogUtils.isShowDebugLog = isDebug;
        // The native library is loaded only when isSupportWo() is true, and before any WoOpenSdk
        // call below; a library that can't load (an Error, not an Exception) is skipped.
        if (OperatorUtils.isSupportWo()) {
            try {
                System.loadLibrary("nllvm1655955547988782283");
            } catch (Throwable ignored) {
            }
        }
        SpUtils.init(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // A String value cannot make put fail, so the empty catch only answers the checked
            // exception.
            jsonObject.put("phone", phoneNo);
        } catch (JSONException e) {
        }
        SpUtils.setInitPhone(phoneNo);
        SpUtils.setCache("");
        String params = RsaEncryptUtils.rsaEncryptByPublicKey(jsonObject.toString());
        // The Disposable is dropped and onError does nothing, so a failed init request is silent
        // and the listener hears nothing.
        ApiRetrofit.getInstance().
                getAppInitInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<OperatorNewInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultBean<OperatorNewInfo> operatorInfoResultBean) {
                        LogUtils.showLogD("OperatorSdk", "getAppInitInfo: " + operatorInfoResultBean.toString());
                        // Only code 0 with non-null data is acted on; any other reply is only
                        // logged above.
                        if (operatorInfoResultBean.getCode() == 0 && operatorInfoResultBean.getData() != null) {
                            ///状态为2时刷新配置并通知取消会员
                            if (operatorInfoResultBean.getData().getStatus() == 2) {
                                refreshVipConfig();
                                // refreshVipConfig only starts an asynchronous fetch, so cancelVip
                                // runs without waiting for it.
                                if (initListener != null)
                                    initListener.cancelVip();
                            }
                            OperatorInfo operatorInfo = operatorInfoResultBean.getData().getVestInitInfoVo();
                            // The operator type is compared with the code "CUCC". Only a Unicom
                            // channel writes the redirect type; other operators leave it
                            // unwritten.
                            if (operatorInfo != null && TextUtils.equals(Operator.Unicom.code, operatorInfo.getOperatorType())) {
                                SpUtils.setRedirectType(operatorInfo.getRedirectType());
                                // This is the same isSupportWo check that guarded the library load
                                // in init, so the load was tried before WoOpenSdk starts.
                                if (OperatorUtils.isSupportWo() && operatorInfo.getRedirectType() == 1) {
                                    // An Exception from WoOpenSdk init is swallowed, and its
                                    // result code only reaches the debug log.
                                    try {
                                        WoOpenSdk.Companion.init(operatorInfo.getLoginSecret(), operatorInfo.getSigneSecret(), isDebug, new WoOpenSdk.InitCallback() {
                                            @Override
                                            public void onResult(int code, String msg) {
                                                LogUtils.showLogD("OperatorSdk", "check code:" + code + "  msg:" + msg);
                                            }
                                        });
                                    } catch (Exception e) {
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
        // Started right after the init request is subscribed, not after its reply, so the two
        // replies can arrive in either order.
        getRingUrl(params);
    }

    /**
     * 获取铃声配置
     */
    private static void getRingUrl(String params) {
        // Every reply, whatever its code, is first reported through reportUrl. Only code 0 with
        // non-null data replaces the stored ring list, so an empty list is stored too.
        ApiRetrofit.getInstance().getVestResUrl(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<List<OperatorRingInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<List<OperatorRingInfo>> operatorRingInfoResultBean) {
                        reportUrl("初始化铃声数据埋点：获取的数据" + operatorRingInfoResultBean.toString());
                        if (operatorRingInfoResultBean.getCode() == 0 && operatorRingInfoResultBean.getData() != null) {
                            SpUtils.setRingUrl(operatorRingInfoResultBean.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        reportUrl("初始化铃声数据埋点：获取数据异常");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 铃声埋点
     */
    private static void reportUrl(String info) {
        // Its reply and errors are ignored, so a failed report has no effect on the ring flow.
        ApiRetrofit.getInstance().dealVestUrlLog(info).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean baseResultList) {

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
     * 刷新配置
     */
    private static void refreshVipConfig() {
        // Both outcomes are only logged, and init does not wait for either.
        ConfigFactory.getInstance().getConfig(new FactoryCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.showLogD("OperatorSdk", "refreshVipConfig:onSuccess ");
            }

            @Override
            public void onError() {
                LogUtils.showLogD("OperatorSdk", "refreshVipConfig:onError ");
            }
        });
    }
}
