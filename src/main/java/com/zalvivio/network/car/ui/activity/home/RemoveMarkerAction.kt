/*
 * Takes an AMap Marker and calls remove() on it, nothing else.
 */
package com.zalvivio.network.car.ui.activity.home

import com.amap.api.maps.model.Marker

object RemoveMarkerAction : (Marker) -> Unit {
    override fun invoke(it: Marker) {
        it.remove()
    }
}
