package com.zalvivio.network.car.event

import com.zalvivio.network.car.dao.HistoryLocation

/**
 * 常用地址事件
 */
class CommonAddressEvent(val location: HistoryLocation?, val addressType: Int) {

}
