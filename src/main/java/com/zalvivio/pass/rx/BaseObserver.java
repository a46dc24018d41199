/*
 * Observer base that keeps its subscription's Disposable, ignores items unless overridden, and
 * disposes on error, after logging the message, or on completion.
 */
package com.zalvivio.pass.rx;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T> implements Observer<T> {

    private static final String TAG = "MObserver";

    Disposable disposable;

    @Override public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override public void onNext(T value) {

    }

    @Override public void onError(Throwable error) {
        Log.e(TAG, "error:" + error.getMessage());
        // The null check covers an error arriving before onSubscribe has stored the Disposable.
        if (disposable != null)
            disposable.dispose();
    }

    @Override public void onComplete() {
        if (disposable != null)
            disposable.dispose();
    }
}
