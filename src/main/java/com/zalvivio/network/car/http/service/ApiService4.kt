package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 评价接口
 */
interface ApiService4 {

    @POST("/passenger/api")
    @FormUrlEncoded
    fun submitComment(@Field("method") method: String,
                      @Field("score") score: Double,
                      @Field("order") order: String,
                      @Field("content") content: JSONObject,
                      @Field("driverid") driverId: String): Observable<Result>
}
