package com.zalvivio.network.car.event

/**
 * 选中的城市
 */
class CityEvent(val city: String)
