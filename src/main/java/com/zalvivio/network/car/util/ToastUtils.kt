/*
 * Forwards to ToastUtil.show, either through the single instance or through the companion
 * function; both behave the same.
 */
package com.zalvivio.network.car.util

import com.altetro.zy.widget.ToastUtil

/**
 * Short toast messages.
 */
class ToastUtils private constructor() {

    fun show(message: String) {
        ToastUtil.show(message)
    }

    companion object {
        val instance = ToastUtils()

        fun showToast(message: String) {
            ToastUtil.show(message)
        }
    }
}
