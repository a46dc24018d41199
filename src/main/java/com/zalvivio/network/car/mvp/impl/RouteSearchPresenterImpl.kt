/*
 * Asks AMap's RouteSearch for a driving route between two points. On success it hands the view the
 * first path's points, its road names and the path itself. The lists are local to each startRoute
 * call, so every request fills fresh ones. A reply with a non-success code or no path returns
 * without telling the view, so the view only ever hears of success.
 */
package com.zalvivio.network.car.mvp.impl

import android.content.Context
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.zalvivio.network.car.mvp.presenter.RouteSearchPresenter
import com.zalvivio.network.car.util.amap.MultiRouteSearchListener

class RouteSearchPresenterImpl(
        val context: Context,
        val routeView: RouteSearchPresenter.RouteView
) : RouteSearchPresenter {


    override fun startRoute(startNaviLatLng: NaviLatLng, endNaviLatLng: NaviLatLng) {
        val startList = ArrayList<NaviLatLng>()
        val endList = ArrayList<NaviLatLng>()
        startList.add(startNaviLatLng)
        endList.add(endNaviLatLng)
        val lineList = ArrayList<LatLng>()
        val roadList = ArrayList<String>()


        val routeSearch = RouteSearch(context)
        // 驾车路线详情查询监听
        routeSearch.setRouteSearchListener(object : MultiRouteSearchListener {
            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, i: Int) {
                super.onDriveRouteSearched(driveRouteResult, i)
                // Only the exact success code passes. Any other code ends the callback before the
                // lists are touched.
                if (i != AMapException.CODE_AMAP_SUCCESS) return
                val drivePath = driveRouteResult?.paths?.firstOrNull() ?: return

                // Each step's polyline is appended in step order. For example, steps with 3 and 4
                // points give 7 LatLng entries in lineList.
                val lineListLatLonPoint = drivePath.steps.flatMap { it.polyline }
                for (latLonPoint in lineListLatLonPoint) {
                    val latLng = LatLng(latLonPoint.latitude, latLonPoint.longitude)
                    lineList.add(latLng)
                }

                // Gives one road name per step, so roadList has as many entries as there are
                // steps, not as many as there are points. A repeated road name is kept each time.
                val roadListStr = drivePath.steps.map { it.road }
                for (road in roadListStr) {
                    roadList.add(road)
                }
                routeView.routeSuccess(lineList, roadList, drivePath)
            }
        })


        val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(startNaviLatLng.latitude, startNaviLatLng.longitude), LatLonPoint(endNaviLatLng.latitude, endNaviLatLng.longitude))
        // Uses drive mode 0, with no pass-by points, no avoid areas and an empty avoid road.
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")
        routeSearch.calculateDriveRouteAsyn(query)

    }
}
