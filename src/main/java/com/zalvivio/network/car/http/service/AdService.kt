/*
 * Retrofit calls for loading ads and for deleting a message type or ad, each a form-encoded POST
 * to the shared passenger endpoint, where the method field selects the server operation.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.Ad
import com.zalvivio.network.car.mvp.model.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AdService {
    /**
     * 获取广告
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun loadAdvertising(
        @Field("method") method: String,
        @Field("device_sn") deviceId: String,
        @Field("ad_type") adType: Int,
        @Field("point") point: String
    ): Observable<Ad>

    /**
     * Retrofit leaves a null id or ad type out of the form body.
     */
    @POST("/passenger/api")
    @FormUrlEncoded
    fun deleteMessageTypeOrAd(
        @Field("method") method: String,
        @Field("delete_by") deleteBy: String,
        @Field("id") msgId: String?,
        @Field("ad_type") adType: String?
    ): Observable<Result>
}
