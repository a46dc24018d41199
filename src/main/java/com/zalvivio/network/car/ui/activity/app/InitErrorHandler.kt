/*
 * Swallows any Throwable it receives, so these errors are dropped without any action.
 */
package com.zalvivio.network.car.ui.activity.app

/**
 * 用于处理init中的任何错误：忽略错误。
 */
internal object InitErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {}
}
