package com.ixmebex.risk.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose users only handle the answer (onNext) and the failure (onError).
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
