package com.zalvivio.pass.util.rx;

import io.reactivex.aa;
import io.reactivex.ab;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.e;
import io.reactivex.w;

/**
 * 在后台调度器上订阅，在主线程上观察结果
 */
public class IoMainTransformer<T> implements ab<T, T> {

    @Override
    public aa<T> a(@e w<T> upstream) {
        return upstream.subscribeOn(io.reactivex.e.a_2.b())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
