package com.zalvivio.network.car.util.amap

import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

/**
 * 为各路线查询回调提供空的默认实现
 */
interface MultiRouteSearchListener: RouteSearch.OnRouteSearchListener {

    /**
     * 公交线路查询回调.
     */
    override fun onBusRouteSearched(busRouteResult: BusRouteResult?, rCode: Int) {
    }

    /**
     * 骑行线路规划结果回调。
     */
    override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, rCode: Int) {
    }

    /**
     * 步行线路查询回调。
     */
    override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, rCode: Int) {
    }

    /**
     * 驾车线路查询回调。
     */
    override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, rCode: Int) {
    }

}
