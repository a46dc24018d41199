/*
 * Wraps an EMessageInfo, exposing its attache, content and type through getters that read the
 * wrapped message each time.
 */
package com.zalvivio.network.car.event

import com.zalvivio.network.car.model.EMessageInfo

/**
 * 行程bean
 */
class Stroke2Event(private var orderInfo: EMessageInfo) {
    val attache: EMessageInfo.Attache?
        get() = orderInfo.attache

    val content: String?
        get() = orderInfo.content

    val type: Int
        get() = orderInfo.type
}
