package com.zalvivio.network.car.event

/**
 * A taxi order was cancelled (0 by the renter, 1 by the lessor).
 */
class CancelTaxiOrderEvent(val type: Int)
