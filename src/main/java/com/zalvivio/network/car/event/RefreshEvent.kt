package com.zalvivio.network.car.event

/**
 * Asks the trip and invoice lists to reload; clearCache is the same request under the name the pay
 * screen uses.
 */
class RefreshEvent(clearCache: Boolean) {
    val isRefresh = clearCache
}
