/*
 * Fetches a phone number's carrier and region on an IO thread and delivers the outcome on the main
 * thread. Only a code-0 answer with data is written to the disk cache, and each getter reads that
 * cache afresh. A failure leaves the earlier cached answer in place.
 */
package com.common.theone.interfaces.common.factory;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.constants.ACacheConstants;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.model.MobileAddressModel;
import com.common.theone.utils.cache.ACache;
import com.common.theone.utils.cache.ACacheUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Looks up a phone number's carrier and region. The last answer is cached; the getters read it and
 * give "" before any.
 */
public class MobileAddressFactory {

    private static final MobileAddressFactory instance = new MobileAddressFactory();

    public static MobileAddressFactory getInstance() {
        return instance;
    }

    /**
     * The callback gets onError on a transport failure, a nonzero code or missing data, and gets
     * onSuccess only after the cache write.
     */
    public void requestData(String phoneNumber, final FactoryCallBack callBack) {
        BaseFactory.getInstance().mobileAddress(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean<MobileAddressModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onError();
                    }

                    @Override
                    public void onNext(ResultBean<MobileAddressModel> resultBean) {
                        if (resultBean.getCode() != 0 || resultBean.getData() == null) {
                            callBack.onError();
                            return;
                        }
                        // Caches before calling onSuccess, so a getter called from the callback
                        // already sees the new answer.
                        ACacheUtil.put(ACacheConstants.Mobile_Address_Model, resultBean.getData());
                        callBack.onSuccess();
                    }
                });
    }

    private MobileAddressModel model() {
        // Reads the cache on every call. Anything absent or of another type yields an empty model,
        // whose null fields the getters turn into empty strings.
        Object cached = ACache.get(TheoneSDKApplication.getContext()).getAsObject(ACacheConstants.Mobile_Address_Model);
        return cached instanceof MobileAddressModel ? (MobileAddressModel) cached : new MobileAddressModel();
    }

    public String getProvider() {
        return orEmpty(model().getProvider());
    }

    public String getProvince() {
        return orEmpty(model().getProvince());
    }

    public String getCity() {
        return orEmpty(model().getCity());
    }

    public String getDesc() {
        return orEmpty(model().getDesc());
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
