/*
 * Sends operation logs to the server through ApiRetrofit, running each request on the RxJava io
 * scheduler and handling the reply on the Android main thread. sendLog is the common path. It
 * writes all fields to the local log, drops the event when the module, business or message is
 * missing, and otherwise posts it. openLogin, openUmLogin and closeApp fill in fixed module and
 * business names and pass through sendLog. innerStartApp calls a separate startup endpoint
 * directly. Server errors and completion are ignored, so a failed upload is not retried or
 * reported.
 */
package com.common.operator.utils;

import android.text.TextUtils;

import com.common.operator.entity.BusinessName;
import com.common.operator.entity.ModuleName;
import com.common.operator.entity.SourcePageInfo;
import com.common.operator.net.ApiRetrofit;
import com.common.theone.https.entity.ResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorLogUtil {

    public static void sendLog(String apiCode, ModuleName moduleName, BusinessName businessName, String operateMsg,
                               String requestBody, String responseBody, String resultMsg, String sourcePageInfo) {
        LogUtils.showLogD("sendLog", "apiCode: " + apiCode + "  moduleName: " + moduleName + "  businessName: " + businessName + "  operateMsg: " + operateMsg
                + "  requestBody: " + requestBody + "  responseBody: " + responseBody + "  resultMsg: " + resultMsg + "  sourcePageInfo: " + sourcePageInfo);
        // operateMsg must be non-empty; for null or "", nothing is sent, though the local log line
        // above still records the attempt.
        if (moduleName == null || businessName == null || TextUtils.isEmpty(operateMsg)) {
            return;
        }
        // The module and business values are sent by their name field.
        ApiRetrofit.getInstance().sendLog(apiCode, moduleName.name,
                businessName.name,
                operateMsg, requestBody, responseBody, resultMsg, sourcePageInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        // The reply is only logged; nothing here acts on its content.
                        LogUtils.showLogD("sendLog", "onNext: " + resultBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void openLogin(SourcePageInfo sourcePageInfo) {
        // Missing page info is sent as an empty string rather than null.
        String sourcePage = "";
        if (sourcePageInfo != null) {
            sourcePage = sourcePageInfo.toJsonString();
        }
        sendLog("", ModuleName.LOGIN, BusinessName.OPEN_LOGIN, BusinessName.OPEN_LOGIN.name,
                "", "", "", sourcePage);
    }

    public static void openUmLogin(String umKey, String responseBody, SourcePageInfo sourcePageInfo) {
        String sourcePage = "";
        if (sourcePageInfo != null) {
            sourcePage = sourcePageInfo.toJsonString();
        }
        // umKey becomes the request body as a one-field JSON object; a null umKey makes put drop
        // the key, giving {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("umKey", umKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLog("UMVerifyHelper.getLoginToken", ModuleName.LOGIN, BusinessName.OPEN_UM_LOGIN, "调用友盟一键登录拉起用户授权页面",
                jsonObject.toString(), responseBody, "调用友盟一键登录拉起用户授权页面", sourcePage);
    }

    public static void innerStartApp() {
        // Goes straight to sendLogAppStartup, so it skips sendLog's local log line and its
        // required-field check.
        ApiRetrofit.getInstance().sendLogAppStartup("", ModuleName.APP_OPERATE.name,
                BusinessName.USER_OPEN_APP.name,
                BusinessName.USER_OPEN_APP.name, "", "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        LogUtils.showLogD("openApp", "onNext: " + resultBean);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void closeApp() {
        // Uses the business name itself as operateMsg, so sendLog's non-empty message check
        // passes.
        sendLog("", ModuleName.APP_OPERATE, BusinessName.USER_CLOSE_APP, BusinessName.USER_CLOSE_APP.name,
                "", "", "", "");
    }
}
