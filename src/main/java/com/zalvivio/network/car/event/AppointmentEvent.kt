package com.zalvivio.network.car.event

/**
 * An appointment order changed; type 1: it was dispatched, so the appointment screen closes.
 */
class AppointmentEvent(val type: Int)
