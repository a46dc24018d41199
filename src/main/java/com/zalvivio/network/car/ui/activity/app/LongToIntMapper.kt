/*
 * Narrows a Long to an Int with toInt, which keeps only the low 32 bits, so large values wrap.
 */
package com.zalvivio.network.car.ui.activity.app

import io.reactivex.functions.Function

/**
 * 将Long映射为Int。
 */
internal object LongToIntMapper : Function<Long, Int> {
    @Throws(Exception::class)
    override fun apply(it: Long) = it.toInt()
}
