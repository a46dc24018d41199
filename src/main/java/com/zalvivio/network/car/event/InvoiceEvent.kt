/*
 * Wraps an EMessageInfo and reads its attache and type again on every property access.
 */
package com.zalvivio.network.car.event

import com.zalvivio.network.car.model.EMessageInfo

/**
 * 发票 event
 */
class InvoiceEvent(private var orderInfo: EMessageInfo) {
    val attache: EMessageInfo.Attache?
        get() = orderInfo.attache

    val type: Int
        get() = orderInfo.type
}
