/*
 * Wraps an EMessageInfo, exposing only its nullable attache, read on each access.
 */
package com.zalvivio.network.car.event

import com.zalvivio.network.car.model.EMessageInfo

/**
 * 即将到达上车点
 */
class PickUpEvent(private var orderInfo: EMessageInfo) {
    val attache: EMessageInfo.Attache?
        get() = orderInfo.attache
}
