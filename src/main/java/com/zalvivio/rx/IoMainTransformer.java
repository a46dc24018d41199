package com.zalvivio.rx;

import io.reactivex.annotations.e;
import io.reactivex.i;
import io.reactivex.n;

/**
 * rxjava2@run in thread的模板
 */
public class IoMainTransformer<T> implements n<T, T> {
    @Override
    public org.c.b_2<T> a(@e i<T> upstream) {
        return upstream.c(io.reactivex.e.a_2.b()).a(io.reactivex.android.b.a_2.a());
    }
}
