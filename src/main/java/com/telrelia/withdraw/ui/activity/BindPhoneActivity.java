/*
 * Binds a phone number through an SMS code and then submits the withdrawal. initData takes the
 * listener, request url and params from the WithDraw singleton, plus the ChainData passed in the
 * "chainData" extra. Tapping get-code validates the number and sends a code for that chain; on
 * success it stores the returned ChainData in newChainData and starts a resend countdown. Tapping
 * submit verifies the code against newChainData; a verified code adds the returned chain to
 * params, posts them to url and reports the outcome to OnWithDrawListener.
 */
package com.telrelia.withdraw.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmebex.libs.netlib.observer.ResponseObserver;
import com.telrelia.withdraw.R;
import com.telrelia.withdraw.WithDraw;
import com.telrelia.withdraw.listener.OnWithDrawListener;
import com.telrelia.withdraw.network.NetworkManager;
import com.telrelia.withdraw.network.entity.ChainBean;
import com.telrelia.withdraw.network.entity.ChainData;
import com.telrelia.withdraw.network.entity.ResultBean;
import com.telrelia.withdraw.utils.RegUtils;
import com.telrelia.withdraw.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机界面
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hides the TAG field inherited from BaseActivity, so log lines here use this fixed tag.
     */
    private static final String TAG = "WithDrawSDK";

    /**
     * Caller-supplied request parameters. optionId, deviceToken and later chain are added to this
     * map before the withdrawal request.
     */
    private Map<String, Object> params;

    private EditText ed_phone_number;
    private TextView tv_getCode;
    private EditText ed_code;
    private TextView tv_submit;

    private CountDownTimer mCountDownTimer;

    //文本类
    private String mPhoneNumber;
    private String mValidateCode;

    /**
     * 59100 ms with a 1000 ms interval. The first tick shows 59100/1000 = 59, so the button counts
     * down from 59s.
     */
    private static final long COUNT_TIME = 59100L;

    /**
     * chainData comes from the intent and is used to request the code. newChainData is what that
     * request returned, and it is used to verify the code.
     */
    private ChainData chainData;
    private ChainData newChainData;

    private String url;

    private OnWithDrawListener onWithDrawListener;

    @Override
    protected int getContentLayoutID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initData() {
        // When WithDraw.get() is null, the listener, url and params all stay null.
        if (WithDraw.get() != null) {
            onWithDrawListener = WithDraw.get().getOnWithDrawListener();
            url = WithDraw.get().getUrl();
            params = WithDraw.get().getParams();
            if (params == null) {
                params = new HashMap<>();
            }
            // These are added after any caller values, so the two keys override entries with the
            // same name.
            params.put("optionId", WithDraw.get().getOptionId());
            params.put("deviceToken", WithDraw.get().getDeviceToken());
        }

        Intent intent = getIntent();
        // Null when the extra is missing, in which case sendBindPhoneValidateCode returns without
        // making a request.
        chainData = intent.getParcelableExtra("chainData");
    }

    @Override
    protected void initUI() {
        // The back arrow finishes the screen through the default listener in
        // BaseActivity.initTitle.
        initTitle("绑定手机", "", true);
        ed_phone_number = findViewById(R.id.ed_phone_number);
        ed_code = findViewById(R.id.ed_code);
        initEditListener();
        tv_getCode = findViewById(R.id.tv_getCode);
        tv_getCode.setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons share this listener and are told apart by view id.
        if (id == R.id.tv_getCode) {
            //获取手机验证码
            mPhoneNumber = ed_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(mPhoneNumber)) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            // RegUtils.verifyPhone decides which format is accepted; the text watcher separately
            // enables the button only at 11 characters.
            if (!RegUtils.verifyPhone(mPhoneNumber)) {
                ToastUtils.showShort("手机号不合法，请重新输入");
                return;
            }
            sendBindPhoneValidateCode();
        } else if (id == R.id.tv_submit) {
            //提交验证码给服务器处理
            mValidateCode = ed_code.getText().toString().trim();
            if (TextUtils.isEmpty(mValidateCode)) {
                ToastUtils.showShort("验证码为空，请输入");
                return;
            }
            validateSmsCode();
        }
    }

    private void initEditListener() {
        ed_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Exactly 11 characters after trimming enables get-code and moves focus to the
                // code field. Any other non-empty length, such as 10 or 12, turns the button gray
                // and resets its text.
                if (s.toString().trim().length() == 11) {
                    //输入手机号后才可以点击获取验证码
                    tv_getCode.setClickable(true);
                    tv_getCode.setBackgroundResource(R.drawable.bg_get_code_blue);
                    tv_getCode.setTextColor(getResources().getColor(R.color.get_code_blue));

                    //验证码输入框获取焦点，可以输入
                    ed_code.setFocusable(true);
                    ed_code.setFocusableInTouchMode(true);
                    ed_code.requestFocus();
                } else {
                    tv_getCode.setClickable(false);
                    tv_getCode.setBackgroundResource(R.drawable.bg_get_code_gray);
                    tv_getCode.setTextColor(getResources().getColor(R.color.gray));
                    tv_getCode.setText("获取验证码");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Enables submit once the code field holds non-blank text.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_submit.setTextColor(getResources().getColor(R.color.white));
                    tv_submit.setBackgroundResource(R.drawable.bg_bind);
                    tv_submit.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 发送绑定手机的短信验证码
     */
    private void sendBindPhoneValidateCode() {
        if (chainData == null) {
            return;
        }
        NetworkManager.get().sendBindPhoneValidateCode(
                chainData.getChain(), mPhoneNumber, chainData.getOptionId(), chainData.getMerchantType(), chainData.getChainCode(),
                new ResponseObserver<ChainBean>() {

                    @Override
                    protected void onSuccess(ChainBean chainBean) {
                        Log.d(TAG, "sendBindPhoneValidateCode: onSuccess: " + chainBean);
                        // Code 0 means the server accepted the request; any other code shows the
                        // server's message.
                        if (chainBean.getCode() == 0) {
                            newChainData = chainBean.getData();
                            // The countdown starts only after a successful send, not when the
                            // button is tapped.
                            startTimerCount();
                        } else {
                            ToastUtils.showShort(chainBean.getMsg());
                        }
                    }

                    @Override
                    protected void onError(String e) {

                    }
                }
        );
    }

    private void startTimerCount() {
        // One timer is built lazily and reused, so start() on a later send restarts it from the
        // full 59100 ms.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(COUNT_TIME, 1000) {
                //每隔countDownInterval毫秒会回调一次onTick()方法
                @Override
                public void onTick(long millisUntilFinished) {
                    tv_getCode.setClickable(false);
                    // Integer division drops the remainder, so 58400 ms left shows as 58s.
                    tv_getCode.setText(millisUntilFinished / 1000 + "s后重试");
                    //设置按钮为灰色，这时是不能点击的
                    tv_getCode.setBackgroundResource(R.drawable.bg_get_code_gray);
                    tv_getCode.setTextColor(getResources().getColor(R.color.gray));
                }

                //到计时结束
                @Override
                public void onFinish() {
                    tv_getCode.setClickable(true);
                    tv_getCode.setBackgroundResource(R.drawable.bg_get_code_blue);
                    tv_getCode.setTextColor(getResources().getColor(R.color.get_code_blue));
                    tv_getCode.setText("获取验证码");
                }
            };
        }

        mCountDownTimer.start();
    }

    public void validateSmsCode() {
        // newChainData is set only by a successful send, so submitting before that is silently
        // ignored.
        if (newChainData == null) {
            return;
        }
        NetworkManager.get().validateSmsCode(
                newChainData.getChain(), mValidateCode, mPhoneNumber,
                newChainData.getOptionId(), newChainData.getMerchantType(), newChainData.getChainCode(),
                new ResponseObserver<ChainBean>() {
                    @Override
                    protected void onSuccess(ChainBean chainBean) {
                        Log.d(TAG, "validateSmsCode: onSuccess: " + chainBean);
                        if (chainBean.getCode() == 0) {
                            // Verification returns a chain value that is used for the withdrawal
                            // in place of the chain from the intent.
                            String newChain = chainBean.getData().getChain();

                            //采用开发者传递过来的参数以及我们自己处理过后的chain进行交易
                            if (!TextUtils.isEmpty(url)) {
                                // The url check comes first, so when configuration was absent (url
                                // and params both null) this put is never reached.
                                params.put("chain", newChain);
                                NetworkManager.get().withDraw(url, params, new ResponseObserver<ResultBean>() {


                                    @Override
                                    protected void onSuccess(ResultBean result) {
                                        if (result.getCode() == 0) {
                                            if (onWithDrawListener != null) {
                                                onWithDrawListener.onSuccess(result.getData());
                                            }
                                            // The screen closes only after a successful
                                            // withdrawal; server errors leave it open.
                                            finish();
                                        } else {
                                            if (onWithDrawListener != null) {
                                                onWithDrawListener.onError(result.getCode(), result.getMsg());
                                            }
                                        }
                                    }

                                    @Override
                                    protected void onError(String e) {
                                        if (onWithDrawListener != null) {
                                            onWithDrawListener.onError(-10, "网络连接错误，请稍后再试");
                                        }
                                    }
                                });
                            } else {
                                if (onWithDrawListener != null) {
                                    // 1002 means no url was configured, and it is checked only
                                    // after the code is verified.
                                    onWithDrawListener.onError(1002, "未设置请求url");
                                }
                            }
                        } else {
                            if (onWithDrawListener != null) {
                                onWithDrawListener.onError(chainBean.getCode(), chainBean.getMsg());
                            }
                        }
                    }

                    @Override
                    protected void onError(String e) {
                        // -10 is reported with a fixed message for a transport failure of either
                        // the verification or the withdrawal request.
                        if (onWithDrawListener != null) {
                            onWithDrawListener.onError(-10, "网络连接错误，请稍后再试");
                        }
                    }
                }
        );

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

    }
}
