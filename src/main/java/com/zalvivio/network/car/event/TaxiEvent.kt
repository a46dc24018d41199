/*
 * Holds a received order and exposes it; isAppointment compares attache's is_appointment to "1",
 * failing when attache is null.
 */
package com.zalvivio.network.car.event

import com.zalvivio.pass.data.model.ReceiveOrder

class TaxiEvent(orderInfo: ReceiveOrder) {
    private var orderInfo: ReceiveOrder

    init {
        this.orderInfo = orderInfo
    }

    val order: ReceiveOrder?
        get() = orderInfo

    fun isAppointment(): Boolean {
        return orderInfo.attache!!.is_appointment == "1"
    }
}
