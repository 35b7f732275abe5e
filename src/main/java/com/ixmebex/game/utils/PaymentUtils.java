/*
 * Passes game-side requests for carrier ordering, ringtones and in-app payment to OperatorSdk,
 * OperatorManager, RingUtil and Payment. Most methods parse msg into a MethodBean with
 * JsonUtils.getMethod and return quietly when that is null. The bean is then captured by anonymous
 * listeners, so later results go back through CallbackUtils or GameAdapterSDK.callBack under event
 * names such as "onSuccess" or "onFail". Carrier and ring fields come from the bean's nested
 * OperatorBean, payment fields from the bean itself. The only shared state is the static isFirst
 * flag: openRing resets it and its error listener reads it.
 */
package com.ixmebex.game.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.operator.OperatorManager;
import com.common.operator.OperatorSdk;
import com.common.operator.entity.SourcePageInfo;
import com.common.operator.entity.SourceType;
import com.common.operator.listeners.InitListener;
import com.common.operator.listeners.OperatorCallback;
import com.common.operator.listeners.RingCallBack;
import com.common.theone.utils.device.DDMHSystemUtil;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.game.GameAdapterSDK;
import com.ixmebex.game.bean.MethodBean;
import com.ixmebex.game.bean.OperatorBean;
import com.ixmebex.pay.Payment;
import com.ixmebex.pay.entity.GoodsBean;
import com.ixmebex.pay.entity.PayHistoryBean;
import com.ixmebex.pay.entity.PayStatusBean;
import com.ixmebex.pay.listeners.PayCallback;
import com.ixmebex.pay.listeners.PayHistoryCallback;
import com.ixmebex.pay.listeners.PayInfoCallback;
import com.ixmebex.pay.listeners.PayStatusCallback;

import java.util.List;

public class PaymentUtils {

    /**
     * 初始化运营商功能
     */
    public static void initOperator(Application application, String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        // phone falls back to the empty string when no OperatorBean is given, so init still runs.
        String phone = "";
        if (methodBean.getOperatorBean() != null) {
            phone = methodBean.getOperatorBean().getPhone();
        }
        // The init listener may report cancelVip at any later time; it is forwarded with an empty
        // payload to the target named in this msg.
        OperatorSdk.init(application, phone, new InitListener() {
            @Override
            public void cancelVip() {
                CallbackUtils.callback("cancelVip", "", methodBean);
            }
        });
    }

    /**
     * 发起运营商订购
     */
    public static void startOperator(Activity activity, String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        // Every order argument comes from the OperatorBean, so without it nothing happens and no
        // callback is sent.
        if (methodBean.getOperatorBean() == null) {
            return;
        }

        OperatorBean operatorBean = methodBean.getOperatorBean();
        SourcePageInfo sourcePageInfo = new SourcePageInfo(
                operatorBean.getResId(), operatorBean.getResName(), operatorBean.getDescribe());
        // Precedence decides the type: isQuery beats sourceType, and only sourceType 1 gives RING.
        // For example, sourceType 1 with query true ends as QUERY, and sourceType 2 with query
        // false stays DEFAULT.
        SourceType sourceType = SourceType.DEFAULT;
        if (operatorBean.getSourceType() == 1) {
            sourceType = SourceType.RING;
        }

        if (operatorBean.isQuery()) {
            sourceType = SourceType.QUERY;
        }
        OperatorManager.getInstance().startOrder(activity, operatorBean.getPhone(), sourcePageInfo,
                operatorBean.isCancelFlag(), sourceType, new OperatorCallback() {
                    @Override
                    public void onFail(String code, String msg, String oderInfo) {
                        // oderInfo is dropped on failure; only the code and the message reach the
                        // game.
                        CallbackUtils.callbackFail("onFail", code, msg, methodBean);
                    }

                    @Override
                    public void onSuccess(String oderInfo) {
                        CallbackUtils.callback("onSuccess", oderInfo, methodBean);
                    }

                    @Override
                    public void onVipCancel() {
                        CallbackUtils.callback("onVipCancel", "", methodBean);
                    }
                });
    }

    /**
     * closeOperator and refund take no msg and send no callback.
     */
    public static void closeOperator(Activity activity) {
        OperatorManager.getInstance().closeOperator(activity);
    }

    /**
     * Logging only: nothing is reported back, and a missing bean or OperatorBean is ignored.
     */
    public static void userCustomEvent(String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean != null && methodBean.getOperatorBean() != null) {
            OperatorBean operatorBean = methodBean.getOperatorBean();
            TheoneclickAgent.dealOperatorLog(
                    operatorBean.getEventName(),
                    operatorBean.getEventMsg(),
                    operatorBean.getBusinessName()
            );
        }
    }

    /**
     * Shared by all openRing calls. openRing sets it to true and the first onError afterwards
     * clears it, so only later errors can close the activity.
     */
    static boolean isFirst = true;

    /**
     * 铃声运营商开铃声
     */
    public static void openRing(final Activity activity, String msg) {
        // The flag is reset before parsing, so even a request that is then dropped clears the
        // state left by an earlier ring session.
        isFirst = true;
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        if (methodBean.getOperatorBean() == null) {
            return;
        }

        final OperatorBean operatorBean = methodBean.getOperatorBean();
        OperatorManager.getInstance().setRingByOperator(
                activity,
                operatorBean.getPhone(),
                operatorBean.getOperatorType(),
                new RingCallBack() {
                    @Override
                    public void onFinishDownload(Uri uri, boolean success) {
                        // A successful download goes on to set the tone. A failed one is only
                        // reported, under the event name "downLoadSuccess", with nothing else
                        // done.
                        if (success) {
                            // On API levels below M neither branch runs, so no tone is set and no
                            // callback is sent.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                boolean settingsCanWrite = Settings.System.canWrite(activity);
                                if (!settingsCanWrite) {
                                    // Without write-settings permission the user is sent to the
                                    // system settings screen for this package with request code
                                    // 3001; the tone is not set in this call and no callback is
                                    // sent.
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                            Uri.parse("package:" + activity.getPackageName()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivityForResult(intent, 3001);
                                } else {
                                    RingUtil.setRingTone(uri, activity);
                                    CallbackUtils.callback("setSuccess", "", methodBean);
                                }
                            }
                        } else {
                            CallbackUtils.callback("downLoadSuccess", "", methodBean);
                        }
                    }
                    @Override
                    public void onOpenVipState(boolean isOpenVip) {

                    }
                    @Override
                    public void onError(Activity activity, String errorCode, String s1) {
                        // The first error after openRing only clears isFirst. From the second
                        // error on, the codes "1001" or "1002" also finish the activity passed to
                        // onError. Every error is forwarded as "onError" with its code and
                        // message.
                        if (isFirst) {
                            isFirst = false;
                        } else if (TextUtils.equals("1001", errorCode) || TextUtils.equals("1002", errorCode)) {
                            activity.finish();
                        }
                        CallbackUtils.callbackFail("onError", errorCode, s1, methodBean);
                    }
                }
        );
    }

    /**
     * 设置铃声
     */
    public static void setRing(Activity activity, String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        // An unreadable message names no callback target and is dropped; a missing ringPath is
        // reported as "setFail" with code "-1".
        if (methodBean == null) {
            return;
        }
        if (TextUtils.isEmpty(methodBean.getRingPath())) {
            CallbackUtils.callbackFail("setFail", "-1", "参数异常", methodBean);
            return;
        }

        // This is the same write-settings gate as in openRing: below M, or while permission is
        // missing, nothing is set and no callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(activity);
            if (!settingsCanWrite) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(intent, 3001);
            } else {
                // Here the bean's path string is passed, whereas openRing passes the downloaded
                // Uri.
                RingUtil.setRingTone(methodBean.getRingPath(), activity);
                CallbackUtils.callback("setSuccess", "", methodBean);
            }
        }
    }

    public static void payZfb(Activity activity, String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        // Only payZfb passes payType; payWx takes a WX_APP_ID value in its place. Both pass "" as
        // the fourth argument.
        Payment.getInstance().payZfb(activity,
                methodBean.getGoodsId(), methodBean.getPayType(), "",
                methodBean.isQR(), methodBean.isNeedQRDialog(), new PayCallback() {
                    @Override
                    public void onCreateOrder(String createOderInfo) {
                        // onCreateOrder and onQrOrder are both reported as "onQrOrder", the first
                        // with the order info and the second with the URL; the Bitmap is never
                        // forwarded.
                        CallbackUtils.callback("onQrOrder", createOderInfo, methodBean);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        CallbackUtils.callback("onSuccess", msg, methodBean);
                    }

                    @Override
                    public void onQrOrder(String url, Bitmap bitmap) {
                        CallbackUtils.callback("onQrOrder", url, methodBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Failure goes through callback, not callbackFail, so only the message is
                        // sent and the code is dropped.
                        CallbackUtils.callback("onFail", msg, methodBean);
                    }
                });
    }

    public static void payWx(Activity activity, String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        // The app id comes from DDMHSystemUtil under the key "WX_APP_ID", not from msg.
        String wxAppId = DDMHSystemUtil.getKeyMetaValue(activity, "WX_APP_ID");

        Payment.getInstance().payWx(activity, wxAppId, methodBean.getGoodsId(), "",
                methodBean.isQR(), methodBean.isNeedQRDialog(), new PayCallback() {
                    // Callbacks map to the same event names as in payZfb.
                    @Override
                    public void onCreateOrder(String createOderInfo) {
                        CallbackUtils.callback("onQrOrder", createOderInfo, methodBean);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        CallbackUtils.callback("onSuccess", msg, methodBean);
                    }

                    @Override
                    public void onQrOrder(String url, Bitmap bitmap) {
                        CallbackUtils.callback("onQrOrder", url, methodBean);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        CallbackUtils.callback("onFail", msg, methodBean);
                    }
                });
    }

    public static void refund(Context context) {
        Payment.getInstance().refund(context);
    }

    public static void findAllGoods(String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        Payment.getInstance().findAllGoods(methodBean.getGroupId(), new PayInfoCallback() {
            @Override
            public void onPayGoods(List<GoodsBean> goods) {
                // The goods list is turned into a JSON string and passed to JsonUtils.toJsonObject
                // with the key "value". On error an empty string is sent instead, with no code or
                // message.
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),
                        methodBean.getCbMethod(), JsonUtils.toJsonObject("value", JsonUtils.toJsonStr(goods)));
            }

            @Override
            public void onError(int code, String msg) {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(),
                        methodBean.getCbMethod(), "");
            }
        });
    }

    public static void queryPayStatus(String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        // No error listener is given here. getData() is turned into text by concatenation, so a
        // null data arrives as "null".
        Payment.getInstance().queryPayStatus(methodBean.getTradeNo(), new PayStatusCallback() {
            @Override
            public void onPayStatus(PayStatusBean payInfo) {
                CallbackUtils.callback("onPayStatus", payInfo.getData()+"", methodBean);
            }
        });
    }

    public static void listPayRecord(String msg) {
        MethodBean methodBean = JsonUtils.getMethod(msg);
        if (methodBean == null) {
            return;
        }

        // The bean is parsed only to supply the callback target; listPayRecord takes nothing else
        // from msg.
        Payment.getInstance().listPayRecord(new PayHistoryCallback() {
            @Override
            public void onPayHistory(List<PayHistoryBean> payInfo) {
                CallbackUtils.callback("onPayHistory", JsonUtils.toJsonStr(payInfo), methodBean);
            }

            @Override
            public void onError(int code, String msg) {
                // Errors send only the message under "onError"; the code is dropped.
                CallbackUtils.callback("onError", msg, methodBean);
            }
        });
    }
}
