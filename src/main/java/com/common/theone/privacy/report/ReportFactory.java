/*
 * Starts the report screen, fetches the report types and sends a caller-built report, all through
 * a single lazily created instance. Both network calls run on an io thread and report back to the
 * listener on the main thread. A result counts as success only when the server's code is 0.
 */
package com.common.theone.privacy.report;

import android.content.Context;
import android.text.TextUtils;

import com.common.theone.https.entity.ReportCustomParams;
import com.common.theone.https.entity.ReportParams;
import com.common.theone.https.entity.ReportType;
import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.factory.BaseFactory;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Content reports: the report screen for a resource, the report types, and a report the caller
 * sends itself.
 */
public class ReportFactory {

    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    private static ReportFactory instance;

    /**
     * Synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized ReportFactory getInstance() {
        if (instance == null) {
            instance = new ReportFactory();
        }
        return instance;
    }

    public void report(Context context, ReportParams reportParams) {
        ReportActivity.startActivity(context, reportParams);
    }

    /**
     * The listener is told nothing when the request fails or the server's code is not 0. This
     * method does not override onError, so a failure goes only to SimpleSubscriber's own handling.
     */
    public void getReportType(final ReportTypeListener listener) {
        BaseFactory.getInstance().getReportType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean<List<ReportType>>>() {
                    @Override
                    public void onNext(ResultBean<List<ReportType>> resultBean) {
                        // A null listener is allowed; the request still runs and its result is
                        // dropped.
                        if (resultBean.getCode() == 0 && listener != null) {
                            listener.success(resultBean.getData());
                        }
                    }
                });
    }

    /**
     * The file at resPath, when one is given, is sent with the report.
     */
    public void customReport(ReportCustomParams params, final ReportListener listener) {
        // TextUtils.isEmpty covers both null and "", so either one sends the report with no file.
        File resFile = TextUtils.isEmpty(params.getResPath()) ? null : new File(params.getResPath());
        BaseFactory.getInstance().customReport(params.getModuleCode(), params.getResId(), params.getResType(),
                        params.getResUrl(), params.getResContent(), resFile, params.getCustomParameters())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport failure is reported with code -1, which keeps it apart from
                        // the server's codes. String.valueOf turns a missing message into the text
                        // "null" rather than passing null on.
                        if (listener != null) listener.onFail(-1, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        if (listener == null) return;
                        // For example, a server code of 0 calls onSuccess, while a code of 3 calls
                        // onFail(3, msg) with the server's message.
                        if (resultBean.getCode() == 0) {
                            listener.onSuccess();
                        } else {
                            listener.onFail(resultBean.getCode(), resultBean.getMsg());
                        }
                    }
                });
    }
}
