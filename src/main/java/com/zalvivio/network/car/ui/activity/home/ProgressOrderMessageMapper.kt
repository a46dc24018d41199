/*
 * Maps a progress order to a Chinese notice: unpaid when orderState is "2", a reservation with its
 * start time for state "15" outside type "1", otherwise in progress.
 */
package com.zalvivio.network.car.ui.activity.home

import com.zalvivio.network.car.mvp.model.ProgressOrder
import com.zalvivio.pass.util.time.DateUtil
import io.reactivex.functions.Function

object ProgressOrderMessageMapper : Function<ProgressOrder.Progress, String> {
    override fun apply(it: ProgressOrder.Progress): String {
        var message = ""
        // Any orderType other than "1", null included, takes the else branch.
        when (it.orderType) {
            "1" -> {
                if (it.orderState == "2") {
                    message = "您有一个未支付的订单"
                } else {
                    message = "您有一个订单正在进行"
                }
            }
            else -> {
                if (it.orderState == "15" || it.orderState == "2") {
                    if (it.orderState == "2") {
                        message = "您有一个未付款订单"
                    } else {
                        // The start time is formatted by DateUtil.getFriendlyTime and placed
                        // between the two fixed phrases.
                        message = "您有一个预约单" + DateUtil.getFriendlyTime(it.orderStartTime) + "出发"
                    }
                } else {
                    message = "您有一个订单正在进行"
                }
            }
        }
        return message
    }
}
