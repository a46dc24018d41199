/*
 * Adapts a two-argument Kotlin lambda to RxJava's BiFunction, passing both arguments through and
 * returning the result.
 */
package io.reactivex.rxkotlin

import io.reactivex.functions.BiFunction

private class BiFunctionWrapper<T1 : Any, T2 : Any, R : Any>(private val function: (T1, T2) -> R) : BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R {
        return function(t1, t2)
    }
}
