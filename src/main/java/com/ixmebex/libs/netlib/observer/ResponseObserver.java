package com.ixmebex.libs.netlib.observer;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Observer of one API call: the result goes to onSuccess, any failure to onError with a readable
 * message. The thread is the one the caller observes on.
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    protected abstract void onSuccess(T t);

    protected abstract void onError(String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(message(e));
    }

    @Override
    public void onComplete() {
    }

    private static String message(Throwable e) {
        if (e instanceof HttpException) {
            return "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败";
        } else if (e instanceof JsonParseException) {
            return "数据解析错误";
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
