/*
 * Removes the given map marker from its map when invoked.
 */
package com.zalvivio.network.car.ui.activity.home

import com.amap.api.maps.model.Marker

object RemoveCarMarkerAction : (Marker) -> Unit {
    override fun invoke(it: Marker) {
        it.remove()
    }
}
