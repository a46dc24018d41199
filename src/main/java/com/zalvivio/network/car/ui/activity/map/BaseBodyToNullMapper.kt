/*
 * Discards any BaseBody by mapping it to null; the input is never read.
 */
package com.zalvivio.network.car.ui.activity.map

import com.zalvivio.pass.data.model.BaseBody
import io.reactivex.functions.Function

object BaseBodyToNullMapper : Function<BaseBody, Void?> {
    override fun apply(it: BaseBody): Void? {
        return null
    }
}
