package com.zalvivio.network.car.event

/**
 * Asks the home screen to reload its messages.
 */
class RefreshMsgEvent(val refresh: Boolean)
