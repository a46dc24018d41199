/*
 * Posts collected push messages to the server as one string field, collectPushMessages, and
 * returns a Result.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MobService {
    @POST("/passenger/api")
    @FormUrlEncoded
    fun uploadMobMessage(@Field("method") method: String,
                  @Field("collectPushMessages")collectPushMessages:String):Observable<Result>
}
