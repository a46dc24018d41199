/*
 * Maps a Void value to null, identical in behavior to VoidResultToNull.
 */
package com.zalvivio.network.car.ui.activity.home

import io.reactivex.functions.Function

object VoidResultToNullAlt : Function<Void, Void?> {
    override fun apply(it: Void): Void? = null
}
