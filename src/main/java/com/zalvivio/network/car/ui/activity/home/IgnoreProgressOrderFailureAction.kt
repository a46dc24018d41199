/*
 * Error callback whose body is empty, so any failure is discarded.
 */
package com.zalvivio.network.car.ui.activity.home

object IgnoreProgressOrderFailureAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
