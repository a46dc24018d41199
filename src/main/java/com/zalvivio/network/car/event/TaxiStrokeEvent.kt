/*
 * Holds a received order with a content string and exposes the order's attache body, its type and
 * the content; both values are set by the single constructor.
 */
package com.zalvivio.network.car.event

import com.zalvivio.pass.data.model.ReceiveOrder

class TaxiStrokeEvent {

    private var orderInfo: ReceiveOrder
    private var content: String

    fun getOrder(): ReceiveOrder.Body? {
        return orderInfo.attache
    }

    fun getContent(): String? {
        return content
    }

    fun getType(): Int {
        return orderInfo.type
    }

    constructor(orderInfo: ReceiveOrder, content: String) {
        this.orderInfo = orderInfo
        this.content = content
    }

}
