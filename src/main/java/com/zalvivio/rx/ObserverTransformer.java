package com.zalvivio.rx;

import android.util.Log;

import io.reactivex.annotations.NonNull;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Base subscriber for Flowable results: subclasses override onNext/onError and call super.
 * Errors are logged; values and completion are otherwise ignored.
 */
public class ObserverTransformer<T> extends DisposableSubscriber<T> {
    private static final String TAG = "ObserverTransformer";

    @Override
    public void onNext(@NonNull T t) {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        Log.e(TAG, "error:" + e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
