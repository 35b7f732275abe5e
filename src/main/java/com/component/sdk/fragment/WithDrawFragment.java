/*
 * Runs a withdrawal flow for a web page in an embedded web view, which calls the native side
 * through the "Withdraw" JavaScript bridge that mOnUserListener serves. Each bridge call starts a
 * NetworkManager request, and on code 0 the reply's chain token replaces the one held in
 * WithDrawUtils, which the next request reads. The requests therefore run in sequence: checkLogin,
 * then slideStart, then sliderEnd and beforeValidate, then getVerifyCode, then withdrawApply with
 * SMS validation and the apply request. Results go back to the page by invoking the JavaScript
 * function names that the page passed in. Video ad requests from the page end with the page's
 * "look over" callback when the ad closes, and also when the ad cannot be shown.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.common.theone.webview.ComWebview;
import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.info.AccountInfo;
import com.component.sdk.listeners.OnBindAccountListener;
import com.component.sdk.listeners.OnClickBindAccountListener;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.net.entity.BeforeValidateBean;
import com.component.sdk.net.entity.ChainBean;
import com.component.sdk.net.entity.HaveBindBean;
import com.component.sdk.net.entity.ResultBean;
import com.component.sdk.utils.AndroidUtils;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.utils.WithDrawUtils;
import com.component.sdk.webview.ComWithDrawInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserWithDrawListener;
import com.google.gson.Gson;
import com.ixmebex.libs.netlib.observer.ResponseObserver;
import com.ixmebex.libs.netlib.utils.ToastUtils;

import org.json.JSONObject;

/**
 * @description 提现
 */
public class WithDrawFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * Supplied by the host through setOnClickBindAccountListener; weChatLogin does nothing while
     * this is null.
     */
    private OnClickBindAccountListener mOnClickBindAccountListener;
    /**
     * 微信登录回调JS方法
     */
    private String mLoginCallbackName;
    /**
     * Name of the page function that onWatchVideo receives; watchVideoEnd invokes it, and it stays
     * null until onWatchVideo has run.
     */
    private String mWatchEndFn;
    /**
     * Page function name saved by sliderEnd; isBindPhone calls it later, once the asynchronous
     * beforeValidate reply arrives.
     */
    private String isBindPhoneFn;
    /**
     * False until beforeValidate succeeds. It picks which SMS request getVerifyCode sends and
     * whether validateSmsCode sends the phone number.
     */
    private boolean isBindPhone;

    /**
     * Bridge target exposed to the page as "Withdraw"; each method receives strings and callback
     * names from page script.
     */
    OnUserWithDrawListener mOnUserListener = new OnUserWithDrawListener() {
        @Override
        public void checkLogin(String fn) {
            // The page's fn is answered later, from haveBind's success path.
            haveBind(fn);
        }

        @Override
        public void withdrawApply(String body, String fn) {
            try {
                // A body that is not valid JSON throws here and is caught below, so no request is
                // sent and fn is never called. Missing keys become empty strings through
                // optString.
                JSONObject jsonObject = new JSONObject(body);
                String componentId = jsonObject.optString("componentId");
                String money = jsonObject.optString("money");
                String optionId = jsonObject.optString("optionId");
                String verifyCode = jsonObject.optString("verifyCode");
                String phone = jsonObject.optString("phone");
                validateSmsCode(verifyCode, phone, componentId, money, optionId, fn);
            } catch (Exception e) {
            }
        }

        @Override
        public void getVerifyCode(String phone) {
            // An already bound phone uses the server-side number; otherwise the number typed on
            // the page must be verified and bound.
            if (isBindPhone) {
                sendValidateCode();
            } else {
                sendBindPhoneValidateCode(phone);
            }
        }

        @Override
        public void weChatLogin(String fn) {
            // Kept in a field because the bind result arrives asynchronously, in doBind, long
            // after this call returns.
            mLoginCallbackName = fn;
            if (mOnClickBindAccountListener != null) {
                mOnClickBindAccountListener.onClickBindAccount(new OnBindAccountListener() {
                    @Override
                    public void onBindAccount(AccountInfo bindAccountInfo) {
                        doBind(bindAccountInfo);
                    }
                });
            }
        }

        @Override
        public void sliderEnd(String fn) {
            // onSlideEnd submits the position that slideStart stored earlier, so this relies on
            // checkLogin having found a bound account first.
            isBindPhoneFn = fn;
            onSlideEnd();
        }
    };

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // Registered before loadUrl so the page's script can find the bridge object when it runs.
        mComAdWebview.addJavascriptInterface(new ComWithDrawInterface(mOnUserListener), "Withdraw");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }

    public void setOnClickBindAccountListener(OnClickBindAccountListener onClickBindAccountListener) {
        mOnClickBindAccountListener = onClickBindAccountListener;
    }

    @Override
    public void appBackPage(String s) {
        webViewBack();
    }

    @Override
    public void androidComponentShow(String s) {

    }

    @Override
    public void androidComponentHide(String s) {

    }

    @Override
    public void jumpWebView(String url, String title, int tag) {
        // Only tag 2 replaces the current page in place; every other tag is ignored.
        if (tag == 2) {
            //覆盖加载
            webViewLoadUrl(url);
        }
    }

    @Override
    public void dialog(String tips) {

    }

    @Override
    public void onVideoDialog(String title, String image, String button, String buttonAction, String action) {

    }

    /**
     * 绑定微信账号
     */
    private void doBind(AccountInfo bindAccountInfo) {
        NetworkManager.get().withDrawBind(bindAccountInfo, new ResponseObserver<ResultBean>() {
            @Override
            protected void onSuccess(ResultBean responseData) {
                // Code 0 means success; any other code shows the server's message and leaves the
                // page waiting.
                if (responseData.getCode() == 0) {
                    bindCallBack();
                } else {
                    ToastUtils.showToast(responseData.getMsg());
                }
            }

            @Override
            protected void onError(String msg) {
                // getContext returns null once the fragment is detached, so the toast is skipped
                // then.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "登录失败：" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void bindCallBack() {
        if (mComAdWebview != null) {
            // Invokes the function name that weChatLogin stored.
            mComAdWebview.loadJSFunction(mLoginCallbackName);
        }
    }

    /**
     * 检查是否登录
     *
     * @param fn
     */
    private void haveBind(String fn) {
        NetworkManager.get().haveBind(new ResponseObserver<HaveBindBean>() {
            @Override
            protected void onSuccess(HaveBindBean responseData) {
                if (responseData.getCode() == 0) {
                    HaveBindBean.DataBean data = responseData.getData();

                    // Stored before slideStart because slideStart reads the chain from
                    // WithDrawUtils.
                    WithDrawUtils.get().setChain(data.getChain());
                    //如果已登录，滑动进入提现页面
                    if (data.isBind()) {
                        // slideStart runs asynchronously; the page is told the bind state
                        // immediately, without waiting for it.
                        slideStart();
                    }
                    haveBindWeChetFn(fn, data.isBind());
                } else {
                    ToastUtils.showToast(responseData.getMsg());
                }
            }

            @Override
            protected void onError(String msg) {

            }
        });
    }

    private void haveBindWeChetFn(String isBindFn, boolean isBind) {
        Log.e("ComWebview", " loadJSFunction---> haveBindWeChetFn isBindWeChat: " + isBind);
        try {
            // For isBindFn "onBind" and isBind true this loads "javascript:onBind(true)".
            mComAdWebview.loadUrl("javascript:" + isBindFn + "(" + isBind + ")");
        } catch (Exception e) {
        }
    }

    /**
     * 滑动开始
     */
    private void slideStart() {
        // Gives a value from 0 to 99, since Math.random returns a value in [0, 1) and the cast
        // truncates; it is stored so that onSlideEnd sends the same position.
        int tp = (int) (Math.random() * 100);
        WithDrawUtils.get().setPosition(tp);
        String tp_1000 = AndroidUtils.getTP(tp);
        String chain = WithDrawUtils.get().getChain();
        NetworkManager.get().slideStart(chain, tp_1000, new ResponseObserver<ChainBean>() {
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(ChainBean responseData) {
                if (responseData.getCode() == 0) {
                    // Each success replaces the chain, so a later request that reads an older
                    // chain would send a stale token.
                    WithDrawUtils.get().setChain(responseData.getData().getChain());
                } else {
                    ToastUtils.showToast(responseData.getMsg());
                }
            }
        });
    }

    /**
     * 滑动结束
     */
    private void onSlideEnd() {
        // Reads the position that slideStart saved rather than drawing a new one.
        int tp = WithDrawUtils.get().getPosition();
        String tp_1000 = AndroidUtils.getTP(tp);
        String chain = WithDrawUtils.get().getChain();
        NetworkManager.get().slideEnd(chain, tp_1000, new ResponseObserver<ChainBean>() {
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(ChainBean responseData) {
                if (responseData.getCode() == 0) {
                    WithDrawUtils.get().setChain(responseData.getData().getChain());
                    //如果已登录，查询服务器绑定手机号
                    beforeValidate();
                } else {
                    ToastUtils.showToast(responseData.getMsg());
                }
            }
        });
    }

    /**
     * 请求后台 发送验证码
     */
    private void sendValidateCode() {
        // Sends no phone number; this is the path for an already bound phone.
        String chain = WithDrawUtils.get().getChain();

        NetworkManager.get().sendValidateCode(chain, new ResponseObserver<ChainBean>() {
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(ChainBean responseData) {
                if (responseData.getCode() == 0) {
                    WithDrawUtils.get().setChain(responseData.getData().getChain());
                } else {
                    ToastUtils.showToast(responseData.getMsg());
                }
            }
        });
    }

    /**
     * 发送绑定手机号验证码
     *
     * @param phone
     */
    private void sendBindPhoneValidateCode(String phone) {
        String chain = WithDrawUtils.get().getChain();
        // Sends the number typed on the page, because no phone is bound yet.
        NetworkManager.get().sendBindPhoneValidateCode(chain, phone, new ResponseObserver<ChainBean>() {
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(ChainBean responseData) {
                if (responseData.getCode() == 0) {
                    WithDrawUtils.get().setChain(responseData.getData().getChain());
                } else {
                    ToastUtils.showToast(responseData.getMsg());
                }
            }
        });
    }

    /**
     * 发送提现申请
     */
    private void onWithDrawApply(String componentId, String money, String optionId, String fn) {
        String chain = WithDrawUtils.get().getChain();
        // The page's fn is called only when the apply returns code 0.
        NetworkManager.get().withDrawApply(chain, componentId, money, optionId, new ResponseObserver<ResultBean>() {
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(ResultBean responseData) {
                if (responseData.getCode() == 0) {
                    if (mComAdWebview != null) {
                        mComAdWebview.loadJSFunction(fn);
                    }
                } else {
                    ToastUtils.showToast(responseData.getMsg());
                }
            }
        });
    }

    /**
     * 提交验证码
     *
     * @param verifyCode
     */
    public void validateSmsCode(String verifyCode, String validatePhoneNumber, String componentId, String money, String optionId, String fn) {
        String chain = WithDrawUtils.get().getChain();
        // Null when a phone is already bound, so only a new number goes to the server for
        // verification.
        String phone = isBindPhone ? null : validatePhoneNumber;
        NetworkManager.get().validateSmsCode(chain, verifyCode, phone, new ResponseObserver<ChainBean>() {
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(ChainBean responseData) {
                if (responseData.getCode() == 0) {
                    WithDrawUtils.get().setChain(responseData.getData().getChain());
                    // The apply runs only after the code verifies, and it reads the chain this
                    // reply just stored.
                    onWithDrawApply(componentId, money, optionId, fn);
                } else {
                    ToastUtils.showToast(responseData.getMsg());
                }
            }
        });
    }


    /**
     * 用户在该页面是否已绑定手机号
     */
    private void beforeValidate() {
        String chain = WithDrawUtils.get().getChain();
        NetworkManager.get().beforeValidate(chain, new ResponseObserver<BeforeValidateBean>() {
            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(BeforeValidateBean responseData) {
                if (responseData.getCode() == 0) {
                    WithDrawUtils.get().setChain(responseData.getData().getChain());
                    // Saved in the field so later getVerifyCode and validateSmsCode calls take the
                    // right branch.
                    isBindPhone = responseData.getData().isHaveBindPhone();
                    isBindPhone(isBindPhone, responseData.getData().getPhoneNum());
                } else {
                    ToastUtils.showToast(responseData.getMsg());
                }
            }
        });
    }

    /**
     * 提现页面是否绑定手机号
     *
     * @param isBind
     * @param phone
     */
    private void isBindPhone(boolean isBind, String phone) {
        try {
            Log.e("ComWebview", " loadJSFunction---> isBindPhoneFn: " + isBindPhoneFn);
            // JSONObject.quote turns the number into a JavaScript string literal. For fn "cb",
            // true and phone "123" this loads javascript:cb(true,"123"), and a null phone becomes
            // "null" through String.valueOf.
            mComAdWebview.loadUrl("javascript:" + isBindPhoneFn + "(" + isBind + "," + JSONObject.quote(String.valueOf(phone)) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载激励视频广告
     *
     * @param advertId
     */
    private void showGatherVideoAd(String advertId) {
        // The loading indicator stays up until the ad either starts or closes.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean hasVideo) {
                // 关闭广告 看完广告回调前端
                dismissLoading();
                // The page is notified on close whether or not hasVideo is true.
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                // 成功播放广告
                dismissLoading();
            }
        });
    }

    @Override
    public void onWatchVideo(String data, String lookOverFn, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOverFn + " jumpVideoFn:" + jumpVideoFn);
        // Saved before parsing so that every fallback path below can notify the page.
        mWatchEndFn = lookOverFn;
        try {
            Gson gson = new Gson();
            ComVideoModel comVideoModel = gson.fromJson(data, ComVideoModel.class);
            // 后台数据出问题不卡住页面
            if (comVideoModel == null) {
                watchVideoEnd();
                return;
            }
            // A null advance config throws here and is caught below, which still ends with
            // watchVideoEnd.
            String advertId = comVideoModel.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }
            //是否观看视频
            if (!comVideoModel.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            // Any parse or lookup failure still notifies the page, so the page is not left
            // waiting.
            watchVideoEnd();
        }
    }

    /**
     * 广告观看结束
     */
    protected void watchVideoEnd() {
        // A null mWatchEndFn is passed on unchanged if onWatchVideo never ran.
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
