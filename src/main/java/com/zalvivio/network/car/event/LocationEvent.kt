package com.zalvivio.network.car.event

import com.zalvivio.network.car.dao.HistoryLocation

/**
 * 地址消息
 */
class LocationEvent(private var location: HistoryLocation?, private var addressType: Int) {
    /**
     * 地址
     */
    fun getLocation(): HistoryLocation? {
        return location
    }

    /**
     * The address type is passed through unchanged from the constructor.
     */
    fun getAddressType(): Int {
        return addressType

    }
}
