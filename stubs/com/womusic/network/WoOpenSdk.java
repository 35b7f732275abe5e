// STAND-IN for China Unicom's Wo music open SDK (not the project's code): the carrier's service
// can't be had. Init takes the login and sign secrets the maker's server hands out; an order or a
// verify code for a well-formed number is accepted at once. The carrier's order page can't be had
// either, so an accepted order answers the app's callback page as its URL, with the order's fields,
// as the carrier sends the user there once the order is through. Answers come as the SDK's JSON
// (returnCode "0000" is success) with transport code "200".
package com.womusic.network;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WoOpenSdk {

    public static final Companion Companion = new Companion();

    private static final Api api = new Api();

    public interface InitCallback {
        void onResult(int code, String msg);
    }

    public interface CallBack {
        void onSuccess(String result, String code, String msg);

        void onError(IOException e);
    }

    public static final class Companion {

        public void init(String loginSecret, String signSecret, boolean isDebug, InitCallback callback) {
            boolean ready = loginSecret != null && !loginSecret.isEmpty() && signSecret != null && !signSecret.isEmpty();
            callback.onResult(ready ? 0 : -1, ready ? "初始化成功" : "缺少密钥");
        }

        public Api getMApi() {
            return api;
        }
    }

    public static final class Api {

        public void orderRingtoneProduct(String phone, String productId, String orderType, String payType, String channelId,
                                         String callbackUrl, String extra, CallBack callBack) {
            JSONObject answer = checked(phone, productId);
            try {
                if ("0000".equals(answer.getString("returnCode"))) {
                    answer.put("url", callbackUrl + "?orderId=" + UUID.randomUUID().toString().replace("-", "")
                            + "&phone=" + phone + "&productId=" + productId + "&channelId=" + channelId);
                }
            } catch (JSONException e) {
                callBack.onError(new IOException(e));
                return;
            }
            callBack.onSuccess(answer.toString(), "200", "OK");
        }

        public void sendVerifyCode(String phone, String type, String productId, CallBack callBack) {
            callBack.onSuccess(checked(phone, productId).toString(), "200", "OK");
        }

        private static JSONObject checked(String phone, String productId) {
            JSONObject answer = new JSONObject();
            try {
                if (phone == null || !phone.matches("1\\d{10}")) {
                    answer.put("returnCode", "1001").put("description", "手机号码格式错误");
                } else if (productId == null || productId.isEmpty()) {
                    answer.put("returnCode", "1002").put("description", "缺少商品编码");
                } else {
                    answer.put("returnCode", "0000").put("description", "成功");
                }
            } catch (JSONException e) {
                // keys and values are plain strings
            }
            return answer;
        }
    }
}
