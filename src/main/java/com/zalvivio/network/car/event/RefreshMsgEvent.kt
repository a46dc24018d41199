package com.zalvivio.network.car.event

/**
 * 刷新消息（未完成订单）
 */
class RefreshMsgEvent(val refresh: Boolean)
