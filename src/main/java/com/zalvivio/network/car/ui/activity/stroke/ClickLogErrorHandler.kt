/*
 * Click error callback that logs the throwable's message after a fixed prefix.
 */
package com.zalvivio.network.car.ui.activity.stroke

import com.zalvivio.network.car.util.LogUtils

/**
 * 点击--error log.
 */
object ClickLogErrorHandler: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        LogUtils.log("点击错误:" + p1.message)
    }
}
