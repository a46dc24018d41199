/*
 * A DisposableObserver with empty callbacks, so subclasses override only what they need; errors
 * are dropped silently.
 */
package com.zalvivio.rx;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

/**
 * 无操作的proxy
 */
public class NoOpObserver<T> extends DisposableObserver<T> {
    @Override
    public void onNext(@NonNull T t) {

    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
