/*
 * Runs an asynchronous AMap driving-route search between two points and hands the result to one
 * stored callback. The shared instance comes from get. routeSearch starts the query and returns
 * that instance, so addRouteSearchListener can be chained afterwards. The listener field is read
 * only when the result arrives.
 */
package com.zalvivio.network.car.util.amap

import android.annotation.SuppressLint
import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch

/**
 * 高德地图路线搜索管理类
 */
class MapUtils(private val context: Context) {

    interface RouteSearchListener {
        fun routeSearchSuccess(driveRouteResult: DriveRouteResult?, lineId: Int)
    }

    /**
     * Holds at most one listener, and each addRouteSearchListener call replaces the previous one.
     * While it is null, results are dropped.
     */
    private var routeSearchListener: RouteSearchListener? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: MapUtils? = null

        /**
         * Synchronized so that concurrent first calls create only one instance. Contexts passed on
         * later calls are ignored.
         */
        @Synchronized
        fun get(context: Context): MapUtils {
            if (instance == null) {
                instance = MapUtils(context)
            }
            return instance!!
        }
    }

    /**
     * 搜索规划的行车路线
     *
     * @param fromPoint 起点
     * @param toPoint   终点
     * @return 当前实例
     */
    fun routeSearch(fromPoint: LatLonPoint, toPoint: LatLonPoint): MapUtils {
        val routeSearch = RouteSearch(context)
        // The callback passes the search status code rCode through as the listener's second
        // argument.
        routeSearch.setRouteSearchListener(object : MultiRouteSearchListener {
            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, rCode: Int) {
                super.onDriveRouteSearched(driveRouteResult, rCode)
                routeSearchListener?.routeSearchSuccess(driveRouteResult, rCode)
            }
        })
        val fromAndTo = RouteSearch.FromAndTo(fromPoint, toPoint)
        // 驾车策略 2，无途经点、无避让区域、无避让道路
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "")
        // Returns before the route is computed, and the result arrives later through the callback
        // above.
        routeSearch.calculateDriveRouteAsyn(query)
        return this
    }

    fun addRouteSearchListener(route: (driveRouteResult: DriveRouteResult?, lineId: Int) -> Unit) {
        routeSearchListener = object : RouteSearchListener {
            override fun routeSearchSuccess(driveRouteResult: DriveRouteResult?, lineId: Int) {
                route(driveRouteResult, lineId)
            }

        }
    }

}
