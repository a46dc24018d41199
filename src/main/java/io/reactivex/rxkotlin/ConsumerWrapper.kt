/*
 * Adapts a one-argument Kotlin lambda to RxJava's Consumer; accept forwards each item.
 */
package io.reactivex.rxkotlin

import io.reactivex.functions.Consumer

private class ConsumerWrapper<T : Any>(private val function: (T)->Unit) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
