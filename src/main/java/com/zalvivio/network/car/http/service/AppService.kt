/*
 * Fetches law content: a menu for a type, and the detail of one entry by type and title, both
 * parsed into Law.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.Law
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AppService {

    @POST("/passenger/api")
    @FormUrlEncoded
    fun obtainLawMenu(@Field("method") method: String, @Field("type") type:String):Observable<Law>

    /**
     * Same endpoint and response type as the menu call, with an extra title field.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun obtainLawDetail(@Field("method") method: String,
                        @Field("type") type:String,
                        @Field("title") title:String):Observable<Law>
}
