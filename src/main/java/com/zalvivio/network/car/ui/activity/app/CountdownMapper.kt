/*
 * Turns a tick index into a countdown value: 0 gives 3, 3 gives 0, 4 gives -1.
 */
package com.zalvivio.network.car.ui.activity.app

import io.reactivex.functions.Function

/**
 * 将从零开始的序列映射为从3开始向下计数。
 */
internal object CountdownMapper : Function<Long, Int> {
    @Throws(Exception::class)
    override fun apply(it: Long): Int = 3 - it.toInt()
}
