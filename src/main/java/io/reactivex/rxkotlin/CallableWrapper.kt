/*
 * Adapts a no-argument Kotlin lambda to Java's Callable, returning its result.
 */
package io.reactivex.rxkotlin

import java.util.concurrent.Callable

private class CallableWrapper<T : Any>(private val function: () -> T) : Callable<T> {
    override fun call(): T {
        return function()
    }
}
