/*
 * validateGame first calls check on an IO thread and reads the answer on the main thread. A passed
 * answer goes straight to onSuccess, while a failed request or an unpassed answer opens the input
 * dialog. That dialog ignores back and outside taps, so it ends only by the close icon, which
 * reports onAppClose, or by a passing validate answer, which dismisses it and reports onSuccess. A
 * rejected or failed validate leaves it open with a toast. One lazily built Api serves both calls,
 * and passed is the single success test for both.
 */
package com.ixmebex.validate;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.theone.R;
import com.common.theone.https.RetrofitFactory;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.model.ValidateBean;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The real-name / anti-addiction check: asks the server whether this player has passed it; if not
 * (or the server can't be asked), the player enters name and ID number until the server accepts
 * them, or closes the check.
 */
public class CertifyFactory {

    /**
     * Uses RxJava 1 Observables and its call adapter, and the relative paths resolve against
     * RetrofitFactory's base URL.
     */
    interface Api {
        @GET("theone-api/anti-addiction/check.do")
        Observable<ResultBean<ValidateBean>> check();

        @FormUrlEncoded
        @POST("theone-api/anti-addiction/validate.do")
        Observable<ResultBean<ValidateBean>> validate(@Field("realName") String realName, @Field("idCard") String idCard);
    }

    private static CertifyFactory instance;

    private Api api;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized CertifyFactory getInstance() {
        if (instance == null) {
            instance = new CertifyFactory();
        }
        return instance;
    }

    /**
     * Built on first use rather than in a constructor; synchronized so concurrent callers share
     * one Api.
     */
    private synchronized Api api() {
        if (api == null) {
            api = RetrofitFactory.create(RxJavaCallAdapterFactory.create()).create(Api.class);
        }
        return api;
    }

    public void validateGame(final Context context, final CertifyCallBack callBack) {
        api().check()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean<ValidateBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Runs the base handler first, then falls back to manual entry, so an
                        // unreachable server does not skip the check.
                        super.onError(e);
                        showValidate(context, callBack);
                    }

                    @Override
                    public void onNext(ResultBean<ValidateBean> resultBean) {
                        if (passed(resultBean)) {
                            callBack.onSuccess(resultBean.getData());
                        } else {
                            showValidate(context, callBack);
                        }
                    }
                });
    }

    /**
     * All three parts must hold: code 0 with null data counts as not passed, and the null test
     * also keeps isCheckResult from being called on null.
     */
    private static boolean passed(ResultBean<ValidateBean> resultBean) {
        return resultBean.getCode() == 0 && resultBean.getData() != null && resultBean.getData().isCheckResult();
    }

    private void showValidate(final Context context, final CertifyCallBack callBack) {
        // Needs a context that can show windows, normally an Activity, because a Dialog built from
        // the Application has no window token.
        final Dialog dialog = new Dialog(context, R.style.TheoneLoadingDialog);
        dialog.setContentView(R.layout.dialog_theone_certify);
        dialog.setCanceledOnTouchOutside(false);
        // With both off, only the close icon or a passing validate can end the dialog.
        dialog.setCancelable(false);
        final EditText etName = dialog.findViewById(R.id.et_name);
        final EditText etIdCard = dialog.findViewById(R.id.et_id_card);
        // Shown only while a validate request is in flight.
        final ThoneLoadingDialog loadingDialog = new ThoneLoadingDialog(context);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before the app is told to close.
                callBack.onAppClose();
            }
        });
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = etName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                // Whitespace-only input counts as empty after trim, and nothing is sent.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    Toast.makeText(context, R.string.theone_certify_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shown before the request starts; both onError and onNext dismiss it.
                loadingDialog.show(context.getString(R.string.theone_certify_checking));
                api().validate(name, idCard)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber<ResultBean<ValidateBean>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The input dialog stays open, so the player can retry.
                                loadingDialog.dismiss();
                                Toast.makeText(context, R.string.theone_certify_error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(ResultBean<ValidateBean> resultBean) {
                                loadingDialog.dismiss();
                                if (passed(resultBean)) {
                                    dialog.dismiss();
                                    callBack.onSuccess(resultBean.getData());
                                } else {
                                    // The server's reason is shown, and the entries stay in place
                                    // for correction.
                                    Toast.makeText(context, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        // Both listeners are wired before the dialog appears.
        dialog.show();
    }
}
