package com.zalvivio.network.car.event

/**
 * Asks the invoice screens to reload; type 1 is the title presets.
 */
class InvoiceRefreshEvent(val type: Int)
