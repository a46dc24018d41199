/*
 * Shared Rx threading setup: applied with compose, the transformer subscribes upstream on the io
 * pool and delivers every event on the Android main thread.
 */
package com.zalvivio.pass.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Upstream work on the io scheduler, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> defaultSchedulers() {
        // Each call builds a new transformer, and it keeps no state of its own.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
