/*
 * Rx consumer that adds each emitted LatLng to the builder passed in, so the bounds grow to cover
 * every point the stream delivers.
 */
package com.zalvivio.network.car.ui.activity.stroke

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import io.reactivex.functions.Consumer

class LatLngBoundsIncluder(
        private val builder: LatLngBounds.Builder
) : Consumer<LatLng> {
    override fun accept(t: LatLng) {
        includePoint(t)
    }

    private fun includePoint(latLng: LatLng) {
        builder.include(latLng)
    }
}
