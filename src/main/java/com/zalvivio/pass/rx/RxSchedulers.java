/*
 * Supplies transformers that run upstream work on an RxJava background scheduler and deliver
 * results on the Android main thread, so views can be touched in the observer. Each call builds a
 * new transformer.
 */
package com.zalvivio.pass.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> backgroundToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override public ObservableSource<T> apply(Observable<T> upstream) {
                // The io scheduler draws on a thread pool that grows as needed, suited to blocking
                // network and disk calls.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> computationToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override public ObservableSource<T> apply(Observable<T> upstream) {
                // The computation scheduler is limited to about one thread per CPU core, for
                // CPU-bound work that does not block.
                return upstream.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> defaultSchedulers() {
        // Delegates to backgroundToMainTransformer, so changing this line changes every caller of
        // defaultSchedulers.
        return backgroundToMainTransformer();
    }

    /** Upstream work on a new thread, results on the main thread. */
    public static <T> ObservableTransformer<T, T> newThreadSchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override public ObservableSource<T> apply(Observable<T> upstream) {
                // newThread starts a fresh thread for each subscription, with no reuse.
                return upstream.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
