/*
 * Click error callback whose body is empty, so errors pass without effect.
 */
package com.zalvivio.network.car.ui.activity.stroke

/**
 * 点击-空操作 error处理.
 */
object ClickNoopErrorHandlerC :(Throwable)->Unit {
    override fun invoke(p1: Throwable) {

    }
}
