package com.zalvivio.network.car.util

import android.app.Activity

/**
 * Reports an event point with the located position (the point log of UpdateLog).
 */
object EventTracker {

    val reportHelper: EventTracker
        get() = this

    fun report(point: String, activity: Activity, userPhone: String, way: String) {
        UpdateLog.collectPointFive(point, activity, userPhone, way)
    }

    fun trackEvent(point: String, activity: Activity, userPhone: String, way: String) {
        report(point, activity, userPhone, way)
    }
}
