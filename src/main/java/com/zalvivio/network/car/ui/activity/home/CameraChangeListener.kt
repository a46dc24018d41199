/*
 * After the map camera stops, moves the activity's location to the new center, calls
 * nearbyForDriver with that point, then reverse-geocodes it and writes the address fields back
 * into the same location object and the start-address view.
 */
package com.zalvivio.network.car.ui.activity.home

import android.support.v7.widget.AppCompatTextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.zalvivio.network.car.util.amap.AmapGeocoder
import com.zalvivio.pass.R
import com.zalvivio.pass.util.GsonUtils

/**
 * Camera position change listener for map view updates
 */
class CameraChangeListener(private val activity: HomeActivity) : AMap.OnCameraChangeListener {

    override fun onCameraChangeFinish(position: CameraPosition?) {
        // Update current location with camera target
        if (activity.location != null) {
            activity.location!!.latitude = position!!.target.latitude
            activity.location!!.longitude = position.target.longitude
        }

        // With no location object there is nowhere to store results, so querying and geocoding are
        // both skipped.
        if (activity.location == null) return

        // Query nearby drivers
        val nearbyLatLntList = ArrayList<String>()
        // Longitude is added first, so the list serializes as [longitude, latitude].
        nearbyLatLntList.add(activity.location!!.longitude!!.toString())
        nearbyLatLntList.add(activity.location!!.latitude!!.toString())

        // Modes 0 and 1 differ only in the last argument (2 versus 1); any other mode sends no
        // query.
        when (activity.mode) {
            0 -> {
                activity.locationPresenter!!.nearbyForDriver(
                    GsonUtils.parse(nearbyLatLntList), 15, 2
                )
            }
            1 -> {
                activity.locationPresenter!!.nearbyForDriver(
                    GsonUtils.parse(nearbyLatLntList), 15, 1
                )
            }
        }

        // Reverse geocode current center coordinates
        val geocoder = AmapGeocoder()
        geocoder.reverseGeocode(activity, position!!.target)
            .toAddress { address, regeocodeAddress ->
                activity.location!!.address = address
                activity.location!!.province = regeocodeAddress.province
                activity.location!!.city = regeocodeAddress.city
                activity.location!!.district = regeocodeAddress.district
                activity.location!!.adCode = regeocodeAddress.adCode
                val tvAddress = activity.findViewById<AppCompatTextView>(R.id.network_start_address_tv)
                tvAddress.text = address
            }

    }

    /**
     * Intermediate camera moves are ignored; work happens only once movement finishes.
     */
    override fun onCameraChange(position: CameraPosition?) {
        // No action needed on camera change
    }
}
