/*
 * Sends the withdrawal SDK's slider, SMS-code, init and withdrawal requests through one lazily
 * built singleton. On first use the singleton configures the shared RxHttpUtils stack with the
 * RxJava2 adapter, the scalar and Gson converters and the client from OKHttpHelper. Each request
 * method gets the Api proxy from ApiHelper and runs it on the IO scheduler. The result is
 * delivered on the Android main thread to the ResponseObserver the caller passes in.
 */
package com.telrelia.withdraw.network;

import android.app.Application;

import com.ixmebex.libs.netlib.RxHttpUtils;
import com.ixmebex.libs.netlib.gson.GsonAdapter;
import com.ixmebex.libs.netlib.observer.ResponseObserver;
import com.telrelia.withdraw.WithDraw;
import com.telrelia.withdraw.log.LogTool;
import com.telrelia.withdraw.network.api.ApiHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkManager {

    /**
     * volatile lets the double-checked locking in get() publish a fully constructed instance to
     * other threads.
     */
    private static volatile NetworkManager mInstance;
    private static final String TAG = "NetworkManager";
    public static final int NETWORK_ERROR_CODE = -100;
    public static final String NETWORK_ERROR_MSG = "网络连接错误，请稍后再试";

    /**
     * Runs once per instance, so the HTTP configuration is applied when get() is first called. It
     * uses whatever Application WithDraw.get().getApp() returns at that moment.
     */
    private NetworkManager() {
        initRxHttpConfig(WithDraw.get().getApp());
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads from racing past the first check and both constructing an instance.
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

    //初始化网络配置

    private void initRxHttpConfig(Application app) {
        // Logged at error level so the setup trace still appears when only error output is
        // watched; like all LogTool output, it is silent when isShowDebugLog is false.
        LogTool.LogE(TAG, " initRxHttpConfig--->");
        OKHttpHelper okHttpHelper = new OKHttpHelper();
        // The scalar converter comes before Gson, so endpoints declared to return String or
        // primitives get the raw body, and other types fall through to Gson.
        RxHttpUtils.getInstance()
                .init(app)
                .config()
                .setCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .setConverterFactory(ScalarsConverterFactory.create(), GsonConverterFactory.create(GsonAdapter.buildGson()))
                .setOkClient(okHttpHelper.createOKHttpClient(app));

    }

    //统一线程处理
    private <T> ObservableTransformer<T, T> buildTransFormer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                // The network call subscribes on the IO pool, and results return on the main
                // thread, so observers can update views directly.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 滑块开始
     *
     * @param chain
     * @param position
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @param responseObserver
     */
    public void slideStart(String chain, String position, String optionId, int merchantType, int chainCode, ResponseObserver responseObserver) {
        // All request methods follow this pattern: build the call, apply the shared thread switch,
        // and subscribe the caller's observer, which starts the request.
        ApiHelper.getApi().slideStart(chain, position, optionId, merchantType, chainCode)
                .compose(buildTransFormer())
                .subscribe(responseObserver);
    }

    /**
     * 滑块结束
     *
     * @param chain
     * @param position
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @param responseObserver
     */
    public void slideEnd(String chain, String position, String optionId, int merchantType, int chainCode, ResponseObserver responseObserver) {
        ApiHelper.getApi().slideEnd(chain, position, optionId, merchantType, chainCode)
                .compose(buildTransFormer())
                .subscribe(responseObserver);
    }

    /**
     * 绑定手机号(发送绑定验证码)
     *
     * @param chain
     * @param phone
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @param responseObserver
     */
    public void sendBindPhoneValidateCode(String chain, String phone, String optionId, int merchantType, int chainCode, ResponseObserver responseObserver) {
        ApiHelper.getApi().sendBindPhoneValidateCode(chain, phone, optionId, merchantType, chainCode)
                .compose(buildTransFormer())
                .subscribe(responseObserver);
    }

    /**
     * 验证成功发送验证码
     *
     * @param chain
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @param responseObserver
     */
    public void sendValidateCode(String chain, String optionId, int merchantType, int chainCode, ResponseObserver responseObserver) {
        ApiHelper.getApi().sendValidateCode(chain, optionId, merchantType, chainCode)
                .compose(buildTransFormer())
                .subscribe(responseObserver);
    }

    /**
     * 校验短信验证码
     *
     * @param chain
     * @param validateCode
     * @param phone
     * @param optionId
     * @param merchantType
     * @param chainCode
     * @param responseObserver
     */
    public void validateSmsCode(String chain, String validateCode, String phone, String optionId, int merchantType, int chainCode, ResponseObserver responseObserver) {
        ApiHelper.getApi().validateSmsCode(chain, validateCode, phone, optionId, merchantType, chainCode)
                .compose(buildTransFormer())
                .subscribe(responseObserver);
    }

    /**
     * 提现
     *
     * @param url
     * @param params
     * @param responseObserver
     */
    public void withDraw(String url, Map<String, Object> params, ResponseObserver responseObserver) {
        // The url goes to an @Url parameter and can replace the base URL. The params map is sent
        // as form-encoded fields.
        ApiHelper.getApi().withDraw(url, params)
                .compose(buildTransFormer())
                .subscribe(responseObserver);
    }


    /**
     * 初始化提现SDK调用三维链接口
     *
     * @param optionId
     * @param merchantType
     * @param responseObserver
     */
    public void init(String optionId, int merchantType, ResponseObserver responseObserver) {
        // Goes out as a GET with only optionId and merchantType as query parameters, unlike the
        // slider and SMS calls, which also send chain and chainCode.
        ApiHelper.getApi().init(optionId, merchantType)
                .compose(buildTransFormer())
                .subscribe(responseObserver);
    }

    /**
     * 参数map转为RequestBody map
     *
     * @param objectMap
     * @return
     */
    public static Map<String, RequestBody> generateRequestBody(Map<String, Object> objectMap) {
        // Each entry becomes a "multipart/form-data" body holding the value's toString(), and a
        // null value becomes an empty body. For example, {"amount": 10, "note": null} gives parts
        // "10" and "".
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : objectMap.keySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),
                    objectMap.get(key) == null ? "" : objectMap.get(key).toString());
            requestBodyMap.put(key, body);
        }
        return requestBodyMap;
    }
}
