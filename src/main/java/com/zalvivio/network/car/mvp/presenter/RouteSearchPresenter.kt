/*
 * Declares route planning between two navigation points. Results arrive through RouteView, which
 * declares only a success callback.
 */
package com.zalvivio.network.car.mvp.presenter

import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.route.DrivePath

interface RouteSearchPresenter {

    fun startRoute(startNaviLatLng: NaviLatLng, endNaviLatLng: NaviLatLng)

    interface RouteView {
        fun routeSuccess(latLngList: List<LatLng>, routeRoadNameList: List<String>,
                         drivePath: DrivePath)
    }

}
