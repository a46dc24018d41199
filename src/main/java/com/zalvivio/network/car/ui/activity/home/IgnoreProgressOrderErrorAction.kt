/*
 * Takes any Throwable and returns without acting on it at all.
 */
package com.zalvivio.network.car.ui.activity.home

object IgnoreProgressOrderErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
