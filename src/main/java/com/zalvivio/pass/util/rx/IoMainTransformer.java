/*
 * Makes an Observable do its subscription work on the RxJava io scheduler and deliver its results
 * on the Android main thread.
 */
package com.zalvivio.pass.util.rx;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;

/**
 * 在后台调度器上订阅，在主线程上观察结果
 */
public class IoMainTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
