/*
 * Uploads a log record made of an operation string and an easemob string as a form POST, returning
 * a Result.
 */
package com.zalvivio.network.car.http.service

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LogService {
    @POST("/passenger/api")
    @FormUrlEncoded
    fun uploadLog(@Field("method") method: String,
                  @Field("operation") operation:String,
                  @Field("easemob") easemob:String):Observable<com.zalvivio.network.car.mvp.model.Result>
}
