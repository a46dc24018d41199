/*
 * Sends nearby-driver and pick-up-station queries through Retrofit and reports results to the
 * driver view or the station view. Both public nearby calls go through one private helper that
 * differs only in whether a car type is sent.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.API
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.LocationService
import com.zalvivio.network.car.mvp.presenter.LocationPresenter
import com.zalvivio.pass.rx.RxSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * 定位相关 P层实现类
 */
class LocationPresenterImpl : LocationPresenter {

    private var driverView: LocationPresenter.DriverView? = null
    private var stationView: LocationPresenter.StationView? = null

    /**
     * stationView stays null with this constructor, so a successful obtainParkingStation would
     * throw at its !!.
     */
    constructor(driverView: LocationPresenter.DriverView?) {
        this.driverView = driverView
    }

    constructor(driverView: LocationPresenter.DriverView?, stationView: LocationPresenter.StationView?) {
        this.driverView = driverView
        this.stationView = stationView
    }

    override fun nearbyForDriver(startPoint: String, queryCount: Int, carType: Int) {
        nearby(startPoint, queryCount, carType)
    }

    override fun nearbyDriver(startPoint: String, queryCount: Int) {
        // Passing null means the request carries no car_type field.
        nearby(startPoint, queryCount, null)
    }

    private fun nearby(startPoint: String, queryCount: Int, carType: Int?) {
        // Success needs isSuccess and at least one driver; a successful but empty list with no
        // errorMsg reports "暂无车辆" as the failure.
        RetrofitManager.get().create(LocationService::class.java)
            .nearbyDriver(API.API_NEARBY_POINT_DRIVER, startPoint, queryCount, carType)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(onError = { driverView!!.nearbyDriverFailed("网络错误，请稍后再试") }, onNext = {
                val list = it.result?.driverList
                if (it.isSuccess && list != null && list.size > 0) driverView!!.nearbyDriverSuccess(list)
                else driverView!!.nearbyDriverFailed(it.errorMsg ?: "暂无车辆")
            })
    }

    /**
     * Transport errors and unsuccessful answers are dropped without reaching the view; only a
     * success with a non-null list is reported.
     */
    override fun obtainParkingStation(districtId: String) {
        RetrofitManager.get().create(LocationService::class.java)
            .parkingStation(API.API_PARKING_STATION, districtId)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(onError = {}, onNext = {
                val list = it.result?.stationList
                if (it.isSuccess && list != null) stationView!!.parkingStationSuccess(list)
            })
    }
}
