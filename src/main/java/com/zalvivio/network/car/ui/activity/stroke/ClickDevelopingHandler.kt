/*
 * Click callback that ignores its argument and only shows a toast message.
 */
package com.zalvivio.network.car.ui.activity.stroke

import com.altetro.zy.widget.ToastUtil

/**
 * 点击开发中.
 */
object ClickDevelopingHandler : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        ToastUtil.show("开发中...")
    }
}
