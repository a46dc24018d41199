package com.zalvivio.network.car.model

/**
 * One row of a fare breakdown: what it is for and the amount shown.
 */
class Cost(var name: String, var value: String)
