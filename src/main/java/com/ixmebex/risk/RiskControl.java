package com.ixmebex.risk;

import android.app.Application;
import android.content.Context;

import com.ixmebex.risk.check.CheckProcess;
import com.ixmebex.risk.entity.ConfigBean;
import com.ixmebex.risk.entity.ResultBean;
import com.ixmebex.risk.net.DataRepository;
import com.ixmebex.risk.net.SimpleObserver;
import com.ixmebex.risk.utils.LogUtils;
import com.ixmebex.risk.utils.SpUtils;

/**
 * The app's entry to risk control: init fetches the risk config, keeps it, and runs the start-up
 * check; the custom and timed checks use the kept config. One CheckProcess runs all of them.
 */
public class RiskControl {

    private static final CheckProcess checkProcess = new CheckProcess();

    private RiskControl() {
    }

    /**
     * A config that can't be fetched leaves the one kept from an earlier start in use.
     */
    public static void init(Application application, boolean isDebug, RiskCallback riskCallback) {
        SpUtils.init(application);
        SpUtils.setDebug(isDebug);
        DataRepository.getInstance().getGvsc(new SimpleObserver<ResultBean<ConfigBean>>() {
            @Override
            public void onError(Throwable e) {
                LogUtils.e("RiskControl", "获取风控配置失败:" + e.getMessage());
                checkProcess.startCheck(application, riskCallback);
            }

            @Override
            public void onNext(ResultBean<ConfigBean> resultBean) {
                if (resultBean.getCode() == 0) {
                    SpUtils.putConfig(resultBean.getData());
                }
                checkProcess.startCheck(application, riskCallback);
            }
        });
    }

    public static void customCheck(Context context, RiskCallback riskCallback) {
        checkProcess.customCheck(context, riskCallback);
    }

    public static void timingCheck(Context context, RiskCallback riskCallback) {
        checkProcess.timingCheck(context, riskCallback);
    }
}
