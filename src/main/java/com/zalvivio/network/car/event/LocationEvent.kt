package com.zalvivio.network.car.event

import com.zalvivio.network.car.dao.HistoryLocation

/**
 * 地址消息
 */
class LocationEvent(val location: HistoryLocation?, val addressType: Int) {

}
