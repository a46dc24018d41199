package com.zalvivio.network.car.ui.activity.member

// Errors are deliberately ignored.
object RequestMemberInfoErrorHandler : (Throwable) -> Unit {
    /**
     * Nothing is logged or rethrown, so failures leave no trace.
     */
    override fun invoke(it: Throwable) {}
}
