package com.zalvivio.network.car.ui.activity.member

// Errors are deliberately ignored.
object ProcessLogicErrorHandler : (Throwable) -> Unit {
    /**
     * As a Kotlin object, one stateless instance serves every caller.
     */
    override fun invoke(it: Throwable) {}
}
