/*
 * Error callback that discards any Throwable without logging or rethrowing it.
 */
package com.zalvivio.network.car.ui.activity.home

object IgnoreCarMarkerErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
