/*
 * Two city lookups on the passenger endpoint: whether a city is open for an address id, and the
 * pricing rules for a district.
 */
package com.zalvivio.network.car.http.service

import com.zalvivio.network.car.mvp.model.CityBean
import com.zalvivio.network.car.mvp.model.NetCarPricing
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CityService {
    @POST("/passenger/api")
    @FormUrlEncoded
    fun getOpenCity(
        @Field("method") method: String,
        @Field("address_id") addressId: String?
    ): Observable<CityBean>

    /**
     * The district_id field is filled from adCode, and Retrofit omits it from the form when it is
     * null.
     */
    @FormUrlEncoded
    @POST("/passenger/api")
    fun cityPricingRules(
        @Field("method") method: String,
        @Field("district_id") adCode: String?
    ): Observable<NetCarPricing>
}
