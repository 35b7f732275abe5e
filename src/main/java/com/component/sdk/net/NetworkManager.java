/*
 * A single shared entry point that turns SDK actions into HTTP calls. Each method picks a service
 * interface from ApiHelper, applies the same scheduler transformer and subscribes the caller's
 * ResponseObserver, which then receives results on the Android main thread. The first get() builds
 * the instance, and its constructor sets up the global RxHttpUtils client when an app context
 * exists; every request depends on that setup. Methods that take an AccountInfo or LoginReq return
 * without sending anything when it is null, so the observer is never called in that case.
 */
package com.component.sdk.net;

import android.content.Context;

import com.common.theone.https.PlatformRequestInterceptor;
import com.component.sdk.info.AccountInfo;
import com.component.sdk.net.api.ApiHelper;
import com.component.sdk.net.entity.BeforeValidateBean;
import com.component.sdk.net.entity.ChainBean;
import com.component.sdk.net.entity.EntranceInfoBean;
import com.component.sdk.net.entity.HaveBindBean;
import com.component.sdk.net.entity.LoginReq;
import com.component.sdk.net.entity.LoginResultBean;
import com.component.sdk.net.entity.ResultBean;
import com.component.sdk.utils.LogUtils;
import com.torrivio.sdk.TorriVioSDK;
import com.ixmebex.libs.netlib.RxHttpUtils;
import com.ixmebex.libs.netlib.config.OkHttpConfig;
import com.ixmebex.libs.netlib.gson.GsonAdapter;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkManager {

    /**
     * Volatile so that the double-checked locking in get() never hands another thread a reference
     * to a partly constructed instance.
     */
    private volatile static NetworkManager mInstance;

    /**
     * Runs only once, because get() keeps a single instance. If no context was available at that
     * point, initRxHttpConfig has to be called again later.
     */
    private NetworkManager() {
        initRxHttpConfig();
    }

    /**
     * Builds a fresh transformer per call. The request runs on the IO scheduler so networking
     * stays off the main thread, and results are observed on the main thread so observers can
     * update views directly.
     */
    private <T> ObservableTransformer<T, T> buildTransFormerMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Builds the client handed to RxHttpUtils. The platform interceptor is added to requests,
     * debug mode is on, and the read, write and connect timeouts are each 5, in whatever unit
     * OkHttpConfig uses.
     */
    private OkHttpClient createOKHttpClient(Context context) {
        OkHttpClient okHttpClient = new OkHttpConfig.Builder(context)
                .setAddInterceptor(new PlatformRequestInterceptor())
                .setReadTimeout(5)
                .setWriteTimeout(5)
                .setConnectTimeout(5)
                .setDebug(true).build();
        return okHttpClient;

    }

    /**
     * Double-checked locking: the unsynchronized check keeps repeat calls cheap, and the second
     * check inside the lock stops two threads that both saw null from building two instances.
     */
    public static NetworkManager get() {
        if (mInstance == null) {
            synchronized (NetworkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetworkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends the ten-field bind overload, which includes componentId and componentCode, to the
     * multi-reward base URL; the other bind methods send eight fields.
     */
    public void awardsWheelBind(final AccountInfo accountInfo, ResponseObserver<ResultBean> resultBeanResponseObserver) {
        if (null == accountInfo) {
            return;
        }
        ApiHelper.getMultiRewardApi().bind(accountInfo.getOpenId(), accountInfo.getUnionId(),
                accountInfo.getNickName(), accountInfo.getAvatar(), accountInfo.getCountry(),
                accountInfo.getProvince(), accountInfo.getCity(),
                accountInfo.getGender(), accountInfo.getComponentId(), accountInfo.getComponentCode())
                .compose(buildTransFormerMain())
                .subscribe(resultBeanResponseObserver);
    }


    /**
     * Logs the status at error level on every call before posting it to the cross-promote service.
     */
    public void batchUpdateStatus(String componentId, String packageStatus, ResponseObserver<ResultBean> resultBeanResponseObserver) {
        LogUtils.showLogE("ComponentSDK", "batchUpdateStatus---> packageStatus: "+packageStatus);
        ApiHelper.getCrossPromoteApi().batchUpdateStatus(componentId, packageStatus).compose(buildTransFormerMain())
                .subscribe(resultBeanResponseObserver);
    }

    public void beforeValidate(String phone, ResponseObserver<BeforeValidateBean> beforeValidateBeanResponseObserver) {
        ApiHelper.getPayApi().beforeValidate(phone).compose(buildTransFormerMain()).subscribe(beforeValidateBeanResponseObserver);
    }

    /**
     * Uses the eight-field bind overload against the gold-center base URL. Both bind overloads
     * share the path wechat/bind.do and differ only in their number of arguments.
     */
    public void bind(final AccountInfo accountInfo, ResponseObserver<ResultBean> resultBeanResponseObserver) {
        if (null == accountInfo) {
            return;
        }
        ApiHelper.getGoldCenterApi().bind(accountInfo.getOpenId(), accountInfo.getUnionId(),
                accountInfo.getNickName(), accountInfo.getAvatar(), accountInfo.getCountry(),
                accountInfo.getProvince(), accountInfo.getCity(),
                accountInfo.getGender())
                .compose(buildTransFormerMain())
                .subscribe(resultBeanResponseObserver);
    }


    /**
     * Sends the same eight fields as bind, but to the weChat/bind.do path on the cross-promote
     * base URL; withDrawBind sends the same call to the withdrawal service.
     */
    public void crossPromoteBind(final AccountInfo accountInfo, ResponseObserver<ResultBean> resultBeanResponseObserver) {
        if (null == accountInfo) {
            return;
        }
        ApiHelper.getCrossPromoteApi().weChatBind(accountInfo.getOpenId(), accountInfo.getUnionId(),
                accountInfo.getNickName(), accountInfo.getAvatar(), accountInfo.getCountry(),
                accountInfo.getProvince(), accountInfo.getCity(),
                accountInfo.getGender())
                .compose(buildTransFormerMain())
                .subscribe(resultBeanResponseObserver);
    }

    public void getEntranceInfoById(String id, ResponseObserver<ResultBean<EntranceInfoBean>> resultBeanResponseObserver) {
        ApiHelper.getBaseApi().getEntranceInfoById(id)
                .compose(buildTransFormerMain())
                .subscribe(resultBeanResponseObserver);
    }

    public void getTaskList(String componentId , ResponseObserver<ResultBean> resultBeanResponseObserver) {
        ApiHelper.getCrossPromoteApi().getTaskList(componentId)
                .compose(buildTransFormerMain())
                .subscribe(resultBeanResponseObserver);
    }


    public void haveBind(ResponseObserver<HaveBindBean> haveBindBeanResponseObserver) {
        ApiHelper.getPayApi().haveBind().compose(buildTransFormerMain()).subscribe(haveBindBeanResponseObserver);
    }

    /**
     * Returns early when there is no app context, or when RxHttpUtils.instance is already set, so
     * setup runs only while that field is still null.
     */
    public void initRxHttpConfig() {
        if (TorriVioSDK.getContext() == null) {
            return;
        }
        if (RxHttpUtils.instance != null) {
            return;
        }
        // The context goes to init before config is read. Scalars is listed ahead of Gson because
        // Retrofit uses the first converter factory that accepts a type, and Gson accepts every
        // type, so with this order plain String responses are not routed through Gson.
        RxHttpUtils
                .getInstance()
                .init(TorriVioSDK.getContext())
                .config()
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .setConverterFactory(ScalarsConverterFactory.create(), GsonConverterFactory.create(GsonAdapter.buildGson()))
                .setOkClient(createOKHttpClient(TorriVioSDK.getContext()));
    }

    /**
     * The caller's host becomes the base URL under the shared HOST_KEY, and the login path is ".",
     * so the request posts to that host itself with the four profile fields as query parameters.
     */
    public void login(String host, LoginReq loginReq, ResponseObserver<LoginResultBean> loginResultBeanResponseObserver) {
        if (null == loginReq) {
            return;
        }
        ApiHelper.getApi(host).login(loginReq.getOpenId(), loginReq.getUnionId(),
                loginReq.getNickName(), loginReq.getAvatar())
                .compose(buildTransFormerMain())
                .subscribe(loginResultBeanResponseObserver);
    }

    /**
     * This call and the pay-service verification calls below each send a chain value as a query
     * parameter and report through a ChainBean observer.
     */
    public void sendBindPhoneValidateCode(String chain, String phone, ResponseObserver<ChainBean> chainBeanResponseObserver) {
        ApiHelper.getPayApi().sendBindPhoneValidateCode(chain, phone).compose(buildTransFormerMain()).subscribe(chainBeanResponseObserver);
    }

    public void sendValidateCode(String chain, ResponseObserver<ChainBean> chainBeanResponseObserver) {
        ApiHelper.getPayApi().sendValidateCode(chain).compose(buildTransFormerMain()).subscribe(chainBeanResponseObserver);
    }

    /**
     * slideEnd and slideStart send the same two fields to different paths, so only the endpoint
     * tells the server which end of the slide is being reported.
     */
    public void slideEnd(String chain, String position, ResponseObserver<ChainBean> chainBeanResponseObserver) {
        ApiHelper.getPayApi().slideEnd(chain, position).compose(buildTransFormerMain()).subscribe(chainBeanResponseObserver);
    }

    public void slideStart(String chain, String position, ResponseObserver<ChainBean> chainBeanResponseObserver) {
        ApiHelper.getPayApi().slideStart(chain, position).compose(buildTransFormerMain()).subscribe(chainBeanResponseObserver);
    }

    public void validateSmsCode(String chain, String validateCode, String phone, ResponseObserver<ChainBean> chainBeanResponseObserver) {
        ApiHelper.getPayApi().validateSmsCode(chain, validateCode, phone).compose(buildTransFormerMain()).subscribe(chainBeanResponseObserver);
    }

    /**
     * Parameters are reordered for the API, which takes componentId, money, chain, optionId. Keep
     * that order if either signature changes: all four are strings, so a swap would still compile.
     */
    public void withDrawApply(String chain, String componentId, String money, String optionId, ResponseObserver<ResultBean> resultBeanResponseObserver) {
        ApiHelper.getWithDrawApi().optionApply(componentId, money, chain, optionId).compose(buildTransFormerMain()).subscribe(resultBeanResponseObserver);
    }

    public void withDrawBind(final AccountInfo accountInfo, ResponseObserver<ResultBean> resultBeanResponseObserver) {
        if (null == accountInfo) {
            return;
        }
        ApiHelper.getWithDrawApi().weChatBind(accountInfo.getOpenId(), accountInfo.getUnionId(),
                accountInfo.getNickName(), accountInfo.getAvatar(), accountInfo.getCountry(),
                accountInfo.getProvince(), accountInfo.getCity(),
                accountInfo.getGender())
                .compose(buildTransFormerMain())
                .subscribe(resultBeanResponseObserver);
    }


}
