/*
 * Route callback that flattens every step polyline of the first drive path into one ordered list
 * of map coordinates.
 */
package com.zalvivio.network.car.ui.activity.stroke

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DriveRouteResult

object TraceRouteLineCollector :(DriveRouteResult?,Int)->Unit{
    override fun invoke(p1: DriveRouteResult?, p2: Int) {
        val mPoints = ArrayList<LatLng>()
        // A null result or one with no paths throws here.
        val drivePath = p1!!.paths[0]
        val steps = drivePath.steps
        val pointsList = ArrayList<LatLonPoint>()

        steps.forEach {
            pointsList.addAll(it.polyline)
        }
        pointsList.forEach {
            mPoints.add(LatLng(it.latitude, it.longitude))
        }
    }
}
