/*
 * File-private mapper that ignores its Void input and always returns null.
 */
package com.zalvivio.network.car.ui.activity.map

import io.reactivex.functions.Function

private object VoidToNullMapper : Function<Void, Void?> {
    override fun apply(it: Void): Void? {
        return null;
    }
}
