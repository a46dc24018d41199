/*
 * Adapts a three-argument Kotlin lambda to RxJava's Function3, forwarding the arguments in order
 * and returning the result.
 */
package io.reactivex.rxkotlin

import io.reactivex.functions.Function3

private class Function3Wrapper<T1 : Any, T2 : Any, T3 : Any, R : Any>(private val function: (T1, T2, T3) -> R) : Function3<T1, T2, T3, R> {
    override fun apply(t1: T1, t2: T2, t3: T3): R {
        return function(t1, t2, t3)
    }
}
