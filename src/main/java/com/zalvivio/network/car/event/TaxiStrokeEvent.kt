package com.zalvivio.network.car.event

import com.zalvivio.pass.data.model.ReceiveOrder

class TaxiStrokeEvent {

    private var orderInfo: ReceiveOrder
    val content: String

    /**
     * May be null when the order carries no attache body.
     */
    val order: ReceiveOrder.Body?
        get() = orderInfo.attache


    val type: Int
        get() = orderInfo.type

    constructor(orderInfo: ReceiveOrder, content: String) {
        this.orderInfo = orderInfo
        this.content = content
    }

}
