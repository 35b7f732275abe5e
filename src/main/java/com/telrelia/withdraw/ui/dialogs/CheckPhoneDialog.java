/*
 * SMS verification dialog for a withdrawal that highlights the ChainData phone number in its
 * prompt, sends a code on request and checks the entered code with the server. The send request
 * uses the constructor's chainData. When the server answers with code 0, the returned ChainData is
 * stored in newChainData, and the verify request is built only from that, so verifying does
 * nothing until a send has succeeded. A successful verify dismisses the dialog, passes the
 * server's ChainData to OnValidateSmsCodeSuccess and cancels the countdown that locks the send
 * button for about 59 seconds.
 */
package com.telrelia.withdraw.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmebex.libs.netlib.observer.ResponseObserver;
import com.telrelia.withdraw.R;
import com.telrelia.withdraw.network.NetworkManager;
import com.telrelia.withdraw.network.entity.ChainBean;
import com.telrelia.withdraw.network.entity.ChainData;
import com.telrelia.withdraw.utils.ToastUtils;

public class CheckPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * Log tag for the send and verify responses.
     */
    private static final String TAG = "WithDrawSDK";

    TextView tvContent, tvSend, tvSure;
    EditText edCode;
    ImageView iv_cancle;
    /**
     * Created on the first send and reused afterwards. The failure paths and a successful verify
     * cancel it.
     */
    private CountDownTimer countDownTimer;
    private OnValidateSmsCodeSuccess onValidateSmsCodeSuccess;
    /**
     * chainData comes from the caller and drives the send request. newChainData is what the send
     * returned, and it drives the verify request.
     */
    private ChainData chainData, newChainData;

    public CheckPhoneDialog(Context context, ChainData chainData) {
        super(context, R.style.PayCustomDialog);//这里使用自定义的style
        this.chainData = chainData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_phone);
        initView();
    }

    public void setOnValidateSmsCodeSuccess(OnValidateSmsCodeSuccess onValidateSmsCodeSuccess) {
        this.onValidateSmsCodeSuccess = onValidateSmsCodeSuccess;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the code field inside
        // this dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void initView() {
        tvContent = findViewById(R.id.tv_content);
        edCode = findViewById(R.id.ed_code);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        iv_cancle = findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(this);

        // The prompt is a fixed 30-character prefix, then the phone number, then a fixed suffix.
        String str = "为保障你的资金安全，提现操作需要验证手机短信，请输入手机号码" + chainData.getPhoneNum() + "收到的短信验证码";
        // With an empty number the prompt isn't set, and the text view keeps whatever the layout
        // defines.
        if (!TextUtils.isEmpty(chainData.getPhoneNum())) {
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#01AAEF"));
            // The span runs from index 30 to 30 plus the number's length, covering exactly the
            // phone number. An 11-digit number colours characters 30 through 40.
            spannableString.setSpan(colorSpan, 30, chainData.getPhoneNum().length() + 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableString);
        }
        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-blank input enables and styles the confirm button. Clearing the field
                // doesn't undo this, so the confirm click checks for blank input again.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tvSure.setTextColor(getContext().getResources().getColor(R.color.white));
                    tvSure.setBackgroundResource(R.drawable.bg_bind);
                    tvSure.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_send) {// 发送验证码
            // Focus moves to the code field so the user can type as soon as a code is requested.
            edCode.setFocusable(true);
            edCode.setFocusableInTouchMode(true);
            edCode.requestFocus();
            getValidateCode();
        } else if (id == R.id.tv_sure) {// 完成
            if (TextUtils.isEmpty(edCode.getText().toString().trim())) {
                ToastUtils.showShort("验证码为空，请输入");
                return;
            }
            // Input is trimmed before submitting, so " 1234 " is sent as 1234.
            validateSmsCode(edCode.getText().toString().trim());
        } else if (id == R.id.iv_cancle) {
            dismiss();
        }
    }

    /**
     * 发送验证码
     */
    private void getValidateCode() {
        // The timer is built once and reused. Calling start() on a later send restarts it from the
        // full duration.
        if (countDownTimer == null) {
            // 59100 ms with 1000 ms ticks makes the first tick show 59100 / 1000 = 59. The display
            // counts down to about 1 before onFinish restores the button.
            countDownTimer = new CountDownTimer(59100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (getContext() != null) {
                        tvSend.setClickable(false);
                        tvSend.setText(millisUntilFinished / 1000 + "s后重试");
                        tvSend.setBackgroundResource(R.drawable.btn_bg_gray);
                        tvSend.setTextColor(getContext().getResources().getColor(R.color.gray));
                    }
                }

                @Override
                public void onFinish() {
                    if (getContext() != null) {
                        tvSend.setClickable(true);
                        tvSend.setText("获取验证码");
                        tvSend.setBackgroundResource(R.drawable.bg_bind);
                        tvSend.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
            };
        }
        // The countdown starts before the request, so the button is locked while it is pending; a
        // failed send stops the countdown and unlocks it.
        countDownTimer.start();
        sendValidateCode();
    }


    /**
     * 发送验证码
     */
    private void sendValidateCode() {
        // Without chainData no request is made, and the countdown that was just started keeps
        // running.
        if (chainData == null) {
            return;
        }
        NetworkManager.get().sendValidateCode(chainData.getChain(), chainData.getOptionId(), chainData.getMerchantType(), chainData.getChainCode(),
                new ResponseObserver<ChainBean>() {
                    @Override
                    protected void onSuccess(ChainBean result) {
                        Log.d(TAG, "sendValidateCode: onSuccess " + result);
                        // Only code 0 stores newChainData. Any other code shows the server message
                        // and resets the send button at once, without waiting for the countdown.
                        if (result.getCode() == 0) {
                            newChainData = result.getData();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                            countDownTimer.cancel();
                            tvSend.setTextColor(getContext().getResources().getColor(R.color.get_code_blue));
                            tvSend.setBackgroundResource(R.drawable.bg_get_code_blue);
                            tvSend.setText("发送验证码");
                            tvSend.setClickable(true);
                        }
                    }

                    @Override
                    protected void onError(String s) {
                        // A network error unlocks the send button the same way a server rejection
                        // does.
                        ToastUtils.showShort("网络出错了，稍后重试哟");
                        countDownTimer.cancel();
                        tvSend.setTextColor(getContext().getResources().getColor(R.color.get_code_blue));
                        tvSend.setBackgroundResource(R.drawable.bg_get_code_blue);
                        tvSend.setText("发送验证码");
                        tvSend.setClickable(true);
                    }
                });
    }


    /**
     * 验证验证码
     *
     * @param smsCode 用户输入的短信验证码
     */
    private void validateSmsCode(String smsCode) {
        // Returns without any feedback while no send has succeeded.
        if (newChainData == null) {
            return;
        }
        // The verify call passes the user's code and null as its third argument. Every other value
        // comes from the send response.
        NetworkManager.get().validateSmsCode(newChainData.getChain(), smsCode, null,
                newChainData.getOptionId(), newChainData.getMerchantType(), newChainData.getChainCode(), new ResponseObserver<ChainBean>() {
                    @Override
                    protected void onSuccess(ChainBean result) {
                        Log.d(TAG, "validateSmsCode: onSuccess " + result);
                        // Code 0 is success. Any other code leaves the dialog open and shows the
                        // server message.
                        if (result.getCode() == 0) {
                            dismiss();
                            if (onValidateSmsCodeSuccess != null) {
                                // The callback receives the ChainData returned by the verify call,
                                // not the one passed to the constructor.
                                onValidateSmsCodeSuccess.onSuccess(result.getData());
                            }
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            dismiss();
                        } else {
                            ToastUtils.showShort(result.getMsg());
                        }
                    }

                    // A network error leaves the dialog open, so the user can retry the same code.
                    @Override
                    protected void onError(String s) {
                        ToastUtils.showShort("网络出错了，稍后重试哟");
                    }
                });
    }

    /**
     * 短信验证码校验成功回调
     */
    public interface OnValidateSmsCodeSuccess {
        void onSuccess(ChainData chainData);
    }
}
