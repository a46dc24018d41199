package com.zalvivio.network.car.event

/**
 * 关闭叫车页面
 */

class FinishCallCarEvent(finish: Int)
