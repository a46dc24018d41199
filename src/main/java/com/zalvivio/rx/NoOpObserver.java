package com.zalvivio.rx;

import io.reactivex.annotations.e;
import io.reactivex.observers.d;

/**
 * 无操作的proxy
 */
public class NoOpObserver<T> extends d<T> {
    @Override
    public void onNext(@e T t) {

    }

    @Override
    public void onError(@e Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
