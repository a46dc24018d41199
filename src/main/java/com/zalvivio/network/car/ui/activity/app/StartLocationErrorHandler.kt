/*
 * Consumes any Throwable without action, so failures passed to it go unreported.
 */
package com.zalvivio.network.car.ui.activity.app

/**
 * 处理startLocation中的任何错误：忽略错误。
 */
internal object StartLocationErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
