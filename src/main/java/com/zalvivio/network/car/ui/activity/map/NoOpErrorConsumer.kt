/*
 * Error handler that ignores every Throwable it receives, usable as a Kotlin function.
 */
package com.zalvivio.network.car.ui.activity.map

object NoOpErrorConsumer : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        return
    }
}
