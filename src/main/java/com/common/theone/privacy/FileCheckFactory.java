/*
 * Sends a file or a text to the server's content check and turns the result into one CheckCallback
 * call on the main thread. Both entry points share check, which subscribes on an IO thread. The
 * instance is built lazily under a lock and holds no state.
 */
package com.common.theone.privacy;

import com.common.theone.https.entity.ResultBean;
import com.common.theone.https.rx.SimpleSubscriber;
import com.common.theone.interfaces.common.factory.BaseFactory;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server's content-safety check about a file or a text, for the given scene.
 */
public class FileCheckFactory {

    private static FileCheckFactory instance;

    public static synchronized FileCheckFactory getInstance() {
        if (instance == null) {
            instance = new FileCheckFactory();
        }
        return instance;
    }

    public void checkFile(File file, String sceneCode, CheckCallback callback) {
        check(BaseFactory.getInstance().checkFile(file, sceneCode), callback);
    }

    public void checkText(String text, String sceneCode, CheckCallback callback) {
        check(BaseFactory.getInstance().checkText(text, sceneCode), callback);
    }

    /**
     * Code 0 calls onSuccess; any other code passes the server's code and msg to onFail. A
     * transport error becomes code -1 with the exception message, which String.valueOf turns into
     * "null" when there is none.
     */
    private void check(Observable<ResultBean> request, final CheckCallback callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFail(-1, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        if (resultBean.getCode() == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFail(resultBean.getCode(), resultBean.getMsg());
                        }
                    }
                });
    }
}
