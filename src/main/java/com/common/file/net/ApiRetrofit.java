/*
 * Wraps the storage gateway's calls as RxJava Observables through one lazily built instance.
 * getInstance creates the Retrofit service once, and each method forwards its arguments unchanged
 * to it, except stat, which first packs its keys into a LogBean body. Nothing is sent until a
 * caller subscribes to a returned Observable.
 */
package com.common.file.net;

import com.common.file.entity.FileConfig;
import com.common.file.entity.LogBean;
import com.common.file.entity.PutFileInfo;
import com.common.theone.https.RetrofitFactory;
import com.common.theone.https.entity.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The file module's requests to the storage gateway on the maker's server.
 */
public class ApiRetrofit {

    private static ApiRetrofit instance;

    private final ApiServices api;

    private ApiRetrofit() {
        // Built with the shared RetrofitFactory, so gateway calls get its base URL, timeouts and
        // request signing. The RxJava2 adapter lets the service methods return Observables.
        api = RetrofitFactory.create(RxJava2CallAdapterFactory.create()).create(ApiServices.class);
    }

    /**
     * Synchronized so that two threads making the first call at once cannot build two services.
     */
    public static synchronized ApiRetrofit getInstance() {
        if (instance == null) {
            instance = new ApiRetrofit();
        }
        return instance;
    }

    public Observable<ResultBean<FileConfig>> getOssNewConfig() {
        return api.getOssNewConfig();
    }

    /**
     * imgHeight and imgWidth are boxed Longs, so null can be passed for them, while size must
     * always be given.
     */
    public Observable<ResultBean<PutFileInfo>> putAndCheck(int configId, String objKey, int objType, String fileName, String suffix,
                                                           long size, Long imgHeight, Long imgWidth, String md5, String sceneCode) {
        return api.putAndCheck(configId, objKey, objType, fileName, suffix, size, imgHeight, imgWidth, md5, sceneCode);
    }

    public Observable<ResultBean<PutFileInfo>> saveUrl2FileGateway(int configId, String objKey, int objType, boolean autoConfirm,
                                                                   String fileName, String suffix, int objAcl, long size,
                                                                   Long imgHeight, Long imgWidth, String md5) {
        return api.saveUrl2FileGateway(configId, objKey, objType, autoConfirm, fileName, suffix, objAcl, size, imgHeight, imgWidth, md5);
    }

    /**
     * The keys go as the JSON body {"objKeys": [...]}.
     */
    public Observable<ResultBean> stat(List<String> objKeys) {
        LogBean bean = new LogBean();
        bean.setObjKeys(objKeys);
        return api.stat(bean);
    }
}
