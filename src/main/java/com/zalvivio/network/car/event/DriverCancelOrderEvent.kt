package com.zalvivio.network.car.event

//司机取消订单
class DriverCancelOrderEvent(val orderType: Int)
