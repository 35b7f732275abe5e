/*
 * Runs a configurable chain of device risk checks for three scenes (start, timed trigger and
 * custom) and reports the result through RiskCallback. Each public entry point loads ConfigBean
 * from SpUtils and hands a list of check-type codes to checkStep. checkStep removes the head of
 * the list, runs that check, and on a pass calls itself with the rest of the list. Local checks
 * continue at once, while SDK and DataRepository checks continue from their callbacks. A hit in
 * the start or timed scene ends in doAction, which kills the process or calls onRisk; the custom
 * scene instead ends in getAccessToken, which sends the ids and flags gathered along the way. The
 * shared isChecking flag lets the entry points skip a new chain while one is running.
 */
package com.ixmebex.risk.check;

import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.common.theone.utils.ConfigUtils;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;
import com.ixmebex.risk.RiskCallback;
import com.ixmebex.risk.entity.AppInfoModel;
import com.ixmebex.risk.entity.CheckType;
import com.ixmebex.risk.entity.ConfigBean;
import com.ixmebex.risk.entity.ResultBean;
import com.ixmebex.risk.entity.SceneType;
import com.ixmebex.risk.net.DataRepository;
import com.ixmebex.risk.net.SimpleObserver;
import com.ixmebex.risk.utils.LogUtils;
import com.ixmebex.risk.utils.RiskSystemUtil;
import com.ixmebex.risk.utils.RootCheckUtils;
import com.ixmebex.risk.utils.SpUtils;

import java.util.List;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

public class CheckProcess {
    /**
     * Every analytics event sent here, whether a start, trigger or result event, uses this one
     * event name; the payload's "type" field tells them apart.
     */
    public static final String MOBILE_SAFE_EVENT = "mobile-terminal-safe-check-event";
    /**
     * Set while a chain runs and cleared when the list runs out, in doAction, or on a custom-scene
     * hit. volatile makes the write visible to whichever thread runs the next entry point or
     * callback.
     */
    private volatile boolean isChecking = false;
    /**
     * Shared by both ALI paths, so the SDK is initialised at most once per instance after a
     * success; a failed init leaves it false and is tried again on the next run.
     */
    private boolean isInitAli = false;
    /**
     * Holds the last query id from checkShM and is never cleared, so getAccessToken may send an id
     * left over from an earlier run.
     */
    private String shMId = "";
    /**
     * Set to true only in the custom scene, when a device token exists. customCheck resets it
     * together with aliDeviceCheck before each custom chain.
     */
    private boolean aliCheck;
    private boolean aliDeviceCheck;
    /**
     * Written by every entry point; getAccessToken does nothing while this is still null.
     */
    private Context mContext;
    /**
     * Reloaded from SpUtils at each entry point. All check methods read it without a null test, so
     * they depend on the entry point having returned early when it is null.
     */
    private ConfigBean configBean;

    private boolean isInitSm = false;
    /**
     * Replaced only when the SDK session returns code 10000, so a failed session keeps the token
     * from an earlier run.
     */
    private String deviceToken = "";

    /**
     * When the SDK is unsupported or has no app key, the step is skipped. Once the SDK is
     * initialised, the check runs directly; otherwise it initialises first and continues the chain
     * from the init callback.
     */
    private void checkAli(Context context, List<Integer> userTypeList, int triggerType, RiskCallback riskCallback) {
        if (!RiskSystemUtil.isSupportAli() || TextUtils.isEmpty(configBean.getAliAppKey())) {
            checkStep(context, userTypeList, triggerType, riskCallback);
            return;
        }
        if (isInitAli) {
            doAliCheck(context, userTypeList, triggerType, riskCallback);
            return;
        }
        // Init is asynchronous, so the rest of the chain runs from onInitFinish; any code other
        // than 10000 skips this check and moves to the next step.
        SecurityDevice.getInstance().init(context, configBean.getAliAppKey(), new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                if (10000 == code) {
                    isInitAli = true;
                    doAliCheck(context, userTypeList, triggerType, riskCallback);
                } else {
                    checkStep(context, userTypeList, triggerType, riskCallback);
                }
            }
        });

    }

    /**
     * Same flow as checkAli, but it ends in doAliDeviceCheck. Both use the same isInitAli flag, so
     * whichever runs first performs the SDK init for both.
     */
    private void checkAliDevice(Context context, List<Integer> userTypeList, int triggerType, RiskCallback riskCallback) {
        if (!RiskSystemUtil.isSupportAli() || TextUtils.isEmpty(configBean.getAliAppKey())) {
            checkStep(context, userTypeList, triggerType, riskCallback);
            return;
        }
        if (isInitAli) {
            doAliDeviceCheck(context, userTypeList, triggerType, riskCallback);
            return;
        }
        SecurityDevice.getInstance().init(context, configBean.getAliAppKey(), new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                if (10000 == code) {
                    isInitAli = true;
                    doAliDeviceCheck(context, userTypeList, triggerType, riskCallback);
                } else {
                    checkStep(context, userTypeList, triggerType, riskCallback);
                }
            }
        });
    }

    /**
     * 数盟
     */
    private void checkShM(Context context, List<Integer> userTypeList, int triggerType, RiskCallback riskCallback) {
        // A missing app key or unsupported platform skips this check, as in the ALI paths.
        if (!RiskSystemUtil.isSupportShuMeng() || TextUtils.isEmpty(configBean.getSmAppKey())) {
            checkStep(context, userTypeList, triggerType, riskCallback);
            return;
        }
        // The SDK init runs only once per instance; later runs go straight to the query.
        if (!isInitSm) {
            Main.init(context, configBean.getSmAppKey());
            isInitSm = true;
        }
        // The listener receives the query id and keeps it in shMId for getAccessToken. In the
        // custom scene the chain simply continues; in other scenes the id is sent to the server
        // for a verdict.
        Main.getQueryID(context, ConfigUtils.getChannel(), ConfigUtils.getMd5Udid(), 1, new Listener() {
            @Override
            public void handler(String queryId) {
                LogUtils.e("RiskControl", "shMId：" + queryId);
                shMId = queryId;
                if (triggerType == SceneType.CUSTOM.value) {
                    checkStep(context, userTypeList, triggerType, riskCallback);
                } else {
                    DataRepository.getInstance().smcn(queryId, context.getPackageName(), triggerType, new SimpleObserver<ResultBean<Boolean>>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("RiskControl", "数盟检测失败:" + e.getMessage());
                            checkStep(context, userTypeList, triggerType, riskCallback);
                        }

                        @Override
                        public void onNext(ResultBean<Boolean> booleanResultBean) {
                            LogUtils.e("RiskControl", "数盟检测成功");
                            // Only code 0 with data false counts as a hit; an error, any other
                            // code, or true continues the chain.
                            if (booleanResultBean.getCode() == 0 && !booleanResultBean.getData()) {
                                TheoneclickAgent.onEvent(context, MOBILE_SAFE_EVENT, getCommonEvent(false, triggerType, SceneType.getNameByValue(triggerType), CheckType.SHM.value, CheckType.SHM.name, ""));
                                // This hit calls doAction directly, so it is never sent through
                                // ljsb as uploadAction hits are.
                                doAction(riskCallback, triggerType, CheckType.SHM.value);
                            } else {
                                checkStep(context, userTypeList, triggerType, riskCallback);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 白名单无障碍
     */
    private void checkWhite(Context context, List<Integer> userTypeList, int triggerType, RiskCallback riskCallback) {
        // A non-null model is an enabled accessibility service outside the configured white list;
        // its detail is reported as "appName:packageName".
        AppInfoModel accessibilityInfoModel = RiskSystemUtil.getNotWhiteAccessibility(context, configBean.getWhiteList());
        if (accessibilityInfoModel == null) {
            checkStep(context, userTypeList, triggerType, riskCallback);
        } else {
            uploadAction(context, triggerType, CheckType.WHITE_ACCESS.value, accessibilityInfoModel.getAppName() + ":" + accessibilityInfoModel.getPackageName(), riskCallback);
        }

    }

    /**
     * 黑名无障碍
     */
    private void checkBlack(Context context, List<Integer> userTypeList, int triggerType, RiskCallback riskCallback) {
        // The black list is downloaded again when the stored hash differs from the config's hash
        // or when no list is stored; otherwise the cached path below runs with no network call.
        if (!TextUtils.equals(configBean.getBlackMd5(), SpUtils.getMd5black()) || SpUtils.getBlackList() == null) {
            DataRepository.getInstance().getBlackList(configBean.getBlackMd5(), new SimpleObserver<ResultBean<List<String>>>() {
                @Override
                public void onError(Throwable e) {
                    LogUtils.e("RiskControl", "获取无障碍黑名单失败:" + e.getMessage());
                    checkStep(context, userTypeList, triggerType, riskCallback);
                }

                @Override
                public void onNext(ResultBean<List<String>> listResultBean) {
                    LogUtils.e("RiskControl", "获取无障碍黑名单成功");
                    // The hash and list are stored only on a successful reply, so a failed
                    // download leaves the old hash and the next run tries again. A failure also
                    // skips the accessibility check for this run.
                    if (listResultBean.getCode() == 0 && listResultBean.getData() != null) {
                        SpUtils.putMd5black(configBean.getBlackMd5());
                        SpUtils.putBlackList(listResultBean.getData());
                        //获取无障碍
                        AppInfoModel infoModel = RiskSystemUtil.checkAccessibility(context);
                        if (infoModel == null) {
                            checkStep(context, userTypeList, triggerType, riskCallback);
                        } else {
                            uploadAction(context, triggerType, CheckType.BLACK_ACCESS.value, infoModel.getAppName() + ":" + infoModel.getPackageName(), riskCallback);
                        }
                    } else {
                        checkStep(context, userTypeList, triggerType, riskCallback);
                    }
                }
            });
        } else {
            //获取无障碍
            AppInfoModel infoModel = RiskSystemUtil.checkAccessibility(context);
            if (infoModel == null) {
                checkStep(context, userTypeList, triggerType, riskCallback);
            } else {
                uploadAction(context, triggerType, CheckType.BLACK_ACCESS.value, infoModel.getAppName() + ":" + infoModel.getPackageName(), riskCallback);
            }
        }
    }


    /**
     * 处理用户行为
     */
    private void doAction(RiskCallback riskCallback, int triggerType, int hitType) {
        // Reloads the config because startCheck can reach this method before any check has used
        // configBean.
        if (configBean == null) {
            configBean = SpUtils.getConfig();
        }
        // Cleared before the kill or callback, so the chain counts as ended even if the callback
        // starts a new run.
        isChecking = false;
        // An interceptStatus of 1 kills the process and onRisk is never called; any other value,
        // or no config, reports the hit through onRisk.
        if (configBean != null && configBean.getInterceptStatus() == 1) {
            LogUtils.e("RiskControl", "执行了崩溃操作");
            RiskSystemUtil.killAppProcess();
        } else {
            LogUtils.e("RiskControl", "检测结束");
            if (riskCallback != null) {
                riskCallback.onRisk(triggerType, hitType);
            }
        }
    }

    /**
     * 阿里风控
     */
    private void doAliCheck(Context context, List<Integer> userTypeList, int triggerType, RiskCallback riskCallback) {
        // Fetches a session on each call; deviceToken keeps its old value unless the code is
        // 10000.
        SecuritySession securitySession = SecurityDevice.getInstance().getSession();
        if (10000 == securitySession.code) {
            deviceToken = securitySession.session;
        }
        if (!TextUtils.isEmpty(deviceToken)) {
            // The custom scene sends no request here. It only records the flag and falls through
            // to checkStep below; the token itself travels later in getAccessToken.
            if (triggerType == SceneType.CUSTOM.value) {
                aliCheck = true;
            } else {
                // The return after this call lets the observer continue the chain, so checkStep at
                // the end runs only when there is no token or in the custom scene.
                DataRepository.getInstance().aliSafe(deviceToken, triggerType, new SimpleObserver<ResultBean<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("RiskControl", "阿里风控检测失败:" + e.getMessage());
                        checkStep(context, userTypeList, triggerType, riskCallback);
                    }

                    @Override
                    public void onNext(ResultBean<Boolean> booleanResultBean) {
                        LogUtils.e("RiskControl", "阿里风控检测成功");
                        // Only code 0 with data false counts as a hit, which goes straight to
                        // doAction; every other reply moves to the next check.
                        if (booleanResultBean.getCode() == 0 && !booleanResultBean.getData()) {
                            TheoneclickAgent.onEvent(context, MOBILE_SAFE_EVENT, getCommonEvent(false, triggerType, SceneType.getNameByValue(triggerType), CheckType.ALI.value, CheckType.ALI.name, ""));
                            doAction(riskCallback, triggerType, CheckType.ALI.value);
                        } else {
                            checkStep(context, userTypeList, triggerType, riskCallback);
                        }
                    }
                });
                return;
            }
        }
        checkStep(context, userTypeList, triggerType, riskCallback);
    }

    /**
     * Mirror of doAliCheck with its own endpoint, flag aliDeviceCheck and hit type ALI_DEVICE;
     * both refresh the same deviceToken.
     */
    private void doAliDeviceCheck(Context context, List<Integer> userTypeList, int triggerType, RiskCallback riskCallback) {
        SecuritySession securitySession = SecurityDevice.getInstance().getSession();
        if (10000 == securitySession.code) {
            deviceToken = securitySession.session;
        }
        if (!TextUtils.isEmpty(deviceToken)) {
            if (triggerType == SceneType.CUSTOM.value) {
                aliDeviceCheck = true;
            } else {
                DataRepository.getInstance().alisbhsjhjc(deviceToken, triggerType, new SimpleObserver<ResultBean<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("RiskControl", "阿里设备检测失败:" + e.getMessage());
                        checkStep(context, userTypeList, triggerType, riskCallback);
                    }

                    @Override
                    public void onNext(ResultBean<Boolean> booleanResultBean) {
                        LogUtils.e("RiskControl", "阿里设备检测成功");
                        if (booleanResultBean.getCode() == 0 && !booleanResultBean.getData()) {
                            TheoneclickAgent.onEvent(context, MOBILE_SAFE_EVENT, getCommonEvent(false, triggerType, SceneType.getNameByValue(triggerType), CheckType.ALI_DEVICE.value, CheckType.ALI_DEVICE.name, ""));
                            doAction(riskCallback, triggerType, CheckType.ALI_DEVICE.value);
                        } else {
                            checkStep(context, userTypeList, triggerType, riskCallback);
                        }
                    }
                });
                return;
            }
        }
        checkStep(context, userTypeList, triggerType, riskCallback);
    }

    /**
     * Builds a type 1 event marking the start of a scene. For the START scene it starts from
     * TheoneclickAgent's common event, and for other scenes from an empty one.
     */
    private TheoneEvent getCommonEvent(int scene, String sceneName) {
        TheoneEvent event = new TheoneEvent();
        if (scene == SceneType.START.value) {
            event = TheoneclickAgent.getCommonEvent();
        }
        event.put("type", 1);
        event.put("scene", scene);
        event.put("sceneName", sceneName);
        return event;
    }

    /**
     * Builds a type 2 result event. A hitType of -1 leaves out hitType, hitTypeName and msg;
     * checkStep uses that for a run with no hits.
     */
    private TheoneEvent getCommonEvent(boolean safeStatue, int scene, String sceneName, int hitType, String hitTypeName, String msg) {
        TheoneEvent event = new TheoneEvent();
        if (scene == SceneType.START.value) {
            event = TheoneclickAgent.getCommonEvent();
        }
        event.put("type", 2);
        event.put("safeStatue", safeStatue);
        event.put("scene", scene);
        event.put("sceneName", sceneName);
        if (hitType != -1) {
            event.put("hitType", hitType);
            event.put("hitTypeName", hitTypeName);
            event.put("msg", msg);
        }
        return event;
    }

    /**
     * 检测步骤 递归
     */
    public void checkStep(Context context, List<Integer> userTypeList, int triggerType, RiskCallback riskCallback) {
        // A null or empty list ends the chain as a pass. The custom scene asks for a token with
        // isSafe true; other scenes log a safe event and call onFinish with an empty string.
        if (userTypeList == null || userTypeList.size() <= 0) {
            isChecking = false;
            LogUtils.e("RiskControl", "检测结束");
            if (triggerType == SceneType.CUSTOM.value) {
                //获取令牌
                getAccessToken(true, triggerType, 0, "", riskCallback);
            } else {
                TheoneclickAgent.onEvent(context, MOBILE_SAFE_EVENT, getCommonEvent(true, triggerType, SceneType.getNameByValue(triggerType), -1, "", ""));
                if (riskCallback != null) {
                    riskCallback.onFinish("");
                }
            }
            return;
        }
        isChecking = true;
        // Removes the head from the caller's list, so the list ConfigBean returned is consumed as
        // the chain runs. For example, [ROOT, VPN] becomes [VPN] before the ROOT check.
        Integer type = userTypeList.remove(0);
        CheckType checkType = CheckType.getByValue(type);
        // Any exception from a check is logged and the chain moves to the next type, so one
        // failing check doesn't stop the others.
        try {
            LogUtils.e("RiskControl", "开始---->" + checkType.name);
            switch (checkType) {
                case ROOT:
                    if (RootCheckUtils.isDeviceRooted()) {
                        uploadAction(context, triggerType, type, "", riskCallback);
                    } else {
                        checkStep(context, userTypeList, triggerType, riskCallback);
                    }
                    break;
                case DEV:
                    if (RiskSystemUtil.enableAdb(context)) {
                        uploadAction(context, triggerType, type, "", riskCallback);
                    } else {
                        checkStep(context, userTypeList, triggerType, riskCallback);
                    }
                    break;
                case VPN:
                    if (RiskSystemUtil.isWifiProxy(context)) {
                        uploadAction(context, triggerType, type, "", riskCallback);
                    } else {
                        checkStep(context, userTypeList, triggerType, riskCallback);
                    }

                    break;
                case ALI:
                    checkAli(context, userTypeList, triggerType, riskCallback);
                    break;
                case ALI_DEVICE:
                    checkAliDevice(context, userTypeList, triggerType, riskCallback);
                    break;
                case SHM:
                    checkShM(context, userTypeList, triggerType, riskCallback);
                    break;
                case WHITE_ACCESS:
                    checkWhite(context, userTypeList, triggerType, riskCallback);
                    break;
                case BLACK_ACCESS:
                    checkBlack(context, userTypeList, triggerType, riskCallback);
                    break;
                // Codes with no case here are skipped and the chain continues.
                default:
                    checkStep(context, userTypeList, triggerType, riskCallback);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e("RiskControl", checkType.name + ",出现检测异常" + e.getMessage());
            checkStep(context, userTypeList, triggerType, riskCallback);
        }

    }

    /**
     * 自定义检测
     */
    public void customCheck(Context context, RiskCallback riskCallback) {
        // The context is kept for getAccessToken, which the custom scene reaches at the end of its
        // chain.
        mContext = context;
        configBean = SpUtils.getConfig();
        if (configBean == null) {
            riskCallback.onFinish("");
            return;
        }
        if (configBean.isCustomSwitch() && !isChecking) {
            LogUtils.e("RiskControl", "开始自定义检测");
            // Both flags reset so that the token request reflects only the ALI checks of this
            // chain.
            aliDeviceCheck = false;
            aliCheck = false;
            checkStep(context, configBean.getCustomTypeList(), SceneType.CUSTOM.value, riskCallback);
        } else {
            // Switch off, or a chain already running: the caller gets an empty result at once.
            riskCallback.onFinish("");
            if (isChecking) {
                LogUtils.e("RiskControl", "重复执行了自定义检测");
            } else {
                LogUtils.e("RiskControl", "自定义检测未打开");
            }
        }
    }

    /**
     * 获取令牌
     *
     * @param isSafe       安全状态
     * @param triggerType  触发场景
     * @param dangerType   危险类型
     * @param dangerDetail 详情
     */
    public void getAccessToken(boolean isSafe, int triggerType, int dangerType, String dangerDetail, RiskCallback riskCallback) {
        // With no stored context, no request is made and the callback is not called. The request
        // sends the ids and flags gathered by the ALI and SHM steps.
        if (mContext != null) {
            String packageName = mContext.getPackageName();
            DataRepository.getInstance().hqlp(isSafe, shMId, packageName, deviceToken, aliCheck, aliDeviceCheck, triggerType, dangerType, dangerDetail, new SimpleObserver<ResultBean<String>>() {
                @Override
                public void onError(Throwable e) {
                    LogUtils.e("RiskControl", "获取令牌结果失败:" + e.getMessage());
                    if (riskCallback != null) {
                        riskCallback.onFinish("");
                    }
                }

                @Override
                public void onNext(ResultBean<String> resultBean) {
                    LogUtils.e("RiskControl", "获取令牌结果成功");
                    if (riskCallback != null) {
                        // The token is passed to onFinish only for code 0 with non-null data; all
                        // other cases and errors pass an empty string.
                        if (resultBean.getCode() == 0 && resultBean.getData() != null) {
                            riskCallback.onFinish(resultBean.getData());
                        } else {
                            riskCallback.onFinish("");
                        }
                    }

                }
            });
        }

    }

    /**
     * 开始检测
     */
    public void startCheck(Context context, RiskCallback riskCallback) {
        // Unlike the other entry points, this one stores configBean before mContext; both are set
        // before any check reads them.
        configBean = SpUtils.getConfig();
        mContext = context;
        if (configBean == null) {
            riskCallback.onFinish("");
            return;
        }

        // When the user flag is false, doAction runs at once with hit type 0, with no checks and
        // no isChecking test.
        if (!configBean.isUserFlag()) {
            doAction(riskCallback, SceneType.START.value, 0);
        } else {
            if (!configBean.isBaseSwitch()) {
                riskCallback.onFinish("");
                return;
            }
            // The callback may fire here before the accessibility collection below starts, because
            // that collection runs whether or not the start chain ran.
            if (configBean.isStartSwitch() && !isChecking) {
                //开启启动检测
                LogUtils.e("RiskControl", "开始启动检测");
                TheoneclickAgent.onStartEvent(context, MOBILE_SAFE_EVENT, getCommonEvent(SceneType.START.value, SceneType.START.name));
                checkStep(context, configBean.getStartTypeList(), SceneType.START.value, riskCallback);
            } else {
                riskCallback.onFinish("");
            }
            //开启无障碍搜集
            if (configBean.isAccessibilitySwitch()) {
                LogUtils.e("RiskControl", "开始无障碍收集");
                // The collected list is sent only when non-null; the result is only logged and
                // never reaches the callback.
                List<AppInfoModel> newAccessibilityList = RiskSystemUtil.getNewAccessibilityList(context);
                if (newAccessibilityList != null) {
                    DataRepository.getInstance().wzasjd(newAccessibilityList, new SimpleObserver<ResultBean>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("RiskControl", "无障碍收集失败:" + e.getMessage());
                        }

                        @Override
                        public void onNext(ResultBean resultBean) {
                            LogUtils.e("RiskControl", "无障碍收集成功:");
                        }
                    });
                }

            }
        }

    }

    /**
     * 触发检测
     */
    public void timingCheck(Context context, RiskCallback riskCallback) {
        mContext = context;
        configBean = SpUtils.getConfig();
        if (configBean == null) {
            riskCallback.onFinish("");
            return;
        }
        if (configBean.isBaseSwitch() && configBean.isTimingSwitch()) {
            // A timing time of zero or less counts as switched off.
            if (configBean.getTimingTime() > 0) {
                // The interval is in seconds. For example, a timing time of 300 needs more than
                // 300000 ms since the stored time, so a run 200 s after the last one is skipped.
                if (!isChecking && System.currentTimeMillis() - SpUtils.lastShowTime() > configBean.getTimingTime() * 1000L) {
                    TheoneclickAgent.onEvent(context, MOBILE_SAFE_EVENT, getCommonEvent(SceneType.AD_EXPOSURE.value, SceneType.AD_EXPOSURE.name));
                    LogUtils.e("RiskControl", "开始定时触发检测");
                    // The time is saved before the chain starts, so even a failed or aborted run
                    // resets the interval.
                    SpUtils.setShowTime(System.currentTimeMillis());
                    checkStep(context, configBean.getTimingTypeList(), SceneType.AD_EXPOSURE.value, riskCallback);
                } else {
                    LogUtils.e("RiskControl", "不需要触发检测");
                    riskCallback.onFinish("");
                }
            } else {
                riskCallback.onFinish("");
                LogUtils.e("RiskControl", "触发检测未打开");
            }
        } else {
            riskCallback.onFinish("");
            LogUtils.e("RiskControl", "触发检测未打开");
        }
    }


    /**
     * 上传检测结果
     */
    public void uploadAction(Context context, int triggerType, int dangerType, String dangerDetail, RiskCallback riskCallback) {
        // In the custom scene a hit does not call doAction; the danger type and detail go to
        // getAccessToken with isSafe false.
        if (triggerType == SceneType.CUSTOM.value) {
            // The hit ends the chain, so a later check is not refused as a repeat.
            isChecking = false;
           getAccessToken(false, triggerType, dangerType, dangerDetail, riskCallback);
        } else {
            // The hit is logged as an event first, then uploaded. doAction runs whether the upload
            // succeeds or fails, so the upload result never changes the outcome.
            TheoneclickAgent.onEvent(context, MOBILE_SAFE_EVENT, getCommonEvent(false, triggerType, SceneType.getNameByValue(triggerType), dangerType, CheckType.getNameByValue(dangerType), dangerDetail));
            DataRepository.getInstance().ljsb(triggerType, dangerType, dangerDetail, new SimpleObserver<ResultBean>() {
                @Override
                public void onError(Throwable e) {
                    LogUtils.e("RiskControl", "上传检测结果失败:" + e.getMessage());
                    doAction(riskCallback, triggerType, dangerType);
                }

                @Override
                public void onNext(ResultBean resultBean) {
                    LogUtils.e("RiskControl", "上传检测结果成功");
                    doAction(riskCallback, triggerType, dangerType);
                }
            });
        }
    }
}
