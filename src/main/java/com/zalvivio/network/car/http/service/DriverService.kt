/*
 * Two form-encoded POSTs to the passenger API for drivers held under a relation type: queryDriver
 * lists them for one type as DriverInfo, and operateDriver applies an operation string to one
 * driver and answers with a plain Result.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.DriverInfo
import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 收藏司机 / 司机黑名单
 */
interface DriverService {

    @POST("/passenger/api")
    @FormUrlEncoded
    fun queryDriver(@Field("method") method: String,
                    @Field("relation_type") relationType: Int): Observable<DriverInfo>

    @POST("/passenger/api")
    @FormUrlEncoded
    fun operateDriver(@Field("method") method: String,
                      @Field("driver_id") driverId: String,
                      @Field("relation_type") relationType: Int,
                      @Field("operation") operation: String): Observable<Result>
}
