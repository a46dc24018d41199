/*
 * Declares lookups of nearby drivers, with or without a car type, and of parking stations by
 * district; results return as ArrayLists through two view interfaces.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.DriverInfo
import com.zalvivio.network.car.mvp.model.StationInfo

/**
 * 定位相关 Presenter
 */
interface LocationPresenter {

    fun nearbyForDriver(startPoint: String, queryCount: Int, carType: Int)

    fun obtainParkingStation(districtId: String)

    fun nearbyDriver(startPoint: String, queryCount: Int)

    interface DriverView {
        fun nearbyDriverSuccess(driverList: ArrayList<DriverInfo.Driver>)
        fun nearbyDriverFailed(errorMsg: String)
    }

    /**
     * Unlike DriverView, it has no failure callback.
     */
    interface StationView {
        fun parkingStationSuccess(stationList: ArrayList<StationInfo.Station>)
    }
}
