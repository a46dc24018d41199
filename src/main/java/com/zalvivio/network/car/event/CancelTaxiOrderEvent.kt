package com.zalvivio.network.car.event

/**
 * A taxi order was cancelled by the other side; type 0 or 1 (push type 3 or 4 less 3), 1 or 2 from the chat pushes.
 */
class CancelTaxiOrderEvent(val type: Int)
