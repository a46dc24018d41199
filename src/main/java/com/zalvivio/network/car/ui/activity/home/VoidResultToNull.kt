/*
 * RxJava Function mapping any Void input to a null Void result.
 */
package com.zalvivio.network.car.ui.activity.home

import io.reactivex.functions.Function

object VoidResultToNull : Function<Void, Void?> {
    override fun apply(it: Void): Void? = null
}
