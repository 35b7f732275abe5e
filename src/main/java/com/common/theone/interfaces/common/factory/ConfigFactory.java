package com.common.theone.interfaces.common.factory;

import com.common.theone.constants.ACacheConstants;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.admodel.AdConfigRecommends;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.model.BaseConfigModel;
import com.common.theone.interfaces.common.model.ConfigModel;
import com.common.theone.utils.data.MmkvUtils;
import com.common.theone.utils.data.SdkSpUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's remote config. Each fetch stores the server's result code as CONFIG_CODE (6666 makes
 * AppActiveManager show the fatal tip); a code-0 config fills AdConfigs, AdConfigRecommends,
 * AdInfoVos, the filing number, the service phone and the privacy update time.
 */
public class ConfigFactory {

    private static final ConfigFactory instance = new ConfigFactory();

    private static ConfigModel configModel;

    public static ConfigFactory getInstance() {
        return instance;
    }

    /**
     * Never null: an empty model before the first config.
     */
    public static BaseConfigModel getBaseConfigModel() {
        ConfigModel model = configModel;
        return model == null || model.getBaseConfig() == null ? new BaseConfigModel() : model.getBaseConfig();
    }

    /**
     * Fetches the config now; results arrive on the main thread.
     */
    public void initConfig(final FactoryCallBack callBack) {
        BaseFactory.getInstance().getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean<ConfigModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onError();
                    }

                    @Override
                    public void onNext(ResultBean<ConfigModel> resultBean) {
                        SdkSpUtils.putInt(ACacheConstants.CONFIG_CODE, resultBean.getCode());
                        if (resultBean.getCode() != 0 || resultBean.getData() == null) {
                            callBack.onError();
                            return;
                        }
                        save(resultBean.getData());
                        callBack.onSuccess();
                    }
                });
    }

    /**
     * Answers at once when a config is loaded, else fetches it.
     */
    public void getConfig(FactoryCallBack callBack) {
        if (configModel != null) {
            callBack.onSuccess();
        } else {
            initConfig(callBack);
        }
    }

    private static void save(ConfigModel model) {
        configModel = model;
        AdConfigs.getInstance().setConfigList(model.getAdConfigs());
        AdConfigRecommends.getInstance().setRecommendList(model.getRecommends());
        AdInfoVos.getInstance().setValues(model.getAdInfoVos());
        MmkvUtils.getInstance().encode("app_sdk_filingnum", model.getFilingNum());
        MmkvUtils.getInstance().encode("app_sdk_phnum", model.getServicePhone());
        SdkSpUtils.putLong("app_private_update_time", model.getPrivacyUpdateTime());
    }
}
