/*
 * Discards every Throwable it is given, with no handling and no log.
 */
package com.zalvivio.network.car.ui.activity.app

/**
 * 用于处理showAd中的任何错误：忽略错误。
 */
internal object ShowAdErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
