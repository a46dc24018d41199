package com.zalvivio.network.car.event

/**
 * 紧急联系人有变动，列表需重新查询
 */
class RefreshEmergencyEvent(val changed: Boolean)
