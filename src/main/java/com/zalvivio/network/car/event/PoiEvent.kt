package com.zalvivio.network.car.event

import com.zalvivio.network.car.dao.HistoryLocation

/**
 * 选中的上车地址
 */
class PoiEvent(val location: HistoryLocation?)
