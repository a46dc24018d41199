/*
 * Carries a nullable history location and an integer address type, set at construction and read
 * through getters.
 */
package com.zalvivio.network.car.event

import com.zalvivio.network.car.dao.HistoryLocation

/**
 * 常用地址事件
 */
class CommonAddressEvent(private var location: HistoryLocation?, private var addressType: Int) {
    /**
     * 地址
     */
    fun getLocation(): HistoryLocation? {
        return location
    }

    fun getAddressType(): Int {
        return addressType

    }
}
