/*
 * No-op error handler: the Throwable passed in is simply ignored.
 */
package com.zalvivio.network.car.ui.activity.home

object IgnoreParkingTimingErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
