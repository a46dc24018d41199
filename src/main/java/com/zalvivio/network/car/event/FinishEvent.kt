package com.zalvivio.network.car.event

/**
 * 关闭某个Activity
 */

class FinishEvent(finish : Int)
