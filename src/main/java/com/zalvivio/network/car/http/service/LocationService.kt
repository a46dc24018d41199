/*
 * Form-encoded POSTs to the passenger API that fetch drivers near a point as DriverInfo and the
 * pick-up stations of a district as StationInfo.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.DriverInfo
import com.zalvivio.network.car.mvp.model.StationInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 附近司机 / 接送点
 */
interface LocationService {

    @POST("/passenger/api")
    @FormUrlEncoded
    fun nearbyDriver(@Field("method") method: String,
                     @Field("point") point: String,
                     @Field("count") count: Int,
                     @Field("car_type") carType: Int?): Observable<DriverInfo>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun parkingStation(@Field("method") method: String,
                       @Field("district_id") districtId: String): Observable<StationInfo>
}
