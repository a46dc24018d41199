/*
 * Adapts a no-argument Kotlin lambda to RxJava's Action; run just calls it.
 */
package io.reactivex.rxkotlin

import io.reactivex.functions.Action

private class ActionWrapper(private val function: () -> Unit) : Action {
    override fun run() {
        function()
    }
}
