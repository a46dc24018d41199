/*
 * Maps any Void emission to null, keeping the signal but carrying no value.
 */
package com.zalvivio.network.car.ui.activity.app

import io.reactivex.functions.Function

/**
 * 用于将[Void]映射成[Void]：忽略原始发出并发出null。
 */
internal object DiscardVoidMapper : Function<Void, Void?> {
    @Throws(Exception::class)
    override fun apply(it: Void): Void? = null
}
