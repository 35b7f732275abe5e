/*
 * Fetches the pre-config map on an IO thread, then on the main thread stores it in PreAdConfigs
 * and tells the callback. A nonzero code or a transport error leaves the stored values untouched
 * and reports onError.
 */
package com.common.theone.interfaces.common.factory;

import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.admodel.PreAdConfigs;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The pre-config, fetched before the full init, into PreAdConfigs.
 */
public class PreConfigFactory {

    private static final PreConfigFactory instance = new PreConfigFactory();

    public static PreConfigFactory getInstance() {
        return instance;
    }

    public void preData(final FactoryCallBack callBack) {
        BaseFactory.getInstance().getPreConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean<Map<String, String>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onError();
                    }

                    @Override
                    public void onNext(ResultBean<Map<String, String>> resultBean) {
                        // Unlike the address lookup, null data with code 0 still counts as
                        // success. setValues then clears every key, so getValue returns the
                        // defaults.
                        if (resultBean.getCode() != 0) {
                            callBack.onError();
                            return;
                        }
                        PreAdConfigs.getInstance().setValues(resultBean.getData());
                        callBack.onSuccess();
                    }
                });
    }
}
