package com.zalvivio.network.car.event

import com.zalvivio.network.car.model.EMessageInfo

/**
 * 行程bean
 */
class StrokeEvent(private var orderInfo: EMessageInfo) {
    /**
     * May be null. The content and type come from the same message.
     */
    fun getAttache(): EMessageInfo.Attache? {
        return orderInfo.attache
    }

    fun getContent(): String? {
        return orderInfo.content
    }

    fun getType(): Int {
        return orderInfo.type
    }
}
