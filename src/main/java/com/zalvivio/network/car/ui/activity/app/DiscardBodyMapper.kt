/*
 * Drops the content of each BaseBody it receives and yields null, so only the fact that something
 * was emitted is kept.
 */
package com.zalvivio.network.car.ui.activity.app

import com.zalvivio.pass.data.model.BaseBody

import io.reactivex.functions.Function

/**
 * 用于将[BaseBody]映射成[Void]：忽略原始发出并发出null。
 */
internal object DiscardBodyMapper : Function<BaseBody, Void?> {
    @Throws(Exception::class)
    override fun apply(it: BaseBody): Void? = null
}
