/*
 * Consumes a Throwable and does nothing, so the error is dropped.
 */
package com.zalvivio.network.car.ui.activity.home

object IgnoreErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
