/*
 * A Flowable transformer that subscribes upstream on RxJava's io scheduler and delivers items to
 * downstream on the Android main thread.
 */
package com.zalvivio.rx;

import io.reactivex.annotations.NonNull;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;

/**
 * rxjava2@run in thread的模板
 */
public class IoMainTransformer<T> implements FlowableTransformer<T, T> {
    @Override
    public org.reactivestreams.Publisher<T> apply(@NonNull Flowable<T> upstream) {
        // subscribeOn moves the upstream work; observeOn moves only the stages after it.
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
