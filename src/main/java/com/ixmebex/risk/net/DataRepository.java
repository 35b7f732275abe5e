/*
 * Single entry point for risk-control server calls. Each public method builds a parameter map,
 * usually starting from getCommonParams, serializes it with Gson, encrypts it with the RSA public
 * key, and passes the ciphertext to the matching ApiServices endpoint. Every call subscribes on
 * the io scheduler and observes on the Android main thread, so callbacks run on the main thread.
 * Nothing is returned: results and errors reach the caller only through the SimpleObserver passed
 * in.
 */
package com.ixmebex.risk.net;

import android.text.TextUtils;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.device.MachineUtil;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.google.gson.Gson;
import com.ixmebex.risk.entity.AppInfoModel;
import com.ixmebex.risk.entity.ConfigBean;
import com.ixmebex.risk.entity.ResultBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataRepository {

    private DataRepository() {
    }

    /**
     * One Gson instance is shared by all calls and used only to turn parameter maps into JSON.
     */
    private Gson gson = new Gson();

    /**
     * The holder class is first initialized when getInstance runs, and the JVM's
     * class-initialization locking creates exactly one instance.
     */
    private static class DataRepositoryHolder {
        private static final DataRepository instance = new DataRepository();
    }

    /**
     * Builds a new map on every call, so callers can add keys freely; values are read at call
     * time, so token and sessionId reflect the current login state.
     */
    private Map<String, Object> getCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", ConfigUtils.getProductId());
        params.put("osType", ConfigUtils.getPhoneType());
        params.put("version", ConfigUtils.getVersionCode());
        params.put("channel", ConfigUtils.getChannel());
        params.put("udid", MachineUtil.getStartUdid());
        params.put("token", ConfigUtils.getUserToken());
        params.put("sessionId", ConfigUtils.getAppSessionId());
        return params;
    }

    public static DataRepository getInstance() {
        return DataRepositoryHolder.instance;
    }

    /**
     * 阿里云推广流量反作弊检测
     *
     * @param deviceToken           设备token
     * @param scene         场景
     * @param callback
     */
    public void aliSafe(String deviceToken, int scene, SimpleObserver<ResultBean<Boolean>> callback) {
        // Adds hashed device identifiers next to the device token; the same set reappears nested
        // in hqlp's safe block.
        Map<String, Object> data = getCommonParams();
        data.put("deviceToken", deviceToken);
        data.put("imeiMd5", MachineUtil.getMd5Ei(TheoneSDKApplication.getContext()));
        data.put("androidIdMd5", ConfigUtils.getMd5AdId());
        data.put("oaidMd5", ConfigUtils.getMd5MiitXo());
        data.put("scene",scene);
        // Serialize, encrypt and send is the order every method in this class follows before
        // subscribing the callback.
        ApiRetrofit.getInstance().getCommonApi().aliSafe(RsaEncryptUtils.rsaEncryptByPublicKey(gson.toJson(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 阿里设备检测
     *
     * @param deviceToken           设备token
     * @param scene         场景
     * @param callback
     */
    public void alisbhsjhjc(String deviceToken, int scene, SimpleObserver<ResultBean<Boolean>> callback) {
        Map<String, Object> data = getCommonParams();
        data.put("deviceToken", deviceToken);
        // accountId is the same user token that getCommonParams already sends as token.
        data.put("accountId", ConfigUtils.getUserToken());
        data.put("scene",scene);
        ApiRetrofit.getInstance().getCommonApi().alisbhsjhjc(RsaEncryptUtils.rsaEncryptByPublicKey(gson.toJson(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询黑名单
     * @param blackMd5
     * @param callback
     */
    public void gbl(String blackMd5, SimpleObserver<ResultBean> callback){
        // Sends only blackMd5, without the common parameters.
        Map<String, Object> data = new HashMap<>();
        data.put("blackMd5", blackMd5);
        ApiRetrofit.getInstance().getCommonApi().gbl(RsaEncryptUtils.rsaEncryptByPublicKey(gson.toJson(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 获取黑名单列表
     * @param blackMd5
     * @param callback
     */
    public void getBlackList(String blackMd5, SimpleObserver<ResultBean<List<String>>> callback){
        // Sends the same payload as gbl but to the GET endpoint, and the callback gets a typed
        // List<String> result.
        Map<String, Object> data = new HashMap<>();
        data.put("blackMd5", blackMd5);
        ApiRetrofit.getInstance().getCommonApi().getBlackList(RsaEncryptUtils.rsaEncryptByPublicKey(gson.toJson(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 获取风控配置
     * @param callback
     */
    public void getGvsc(SimpleObserver<ResultBean<ConfigBean>> callback){
        // The configuration request carries only the common parameters.
        Map<String, Object> data = getCommonParams();
        ApiRetrofit.getInstance().getCommonApi().gvsc(RsaEncryptUtils.rsaEncryptByPublicKey(gson.toJson(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 上报检测结果
     *
     * @param checkResult       检测结果，为 false 时上报命中类型和信息
     * @param did               数盟参数
     * @param pkg               数盟参数
     * @param deviceToken                设备token
     * @param needAliSafe       是否附带阿里云风控参数
     * @param needAliMarketing  是否附带阿里云营销参数
     * @param scene             场景
     * @param reason            命中类型
     * @param message           信息
     * @param callback
     */
    public void hqlp(boolean checkResult, String did, String pkg, String deviceToken, boolean needAliSafe, boolean needAliMarketing, int scene, int reason, String message, SimpleObserver<ResultBean<String>> callback) {
        // When checkResult is false, only hitType and message are added, and did, pkg, deviceToken and both
        // flags are ignored. When it is true, reason and message are not sent.
        Map<String, Object> data = getCommonParams();
        // checkResult and scene are sent in both branches.
        data.put("checkResult",checkResult);
        data.put("scene",scene);
        if (!checkResult){
            data.put("hitType", reason);
            data.put("message", message);
        }else {
            // The smCheckCondition block is added only when did is non-empty; pkg is not checked.
            if (!TextUtils.isEmpty(did)){
                Map<String, Object> biteProps = new HashMap<>();
                biteProps.put("did", did);
                biteProps.put("pkg", pkg);
                data.put("smCheckCondition", biteProps);
            }

            // The safe and marketing blocks both take deviceToken as the device token. Each is added only
            // when its flag is set.
            if (needAliSafe){
                // accountId is added here, on top of the identifiers that aliSafe sends at the top
                // level.
                Map<String, Object> safeProps = new HashMap<>();
                safeProps.put("accountId", ConfigUtils.getUserToken());
                safeProps.put("deviceToken", deviceToken);
                safeProps.put("imeiMd5", MachineUtil.getMd5Ei(TheoneSDKApplication.getContext()));
                safeProps.put("androidIdMd5", ConfigUtils.getMd5AdId());
                safeProps.put("oaidMd5", ConfigUtils.getMd5MiitXo());
                data.put("safeAliyunParamsCondition", safeProps);
            }

            // This block is independent of needAliSafe, so with both flags set deviceToken is sent
            // twice, once in each nested map.
            if (needAliMarketing){
                Map<String, Object> mediaProps = new HashMap<>();
                mediaProps.put("deviceToken", deviceToken);
                mediaProps.put("accountId", ConfigUtils.getUserToken());
                data.put("safAliyunMarketingCondition", mediaProps);
            }
        }

        // The whole nested map is serialized and encrypted as one ciphertext.
        ApiRetrofit.getInstance().getCommonApi().hqlp(RsaEncryptUtils.rsaEncryptByPublicKey(gson.toJson(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 上报风控异常行为
     * @param scene             场景
     * @param reason            命中类型
     * @param msg               信息
     * @param callback
     */
    public void ljsb(int scene, int reason, String msg, SimpleObserver<ResultBean> callback) {
        // Sends the same hitType and message pair that hqlp adds on a failed check, but to the
        // separate exception endpoint.
        Map<String, Object> data = getCommonParams();
        data.put("scene",scene);
        data.put("hitType", reason);
        data.put("message", msg);

        ApiRetrofit.getInstance().getCommonApi().ljsb(RsaEncryptUtils.rsaEncryptByPublicKey(gson.toJson(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 数盟检测
     * @param did               数盟参数
     * @param pkg               数盟参数
     * @param scene             场景
     * @param callback
     */
    public void smcn(String did, String pkg, int scene, SimpleObserver<ResultBean<Boolean>> callback) {
        // Here did and pkg are top-level keys, unlike hqlp, where they are nested under
        // smCheckCondition.
        Map<String, Object> data = getCommonParams();
        data.put("did",did);
        data.put("pkg",pkg);
        data.put("scene",scene);

        ApiRetrofit.getInstance().getCommonApi().smcn(RsaEncryptUtils.rsaEncryptByPublicKey(gson.toJson(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 上传无障碍应用列表
     *
     * @param apps          应用列表
     * @param callback
     */
    public void wzasjd(List<AppInfoModel> apps, SimpleObserver<ResultBean> callback) {
        // No common parameters; Gson serializes the list of AppInfoModel from each object's
        // fields.
        Map<String, Object> data = new HashMap<>();
        data.put("accessibleList", apps);
        ApiRetrofit.getInstance().getCommonApi().wzasjd(RsaEncryptUtils.rsaEncryptByPublicKey(gson.toJson(data)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


}
