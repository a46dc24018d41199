package com.zalvivio.network.car.event

import com.zalvivio.network.car.mvp.model.Emergency

/**
 * 选择了某个乘车人
 */
class PassengerEvent(var person: Emergency.Info, var isNotify: Int)
