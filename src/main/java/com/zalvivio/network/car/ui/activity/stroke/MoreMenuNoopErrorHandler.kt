/*
 * Error callback for the menu stream that silently drops any throwable.
 */
package com.zalvivio.network.car.ui.activity.stroke

/**
 * 更多弹出菜单-错误处理.
 */
object MoreMenuNoopErrorHandler: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }
}
